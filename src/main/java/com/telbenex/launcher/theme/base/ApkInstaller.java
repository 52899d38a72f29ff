/*
 * Hands the launcher APK that a download leaves in the preview folder to the system package
 * installer. getApkFile names one fixed file, the launcher package name plus ".apk", so every
 * caller finds the same path.
 */
package com.telbenex.launcher.theme.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telbenex.common.utils.PathUtils;

import java.io.File;

/**
 * Opens the system installer on the downloaded launcher APK.
 */
final class ApkInstaller {

    static File getApkFile(Context context) {
        return new File(PathUtils.getPreviewDir(context), ThemeBaseActivity.LAUNCHER_PACKAGE + ".apk");
    }

    static boolean install(Context context) {
        File apk = getApkFile(context);
        // With no file there is nothing to install, and false tells the caller that no installer
        // was opened.
        if (!apk.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed when context is not an activity, as with an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
