package com.belvonix.cloudpc;

import android.app.Activity;
import android.content.Context;

import com.belvonix.cloudpc.utils.AppPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import standin.backend.Store;

/** What the job tests share: the stand-ins, a signed-in member, letting the app run. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Store store() {
        StandIns.start();
        return StandIns.backend.store();
    }

    /** Lets the app run (real time for the stand-ins, the main looper's clock), following opened screens. */
    public static Activity settle(Activity activity, long millis) throws Exception {
        return LaunchApp.settle(activity, millis);
    }

    /**
     * Signs the phone in at the backend stand-in with an SMS code and stores the session in the app's
     * preferences, as a log-in does. Returns the member.
     */
    public static Store.Member loggedIn(Context context, String phone) throws Exception {
        StandIns.returningUser(context);
        post("member/v1/getValidCode", "phone=" + phone + "&codeType=L");
        post("member/v1/registerOrLogin", "phone=" + phone + "&validCode=" + store().smsCode(phone));
        Store.Member m = store().member(phone);
        AppPreferences.INSTANCE.saveUserInfo(m.token, m.imToken, phone, String.valueOf(m.id),
                m.registerFrom, "", "", "", "", "N");
        return m;
    }

    /** A form post to the backend stand-in; the parsed envelope. */
    public static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandIns.backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
