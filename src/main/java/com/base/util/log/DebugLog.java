/*
 * Writes the game's debug and info messages to Logcat, all under one tag so they can be filtered
 * together.
 */
package com.base.util.log;

import android.util.Log;

/**
 * The game's log, written to Logcat.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
