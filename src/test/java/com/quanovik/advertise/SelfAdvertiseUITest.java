/*
 * Robolectric tests of SelfAdvertiseUI for ad types 1 and 2. show() sets the activity's static ad
 * and listener, then builds it to resumed. The listener turns each report call into a string. The
 * tests read the ad's status and a per-ad show count from SharedPreferences. A displayed ad must
 * record a show and report the tap before the close. An ad without a creative must finish at once
 * with nothing recorded.
 */
package com.quanovik.advertise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.gamesdk.lib.core.base.ads.house.listener.AdListener;
import com.gamesdk.lib.core.base.ads.house.loader.AdLoader;
import com.gamesdk.lib.core.base.ads.house.model.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfAdvertiseUITest {
    /**
     * One string per report call: the tag alone, or the tag and key joined by a space.
     */
    private final List<String> reports = new ArrayList<>();

    @Test
    public void adShowsAndReportsTapAndClose() {
        for (int type = 1; type <= 2; type++) {
            // Cleared per type, so each iteration checks only its own reports.
            reports.clear();
            AdItem ad = new AdItem("1001", type, "com.example.game");
            SelfAdvertiseUI house = show(ad);
            Bitmap creative = AdLoader.instance().loadBitmap("1001");
            assertNotNull(Screens.find(house, v -> Screens.shows(v, creative)));
            assertEquals(1, ad.getStatus());
            // The preferences are not cleared between iterations, so the count builds up: 1 after
            // type 1 and 2 after type 2, which is why it equals type.
            assertEquals(type, shows("1001"));

            Screens.find(house, v -> Screens.shows(v, creative)).performClick();
            Intent store = shadowOf(house).getNextStartedActivity();
            assertEquals("market://details?id=com.example.game", store.getDataString());
            assertEquals("com.android.vending", store.getPackage());
            // The close button is taken as the first ImageView that is not showing the creative.
            Screens.find(house, v -> v instanceof ImageView && !Screens.shows(v, creative)).performClick();
            // The tap report must come before the close report.
            assertEquals(Arrays.asList("full b8c37e33defde51cf91e1e03e51657da", "full"), reports);
            assertTrue(house.isFinishing());
        }
    }

    @Test
    public void adWithoutCreativeClosesWithoutAShow() {
        for (int type = 1; type <= 2; type++) {
            AdItem ad = new AdItem("no_creative", type, "com.example.game");
            SelfAdvertiseUI house = show(ad);
            assertTrue(house.isFinishing());
            // Both the status and the stored count stay at 0 for both types.
            assertEquals(0, ad.getStatus());
            assertEquals(0, shows("no_creative"));
        }
    }

    private SelfAdvertiseUI show(AdItem ad) {
        SelfAdvertiseUI.adManager = ad;
        SelfAdvertiseUI.adListener = new AdListener() {
            @Override
            public void report(String tag) {
                reports.add(tag);
            }

            @Override
            public void report(String tag, String key) {
                reports.add(tag + " " + key);
            }
        };
        return Robolectric.setupActivity(SelfAdvertiseUI.class);
    }

    private static int shows(String adId) {
        // Mode 0 is MODE_PRIVATE; an ad never shown has no key and reads as 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences("house_ad_shows", 0).getInt(adId, 0);
    }
}
