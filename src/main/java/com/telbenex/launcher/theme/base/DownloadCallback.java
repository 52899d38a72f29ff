/*
 * Takes the result of DownloadTask on the main thread: it stops the apply timeout and the loading
 * dialog, then leaves for the launcher or resets the detail.
 */
package com.telbenex.launcher.theme.base;

/**
 * Takes the launcher's answer to applying the theme.
 */
class DownloadCallback {
    private final ThemeBaseActivity activity;

    DownloadCallback(ThemeBaseActivity activity) {
        this.activity = activity;
    }

    void onResult(boolean applied) {
        // Cancelling first keeps the timeout from resetting the detail after an answer has
        // arrived.
        activity.timer.cancel();
        activity.dismissLoadingDialog();
        if (applied) {
            activity.returnToLauncher();
            activity.finish();
        } else {
            activity.resetDetail();
        }
    }
}
