package com.belvonix.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.injection.net.LogInterceptor;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.view.activity.account.LoginActivity;
import com.belvonix.cloudpc.view.base.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules every request goes through: HttpApiWrapper's result codes and LogInterceptor's additions. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {
    private Context context;
    private Activity main;

    @BeforeClass
    public static void hosts() {
        // StandIns.start returns at once after its first call, so the hosts start only once per
        // JVM even though every test class calls it.
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Marks the protocol as already accepted, so the protocol dialog is not shown over
        // MainActivity.
        StandIns.returningUser(context);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle(main, 300);
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void code2009ClearsTheSessionAndOpensLoginAfterTwoSeconds() throws Exception {
        TestSupport.loggedIn(context, "13800002009");
        // A non-empty token lets the test see it reset to an empty string.
        AppPreferences.INSTANCE.setToken("stale-token");

        BaseApplication.appComponent.httpApi().getAccountInfo().subscribe(r -> { }, e -> { });
        TestSupport.settle(main, 1000);

        assertEquals("", AppPreferences.INSTANCE.getToken());
        assertEquals("", AppPreferences.INSTANCE.getPhone());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // The second settle, 2000 ms later, returns LoginActivity, so the login screen opens only
        // after the toast and the delay, and MainActivity is not finished.
        assertEquals(LoginActivity.class, TestSupport.settle(main, 2000).getClass());
        assertFalse(main.isFinishing());
    }

    @Test
    public void code4002IsSilentOtherCodesAreToasted() throws Exception {
        TestSupport.loggedIn(context, "13800004002");
        Map<String, String> params = new HashMap<>();
        params.put("configId", "2");
        params.put("dotType", "N");
        // The code check runs inside onNext, so a 4002 reply must reach the caller as a result
        // rather than as an error.
        BaseApplication.appComponent.httpApi().pcConnect(params).subscribe(r -> assertEquals(4002, r.getCode()), e -> { });
        TestSupport.settle(main, 800);
        assertEquals(0, ShadowToast.shownToastCount());

        // With dotType F the reply carries a different code, and its message is toasted; the token
        // survives, so only 2009 ends the session.
        params.put("dotType", "F");
        BaseApplication.appComponent.httpApi().pcConnect(params).subscribe(r -> { }, e -> { });
        TestSupport.settle(main, 800);
        assertEquals("配置类型不符", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.INSTANCE.getToken().isEmpty());
    }

    @Test
    public void logInterceptorSignsAndAddsTheHeaders() throws Exception {
        TestSupport.loggedIn(context, "13800000001");
        AtomicReference<String> query = new AtomicReference<>();
        AtomicReference<String> body = new AtomicReference<>();
        Map<String, String> headers = new HashMap<>();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            query.set(ex.getRequestURI().getRawQuery());
            // The \A delimiter makes the whole body a single token; an empty body leaves no token,
            // so an empty string is stored.
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            body.set(in.hasNext() ? in.next() : "");
            // Names are lowercased so lookups don't depend on how HttpServer capitalises them;
            // only each header's first value is kept.
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            byte[] ok = "{\"code\":0}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LogInterceptor()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
            client.newCall(new Request.Builder().url(url + "?a=1").build()).execute().close();
            // The interceptor appends timestamp and nounce after the query already there; the
            // message argument shows the actual query if the match fails.
            assertTrue(query.get(), query.get().matches("a=1&timestamp=\\d+&nounce=\\d+"));
            assertEquals(AppPreferences.INSTANCE.getToken(), headers.get("x-access-token"));
            assertEquals(AppPreferences.INSTANCE.getMemberId(), headers.get("x-user-id"));
            assertEquals("1", headers.get("x-merchant-id"));
            assertEquals("1001", headers.get("x-app-id"));
            assertEquals("A", headers.get("x-platform"));
            assertEquals("wk", headers.get("x-channel-code"));
            // Both signature-style headers must be exactly 32 lowercase hex digits.
            assertTrue(headers.get("x-sign").matches("[0-9a-f]{32}"));
            assertTrue(headers.get("x-device-token").matches("[0-9a-f]{32}"));

            client.newCall(new Request.Builder().url(url)
                    .post(new FormBody.Builder().add("b", "2").build()).build()).execute().close();
            // For a form POST the same two parameters are appended to the body instead of the
            // query.
            assertTrue(body.get(), body.get().matches("b=2&timestamp=\\d+&nounce=\\d+"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
