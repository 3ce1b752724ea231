// Stand-in for Tencent IM (its native code can't load on this JVM): only the members this app calls.
// It talks to the backend stand-in at the system property cloudpc.api.url: POST im/login (form memberId,
// imToken) answers {"code":0,"message":...}; after login GET im/poll?memberId=&imToken= every ~300 ms answers
// {"code":0,"data":[{"text":...}]}, each element delivered as a TIMMessage with one TIMTextElem.
// setOfflinePushToken hands the vendor push token to the backend for the logged-in member: POST im/pushToken
// (form memberId, imToken, businessId, token), which keeps it for that member's offline push.
package com.tencent.imsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final String TAG = "TIMManager";
    /** Codes the stand-in reports for its own failures (no backend answer). */
    private static final int ERR_SDK_NOT_INITIALIZED = -1;
    private static final int ERR_NETWORK = -2;
    private static final int ERR_NO_SAVED_LOGIN = -3;
    private static final int ERR_NOT_LOGGED_IN = -4;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private SharedPreferences prefs;
    private volatile String loginUser;
    private volatile Thread pollThread;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The config is ignored and init always returns true; it only opens the preferences that keep
     * the last login, unlike the IM SDK, which sets itself up for the config's app id.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        prefs = context.getSharedPreferences("timsdk_standin", Context.MODE_PRIVATE);
        return true;
    }

    /** The identifier logged in, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (prefs == null) {
            post(callBack, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        send("im/login", "memberId=" + enc(identifier) + "&imToken=" + enc(userSig), callBack, () -> {
            prefs.edit().putString("user", identifier).putString("sig", userSig).apply();
            loginUser = identifier;
            startPolling(identifier, userSig);
        });
    }

    /** Logs in again with the credentials of the last successful login of this identifier. */
    public void autoLogin(String identifier, TIMCallBack callBack) {
        String sig = prefs == null ? null : prefs.getString("sig", null);
        if (sig == null || identifier == null || !identifier.equals(prefs.getString("user", null))) {
            post(callBack, prefs == null ? ERR_SDK_NOT_INITIALIZED : ERR_NO_SAVED_LOGIN, "no saved login");
            return;
        }
        login(identifier, sig, callBack);
    }

    public void logout(TIMCallBack callBack) {
        // Clearing pollThread ends the running poll loop at its next check, and no request goes to
        // the backend, unlike the IM SDK, whose logout also goes to its server.
        pollThread = null;
        loginUser = null;
        if (prefs != null) {
            prefs.edit().remove("user").remove("sig").apply();
        }
        post(callBack, 0, "");
    }

    /** Hands the vendor push token to the backend for the logged-in member (its offline push). */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callBack) {
        String user = loginUser;
        if (user == null) {
            post(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        send("im/pushToken", "memberId=" + enc(user) + "&imToken=" + enc(prefs.getString("sig", null))
                + "&businessId=" + token.getBussid() + "&token=" + enc(token.getToken()), callBack, () -> { });
    }

    /** Posts the form on a thread of its own; on code 0 runs onOk there; answers the callback on the main thread. */
    private void send(String path, String form, TIMCallBack callBack, Runnable onOk) {
        new Thread(() -> {
            int code;
            String message;
            try {
                JSONObject answer = new JSONObject(request("POST", path, form));
                code = answer.optInt("code", -1);
                message = answer.optString("message");
            } catch (Exception e) {
                // Any exception becomes ERR_NETWORK with the exception's text as the message,
                // including an unreachable host, a timeout or a body that is not JSON.
                code = ERR_NETWORK;
                message = String.valueOf(e);
            }
            if (code == 0) {
                onOk.run();
            }
            post(callBack, code, message);
        }, "TIMManager-" + path).start();
    }

    private void startPolling(String identifier, String userSig) {
        Thread thread = new Thread(() -> {
            String query = "im/poll?memberId=" + enc(identifier) + "&imToken=" + enc(userSig);
            // Each login starts a new thread and replaces pollThread, so an older loop stops here
            // once its current request and sleep are over.
            while (pollThread == Thread.currentThread()) {
                try {
                    JSONObject answer = new JSONObject(request("GET", query, null));
                    JSONArray data = answer.optJSONArray("data");
                    if (answer.optInt("code", -1) == 0 && data != null && data.length() > 0) {
                        List<TIMMessage> msgs = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            TIMTextElem elem = new TIMTextElem();
                            elem.setText(data.getJSONObject(i).optString("text"));
                            TIMMessage msg = new TIMMessage();
                            msg.addElement(elem);
                            msgs.add(msg);
                        }
                        // Each listener is called on the main thread and its boolean answer is
                        // ignored, unlike the IM SDK, where returning true keeps the messages from
                        // later listeners.
                        mainHandler.post(() -> {
                            for (TIMMessageListener listener : listeners) {
                                listener.onNewMessages(msgs);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w(TAG, "poll failed: " + e);
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "TIMManager-poll");
        thread.setDaemon(true);
        pollThread = thread;
        thread.start();
    }

    private void post(TIMCallBack callBack, int code, String message) {
        mainHandler.post(() -> {
            if (code == 0) {
                callBack.onSuccess();
            } else {
                callBack.onError(code, message == null ? "" : message);
            }
        });
    }

    private static String request(String method, String path, String form) throws IOException {
        String base = System.getProperty("cloudpc.api.url", "https://api.service.example/");
        HttpURLConnection conn = (HttpURLConnection) new URL(base.endsWith("/") ? base + path : base + "/" + path).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                byte[] buf = new byte[4096];
                for (int n; (n = stream.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
