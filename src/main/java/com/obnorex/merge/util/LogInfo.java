/*
 * Writes info and error lines to logcat under the tag "merge"; a null message is logged as the
 * text "null".
 */
package com.obnorex.merge.util;

import android.util.Log;

public final class LogInfo {
    private static final String TAG = "merge";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
