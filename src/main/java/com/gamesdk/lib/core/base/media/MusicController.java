/*
 * Keeps one MediaPlayer together with the path it plays. Playing the same path resumes that
 * player, while a different path releases it and prepares a new one synchronously. pause stops
 * only a track that is playing and keeps the player for the next play.
 */
package com.gamesdk.lib.core.base.media;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.gamesdk.lib.core.DebugLog;

/**
 * Plays the game's music, one track at a time.
 */
public class MusicController {
    private static MusicController instance;
    private MediaPlayer player;
    private String path;

    public static synchronized MusicController instance() {
        if (instance == null) {
            instance = new MusicController();
        }
        return instance;
    }

    /**
     * Plays the file at path, resuming the same track where it paused and starting over for
     * another path. An empty path plays nothing.
     */
    public synchronized void play(String path, boolean looping) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // With the same path and a live player, start resumes from the paused position, and
        // looping may change.
        if (player != null && path.equals(this.path)) {
            player.setLooping(looping);
            player.start();
            return;
        }
        // The old player is released before the new one is created, so only one player ever holds
        // audio resources.
        if (player != null) {
            player.release();
            player = null;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(looping);
            // prepare blocks until the file is ready, so this call can take noticeable time on the
            // caller's thread.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Stored only after start succeeds; on failure, player stays null and path keeps its
            // old value, so the next call builds a new player.
            player = mediaPlayer;
            this.path = path;
        } catch (Exception e) {
            DebugLog.printException(e);
            mediaPlayer.release();
        }
    }

    public synchronized void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
