package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.util.UserHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The launcher routes a new user to the login pager, and a login signs in. */
@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  /**
   * The pages' DotAnimation restarts itself for as long as it is attached. An unpaused
   * Choreographer runs each frame at once and moves the clock on, so idle() would never end; paused,
   * frames wait for the clock, which the test moves on explicitly (see {@link #launch}).
   */
  @Before
  public void pauseFrames() {
    ShadowChoreographer.setPaused(true);
  }

  @Test
  public void launcherShowsTheLoginPagerAndWritesFirstRunDefaults() {
    NewLoginActivity activity = launch();

    assertFalse(activity.isFinishing());
    assertEquals(0, activity.pager.getCurrentItem());
    assertEquals("yards", PreferenceManager.getDefaultSharedPreferences(activity)
        .getString("yardage_unit", null));
  }

  @Test
  public void loginWithEmailAndPasswordOpensTheWatchConnectScreen() throws Exception {
    final NewLoginActivity activity = launch();
    activity.selectPage(1);
    ((TextView) activity.findViewById(R.id.new_login_login_email)).setText("jamie.carter@example.com");
    ((TextView) activity.findViewById(R.id.new_login_login_password)).setText("golfer123");
    activity.findViewById(R.id.new_login_login).performClick();

    Jobs.await("login", () -> {
      // A pending layout pass holds back the login's result until its frame runs.
      shadowMainLooper().idleFor(Duration.ofMillis(20));
      return shadowOf(activity).peekNextStartedActivity() != null;
    });
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewConnectActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(UserHelper.isUserLogged());
    assertNotNull(UserHelper.getBearer());
  }

  /** Starts the launcher and runs one second of frames, so the pager lays out its pages. */
  private static NewLoginActivity launch() {
    NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    shadowMainLooper().idleFor(Duration.ofSeconds(1));
    return activity;
  }
}
