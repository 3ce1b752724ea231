// Stand-in for the app's backend (not served here): recharge and VIP options, orders (created unpaid; only a
// test's confirmPayment pays them), order and consumption records, delivery address for bought items.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.backend.BackendServer.ApiError;
import standin.backend.BackendServer.Call;
import standin.backend.BackendServer.Route;
import standin.backend.Store.Member;
import standin.backend.Store.Order;

final class PayApi {
    private PayApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("recharge/v2/selectList", c -> {
            JsonObject d = c.store.object("recharge_options");
            Member m = c.memberOrNull();
            d.addProperty("isVip", m != null && m.isVip());
            return Store.ok(d);
        });
        r.put("app/v1/getVipRights", c -> Store.ok(c.store.object("vip_rights")));
        r.put("recharge/v1/selectVipList", c -> Store.ok(c.store.list("vip_options")));
        r.put("recharge/v1/createOrder", c -> {
            Member m = c.member();
            JsonObject option = null;
            for (JsonElement e : c.store.object("recharge_options").getAsJsonArray("rechargeSelectList")) {
                if (e.getAsJsonObject().get("id").getAsInt() == c.intOf("selectId", -1)) option = e.getAsJsonObject();
            }
            if (option == null) throw new ApiError(Store.BAD_REQUEST, "充值选项不存在");
            JsonObject bundle = c.get("vipSelectId").isEmpty() ? null : c.store.vipBundle(c.intOf("vipSelectId", -1));
            if (!c.get("vipSelectId").isEmpty() && bundle == null) throw new ApiError(Store.BAD_REQUEST, "会员选项不存在");
            Order o = c.store.newOrder(m, "RECHARGE", channel(c));
            boolean vipPrice = (m.isVip() || bundle != null) && option.get("vipRecDiscountAmount").getAsInt() > 0;
            o.selectId = option.get("id").getAsInt();
            o.amount = option.get("amount").getAsInt();
            o.discountAmount = option.get(vipPrice ? "vipRecDiscountAmount" : "discountAmount").getAsInt();
            o.dot = option.get("netDot").getAsInt();
            o.giveNetDot = option.get("giveNetDot").getAsInt();
            o.activeCode = c.get("activeCode");
            if (bundle != null) {
                o.vipSelectId = bundle.get("id").getAsInt();
                o.amount += bundle.get("amount").getAsInt();
                o.discountAmount += bundle.get("discountAmount").getAsInt();
            }
            return Store.ok(payData(c, o));
        });
        r.put("recharge/v1/createVipOrder", c -> {
            Member m = c.member();
            JsonObject option = c.store.byId("vip_options", c.intOf("selectVipId", -1));
            if (option == null) throw new ApiError(Store.BAD_REQUEST, "会员选项不存在");
            Order o = c.store.newOrder(m, "VIP", channel(c));
            o.vipSelectId = option.get("id").getAsInt();
            o.amount = option.get("amount").getAsInt();
            o.discountAmount = option.get("discountAmount").getAsInt();
            List<String> ids = new ArrayList<>();
            for (JsonElement e : option.getAsJsonArray("activeList")) {
                JsonObject a = e.getAsJsonObject();
                if (("," + c.get("activeIds") + ",").contains("," + a.get("id").getAsInt() + ",")) {
                    ids.add(a.get("id").getAsString());
                    o.amount += a.get("activeAmount").getAsInt();
                    o.discountAmount += a.get("activeAmount").getAsInt();
                }
            }
            o.activeIds = String.join(",", ids);
            return Store.ok(payData(c, o));
        });
        r.put("recharge/v1/orderList", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : recharges(c, false)) {
                Map<String, Object> d = record(o);
                d.put("id", list.size() + 1);
                d.put("memberId", o.memberId);
                d.put("rechargeSelectId", o.selectId);
                d.put("rechargeType", o.vipSelectId == 0 ? "RECHARGE" : "RECHARGE_VIP");
                d.put("status", o.status);
                d.put("discountAmount", o.discountAmount);
                list.add(d);
            }
            return Store.page(list, c.intOf("pageNum", 1), c.intOf("pageSize", 10));
        });
        r.put("member/v1/getMemberOrder", c -> {
            Member m = c.member();
            int type = c.intOf("type", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            if (type == 0) list.addAll(m.consumption);
            else if (type == 2) list.addAll(m.otherOrders);
            else if (type == 1) {
                for (Order o : recharges(c, true)) list.add(record(o));
            } else throw new ApiError(Store.BAD_REQUEST, "type");
            return Store.page(list, c.intOf("pageNum", 1), c.intOf("pageSize", 10));
        });
        r.put("member/v1/actualOrderInfo", c -> Store.ok(Collections.singletonMap("isNeedCreateOrderInfo", needsAddress(c.member()) ? "Y" : "N")));
        r.put("member/v1/createActualOrderInfo", c -> {
            Member m = c.member();
            if (!needsAddress(m)) throw new ApiError(Store.STATE_ERROR, "没有待填写地址的订单");
            m.address.clear();
            m.address.putAll(c.params);
            m.address.remove("timestamp");
            m.address.remove("nounce");
            for (Map<String, Object> o : m.otherOrders) {
                if ("PAY".equals(o.get("status"))) o.put("status", "FAD");
            }
            return Store.ok(Collections.singletonMap("isNeedCreateOrderInfo", "N"));
        });
    }

    private static String channel(Call c) {
        String channel = c.get("rechargeChannel");
        if (!"WECHAT".equals(channel) && !"ALIPAY".equals(channel)) throw new ApiError(Store.BAD_REQUEST, "支付方式错误");
        return channel;
    }

    private static boolean needsAddress(Member m) {
        for (Map<String, Object> o : m.otherOrders) {
            if ("PAY".equals(o.get("status"))) return true;
        }
        return false;
    }

    /** The member's recharge orders, newest first; paidOnly for the recharge record list. */
    private static List<Order> recharges(Call c, boolean paidOnly) {
        Member m = c.member();
        List<Order> list = new ArrayList<>();
        for (Order o : c.store.orders.values()) {
            if (o.memberId == m.id && "RECHARGE".equals(o.kind) && (!paidOnly || "PAID".equals(o.status))) list.add(0, o);
        }
        return list;
    }

    private static Map<String, Object> record(Order o) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("amount", o.amount);
        d.put("discountAmount", String.valueOf(o.discountAmount));
        d.put("dot", o.dot);
        d.put("giveNetDot", o.giveNetDot);
        d.put("orderNo", o.orderNo);
        d.put("rechargeChannel", o.channel);
        d.put("referenceId", o.referenceId);
        d.put("createTime", o.createTime);
        return d;
    }

    /** orderNo plus the WeChat pay request (a JSON string) and the Alipay order string for the channel. */
    private static Map<String, Object> payData(Call c, Order o) {
        JsonObject settings = c.store.object("settings");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderNo", o.orderNo);
        if ("WECHAT".equals(o.channel)) {
            JsonObject w = new JsonObject();
            w.addProperty("appid", settings.get("wechatAppId").getAsString());
            w.addProperty("partnerid", settings.get("wechatPartnerId").getAsString());
            w.addProperty("prepayid", "wx" + o.orderNo);
            w.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("package", "Sign=WXPay");
            // WeChat Pay's app payment sign is an MD5 (or HMAC-SHA256) digest over the fields
            // sorted by name and joined as key=value pairs with &, followed by the merchant API
            // key; this stub instead takes the MD5 of the JSON text of the fields, in insertion
            // order and with no key.
            w.addProperty("sign", Store.md5(w.toString().getBytes(StandardCharsets.UTF_8)));
            d.put("wechatRequest", w.toString());
            d.put("alipayRequest", "");
        } else {
            String biz = "{\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\""
                    + String.format("%d.%02d", o.discountAmount / 100, o.discountAmount % 100)
                    + "\",\"subject\":\"" + o.kind + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String query = "app_id=" + settings.get("alipayAppId").getAsString() + "&biz_content=" + enc(biz)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(Store.now())
                    + "&version=1.0";
            d.put("wechatRequest", "");
            // Alipay's RSA2 sign_type stands for a Base64 SHA256withRSA signature, made with the
            // merchant's private key over the sorted, unencoded parameters; this stub appends an
            // uppercase hex MD5 of the already URL-encoded query instead.
            d.put("alipayRequest", query + "&sign=" + Store.md5(query.getBytes(StandardCharsets.UTF_8)));
        }
        return d;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
