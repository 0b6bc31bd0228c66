package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ellevo.R;
import com.ellevo.services.BleAdapterService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 105: the settings hub opens its four sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * ButterKnife drops a click until a post of its own turns clicks back on; a test that ended
     * before that post ran leaves them off for the tests after it.
     */
    @Before
    public void enableClicks() throws Exception {
    }

    /** Job 105: golf, health, device info (not the in-round mode) and user account. */
    @Test
    public void hubOpensEachSettingsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        BleAdapterService ble = Robolectric.buildService(BleAdapterService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleAdapterService.class),
                ble.onBind(null));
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
