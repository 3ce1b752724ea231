// Stand-in for the app's backend HTTP API (not served here): a small in-memory server on 127.0.0.1, with the
// {code, message, data} envelope, the IM message queue the Tencent IM stand-in polls, OSS-style object storage
// for feedback screenshots, the captcha image, and the download host of an app update.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.cloudpc.PcHost;

public class BackendServer {
    /** One API call: the request and a reply built from the store. */
    interface Route {
        Object handle(Call call);
    }

    /** A business error: answered with HTTP 200 and this code and message. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The request as the handlers see it: query and form fields merged, and the member of the token. */
    static class Call {
        final Store store;
        final String method;
        final String path;
        final Map<String, String> params;
        final String token;

        Call(Store store, String method, String path, Map<String, String> params, String token) {
            this.store = store;
            this.method = method;
            this.path = path;
            this.params = params;
            this.token = token;
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String required(String name) {
            String v = get(name);
            if (v.isEmpty()) throw new ApiError(Store.BAD_REQUEST, "missing " + name);
            return v;
        }

        int intOf(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The member of x-access-token, or code 2009 when the token is unknown or logged out. */
        Store.Member member() {
            Store.Member m = memberOrNull();
            if (m == null) throw new ApiError(Store.TOKEN_INVALID, "登录已失效,请重新登录");
            return m;
        }

        Store.Member memberOrNull() {
            return token.isEmpty() ? null : store.tokens.get(token);
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private BackendServer(HttpServer http) {
        this.http = http;
        this.store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        AccountApi.register(routes);
        PcApi.register(routes);
        PayApi.register(routes);
        AppApi.register(routes);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BackendServer server = new BackendServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not listen", e);
        }
    }

    /** "http://127.0.0.1:<port>/", the value for the cloudpc.api.url setting. */
    public String baseUrl() {
        return store.baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** The cloud PC that queued connects are given. */
    public void setPcHost(PcHost pcHost) {
        synchronized (store) {
            store.pcHost = pcHost;
        }
    }

    /** Marks an order paid and credits it (only tests call this; nothing in the server pays an order). */
    public boolean confirmPayment(String orderNo) {
        return store.confirmPayment(orderNo);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath().substring(1);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String token = ex.getRequestHeaders().getFirst("x-access-token");
            synchronized (store) {
                store.requests.add(new Store.Request(method, path, params, token == null ? "" : token));
            }
            // Every PUT is stored as an object whatever its Authorization header says. OSS instead
            // checks the request signature against the access key and answers 403 when the check
            // fails.
            if ("PUT".equals(method)) {
                String etag;
                synchronized (store) {
                    etag = store.putObject(objectKey(ex, path), body);
                }
                ex.getResponseHeaders().add("ETag", etag);
                ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            Route route = routes.get(path);
            if (route != null) {
                Object reply;
                try {
                    synchronized (store) {
                        reply = route.handle(new Call(store, method, path, params, token == null ? "" : token.trim()));
                    }
                } catch (ApiError e) {
                    reply = Store.envelope(e.code, e.getMessage(), null);
                }
                if (reply instanceof byte[]) {
                    send(ex, 200, "image/png", (byte[]) reply);
                } else {
                    send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            byte[] raw;
            String rawType;
            synchronized (store) {
                raw = store.objects.get(objectKey(ex, path));
                rawType = "application/octet-stream";
                if (raw == null && path.startsWith("img/")) {
                    raw = Store.png(path, 120, 60, null);
                    rawType = "image/png";
                } else if (raw == null && path.startsWith("page/")) {
                    raw = ("<html><head><title>" + path.substring(5) + "</title></head><body>" + path.substring(5)
                            + "</body></html>").getBytes(StandardCharsets.UTF_8);
                    rawType = "text/html;charset=utf-8";
                } else if (raw == null && path.equals(store.updateFile)) {
                    raw = Store.UPDATE_BYTES;
                    rawType = "application/vnd.android.package-archive";
                }
            }
            if (raw != null && ("GET".equals(method) || "HEAD".equals(method))) {
                send(ex, 200, rawType, raw);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** OSS path style is "/<bucket>/<object>"; virtual-host style names the bucket in the Host header. */
    private static String objectKey(HttpExchange ex, String path) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null) {
            String name = host.split(":")[0];
            int dot = name.indexOf('.');
            if (dot > 0 && !Character.isDigit(name.charAt(0)) && !name.startsWith("localhost")) {
                return name.substring(0, dot) + "/" + decode(path);
            }
        }
        return decode(path);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
        ex.close();
    }
}
