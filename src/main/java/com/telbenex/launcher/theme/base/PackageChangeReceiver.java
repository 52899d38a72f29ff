/*
 * On each broadcast, recomputes the launcher status and pushes it into the detail, where a change
 * to CanApply can auto-apply the theme, then refreshes the detail.
 */
package com.telbenex.launcher.theme.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the launcher being installed or removed.
 */
class PackageChangeReceiver extends BroadcastReceiver {
    private final ThemeBaseActivity activity;

    PackageChangeReceiver(ThemeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.themeDetail.setLauncherStatus(activity.getLauncherStatus());
        activity.refreshThemeDetail();
    }
}
