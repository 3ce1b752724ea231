package com.belvonix.cloudpc.injection.net;

import com.meituan.android.walle.f;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.common.PackageConfig;
import com.belvonix.cloudpc.utils.DeviceIdentifier;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.utils.NetworkUtils;
import com.belvonix.cloudpc.utils.ThreadToast;

import app.ui.support.SignUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.a0;
import okhttp3.c0;
import okhttp3.d0;
import okhttp3.r;
import okhttp3.u;
import okhttp3.v;
import okhttp3.w;

/**
 * Adds signing fields and headers to GET and POST requests. Requests with any other method go out
 * unchanged.
 */
public class LogInterceptor implements v {

    /**
     * Nonces are drawn from [0, Integer.MAX_VALUE), so they are never negative.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    private String location;

    @Override
    public c0 intercept(v.a chain) throws IOException {
        if (!NetworkUtils.isConnected(BaseApplication.Companion.getTopActivity())) {
            ThreadToast mToast = new ThreadToast(new WeakReference<>(BaseApplication.Companion.getCurrentApp()));
            mToast.showCenteredToast("无网络，请检查网络连接");
            return null;
        }
        a0 request = chain.request();

        StringBuffer bodyToString = new StringBuffer();
        String method = request.a_3();
        // Milliseconds since the epoch. The same timestamp and nonce go into both the signature
        // and the sent request, so neither may be regenerated between the two.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nounce = String.valueOf(NONCE_RANDOM.nextInt(Integer.MAX_VALUE));
        if ("GET".equals(method)) {
            u httpUrl = request.a();
            Set<String> names = httpUrl.a_8();
            // TreeMap orders parameters by name before signing. A repeated name keeps only its
            // last value.
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            for (int i = 0; i < names.size(); i++) {
                treeMap.put(httpUrl.a(i), httpUrl.b(i));
            }
            // timestamp and nounce are not in the signed map. They are passed to sign separately
            // and added to the URL only afterwards.
            String sign = SignUtils.sign(treeMap, false, "", timestamp, nounce);
            request = initGetRequest(chain, location, sign, httpUrl, timestamp, nounce);
        } else if ("POST".equals(method)) {
            if (request.a_7() instanceof r) {
                r formBody = (r) request.a_7();
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                for (int i = 0; i < formBody.a(); i++) {
                    // Values are decoded as UTF-8 before signing, so the signature covers the
                    // decoded text. A malformed percent sequence throws IllegalArgumentException.
                    String decode = URLDecoder.decode(formBody.b(i), "utf-8");
                    treeMap.put(formBody.a(i), decode);
                    bodyToString.append(formBody.a(i) + "=" + decode); //记录请求参数和参数值

                }
                String sign = SignUtils.sign(treeMap, false, "", timestamp, nounce);
                request = initPostRequest(chain, location, sign, formBody, timestamp, nounce);
            } else {
                // Non-form bodies get the headers with an empty x-sign and no timestamp or nonce.
                request = initRequest(chain, location, "");

            }
        }
        c0 response = chain.proceed(request);
        w mediaType = response.a_8().contentType();
        String content = response.a_8().string();
        com.blankj.utilcode.util.e_2.a(PackageConfig.INSTANCE.getApiPackage(), request.a());
        com.blankj.utilcode.util.e_2.a(PackageConfig.INSTANCE.getApiPackage(), content);
        c0.a responseBld = response.a_9();
        responseBld.a(d0.create(mediaType, content));
        return responseBld.a();
    }

    public static a0 initGetRequest(v.a chain, String location, String sign, u httpUrl, String timestamp, String nounce) {
        u.a builder = httpUrl.a_11();
        // The keys are sent exactly as written. Renaming "nounce" changes the parameter name on
        // the wire.
        builder.b("timestamp", timestamp);
        builder.b("nounce", nounce);
        httpUrl = builder.a_5();
        a0.a requestBld = chain.request().a_8();
        requestBld.a("x-access-token", AppPreferences.INSTANCE.getToken());
        requestBld.a("x-user-id", AppPreferences.INSTANCE.getMemberId());
        requestBld.a("x-merchant-id", "1");
        requestBld.a("x-app-id", "1001");
        requestBld.a("x-device-token", DeviceIdentifier.getDeviceId());
        requestBld.a("x-sign", sign);
        requestBld.a("x-platform", "A");
        requestBld.a("x-channel-code", f.a(BaseApplication.Companion.getTopActivity(), "wk"));
        requestBld.a("Connection", "close");
        requestBld.a("x-version", "1.1.4");
        requestBld.a(httpUrl);
        return requestBld.a_3();
    }

    public static a0 initPostRequest(v.a chain, String location, String sign, r formBody, String timestamp, String nounce) {
        r.a build = new r.a();
        for (int i = 0; i < formBody.a(); i++) {
            build.b(formBody.a(i), formBody.b(i));
        }
        build.b("timestamp", timestamp);
        build.b("nounce", nounce);
        formBody = build.a();
        a0.a requestBld = chain.request().a_8();
        requestBld.a("x-access-token", AppPreferences.INSTANCE.getToken());
        requestBld.a("x-user-id", AppPreferences.INSTANCE.getMemberId());
        requestBld.a("x-app-id", "1001");
        requestBld.a("x-merchant-id", "1");
        requestBld.a("x-device-token", DeviceIdentifier.getDeviceId());
        requestBld.a("x-platform", "A");
        requestBld.a("x-sign", sign);
        requestBld.a("x-channel-code", f.a(BaseApplication.Companion.getTopActivity(), "wk"));
        requestBld.a("Connection", "close");
        requestBld.a("x-version", "1.1.4");
        requestBld.b(formBody);
        return requestBld.a_3();
    }

    /**
     * Unlike the GET and form builders, this one adds no Connection header.
     */
    public static a0 initRequest(v.a chain, String location, String sign) {
        a0.a requestBld = chain.request().a_8();
        requestBld.a("x-access-token", AppPreferences.INSTANCE.getToken());
        requestBld.a("x-user-id", AppPreferences.INSTANCE.getMemberId());
        requestBld.a("x-merchant-id", "1");
        requestBld.a("x-app-id", "1001");
        requestBld.a("x-device-token", DeviceIdentifier.getDeviceId());
        requestBld.a("x-platform", "A");
        requestBld.a("x-channel-code", f.a(BaseApplication.Companion.getTopActivity(), "wk"));
        requestBld.a("x-sign", sign);
        requestBld.a("x-version", "1.1.4");
        return requestBld.a_3();
    }
}
