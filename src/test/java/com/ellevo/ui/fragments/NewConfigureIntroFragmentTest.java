package com.ellevo.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellevo.Jobs;
import com.ellevo.R;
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
        Jobs.bindWatchService();

        NewConfigureActivity activity = Robolectric.buildActivity(NewConfigureActivity.class,
                NewConfigureActivity.getStartIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        assertTrue(activity.getCurrentFragment() instanceof NewConfigureIntroFragment);

        activity.findViewById(R.id.new_configure_intro_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getCurrentFragment() instanceof NewConfigureYardsFragment);
    }
}
