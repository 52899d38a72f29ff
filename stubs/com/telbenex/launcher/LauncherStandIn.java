/*
 * Stand-in for the launcher app com.telbenex.launcher, another app on the device that this theme app
 * applies its theme to. It is not the launcher: under Robolectric it installs the launcher's package at
 * a chosen version code, exports its theme manager service, whose binder records the theme it was asked
 * to apply, and resolves the launcher's HOME and PersonalizationActivity intents.
 */
package com.telbenex.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;

import com.telbenex.launcher.theme.service.ThemeServiceBinder;

import org.robolectric.shadows.ShadowPackageManager;

public class LauncherStandIn extends Binder {
    public static final String PACKAGE = "com.telbenex.launcher";
    public static final String MANAGER_SERVICE_ACTION = "android.service.theme.ManagerService";

    /** What the launcher was last asked to apply: package name, theme key and channel. */
    public String appliedPackage;
    public String appliedThemeKey;
    public String appliedChannel;

    /** Installs the launcher at the version code; its service answers with the returned binder. */
    public static LauncherStandIn install(Application application, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        packageManager.installPackage(info);

        ComponentName service = new ComponentName(PACKAGE, PACKAGE + ".theme.ManagerService");
        packageManager.addServiceIfNotPresent(service);
        packageManager.addIntentFilterForService(service, new IntentFilter(MANAGER_SERVICE_ACTION));

        ComponentName home = new ComponentName(PACKAGE, PACKAGE + ".Launcher");
        packageManager.addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(home, homeFilter);
        packageManager.addActivityIfNotPresent(
                new ComponentName(PACKAGE, PACKAGE + ".wallpaper.PersonalizationActivity"));

        LauncherStandIn binder = new LauncherStandIn();
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MANAGER_SERVICE_ACTION).setPackage(PACKAGE), service, binder);
        return binder;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != ThemeServiceBinder.TRANSACTION_APPLY_THEME) {
            return false;
        }
        data.enforceInterface(ThemeServiceBinder.DESCRIPTOR);
        appliedPackage = data.readString();
        appliedThemeKey = data.readString();
        appliedChannel = data.readString();
        reply.writeNoException();
        reply.writeInt(1);
        return true;
    }
}
