/*
 * Robolectric tests for FbEventLogger, driven through the Screens helper, whose events() returns
 * the events sent so far as text made of the name and its parameters. Before each test the
 * logger's static fields are reset by reflection and a PlayMusicUI activity is built, so counters,
 * first-show flags and the user id start empty. The tests cover start-up events held back for 500
 * ms of main-looper time, day buckets from stored timestamps, ad show counters, the encrypted user
 * id and the rounding of available memory.
 */
package com.c.analytics;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.game.GameConfig;
import com.quanovik.advertise.PlayMusicUI;
import com.quanovik.advertise.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric, whose shadows let the tests set memory info, the Android id and main-looper
 * time.
 */
@RunWith(RobolectricTestRunner.class)
public class FbEventLoggerTest {
    /**
     * The activity that serves as the context for the logger calls in each test.
     */
    private Activity game;

    @Before
    public void freshProcess() throws Exception {
        // The logger keeps its state in static fields, which outlive a test: start each as a new process.
        set("logger", null);
        set("appContext", null);
        set("showCounts", new HashMap<>());
        set("initVideoAds", new HashMap<>());
        set("firstFullShown", false);
        set("firstVideoShown", false);
        set("videoShowTimes", 0);
        set("userId", "");
        // Level -1 leaves level out of the event parameters, as the first full-ad events show,
        // while level 5 adds it.
        GameConfig.level = -1;
        // A fresh activity for each test keeps preferences and views from carrying over.
        game = Robolectric.setupActivity(PlayMusicUI.class);
    }

    @Test
    public void initSendsStartupEventsOnce500msPass() throws Exception {
        // initAnalytics schedules the start-up events on the main looper instead of sending them
        // right away.
        Screens.initAnalytics(game);
        // The looper is paused, and 499 ms is one short of the delay, so nothing has been sent
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(Arrays.asList(), Screens.events());
        // The last millisecond reaches 500 ms, and both events go out, app activation first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("activateApp com.quanovik.advertise", "start_init {avail_memory=250}"), Screens.events());
    }

    @Test
    public void activeUserAndLoginDaysFollowCalendarDays() throws Exception {
        // start() clears the start-up events, so only the calls below are checked.
        start();
        SharedPreferences active = game.getSharedPreferences("facebook_file", 0);
        // A stamp three calendar days back gives day4, so the current day is counted too.
        active.edit().putLong("facebook_login_time", daysAgo(3)).commit();
        FbEventLogger.logActiveUser();
        // The repeat call adds no event, since only one day4 appears in the expected list.
        FbEventLogger.logActiveUser();
        // Eight days back falls past the single-day buckets and gives day7+.
        active.edit().putLong("facebook_login_time", daysAgo(8)).commit();
        FbEventLogger.logActiveUser();

        SharedPreferences login = game.getSharedPreferences("user_login_files", 0);
        // With both stamps two days back, the result is login_1day, and the immediate repeat adds
        // nothing.
        login.edit().putLong("user_first_login_time", daysAgo(2)).putLong("user_last_login_time", daysAgo(2)).commit();
        FbEventLogger.logLoginDays();
        FbEventLogger.logLoginDays();
        // First stamp five days back and last one day back give login_2day, while seven and one in
        // the next case give no event.
        login.edit().putLong("user_first_login_time", daysAgo(5)).putLong("user_last_login_time", daysAgo(1)).commit();
        FbEventLogger.logLoginDays();
        login.edit().putLong("user_first_login_time", daysAgo(7)).putLong("user_last_login_time", daysAgo(1)).commit();
        FbEventLogger.logLoginDays();

        assertEquals(Arrays.asList("active_user {type=day4}", "active_user {type=day7+}",
                "login_log {type=login_1day}", "login_log {type=login_2day}"), Screens.events());
    }

    @Test
    public void continuousLoginSendsOnTheThirdDayInARow() throws Exception {
        start();
        SharedPreferences prefs = game.getSharedPreferences("user_logincontinue_files", 0);
        prefs.edit().putLong("user_last_logincontinue_time", daysAgo(1)).commit();
        // The last stamp is one day back, so the streak grows but nothing is sent yet.
        FbEventLogger.logContinuousLogin();
        // A day missed starts the count again.
        prefs.edit().putLong("user_last_logincontinue_time", daysAgo(2)).commit();
        FbEventLogger.logContinuousLogin();
        // The stored count is reset to 0 after the gap.
        assertEquals(0, prefs.getInt("logincontinue_day_key", -1));
        prefs.edit().putLong("user_last_logincontinue_time", daysAgo(1)).commit();
        FbEventLogger.logContinuousLogin();
        // One consecutive day after the reset is not enough for an event.
        assertEquals(Arrays.asList(), Screens.events());
        prefs.edit().putLong("user_last_logincontinue_time", daysAgo(1)).commit();
        // Two consecutive calls after the reset bring the streak to three days, counting the
        // current one, and only then is the event sent.
        FbEventLogger.logContinuousLogin();
        assertEquals(Arrays.asList("logincontinue_log {type=logincontinue_3day}"), Screens.events());
    }

    @Test
    public void daysBetweenCountsCalendarDaysAcrossYearEnds() {
        // Noon to noon across a year end counts three days.
        assertEquals(3, FbEventLogger.days_between(date(2025, 12, 30, 12), date(2026, 1, 2, 12)));
        // Two times one hour apart on either side of midnight count as one day, so the count
        // follows calendar dates, not 24-hour spans.
        assertEquals(1, FbEventLogger.days_between(date(2024, 12, 31, 23), date(2025, 1, 1, 0)));
        // A span that includes a leap day gives 366.
        assertEquals(366, FbEventLogger.days_between(date(2023, 12, 31, 12), date(2024, 12, 31, 12)));
    }

