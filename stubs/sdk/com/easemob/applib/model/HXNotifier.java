// Stand-in for the Easemob chat-UI library's new-message notifier: keeps the chat screens in the foreground and, when none is, shows a new message in the status bar.
package com.easemob.applib.model;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class HXNotifier {

    private static final String CHANNEL_ID = "chat_messages";
    private static final int NOTIFICATION_ID = 341;

    private static HXNotifier instance;

    private final List<Activity> foregroundActivities = new ArrayList<Activity>();
    private Context appContext;

    public static synchronized HXNotifier getInstance() {
        if (instance == null) {
            instance = new HXNotifier();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        foregroundActivities.remove(activity);
        foregroundActivities.add(0, activity);
        if (appContext == null) {
            init(activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        foregroundActivities.remove(activity);
    }

    /** A screen of the app in the foreground shows the message itself; otherwise it goes to the status bar. */
    public void onNewMsg(EMMessage message) {
        Context context;
        synchronized (this) {
            // A message that comes while a chat screen is in the foreground is dropped here
            // without sound or vibration, and no notification setting is checked, unlike the
            // Easemob library's notifier, which plays a tone and honours its settings.
            if (message == null || !foregroundActivities.isEmpty() || appContext == null) {
                return;
            }
            context = appContext;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        builder.setSmallIcon(icon)
                .setContentTitle(message.getFrom())
                .setContentText(message.getText())
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
