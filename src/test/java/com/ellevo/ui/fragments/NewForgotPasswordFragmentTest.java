package com.ellevo.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.ui.activities.NewLoginActivity;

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
import org.robolectric.shadows.ShadowToast;

/** Requesting a password-reset email from the login pager. */
@RunWith(RobolectricTestRunner.class)
public class NewForgotPasswordFragmentTest {

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  private ActivityController<NewLoginActivity> controller;

  /** The login pages run an endless DotAnimation: frames wait for the clock (see NewLoginActivityTest). */
  @Before
  public void pauseFrames() throws Exception {
    ShadowChoreographer.setPaused(true);
  }

  /** Destroying the screen takes its pages off the app's bus, where later tests' events go. */
  @After
  public void close() {
    controller.pause().stop().destroy();
  }

  /** The login page's "forgot" link, then the reset request; the pager returns to login. */
  @Test
  public void resetRequestIsSentAndLeadsBackToLogin() throws Exception {
    final NewLoginActivity activity = openForgotPage();
    ((TextView) activity.findViewById(R.id.new_login_forgot_email)).setText("priya.nair@example.com");
    activity.findViewById(R.id.new_login_forgot).performClick();

    final String sent = activity.getString(R.string.new_login_password_reset_success, "priya.nair@example.com");
    Jobs.await("reset sent", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
    shadowMainLooper().idleFor(Duration.ofSeconds(1));
    assertEquals(1, activity.pager.getCurrentItem());
  }

  /** An unknown address is refused by the server, and the page stays. */
  @Test
  public void unknownEmailShowsTheServersError() throws Exception {
    final NewLoginActivity activity = openForgotPage();
    ((TextView) activity.findViewById(R.id.new_login_forgot_email)).setText("nobody@example.com");
    activity.findViewById(R.id.new_login_forgot).performClick();

    Jobs.await("error", () -> ShadowToast.showedToast("We can't find a user with that e-mail address."));
    assertEquals(2, activity.pager.getCurrentItem());
  }

  /** Opens the launcher, goes to the login page and follows its "forgot password" link. */
  private NewLoginActivity openForgotPage() {
    controller = Robolectric.buildActivity(NewLoginActivity.class).setup();
    NewLoginActivity activity = controller.get();
    shadowMainLooper().idleFor(Duration.ofSeconds(1));
    activity.findViewById(R.id.new_login_login_tlink).performClick();
    shadowMainLooper().idleFor(Duration.ofSeconds(1));
    activity.findViewById(R.id.new_login_login_forgot).performClick();
    shadowMainLooper().idleFor(Duration.ofSeconds(1));
    assertEquals(2, activity.pager.getCurrentItem());
    return activity;
  }
}
