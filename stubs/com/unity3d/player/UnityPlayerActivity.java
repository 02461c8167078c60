/*
 * Stand-in for Unity's player activity: the engine can't run here, so this is a plain Activity
 * and nothing more.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * No Unity player view is created, unlike Unity's activity.
 */
public class UnityPlayerActivity extends Activity {
}