    @Test
    public void showsSendFirstShowTimesLevelAndSceneEvents() throws Exception {
        Screens.initAnalytics(game);
        // The first full-screen show sends the first-show pair before its counted events.
        FbEventLogger.logShowFullAd("admob", 3);
        // From here on, events carry level=5.
        GameConfig.level = 5;
        // times counts full-ad shows, giving 2 here, and each counted event is followed by a copy
        // named with the position.
        FbEventLogger.logShowFullAd("admob", 3);
        // Video shows keep their own first-show flag and counter, which start again at 1.
        FbEventLogger.logShowVideoAd("unity", 2);
        assertEquals(Arrays.asList(
                "first_show_full_log {ad_name=admob, position=3}",
                "first_show_full_memory {avail_memory=250}",
                "show_full_ad {ad_name=admob, position=3, times=1}",
                "show_full_ad_3 {ad_name=admob, position=3, times=1}",
                "show_full_ad {ad_name=admob, level=5, position=3, times=2}",
                "show_full_ad_3 {ad_name=admob, level=5, position=3, times=2}",
                "first_show_video_log {ad_name=unity, level=5, position=2}",
                "first_show_video_memory {avail_memory=250}",
                "show_video_ad {ad_name=unity, level=5, position=2, times=1}",
                "show_video_ad_2 {ad_name=unity, level=5, position=2, times=1}",
                "video_times_log {video_position_times=0, video_show_times=1}"), Screens.events());
    }

    @Test
    public void chargeWithIdSendsTheEncryptedAndroidId() throws Exception {
        Screens.initAnalytics(game);
        // No Android id is set yet, so u_id goes out empty.
        FbEventLogger.logChargeWithId("google", "coins_100", 4, 7);
        assertTrue(Screens.events().get(0).startsWith("charge_log {charge_id=coins_100, charge_type=google, level=7, position=4, u_id=}"));

        // Once an id is set, u_id carries it DES-encrypted and Base64-encoded, which desDecrypt
        // undoes.
        Settings.Secure.putString(game.getContentResolver(), "android_id", "9774d56d682e549c");
        FbEventLogger.logChargeWithId("google", "coins_100", 4, 7);
        String sent = userIdOf(Screens.events().get(1));
        assertEquals("9774d56d682e549c", desDecrypt(sent));

        // With no Android id the id sent before is sent again.
        Settings.Secure.putString(game.getContentResolver(), "android_id", null);
        FbEventLogger.logChargeWithId("google", "coins_100", 4, 7);
        assertEquals(sent, userIdOf(Screens.events().get(2)));
    }

    @Test
    public void availMemoryRoundsUpToSteps() throws Exception {
        Screens.initAnalytics(game);
        // Each pair gives available megabytes and the expected text: below 1000 MB values round up
        // to the next 250, and from 1000 up they round to the next 500.
        String[] expected = {"730:750", "999:1000", "1000:1500", "1525:2000"};
        for (String pair : expected) {
            String[] mb = pair.split(":");
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // The extra 1000 bytes put each value just over a whole megabyte, which is why 1000 MB
            // still rounds to 1500.
            info.availMem = Long.parseLong(mb[0]) * 1048576 + 1000;
            // The shadow ActivityManager reports this memory info to the logger.
            shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
            assertEquals(mb[1], FbEventLogger.getAvailMemory());
        }
        set("appContext", null);
        assertEquals("unknown", FbEventLogger.getAvailMemory());
    }

    @Test
    public void initVideoSuccessWorksAsTheFirstCall() {
        // Called with no initAnalytics first: the first call also sends the network's own event
        // once, then each call is counted.
        FbEventLogger.logInitVideoSuccess("unity", 1);
        FbEventLogger.logInitVideoSuccess("unity", 2);
        // times counts calls for each network name, 1 and then 2.
        assertEquals(Arrays.asList("unity_init_video_ad_success {}", "init_video_ad_success {ad_name=unity, times=1}",
                "init_video_ad_success {ad_name=unity, times=2}"), Screens.events());
    }

    /**
     * A launch as the game makes it: the start-up events run, then the log is cleared.
     */
    private void start() throws Exception {
        Screens.initAnalytics(game);
        // 500 ms matches the delay that the first test measures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Checks that the start-up events really went out before they are cleared.
        assertFalse(Screens.events().isEmpty());
        // Clearing ShadowLog empties Screens.events(), so later assertions see only new events.
        ShadowLog.clear();
    }

    /**
     * Same time of day, whole calendar days back, in the default time zone.
     */
    private static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTimeInMillis();
    }

    private static java.util.Date date(int year, int month, int day, int hour) {
        // GregorianCalendar numbers months from 0, hence month - 1.
        return new GregorianCalendar(year, month - 1, day, hour, 0).getTime();
    }

    private static String userIdOf(String event) {
        // Matches the Base64 alphabet and padding and stops at the comma or brace after the value.
        Matcher matcher = Pattern.compile("u_id=([A-Za-z0-9+/=]+)").matcher(event);
        assertTrue(event, matcher.find());
        return matcher.group(1);
    }

    private static String desDecrypt(String base64) throws Exception {
        // The same eight bytes serve as both key and IV; decryption succeeds only if the logger
        // encrypts the same way.
        byte[] key = "CHANGEME".getBytes();
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        // Flag 0 is Base64.DEFAULT.
        return new String(cipher.doFinal(Base64.decode(base64, 0)));
    }

    private static void set(String name, Object value) throws Exception {
        // getDeclaredField reaches private statics, and a renamed field fails here with
        // NoSuchFieldException.
        Field field = FbEventLogger.class.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the fields are static.
        field.set(null, value);
    }
}
