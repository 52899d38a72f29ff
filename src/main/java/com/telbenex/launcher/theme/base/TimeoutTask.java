package com.telbenex.launcher.theme.base;

import java.util.TimerTask;

/**
 * Tells the activity that the launcher did not answer in time.
 */
class TimeoutTask extends TimerTask {
    private final ThemeBaseActivity activity;

    TimeoutTask(ThemeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(ThemeHandler.MSG_TIMEOUT);
    }
}
