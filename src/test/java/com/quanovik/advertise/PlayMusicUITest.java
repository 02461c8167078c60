/*
 * Robolectric tests of PlayMusicUI's background music. A create listener records every MediaPlayer
 * the shadow framework builds, so each test can count players and read their shadow state. The
 * static path and looping flag are set before the activity is built. One test follows a track
 * through starting, pausing when the user leaves, and coming back on the same player. The other
 * checks that no player is ever created for an empty path.
 */
package com.quanovik.advertise;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayMusicUITest {
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Fires once per MediaPlayer created, so players.size() counts creations; the list is an
        // instance field, so each test starts from an empty one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void resumePlaysLeavingPausesAndTheNextResumeGoesOn() {
        String track = "/sdcard/game/level_theme.ogg";
        // Registers a 60000 ms track with a preparation delay of 0, so the shadow prepares this
        // data source at once instead of rejecting it as unknown.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayMusicUI.musicPath = track;
        PlayMusicUI.looping = true;
        // setup drives the activity through create, start, resume and visible, so the player must
        // already be started when this returns.
        ActivityController<PlayMusicUI> game = Robolectric.buildActivity(PlayMusicUI.class).setup();
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(track), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());

        // Pausing is expected already at the user-leave hint, before any onPause runs.
        game.userLeaving();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        game.pause().stop().restart().start().resume();
        // Still one player after the full stop and restart cycle, so the existing player is
        // restarted rather than a second one created.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void anEmptyPathPlaysNothing() {
        PlayMusicUI.musicPath = "";
        Robolectric.buildActivity(PlayMusicUI.class).setup();
        assertEquals(0, players.size());
    }
}
