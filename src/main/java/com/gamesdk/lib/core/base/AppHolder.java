/*
 * Stores the running Application in a static field when the process starts, so static helpers such
 * as the loaders can reach a Context without being passed one.
 */
package com.gamesdk.lib.core.base;

import android.app.Application;
import android.content.Context;

/**
 * The application class, which keeps the application for code that has no context of its own.
 */
public class AppHolder extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
