// Stand-in for Huawei HMSAgent (not served here): only the members this app calls.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
