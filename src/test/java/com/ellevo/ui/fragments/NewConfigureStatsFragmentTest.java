package com.ellevo.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.ui.activities.NewConfigureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The setup wizard's step for stat tracking and the watch's score notifications. */
@RunWith(RobolectricTestRunner.class)
public class NewConfigureStatsFragmentTest {

    /**
     * After the yardage step, stat tracking is turned off and score notifications are
     * asked for every 9 holes (which turns "every hole" off); continuing saves both and opens the
     * fitness step.
     */
    @Test
    public void choicesAreSavedAndTheFitnessStepFollows() {
        NewConfigureActivity activity = openWizardAtTheStatsStep();
        NewConfigureStatsFragment stats = (NewConfigureStatsFragment) activity.getCurrentFragment();
        assertTrue(stats.everyHole.isChecked());

        stats.statTracking.button2.performClick();
        click(activity, R.id.new_configure_stats_every_9_holes);
        assertTrue(stats.every9Holes.isChecked());
        assertFalse(stats.everyHole.isChecked());
        click(activity, R.id.new_configure_stats_continue);

        assertTrue(activity.getCurrentFragment() instanceof NewConfigureFitnessFragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertFalse(prefs.getBoolean("statTracking", true));
        assertTrue(prefs.getBoolean("scoreNotificaion", false));
        assertEquals("9 Holes", prefs.getString("score_notificationlist", null));
    }

    /** Opens the wizard (watch service bound, none connected) and walks intro and yards. */
    private static NewConfigureActivity openWizardAtTheStatsStep() {
        Jobs.bindWatchService();
        NewConfigureActivity activity = Robolectric.buildActivity(NewConfigureActivity.class,
                NewConfigureActivity.getStartIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        click(activity, R.id.new_configure_intro_continue);
        click(activity, R.id.new_configure_yards_continue);
        assertTrue(activity.getCurrentFragment() instanceof NewConfigureStatsFragment);
        return activity;
    }

    private static void click(NewConfigureActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
