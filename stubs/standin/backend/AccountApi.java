// Stand-in for the app's backend (not served here): sign-up, sign-in (SMS code, password, WeChat), phone binding,
// passwords, captcha image, account info.
package standin.backend;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.BackendServer.ApiError;
import standin.backend.BackendServer.Call;
import standin.backend.BackendServer.Route;
import standin.backend.Store.Member;

final class AccountApi {
    private AccountApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("member/v1/getAuthCode", c -> {
            if (!c.get("uId").isEmpty()) return c.store.captcha(c.get("uId"));
            c.store.captcha(c.required("uuid"));
            return Store.ok(null);
        });
        r.put("member/v1/getValidCode", c -> {
            String phone = phone(c, "phone");
            if ("U".equals(c.get("codeType")) && c.store.member(phone) == null) {
                throw new ApiError(Store.ACCOUNT_ERROR, "该手机号未注册");
            }
            if (!c.get("authCode").isEmpty()) c.store.checkCaptcha(c.get("uId"), c.get("authCode"));
            c.store.sendSms(phone);
            return Store.ok(null);
        });
        r.put("member/v1/register", c -> {
            String phone = phone(c, c.get("phone").isEmpty() ? "mobile" : "phone");
            if (c.store.member(phone) != null) throw new ApiError(Store.ACCOUNT_ERROR, "该手机号已注册");
            String password = c.required("password");
            c.store.checkSms(phone, c.get("validCode"));
            Member m = c.store.newMember(phone, "PHONE");
            m.password = password;
            Map<String, Object> user = c.store.login(m);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("memberId", m.id);
            d.put("noPassword", "N");
            d.put("phone", phone);
            d.put("token", user.get("token"));
            return Store.ok(d);
        });
        r.put("member/v1/registerOrLogin", c -> {
            String phone = phone(c, "phone");
            Member m = c.store.member(phone);
            if (!c.get("validCode").isEmpty()) {
                c.store.checkSms(phone, c.get("validCode"));
                if (m == null) m = c.store.newMember(phone, "PHONE");
            } else if (m == null || m.password == null || !m.password.equals(c.get("password"))) {
                throw new ApiError(Store.ACCOUNT_ERROR, "手机号或密码错误");
            }
            return Store.ok(c.store.login(m));
        });
        r.put("member/v1/resetPwd", c -> {
            String phone = phone(c, "mobile");
            Member m = c.store.member(phone);
            if (m == null) throw new ApiError(Store.ACCOUNT_ERROR, "该手机号未注册");
            String password = c.required("newPassword");
            c.store.checkSms(phone, c.get("validCode"));
            m.password = password;
            return Store.ok(null);
        });
        r.put("member/v1/updatePwd", c -> {
            Member m = c.member();
            if (m.password == null || !m.password.equals(c.get("password"))) {
                throw new ApiError(Store.ACCOUNT_ERROR, "原密码错误");
            }
            m.password = c.required("newPassword");
            return Store.ok(null);
        });
        r.put("member/v1/logOut", c -> {
            c.store.logout(c.member());
            return Store.ok(null);
        });
        // Unlike WeChat, where a login code works only once and expires, this route accepts any
        // code, and accepts it again, so one code can sign in repeatedly.
        r.put("member/v1/wechatLogin", c -> {
            // Stands in for the exchange of the WeChat auth code: the same code always names the same WeChat user.
            String unionId = "union-" + c.required("code");
            c.store.wechatUnionIds.add(unionId);
            Member m = c.store.memberByUnionId(unionId);
            if (m != null) return Store.ok(c.store.login(m));
            Member pending = new Member(0);
            pending.unionId = unionId;
            pending.registerFrom = "WECHAT";
            Map<String, Object> d = Store.userData(pending);
            d.put("memberId", "");
            return Store.ok(d);
        });
        r.put("member/v1/bindPhone", c -> {
            String phone = phone(c, "phone");
            String unionId = c.required("unionId");
            if (!c.store.wechatUnionIds.contains(unionId)) {
                throw new ApiError(Store.BAD_REQUEST, "微信授权已失效");
            }
            boolean sms = !c.get("validCode").isEmpty();
            Member m = sms ? c.store.member(phone) : c.member();
            if (!sms && !m.phone.equals(phone)) throw new ApiError(Store.ACCOUNT_ERROR, "手机号不一致");
            Member bound = c.store.memberByUnionId(unionId);
            if (bound != null && bound != m) throw new ApiError(Store.ACCOUNT_ERROR, "该微信已被绑定");
            if (m != null && !m.unionId.isEmpty() && !m.unionId.equals(unionId)) {
                throw new ApiError(Store.ACCOUNT_ERROR, "该手机号已绑定其他微信");
            }
            if (sms) {
                c.store.checkSms(phone, c.get("validCode"));
                if (m == null) m = c.store.newMember(phone, "WECHAT");
            }
            m.unionId = unionId;
            return Store.ok(sms ? c.store.login(m) : Store.userData(m));
        });
        r.put("member/v1/memberAccountInfo", c -> {
            Member m = c.member();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("memberId", m.id);
            d.put("netDot", m.netDot);
            d.put("freeDot", m.freeDot);
            d.put("freeTime", m.freeDot);
            d.put("diamondDot", m.diamondDot);
            d.put("totalRechargeNetDot", m.totalRechargeNetDot);
            d.put("discountAmount", 0);
            d.put("level", m.isVip() ? 1 : 0);
            d.put("vipType", m.isVip() ? "VIP" : "");
            d.put("vipOpenType", m.vipOpenType);
            d.put("vipActiveTimeStr", m.vipUntil == null ? "" : m.vipUntil.toString());
            d.put("isVip", m.isVip() ? "Y" : "N");
            return Store.ok(d);
        });
        r.put("member/v1/memberFreeDot", c -> {
            c.member();
            return Store.ok(null);
        });
    }

    private static String phone(Call c, String field) {
        String phone = c.required(field);
        if (!phone.matches("1\\d{10}")) throw new ApiError(Store.BAD_REQUEST, "手机号格式错误");
        return phone;
    }
}
