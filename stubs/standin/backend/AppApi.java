// Stand-in for the app's backend (not served here): app config, banners, update check, materials, share cards,
// feedback and its upload credentials, and the game key layouts (lists, likes, collects, save, upload, delete).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import standin.backend.BackendServer.ApiError;
import standin.backend.BackendServer.Call;
import standin.backend.BackendServer.Route;
import standin.backend.Store.KeyMap;
import standin.backend.Store.Member;

final class AppApi {
    private AppApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("app/v1/banner", c -> {
            JsonArray banners = new JsonArray();
            for (JsonElement e : c.store.list("banners")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(c.get("type"))) banners.add(e);
            }
            return Store.ok(banners);
        });
        r.put("app/v1/preload", c -> Store.ok(c.store.object("preload")));
        r.put("app/v1/checkUpdate", c -> {
            JsonObject d = c.store.object("update");
            d.addProperty("platform", c.get("platform"));
            d.addProperty("appVersion", d.get("versionNum").getAsString());
            d.addProperty("url", c.store.baseUrl + c.store.updateFile);
            return Store.ok(d);
        });
        r.put("app/v1/getMaterialList", c -> Store.ok(c.store.list("materials")));
        r.put("app/v1/getActiveAdvertisement", c -> Store.ok(c.store.list("advertisements")));
        r.put("app/v1/active", c -> Store.ok(null));
        r.put("app/v1/live", c -> Store.ok(null));
        r.put("active/v1/shareDetail", c -> {
            JsonElement share = c.store.object("share").get(c.required("linkName"));
            if (share == null) throw new ApiError(Store.BAD_REQUEST, "分享不存在");
            JsonObject d = share.getAsJsonObject();
            if (!c.get("otherParam").isEmpty()) {
                d.addProperty("linkUrl", d.get("linkUrl").getAsString() + "?id=" + c.get("otherParam"));
            }
            return Store.ok(d);
        });
        r.put("app/v1/feedTypeList", c -> Store.ok(c.store.list("feed_types")));
        r.put("app/v1/getUploadAuthInfo", c -> {
            c.member();
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            Map<String, Object> d = new LinkedHashMap<>();
            // Nothing checks these random keys. BackendServer stores any PUT without a signature
            // check, while OSS rejects uploads whose signature does not match valid STS
            // credentials.
            d.put("accessKeyId", "STS.standin" + UUID.randomUUID().toString().substring(0, 8));
            d.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            d.put("securityToken", UUID.randomUUID().toString().replace("-", ""));
            d.put("expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
            return Store.ok(d);
        });
        r.put("app/v1/feed", c -> {
            Member m = c.member();
            List<String> keys = new ArrayList<>();
            for (JsonElement e : c.store.list("feed_types")) keys.add(e.getAsJsonObject().get("key").getAsString());
            for (String key : c.required("feedType").split(",")) {
                if (!keys.contains(key.trim())) throw new ApiError(Store.BAD_REQUEST, "反馈类型错误");
            }
            String shot = c.get("screenshotUrl");
            if (!shot.isEmpty() && !c.store.objects.containsKey(shot) && !c.store.objects.containsKey("cloudpc/" + shot)) {
                throw new ApiError(Store.BAD_REQUEST, "截图未上传");
            }
            Map<String, String> f = new LinkedHashMap<>();
            f.put("memberId", String.valueOf(m.id));
            f.put("feedType", c.get("feedType"));
            f.put("feedDesc", c.required("feedDesc"));
            f.put("contactInfo", c.get("contactInfo"));
            f.put("screenshotUrl", shot);
            f.put("createTime", Store.now());
            c.store.feedback.add(f);
            return Store.ok(null);
        });

        r.put("keymap/v1/getCategory", c -> Store.ok(c.store.list("categories")));
        r.put("keymap/getKeyMapConfig", c -> {
            int categoryId = c.intOf("categoryId", 0);
            String title = c.get("title");
            Member m = categoryId == 0 && title.isEmpty() ? c.member() : c.memberOrNull();
            int me = m == null ? -1 : m.id;
            List<KeyMap> list = new ArrayList<>();
            for (KeyMap k : c.store.keyMaps.values()) {
                boolean shared = "Y".equals(k.isUpload);
                if (categoryId > 0 ? shared && k.categoryId == categoryId
                        : !title.isEmpty() ? (shared || k.memberId == me) && k.title.contains(title)
                        : k.memberId == me) {
                    list.add(k);
                }
            }
            if (categoryId > 0) list.sort((a, b) -> likeNum(b) - likeNum(a));
            else java.util.Collections.reverse(list);
            return Store.page(items(list, me), c.intOf("pageNum", 1), c.intOf("pageSize", 10));
        });
        r.put("keymap/getCollectKeyMapConfig", c -> {
            Member m = c.member();
            List<KeyMap> list = new ArrayList<>();
            for (KeyMap k : c.store.keyMaps.values()) {
                if (k.collects.contains(m.id)) list.add(k);
            }
            return Store.page(items(list, m.id), c.intOf("pageNum", 1), c.intOf("pageSize", 10));
        });
        r.put("keymap/keymapLike", c -> mark(c, keyMap(c, false).likes));
        r.put("keymap/keymapCollect", c -> mark(c, keyMap(c, false).collects));
        r.put("keymap/uploadKeyMap", c -> {
            KeyMap k = keyMap(c, true);
            int categoryId = c.intOf("categoryId", -1);
            if (c.store.byId("categories", categoryId) == null) throw new ApiError(Store.BAD_REQUEST, "分类不存在");
            k.categoryId = categoryId;
            k.isUpload = "Y";
            return Store.ok(null);
        });
        r.put("keymap/saveKeyMap", c -> {
            Member m = c.member();
            String title = c.required("title");
            String json = c.required("keymapJson");
            try {
                new Gson().fromJson(json, JsonArray.class);
            } catch (JsonParseException | ClassCastException e) {
                throw new ApiError(Store.BAD_REQUEST, "按键配置格式错误");
            }
            KeyMap k = c.store.keyMaps.get(c.intOf("keymapId", -1));
            if (k == null || k.memberId != m.id || "0".equals(c.get("action"))) {
                k = new KeyMap(c.store.nextKeyMapId++, m.id);
                c.store.keyMaps.put(k.id, k);
            }
            k.title = title;
            k.mapJson = json;
            return Store.ok(null);
        });
        r.put("keymap/deleteKeyMap", c -> {
            c.store.keyMaps.remove(keyMap(c, true).id);
            return Store.ok(null);
        });
    }

    /** action 1 adds the caller to a layout's likes or collects, 0 takes them out. */
    private static Object mark(Call c, java.util.Set<Integer> members) {
        if ("1".equals(c.get("action"))) members.add(c.member().id);
        else members.remove(c.member().id);
        return Store.ok(null);
    }

    private static KeyMap keyMap(Call c, boolean own) {
        KeyMap k = c.store.keyMaps.get(c.intOf("keymapId", -1));
        if (k == null || own && k.memberId != c.member().id) throw new ApiError(Store.BAD_REQUEST, "按键配置不存在");
        return k;
    }

    private static int likeNum(KeyMap k) {
        return k.baseLikes + k.likes.size();
    }

    private static List<Map<String, Object>> items(List<KeyMap> list, int me) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (KeyMap k : list) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", k.id);
            d.put("title", k.title);
            d.put("mapJson", k.mapJson);
            d.put("categoryId", k.categoryId);
            d.put("memberId", k.memberId);
            d.put("isUpload", k.isUpload);
            d.put("status", "Y");
            d.put("likeNum", likeNum(k));
            d.put("islike", k.likes.contains(me));
            d.put("iscollect", k.collects.contains(me));
            d.put("isCheck", false);
            items.add(d);
        }
        return items;
    }
}
