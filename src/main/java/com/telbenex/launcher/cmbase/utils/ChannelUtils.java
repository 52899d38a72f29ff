package com.telbenex.launcher.cmbase.utils;

import android.content.Context;

import com.telbenex.common.utils.PathUtils;

/**
 * The distribution channel of the app, the string resource "channel".
 */
public final class ChannelUtils {
    static boolean channelAvailable = false;

    public static boolean isChannelAvailable() {
        return channelAvailable;
    }

    /**
     * @return the channel, or null when the app has none
     */
    public static String getChannel(Context context) {
        int id = PathUtils.getResourceId(context, "channel", "string");
        return id == 0 ? null : context.getString(id);
    }
}
