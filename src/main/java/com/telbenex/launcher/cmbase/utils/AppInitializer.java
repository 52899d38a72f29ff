package com.telbenex.launcher.cmbase.utils;

/**
 * Starts the cmbase utilities once.
 */
public final class AppInitializer {

    public static void init() {
        ChannelUtils.channelAvailable = true;
    }
}
