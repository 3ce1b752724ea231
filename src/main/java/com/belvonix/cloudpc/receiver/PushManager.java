package com.belvonix.cloudpc.receiver;

import android.util.Log;

/**
 * Meeting point of the vendor push token (set by the Huawei and Xiaomi receivers) and the logged-in
 * user (register, after the IM login). The token is taken up once both are there.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private String regId;
    private boolean registered;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register() {
        registered = true;
        notifyRegIdReady();
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void notifyRegIdReady() {
        if (registered && regId != null) {
            Log.i(TAG, "vendor push token for offline messages: " + regId);
        }
    }
}
