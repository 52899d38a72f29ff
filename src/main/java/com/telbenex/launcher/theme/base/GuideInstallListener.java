/*
 * Handles the install button of the guide dialog: it closes the dialog given to the constructor,
 * not the DialogInterface passed to onClick, and then asks the activity to get the launcher.
 */
package com.telbenex.launcher.theme.base;

import android.content.DialogInterface;

import com.telbenex.launcher.theme.base.view.ButtonDialog;

/**
 * The install button of the launcher guide dialog.
 */
class GuideInstallListener implements DialogInterface.OnClickListener {
    private final ThemeBaseActivity activity;
    private final ButtonDialog dialog;

    GuideInstallListener(ThemeBaseActivity activity, boolean uninstall, ButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
        activity.onInstall();
    }
}
