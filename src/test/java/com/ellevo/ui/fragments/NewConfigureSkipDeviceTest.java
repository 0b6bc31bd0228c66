/*
 * A single test registers a fresh account, opens the setup wizard with the skip-device flag so
 * that its first page is the no-watch form, picks meters and a weight of 80 through the number
 * picker, and continues. It then checks that the course screen was started and the wizard
 * finished. It also checks that both unit preferences were written and that the server profile
 * holds the weight and the metric unit.
 */
package com.ellevo.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.activities.NearestCourseActivity;
import com.ellevo.ui.activities.NewConfigureActivity;
import com.ellevo.ui.dialogs.NumberPickerDialog;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The setup for a player without the watch (units, height, weight). */
@RunWith(RobolectricTestRunner.class)
public class NewConfigureSkipDeviceTest {

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    /**
     * Meters and a weight of 80 kg, then continue: the course screen opens, yardage and
     * fitness units are saved together, and the profile reaches the server.
     */
    @Test
    public void unitsAndWeightAreSavedAndTheCourseScreenOpens() throws Exception {
        Calendar born = Calendar.getInstance();
        born.set(1975, Calendar.OCTOBER, 20);
        final String email = Jobs.register("nowatch", "secret1", born.getTime(), "male", 15, "Jordan", "Lee");

        // The service is bound first, as the wizard screen binds it, although no watch is
        // connected here.
        BleAdapterService service = Jobs.bindWatchService();
        ActivityController<NewConfigureActivity> controller = Robolectric.buildActivity(NewConfigureActivity.class,
                NewConfigureActivity.getStartIntent(RuntimeEnvironment.getApplication(), true)).setup();
        NewConfigureActivity activity = controller.get();
        // With the flag set to true, the wizard's current fragment is the skip-device page.
        NewConfigureSkipDevice skip = (NewConfigureSkipDevice) activity.getCurrentFragment();

        // The second yardage button selects meters, and the same choice sets the fitness unit to
        // metric, as both saved preferences show.
        skip.yardageUnit.button2.performClick();
        activity.findViewById(R.id.new_configure_weight).performClick();
        NumberPickerDialog dialog = (NumberPickerDialog) ShadowDialog.getLatestDialog();
        dialog.setValue(80);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirmed value reach the weight text before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80 kg", skip.weightText.getText().toString());
        activity.findViewById(R.id.new_configure_fitness_continue).performClick();

        assertEquals(NearestCourseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The wizard is taken down here, since this test has no After method to do it.
        controller.pause().stop().destroy();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("meters", prefs.getString("yardage_unit", null));
        assertEquals("metric", prefs.getString("user_unit", null));
        // The profile reaches the server asynchronously, so each poll logs in anew until the
        // server returns a weight of 80 and the metric unit.
        Jobs.await("profile on the server", () -> {
            LoginEvent login = Jobs.event(LoginEvent.class, () -> UserInteractor.login(email, "secret1"));
            return login.user.getInfo() != null && login.user.getInfo().getWeight() == 80
                    && "metric".equals(login.user.getInfo().getUnit());
        });
    }
}
