package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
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
    public void opensWithoutLauncher() {
        ThemeActivity activity = open();

        assertEquals("Install launcher", word(activity));
        assertNull(activity.themeService);
    }

    @Test
    public void logsTheOpenRecord() {
        open();

        assertTrue(ShadowLog.getLogsForTag("StatsReporter").stream().anyMatch(item -> item.msg.equals(
                "beautify_theme_open active=true action=1 inlet=2 cmlinstalled=0 lockerinstalled=0"
                        + " context=1 hdinstalled=0 bigtheme=3")));
    }
}
