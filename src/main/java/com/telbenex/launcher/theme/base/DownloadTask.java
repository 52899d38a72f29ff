/*
 * Calls the theme service's applyTheme on a background thread, because a binder call can block,
 * and passes the result to DownloadCallback in onPostExecute on the main thread. The service is
 * read from the activity when the task runs, not when it is built.
 */
package com.telbenex.launcher.theme.base;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.telbenex.launcher.theme.service.ThemeServiceBinder;

/**
 * Asks the launcher's theme service to apply this theme, off the main thread.
 */
class DownloadTask extends AsyncTask<Void, Void, Boolean> {
    private final ThemeBaseActivity activity;
    private final String channel;
    private final DownloadCallback callback;

    DownloadTask(ThemeBaseActivity activity, String channel, DownloadCallback callback) {
        this.activity = activity;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ThemeServiceBinder service = activity.themeService;
        try {
            // A null service, a false reply or a RemoteException all give false, so the callback
            // resets the detail instead of leaving.
            return service != null
                    && service.applyTheme(activity.getPackageName(), ThemeBaseActivity.getThemeKey(), channel);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean applied) {
        callback.onResult(applied);
    }
}
