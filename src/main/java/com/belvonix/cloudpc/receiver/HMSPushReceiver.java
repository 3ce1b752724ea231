/*
 * Receives HMS push callbacks; when a token arrives it is handed to PushManager as the
 * registration id, and only then is readiness signalled.
 */
package com.belvonix.cloudpc.receiver;

import android.content.Context;

import com.huawei.hms.support.api.push.PushReceiver;

public class HMSPushReceiver extends PushReceiver {

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        PushManager.getInstance().setRegId(token);
        // 通知注册完成
        PushManager.getInstance().notifyRegIdReady();
    }
}
