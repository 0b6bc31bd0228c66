package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import android.view.View;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.ui.dialogs.ValuePickerDialog;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The golf settings screen (auto hole advance, yardage unit, handicap). */
@RunWith(RobolectricTestRunner.class)
public class GolfSettingsActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    /** A handicap picked in the dialog is shown, kept in prefs and sent to the server. */
    @Test
    public void handicapIsSavedAndSent() throws Exception {
        String email = newPlayer();
        GolfSettingsActivity activity = Robolectric.buildActivity(GolfSettingsActivity.class).setup().get();

        pickHandicap(activity, "7");

        assertEquals("7", activity.handicapValue.getText().toString());
        assertEquals(7f, prefs(activity).getFloat("handicap", 0), 0);
        Jobs.await("handicap on the server", () -> Integer.valueOf(7).equals(signIn(email).getHandicap()));
    }

    /** A handicap outside −10..50 is refused with a toast and not saved. */
    @Test
    public void handicapOutOfRangeIsRefused() {
        GolfSettingsActivity activity = Robolectric.buildActivity(GolfSettingsActivity.class).setup().get();

        pickHandicap(activity, "51");

        assertEquals(activity.getString(R.string.error_handicap), ShadowToast.getTextOfLatestToast());
        assertEquals("0", activity.handicapValue.getText().toString());
        assertFalse(prefs(activity).contains("handicap"));
    }

    /** The auto hole row and the metric row write their prefs. */
    @Test
    public void autoholeAndYardageUnitAreSaved() {
        GolfSettingsActivity activity = Robolectric.buildActivity(GolfSettingsActivity.class).setup().get();
        assertTrue(activity.imperial.isSelected());

        click(activity.findViewById(R.id.golf_settings_autohole));
        click(activity.metric);

        assertFalse(prefs(activity).getBoolean("autohole_advance", true));
        assertEquals("meters", prefs(activity).getString("yardage_unit", null));
        assertTrue(activity.metric.isSelected());
        assertFalse(activity.imperial.isSelected());
    }

    private static void pickHandicap(GolfSettingsActivity activity, String value) {
        click(activity.findViewById(R.id.golf_settings_handicap));
        ValuePickerDialog dialog = (ValuePickerDialog) ShadowDialog.getLatestDialog();
        dialog.setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
    }

    private static SharedPreferences prefs(GolfSettingsActivity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Registers (and so logs in) a player of this test's own, so the seeded players stay as they are. */
    private static String newPlayer() throws Exception {
        return Jobs.register("golf", "secret1", new Date(0), "male", 12, "Robin", "Hale");
    }

    private static com.ellevo.api.vo.mysql.User signIn(String email) throws Exception {
        return Jobs.event(LoginEvent.class, () -> UserInteractor.login(email, "secret1")).user;
    }

    /** Taps the view, then runs the main looper so the next tap counts too. */
    private static void click(View view) {
        view.performClick();
        shadowMainLooper().idle();
    }
}
