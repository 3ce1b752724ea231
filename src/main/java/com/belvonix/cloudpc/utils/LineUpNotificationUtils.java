/*
 * Posts the queue notifications for the cloud PC app: being idle, being taken offline, a PC being
 * assigned and a missed turn. Each notify method creates a NotificationHelper with its own integer
 * and a PendingIntent that opens MainActivity, then shows a multi-line notification. cancel
 * removes every notification the app has posted.
 */
package com.belvonix.cloudpc.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.view.base.MainActivity;

public class LineUpNotificationUtils extends ContextWrapper {
    private Context context;

    /**
     * The constructor needs BaseApplication.appComponent to have a top activity, because it reads
     * the NotificationManager through it.
     */
    public LineUpNotificationUtils(Context base) {
        super(base);
        this.context = base;
        String mConnectedId = getPackageName().concat("channel_line_up");
        String mConnectedName = getPackageName().concat("channel_name_line_up");
        NotificationManager nf = (NotificationManager) BaseApplication.
                appComponent.getTopActivity().getSystemService(NOTIFICATION_SERVICE);
    }


    /**
     * 取消全部通知信息
     */
    public void cancel() {
        // Any failure while cancelling is printed and ignored, so cancel never throws.
        try {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancelAll();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void notifyBeOffline() {
        // Each notify method passes a different integer here: 3, 4, 1 and 2.
        NotificationHelper nh = new NotificationHelper(context, 3);
        // All four methods share request code 0 and flags 0 with the same MainActivity intent, so
        // their PendingIntents match one another.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        nh.showMultiLineNotification(contentIntent, R.mipmap.ic_launcher,
                "您有一条新通知", "您已经离开云电脑一段时间了", "如果3分钟内不再返回云电脑，则将自动下机哦~", true, true, false);

    }

    public void notifyClientOffline() {
        NotificationHelper nh = new NotificationHelper(context, 4);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        nh.showMultiLineNotification(contentIntent, R.mipmap.ic_launcher,
                "您有一条新通知", "系统已自动为您下机", "由于长时间未在云电脑上进行操作，系统已自动为您下机.", true, true, false);

    }

    public void notifyAssigned() {
        NotificationHelper nh = new NotificationHelper(context, 1);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        nh.showMultiLineNotification(contentIntent, R.mipmap.ic_launcher,
                "您有一条新通知", "亲，您已分配云电脑成功", "还剩30秒来使用云电脑，未进入则取消排队哦", true, true, false);
    }

    public void notifyMissed() {
        NotificationHelper nh = new NotificationHelper(context, 2);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        nh.showMultiLineNotification(contentIntent, R.mipmap.ic_launcher,
                "您有一条新通知", "示例应用", "由于您未在线，所以您已经错过了当前排队", true, true, false);

    }

}
