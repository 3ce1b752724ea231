package app.ui.support;

import com.belvonix.cloudpc.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * The x-sign header of LogInterceptor. The backend's own algorithm is not known, so this is a
 * plain stand-in that the stand-in server does not check: the lower-case hex MD5 of
 * "k1=v1&k2=v2&...&timestamp=T&nounce=N&key=SECRET", parameters in name order (the TreeMap's),
 * a null value as "", and "&key=SECRET" only when a secret is given.
 */
public class SignUtils {

    /**
     * @param params    the request's own parameters, without timestamp and nounce
     * @param encode    whether each value is URL-encoded (UTF-8) before it is joined
     * @param secret    a signing key; empty for none
     * @param timestamp the timestamp sent with the request
     * @param nonce     the nounce sent with the request
     */
    public static String sign(TreeMap<String, String> params, boolean encode, String secret, String timestamp, String nonce) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (encode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            text.append(entry.getKey()).append('=').append(value).append('&');
        }
        text.append("timestamp=").append(timestamp).append("&nounce=").append(nonce);
        if (secret != null && !secret.isEmpty()) {
            text.append("&key=").append(secret);
        }
        return AppUtils.md5(text.toString());
    }
}
