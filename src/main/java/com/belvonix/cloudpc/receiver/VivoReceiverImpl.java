/*
 * Subscribes to vivo push callbacks but handles neither clicked notifications nor the registration
 * id, since both overrides are empty.
 */
package com.belvonix.cloudpc.receiver;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoReceiverImpl extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage notificationMessage) {
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
    }
}
