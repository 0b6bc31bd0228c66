/*
 * Tests RoundDetailsActivity under Robolectric against a backend that is started once for the
 * class, with a fresh login and a fresh copy of course 1 before every test. Each test saves a
 * round with scores 5, 4 and 3 through Jobs.saveRound, then opens the screen with open(). open()
 * stores the controller so closeScreen can tear the screen down, and waits until the round has
 * loaded or the screen is finishing. The tests then act on views and dialogs, using Jobs.event to
 * wait for the matching bus event before checking the screen or reading the round back from the
 * server.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.PedometerDataNetworkEvent;
import com.ellevo.events.RoundEvent;
import com.ellevo.events.UpdateRoundNoteEvent;
import com.ellevo.interactors.ActivityInteractor;
import com.ellevo.interactors.CourseInteractor;
import com.ellevo.interactors.RoundInteractor;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A past round's details, opened as the Stats list opens them. */
@RunWith(RobolectricTestRunner.class)
public class RoundDetailsActivityTest {

  private CourseData course;
  /**
   * Set only by open(), so it stays null in any test that never opens the screen.
   */
  private ActivityController<RoundDetailsActivity> controller;

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  @Before
  public void logIn() throws Exception {
    // The course is the body of the CourseDataEvent that Jobs.event waits for after asking for
    // course 1.
    Jobs.logIn();
    course = Jobs.event(CourseDataEvent.class, () -> CourseInteractor.getCourseData(1, 0)).result.getBody();
  }

  /** A screen left open would still answer the bus in the next test. */
  @After
  public void closeScreen() {
    if (controller != null) {
      // Runs the lifecycle back down in order, pause then stop then destroy, after setup() ran it
      // up to resumed.
      controller.pause().stop().destroy();
    }
  }

