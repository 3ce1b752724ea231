// Stand-in for vivo push (not served here): only the members this app calls.
package com.vivo.push;

import android.content.Context;
import android.util.Log;

public class PushClient {
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    /** This device has no vivo push service: nothing starts and no regId arrives. */
    public void initialize() {
        Log.i("PushClient", "no vivo push service on this device; no regId will arrive");
    }
}
