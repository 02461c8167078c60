/*
 * Caches the app's launcher icon as a Bitmap in a process-wide singleton. register fills the cache
 * from an activity, and getLogo reads the icon on first use if nothing was registered. After that,
 * the same cached bitmap is returned whatever context is passed.
 */
package com.gamesdk.lib.core.base.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Keeps the app's icon as a Bitmap, the logo that the panels show.
 */
public class IconCache {
    private static IconCache instance;
    private Bitmap logo;

    public static synchronized IconCache instance() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    public void register(Activity activity) {
        logo = iconOf(activity);
    }

    /**
     * The registered icon, else the icon read through context.
     */
    public Bitmap getLogo(Context context) {
        if (logo == null) {
            logo = iconOf(context);
        }
        return logo;
    }

    private static Bitmap iconOf(Context context) {
        // The cast requires the icon to load as a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) context.getApplicationInfo().loadIcon(context.getPackageManager())).getBitmap();
    }
}
