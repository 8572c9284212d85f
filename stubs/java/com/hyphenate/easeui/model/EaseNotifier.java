// Stand-in for the EaseUI kit's EaseNotifier: only the members this app calls.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * Tells of a new message with a system notification (sender and text) that opens the app, but
 * only while none of the app's screens is in the foreground: an open screen shows it itself.
 */
public class EaseNotifier {

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "ease_messages";

    private final Context appContext;

    public EaseNotifier(Context appContext) {
        this.appContext = appContext;
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (EaseUI.getInstance().hasForegroundActivies()) {
            return;
        }
        String sender = message.getFrom();
        EaseUser user = EaseUserUtils.getUserInfo(sender);
        if (user != null && user.getNick() != null) {
            sender = user.getNick();
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(appContext);
        }
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(sender)
                .setContentText(EaseCommonUtils.getMessageDigest(message, appContext))
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
