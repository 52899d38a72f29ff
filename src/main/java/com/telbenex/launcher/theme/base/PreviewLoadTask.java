/*
 * Runs on a worker thread: downloads url into the APK file and, unless cancelled meanwhile, posts
 * MSG_APK_LOADED so ThemeHandler opens the installer on the main thread.
 */
package com.telbenex.launcher.theme.base;

/**
 * Downloads the launcher APK and tells the activity when it has arrived.
 */
class PreviewLoadTask implements Runnable {
    private final ThemeBaseActivity activity;
    private final String url;
    /**
     * Volatile because cancel is called from a thread other than the one that runs run.
     */
    private volatile boolean cancelled = false;

    PreviewLoadTask(ThemeBaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // Cancellation is checked only after the download, so it stops the installer from opening
        // but not the transfer.
        if (ThemeBaseActivity.downloadFile(url, ApkInstaller.getApkFile(activity)) && !cancelled) {
            activity.handler.sendEmptyMessage(ThemeHandler.MSG_APK_LOADED);
        }
    }
}
