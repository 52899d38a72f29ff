package com.telbenex.launcher.theme.base.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shown while the launcher applies the theme.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
