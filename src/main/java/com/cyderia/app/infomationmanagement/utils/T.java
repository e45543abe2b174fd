/*
 * Shows a toast with the given text, briefly or for longer. Toast needs a thread with a Looper,
 * normally the main thread.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class T {
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
