package com.telbenex.launcher.theme.base.stats;

import android.util.Log;

/**
 * Writes the app's usage records to the log.
 */
public final class StatsReporter {
    private static final String TAG = "StatsReporter";

    /**
     * @param keyValues pairs of key and value
     */
    public static void report(boolean active, String table, String... keyValues) {
        StringBuilder record = new StringBuilder(table).append(" active=").append(active);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            record.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i(TAG, record.toString());
    }
}
