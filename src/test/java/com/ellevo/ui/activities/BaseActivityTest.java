package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ellevo.Jobs;
import com.ellevo.util.UserHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 110: every screen signs the user out on the app's logout broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    /**
     * Job 110: with two screens open, one broadcast logs out once and opens the login screen once;
     * both screens close.
     */
    @Test
    public void logoutBroadcastSignsOutAndOpensLogin() throws Exception {
        Jobs.logIn();
        Application app = RuntimeEnvironment.getApplication();
        Jobs.bindWatchService();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        GolfSettingsActivity golf = Robolectric.buildActivity(GolfSettingsActivity.class).setup().get();

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.ellevo.Logout"));
        shadowMainLooper().idle();

        assertFalse(UserHelper.isUserLogged());
        assertNull(UserHelper.getBearer());
        assertTrue(settings.isFinishing());
        assertTrue(golf.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
