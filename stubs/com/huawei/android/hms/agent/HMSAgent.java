// Stand-in for Huawei HMSAgent (not served here): only the members this app calls.
// This device has no HMS core: connecting and asking for a token fail, and no token reaches PushReceiver.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {
    /** Result code of both calls here: HMS core is missing. */
    private static final int HMS_MISSING = 1;

    public static boolean init(Application app) {
        return app != null;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(HMS_MISSING);
    }

    public static class Push {

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(HMS_MISSING);
        }
    }
}
