/*
 * Keeps the activity's themeService field in step with the binding to the launcher's manager
 * service, and replays a waiting apply tap once the service connects. ensureBound does not bind;
 * it only records that a tap is waiting.
 */
package com.telbenex.launcher.theme.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telbenex.launcher.theme.service.ThemeServiceBinder;

/**
 * The connection to the launcher's theme manager service.
 */
class ManagerServiceConnection implements ServiceConnection {
    private final ThemeBaseActivity activity;
    private boolean applyPending = false;

    ManagerServiceConnection(ThemeBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Applies the theme once the service is connected.
     */
    void ensureBound() {
        applyPending = true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A null binder leaves themeService unchanged and keeps any waiting apply for a later
        // connection.
        if (service == null) {
            return;
        }
        activity.themeService = new ThemeServiceBinder(service);
        if (applyPending) {
            // Cleared before the click so the replayed tap, which runs through the same onClick
            // path, is not replayed again on the next connection.
            applyPending = false;
            activity.onClick(activity.findViewById(R.id.theme_controll));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.themeService = null;
    }
}
