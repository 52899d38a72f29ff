package com.cm.config;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telbenex.common.utils.PathUtils;

/**
 * The theme's settings, one per process, over the default SharedPreferences.
 */
public class ThemeSettings {
    private static final String PREF_INSTALL_DIALOG_SHOWN = "pref_install_dialog_shown";

    private static ThemeSettings instance = null;

    private final Context context;

    private ThemeSettings(Context context) {
        this.context = context;
    }

    public static synchronized ThemeSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeSettings(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A big theme ships a contacts or lock screen preview and needs a newer launcher.
     */
    public boolean isBigThemeEnabled() {
        return PathUtils.getResourceId(context, "contacts_preview", "drawable") > 0
                || PathUtils.getResourceId(context, "lockscreen_new_preview", "drawable") > 0;
    }

    public void setInstallDialogShown(boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_INSTALL_DIALOG_SHOWN, shown).apply();
    }
}
