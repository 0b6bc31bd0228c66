/*
 * Each test runs against a simulated watch connected through the bound BLE service. The test
 * registers a fresh account, opens the setup wizard on its watch path and clicks through the
 * intro, yardage and stats steps to reach fitness. Values chosen in number-picker dialogs are
 * checked on the watch's fields, on screen, in shared preferences and finally in the profile the
 * server returns on a new login. The click and pick helpers idle the main looper after each
 * action, so fragment changes and posted work have run before the next assertion.
 */
package com.ellevo.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.events.LoginEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.activities.NearestCourseActivity;
import com.ellevo.ui.activities.NewConfigureActivity;
import com.ellevo.ui.dialogs.NumberPickerDialog;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The setup wizard's fitness step (unit, height, weight to the watch), then its outro. */
@RunWith(RobolectricTestRunner.class)
public class NewConfigureFitnessFragmentTest {

    private SimulatedWatch watch;
    private BleAdapterService service;

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    @Before
    public void connectTheWatch() throws Exception {
        // The simulated watch is created before the service connects, so there is a device at the
        // default address to answer.
        watch = new SimulatedWatch(RuntimeEnvironment.getApplication());
        service = Jobs.bindWatchService();
        // The connection counts only once the service reports that it has subscribed to the
        // watch's notifications.
        assertTrue(Jobs.event(SubscribedToNotifsEvent.class,
                () -> service.connect(SimulatedWatch.DEFAULT_ADDRESS, false)).successful);
    }

    @After
    public void disconnect() throws Exception {
        Jobs.disconnect(service, watch);
    }

    /**
     * Metric, 175 cm and 72 kg go to the connected watch; continuing shows the outro
     * (whose button opens the course screen) and sends the profile to the server.
     */
    @Test
    public void unitHeightAndWeightReachTheWatchAndTheProfile() throws Exception {
        Calendar born = Calendar.getInstance();
        born.set(1990, Calendar.MARCH, 9);
        // A fresh account is registered for each run; the returned email is needed to log in again
        // at the end.
        final String email = Jobs.register("fitness", "secret1", born.getTime(), "female", 10, "Alex", "Reed");
        NewConfigureActivity activity = openWizardAtTheFitnessStep();
        NewConfigureFitnessFragment fitness = (NewConfigureFitnessFragment) activity.getCurrentFragment();

        // The unit picker's second button is metric, which the later checks on the watch, the
        // height text and the saved preference expect.
        fitness.unitPicker.button2.performClick();
        pick(activity, R.id.new_configure_height, 175);
        pick(activity, R.id.new_configure_weight, 72);
        // The watch receives the values asynchronously over the simulated connection, so its
        // fields are polled.
        Jobs.await("watch profile", () -> watch.heightCm == 175 && watch.weightKg == 72);
        assertEquals(1, watch.unit);
        assertEquals("175 cm", fitness.heightText.getText().toString());

        click(activity, R.id.new_configure_fitness_continue);
        assertTrue(activity.getCurrentFragment() instanceof NewConfigureOutroFragment);
        assertEquals("metric", PreferenceManager.getDefaultSharedPreferences(activity).getString("user_unit", null));
        click(activity, R.id.new_configure_setup_complete);
        assertEquals(NearestCourseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Each poll logs in again so the profile is read fresh from the server, until height,
        // weight and unit all match.
        Jobs.await("profile on the server", () -> {
            LoginEvent login = Jobs.event(LoginEvent.class, () -> UserInteractor.login(email, "secret1"));
            return login.user.getInfo() != null && login.user.getInfo().getHeight() == 175
                    && login.user.getInfo().getWeight() == 72 && "metric".equals(login.user.getInfo().getUnit());
        });
    }

    /** Opens the wizard with the watch's service bound and walks intro, yards and stats. */
    private static NewConfigureActivity openWizardAtTheFitnessStep() {
        // With false the start intent leads to the intro step; with true, as in the skip-device
        // test, it opens the no-watch page instead.
        NewConfigureActivity activity = Robolectric.buildActivity(NewConfigureActivity.class,
                NewConfigureActivity.getStartIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        click(activity, R.id.new_configure_intro_continue);
        click(activity, R.id.new_configure_yards_continue);
        click(activity, R.id.new_configure_stats_continue);
        assertTrue(activity.getCurrentFragment() instanceof NewConfigureFitnessFragment);
        return activity;
    }

    /** Opens the picker the row shows and confirms the value. */
    private static void pick(NewConfigureActivity activity, int row, int value) {
        click(activity, row);
        NumberPickerDialog dialog = (NumberPickerDialog) ShadowDialog.getLatestDialog();
        dialog.setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the dialog's confirm posted before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(NewConfigureActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
