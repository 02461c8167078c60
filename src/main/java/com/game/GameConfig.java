package com.game;

/**
 * Values the game sets while it runs.
 */
public class GameConfig {
    /**
     * The player's current level, -1 until the game sets one.
     */
    public static int level = -1;
}
