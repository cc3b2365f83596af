/*
 * Turns a scheduled broadcast into a status-bar notification whose tap opens AppActivity, using
 * the intent's notification_id and message extras.
 */
package com.telvadex.mypet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id reads as 0. The id serves as both the pending-intent request code and the
        // notification id, so posting the same id again replaces the earlier notification.
        int id = intent.getIntExtra("notification_id", 0);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, new Intent(context, AppActivity.class), 0);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("message"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);
    }
}
