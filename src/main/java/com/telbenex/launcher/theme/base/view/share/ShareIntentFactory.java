/*
 * Builds an ACTION_SEND intent of the given MIME type and attaches the image as a file URI, the
 * subject and the text, each only when it is non-null.
 */
package com.telbenex.launcher.theme.base.view.share;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Builds the intent that shares the theme.
 */
public final class ShareIntentFactory {

    /**
     * An ACTION_SEND intent; null arguments are left out.
     */
    public static Intent createShareIntent(String imagePath, String type, String subject, String text,
            String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        if (imagePath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // A null packageName leaves the intent open to any app; a name limits it to that app.
        intent.setPackage(packageName);
        return intent;
    }
}
