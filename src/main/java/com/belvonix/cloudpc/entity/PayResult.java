package com.belvonix.cloudpc.entity;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call; resultStatus "9000" is a paid order.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
