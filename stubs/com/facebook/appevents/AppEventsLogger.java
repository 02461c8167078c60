/*
 * Stand-in for Facebook's AppEventsLogger, whose work is sending events to Facebook's servers; they
 * can't be reached here. Each event and its parameters are written to Logcat under the tag
 * AppEventsLogger, as "name {key=value, ...}" with the keys sorted, so that runs and tests can read
 * them. Only the members that this project calls; no network.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp " + context.getPackageName());
    }

    /**
     * context is ignored here, while the real newLogger binds the logger to the app.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                values.put(key, parameters.get(key));
            }
        }
        Log.i(TAG, eventName + " " + values);
    }
}
