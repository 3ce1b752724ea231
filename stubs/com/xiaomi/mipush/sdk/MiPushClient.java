// Stand-in for Xiaomi MiPush (not served here): only the members this app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    /** This device has no MiPush service: the request goes nowhere and no register result arrives. */
    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "no MiPush service on this device; no regId will arrive");
    }
}
