package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.view.View;

import com.ellevo.Jobs;
import com.ellevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings hub opens its four sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Golf, health, device info (not the in-round mode) and user account. */
    @Test
    public void hubOpensEachSettingsScreen() {
        Jobs.bindWatchService();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        assertEquals(GolfSettingsActivity.class.getName(), open(activity, R.id.settings_golf).getComponent().getClassName());
        assertEquals(HealthSettingsActivity.class.getName(), open(activity, R.id.settings_health).getComponent().getClassName());
        Intent device = open(activity, R.id.settings_device_info);
        assertEquals(DeviceSettingsActivity.class.getName(), device.getComponent().getClassName());
        assertFalse(device.getBooleanExtra("live_settings_mode", true));
        assertEquals(UserAccountActivity.class.getName(), open(activity, R.id.settings_user_account).getComponent().getClassName());
    }

    /** Taps the row, lets the looper run so the next tap counts too, and returns the screen it started. */
    private static Intent open(SettingsActivity activity, int row) {
        View view = activity.findViewById(row);
        view.performClick();
        shadowMainLooper().idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
