package com.belvonix.cloudpc.receiver;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

/**
 * Meeting point of the vendor push token (set by the Huawei and Xiaomi receivers) and the logged-in
 * user (register, after the IM login). Once both are there, the token goes to the IM SDK for its offline push.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    /** Business id of the vendor push certificate in the IM console. */
    private static final long YOUR_IM_PUSH_BUSINESS_ID = 0L;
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
            TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(YOUR_IM_PUSH_BUSINESS_ID, regId), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.w(TAG, "offline push token not set: " + code + " " + desc);
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }
}
