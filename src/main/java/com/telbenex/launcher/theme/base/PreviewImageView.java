/*
 * Shows one theme preview full screen on black, picked from a list of drawable resource ids.
 */
package com.telbenex.launcher.theme.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * One preview of the theme, full screen over the detail.
 */
class PreviewImageView extends ImageView {

    PreviewImageView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    void setImages(int index, List images) {
        // Elements must be Integer drawable ids, and index must lie inside the list.
        setImageResource((Integer) images.get(index));
    }

    void setImageClickLinstener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
