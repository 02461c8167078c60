/*
 * Sends analytics events to the Facebook app events logger for ad loading and display, purchases,
 * login streaks, device memory and game progress. init stores the context and posts a delayed
 * message to a main-looper handler, which initialises the SDK and then fires the startup,
 * active-user and login-day events. Most log methods check the static enabled flag, create the
 * shared AppEventsLogger if it is still null, fill a Bundle with string parameters and pass it to
 * the synchronized logEvent. All state is static: per-process counters and once-only flags live in
 * memory, while day-based login markers live in three SharedPreferences files that survive
 * restarts. Day differences come from days_between, which compares calendar dates rather than
 * elapsed hours.
 */
package com.c.analytics;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.base.util.log.DebugLog;
import com.game.GameConfig;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Every member is static, so callers use the class without instances and its in-memory state lasts
 * as long as the process.
 */
public class FbEventLogger {
    /**
     * Private and never reassigned in this class, so every enabled check passes.
     */
    private static Boolean enabled = Boolean.valueOf(true);
    /**
     * Set only by init and used for preferences, the activity manager, the ANDROID_ID lookup and
     * logger creation; calls that need it before init find it null.
     */
    private static Context appContext;
    /**
     * Show counters keyed "full" and "video"; native ad shows also advance the "full" entry.
     */
    private static HashMap<String, Integer> showCounts = new HashMap<>();
    /**
     * Created by whichever log method runs first; logEvent uses it without a null check, so each
     * caller creates it beforehand.
     */
    private static AppEventsLogger logger;
    /**
     * Mirrors the stored per-day flag that logContinuousLogin last read.
     */
    private static boolean loginContinueLogged;
    // Message 10001 initialises the Facebook SDK and sends the startup events
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so this runs on the main thread whatever thread
        // posted the message. The SDK is initialised and activated before the four startup events,
        // which then create the logger if it is still null.
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                DebugLog.info("fb统计初始化");
                // The application context is passed rather than the activity itself.
                FacebookSdk.sdkInitialize(appContext.getApplicationContext());
                AppEventsLogger.activateApp(appContext.getApplicationContext());
                FbEventLogger.logStartInit();
                FbEventLogger.logActiveUser();
                FbEventLogger.logLoginDays();
                FbEventLogger.logContinuousLogin();
            }
        }
    };
    /**
     * Ad names whose one-time init-success event has already been sent in this process; only key
     * presence is checked, and the Boolean value is ignored.
     */
    private static HashMap<String, Boolean> initFullAds = new HashMap<>();
    /**
     * Same role as initFullAds, for video ads.
     */
    private static HashMap<String, Boolean> initVideoAds = new HashMap<>();
    /**
     * Guards the first-show events so they fire once per process, on the first logShowFullAd call.
     */
    private static boolean firstFullShown = false;
    /**
     * Same guard for the first logShowVideoAd call.
     */
    private static boolean firstVideoShown = false;
    /**
     * Holds the last encrypted ANDROID_ID; if encryption fails, the earlier value is kept, which
     * is the empty string until an encryption succeeds.
     */
    private static String userId = "";
    /**
     * Set before the memory event is attempted, so a failed attempt is not retried.
     */
    private static boolean memoryFullLogged = false;
    private static boolean memoryVideoLogged = false;
    /**
     * Only increaseVideoPositionTimes advances this; it is reported together with videoShowTimes
     * in video_times_log.
     */
    private static int videoPositionTimes = 0;
    private static int videoShowTimes = 0;

    /**
     * The context must be an Activity, because of the cast below; anything else throws
     * ClassCastException. Whatever thread calls this, the SDK work runs later on the main thread
     * through the handler.
     */
    public static void init(Context context) {
        appContext = context;
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                new Thread() {
                    public void run() {
                        // The message is posted with a delay of 500 ms, so SDK initialisation
                        // happens about half a second after init returns.
                        FbEventLogger.handler.sendEmptyMessageDelayed(10001, 500);
                    }
                }.start();
            }
        });
    }

    /**
     * Button clicks go under the shared event name "click_log", and the type parameter tells them
     * apart from other click records.
     */
    public static void logClickVideoButton(String sceneName) {
        if (enabled.booleanValue()) {
            DebugLog.debug("click_video_button --> position=" + sceneName);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("position", sceneName);
            params.putString("type", "click_video_button");
            logEvent("click_log", params);
        }
    }

    /**
     * adFuncName appears only in the debug line; the event carries only the configured ad name and
     * position.
     */
    public static void logClickVideoAd(String sceneName, String adFuncName, String configAdname) {
        if (enabled.booleanValue()) {
            DebugLog.debug("click_video_ad --> position=" + sceneName + ",adType=" + adFuncName + ",adName=" + configAdname);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("ad_name", configAdname);
            params.putString("position", sceneName);
            logEvent("click_video_ad", params);
        }
    }

    public static void logClickFullAd(String sceneName, String adFuncName, String configAdname) {
        if (enabled.booleanValue()) {
            DebugLog.debug("click_full_ad --> position=" + sceneName + ",adType=" + adFuncName + ",adName=" + configAdname);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("ad_name", configAdname);
            params.putString("position", sceneName);
            logEvent("click_full_ad", params);
        }
    }

    public static void logClickNativeAd(String sceneName, String configAdname) {
        if (enabled.booleanValue()) {
            DebugLog.debug("click_native_ad --> position=" + sceneName + ",adName=" + configAdname);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("ad_name", configAdname);
            params.putString("position", sceneName);
            logEvent("click_native_ad", params);
        }
    }

    /**
     * Shares the "charge_log" event name with logChargeSuccess and logChargeWithId; only the
     * parameters tell them apart, here type "do_charge".
     */
    public static void logCharge(int planId, String price, String sceneName) {
        if (enabled.booleanValue()) {
            DebugLog.debug("do_charge --> chargePoint=" + planId + ",price=" + price + ",position=" + sceneName);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("charge_point", String.valueOf(planId));
            params.putString("charge_price", price);
            params.putString("position", sceneName);
            params.putString("type", "do_charge");
            logEvent("charge_log", params);
        }
    }

    /**
     * Same event name and parameters as logCharge, except that type is "charge_success".
     */
    public static void logChargeSuccess(int planId, String price, String sceneName) {
        if (enabled.booleanValue()) {
            DebugLog.debug("charge_success --> chargePoint=" + planId + ",price=" + price + ",position=" + sceneName);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("charge_point", String.valueOf(planId));
            params.putString("charge_price", price);
            params.putString("position", sceneName);
            params.putString("type", "charge_success");
            logEvent("charge_log", params);
        }
    }

    /**
     * The first call in a process also emits the first-show and first-show-memory events. Each
     * call then sends the same Bundle twice: once under the generic name and once with the scene
     * id appended, so scene 3 yields "show_full_ad" and "show_full_ad_3".
     */
    public static void logShowFullAd(String adFuncName, int sceneId) {
        if (enabled.booleanValue()) {
            DebugLog.info("FbSdk展示插屏");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            if (!firstFullShown) {
                logFirstShowFull(adFuncName, sceneId);
                logFirstShowFullMemory();
                // Set after both calls, which catch their own exceptions, so the flag is reached
                // even if either call fails.
                firstFullShown = true;
            }
            Bundle params = new Bundle();
            params.putString("ad_name", adFuncName);
            params.putString("position", String.valueOf(sceneId));
            // incrementCount returns the count from before the call, so adding 1 makes the first
            // show report "1" and the second "2".
            params.putString("times", String.valueOf(incrementCount("full") + 1));
            // A level of -1 leaves the level parameter out entirely rather than sending "-1".
            if (GameConfig.level != -1) {
                params.putString("level", String.valueOf(GameConfig.level));
            }
            logEvent("show_full_ad", params);
            logEvent("show_full_ad_" + sceneId, params);
        }
    }

    /**
     * Shares the "full" counter with logShowFullAd, so times counts full and native shows
     * together. For example, two full shows followed by one native show make the native show
     * report "3".
     */
    public static void logShowNativeAd(String adFuncName, int sceneId) {
        if (enabled.booleanValue()) {
            DebugLog.info("show native");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("ad_name", adFuncName);
            params.putString("position", String.valueOf(sceneId));
            params.putString("times", String.valueOf(incrementCount("full") + 1));
            if (GameConfig.level != -1) {
                params.putString("level", String.valueOf(GameConfig.level));
            }
            logEvent("show_native_ad", params);
        }
    }

    /**
     * Exceptions are caught and printed here, so a failure in this event cannot stop the rest of
     * logShowFullAd.
     */
    public static void logFirstShowFull(String adFuncName, int sceneId) {
        try {
            DebugLog.info("firstShowFullLog  adName = " + adFuncName + " position = " + sceneId);
            if (enabled.booleanValue()) {
                Bundle params = new Bundle();
                params.putString("position", String.valueOf(sceneId));
                params.putString("ad_name", adFuncName);
                if (GameConfig.level != -1) {
                    params.putString("level", String.valueOf(GameConfig.level));
                }
                logEvent("first_show_full_log", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from logShowVideoAd only while firstVideoShown is false, so it fires once per process
     * through that path.
     */
    public static void logFirstShowVideo(String adFuncName, int sceneId) {
        try {
            DebugLog.info("firstShowVideoLog  adName = " + adFuncName + " position = " + sceneId);
            if (enabled.booleanValue()) {
                Bundle params = new Bundle();
                params.putString("position", String.valueOf(sceneId));
                params.putString("ad_name", adFuncName);
                if (GameConfig.level != -1) {
                    params.putString("level", String.valueOf(GameConfig.level));
                }
                logEvent("first_show_video_log", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as logShowFullAd using the "video" counter, and then calls
     * onVideoShown, which sends video_times_log with the updated show count.
     */
    public static void logShowVideoAd(String adFuncName, int sceneId) {
        DebugLog.info("FbSdk展示视频");
        if (enabled.booleanValue()) {
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            if (!firstVideoShown) {
                logFirstShowVideo(adFuncName, sceneId);
                logFirstShowVideoMemory();
                firstVideoShown = true;
            }
            Bundle params = new Bundle();
            params.putString("ad_name", adFuncName);
            params.putString("position", String.valueOf(sceneId));
            params.putString("times", String.valueOf(incrementCount("video") + 1));
            if (GameConfig.level != -1) {
                params.putString("level", String.valueOf(GameConfig.level));
            }
            logEvent("show_video_ad", params);
            logEvent("show_video_ad_" + sceneId, params);
            onVideoShown();
        }
    }

    /**
     * Synchronized on the class, so events from different threads reach the logger one at a time.
     * Both branches forward to the same logger, and a null Bundle is passed on as null.
     */
    public static synchronized void logEvent(String eventName, Bundle params) {
        if (params != null) {
            logger.logEvent(eventName, params);
        } else {
            logger.logEvent(eventName, null);
        }
    }

    // Returns the count stored for the key before incrementing it
    private static int incrementCount(String key) {
        // Example: on the first call for "video" the key is absent, so the method returns 0 and
        // stores 1; the next call returns 1 and stores 2.
        int count = 0;
        if (showCounts.containsKey(key)) {
            count = showCounts.get(key);
        }
        showCounts.put(key, count + 1);
        return count;
    }

    /**
     * Banner shows carry no times counter and are logged once, without a scene-suffixed copy.
     */
    public static void logShowBanner(String adFuncName, int sceneId) {
        DebugLog.info("FbSdk展示Banner");
        if (enabled.booleanValue()) {
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("ad_name", adFuncName);
            params.putString("position", String.valueOf(sceneId));
            if (GameConfig.level != -1) {
                params.putString("level", String.valueOf(GameConfig.level));
            }
            logEvent("show_banner_ad", params);
        }
    }

    /**
     * Counts distinct login days after the first one, during the first week after the first
     * recorded login, and sends each "login_N day" event once. Example: the first login is on
     * Monday and the app is opened on Tuesday, so dayNum is 1, the last login was a day earlier
     * and login_day_key goes from 0 to 1, which sends "login_1day". If the app is instead opened
     * again only on Thursday, that is still "login_1day", because N counts login days, not days
     * since install.
     */
    public static void logLoginDays() {
        if (enabled.booleanValue()) {
            DebugLog.debug("loginTimes");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            // Each commit() writes to disk before it returns.
            SharedPreferences mSharedPreferences = appContext.getSharedPreferences("user_login_files", Context.MODE_PRIVATE);
            long storedFirstLoginTime = mSharedPreferences.getLong("user_first_login_time", 0);
            long now = System.currentTimeMillis();
            // A stored 0 means no login has been recorded yet, so the first run only records the
            // times and sends nothing.
            if (storedFirstLoginTime == 0) {
                mSharedPreferences.edit().putLong("user_first_login_time", now).commit();
                mSharedPreferences.edit().putLong("user_last_login_time", now).commit();
            } else {
                // Reads the same value as storedFirstLoginTime.
                long firstLoginTime = mSharedPreferences.getLong("user_first_login_time", 0);
                int dayNum = days_between(new Date(firstLoginTime), new Date());
                // Day 0 (the same calendar day as the first login) and anything past day 6 send
                // nothing and leave the counter unchanged.
                if (dayNum > 0 && dayNum <= 6) {
                    long lastLoginTime = mSharedPreferences.getLong("user_last_login_time", 0);
                    // Requires at least one calendar day since the last counted login, so several
                    // launches on the same day count once.
                    if (days_between(new Date(lastLoginTime), new Date()) > 0) {
                        int previousLoginDay = mSharedPreferences.getInt("login_day_key", 0);
                        mSharedPreferences.edit().putLong("user_last_login_time", System.currentTimeMillis()).commit();
                        int loginDay = previousLoginDay + 1;
                        mSharedPreferences.edit().putInt("login_day_key", loginDay).commit();
                        String fbLoginDay = "login_" + loginDay + "day";
                        // The per-day marker persists, so a given login_N day event is never sent
                        // twice from this device's stored state.
                        if (!mSharedPreferences.getBoolean(fbLoginDay, false)) {
                            Bundle params = new Bundle();
                            params.putString("type", fbLoginDay);
                            logEvent("login_log", params);
                            mSharedPreferences.edit().putBoolean(fbLoginDay, true).commit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Tracks consecutive calendar days and sends "logincontinue_3day" once, on the third day in a
     * row. Example: first run Monday stores the time; Tuesday is 1 day later, so the count goes to
     * 1; Wednesday takes it to 2 and sends the event. With Monday, Tuesday and then Thursday,
     * Thursday is 2 days later, so the count resets to 0 and the streak restarts from Thursday.
     */
    public static void logContinuousLogin() {
        if (enabled.booleanValue()) {
            DebugLog.debug("loginThreeTimes");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            SharedPreferences mSharedPreferences = appContext.getSharedPreferences("user_logincontinue_files", Context.MODE_PRIVATE);
            long lastContinueTime = mSharedPreferences.getLong("user_last_logincontinue_time", 0);
            long now = System.currentTimeMillis();
            // A stored 0 means no visit has been recorded yet, so the time is stored and the
            // streak starts.
            if (lastContinueTime == 0) {
                DebugLog.info("1天facebook");
                mSharedPreferences.edit().putLong("user_last_logincontinue_time", now).commit();
            } else if (days_between(new Date(mSharedPreferences.getLong("user_last_logincontinue_time", 0)), new Date()) == 1) {
                int continueCount = mSharedPreferences.getInt("logincontinue_day_key", 0);
                mSharedPreferences.edit().putLong("user_last_logincontinue_time", System.currentTimeMillis()).commit();
                continueCount++;
                mSharedPreferences.edit().putInt("logincontinue_day_key", continueCount).commit();
                DebugLog.info((continueCount + 1) + "天facebook");
                // Only a count of exactly 2 triggers the event; later consecutive days keep
                // incrementing the counter without sending anything.
                if (continueCount == 2) {
                    String fbContinueDay = "logincontinue_" + (continueCount + 1) + "day";
                    // The stored flag stops a repeat event if the counter reaches 2 again.
                    loginContinueLogged = mSharedPreferences.getBoolean(fbContinueDay, false);
                    if (!loginContinueLogged) {
                        Bundle params = new Bundle();
                        params.putString("type", fbContinueDay);
                        logEvent("logincontinue_log", params);
                        mSharedPreferences.edit().putBoolean(fbContinueDay, true).commit();
                        // Once sendsuc is true, the reset branch below is skipped, so gaps no
                        // longer clear the counter.
                        mSharedPreferences.edit().putBoolean("sendsuc", true).commit();
                        DebugLog.info((continueCount + 1) + "天isloginThreeTimesfacebook");
                    }
                }
            } else if (days_between(new Date(mSharedPreferences.getLong("user_last_logincontinue_time", 0)), new Date()) != 0 && !mSharedPreferences.getBoolean("sendsuc", false)) {
                DebugLog.info("1天facebook");
                mSharedPreferences.edit().putInt("logincontinue_day_key", 0).commit();
                mSharedPreferences.edit().putLong("user_last_logincontinue_time", System.currentTimeMillis()).commit();
            }
        }
    }

    /**
     * The first run only stores the time and returns. After that, calendar days 1 to 6 since then
     * send "day2" to "day7", each once, and any later day sends "day7+" once. Example: first run
     * on the 1st and a launch on the 4th gives dayNum 3, so the type is "day4".
     */
    public static void logActiveUser() {
        if (enabled.booleanValue()) {
            DebugLog.debug("activeUserfacebook");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            SharedPreferences mSharedPreferences = appContext.getSharedPreferences("facebook_file", Context.MODE_PRIVATE);
            long firstLoginTime = mSharedPreferences.getLong("facebook_login_time", 0);
            if (firstLoginTime == 0) {
                mSharedPreferences.edit().putLong("facebook_login_time", System.currentTimeMillis()).commit();
                return;
            }
            Bundle params = new Bundle();
            int dayNum = days_between(new Date(firstLoginTime), new Date());
            // Day 6 maps to "day7", while day 7 and later fall through to "day7+".
            if (dayNum > 0 && dayNum <= 6) {
                String fbDay = "day" + (dayNum + 1);
                if (!mSharedPreferences.getBoolean(fbDay, false)) {
                    params.putString("type", fbDay);
                    logEvent("active_user", params);
                    mSharedPreferences.edit().putBoolean(fbDay, true).commit();
                }
            } else if (dayNum > 6 && !mSharedPreferences.getBoolean("day7+", false)) {
                params.putString("type", "day7+");
                logEvent("active_user", params);
                mSharedPreferences.edit().putBoolean("day7+", true).commit();
            }
        }
    }

    // Calendar days from early to late, counted by day of year plus the length of each year in between
    public static int days_between(Date early, Date late) {
        // Returns a negative value when late falls earlier in the same year than early.
        Calendar calst = Calendar.getInstance();
        calst.setTime(early);
        Calendar caled = Calendar.getInstance();
        caled.setTime(late);
        // Day of year and year are both read in the default time
        // zone. Time of day is ignored, so 23:59 to 00:01 the next morning counts as 1.
        int day1 = calst.get(Calendar.DAY_OF_YEAR);
        int day2 = caled.get(Calendar.DAY_OF_YEAR);
        int year1 = calst.get(Calendar.YEAR);
        int year2 = caled.get(Calendar.YEAR);
        // Example: from Dec 31 of a non-leap year (day 365) to Jan 1 of the next year (day 1), the
        // loop adds 365, and 365 + (1 - 365) gives 1. The loop runs only while year1 < year2.
        if (year1 != year2) {
            int timeDistance = 0;
            for (; year1 < year2; year1++) {
                // Gregorian leap-year rule: divisible by 4 but not by 100, or divisible by 400.
                if (year1 % 4 == 0 && year1 % 100 != 0 || year1 % 400 == 0) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1);
        }
        return day2 - day1;
    }

    /**
     * Runs from the startup handler and, unlike most methods here, does not check enabled; it
     * reports the rounded free-memory bucket.
     */
    public static void logStartInit() {
        DebugLog.debug("startInit");
        if (logger == null) {
            logger = AppEventsLogger.newLogger(appContext);
        }
        Bundle params = new Bundle();
        params.putString("avail_memory", getAvailMemory());
        logEvent("start_init", params);
    }

    /**
     * Sends a per-ad event once per process through logInitFullAdOnce, then the general success
     * event with the caller's attempt count on every call.
     */
    public static void logInitFullAdSuccess(String adFuncName, int times) {
        DebugLog.info("init_full_ad_success");
        if (enabled.booleanValue()) {
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            logInitFullAdOnce(adFuncName);
            Bundle params = new Bundle();
            params.putString("ad_name", adFuncName);
            params.putString("times", String.valueOf(times));
            logEvent("init_full_ad_success", params);
        }
    }

    /**
     * Example: for ad name "X" the first call sends "X_init_full_ad_success" with an empty Bundle,
     * and later calls with "X" send nothing.
     */
    private static void logInitFullAdOnce(String adFuncName) {
        if (!initFullAds.containsKey(adFuncName)) {
            DebugLog.info(adFuncName + "_init_full_ad_success");
            initFullAds.put(adFuncName, true);
            Bundle params = new Bundle();
            logEvent(adFuncName + "_init_full_ad_success", params);
        }
    }

    private static void logInitVideoAdOnce(String adFuncName) {
        if (!initVideoAds.containsKey(adFuncName)) {
            DebugLog.info(adFuncName + "_init_video_ad_success");
            initVideoAds.put(adFuncName, true);
            Bundle params = new Bundle();
            logEvent(adFuncName + "_init_video_ad_success", params);
        }
    }

    /**
     * The ad name is carried only in the event name, with msg sent as error_code.
     */
    public static void logInitFullAdFailed(String adFuncName, String msg, int times) {
        DebugLog.info("init_full_failed");
        if (enabled.booleanValue()) {
            DebugLog.info("插屏初始化失败");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("error_code", msg);
            params.putString("times", String.valueOf(times));
            logEvent(adFuncName + "_init_full_ad_failed", params);
        }
    }

    /**
     * Same pattern as logInitFullAdFailed, using the "_init_native_ad_failed" suffix.
     */
    public static void logInitNativeAdFailed(String adFuncName, String msg, int times) {
        DebugLog.info("init_native_failed");
        if (enabled.booleanValue()) {
            DebugLog.info("插屏初始化失败");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("error_code", msg);
            params.putString("times", String.valueOf(times));
            logEvent(adFuncName + "_init_native_ad_failed", params);
        }
    }

    /**
     * Reuses the "charge_log" event name: pointNum goes into position and chargePid into level.
     * ANDROID_ID is read and encrypted on every call. If encryption throws, the exception is
     * printed and u_id carries the previous userId.
     */
    public static void logChargeWithId(String chargetype, String chargeid, int pointNum, int chargePid) {
        if (enabled.booleanValue()) {
            Log.i("Logger", "chargetype");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("charge_type", chargetype);
            params.putString("charge_id", chargeid);
            params.putString("position", String.valueOf(pointNum));
            params.putString("level", String.valueOf(chargePid));
            String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                userId = encryptId(androidId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.putString("u_id", userId);
            logEvent("charge_log", params);
        }
    }

    /**
     * id.getBytes() uses the platform default charset; a null id throws NullPointerException,
     * which logChargeWithId catches.
     */
    public static String encryptId(String id) throws Exception {
        return desEncrypt("CHANGEME", id.getBytes());
    }

    // DES/CBC with the key bytes also used as IV, result Base64-encoded
    public static String desEncrypt(String key, byte[] data) throws Exception {
        // The key bytes serve as both the DES key and the CBC IV, so they must be exactly 8 bytes
        // long: DESKeySpec rejects fewer than 8, and DES in CBC mode requires an 8-byte IV.
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes()));
            byte[] temp = cipher.doFinal(data);
            // Base64.DEFAULT ends the text with a line break. With PKCS5 padding
            // a 16-byte input becomes 24 bytes, which is 32 Base64 characters before that break.
            return new String(Base64.encode(temp, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure is rethrown wrapped in a plain Exception, with the original as its
            // cause.
            throw new Exception(e);
        }
    }

    /**
     * Same once-per-ad-plus-general pattern as logInitFullAdSuccess, using initVideoAds.
     */
    public static void logInitVideoSuccess(String adFuncName, int times) {
        DebugLog.info("init_video_success " + adFuncName);
        if (enabled.booleanValue()) {
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            logInitVideoAdOnce(adFuncName);
            Bundle params = new Bundle();
            params.putString("ad_name", adFuncName);
            params.putString("times", String.valueOf(times));
            logEvent("init_video_ad_success", params);
        }
    }

    /**
     * With null extras an empty Bundle is sent; otherwise each map entry is copied into the Bundle
     * as a string parameter under its own key.
     */
    public static void logCustomEvent(String eventName, HashMap<String, String> extras) {
        if (enabled.booleanValue()) {
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle bundle;
            if (extras == null) {
                bundle = new Bundle();
                // Returns early so the copy loop below never reads a null map.
                logEvent(eventName, bundle);
                return;
            }
            bundle = new Bundle();
            for (String key : extras.keySet()) {
                bundle.putString(key, extras.get(key));
            }
            logEvent(eventName, bundle);
        }
    }

    public static void logInitVideoFailed(String adFuncName, String msg, int times) {
        DebugLog.info("init_video_failed");
        if (enabled.booleanValue()) {
            DebugLog.info("initVideo");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("error_code", msg);
            params.putString("times", String.valueOf(times));
            logEvent(adFuncName + "_init_video_ad_failed", params);
        }
    }

    /**
     * Sends an empty-parameter event; exceptions are printed rather than passed to the caller.
     */
    public static void logAdConfigSuccess() {
        try {
            DebugLog.info("AdConfig_Success");
            if (enabled.booleanValue()) {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(appContext);
                }
                logEvent("AdConfig_Success", new Bundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logAdConfigFail() {
        try {
            DebugLog.info("AdConfig_Fail");
            if (enabled.booleanValue()) {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(appContext);
                }
                logEvent("AdConfig_Fail", new Bundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ad_type carries the name argument; exceptions are printed and not rethrown.
     */
    public static void logShowSprinkle(String name, String packageName) {
        try {
            DebugLog.info("show_sprinkle---->" + packageName);
            if (enabled.booleanValue()) {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(appContext);
                }
                Bundle bundle = new Bundle();
                bundle.putString("ad_type", name);
                bundle.putString("package_name", packageName);
                logEvent("show_sprinkle", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logClickSprinkle(String name, String packageName) {
        try {
            DebugLog.info("click_sprinkle-->" + packageName);
            if (enabled.booleanValue()) {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(appContext);
                }
                Bundle bundle = new Bundle();
                bundle.putString("ad_type", name);
                bundle.putString("package_name", packageName);
                logEvent("click_sprinkle", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean is sent as the string "YES" or "NO".
     */
    public static void logIsInstallFacebook(boolean isInstall) {
        try {
            DebugLog.info("isInstallFacebook " + isInstall);
            if (enabled.booleanValue()) {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(appContext);
                }
                Bundle bundle = new Bundle();
                if (isInstall) {
                    bundle.putString("is_install", "YES");
                } else {
                    bundle.putString("is_install", "NO");
                }
                logEvent("is_install_facebook", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the memory bucket at most once per process; the flag is set before the attempt, so a
     * failure is not retried.
     */
    public static void logFullMemory() {
        if (!memoryFullLogged) {
            memoryFullLogged = true;
            try {
                DebugLog.info("init_full_memory");
                if (enabled.booleanValue()) {
                    if (logger == null) {
                        logger = AppEventsLogger.newLogger(appContext);
                    }
                    Bundle params = new Bundle();
                    params.putString("avail_memory", getAvailMemory());
                    logEvent("init_full_memory", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same once-per-process pattern as logFullMemory, with its own flag.
     */
    public static void logVideoMemory() {
        if (!memoryVideoLogged) {
            memoryVideoLogged = true;
            try {
                DebugLog.info("init_video_memory");
                if (enabled.booleanValue()) {
                    if (logger == null) {
                        logger = AppEventsLogger.newLogger(appContext);
                    }
                    Bundle params = new Bundle();
                    params.putString("avail_memory", getAvailMemory());
                    logEvent("init_video_memory", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no guard of its own; the once-only behaviour comes from firstFullShown in logShowFullAd.
     */
    public static void logFirstShowFullMemory() {
        try {
            DebugLog.info("first_show_full_memory");
            if (enabled.booleanValue()) {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("avail_memory", getAvailMemory());
                logEvent("first_show_full_memory", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no guard of its own; the once-only behaviour comes from firstVideoShown in
     * logShowVideoAd.
     */
    public static void logFirstShowVideoMemory() {
        try {
            DebugLog.info("first_show_video_memory");
            if (enabled.booleanValue()) {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("avail_memory", getAvailMemory());
                logEvent("first_show_video_memory", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Available memory in MB, rounded up to the next 250 MB step below 1000 MB, else to the next 500 MB step
    public static String getAvailMemory() {
        int step;
        try {
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // The division happens on the long before the cast, so the fraction of a megabyte is
            // already dropped.
            double available = (double) (memoryInfo.availMem / 1048576);
            DebugLog.info("availMemory-->" + available);
            if (available < 1000.0d) {
                step = 250;
            } else {
                step = 500;
            }
            // Example: 730 MB gives 730 / 250 = 2, then 3 * 250 = "750"; 1200 MB gives 1200 / 500
            // = 2, then 3 * 500 = "1500". An exact multiple such as 500 MB still moves up a step,
            // to "750".
            return String.valueOf(((((int) available) / step) + 1) * step);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, for example appContext not yet set, yields "unknown" instead of a
            // number.
            return "unknown";
        }
    }

    /**
     * Sends both counters as they stand; it is called after each video show through onVideoShown.
     */
    public static void logVideoTimes() {
        try {
            DebugLog.info("sendButonAndVideoTimes<-->(video_position_times=" + videoPositionTimes + ") (video_show_times=" + videoShowTimes + ")");
            if (enabled.booleanValue()) {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("video_position_times", String.valueOf(videoPositionTimes));
                params.putString("video_show_times", String.valueOf(videoShowTimes));
                logEvent("video_times_log", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing in this class calls this; the count only rises when outside code calls it.
     */
    public static void increaseVideoPositionTimes() {
        videoPositionTimes++;
    }

    /**
     * Increments the show count before reporting, so the first video show sends video_show_times
     * "1".
     */
    public static void onVideoShown() {
        videoShowTimes++;
        logVideoTimes();
    }

    /**
     * The position number is sent as a string; exceptions are printed rather than passed to the
     * caller.
     */
    public static void logPassPosition(int position) {
        try {
            DebugLog.info("路过位置点：" + position);
            if (enabled.booleanValue()) {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("position", String.valueOf(position));
                logEvent("game_position_log", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The score string is sent unchanged as the point parameter.
     */
    public static void logGameScore(String score) {
        try {
            DebugLog.info("游戏评分：" + score);
            if (enabled.booleanValue()) {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("point", score);
                logEvent("game_point_log", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
