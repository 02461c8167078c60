/*
 * Hashes an ad id with MD5 over its UTF-8 bytes and writes the 16-byte digest as 32 lowercase hex
 * characters, the key that AdListener receives.
 */
package com.gamesdk.lib.core.base.ads.house.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns an ad id into the key that the ad reports carry.
 */
public class IdEncoder {

    /**
     * The lowercase hex MD5 of the id.
     */
    public static String encode(String id) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps a leading zero, so the byte 0x0a gives 0a, and a negative byte prints
                // its two low hex digits, so every byte yields exactly two characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
