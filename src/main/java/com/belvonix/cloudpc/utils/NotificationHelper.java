/*
 * Posts notifications under one fixed id per instance, so each show call replaces the previous
 * notification from the same helper. The constructor gets the NotificationManager and a
 * Notification.Builder. On API 26 and up it registers a high-importance channel with lights and
 * vibration and rebuilds the builder on that channel. The show methods fill the shared builder
 * through buildNotification, then post either a plain notification or, on API 16 and up, a
 * big-text one.
 */
package com.belvonix.cloudpc.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

@SuppressLint("NewApi")
public class NotificationHelper {
    private Context context;
    // 定义通知消息服务
    private NotificationManager notificationManager;
    /**
     * Shared between buildNotification and the posting methods; it must be filled before build is
     * called on it.
     */
    private Notification.Builder builder;
    private Notification notification;
    /**
     * Id passed to notify; posting again with the same id updates the shown notification instead
     * of adding another.
     */
    private int notificationId;

    public NotificationHelper(Context context, int id)
    {
        notificationId = id;
        this.context = context;

        notificationManager = (NotificationManager)this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new Notification.Builder(this.context);

        if(Build.VERSION.SDK_INT >= 26)//大于等于26
        {
            // The platform accepts creating a channel that already exists with the same id and
            // keeps the user's settings for it, so each new helper can run this again.
            NotificationChannel channel_1 = new NotificationChannel("channel_1", "143", NotificationManager.IMPORTANCE_HIGH);
            channel_1.enableLights(true);
            channel_1.enableVibration(true);
            notificationManager.createNotificationChannel(channel_1);
            // Replaces the builder made without a channel, since on API 26 and up a notification
            // with no channel is not shown.
            builder = new Notification.Builder(this.context,"channel_1");
            builder.setCategory(Notification.CATEGORY_MESSAGE);
        }
    }


    public void showSimpleNotification(PendingIntent intent, int icon,
                                       String tickerText, String title, String text,
                                       boolean withPreference, boolean vibration,
                                       boolean light)
    {
        buildNotification(intent, icon, tickerText, title,
                text, withPreference, vibration, light);
        notifyNotification();
    }

    public void showMultiLineNotification(PendingIntent intent, int icon,
                                          String tickerText, String title, String text,
                                          boolean withPreference, boolean vibration,
                                          boolean light)
    {
        // BigTextStyle is unavailable below API 16, so the plain notification is posted instead
        // and a toast tells the user that multi-line display is not supported.
        if (Build.VERSION.SDK_INT < 16)
        {
            showSimpleNotification(intent, icon, tickerText, title, text, withPreference, vibration,
                    light);
            Toast.makeText(context,"您的手机低于Android 4.1.2，不支持多行通知显示！！",Toast.LENGTH_SHORT).show();
        }
        else
        {
            buildNotification(intent, icon, tickerText, title,
                    text, withPreference, vibration, light);
            // BigTextStyle wraps the filled builder and shows the full text when the notification
            // is expanded; the collapsed view keeps the one-line content text.
            notification = new Notification.BigTextStyle(builder).bigText(text).build();
            notificationManager.notify(notificationId, notification);
        }
    }

    private void notifyNotification()
    {
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }


    private void buildNotification(PendingIntent intent, int icon,
                                   String tickerText, String title,
                                   String text, boolean withPreference,
                                   boolean vibration, boolean defaultLight)
    {
        // Sound, vibration and lights are collected as bit flags. For example, withPreference and
        // vibration true with light false gives DEFAULT_SOUND | DEFAULT_VIBRATE = 1 | 2 = 3. On
        // API 26 and up the channel's own settings govern these instead.
        int defaults = 0;
        if (withPreference)
            defaults |= Notification.DEFAULT_SOUND;

        builder.setContentIntent(intent);
        builder.setSmallIcon(icon);
        builder.setTicker(tickerText);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setWhen(System.currentTimeMillis());
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setFullScreenIntent(intent,false);
        // 点击时，自动关闭
        builder.setAutoCancel(true);

        if (vibration)
            defaults |= Notification.DEFAULT_VIBRATE;

        if (defaultLight)
            defaults |= Notification.DEFAULT_LIGHTS;
        builder.setDefaults(defaults);
    }
}
