/*
 * Writes debug and info messages to the Android log, all under one shared tag.
 */
package com.milenor.custombox.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Launcher";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
