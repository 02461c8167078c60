/*
 * Stand-in for Facebook's SDK, whose work is sending events to Facebook's servers; they can't be
 * reached here. Only the member that this project calls; no network.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
        // Only logs the package; the real call initialises the SDK.
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
