package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.util.UserHelper;

import java.time.Duration;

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

/** Registering a new account by email, and reading the terms of use. */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivityTest {

    private ActivityController<NewRegisterActivity> controller;
    private NewRegisterActivity activity;

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    /**
     * The button's spinner is a DotAnimation, which restarts itself: frames wait for the clock
     * (see NewLoginActivityTest).
     */
    @Before
    public void open() throws Exception {
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(NewRegisterActivity.class).setup();
        activity = controller.get();
        // A first frame attaches the views, so the posts that re-arm clicks can run.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
    }

    /** Destroying the screen takes it off the app's bus, where later tests' events go. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * A filled form, confirmed without a photo, creates the account, signs it in and opens
     * the watch connect screen for a registration.
     */
    @Test
    public void registeringCreatesTheAccountAndOpensConnect() throws Exception {
        final String email = "new.golfer." + System.nanoTime() + "@example.com";
        fillForm(email, "12");

        activity.createAccount.performClick();
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        // No photo was chosen: the user confirms going on without one.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Jobs.await("signup", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewConnectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("registration", false));
        assertEquals(email, UserHelper.getUser().getEmail());
        assertEquals(Integer.valueOf(12), UserHelper.getUser().getHandicap());
        assertEquals("Robin", UserHelper.getUser().getFirstName());
    }

    /** A handicap outside -10..50 is refused before anything is sent. */
    @Test
    public void handicapOutOfRangeIsRefused() {
        fillForm("out.of.range@example.com", "51");

        activity.createAccount.performClick();

        assertEquals(activity.getString(R.string.error_handicap), ShadowToast.getTextOfLatestToast());
        // The button stays: no request went out.
        assertEquals(View.VISIBLE, activity.createAccount.getVisibility());
    }

    /** A handicap of only "-" is refused the same way. */
    @Test
    public void handicapOfOnlyMinusIsRefused() {
        fillForm("minus.only@example.com", "-");

        activity.createAccount.performClick();

        assertEquals(activity.getString(R.string.error_handicap), ShadowToast.getTextOfLatestToast());
    }

    /** The terms link opens the terms page of the app's server. */
    @Test
    public void termsOpenTheServersTermsPage() {
        activity.findViewById(R.id.new_register_terms).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFWebview.class.getName(), next.getComponent().getClassName());
        PDFWebview terms = Robolectric.buildActivity(PDFWebview.class, next).setup().get();
        WebView page = (WebView) terms.findViewById(R.id.web_view_content);
        assertEquals(System.getProperty("ellevo.server") + "terms-of-use", shadowOf(page).getLastLoadedUrl());
    }

    private void fillForm(String email, String handicap) {
        activity.firstName.text.setText("robin");
        activity.lastName.text.setText("hale");
        activity.email.text.setText(email);
        activity.password.text.setText("secret1");
        activity.handicap.text.setText(handicap);
        activity.findViewById(R.id.gender_female).performClick();
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        activity.age.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idleFor(Duration.ofMillis(100));
    }
}
