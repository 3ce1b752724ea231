/*
 * Extends the push SDK's service to receive three kinds of push message, command, app and
 * SPT-data, and passes each one to the base class; the SPT-data handler passes the application
 * context rather than the context it was given.
 */
package com.belvonix.cloudpc.service;

import android.content.Context;

import com.coloros.mcssdk.PushService;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class OppoMessageService extends PushService {

    @Override
    public void processMessage(Context context, CommandMessage msg) {
        super.processMessage(context, msg);
    }

    @Override
    public void processMessage(Context context, AppMessage msg) {
        super.processMessage(context, msg);
        msg.getContent();
    }

    @Override
    public void processMessage(Context context, SptDataMessage msg) {
        super.processMessage(context.getApplicationContext(), msg);
        msg.getContent();
    }
}
