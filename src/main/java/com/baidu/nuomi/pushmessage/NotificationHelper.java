/*
 * Shows a system notification for a push message and builds the intent that opens HomeTabActivity
 * when it is tapped. showNotification applies the night rule, gives each notification its own id
 * and PendingIntent, then adds sound and vibration defaults as the caller's flags say.
 */
package com.baidu.nuomi.pushmessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.nuomi.sale.HomeTabActivity;

import java.util.Calendar;

public class NotificationHelper {

    public static void showNotification(Context context, String title, String content, String type, int needHandle,
            boolean isPlayVoice, boolean isVibration, boolean forbidNight) {
        // When night silence is on, only notify between 8:00 and 22:59
        if (forbidNight) {
            Calendar c = Calendar.getInstance();
            int currentHour = c.get(Calendar.HOUR_OF_DAY);
            if (currentHour < 8 || currentHour > 22) {
                return;
            }
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Long.hashCode folds the two halves of the millisecond time into an int, so notifications
        // posted at different moments get different ids and do not replace each other.
        int notificationId = Long.valueOf(System.currentTimeMillis()).hashCode();
        // Using the id as request code keeps each PendingIntent separate, since intents that
        // differ only in extras would otherwise match; FLAG_CANCEL_CURRENT replaces any matching
        // one with these extras.
        PendingIntent intent = PendingIntent.getActivity(context, notificationId, buildIntent(context, type, title,
                needHandle), PendingIntent.FLAG_CANCEL_CURRENT);

        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(content).setContentIntent(intent);

        Notification notify = builder.getNotification();
        if (isPlayVoice) {
            notify.defaults |= Notification.DEFAULT_SOUND;
        }
        if (isVibration) {
            notify.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // The notification is removed once the user taps it.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;

        nm.notify(notificationId, notify);
    }

    static Intent buildIntent(Context context, String type, String title, int needHandle) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(context, HomeTabActivity.class);
        intent.setComponent(cn);
        // Starts the activity in a fresh task, clearing any existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setData(Uri.parse("btm://notification"));

        intent.putExtra("type", type);
        intent.putExtra("needhandle", needHandle);
        intent.putExtra("title", title);
        return intent;
    }

}
