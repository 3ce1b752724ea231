package com.belvonix.cloudpc.service;

import android.content.Context;

import com.coloros.mcssdk.PushService;

import app.ui.support.PushCommandResult;
import app.ui.support.PushMessage;
import app.ui.support.PushNotification;

public class OppoMessageService extends PushService {

    @Override
    public void a(Context context, PushCommandResult msg) {
        super.a(context, msg);
    }

    @Override
    public void a(Context context, PushNotification msg) {
        super.a(context, msg);
        msg.getContent();
    }

    @Override
    public void a(Context context, PushMessage msg) {
        // Hands the parent the application context instead of the one received. The other two
        // overrides pass theirs through unchanged.
        super.a(context.getApplicationContext(), msg);
        msg.getContent();
    }
}
