/*
 * Robolectric tests for the GradeUI rating dialog and the SuggestUI feedback screen, with each
 * dialog case run in portrait and landscape. open() clears the captured log and the type_Evaluate
 * preferences before building a screen, so each pass starts unrated. The tests check the events
 * sent, the store intent, the isSubmit flag and whether the screen finishes.
 */
package com.quanovik.advertise;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GradeUITest {
    /**
     * Resource qualifiers, so each dialog test runs in both layouts.
     */
    private static final String[] ORIENTATIONS = {"port", "land"};

    @Test
    public void fourStarsSubmitScoreOpenStoreAndStoreSubmit() {
        for (String orientation : ORIENTATIONS) {
            GradeUI grade = open(orientation);
            TextView submit = Screens.text(grade, "SUBMIT");
            // SUBMIT stays disabled until a star is marked.
            assertFalse(orientation, submit.isEnabled());
            Screens.tapStar(Screens.stars(grade), 4);
            assertTrue(orientation, submit.isEnabled());
            submit.performClick();

            // The mark goes out as a float, 4.0.
            assertEquals(Arrays.asList("game_point_log {point=4.0}"), Screens.events());
            Intent store = shadowOf(grade).getNextStartedActivity();
            // The store link names the app's own package.
            assertEquals("market://details?id=com.quanovik.advertise", store.getDataString());
            // The intent is pinned to the store app's package.
            assertEquals("com.android.vending", store.getPackage());
            // isSubmit records that a rating was sent.
            assertTrue(evaluated().getBoolean("isSubmit", false));
            assertTrue(grade.isFinishing());
        }
    }

    @Test
    public void fourStarsWithoutTheStoreAppSubmitAndClose() {
        GradeUI grade = open("port");
        // checkActivities makes startActivity fail when nothing resolves the intent, as happens
        // when no store app is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.tapStar(Screens.stars(grade), 4);
        Screens.text(grade, "SUBMIT").performClick();
        assertEquals(Arrays.asList("game_point_log {point=4.0}"), Screens.events());
        // Even without a store app, the rating counts as submitted and the screen closes.
        assertTrue(evaluated().getBoolean("isSubmit", false));
        assertTrue(grade.isFinishing());
    }

    @Test
    public void twoStarsSubmitTheScoreWithoutTheStore() {
        for (String orientation : ORIENTATIONS) {
            GradeUI grade = open(orientation);
            Screens.tapStar(Screens.stars(grade), 2);
            Screens.text(grade, "SUBMIT").performClick();
            assertEquals(Arrays.asList("game_point_log {point=2.0}"), Screens.events());
            // Two stars send the score but start no activity.
            assertNull(orientation, shadowOf(grade).getNextStartedActivity());
            assertTrue(evaluated().getBoolean("isSubmit", false));
        }
    }

    @Test
    public void closeAndMoreAdvice() {
        for (String orientation : ORIENTATIONS) {
            GradeUI grade = open(orientation);
            // The close icon has id 10000 and must show a drawable.
            assertNotNull(orientation, ((ImageView) grade.findViewById(10000)).getDrawable());
            Screens.text(grade, "MORE ADVICE").performClick();
            assertEquals(SuggestUI.class.getName(), shadowOf(grade).getNextStartedActivity().getComponent().getClassName());
            // The only clickable image is the close icon.
            Screens.find(grade, v -> v instanceof ImageView && v.hasOnClickListeners()).performClick();
            assertTrue(orientation, grade.isFinishing());
            // Closing without rating leaves isSubmit absent, not false.
            assertFalse(evaluated().contains("isSubmit"));
        }
    }

    @Test
    public void suggestSendsTypedAdviceAndStaysOnAnEmptyField() {
        Activity suggest = Robolectric.setupActivity(SuggestUI.class);
        TextView submit = Screens.text(suggest, "SUBMIT");
        // With the field empty, nothing is sent and the screen stays open.
        submit.performClick();
        assertEquals(Arrays.asList(), Screens.events());
        assertFalse(suggest.isFinishing());

        ((EditText) Screens.find(suggest, v -> v instanceof EditText)).setText("More levels, please");
        submit.performClick();
        assertEquals(Arrays.asList("advice_log {advice=More levels, please}"), Screens.events());
        assertEquals(Activity.RESULT_OK, shadowOf(suggest).getResultCode());
        assertTrue(suggest.isFinishing());
    }

    private static GradeUI open(String orientation) {
        // setQualifiers applies to activities created after this call.
        RuntimeEnvironment.setQualifiers(orientation);
        // Clears the events left by an earlier pass of the loop.
        ShadowLog.clear();
        // Clearing the preferences removes the isSubmit left by the previous pass.
        evaluated().edit().clear().commit();
        return Robolectric.setupActivity(GradeUI.class);
    }

    private static SharedPreferences evaluated() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("type_Evaluate", 0);
    }
}
