package com.telbenex.common.utils;

import android.content.Context;

import java.io.File;

public final class PathUtils {

    /**
     * @return the id of the named resource of this package, 0 when absent
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The folder of downloaded files, where the system installer can read them too.
     */
    public static File getPreviewDir(Context context) {
        return context.getExternalFilesDir("preview");
    }
}
