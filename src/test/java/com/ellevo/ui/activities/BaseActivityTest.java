package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ellevo.Jobs;
import com.ellevo.services.BleAdapterService;
import com.ellevo.util.UserHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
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
     * The broadcast manager and the logout lock are process-wide: the manager would still hold
     * the receivers of earlier tests' screens, and a logout of an earlier test would hold the lock.
     */
    @Before
    public void forgetEarlierScreens() throws Exception {
        Field manager = LocalBroadcastManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        Field lock = BaseActivity.class.getDeclaredField("logoutLockExpiresAt");
        lock.setAccessible(true);
        lock.setLong(null, 0);
    }

    @After
    public void forgetUser() {
        UserHelper.setUser(null);
    }

    /**
     * Job 110: with two screens open, one broadcast logs out once and opens the login screen once;
     * both screens close.
     */
    @Test
    public void logoutBroadcastSignsOutAndOpensLogin() throws Exception {
        Jobs.logIn();
        Application app = RuntimeEnvironment.getApplication();
        BleAdapterService ble = Robolectric.buildService(BleAdapterService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleAdapterService.class),
                ble.onBind(null));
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
