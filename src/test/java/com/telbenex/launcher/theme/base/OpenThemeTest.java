/*
 * Tests what ThemeActivity shows and binds when opened. With the launcher installed, it lists
 * three thumbnails, labels the control "Apply" and holds a themeService. Without the launcher, the
 * label reads "Install launcher" and themeService stays null. The tests also check that destroying
 * the activity unbinds the launcher's service connection, and that opening logs an exact record
 * under the StatsReporter tag.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.view.ViewGroup;

import com.telbenex.launcher.LauncherStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class OpenThemeTest extends ThemeTestCase {

    @Test
    public void opensWithThumbnailsAndBindsTheLauncher() {
        installLauncher(60000);
        ThemeActivity activity = open();

        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.thumbnails)).getChildCount());
        assertEquals("Apply", word(activity));
        assertNotNull(activity.themeService);
    }

    @Test
    public void leavingUnbindsTheLauncherServiceThatHasDisconnected() {
        installLauncher(60000);
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        // The first bound connection is the activity's; it hears of a disconnect before destroy,
        // so unbinding must still happen once the service is gone.
        ServiceConnection connection = shadowOf(app()).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(new ComponentName(LauncherStandIn.PACKAGE, "Restarted"));

        controller.destroy();

        assertTrue(shadowOf(app()).getUnboundServiceConnections().contains(connection));
    }

    @Test
    public void opensWithoutLauncher() {
        ThemeActivity activity = open();

        assertEquals("Install launcher", word(activity));
        assertNull(activity.themeService);
    }

    @Test
    public void logsTheOpenRecord() {
        // The whole message text is compared, so any change to the record's fields, values or
        // order fails this test.
        open();

        assertTrue(ShadowLog.getLogsForTag("StatsReporter").stream().anyMatch(item -> item.msg.equals(
                "beautify_theme_open active=true action=1 inlet=2 cmlinstalled=0 lockerinstalled=0"
                        + " context=1 hdinstalled=0 bigtheme=3")));
    }
}
