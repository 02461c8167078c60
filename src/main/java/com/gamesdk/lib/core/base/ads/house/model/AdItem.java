/*
 * Plain holder for one house ad, where the id, type and package are fixed at construction and only
 * the status can change.
 */
package com.gamesdk.lib.core.base.ads.house.model;

/**
 * One house ad: its id, its type (1 full screen, 2 centred panel), the package name of the app it
 * advertises, and its status (0, then 1 once shown).
 */
public class AdItem {
    private final String adId;
    private final int type;
    private final String packageName;
    /**
     * Every new item starts at 0; the setter accepts any value.
     */
    private int status = 0;

    public AdItem(String adId, int type, String packageName) {
        this.adId = adId;
        this.type = type;
        this.packageName = packageName;
    }

    public String getAdId() {
        return adId;
    }

    public int getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
