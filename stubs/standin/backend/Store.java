// Stand-in for the app's backend (not served here): the in-memory state of the backend stand-in, built only
// from requests and the plain JSON data files in stubs/standin/backend/data/.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import standin.cloudpc.PcHost;

public class Store {
    public static final int OK = 0;
    public static final int BAD_REQUEST = 1001;
    public static final int CODE_WRONG = 1002;
    public static final int ACCOUNT_ERROR = 1003;
    public static final int STATE_ERROR = 1004;
    public static final int TOKEN_INVALID = 2009;
    public static final int NOT_ENOUGH_BALANCE = 4002;
    public static final int ALREADY_OFFLINE = 4003;

    static final byte[] UPDATE_BYTES = "standin app update package\n".getBytes(StandardCharsets.UTF_8);

    /** Data files are read from this directory (relative to the working directory, the project root under Maven). */
    public static final String DATA_DIR = System.getProperty("standin.backend.data", "stubs/standin/backend/data");

    public static class Member {
        public final int id;
        public String phone = "";
        public String password;
        public String unionId = "";
        public String nickName = "";
        public String headImg = "";
        public String registerFrom = "";
        public String token;
        public String imToken;
        /** The vendor push token the IM stand-in handed over for offline push, with its business id; or null. */
        public String pushToken;
        public String pushBusinessId;
        public int netDot;
        public int freeDot;
        public int diamondDot;
        public int totalRechargeNetDot;
        /** Last day of VIP, or null. */
        public LocalDate vipUntil;
        public String vipOpenType = "";
        public final Map<String, String> address = new LinkedHashMap<>();
        /** "Other" orders (type 2): items bought with a VIP order. */
        public final List<Map<String, Object>> otherOrders = new ArrayList<>();
        /** Consumption records (type 0). */
        public final List<Map<String, Object>> consumption = new ArrayList<>();

        Member(int id) {
            this.id = id;
        }

        public boolean isVip() {
            return vipUntil != null && !vipUntil.isBefore(LocalDate.now());
        }
    }

    public static class Order {
        public final String orderNo;
        public final int memberId;
        /** RECHARGE or VIP. */
        public final String kind;
        public final String channel;
        public int amount;
        public int discountAmount;
        public int dot;
        public int giveNetDot;
        public int selectId;
        public int vipSelectId;
        public String activeIds = "";
        public String activeCode = "";
        public String status = "UNPAID";
        public String referenceId = "";
        public final String createTime = now();

        Order(String orderNo, int memberId, String kind, String channel) {
            this.orderNo = orderNo;
            this.memberId = memberId;
            this.kind = kind;
            this.channel = channel;
        }
    }

    public static class Session {
        public final int memberId;
        public final int pcId;
        public final int configId;
        public final String dotType;
        public final String pcToken;
        public final long startTime = System.currentTimeMillis();
        public int minutes;
        public int dots;

        Session(int memberId, int pcId, int configId, String dotType, String pcToken) {
            this.memberId = memberId;
            this.pcId = pcId;
            this.configId = configId;
            this.dotType = dotType;
            this.pcToken = pcToken;
        }
    }

    public static class QueueEntry {
        public final int memberId;
        public final int configId;
        public final String dotType;
        /** People ahead of this member; falls by one on each queueStatus poll. */
        public int ahead;

        QueueEntry(int memberId, int configId, String dotType, int ahead) {
            this.memberId = memberId;
            this.configId = configId;
            this.dotType = dotType;
            this.ahead = ahead;
        }
    }

    public static class KeyMap {
        public final int id;
        public final int memberId;
        public String title;
        public String mapJson;
        public int categoryId;
        public String isUpload = "N";
        public int baseLikes;
        public final Set<Integer> likes = new LinkedHashSet<>();
        public final Set<Integer> collects = new LinkedHashSet<>();

        KeyMap(int id, int memberId) {
            this.id = id;
            this.memberId = memberId;
        }
    }

