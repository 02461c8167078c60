/*
 * Supplies the asset file names that the panels load through ResourceLoader, grouped under Image,
 * so callers never spell the file names themselves.
 */
package com.gamesdk.lib.core.base;

/**
 * Names of the files in assets/ that the screens show.
 */
public class AssetNames {

    public static class Image {
        /**
         * The dim window background around the panels.
         */
        public static String background() {
            return "background.png";
        }

        /**
         * The rating and feedback panels' close control.
         */
        public static String closeIcon() {
            return "close_icon.png";
        }

        /**
         * The house ad's close control.
         */
        public static String adImage() {
            // Despite its name, this is the image for the house ad's close control, not an ad
            // creative.
            return "ad_close.png";
        }
    }
}
