package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.UserInteractor;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Completing a profile that lacks the handicap or birth date. */
@RunWith(RobolectricTestRunner.class)
public class CompleteRegistrationActivityTest {

    private ActivityController<CompleteRegistrationActivity> controller;

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    /** The button's spinner is a DotAnimation: frames wait for the clock (see NewLoginActivityTest). */
    @Before
    public void pauseFrames() throws Exception {
        ShadowChoreographer.setPaused(true);
    }

    /** Destroying the screen takes it off the app's bus, where later tests' events go. */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * An account made without a handicap signs in incomplete; the handicap and birth date
     * given here are stored, and the watch connect screen opens for a registration.
     */
    @Test
    public void completingTheProfileStoresItAndOpensConnect() throws Exception {
        Calendar born = Calendar.getInstance();
        born.set(1985, Calendar.JUNE, 3);
        final String email = Jobs.register("incomplete", "secret1", born.getTime(), "male", null, "Casey", "Moss");

        final CompleteRegistrationActivity activity = open();
        activity.handicap.text.setText("20");
        pickBirthDate(activity, 1985, Calendar.JUNE, 3);
        activity.complete.performClick();

        Jobs.await("profile update", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewConnectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("registration", false));
        assertFalse(activity.getAppSharedPreference().getBoolean("profile_incomplete", true));

        // Signing in again, the profile is complete (no 206) and holds the handicap.
        LoginEvent login = Jobs.event(LoginEvent.class, () -> UserInteractor.login(email, "secret1"));
        assertEquals(200, login.result.getCode());
        assertEquals(Integer.valueOf(20), login.user.getHandicap());
    }

    /** The birth date is required, even with a valid handicap. */
    @Test
    public void missingBirthDateIsRefused() {
        CompleteRegistrationActivity activity = open();
        activity.handicap.text.setText("20");

        activity.complete.performClick();

        assertEquals(activity.getString(R.string.error_mandatory_field, activity.getString(R.string.new_register_age)),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A handicap of only "-" is refused with the handicap error. */
    @Test
    public void handicapOfOnlyMinusIsRefused() {
        CompleteRegistrationActivity activity = open();
        activity.handicap.text.setText("-");

        activity.complete.performClick();

        assertEquals(activity.getString(R.string.error_handicap), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private CompleteRegistrationActivity open() {
        controller = Robolectric.buildActivity(CompleteRegistrationActivity.class).setup();
        // A first frame attaches the views, so the posts that re-arm clicks can run.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    private static void pickBirthDate(CompleteRegistrationActivity activity, int year, int month, int day) {
        activity.age.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idleFor(Duration.ofMillis(100));
    }
}
