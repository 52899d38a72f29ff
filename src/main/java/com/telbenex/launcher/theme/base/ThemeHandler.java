package com.telbenex.launcher.theme.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the timeout of an apply and the end of a launcher download to the main thread.
 */
class ThemeHandler extends Handler {
    static final int MSG_TIMEOUT = 1;
    static final int MSG_APK_LOADED = 2;

    private final ThemeBaseActivity activity;

    ThemeHandler(ThemeBaseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_TIMEOUT) {
            activity.dismissLoadingDialog();
            activity.resetDetail();
        } else if (msg.what == MSG_APK_LOADED) {
            ApkInstaller.install(activity);
        }
    }
}
