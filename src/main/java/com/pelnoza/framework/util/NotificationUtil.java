/*
 * Posts a status-bar notification that opens a given Intent when tapped, built from a legacy
 * Notification passed through Notification.Builder.recoverBuilder to add the title, text and tap
 * action.
 */
package com.pelnoza.framework.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melretro.cstone.yicaisg.R;

public class NotificationUtil {
    private NotificationManager nm;
    private Context context;

    public NotificationUtil(Context context) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public void showNotification(String title, String desc, Intent toLaunch) {
        Notification notification = new Notification();
        notification.icon = R.drawable.ico;
        notification.tickerText = title;
        notification.defaults = Notification.DEFAULT_SOUND;
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, toLaunch, 0);
        notification = Notification.Builder.recoverBuilder(context, notification)
                .setContentTitle(title).setContentText(desc).setContentIntent(contentIntent).build();
        // The fixed id 2201 makes each call replace the previous notification.
        nm.notify(2201, notification);
    }
}
