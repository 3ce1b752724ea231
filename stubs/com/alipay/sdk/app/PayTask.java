// Stand-in for the Alipay SDK's PayTask (the served SDK pays through the Alipay app or Alipay's own
// servers, neither of which can be reached here): only the member this app calls. Every payment is
// answered as cancelled by the user; nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
