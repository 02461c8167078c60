/*
 * Sends the SDK's messages to Logcat under one tag, with exceptions logged at error level along
 * with their stack trace.
 */
package com.gamesdk.lib.core;

import android.util.Log;

/**
 * The game SDK's log, written to Logcat.
 */
public class DebugLog {
    private static final String TAG = "GameSdk";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void printException(Exception e) {
        // String.valueOf gives text even when the exception carries no message.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
