/*
 * Holds the process-wide list of house ads and a cache of their decoded creatives, keyed by ad id.
 * load replaces the list and decodes every creative ahead, so showing an ad later finds its bitmap
 * in memory. loadBitmap checks the cache first and falls back to the assets through the AppHolder
 * context. Show counts are kept apart, in SharedPreferences, as one integer per ad id.
 */
package com.gamesdk.lib.core.base.ads.house.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.gamesdk.lib.core.base.AppHolder;
import com.gamesdk.lib.core.base.ads.house.listener.AdListener;
import com.gamesdk.lib.core.base.ads.house.model.AdItem;
import com.gamesdk.lib.core.base.ads.house.util.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the house ads and their creatives. An ad's creative is the asset house/&lt;adId&gt;.png.
 */
public class AdLoader {
    private static AdLoader instance;
    private ArrayList<AdItem> ads = new ArrayList<>();
    private final HashMap<String, Bitmap> creatives = new HashMap<>();

    /**
     * Creates the single instance lazily; the method is synchronized so two threads can't each
     * create one.
     */
    public static synchronized AdLoader instance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    /**
     * Keeps the list given (null keeps the one it has) and loads each listed ad's creative ahead.
     */
    public synchronized void load(ArrayList<AdItem> items, AdListener listener) {
        if (items != null) {
            ads = items;
        }
        // Creatives of ads dropped from an earlier list stay in the cache.
        for (AdItem ad : ads) {
            loadBitmap(ad.getAdId());
        }
    }

    /**
     * The ad's creative, or null when there is none.
     */
    public synchronized Bitmap loadBitmap(String adId) {
        Bitmap bitmap = creatives.get(adId);
        // A missing asset is never put in the cache, so every later call for that id tries the
        // assets again.
        if (bitmap == null) {
            // Needs AppHolder to have been created first; the cast holds because ResourceLoader
            // returns only a BitmapDrawable or null.
            BitmapDrawable drawable = (BitmapDrawable) ResourceLoader.from(AppHolder.getContext()).get("house/" + adId + ".png");
            if (drawable != null) {
                bitmap = drawable.getBitmap();
                creatives.put(adId, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Counts the ad's shows in the app's preferences.
     */
    public void onShown(String adId) {
        SharedPreferences prefs = AppHolder.getContext().getSharedPreferences("house_ad_shows", Context.MODE_PRIVATE);
        // The first show stores 1, and each later show adds one to the stored count; commit writes
        // before returning.
        prefs.edit().putInt(adId, prefs.getInt(adId, 0) + 1).commit();
    }
}