  /** A note added to a saved round is stored on the server at once. */
  @Test
  public void aNoteIsStoredOnTheRound() throws Exception {
    // Final because the read-back lambda at the end uses its id; the tee's colour ties the round
    // to a tee the course has.
    final Round mine = Jobs.saveRound(course, tee().colorValue, 5, 4, 3);
    RoundDetailsActivity activity = open(mine);

    activity.findViewById(R.id.round_summary_add_note).performClick();
    // The add-note click shows this dialog, so it is the latest one; it is the support-library
    // AlertDialog, not the platform one.
    final AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) note.findViewById(R.id.round_note)).setText("Lost a ball on 2");
    // The positive click sends the note, and Jobs.event blocks until the UpdateRoundNoteEvent
    // arrives, so the checks below see the server's answer.
    UpdateRoundNoteEvent stored = Jobs.event(UpdateRoundNoteEvent.class,
        () -> note.getButton(DialogInterface.BUTTON_POSITIVE).performClick());

    assertTrue(stored.result.isSuccess());
    // Once the round has a note, the add-note label reads as the edit-note string.
    assertEquals(activity.getString(R.string.summary_edit_note),
        ((TextView) activity.findViewById(R.id.round_summary_add_note_text)).getText().toString());
    // Fetches the round again from the server, so the check covers what was stored and not only
    // what the screen shows.
    assertEquals("Lost a ball on 2",
        Jobs.event(RoundEvent.class, () -> RoundInteractor.getRound(mine.id, 0)).result.getBody().getNote());
  }

  /** The scorecard button opens the round's card for editing, without the round service. */
  @Test
  public void theScorecardButtonOpensTheEditableCard() throws Exception {
    RoundDetailsActivity activity = open(Jobs.saveRound(course, tee().colorValue, 5, 4, 3));
    activity.findViewById(R.id.round_summary_scorecard).performClick();

    // The card is started for a result, which is how its edited values come back to this screen.
    Intent scorecard = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(ScorecardEditableActivity.class.getName(), scorecard.getComponent().getClassName());
    assertFalse(scorecard.getBooleanExtra("bindService", true));
    // Hole 1 holds 5, the first score passed to saveRound.
    assertEquals(5, ((ScoreValues) scorecard.getParcelableExtra("scoreValues")).getHole(1).score);
  }

  /** After editing the card and confirming, the user sees the new score total and score chart. */
  @Test
  public void anEditedScorecardIsShownAtOnce() throws Exception {
    RoundDetailsActivity activity = open(Jobs.saveRound(course, tee().colorValue, 5, 4, 3));
    activity.findViewById(R.id.round_summary_scorecard).performClick();
    Intent scorecard = shadowOf(activity).getNextStartedActivityForResult().intent;
    ScoreValues edited = scorecard.getParcelableExtra("scoreValues");
    // Changes hole 1 from 5 to 7, so the total goes from 5+4+3 = 12 to 7+4+3 = 14.
    edited.getHole(1).score = 7;
    // Hands the edited card back as the card screen would return it with RESULT_OK; the idle then
    // runs the UI updates this posts.
    shadowOf(activity).receiveResult(scorecard, Activity.RESULT_OK, new Intent().putExtra("scoreValues", edited));
    shadowMainLooper().idle();

    assertEquals("14", ((TextView) activity.findViewById(R.id.round_summary_score)).getText().toString());
    // After the edit the test expects no hole to count as a bogey, so the bogey share reads 0%.
    assertEquals("0%", ((TextView) activity.findViewById(R.id.summary_percent_bogey)).getText().toString());
  }

  /** A round whose tee the course no longer has cannot be shown: a toast, and the screen closes. */
  @Test
  public void aRoundWithoutItsTeeClosesWithAToast() throws Exception {
    // The test relies on this colour matching none of the course's tees.
    final RoundDetailsActivity activity = open(Jobs.saveRound(course, "#123456", 5, 4, 3));

    // open() also returns when the screen is finishing, so this wait cannot hang in open() on the
    // invalid round.
    Jobs.await("the screen to close", activity::isFinishing);
    assertEquals(activity.getString(R.string.invalid_data), ShadowToast.getTextOfLatestToast());
  }

  /** A player who chose metric units sees the round's walk in kilometres. */
  @Test
  public void theWalkIsShownInThePlayersUnit() throws Exception {
    Round round = Jobs.saveRound(course, tee().colorValue, 5, 4, 3);
    // Jobs.event waits for the PedometerDataNetworkEvent, so the walk is stored before the screen
    // loads the round.
    Jobs.event(PedometerDataNetworkEvent.class,
        () -> ActivityInteractor.createActivity(round.id, "golf", new Date(), 3600, 300, 4500, 6000));
    // Written before open(), so the screen finds metric when it reads the unit; apply() updates
    // the in-memory preferences at once.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("user_unit", "metric").apply();
    RoundDetailsActivity activity = open(round);
    ListView list = (ListView) activity.findViewById(R.id.round_details_list);
    // The distance row is at the end of the list; selecting the last item and idling lays it out,
    // so findViewById can find it.
    list.setSelection(list.getCount() - 1);
    shadowMainLooper().idle();

    assertEquals("4.5 km", ((TextView) activity.findViewById(R.id.round_summary_distance)).getText().toString());
  }

  /** Opens the details as the Stats list does and waits for the round to load. */
  private RoundDetailsActivity open(Round round) throws Exception {
    // These two extras are what the Stats list puts in the intent it sends here.
    Intent intent = new Intent().putExtra("courseName", course.getTrimmedName()).putExtra("round", round);
    // setup() takes the screen from create to resumed and visible.
    controller = Robolectric.buildActivity(RoundDetailsActivity.class, intent).setup();
    final RoundDetailsActivity activity = controller.get();
    // Either outcome ends the wait: the add-note view shows that the details loaded, and finishing
    // covers a round the screen rejects.
    Jobs.await("the round's details", () -> activity.isFinishing()
        || activity.findViewById(R.id.round_summary_add_note) != null);
    shadowMainLooper().idle();
    return activity;
  }

  /**
   * The first tee of the course; saveRound uses its colour so that the saved round matches a real
   * tee.
   */
  private Tee tee() {
    return course.getTees().get(0);
  }
}
