/*
 * Shared helpers for the ThemeActivity tests under Robolectric. They reach the application,
 * install the launcher package through LauncherStandIn, open the activity through a full lifecycle
 * setup while draining the main looper, and read or assert the results. The helpers keep no state
 * of their own; installed packages, bound services and shadows live in Robolectric's environment
 * for the current test.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telbenex.launcher.LauncherStandIn;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Opens ThemeActivity as the launcher app would, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class ThemeTestCase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static LauncherStandIn installLauncher(int versionCode) {
        return LauncherStandIn.install(app(), versionCode);
    }

    static ThemeActivity open(Intent intent) {
        // setup() runs create, start and resume and makes the activity visible; idle then runs
        // work posted to the main looper during those steps, so callers see the settled screen.
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static ThemeActivity open() {
        return open(new Intent(app(), ThemeActivity.class));
    }

    static void idle() {
        // Runs the tasks on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The activity finished and started the launcher's home screen. */
    static void assertWentHome(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked only once per test.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(LauncherStandIn.PACKAGE, home.getPackage());
        assertTrue(activity.isFinishing());
    }

    static String word(Activity activity) {
        // Reads the label of the theme_controll view, which the tests expect to be "Apply" or
        // "Install launcher".
        return ((TextView) activity.findViewById(R.id.theme_controll)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds in 10 ms steps, idling the looper each time; a condition
        // still false at the deadline fails the final assert instead of hanging the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
