/*
 * Tests how ThemeActivity is left. Back first closes an open image preview; otherwise it shows a
 * QuitDialog. The dialog's negative button or the back key finishes the activity and starts the
 * launcher's home screen. Its positive button opens the launcher's PersonalizationActivity when
 * the launcher package is installed, and a theme-list web page when it is not. Opened with the
 * from_cml_theme extra, back skips the dialog and goes home at once.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telbenex.launcher.LauncherStandIn;
import com.telbenex.launcher.theme.base.view.QuitDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LeaveThemeTest extends ThemeTestCase {

    /**
     * Presses back and returns the dialog that appears, failing unless the latest dialog is a
     * QuitDialog that is showing; the dialog tests reach its buttons through this.
     */
    private static Dialog pressBackForQuitDialog(ThemeActivity activity) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QuitDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void previewShowsTheTappedImageUntilTappedOrBack() {
        ThemeActivity activity = open();
        ViewGroup container = activity.findViewById(R.id.container);
        // The second child (index 1) of the thumbnails group is tapped, so the preview must be
        // drawn from launcher_preview2.
        View secondThumbnail = ((ViewGroup) activity.findViewById(R.id.thumbnails)).getChildAt(1);

        secondThumbnail.performClick();
        // The container already holds one child, so the added preview sits at index 1, and
        // removing it brings the count back to 1.
        View preview = container.getChildAt(1);
        assertEquals(R.drawable.launcher_preview2,
                shadowOf(((PreviewImageView) preview).getDrawable()).getCreatedFromResId());
        preview.performClick();
        assertEquals(1, container.getChildCount());

        // The second round reopens the preview to check that back closes it without opening the
        // quit dialog or finishing the activity.
        secondThumbnail.performClick();
        activity.onBackPressed();
        assertEquals(1, container.getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backShowsTheQuitDialogWhoseNegativeButtonGoesHome() {
        ThemeActivity activity = open();

        Dialog dialog = pressBackForQuitDialog(activity);
        View header = dialog.findViewById(R.id.header_layout);
        // The header is 90% of the screen width and keeps a 300:120 shape with integer division;
        // on a 1080-pixel-wide display that gives width 972 and height 120 * 972 / 300 = 388.
        int width = (int) (0.9f * activity.getResources().getDisplayMetrics().widthPixels);
        assertEquals(width, header.getLayoutParams().width);
        assertEquals(120 * width / 300, header.getLayoutParams().height);
        dialog.findViewById(R.id.btn_negative).performClick();

        assertFalse(dialog.isShowing());
        assertWentHome(activity);
    }

    @Test
    public void backKeyOnTheQuitDialogGoesHome() {
        ThemeActivity activity = open();

        Dialog dialog = pressBackForQuitDialog(activity);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertFalse(dialog.isShowing());
        assertWentHome(activity);
    }

    @Test
    public void positiveButtonOpensPersonalizationOrTheThemeList() {
        // The launcher must be present for the positive button to go to PersonalizationActivity.
        installLauncher(60000);
        ThemeActivity withLauncher = open();
        pressBackForQuitDialog(withLauncher).findViewById(R.id.btn_positive).performClick();
        assertEquals("com.telbenex.launcher.wallpaper.PersonalizationActivity",
                shadowOf(withLauncher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(withLauncher.isFinishing());

        // Removing the launcher's package makes a freshly opened activity send the positive button
        // to the theme-list URL tagged f=themequit instead.
        shadowOf(app().getPackageManager()).deletePackage(LauncherStandIn.PACKAGE);
        ThemeActivity withoutLauncher = open();
        pressBackForQuitDialog(withoutLauncher).findViewById(R.id.btn_positive).performClick();
        assertEquals(Uri.parse("http://themes.example/themelist/?f=themequit"),
                shadowOf(withoutLauncher).getNextStartedActivity().getData());
        assertTrue(withoutLauncher.isFinishing());
    }

    @Test
    public void backFromTheLaunchersThemePageLeavesAtOnce() {
        // With from_cml_theme set to true, the activity is opened as if from the launcher's theme
        // page.
        ThemeActivity activity = open(new Intent(app(), ThemeActivity.class).putExtra("from_cml_theme", true));

        activity.onBackPressed();

        // A null latest dialog shows that no dialog was created in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertWentHome(activity);
    }
}
