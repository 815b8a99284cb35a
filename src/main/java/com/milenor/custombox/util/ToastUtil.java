/*
 * Shows a short toast of a string resource from the application context, so callers need no
 * activity.
 */
package com.milenor.custombox.util;

import android.widget.Toast;

import com.milenor.custombox.LauncherApp;

public class ToastUtil {
    public static void showToast(int resId) {
        Toast.makeText(LauncherApp.context, resId, Toast.LENGTH_SHORT).show();
    }
}
