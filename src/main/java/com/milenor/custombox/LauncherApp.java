/*
 * Stores the application context in a static field when the application starts; the field is null
 * until onCreate has run.
 */
package com.milenor.custombox;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the static helpers (preferences, toasts, database).
 */
public class LauncherApp extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
