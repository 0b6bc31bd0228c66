package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.events.RoundDeletedEvent;
import com.ellevo.events.RoundEvent;
import com.ellevo.interactors.CourseInteractor;
import com.ellevo.interactors.RoundInteractor;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The summary at the end of a round, as GPSRound opens it, with three holes
 * scored on Pebble Beach (5, 4 and 3 on pars 4, 5 and 4: a bogey and two birdies; 2, 2 and 1 putts).
 */
@RunWith(RobolectricTestRunner.class)
public class RoundSummaryActivityTest {

  private CourseData course;
  private ActivityController<RoundSummaryActivity> controller;

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  @Before
  public void logIn() throws Exception {
    Jobs.logIn();
    course = Jobs.event(CourseDataEvent.class, () -> CourseInteractor.getCourseData(1, 0)).result.getBody();
    // The summary binds the watch's service, as on a phone.
    Jobs.bindWatchService();
  }

  /** A screen left open would still answer the bus in the next test. */
  @After
  public void closeScreen() {
    if (controller != null) {
      controller.pause().stop().destroy();
    }
  }

  /** The summary shows the round's totals and the weather at the course. */
  @Test
  public void summaryShowsTheTotalsAndTheWeather() throws Exception {
    RoundSummaryActivity activity = start(null);

    assertEquals("12", text(activity, R.id.round_summary_score));
    assertEquals("3", text(activity, R.id.round_summary_holes_played));
    assertEquals("5", text(activity, R.id.round_summary_total_putts));
    scrollToTheEnd(activity);
    Jobs.await("the weather row", () -> {
      TextView description = (TextView) activity.findViewById(R.id.summary_weather_description);
      return description != null && description.getVisibility() == View.VISIBLE
          && description.getText().length() > 0;
    });
  }

