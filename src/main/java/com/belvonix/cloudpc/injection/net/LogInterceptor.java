/*
 * Intercepts each OkHttp call: it fails at once with an IOException when the device is offline,
 * signs the request and adds the app's identity headers, then logs the URL and the response body.
 * For GET the query parameters, and for form POSTs the decoded form fields, are sorted by name and
 * passed to SignUtils.sign with a fresh timestamp and nonce. The same two values are then appended
 * to the query or form, so the server receives what was signed. Other POST bodies get the headers
 * with an empty signature, and other methods pass through unchanged. Reading the response body
 * consumes it, so a copy of the content is put back before returning.
 */
package com.belvonix.cloudpc.injection.net;

import com.meituan.android.walle.WalleChannelReader;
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
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {

    /**
     * One SecureRandom shared by all requests; its nextInt results supply the nonce.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    private String location;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Checked before the request is touched, so an offline call never reaches the network or
        // the signing code.
        if (!NetworkUtils.isConnected(BaseApplication.Companion.getCurrentApp())) {
            ThreadToast mToast = new ThreadToast(new WeakReference<>(BaseApplication.Companion.getCurrentApp()));
            mToast.showCenteredToast("无网络，请检查网络连接");
            // OkHttp takes no null response: the call ends with this IOException instead.
            throw new IOException("no network");
        }
        Request request = chain.request();

        StringBuffer bodyToString = new StringBuffer();
        String method = request.method();
        // Milliseconds since the epoch. Together with the nonce it goes into both the signature
        // and the request, so both uses must take the values made here.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // A value from 0 to Integer.MAX_VALUE - 1, sent as decimal text.
        String nounce = String.valueOf(NONCE_RANDOM.nextInt(Integer.MAX_VALUE));
        if ("GET".equals(method)) {
            HttpUrl httpUrl = request.url();
            // TreeMap sorts by name, so the signature does not depend on the parameter order in
            // the URL; a name that appears twice keeps only its last value.
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            for (int i = 0; i < httpUrl.querySize(); i++) {
                treeMap.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
            }
            String sign = SignUtils.sign(treeMap, false, "", timestamp, nounce);
            request = initGetRequest(chain, location, sign, httpUrl, timestamp, nounce);
        } else if ("POST".equals(method)) {
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                for (int i = 0; i < formBody.size(); i++) {
                    // Values are signed URL-decoded, while initPostRequest copies the encoded form
                    // unchanged; for example, an encoded "a%20b" is signed as "a b".
                    String decode = URLDecoder.decode(formBody.encodedValue(i), "utf-8");
                    treeMap.put(formBody.name(i), decode);
                    bodyToString.append(formBody.name(i) + "=" + decode); //记录请求参数和参数值

                }
                String sign = SignUtils.sign(treeMap, false, "", timestamp, nounce);
                request = initPostRequest(chain, location, sign, formBody, timestamp, nounce);
            } else {
                // Non-form POST: headers are added with an empty x-sign, and no timestamp or
                // nonce.
                request = initRequest(chain, location, "");

            }
        }
        Response response = chain.proceed(request);
        MediaType mediaType = response.body().contentType();
        // string() reads the whole body into memory and closes it, so the body is rebuilt from
        // content below for later readers.
        String content = response.body().string();
        com.blankj.utilcode.util.LogUtils.dTag(PackageConfig.INSTANCE.getApiPackage(), request.url());
        com.blankj.utilcode.util.LogUtils.dTag(PackageConfig.INSTANCE.getApiPackage(), content);
        Response.Builder responseBld = response.newBuilder();
        responseBld.body(ResponseBody.create(mediaType, content));
        return responseBld.build();
    }

    /**
     * Builds from chain.request() and appends timestamp and nonce as query parameters after the
     * ones that were signed.
     */
    public static Request initGetRequest(Interceptor.Chain chain, String location, String sign, HttpUrl httpUrl, String timestamp, String nounce) {
        HttpUrl.Builder builder = httpUrl.newBuilder();
        builder.addQueryParameter("timestamp", timestamp);
        builder.addQueryParameter("nounce", nounce);
        httpUrl = builder.build();
        Request.Builder requestBld = chain.request().newBuilder();
        // addHeader appends: a header of the same name already on the request stays, and this one
        // is added beside it.
        requestBld.addHeader("x-access-token", AppPreferences.INSTANCE.getToken());
        requestBld.addHeader("x-user-id", AppPreferences.INSTANCE.getMemberId());
        requestBld.addHeader("x-merchant-id", "1");
        requestBld.addHeader("x-app-id", "1001");
        requestBld.addHeader("x-device-token", DeviceIdentifier.getDeviceId());
        requestBld.addHeader("x-sign", sign);
        requestBld.addHeader("x-platform", "A");
        // Walle reads the channel stored in the installed package; "wk" is used when none is
        // found.
        requestBld.addHeader("x-channel-code", WalleChannelReader.getChannel(BaseApplication.Companion.getCurrentApp(), "wk"));
        requestBld.addHeader("Connection", "close");
        requestBld.addHeader("x-version", "1.1.4");
        requestBld.url(httpUrl);
        return requestBld.build();
    }

    /**
     * Copies each field with its encoded name and value so the original fields keep their bytes,
     * then appends timestamp and nonce; post replaces the original body.
     */
    public static Request initPostRequest(Interceptor.Chain chain, String location, String sign, FormBody formBody, String timestamp, String nounce) {
        FormBody.Builder build = new FormBody.Builder();
        for (int i = 0; i < formBody.size(); i++) {
            build.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
        }
        build.addEncoded("timestamp", timestamp);
        build.addEncoded("nounce", nounce);
        formBody = build.build();
        Request.Builder requestBld = chain.request().newBuilder();
        requestBld.addHeader("x-access-token", AppPreferences.INSTANCE.getToken());
        requestBld.addHeader("x-user-id", AppPreferences.INSTANCE.getMemberId());
        requestBld.addHeader("x-app-id", "1001");
        requestBld.addHeader("x-merchant-id", "1");
        requestBld.addHeader("x-device-token", DeviceIdentifier.getDeviceId());
        requestBld.addHeader("x-platform", "A");
        requestBld.addHeader("x-sign", sign);
        requestBld.addHeader("x-channel-code", WalleChannelReader.getChannel(BaseApplication.Companion.getCurrentApp(), "wk"));
        requestBld.addHeader("Connection", "close");
        requestBld.addHeader("x-version", "1.1.4");
        requestBld.post(formBody);
        return requestBld.build();
    }

    /**
     * Same identity headers, but without Connection: close and without timestamp or nonce, and
     * with the sign given by the caller.
     */
    public static Request initRequest(Interceptor.Chain chain, String location, String sign) {
        Request.Builder requestBld = chain.request().newBuilder();
        requestBld.addHeader("x-access-token", AppPreferences.INSTANCE.getToken());
        requestBld.addHeader("x-user-id", AppPreferences.INSTANCE.getMemberId());
        requestBld.addHeader("x-merchant-id", "1");
        requestBld.addHeader("x-app-id", "1001");
        requestBld.addHeader("x-device-token", DeviceIdentifier.getDeviceId());
        requestBld.addHeader("x-platform", "A");
        requestBld.addHeader("x-channel-code", WalleChannelReader.getChannel(BaseApplication.Companion.getCurrentApp(), "wk"));
        requestBld.addHeader("x-sign", sign);
        requestBld.addHeader("x-version", "1.1.4");
        return requestBld.build();
    }
}
