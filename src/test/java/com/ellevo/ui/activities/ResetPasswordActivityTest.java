/*
 * Covers changing the password from the account screen against a test backend that starts once for
 * the class. The first test registers a fresh account, checks that the account screen starts
 * ResetPasswordActivity and builds that screen directly. It then saves a matching pair and waits
 * for the screen to finish. Finally it logs in with the new password through UserInteractor. The
 * second test enters two different passwords and checks that the screen stays open with a toast.
 * click() taps a view and drains the main looper after each tap.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.view.View;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.UserInteractor;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change my password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    /** The account screen opens this one; a new password is saved and works for the next login. */
    @Test
    public void newPasswordIsSavedOnTheServer() throws Exception {
        // Returns the new account's email, which the final login uses with the new password.
        String email = Jobs.register("password", "secret1", new Date(0), "female", 5, "Ada", "Moss");
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        click(account.findViewById(R.id.user_account_reset_password));
        // getNextStartedActivity consumes the intent; the screen below is built on its own,
        // without that intent.
        assertEquals(ResetPasswordActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // The target screen is built with its default intent rather than the one just started.
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        activity.password1.setText("fresh55");
        activity.password2.setText("fresh55");
        click(activity.save);

        // The progress shows right after the tap, before the request finishes.
        assertEquals(View.VISIBLE, activity.progress.getVisibility());
        // Polls until the screen finishes after the server accepts the change.
        Jobs.await("saved", activity::isFinishing);
        assertEquals(activity.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());
        // Jobs.event runs the login and returns the LoginEvent it yields, so the test can check
        // the result.
        LoginEvent login = Jobs.event(LoginEvent.class, () -> UserInteractor.login(email, "fresh55"));
        assertTrue(login.result.isSuccess());
    }

    /** Passwords that differ are refused with a toast and nothing is sent. */
    @Test
    public void differentPasswordsAreRefused() {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        activity.password1.setText("fresh55");
        activity.password2.setText("fresh56");
        click(activity.save);

        assertEquals(activity.getString(R.string.reset_password_mismatch), ShadowToast.getTextOfLatestToast());
        // The second field is selected to mark the mismatch.
        assertTrue(activity.password2.isSelected());
        // The save button still shows, so no request is in progress.
        assertEquals(View.VISIBLE, activity.save.getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** Taps the view, then runs the main looper so the next tap counts too. */
    private static void click(View view) {
        view.performClick();
        // idle() runs only the tasks already due and does not move the clock forward.
        shadowMainLooper().idle();
    }
}
