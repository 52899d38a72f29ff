/*
 * Schedules a repeating wake-up broadcast back to this receiver and, each time it arrives, posts a
 * notification that opens this app's own launch activity. The intent from getAlarmIntent is the
 * one to pass to schedule, since it names this class explicitly.
 */
package com.telbenex.launcher.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telbenex.launcher.theme.base.R;

/**
 * Reminds the user of the theme with a notification when its alarm goes off.
 */
public class ThemeAlarmReceiver extends BroadcastReceiver {
    /**
     * A fixed id, so each alarm replaces the previous reminder instead of stacking another one.
     */
    private static final int NOTIFICATION_ID = 1;

    public Intent getAlarmIntent(Context context) {
        return new Intent(context, ThemeAlarmReceiver.class);
    }

    public void schedule(Context context, Intent intent, long at, long interval) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this intent,
        // updating its extras, so scheduling again replaces the alarm rather than adding one.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads at as wall-clock milliseconds and wakes the device; interval is the
        // repeat period in milliseconds.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at, interval, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The tap opens the launch intent found above; setAutoCancel removes the notification once
        // it is tapped.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_apply_theme))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
