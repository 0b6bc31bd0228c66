/*
 * Opens ScoreNotificationSettingsNewActivity, works with the views held by its current
 * ScoreNotificationSettingsFragment, and reads the default shared preferences after each tap to
 * check that the choice was written right away.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ellevo.R;
import com.ellevo.ui.fragments.ScoreNotificationSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Score notifications on the watch, on or off and how often. */
@RunWith(RobolectricTestRunner.class)
public class ScoreNotificationSettingsNewActivityTest {

    /**
     * Picking "every 9 holes" replaces "every hole" and is saved at once; turning the
     * notifications off hides the choices and is saved too.
     */
    @Test
    public void frequencyAndOnOffAreSavedAtOnce() {
        ScoreNotificationSettingsNewActivity activity =
                Robolectric.buildActivity(ScoreNotificationSettingsNewActivity.class).setup().get();
        ScoreNotificationSettingsFragment settings = (ScoreNotificationSettingsFragment) activity.getCurrentFragment();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Every hole is the checked choice when the screen opens.
        assertTrue(settings.everyHole.isChecked());

        activity.findViewById(R.id.new_configure_stats_every_9_holes).performClick();
        // Runs the work posted by the click before the radio states and the preference are read.
        shadowMainLooper().idle();

        assertTrue(settings.every9Holes.isChecked());
        assertFalse(settings.everyHole.isChecked());
        assertEquals("9 Holes", prefs.getString("score_notificationlist", null));

        // button2 is the off choice of the on/off toggle.
        settings.scoreNotifications.button2.performClick();

        assertEquals(View.GONE, settings.scoreNotificationValues.getVisibility());
        // The default here is true, so the assertion only passes if false was actually stored.
        assertFalse(prefs.getBoolean("scoreNotificaion", true));
    }
}
