/*
 * Runs the SDK's screens end to end: music playback in the game activity, the delayed analytics
 * start, a four-star rating that leads to the store, and a house ad that is tapped and then
 * closed. Along the way it prints the data of each activity the screens start and every house ad
 * report.
 */
package com.quanovik.advertise;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.gamesdk.lib.core.base.ads.house.listener.AdListener;
import com.gamesdk.lib.core.base.ads.house.loader.AdLoader;
import com.gamesdk.lib.core.base.ads.house.model.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: plays the Unity game's part under Robolectric, Android's host here, and prints
 * Logcat. Not a test; run it with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Streams every Logcat line to the console, where the run is read.
        ShadowLog.stream = System.out;

        // The game's main activity plays its track.
        PlayMusicUI.musicPath = "/sdcard/game/theme.ogg";
        PlayMusicUI.looping = true;
        // Registers a 120-second track at that path with no preparation delay, so the shadow
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlayMusicUI.musicPath), new ShadowMediaPlayer.MediaInfo(120000, 0));
        PlayMusicUI game = Robolectric.setupActivity(PlayMusicUI.class);

        // Analytics start: the start-up events go out once 500 ms of main-looper time pass.
        Screens.initAnalytics(game);
        // Advances the paused main looper past the start-up delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The rating dialog: four stars, then SUBMIT.
        GradeUI grade = Robolectric.setupActivity(GradeUI.class);
        // Four stars lead to the store, as GradeUITest shows, while two stars would not.
        Screens.tapStar(Screens.stars(grade), 4);
        Screens.text(grade, "SUBMIT").performClick();
        // getNextStartedActivity returns the intent that GradeUI started.
        System.out.println("GradeUI opened " + shadowOf(grade).getNextStartedActivity().getData());

        // One house ad, full screen: a tap on its creative, then its close control.
        AdItem ad = new AdItem("1001", 1, "com.quanovik.game");
        AdListener listener = new AdListener() {
            @Override
            public void report(String tag) {
                System.out.println("house ad report: " + tag);
            }

            @Override
            public void report(String tag, String key) {
                System.out.println("house ad report: " + tag + ", " + key);
            }
        };
        // Decodes the creative ahead, so the lookup below gets it from the cache.
        AdLoader.instance().load(new ArrayList<>(Arrays.asList(ad)), listener);
        // The ad and listener are handed over through static fields, set before the activity is
        // created.
        SelfAdvertiseUI.adManager = ad;
        SelfAdvertiseUI.adListener = listener;
        SelfAdvertiseUI house = Robolectric.setupActivity(SelfAdvertiseUI.class);
        // This second lookup hits the cache and returns the bitmap loaded above.
        Bitmap creative = AdLoader.instance().loadBitmap(ad.getAdId());
        // Tapping the creative should bring the report with the tag and the encoded id.
        Screens.find(house, v -> Screens.shows(v, creative)).performClick();
        System.out.println("house ad opened " + shadowOf(house).getNextStartedActivity().getData());
        // The other image view is the close control, whose tap reports the tag alone.
        Screens.find(house, v -> v instanceof ImageView && !Screens.shows(v, creative)).performClick();
    }
}
