/*
 * Helpers that drive a running activity. find walks the view tree from the window's decor view and
 * returns the first match, and text, stars and the tests' own predicates all build on it. tapStar
 * sends a down and up pair across the star bar's width. events reads back what the analytics stub
 * wrote to Logcat. initAnalytics reaches FbEventLogger's private static handler by reflection to
 * wait for its start-up message.
 */
package com.quanovik.advertise;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.analytics.FbEventLogger;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * What the tests and the example share: starting the analytics as the game does, reading the
 * events from Logcat, and finding and tapping views.
 */
public class Screens {

    /**
     * FbEventLogger.init, as the game calls it; returns once its thread has posted the start-up
     * message, so that the main-looper time that passes from here counts towards its 500 ms.
     */
    public static void initAnalytics(Activity activity) throws Exception {
        FbEventLogger.init(activity);
        // Looked up by name, so renaming that private field makes this throw NoSuchFieldException;
        // get(null) works only because the field is static.
        Field field = FbEventLogger.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(null);
        // Polls every 10 ms, at most 500 times (about 5 s); if message 10001 never appears it
        // returns without failing.
        for (int i = 0; i < 500 && !handler.hasMessages(10001); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * The analytics events sent so far, each as "name {key=value, ...}".
     */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        // activateApp is logged under the same tag, so its "activateApp <package>" lines appear in
        // this list alongside the events.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            events.add(item.msg);
        }
        return events;
    }

    public static View find(Activity activity, Predicate<View> test) {
        return find(activity.getWindow().getDecorView(), test);
    }

    public static TextView text(Activity activity, String text) {
        // Matches the whole text exactly; where several views match, the first in pre-order wins.
        return (TextView) find(activity, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    public static StarIconView stars(Activity activity) {
        return (StarIconView) find(activity, v -> v instanceof StarIconView);
    }

    /**
     * Whether view is an ImageView that shows bitmap.
     */
    public static boolean shows(View view, Bitmap bitmap) {
        // Compares by identity, so the drawable must hold the very same Bitmap object, not an
        // equal copy.
        return view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() == bitmap;
    }

    private static View find(View view, Predicate<View> test) {
        // The node is tested before its children, so a matching ViewGroup is returned ahead of any
        // matching child.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing matches; text and stars then return null, and a caller tapping the
        // result throws NullPointerException.
        return null;
    }

    /**
     * Taps the n-th of the five stars.
     */
    public static void tapStar(StarIconView stars, int n) {
        // Centre of the n-th fifth of the width: with a width of 500 and n = 3, x = 500 × 2.5 / 5
        // = 250; y is fixed at 1, near the top edge.
        float x = stars.getWidth() * (n - 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and position, so the view sees a tap with no movement in
        // between.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
