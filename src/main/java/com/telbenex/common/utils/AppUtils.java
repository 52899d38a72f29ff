/*
 * Answers package questions: whether a package is on the device, by asking the PackageManager for
 * its info, and which package the Play Store app has.
 */
package com.telbenex.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getPlayStorePackage() {
        return PLAY_STORE_PACKAGE;
    }
}
