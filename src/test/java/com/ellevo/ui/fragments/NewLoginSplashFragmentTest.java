package com.ellevo.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.events.FacebookLoginEvent;
import com.ellevo.ui.activities.CompleteRegistrationActivity;
import com.ellevo.ui.activities.NewConnectActivity;
import com.ellevo.ui.activities.NewLoginActivity;
import com.ellevo.util.BusProvider;
import com.ellevo.util.UserHelper;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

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

/** Signing in with Facebook from the login splash page. */
@RunWith(RobolectricTestRunner.class)
public class NewLoginSplashFragmentTest {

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

  /**
   * The Facebook stand-in grants both permissions; its token signs in the Facebook person,
   * whose account has no birth date or handicap at first (then profile completion opens), or the
   * connect screen once the profile was completed.
   */
  @Test
  public void facebookLoginSignsInAndRoutesOn() throws Exception {
    controller = Robolectric.buildActivity(NewLoginActivity.class).setup();
    final NewLoginActivity activity = controller.get();
    shadowMainLooper().idleFor(Duration.ofSeconds(1));

    activity.findViewById(R.id.new_login_facebook).performClick();

    Jobs.await("facebook login", () -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertTrue(next.getComponent().getClassName(), Arrays.asList(
        CompleteRegistrationActivity.class.getName(), NewConnectActivity.class.getName())
        .contains(next.getComponent().getClassName()));
    assertNotNull(UserHelper.getBearer());
    assertEquals("sam.rivers@example.com", UserHelper.getUser().getEmail());
    assertTrue(activity.isFinishing());
  }

  /** A Facebook login that withheld the email permission is refused with a toast. */
  @Test
  public void facebookLoginWithoutEmailPermissionIsRefused() {
    controller = Robolectric.buildActivity(NewLoginActivity.class).setup();
    final NewLoginActivity activity = controller.get();
    shadowMainLooper().idleFor(Duration.ofSeconds(1));

    BusProvider.post(new FacebookLoginEvent(new LoginResult(new AccessToken("stand-in-facebook-token",
        "someone", new HashSet<>(Arrays.asList("public_profile"))))));
    shadowMainLooper().idleFor(Duration.ofSeconds(1));

    assertEquals(activity.getString(R.string.error_need_permissions), ShadowToast.getTextOfLatestToast());
    assertFalse(UserHelper.isUserLogged());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
