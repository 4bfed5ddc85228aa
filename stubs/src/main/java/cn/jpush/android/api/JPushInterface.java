/*
 * Stand-in for the JPush SDK's entry point (the push service needs the vendor's servers and an
 * app key): init and debug mode do nothing here; a local notification is posted, and removed, by
 * its id through Android's NotificationManager.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    private static final String CHANNEL = "jpush_local";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void addLocalNotification(Context context, JPushLocalNotification local) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // The notification is posted at once, and the broadcast time is only its displayed
        // timestamp; the JPush SDK instead shows a local notification when its broadcast time
        // comes.
        manager.notify((int) local.getNotificationId(), builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(local.getTitle()).setContentText(local.getContent())
                .setWhen(local.getBroadcastTime()).build());
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) notificationId);
    }
}
