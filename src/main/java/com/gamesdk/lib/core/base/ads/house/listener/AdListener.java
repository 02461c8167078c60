/*
 * Callback the house ad screens use to report events, where the overload with a key also carries
 * the encoded ad id.
 */
package com.gamesdk.lib.core.base.ads.house.listener;

/**
 * Receives a house ad's reports: the ad's tag alone when it is closed, the tag and the encoded ad
 * id when it is tapped.
 */
public interface AdListener {

    void report(String tag);

    void report(String tag, String key);
}
