package com.ellevo.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ellevo.R;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.activities.NewConfigureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the setup wizard after pairing the watch opens on its intro, which leads to the yardage
 * step.
 */
@RunWith(RobolectricTestRunner.class)
public class NewConfigureIntroFragmentTest {

    @Test
    public void theSetupStartsWithTheIntroAndContinuesToTheYardageStep() {
        // The screen binds the watch's service; none is connected.
        BleAdapterService service = Robolectric.buildService(BleAdapterService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BleAdapterService.class),
                service.onBind(new Intent()));

        NewConfigureActivity activity = Robolectric.buildActivity(NewConfigureActivity.class,
                NewConfigureActivity.getStartIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        assertTrue(activity.getCurrentFragment() instanceof NewConfigureIntroFragment);

        activity.findViewById(R.id.new_configure_intro_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getCurrentFragment() instanceof NewConfigureYardsFragment);
    }
}
