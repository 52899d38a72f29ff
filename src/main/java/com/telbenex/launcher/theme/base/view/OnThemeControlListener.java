package com.telbenex.launcher.theme.base.view;

/**
 * Asked to get or update the launcher.
 */
public interface OnThemeControlListener {
    void onInstall();
}
