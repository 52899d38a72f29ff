/*
 * A dialog titled with the big-theme update message whose only content is one update button; a tap
 * calls the listener's onInstall and then dismisses the dialog.
 */
package com.telbenex.launcher.theme.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telbenex.launcher.theme.base.R;

/**
 * Says that this big theme needs a newer launcher, with a button to update it.
 */
public class InstallDialog extends Dialog implements View.OnClickListener {
    private OnThemeControlListener listener;

    public InstallDialog(Context context) {
        super(context);
        setTitle(R.string.big_theme_need_update);
        Button update = new Button(context);
        update.setText(R.string.theme_detail_btn_update);
        update.setOnClickListener(this);
        setContentView(update);
    }

    /**
     * Must be set before the button can be tapped, because onClick calls the listener with no null
     * check.
     */
    public void setListener(OnThemeControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onInstall();
        dismiss();
    }
}
