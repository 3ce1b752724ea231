// Stand-in for the cloud PC (a device, no rendering): the control, RTSP video/audio, USB mouse and USB keyboard
// sockets that ConnectService, RTSPVideoPlayer, AudioPlayer, MouseUsbService and KeyBoardUsbService talk to.
// Listens on 127.0.0.1, ephemeral ports. Every message received is printed ("[cloudpc] ...") and kept in received().
package standin.cloudpc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudPcServer implements PcHost {
    /** Desktop size, also the H.264 picture size; frame rate and IDR interval of the stream. */
    static final int WIDTH = 1280, HEIGHT = 720, FPS = 25, GOP = 50;

    private static CloudPcServer instance;

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private final ServerSocket control, stream, audio, mouse, keyboard;
    private volatile int cursorX = WIDTH / 2, cursorY = HEIGHT / 2;

    private CloudPcServer() throws IOException {
        control = listen("control", this::serveControl);
        stream = listen("rtsp", s -> serveRtsp(s, true));
        audio = listen("audio", s -> serveRtsp(s, false));
        mouse = listen("mouse", s -> serveUsb(s, "mouse"));
        keyboard = listen("keyboard", s -> serveUsb(s, "keyboard"));
    }

    public static synchronized CloudPcServer start() {
        if (instance == null) {
            try {
                instance = new CloudPcServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public void stop() {
        synchronized (CloudPcServer.class) {
            for (Closeable c : open) {
                close(c);
            }
            open.clear();
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override public String host() { return "127.0.0.1"; }
    @Override public int controlPort() { return control.getLocalPort(); }
    @Override public int streamPort() { return stream.getLocalPort(); }
    @Override public int audioPort() { return audio.getLocalPort(); }
    @Override public int mousePort() { return mouse.getLocalPort(); }
    @Override public int keyboardPort() { return keyboard.getLocalPort(); }
    @Override public void allowToken(String token) { tokens.add(token); }

    /** Every message received, in arrival order: control JSON, mouse/keyboard commands (without '$'), RTSP request lines. */
    public List<String> received() {
        return received;
    }

    private interface Handler {
        void serve(Socket s) throws IOException;
    }

    private ServerSocket listen(String name, Handler handler) throws IOException {
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        open.add(ss);
        daemon("cloudpc-" + name, () -> {
            while (!ss.isClosed()) {
                Socket s;
                try {
                    s = ss.accept();
                    s.setTcpNoDelay(true);
                } catch (IOException e) {
                    return;
                }
                open.add(s);
                daemon("cloudpc-" + name + "-" + s.getPort(), () -> {
                    try {
                        handler.serve(s);
                    } catch (IOException | RuntimeException e) {
                        log(name, "connection ended: " + e);
                    } finally {
                        close(s);
                        open.remove(s);
                    }
                });
            }
        });
        log(name, "listening on 127.0.0.1:" + ss.getLocalPort());
        return ss;
    }

    // ---- control socket: "<token>$" first, then JSON messages, each terminated by '$' both ways

    private void serveControl(Socket s) throws IOException {
        InputStream in = new BufferedInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        String token = nextFrame(in);
        if (token == null) {
            return;
        }
        boolean valid = tokens.contains(token);
        log("control", "token " + (valid ? "accepted" : "refused"));
        send(out, reply("validToken", valid ? 0 : 400));
        if (!valid) {
            return;
        }
        for (String msg; (msg = nextFrame(in)) != null; ) {
            received.add(msg);
            log("control", msg);
            JsonObject m;
            try {
                m = JsonParser.parseString(msg).getAsJsonObject();
            } catch (RuntimeException e) {
                continue;
            }
            String action = text(m, "action");
            JsonObject r = reply(action, 0);
            switch (action) {
                case "online":
                    boolean dot = "F".equals(text(m, "dotType")) || "N".equals(text(m, "dotType"));
                    r.addProperty("code", m.has("configId") && dot ? 0 : 400);
                    break;
                case "qualityModify":
                    r.addProperty("code", text(m, "level").matches("[LMH]") ? 0 : 400);
                    break;
                case "conMouse":
                case "conKeyboard":
                case "onlineHeartbeat":
                    break;
                case "mousePlace":
                    r.addProperty("xLocation", cursorX);
                    r.addProperty("yLocation", cursorY);
                    r.addProperty("width", WIDTH);
                    r.addProperty("height", HEIGHT);
                    break;
                case "hideSelfMouse":
                    r.addProperty("hide", "Y");
                    break;
                default:
                    r.addProperty("code", 400);
                    r.addProperty("msg", "unknown action");
            }
            send(out, r);
        }
    }

    private static JsonObject reply(String action, int code) {
        JsonObject r = new JsonObject();
        r.addProperty("action", action);
        r.addProperty("code", code);
        return r;
    }

    private static String text(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private void send(OutputStream out, JsonObject r) throws IOException {
        synchronized (out) {
            out.write((r + "$").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    // ---- USB mouse / keyboard sockets: ASCII commands terminated by '$', nothing is sent back

    private void serveUsb(Socket s, String name) throws IOException {
        InputStream in = new BufferedInputStream(s.getInputStream());
        for (String cmd; (cmd = nextFrame(in)) != null; ) {
            received.add(cmd);
            boolean ok = cmd.matches(name.equals("keyboard") ? "keyboard(,\\d+){7}"
                    : "mouse,(leftDown|leftUp|rightDown|rightUp|middleClick|middleScrollUp|middleScollDown|move(,-?\\d+){6})");
            if (ok && cmd.startsWith("mouse,move,")) {
                String[] f = cmd.split(",");
                cursorX = Math.max(0, Math.min(WIDTH - 1, cursorX + Integer.parseInt(f[2])));
                cursorY = Math.max(0, Math.min(HEIGHT - 1, cursorY + Integer.parseInt(f[3])));
            }
            log(name, (ok ? "" : "malformed ") + cmd);
        }
    }

    // ---- RTSP (RFC 2326 requests and replies); after PLAY the same connection carries raw H.264 (Annex B), which
    // is what RtspDecoder's pass-through mode hands to the player. No replies are sent once playing.

    private void serveRtsp(Socket s, boolean video) throws IOException {
        String name = video ? "rtsp" : "audio";
        InputStream in = new BufferedInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        String session = Long.toHexString(System.nanoTime());
        boolean setUp = false, playing = false;
        for (String line; (line = readLine(in)) != null; ) {
            if (line.isEmpty()) {
                continue;
            }
            Map<String, String> h = new HashMap<>();
            for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                int i = l.indexOf(':');
                if (i > 0) {
                    h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
                }
            }
            for (int left = Integer.parseInt(h.getOrDefault("content-length", "0")); left > 0 && in.read() != -1; left--) {
            }
            received.add(line);
            log(name, line);
            String[] req = line.split(" ");
            String method = req[0], url = req.length > 1 ? req[1] : "";
            if (method.equals("TEARDOWN")) {
                if (!playing) {
                    rtspReply(out, h, "200 OK", "Session: " + session + "\r\n", null);
                }
                return;
            }
            if (playing) {
                continue;
            }
            switch (method) {
                case "OPTIONS":
                    rtspReply(out, h, "200 OK", "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN, GET_PARAMETER\r\n", null);
                    break;
                case "DESCRIBE":
                    String base = url.endsWith("/") ? url : url + "/";
                    rtspReply(out, h, "200 OK", "Content-Base: " + base + "\r\nContent-Type: application/sdp\r\n", sdp(video));
                    break;
                case "SETUP":
                    setUp = true;
                    String transport = h.getOrDefault("transport", "RTP/AVP/TCP;unicast;interleaved=0-1");
                    rtspReply(out, h, "200 OK", "Transport: " + transport + "\r\nSession: " + session + ";timeout=60\r\n", null);
                    break;
                case "PLAY":
                    if (!setUp) {
                        rtspReply(out, h, "455 Method Not Valid in This State", "", null);
                        break;
                    }
                    rtspReply(out, h, "200 OK", "Session: " + session + "\r\nRange: npt=0.000-\r\n", null);
                    playing = true;
                    if (video) {
                        daemon("cloudpc-video-" + s.getPort(), () -> streamVideo(s, out));
                    }
                    break;
                case "GET_PARAMETER":
                case "SET_PARAMETER":
                    rtspReply(out, h, "200 OK", "Session: " + session + "\r\n", null);
                    break;
                default:
                    rtspReply(out, h, "501 Not Implemented", "", null);
            }
        }
    }

    private static void rtspReply(OutputStream out, Map<String, String> req, String status, String headers, String body)
            throws IOException {
        byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        String head = "RTSP/1.0 " + status + "\r\nCSeq: " + req.getOrDefault("cseq", "0") + "\r\n" + headers
                + (b.length > 0 ? "Content-Length: " + b.length + "\r\n" : "") + "\r\n";
        synchronized (out) {
            out.write(head.getBytes(StandardCharsets.UTF_8));
            out.write(b);
            out.flush();
        }
    }

    private static String sdp(boolean video) {
        String media = video
                ? "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\na=fmtp:96 packetization-mode=1;profile-level-id=42C01F;"
                + "sprop-parameter-sets=" + b64(SPS) + "," + b64(PPS) + "\r\na=framerate:" + FPS + "\r\na=control:trackID=0\r\n"
                : "m=audio 0 RTP/AVP 8\r\na=rtpmap:8 PCMA/8000\r\na=control:trackID=1\r\n";
        return "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=cloudpc\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n" + media;
    }

    private static String b64(byte[] nal) {
        return Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(nal, 4, nal.length));
    }

    /**
     * 100 ms after the PLAY reply (so the client has switched to pass-through): each IDR access unit is
     * SPS + PPS + IDR slice in one write, then GOP-1 P slices, one write per frame at FPS.
     */
    private void streamVideo(Socket s, OutputStream out) {
        try {
            Thread.sleep(100);
            for (int n = 0; !s.isClosed(); n++) {
                int f = n % GOP;
                ByteArrayOutputStream au = new ByteArrayOutputStream();
                if (f == 0) {
                    au.write(SPS);
                    au.write(PPS);
                    au.write(idrSlice(n / GOP % 2));
                } else {
                    au.write(pSlice(f));
                }
                synchronized (out) {
                    out.write(au.toByteArray());
                    out.flush();
                }
                Thread.sleep(1000 / FPS);
            }
        } catch (IOException | InterruptedException e) {
            close(s);
        }
    }

    // ---- H.264 Baseline, 1280x720, CAVLC: a mid-grey picture. IDR: every macroblock I_16x16 DC prediction with no
    // residual; P: all macroblocks skipped. Start code + SPS is 15 bytes: the player configures its decoder with the
    // chunk that starts with the SPS, up to the next start code.

    static final byte[] SPS = new Bits().u(8, 66).u(8, 0xC0).u(8, 31).ue(0).ue(0).ue(2).ue(1).u(1, 0)
            .ue(WIDTH / 16 - 1).ue(HEIGHT / 16 - 1).u(1, 1).u(1, 1).u(1, 0)
            .u(1, 1).u(1, 0).u(1, 0).u(1, 1).u(3, 5).u(1, 0).u(1, 0).u(6, 0) // VUI: video signal type only
            .nal(0x67);
    static final byte[] PPS = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
            .ue(0).ue(0).ue(0).u(1, 1).u(1, 0).u(1, 0).nal(0x68);

    static byte[] idrSlice(int idrId) {
        Bits b = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(idrId).u(1, 0).u(1, 0).ue(0).ue(1);
        for (int i = WIDTH * HEIGHT / 256; i > 0; i--) {
            b.ue(3).ue(0).ue(0).u(1, 1); // I_16x16_2_0_0, chroma DC, qp delta 0, DC coeff_token TotalCoeff 0
        }
        return b.nal(0x65);
    }

    static byte[] pSlice(int frameNum) {
        return new Bits().ue(0).ue(5).ue(0).u(4, frameNum & 15).u(1, 0).u(1, 0).u(1, 0).ue(0).ue(1)
                .ue(WIDTH * HEIGHT / 256).nal(0x41);
    }

    private static final class Bits {
        private final ByteArrayOutputStream o = new ByteArrayOutputStream();
        private int cur, n;

        Bits u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = cur << 1 | (v >> i & 1);
                if (++n == 8) {
                    o.write(cur);
                    cur = n = 0;
                }
            }
            return this;
        }

        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }

        /** rbsp trailing bits, emulation prevention, 00 00 00 01 start code and NAL header. */
        byte[] nal(int header) {
            u(1, 1);
            while (n != 0) {
                u(1, 0);
            }
            ByteArrayOutputStream e = new ByteArrayOutputStream();
            e.write(0); e.write(0); e.write(0); e.write(1); e.write(header);
            int zeros = 0;
            for (byte x : o.toByteArray()) {
                if (zeros >= 2 && (x & 0xff) <= 3) {
                    e.write(3);
                    zeros = 0;
                }
                e.write(x);
                zeros = x == 0 ? zeros + 1 : 0;
            }
            return e.toByteArray();
        }
    }

    // ---- helpers

    /** Reads up to the next '$' (UTF-8); null at end of stream. */
    private static String nextFrame(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; ) {
            if (c == '$') {
                return b.toString("UTF-8");
            }
            b.write(c);
        }
        return null;
    }

    /** Reads one CRLF- or LF-terminated line; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; ) {
            if (c == '\n') {
                return b.toString("UTF-8").replaceAll("\r$", "");
            }
            b.write(c);
        }
        return b.size() > 0 ? b.toString("UTF-8") : null;
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static void log(String channel, String msg) {
        System.out.println("[cloudpc] " + channel + " " + msg);
    }
}
