/*
 * Handles MiPush registration results. It logs the command, its first argument, the result code
 * and the reason, and records the argument as the registration id only for a successful register
 * command. It then always passes the id to PushManager and signals that the id is ready.
 */
package com.belvonix.cloudpc.receiver;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MPushReceiver extends PushMessageReceiver {
    private static final String TAG = "MPushReceiver";
    private String mRegId;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg = null;
        if (arguments != null && arguments.size() > 0) {
            cmdArg = arguments.get(0);
        }

        Log.d(TAG, "cmd: " + command +  " | arg: " + cmdArg + " | result: " + message.getResultCode() +  " | reason: " + message.getReason());

        if ("register".equals(command) && message.getResultCode() == 0L) {
            mRegId = cmdArg;
        }
        Log.d(TAG, "regId: " + mRegId);
        // Runs even when registration failed, passing the value kept earlier, which is null unless
        // a prior success on this instance set it.
        PushManager.getInstance().setRegId(mRegId);
        // 通知注册完成
        PushManager.getInstance().notifyRegIdReady();
    }
}
