package com.telbenex.launcher.theme.base;

/**
 * The state of the launcher that applies this theme.
 */
public enum LauncherStatus {
    UnInstall, NeedUpdate, BigThemeNeedUpdate, CanApply
}
