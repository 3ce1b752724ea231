// Stand-in for UMeng common (com.umeng.umsdk:common is served, but its classes carry no stack map
// frames, so this JVM refuses to load them; it would also report to UMeng's servers): only the
// members this app calls. It keeps the settings and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static boolean logEnabled;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
