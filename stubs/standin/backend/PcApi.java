// Stand-in for the app's backend (not served here): cloud-PC configs and games, connect queue, sessions, and the
// IM message queue that the Tencent IM stand-in logs in to and polls, and the vendor push token it hands over.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.ApiError;
import standin.backend.BackendServer.Call;
import standin.backend.BackendServer.Route;
import standin.backend.Store.Member;
import standin.backend.Store.QueueEntry;
import standin.backend.Store.Session;

final class PcApi {
    private PcApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("pc/v1/configList", c -> {
            JsonArray configs = c.store.list("configs");
            for (JsonElement e : configs) queueFlag(c, e.getAsJsonObject(), "id");
            return Store.ok(configs);
        });
        r.put("pc/v1/gameSelectList", c -> {
            List<JsonElement> games = new ArrayList<>();
            for (JsonElement e : c.store.list("games")) games.add(queueFlag(c, e.getAsJsonObject(), "configId"));
            return Store.page(games, c.intOf("pageNum", 1), c.intOf("pageSize", 10));
        });
        r.put("pc/v1/connectStatus", c -> {
            Session s = c.store.sessionOf(c.member());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("isConnect", s == null ? "N" : "Y");
            d.put("startTime", s == null ? 0L : s.startTime);
            if (s != null) {
                Map<String, Object> pc = c.store.pcInfo(s);
                pc.put("status", "Y");
                pc.put("onlineStatus", "Y");
                d.put("pc", pc);
            }
            return Store.ok(d);
        });
        r.put("pc/v1/pcConnect", c -> {
            Member m = c.member();
            JsonObject config = config(c);
            if (c.store.sessionOf(m) != null) throw new ApiError(Store.STATE_ERROR, "您已在使用云电脑");
            if (c.store.queueEntryOf(m) != null) throw new ApiError(Store.STATE_ERROR, "您已在排队中");
            String dotType = "F".equals(c.get("dotType")) ? "F" : "N";
            if ("F".equals(dotType) != "F".equals(config.get("type").getAsString())) {
                throw new ApiError(Store.BAD_REQUEST, "配置类型不符");
            }
            int need = c.store.costPerMinute(config, dotType) * Math.max(1, config.get("costMinute").getAsInt());
            if (("F".equals(dotType) ? m.freeDot : m.netDot) < need) {
                throw new ApiError(Store.NOT_ENOUGH_BALANCE, "F".equals(dotType) ? "免费时长已用完" : "网点不足");
            }
            int configId = config.get("id").getAsInt();
            int ahead = config.get("queueAhead").getAsInt();
            for (QueueEntry q : c.store.queue) {
                if (q.configId == configId) ahead++;
            }
            c.store.queue.add(new QueueEntry(m.id, configId, dotType, ahead));
            c.store.assignWaiting();
            return Store.ok(null);
        });
        r.put("pc/v1/queueStatus", c -> {
            Member m = c.member();
            QueueEntry q = c.store.queueEntryOf(m);
            if (q != null && q.ahead > 0) q.ahead--;
            c.store.assignWaiting();
            Session s = c.store.sessionOf(m);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("connectType", s != null ? "ONLINE" : q != null ? "QUEUE" : "NONE");
            d.put("queueNum", s == null && q != null ? q.ahead : 0);
            if (s != null) d.put("pc", c.store.pcInfo(s));
            return Store.ok(d);
        });
        r.put("pc/v1/queueCancel", c -> {
            QueueEntry q = c.store.queueEntryOf(c.member());
            if (q == null || q.configId != c.intOf("configId", -1)) throw new ApiError(Store.STATE_ERROR, "您不在排队中");
            c.store.queue.remove(q);
            c.store.assignWaiting();
            return Store.ok(null);
        });
        r.put("pc/v1/pcOffline", c -> {
            Session s = c.store.sessionOf(c.member());
            if (s == null || s.pcId != c.intOf("pcId", -1)) throw new ApiError(Store.ALREADY_OFFLINE, "已下机");
            c.store.endSession(s);
            return Store.ok(null);
        });
        r.put("im/login", c -> {
            imMember(c);
            return Store.ok(null);
        });
        r.put("im/poll", c -> {
            List<Map<String, String>> texts = new ArrayList<>();
            List<String> queued = c.store.imMessages.remove(imMember(c).id);
            if (queued != null) {
                for (String t : queued) texts.add(Collections.singletonMap("text", t));
            }
            return Store.ok(texts);
        });
        r.put("im/pushToken", c -> {
            Member m = imMember(c);
            m.pushBusinessId = c.get("businessId");
            m.pushToken = c.required("token");
            return Store.ok(null);
        });
    }

    private static JsonObject config(Call c) {
        JsonObject config = c.store.byId("configs", c.intOf("configId", -1));
        if (config == null) throw new ApiError(Store.BAD_REQUEST, "配置不存在");
        return config;
    }

    /** isQueue: whether the caller waits in the queue of this item's config. */
    private static JsonObject queueFlag(Call c, JsonObject item, String configField) {
        Member m = c.memberOrNull();
        QueueEntry q = m == null ? null : c.store.queueEntryOf(m);
        item.addProperty("isQueue", q != null && q.configId == item.get(configField).getAsInt());
        return item;
    }

    private static Member imMember(Call c) {
        Member m = c.store.memberById(c.intOf("memberId", -1));
        if (m == null || m.imToken == null || !m.imToken.equals(c.get("imToken"))) {
            throw new ApiError(Store.TOKEN_INVALID, "imToken invalid");
        }
        return m;
    }
}
