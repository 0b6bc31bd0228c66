package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.view.View;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.UserInteractor;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Edit first name, last name, city and country on the account screen. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {

    private String email;

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    /** An edit is sent when its field loses focus, and the focused field's edit on Back. */
    @Test
    public void editsAreSentOnFocusLossAndOnBack() throws Exception {
        UserAccountActivity activity = openAsNewPlayer();
        assertEquals(email, activity.email.getText().toString());
        assertEquals("Ada", activity.firstName.getText().toString());

        activity.firstName.requestFocus();
        activity.firstName.setText(" Adele ");
        activity.city.requestFocus();
        activity.city.setText("Carmel");
        click(activity.findViewById(R.id.user_account_back));

        assertTrue(activity.isFinishing());
        Jobs.await("saved on the server", () -> {
            User saved = Jobs.event(LoginEvent.class, () -> UserInteractor.login(email, "secret1")).user;
            return "Adele".equals(saved.getFirstName()) && "Carmel".equals(saved.getCity());
        });
    }

    /** A one-letter last name is marked invalid, refused with a toast and not sent. */
    @Test
    public void tooShortNameIsRefused() throws Exception {
        UserAccountActivity activity = openAsNewPlayer();

        activity.lastName.requestFocus();
        activity.lastName.setText("M ");
        assertTrue(activity.lastName.isSelected());
        activity.country.requestFocus();

        assertEquals(activity.getString(R.string.error_minimum, activity.getString(R.string.new_register_last_name), 2),
                ShadowToast.getTextOfLatestToast());
        User saved = Jobs.event(LoginEvent.class, () -> UserInteractor.login(email, "secret1")).user;
        assertEquals("Moss", saved.getLastName());
    }

    private UserAccountActivity openAsNewPlayer() throws Exception {
        email = Jobs.register("account", "secret1", new Date(0), "female", 5, "Ada", "Moss");
        return Robolectric.buildActivity(UserAccountActivity.class).setup().get();
    }

    /** Taps the view, then runs the main looper so the next tap counts too. */
    private static void click(View view) {
        view.performClick();
        shadowMainLooper().idle();
    }
}
