package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellevo.R;
import com.ellevo.services.GPSApplicationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing to connect the watch or to use the app without it. */
@RunWith(RobolectricTestRunner.class)
public class NewConnectActivityTest {

    /** "connect" opens the pairing screen, which keeps knowing it is a registration. */
    @Test
    public void connectOpensThePairingScreen() {
        NewConnectActivity activity = open(true);
        activity.findViewById(R.id.new_connect_connect).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSearchDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("registration", false));
        assertFalse(GPSApplicationService.playingWithoutTLink);
        assertTrue(activity.isFinishing());
    }

    /** Without the watch, a new account goes to the setup without a device. */
    @Test
    public void useWithoutWatchWhenRegisteringOpensTheSetupWithoutDevice() {
        NewConnectActivity activity = open(true);
        activity.findViewById(R.id.new_connect_use_without).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewConfigureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("skip_device", false));
        assertTrue(GPSApplicationService.playingWithoutTLink);
    }

    /** Without the watch, a returning user goes straight to the course screen. */
    @Test
    public void useWithoutWatchAfterLoginOpensTheCourseScreen() {
        NewConnectActivity activity = open(false);
        activity.findViewById(R.id.new_connect_use_without).performClick();

        assertEquals(NearestCourseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GPSApplicationService.playingWithoutTLink);
    }

    private static NewConnectActivity open(boolean registration) {
        return Robolectric.buildActivity(NewConnectActivity.class,
                NewConnectActivity.getStartIntent(RuntimeEnvironment.getApplication(), registration)).setup().get();
    }
}
