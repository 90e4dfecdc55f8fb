/*
 * Writes debug lines under one fixed tag, or error lines under a given tag.
 */
package com.evrelia.library.utils;

import android.util.Log;

/**
 * Log shortcuts.
 */
public class L {

    private static final String TAG = "L";

    private L() {
    }

    public static void print(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
