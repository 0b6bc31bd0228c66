package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.CourseInteractor;
import com.ellevo.interactors.UserInteractor;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The averages over the player's rounds, and the last-N filter. */
@RunWith(RobolectricTestRunner.class)
public class RoundAveragesActivityTest {

  private ActivityController<RoundAveragesActivity> controller;

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  /** A screen left open would still answer the bus in the next test. */
  @After
  public void closeScreen() {
    if (controller != null) {
      controller.pause().stop().destroy();
    }
  }

  /** With more than five rounds the averages show, and "last 5" retitles them. */
  @Test
  public void averagesShowAndCanBeLimitedToTheLastFiveRounds() throws Exception {
    Jobs.logIn();
    playSixRounds();
    final RoundAveragesActivity activity = open();

    assertEquals(View.VISIBLE, activity.list.getVisibility());
    assertEquals(activity.getString(R.string.round_averages_all_rounds), title(activity));

    activity.settings.performClick();
    shadowMainLooper().idle();
    final Dialog filter = ShadowDialog.getLatestDialog();
    filter.findViewById(R.id.averages_filter_button_last_5).performClick();

    Jobs.await("the last five rounds", () -> !filter.isShowing()
        && activity.getString(R.string.round_averages_last_rounds, "5").equals(title(activity)));
  }

  /** A player with five rounds or fewer gets the message instead of averages. */
  @Test
  public void fewRoundsShowTheMessage() throws Exception {
    // Luis has one round of his own.
    LoginEvent login = Jobs.event(LoginEvent.class,
        () -> UserInteractor.login("luis.ortega@example.com", "golfer123"));
    assertTrue(login.result.isSuccess());
    final RoundAveragesActivity activity = open();

    assertEquals(View.VISIBLE, activity.message.getVisibility());
    assertFalse(activity.list.getVisibility() == View.VISIBLE);
  }

  /** Saves six rounds of three holes each at Pebble Beach, as the round summary does. */
  private static void playSixRounds() throws Exception {
    final CourseData course = Jobs.event(CourseDataEvent.class, () -> CourseInteractor.getCourseData(1, 0)).result.getBody();
    for (int round = 0; round < 6; round++) {
      int strokes = 4 + round % 2;
      Jobs.saveRound(course, course.getTees().get(0).colorValue, strokes, strokes, strokes);
    }
  }

  /** Opens the averages and waits for the list or the message. */
  private RoundAveragesActivity open() throws Exception {
    controller = Robolectric.buildActivity(RoundAveragesActivity.class).setup();
    final RoundAveragesActivity activity = controller.get();
    Jobs.await("the averages", () -> activity.progress.getVisibility() == View.GONE);
    shadowMainLooper().idle();
    return activity;
  }

  private static String title(RoundAveragesActivity activity) {
    TextView title = (TextView) activity.list.findViewById(R.id.round_summary_course_name);
    return title == null ? null : title.getText().toString();
  }
}
