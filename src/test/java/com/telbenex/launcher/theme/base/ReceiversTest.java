/*
 * Tests how ThemeActivity reacts to a broadcast and an alarm. A package-added broadcast for the
 * launcher's package switches the control to "Apply", and the theme is then applied through the
 * launcher's binder before the activity finishes. Opening the activity also schedules a daily
 * alarm aimed at ThemeAlarmReceiver, whose handler posts a notification that opens ThemeActivity.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telbenex.launcher.LauncherStandIn;
import com.telbenex.launcher.notify.ThemeAlarmReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class ReceiversTest extends ThemeTestCase {

    @Test
    public void installedLauncherTurnsTheWordAndAppliesTheTheme() throws Exception {
        ThemeActivity activity = open();
        // The launcher is installed only after the activity opens, so the activity can learn of it
        // only through the broadcast.
        LauncherStandIn launcher = installLauncher(60000);

        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + LauncherStandIn.PACKAGE)));
        idle();

        assertEquals("Apply", word(activity));
        // The finish is awaited by polling instead of a single idle call. Then appliedPackage,
        // which LauncherStandIn.onTransact reads from the apply transaction, must equal this app's
        // own package.
        waitFor(activity::isFinishing);
        assertEquals(activity.getPackageName(), launcher.appliedPackage);
    }

    @Test
    public void dailyAlarmPostsANotificationThatOpensTheTheme() {
        open();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // The alarm must repeat every INTERVAL_DAY, and the intent saved in its PendingIntent must
        // target ThemeAlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ThemeAlarmReceiver.class.getName(), alarmIntent.getComponent().getClassName());

        // The receiver is called directly with the saved intent instead of firing the alarm, so
        // the notification can come only from onReceive.
        new ThemeAlarmReceiver().onReceive(app(), alarmIntent);

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
