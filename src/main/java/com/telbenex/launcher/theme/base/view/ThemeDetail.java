/*
 * Keeps the last launcher status and shows it as the button's text: apply for CanApply, install
 * for UnInstall, update otherwise. Status goes in through setLauncherStatus, which clicks the
 * button itself when auto-apply is on, so a launcher that just became usable applies the theme
 * without a tap. The button and the thumbnails share one listener.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telbenex.launcher.theme.base.LauncherStatus;
import com.telbenex.launcher.theme.base.R;

/**
 * The detail of the theme: its thumbnails and the button that applies it.
 */
public class ThemeDetail extends LinearLayout {
    private LauncherStatus status;
    private boolean autoApply = false;

    public ThemeDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private HighlightTextView getButton() {
        // Looked up on every call, so the layout must contain theme_controll before any method
        // here runs.
        return findViewById(R.id.theme_controll);
    }

    /**
     * Sets the listener of the button and of each thumbnail, whose tag is its index.
     */
    public void setOnThemeClickListener(View.OnClickListener listener) {
        getButton().setOnClickListener(listener);
        ViewGroup thumbnails = findViewById(R.id.thumbnails);
        for (int i = 0; i < thumbnails.getChildCount(); i++) {
            View thumbnail = thumbnails.getChildAt(i);
            // The tag is the thumbnail's position among the thumbnails' children, counting from 0.
            thumbnail.setTag(i);
            thumbnail.setOnClickListener(listener);
        }
    }

    /**
     * Shows the status; with auto-apply on, applies the theme when the launcher turns able to.
     */
    public void setLauncherStatus(LauncherStatus status) {
        LauncherStatus old = this.status;
        this.status = status;
        refresh();
        // old != null skips the first status, so opening on a ready launcher applies nothing by
        // itself. For example, UnInstall then CanApply clicks, while CanApply then CanApply does
        // not.
        if (autoApply && old != null && old != status && status == LauncherStatus.CanApply) {
            getButton().performClick();
        }
    }

    public void setIsAutoApply(boolean autoApply) {
        this.autoApply = autoApply;
    }

    public void setBlurBackground(Drawable background) {
        if (background != null) {
            setBackground(background);
        }
    }

    public void refresh() {
        // A null status, before the first setLauncherStatus, falls through to the update text.
        if (status == LauncherStatus.CanApply) {
            getButton().setText(R.string.theme_detail_btn_apply);
        } else if (status == LauncherStatus.UnInstall) {
            getButton().setText(R.string.launcher_guide_install);
        } else {
            getButton().setText(R.string.theme_detail_btn_update);
        }
    }

    public void reset() {
        // Clears the selected state that HighlightTextView.highlight sets.
        getButton().setSelected(false);
    }

    public void onResume() {
        refresh();
    }

    public void onStop() {
        reset();
    }
}
