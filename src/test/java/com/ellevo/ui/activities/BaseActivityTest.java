package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ellevo.Jobs;
import com.ellevo.util.UserHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen signs the user out when the backend no longer accepts the session. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    /**
     * With two screens open and a token the backend does not know, the next call's 401
     * logs out once and opens the login screen once; both screens close.
     */
    @Test
    public void unauthorizedAnswerSignsOutAndOpensLogin() throws Exception {
        Jobs.logIn();
        Application app = RuntimeEnvironment.getApplication();
        Jobs.bindWatchService();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        GolfSettingsActivity golf = Robolectric.buildActivity(GolfSettingsActivity.class).setup().get();
        UserHelper.setBearer("Bearer expired");

        // The averages screen asks the backend for the player's averages as it opens.
        Robolectric.buildActivity(RoundAveragesActivity.class).setup();
        Jobs.await("logged out", () -> !UserHelper.isUserLogged());

        assertNull(UserHelper.getBearer());
        assertTrue(settings.isFinishing());
        assertTrue(golf.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