  /** A note written before saving goes with the saved round, then the app returns to the course screen. */
  @Test
  public void saveStoresTheRoundWithItsNoteAndReturnsToTheCourseScreen() throws Exception {
    RoundSummaryActivity activity = start(null);
    activity.findViewById(R.id.round_summary_add_note).performClick();
    android.support.v7.app.AlertDialog note = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) note.findViewById(R.id.round_note)).setText("Windy on the back nine");
    note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(activity.getString(R.string.summary_edit_note), text(activity, R.id.round_summary_add_note_text));

    Round saved = save(activity);

    Jobs.await("the course screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
    assertEquals(NearestCourseActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
    Round stored = Jobs.event(RoundEvent.class, () -> RoundInteractor.getRound(saved.id, 0)).result.getBody();
    assertEquals(12, stored.getResult().getTotal());
    assertEquals("Windy on the back nine", stored.getNote());
  }

  /** A refused save shows the server's reason, keeps the summary and lets the user save again. */
  @Test
  public void aRefusedSaveShowsWhyAndCanBeRetried() throws Exception {
    course.setId(999999);
    final RoundSummaryActivity activity = start(null);
    scrollToTheEnd(activity);
    Jobs.event(CreateUpdateRoundEvent.class, () -> activity.findViewById(R.id.round_summary_save).performClick());
    idle();

    assertFalse(activity.isFinishing());
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("course id is invalid"));
    CreateUpdateRoundEvent again = Jobs.event(CreateUpdateRoundEvent.class,
        () -> activity.findViewById(R.id.round_summary_save).performClick());
    assertFalse(again.result.isSuccess());
  }

  /** Leaving without saving, once confirmed, deletes the round begun on the course. */
  @Test
  public void discardDeletesTheRoundAfterConfirmation() throws Exception {
    final Round begun = Jobs.event(CreateUpdateRoundEvent.class,
        () -> RoundInteractor.createRound(course.id, tee().colorValue, 0, 0, 1, false, null, null, false, 0))
        .result.getBody();
    RoundSummaryActivity activity = start(begun);

    scrollToTheEnd(activity);
    activity.findViewById(R.id.round_summary_trash).performClick();
    final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    RoundDeletedEvent deleted = Jobs.event(RoundDeletedEvent.class,
        () -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());

    assertTrue(deleted.result.isSuccess());
    assertEquals(begun.id, deleted.roundId);
    assertEquals(NearestCourseActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertEquals(404, Jobs.event(RoundEvent.class, () -> RoundInteractor.getRound(begun.id, 0)).result.getCode());
  }

  /** The card edited from the summary is what the summary then shows and what gets saved. */
  @Test
  public void anEditedScorecardIsWhatIsSaved() throws Exception {
    RoundSummaryActivity activity = start(null);
    activity.findViewById(R.id.round_summary_scorecard).performClick();

    Intent scorecard = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(ScorecardEditableActivity.class.getName(), scorecard.getComponent().getClassName());
    assertFalse(scorecard.getBooleanExtra("bindService", true));
    ScoreValues edited = scorecard.getParcelableExtra("scoreValues");
    edited.getHole(1).score = 7;
    shadowOf(activity).receiveResult(scorecard, Activity.RESULT_OK, new Intent().putExtra("scoreValues", edited));
    idle();
    assertEquals("14", text(activity, R.id.round_summary_score));
    assertEquals("0%", text(activity, R.id.summary_percent_bogey));

    final Round saved = save(activity);
    Round stored = Jobs.event(RoundEvent.class, () -> RoundInteractor.getRound(saved.id, 0)).result.getBody();
    assertEquals(14, stored.getResult().getTotal());
  }

  /** Sharing an unsaved round saves it first, stays on the summary and offers the share targets. */
  @Test
  public void shareSavesFirstThenSendsTheRoundsLinkBySms() throws Exception {
    RoundSummaryActivity activity = start(null);
    Jobs.event(CreateUpdateRoundEvent.class, () -> activity.findViewById(R.id.round_summary_share).performClick());
    idle();

    assertFalse(activity.isFinishing());
    assertNull(activity.findViewById(R.id.round_summary_save));
    android.support.v7.app.AlertDialog share = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    share.getListView().performItemClick(null, BaseShareActivity.SHARE_MEDIUM_SMS, 0);

    Intent sms = shadowOf(activity).getNextStartedActivity();
    assertEquals("sms:", sms.getDataString());
    assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("rounds/"));
  }

  /** Tapping the score chart switches its labels from percentages to counts. */
  @Test
  public void tappingTheScoreChartShowsCountsInsteadOfPercentages() throws Exception {
    RoundSummaryActivity activity = start(null);
    View chart = activity.findViewById(R.id.summary_score_chart);

    assertEquals("67%", text(activity, R.id.summary_percent_birdie));
    chart.performClick();
    assertEquals("2", text(activity, R.id.summary_percent_birdie));
  }

  /** Opens the summary as the round screen does when the round ends. */
  private RoundSummaryActivity start(Round round) {
    Tee tee = tee();
    ScoreValues scores = new ScoreValues();
    scores.importFromCourseData(course, tee);
    int[][] played = {{5, 2}, {4, 2}, {3, 1}};
    for (int i = 0; i < played.length; i++) {
      scores.addHole(new ScoreHole(i + 1, course.getHoles().get(i).id, tee.ydsHole.get(i), course.getHcp().get(i),
          course.getPar().get(i), played[i][0], played[i][1], ScoreHole.FWY_CENTER));
    }
    Intent intent = new Intent()
        .putExtra("courseData", course)
        .putExtra("selectedTeeBox", tee)
        .putExtra("date", System.currentTimeMillis())
        .putExtra("durationMins", 35)
        .putExtra("scoreValues", scores);
    if (round != null) {
      intent.putExtra("round", round);
    }
    controller = Robolectric.buildActivity(RoundSummaryActivity.class, intent).setup();
    idle();
    return controller.get();
  }

  /** Saves through the save row and returns the round the server stored. */
  private static Round save(final RoundSummaryActivity activity) throws Exception {
    scrollToTheEnd(activity);
    CreateUpdateRoundEvent saved = Jobs.event(CreateUpdateRoundEvent.class,
        () -> activity.findViewById(R.id.round_summary_save).performClick());
    assertTrue(saved.result.isSuccess());
    return saved.result.getBody();
  }

  private Tee tee() {
    return course.getTees().get(0);
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** The weather and save rows lie below the first screenful of the list. */
  private static void scrollToTheEnd(Activity activity) {
    ListView list = (ListView) activity.findViewById(R.id.round_summary_list);
    list.setSelection(list.getCount() - 1);
    idle();
  }

  /** Runs pending work, including the layout pass that fills the summary's list. */
  private static void idle() {
    shadowMainLooper().idle();
  }
}
