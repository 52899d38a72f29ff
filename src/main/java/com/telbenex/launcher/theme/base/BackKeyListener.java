/*
 * Only the back key is handled on the quit dialog: it reports the click, closes the dialog, goes
 * to the home screen and finishes the activity.
 */
package com.telbenex.launcher.theme.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the quit dialog leaves the theme.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    private final ThemeBaseActivity activity;

    BackKeyListener(ThemeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Other keys return false so the dialog's default key handling still runs.
            return false;
        }
        activity.reportBackClick(activity.isLauncherInstalled() ? "1" : "2", "2");
        // The dialog is dismissed before the activity finishes so its window does not outlive the
        // activity.
        dialog.dismiss();
        activity.returnToHome();
        activity.finish();
        return true;
    }
}
