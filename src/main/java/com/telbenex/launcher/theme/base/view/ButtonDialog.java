/*
 * A dialog built in setButton: the given content stacked above one button, whose taps are passed
 * to the listener together with this dialog and the chosen which value.
 */
package com.telbenex.launcher.theme.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog of some content and one button.
 */
public class ButtonDialog extends Dialog {

    public ButtonDialog(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier content, so call it once before showing. listener must be non-null
     * because every tap calls it, while cancelListener runs only when the dialog is cancelled.
     */
    public void setButton(View content, int textId, final int which,
            final DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(content);
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not dismiss the dialog; the listener does that, as
                // GuideInstallListener does.
                listener.onClick(ButtonDialog.this, which);
            }
        });
        layout.addView(button);
        setContentView(layout);
        setOnCancelListener(cancelListener);
    }
}