    /** One request as received: method, path, query and form fields, x-access-token. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String token;

        Request(String method, String path, Map<String, String> params, String token) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.token = token;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final String baseUrl;
    final String updateFile;
    PcHost pcHost;
    private int nextMemberId = 10001;
    int nextKeyMapId = 1;
    private int nextPcId = 1;
    private int nextOrderNo = 1;

    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, Member> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> captchas = new HashMap<>();
    /** unionIds a WeChat sign-in has seen, which bindPhone may bind. */
    public final Set<String> wechatUnionIds = new LinkedHashSet<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, Session> sessions = new LinkedHashMap<>();
    public final List<QueueEntry> queue = new ArrayList<>();
    public final Map<Integer, KeyMap> keyMaps = new LinkedHashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final Map<Integer, List<String>> imMessages = new HashMap<>();
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    public final List<Request> requests = new ArrayList<>();
    private final Map<String, JsonElement> data = new HashMap<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        this.updateFile = "download/app-" + object("update").get("versionNum").getAsString() + ".apk";
        for (JsonElement e : list("keymaps")) {
            JsonObject o = e.getAsJsonObject();
            KeyMap k = new KeyMap(nextKeyMapId++, 0);
            k.title = o.get("title").getAsString();
            k.mapJson = o.get("mapJson").toString();
            k.categoryId = o.get("categoryId").getAsInt();
            k.baseLikes = o.get("likeNum").getAsInt();
            k.isUpload = "Y";
            keyMaps.put(k.id, k);
        }
    }

    // ---- data files ----

    /** A data file as JSON, "{base}" replaced by this server's base URL. */
    synchronized JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> {
            String text;
            try {
                Path file = Paths.get(DATA_DIR, n + ".json");
                if (Files.exists(file)) {
                    text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                } else {
                    try (InputStream in = Store.class.getResourceAsStream("data/" + n + ".json")) {
                        if (in == null) throw new IllegalStateException("no data file " + file.toAbsolutePath());
                        text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return GSON.fromJson(text.replace("{base}", baseUrl), JsonElement.class);
        }).deepCopy();
    }

    JsonArray list(String name) {
        return data(name).getAsJsonArray();
    }

    JsonObject object(String name) {
        return data(name).getAsJsonObject();
    }

    /** The item of a data list with this id, or null. */
    JsonObject byId(String name, int id) {
        for (JsonElement e : list(name)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- members, codes, tokens ----

    public synchronized Member member(String phone) {
        return members.get(phone);
    }

    public synchronized Member memberById(int id) {
        for (Member m : members.values()) {
            if (m.id == id) return m;
        }
        return null;
    }

    Member memberByUnionId(String unionId) {
        for (Member m : members.values()) {
            if (unionId.equals(m.unionId)) return m;
        }
        return null;
    }

    Member newMember(String phone, String registerFrom) {
        Member m = new Member(nextMemberId++);
        m.phone = phone;
        m.registerFrom = registerFrom;
        m.freeDot = object("settings").get("newMemberFreeDot").getAsInt();
        members.put(phone, m);
        return m;
    }

    /** The last SMS code sent to this phone (tests read it here; the server prints it to stdout). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code drawn in the last captcha image for this uId. */
    public synchronized String captchaCode(String uId) {
        return captchas.get(uId);
    }

    String sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend stand-in] SMS to " + phone + ": code " + code);
        return code;
    }

    void checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new BackendServer.ApiError(CODE_WRONG, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    byte[] captcha(String uId) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        captchas.put(uId, code);
        return png(code, 100, 40, code);
    }

    void checkCaptcha(String uId, String code) {
        if (!code.equalsIgnoreCase(captchas.getOrDefault(uId, ""))) {
            throw new BackendServer.ApiError(CODE_WRONG, "图形验证码错误");
        }
        captchas.remove(uId);
    }

    /** Issues a new token and IM token; earlier ones stop working. */
    Map<String, Object> login(Member m) {
        if (m.token != null) tokens.remove(m.token);
        m.token = UUID.randomUUID().toString().replace("-", "");
        m.imToken = "im" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(m.token, m);
        return userData(m);
    }

    void logout(Member m) {
        tokens.remove(m.token);
        m.token = null;
        m.imToken = null;
    }

    static Map<String, Object> userData(Member m) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", m.token == null ? "" : m.token);
        d.put("imToken", m.imToken == null ? "" : m.imToken);
        d.put("memberId", String.valueOf(m.id));
        d.put("phone", m.phone);
        d.put("registerFrom", m.registerFrom);
        d.put("showAd", "N");
        d.put("headImg", m.headImg);
        d.put("nickName", m.nickName);
        d.put("unionId", m.unionId);
        d.put("isVip", m.isVip() ? "Y" : "N");
        return d;
    }

    /** Copies of the requests received on this path (no leading slash), oldest first. */
    public synchronized List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.equals(path)) list.add(r);
        }
        return list;
    }

    // ---- payments ----

    Order newOrder(Member m, String kind, String channel) {
        String no = "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", nextOrderNo++);
        Order o = new Order(no, m.id, kind, channel);
        orders.put(no, o);
        return o;
    }

    /** Marks an order paid and credits it. Only tests call this. */
    public synchronized boolean confirmPayment(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || !"UNPAID".equals(o.status)) return false;
        Member m = memberById(o.memberId);
        o.status = "PAID";
        o.referenceId = ("WECHAT".equals(o.channel) ? "wx" : "ali") + orderNo;
        m.netDot += o.dot + o.giveNetDot;
        m.totalRechargeNetDot += o.dot + o.giveNetDot;
        if (o.vipSelectId != 0) {
            JsonObject option = "VIP".equals(o.kind) ? byId("vip_options", o.vipSelectId) : vipBundle(o.vipSelectId);
            LocalDate from = m.isVip() ? m.vipUntil : LocalDate.now().minusDays(1);
            m.vipUntil = from.plusDays(option.get("days").getAsInt());
            m.vipOpenType = option.has("vipOpenType") ? option.get("vipOpenType").getAsString() : "M";
            if (option.has("activeList") && option.get("activeList").getAsJsonArray().size() > 0
                    && option.get("activeList").getAsJsonArray().get(0).isJsonObject()) {
                for (JsonElement e : option.get("activeList").getAsJsonArray()) {
                    JsonObject a = e.getAsJsonObject();
                    if (("," + o.activeIds + ",").contains("," + a.get("id").getAsInt() + ",")) {
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("addDetail", a.get("activeDesc").getAsString());
                        r.put("createTime", now());
                        r.put("status", "PAY");
                        r.put("type", "M");
                        m.otherOrders.add(r);
                    }
                }
            }
        }
        return true;
    }

    JsonObject vipBundle(int id) {
        for (JsonElement e : object("recharge_options").getAsJsonArray("rechargeVipSelectList")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- connect queue, sessions, push ----

    Session sessionOf(Member m) {
        return sessions.get(m.id);
    }

    QueueEntry queueEntryOf(Member m) {
        for (QueueEntry q : queue) {
            if (q.memberId == m.id) return q;
        }
        return null;
    }

    int freePcs(int configId) {
        JsonObject config = byId("configs", configId);
        int used = 0;
        for (Session s : sessions.values()) {
            if (s.configId == configId) used++;
        }
        return config.get("pcCount").getAsInt() - used;
    }

    /** Gives the first waiting member of each config a PC when one is free and nobody is ahead. */
    void assignWaiting() {
        if (pcHost == null) return;
        for (QueueEntry q : new ArrayList<>(queue)) {
            if (q.ahead == 0 && freePcs(q.configId) > 0) {
                queue.remove(q);
                assign(memberById(q.memberId), q.configId, q.dotType);
            }
        }
    }

    private void assign(Member m, int configId, String dotType) {
        String pcToken = "pc" + UUID.randomUUID().toString().replace("-", "");
        Session s = new Session(m.id, nextPcId++, configId, dotType, pcToken);
        sessions.put(m.id, s);
        pcHost.allowToken(pcToken);
        push(m, configId, "ONLINE", pcInfo(s));
    }

    Map<String, Object> pcInfo(Session s) {
        JsonObject config = byId("configs", s.configId);
        Map<String, Object> pc = new LinkedHashMap<>();
        pc.put("id", s.pcId);
        pc.put("name", config.get("pcNetDesc").getAsString() + " #" + s.pcId);
        pc.put("token", s.pcToken);
        pc.put("type", config.get("type").getAsString());
        pc.put("ip", pcHost.host());
        pc.put("outerIp", pcHost.host());
        pc.put("port", pcHost.controlPort());
        pc.put("outerPort", pcHost.controlPort());
        pc.put("streamPort", pcHost.streamPort());
        pc.put("outerStreamPort", pcHost.streamPort());
        pc.put("audioPort", pcHost.audioPort());
        pc.put("outerAudioPort", pcHost.audioPort());
        pc.put("usbMousePort", pcHost.mousePort());
        pc.put("outerUsbMousePort", pcHost.mousePort());
        pc.put("usbKeyboardPort", pcHost.keyboardPort());
        pc.put("outerUsbKeyboardPort", pcHost.keyboardPort());
        return pc;
    }

    /** Queues an IM text message (the push format the app parses) for the member. */
    void push(Member m, int configId, String connectType, Map<String, Object> pc) {
        push(m, configId, connectType, pc, null);
    }

    void push(Member m, int configId, String connectType, Map<String, Object> pc, String linkUrl) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("connectType", connectType);
        if (linkUrl != null) msg.put("linkUrl", linkUrl);
        msg.put("isPassThrough", "Y");
        if (pc != null) msg.put("pc", pc);
        Map<String, Object> text = new LinkedHashMap<>();
        text.put("configId", configId);
        text.put("createTime", System.currentTimeMillis());
        text.put("memberId", m.id);
        text.put("pushToken", "");
        text.put("title", connectType);
        text.put("msg", msg);
        imMessages.computeIfAbsent(m.id, k -> new ArrayList<>()).add(GSON.toJson(text));
    }

    /** Ends a session and writes its consumption record. */
    void endSession(Session s) {
        sessions.remove(s.memberId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(s.pcId));
        r.put("activeName", byId("configs", s.configId).get("pcNetDesc").getAsString());
        r.put("dotTotalNum", s.dots);
        r.put("dotType", s.dotType);
        r.put("startTime", format(s.startTime));
        r.put("endTime", now());
        memberById(s.memberId).consumption.add(0, r);
        assignWaiting();
    }

    /** Dots one minute of this config costs: free dots per minute for "F", net dots per hour / 60 otherwise. */
    int costPerMinute(JsonObject config, String dotType) {
        return "F".equals(dotType) ? config.get("freeDot").getAsInt()
                : (config.get("netDot").getAsInt() + 59) / 60;
    }

    /**
     * Bills the member's running session for this many minutes (tests call this in place of a clock). When the
     * balance runs out the session ends and the member gets an OFFLINE push. Returns false if no session runs.
     */
    public synchronized boolean advanceSession(int memberId, int minutes) {
        Session s = sessions.get(memberId);
        if (s == null) return false;
        Member m = memberById(memberId);
        int cost = costPerMinute(byId("configs", s.configId), s.dotType);
        for (int i = 0; i < minutes; i++) {
            boolean free = "F".equals(s.dotType);
            int balance = free ? m.freeDot : m.netDot;
            if (balance < cost) {
                endSession(s);
                push(m, s.configId, "OFFLINE", null);
                return true;
            }
            if (free) m.freeDot -= cost;
            else m.netDot -= cost;
            s.minutes++;
            s.dots += cost;
        }
        return true;
    }

    /** The member left the cloud PC idle: a BEOFFLINE warning push. */
    /** A festival banner for the member: a SPRINGFESTIVAL push carrying the banner's link. */
    public synchronized void festival(int memberId, String linkUrl) {
        push(memberById(memberId), 0, "SPRINGFESTIVAL", null, linkUrl);
    }

    public synchronized boolean idleWarning(int memberId) {
        Session s = sessions.get(memberId);
        if (s == null) return false;
        push(memberById(memberId), s.configId, "BEOFFLINE", null);
        return true;
    }

    /** The system took the idle member off the cloud PC: the session ends with a CLIENTOFFLINE push. */
    public synchronized boolean autoOffline(int memberId) {
        Session s = sessions.get(memberId);
        if (s == null) return false;
        endSession(s);
        push(memberById(memberId), s.configId, "CLIENTOFFLINE", null);
        return true;
    }

    // ---- object storage ----

    String putObject(String key, byte[] bytes) {
        objects.put(key, bytes);
        return '"' + md5(bytes) + '"';
    }

    // ---- helpers ----

    static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        r.put("msg", message);
        if (data != null) r.put("data", data);
        return r;
    }

    static Map<String, Object> ok(Object data) {
        return envelope(OK, "success", data);
    }

    /** One page of a list with the pagination block the list screens read. */
    static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        pageNum = Math.max(pageNum, 1);
        pageSize = pageSize <= 0 ? 10 : pageSize;
        int from = Math.min((pageNum - 1) * pageSize, all.size());
        Map<String, Object> r = ok(new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size()))));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("pageNum", pageNum);
        p.put("pageSize", pageSize);
        p.put("pages", (all.size() + pageSize - 1) / pageSize);
        p.put("total", all.size());
        r.put("pagination", p);
        return r;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A small PNG: a colour from the name, and the text drawn on it when given. */
    static byte[] png(String name, int width, int height, String text) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | (name.hashCode() & 0x7F7F7F)));
        g.fillRect(0, 0, width, height);
        if (text != null) {
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, height * 2 / 3));
            g.drawString(text, 8, height * 3 / 4);
            for (int i = 0; i < 4; i++) {
                g.drawLine(RANDOM.nextInt(width), RANDOM.nextInt(height), RANDOM.nextInt(width), RANDOM.nextInt(height));
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
