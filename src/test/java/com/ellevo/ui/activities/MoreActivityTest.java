package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import android.view.View;

import com.ellevo.ElleVoApplication;
import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.util.UserHelper;
import com.google.android.gms.gcm.GcmPubSub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More tab (sign out, shop, help). */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    /** Opens the More tab with the watch service bound, as the app's own binding gives it. */
    private static MoreActivity open() {
        Jobs.bindWatchService();
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    /** Sign out after confirming clears the session and opens the login screen. */
    @Test
    public void signOutOpensTheLoginScreen() throws Exception {
        Jobs.logIn();
        MoreActivity activity = open();

        click(activity.findViewById(R.id.more_sign_out));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();

        assertFalse(UserHelper.isUserLogged());
        assertNull(UserHelper.getBearer());
        assertEquals("yards", PreferenceManager.getDefaultSharedPreferences(activity).getString("yardage_unit", null));
        assertTrue(activity.isFinishing());
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signing out stops the player's own push messages on this phone. */
    @Test
    public void signOutUnsubscribesThePlayersPushTopic() throws Exception {
        Jobs.logIn();
        ElleVoApplication app = ElleVoApplication.getInstance();
        String topic = "/topics/user-" + UserHelper.getUser().getId();
        Jobs.await("user topic subscribed", () -> app.getGcmToken() != null
                && GcmPubSub.getInstance(app).getTopics(app.getGcmToken()).contains(topic));
        MoreActivity activity = open();

        click(activity.findViewById(R.id.more_sign_out));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Jobs.await("user topic unsubscribed",
                () -> !GcmPubSub.getInstance(app).getTopics(app.getGcmToken()).contains(topic));
    }

    /** The shop row opens the shop in the browser, help writes to support. */
    @Test
    public void shopAndHelpOpenBrowserAndMail() {
        MoreActivity activity = open();

        click(activity.findViewById(R.id.more_shop_tlink));
        Intent shop = shadowOf(activity).getNextStartedActivity();
        click(activity.findViewById(R.id.more_help));
        Intent help = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://vendor.example/", shop.getDataString());
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("mailto:support@vendor.example", help.getDataString());
    }

    /** Taps the view, then runs the main looper so the next tap counts too. */
    private static void click(View view) {
        view.performClick();
        shadowMainLooper().idle();
    }
}
