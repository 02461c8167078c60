/*
 * Opens a file from the app's assets, decodes it into a Bitmap, optionally rescales it, and wraps
 * it in a BitmapDrawable bound to the context's resources. Any failure, from a missing file to a
 * decoding error, is logged and turned into null, so callers must check the result.
 */
package com.gamesdk.lib.core.base.ads.house.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.gamesdk.lib.core.DebugLog;

import java.io.InputStream;

/**
 * Decodes images from assets/. A name that can't be read gives null.
 */
public class ResourceLoader {
    private final Context context;

    private ResourceLoader(Context context) {
        this.context = context;
    }

    public static ResourceLoader from(Context context) {
        return new ResourceLoader(context);
    }

    public Drawable get(String name) {
        return get(name, 1.0f);
    }

    public Drawable get(String name, float scale) {
        // try-with-resources closes the stream after decoding and also on failure.
        try (InputStream in = context.getAssets().open(name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Scale 1.0 skips resampling; at 0.5 a 200x100 image becomes 100x50, with each side
            // rounded.
            if (scale != 1.0f) {
                // If decodeStream returned null, this call throws and the catch returns null; at
                // scale 1.0 the null bitmap is wrapped as it is.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            DebugLog.printException(e);
            return null;
        }
    }
}
