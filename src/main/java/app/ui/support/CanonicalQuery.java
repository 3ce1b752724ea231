/*
 * Parses an ampersand-separated query string into a TreeMap so its keys sort in ascending order,
 * then rebuilds a canonical string with URL-encoded keys and URL-decoded values. getParam reads
 * single values from the same map.
 */
package app.ui.support;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 规定化请求参数
 *
 */
public class CanonicalQuery {
    private SortedMap<String, String> params = new TreeMap<String, String>();//有序的map，根据key升序排序

    public CanonicalQuery(String query) {
        parse(query);
    }

    private void parse(String query) {
        if (TextUtils.isEmpty(query))
            return;

        // A leading or doubled '&' yields an empty pair, which is stored as an empty key;
        // toCanonicalString skips such keys. A trailing '&' adds nothing, because split drops
        // trailing empty strings.
        String[] queryPairs = query.split("&");
        for (String queryPair : queryPairs) {
            // A pair without '=' is kept as a key with an empty value. Only the first '='
            // splits, so "a=b=c" gives key "a" and value "b=c".
            int index = queryPair.indexOf("=");
            if (index < 0) { params.put(queryPair, ""); continue; }
            // A repeated key overwrites the earlier value, so only its last occurrence survives.
            params.put(queryPair.substring(0, index), queryPair.substring(index + 1));
        }
    }

    public String toCanonicalString() {
        StringBuilder buffer = new StringBuilder(512);
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                String key = param.getKey();
                if (TextUtils.isEmpty(key)) continue;
                key = URLEncoder.encode(key, "UTF-8");
                // The separator goes before each written entry after the first, so skipped empty
                // keys leave no stray '&'.
                if (buffer.length() > 0) {
                    buffer.append("&");
                }
                String value = param.getValue();
                // Keys are encoded but values are decoded. For example, key 'a b' with value
                // 'x%20y' becomes 'a+b=x y'.
                if (!TextUtils.isEmpty(value)) {
                    value = URLDecoder.decode(value, "UTF-8");
                } else {
                    value = "";
                }
                buffer.append(key).append("=").append(value);
            }
            return buffer.toString();
        } catch (UnsupportedEncodingException e) {
            LogUtil.write("CanonicalQueryString", "Exception when toString,Encode does not support!");
            return "";
        }
    }

    public String getParam(String param) throws UnsupportedEncodingException {
        // The requested name is encoded before lookup, so it matches keys stored raw from the
        // query. A missing value comes back as null and an empty one as empty, without decoding.
        String s = params.get(URLEncoder.encode(param, "UTF-8"));
        return !TextUtils.isEmpty(s) ? URLDecoder.decode(s, "UTF-8") : s;
    }
}
