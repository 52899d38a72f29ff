/*
 * Closes the full-screen preview on any tap by asking the activity to remove it; the tapped view
 * is ignored.
 */
package com.telbenex.launcher.theme.base;

import android.view.View;

/**
 * A tap on the preview closes it.
 */
class PreviewClickListener implements View.OnClickListener {
    private final ThemeBaseActivity activity;

    PreviewClickListener(ThemeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removePreviewView();
    }
}
