// Stand-in for Huawei HMSAgent (not served here): only the members this app calls.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
