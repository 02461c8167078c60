/*
 * Unity player activity that plays the static musicPath track, looping per the static flag,
 * through MusicController on each resume and pauses it when the user leaves.
 */
package com.quanovik.advertise;

import com.gamesdk.lib.core.base.media.MusicController;
import com.unity3d.player.UnityPlayerActivity;

public class PlayMusicUI extends UnityPlayerActivity {
    public static boolean looping;
    public static String musicPath = "";

    @Override
    protected void onResume() {
        super.onResume();
        MusicController.instance().play(musicPath, looping);
    }

    @Override
    protected void onUserLeaveHint() {
        MusicController.instance().pause();
    }
}
