package com.telbenex.launcher.theme.base.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Lets the user pick the app to share the theme with.
 */
public class ShareDialog {
    private final Intent intent;
    private final String title;

    public ShareDialog(Context context, Intent intent, String title) {
        this.intent = intent;
        this.title = title;
    }

    public void show(Activity activity) {
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
