/*
 * Robolectric tests of the apply path: a tap on the detail button reaches the launcher's manager
 * service, the service answers applyTheme, and the activity then either finishes toward the
 * launcher or resets the detail. Helpers such as open, installLauncher, click, waitFor and idle
 * come from ThemeTestCase. Other service answers are set up by registering a binder for the
 * manager service intent.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import com.telbenex.launcher.LauncherStandIn;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

public class ApplyThemeTest extends ThemeTestCase {

    @Test
    public void tapAppliesTheThemeAndGoesToTheLauncher() throws Exception {
        // The returned LauncherStandIn records in its fields the arguments of the apply call it
        // receives.
        LauncherStandIn launcher = installLauncher(60000);
        ThemeActivity activity = open();

        click(activity, R.id.theme_controll);
        waitFor(activity::isFinishing);

        assertEquals(activity.getPackageName(), launcher.appliedPackage);
        assertEquals("theme_base", launcher.appliedThemeKey);
        // The key and channel are the theme_id and channel string resources, read through
        // resolveThemeKey and resolveChannel.
        assertEquals("ibd_apk_default", launcher.appliedChannel);
        assertWentHome(activity);
    }

    @Test
    public void launcherThatDoesNotApplyResetsTheDetail() throws Exception {
        installLauncher(60000);
        // A plain Binder handles no transaction, so transact returns false and applyTheme gives
        // false, which takes the reset branch.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(LauncherStandIn.MANAGER_SERVICE_ACTION).setPackage(LauncherStandIn.PACKAGE),
                new ComponentName(LauncherStandIn.PACKAGE, "Old"), new Binder());
        ThemeActivity activity = open();

        click(activity, R.id.theme_controll);
        // The test takes the button losing its selected state as the sign that the detail was
        // reset.
        waitFor(() -> !activity.findViewById(R.id.theme_controll).isSelected());

        assertNull(activity.loadingDialog);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void timeoutWithoutAnswerResetsTheDetail() throws Exception {
        installLauncher(60000);
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(LauncherStandIn.MANAGER_SERVICE_ACTION).setPackage(LauncherStandIn.PACKAGE),
                new ComponentName(LauncherStandIn.PACKAGE, "Silent"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // asked tells the test that the call reached the service; answer holds the
                        // binder thread so no reply can arrive before the timeout runs.
                        asked.countDown();
                        try {
                            answer.await();
                        } catch (InterruptedException e) {
                        }
                        return false;
                    }
                });
        ThemeActivity activity = open();

        click(activity, R.id.theme_controll);
        waitFor(() -> asked.getCount() == 0);
        assertTrue(activity.loadingDialog.isShowing());
        // The real timer is cancelled and TimeoutTask is run directly, so the test does not wait
        // out the delay; idle then handles the posted MSG_TIMEOUT.
        activity.timer.cancel();
        new TimeoutTask(activity).run();
        idle();

        assertNull(activity.loadingDialog);
        assertFalse(activity.findViewById(R.id.theme_controll).isSelected());
        // Releases the blocked binder thread so it does not outlive the test.
        answer.countDown();
    }

    @Test
    public void tapBindsTheServiceFirstAndThenApplies() throws Exception {
        // The activity opens before the launcher is installed, so the tap comes first and the
        // apply must wait for the service to connect.
        ThemeActivity activity = open();
        LauncherStandIn launcher = installLauncher(60000);

        click(activity, R.id.theme_controll);
        waitFor(activity::isFinishing);

        assertEquals("theme_base", launcher.appliedThemeKey);
    }
}
