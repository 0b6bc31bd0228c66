package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.interactors.CourseInteractor;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The live-stream screen makes the round's link and hands it to share targets.
 * The tests call the methods its controls are bound to.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamingActivityTest {

  private Intent intent;
  private ActivityController<LiveStreamingActivity> controller;

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  /** The screen as the course screen opens it: Pebble Beach, its first tee, no round yet. */
  @Before
  public void setUp() throws Exception {
    Jobs.logIn();
    CourseData course = Jobs.event(CourseDataEvent.class, () -> CourseInteractor.getCourseData(1, 0)).result.getBody();
    intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamingActivity.class)
        .putExtra("courseId", "PEBB7201").putExtra("courseName", "Pebble Beach Golf Links")
        .putExtra("courseData", course).putExtra("selectedTeeBox", course.getTees().get(0));
  }

  /** Closes the screen, so it leaves the app's bus. */
  @After
  public void close() {
    controller.pause().stop().destroy();
  }

  /** The link opens in the browser, and e-mail, SMS and Twitter get the link. */
  @Test
  public void linkOpensAndEachShareButtonHandsItOn() throws Exception {
    controller = Robolectric.buildActivity(LiveStreamingActivity.class, intent).setup();
    final LiveStreamingActivity activity = controller.get();
    Jobs.await("link", () -> activity.roundLink.getText().length() > 0);
    String link = activity.roundLink.getText().toString();

    activity.onClickLink();
    assertEquals(Uri.parse(link), shadowOf(activity).getNextStartedActivity().getData());
    Intent email = tap(activity, R.id.live_streaming_email);
    assertEquals(Intent.ACTION_SEND, email.getAction());
    assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(link));
    Intent sms = tap(activity, R.id.live_streaming_sms);
    assertEquals("sms:", sms.getDataString());
    assertTrue(sms.getStringExtra("sms_body").endsWith(link));
    Intent tweet = tap(activity, R.id.live_streaming_twitter);
    assertTrue(tweet.getDataString().startsWith(
        "https://twitter.com/intent/tweet?url=" + URLEncoder.encode(link, "UTF-8") + "&text="));
  }

  /** A share tapped before the round exists asks to wait, and runs once the link is there. */
  @Test
  public void earlyShareWaitsForTheRound() throws Exception {
    controller = Robolectric.buildActivity(LiveStreamingActivity.class, intent);
    final LiveStreamingActivity activity = controller.create().get();
    // The main looper has not run since the round was asked for, so it cannot be there yet.
    activity.onClickShare(activity.findViewById(R.id.live_streaming_sms));
    assertEquals(activity.getString(R.string.live_streaming_please_wait), ShadowToast.getTextOfLatestToast());
    controller.start().resume().visible();

    Jobs.await("share", () -> shadowOf(activity).peekNextStartedActivity() != null);
    assertEquals("sms:", shadowOf(activity).getNextStartedActivity().getDataString());
  }

  /** Taps a share button; returns what it started. */
  private static Intent tap(LiveStreamingActivity activity, int id) {
    activity.onClickShare(activity.findViewById(id));
    return shadowOf(activity).getNextStartedActivity();
  }
}
