/*
 * Every call opens the same private "launcher" file through LauncherApp.context, so the
 * application must have started first. put saves with apply, which writes to disk in the
 * background while later reads in the process see the value at once.
 */
package com.milenor.custombox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.milenor.custombox.LauncherApp;

/**
 * The app's one preferences file.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs() {
        return LauncherApp.context.getSharedPreferences("launcher", Context.MODE_PRIVATE);
    }

    /** The stored value, or null when unset. */
    public static String get(String key) {
        return prefs().getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
