/*
 * Drives the Stats screen under Robolectric against a running backend. Each test saves a round
 * through Jobs, opens the screen with open(), finds that round's row with row() and taps one of
 * its controls. It then checks the list, the header counters, or the intent the screen started.
 * logIn() loads course data and binds the watch service before every test, and course and tee()
 * feed every saved round. Every controller built is kept in screens so closeScreens() can close
 * it, and asynchronous work is awaited with Jobs.await while idle() only drains tasks already
 * queued on the main looper.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.events.NearestTournamentEvent;
import com.ellevo.events.ResultEvent;
import com.ellevo.events.RoundDeletedEvent;
import com.ellevo.events.RoundEvent;
import com.ellevo.interactors.CourseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.interactors.TournamentInteractor;

import java.util.ArrayList;
import java.util.List;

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

/**
 * The Stats tab: the player's round history, each with a round of
 * their own played first at Pebble Beach (5, 4 and 3 on holes 1-3, pars 4, 5 and 4: 12 strokes, one under).
 */
@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

  /**
   * Course data fetched in logIn() before each test; tee() and every saved round take it from
   * here.
   */
  private CourseData course;
  /**
   * Holds the controllers built by open() and by the details test; a test that builds a screen
   * must add it here for closeScreens() to close it.
   */
  private final List<ActivityController<?>> screens = new ArrayList<>();

  @BeforeClass
  public static void backend() throws Exception {
    // Runs once for the class, before the first logIn().
    Jobs.startBackend();
  }

  @Before
  public void logIn() throws Exception {
    Jobs.logIn();
    // Jobs.event runs the call and hands back the event it posts, and the body of its result is
    // the course kept for the whole test.
    course = Jobs.event(CourseDataEvent.class, () -> CourseInteractor.getCourseData(1, 0)).result.getBody();
    // The screen binds the watch's service, as on a phone.
    Jobs.bindWatchService();
  }

  /** A screen left open would still answer the bus in the next test. */
  @After
  public void closeScreens() {
    Jobs.close(screens);
  }

  /** The history lists the new round with its score, and the counters match the list. */
  @Test
  public void historyListsTheRoundWithItsScoreAndTheCounters() throws Exception {
    // Holes 1 to 3 are scored 5, 4 and 3, which the row must show as 12 strokes, -1 against par
    // and 3 holes.
    Round mine = Jobs.saveRound(course, tee().colorValue, 5, 4, 3);
    StatsActivity activity = open();

    ListView list = (ListView) activity.findViewById(R.id.stats_list);
    View row = row(activity, mine.id);
    assertEquals("12", text(row, R.id.stat_list_score));
    assertEquals("-1", text(row, R.id.stat_list_plus_minus));
    assertEquals("3", text(row, R.id.stat_list_num_holes));
    // The decor view is searched because the header fields sit outside the list; the expected name
    // is the logged-in account's.
    assertEquals("Jamie Carter", text(activity.getWindow().getDecorView(), R.id.stats_user_full_name));
    // The rounds counter must equal the list's count, which includes rounds left by earlier tests.
    assertEquals(String.valueOf(list.getCount()), text(activity.getWindow().getDecorView(), R.id.stats_rounds_value));
    // The average is the integer mean of all listed totals: rounds of 12 and 15 give 27 / 2 = 13.
    // row() found the new round, so the count is never zero here.
    int total = 0;
    for (int i = 0; i < list.getCount(); i++) {
      total += ((Round) list.getItemAtPosition(i)).getResult().getTotal();
    }
    assertEquals(String.valueOf(total / list.getCount()), text(activity.getWindow().getDecorView(), R.id.stats_score_value));
  }

  /** A row opens the round's details, which load the round's stats from the server. */
  @Test
  public void aRowOpensTheRoundsDetails() throws Exception {
    Round mine = Jobs.saveRound(course, tee().colorValue, 5, 4, 3);
    StatsActivity activity = open();
    // The click goes to the row's container view, not the row itself.
    row(activity, mine.id).findViewById(R.id.stat_list_container).performClick();

    // The details screen is started for a result, so it is read from that queue. Robolectric only
    // records the intent, so the test builds the screen from it.
    Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(RoundDetailsActivity.class.getName(), details.getComponent().getClassName());
    ActivityController<RoundDetailsActivity> controller = Robolectric.buildActivity(RoundDetailsActivity.class, details).setup();
    // Tracked so closeScreens() destroys the details screen too.
    screens.add(controller);
    final RoundDetailsActivity detailsScreen = controller.get();
    // The summary score view only exists once the stats have come back, so its presence is the
    // signal to go on.
    Jobs.await("the round's stats", () -> detailsScreen.findViewById(R.id.round_summary_score) != null);
    assertEquals("12", text(detailsScreen.getWindow().getDecorView(), R.id.round_summary_score));
    assertEquals(View.VISIBLE, detailsScreen.findViewById(R.id.round_details_share).getVisibility());
  }

  /** The scorecard button fetches the round and course and opens the editable card. */
  @Test
  public void theScorecardButtonOpensTheRoundsCard() throws Exception {
    Round mine = Jobs.saveRound(course, tee().colorValue, 5, 4, 3);
    final StatsActivity activity = open();
    row(activity, mine.id).findViewById(R.id.stats_list_scorecard).performClick();

    // Fetching the round and the course is asynchronous; peek checks without consuming, so the
    // next line can still take the intent.
    Jobs.await("the scorecard", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    Intent scorecard = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(ScorecardEditableActivity.class.getName(), scorecard.getComponent().getClassName());
    ScoreValues scores = scorecard.getParcelableExtra("scoreValues");
    // Hole 1 carries the first stroke count given to saveRound.
    assertEquals(5, scores.getHole(1).score);
    assertEquals(mine.id, ((Round) scorecard.getParcelableExtra("round")).id);
  }

  /** A confirmed delete removes the round on the server and from the list and its counter. */
  @Test
  public void confirmedDeleteRemovesTheRound() throws Exception {
    final Round mine = Jobs.saveRound(course, tee().colorValue, 5, 4, 3);
    StatsActivity activity = open();
    ListView list = (ListView) activity.findViewById(R.id.stats_list);
    // Counted before the delete, so the checks below hold whatever earlier tests left in the list.
    int before = list.getCount();
    row(activity, mine.id).findViewById(R.id.stat_list_delete).performClick();

    // The confirmation is a framework AlertDialog, found through Robolectric's record of the
    // latest one.
    final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    // The positive button is clicked inside Jobs.event so that the deletion's event is caught.
    RoundDeletedEvent deleted = Jobs.event(RoundDeletedEvent.class,
        () -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    // Lets the list update that is queued on the main looper run before the counts are read.
    idle();

    assertTrue(deleted.result.isSuccess());
    assertEquals(before - 1, list.getCount());
    assertEquals(String.valueOf(before - 1), text(activity.getWindow().getDecorView(), R.id.stats_rounds_value));
    for (int i = 0; i < list.getCount(); i++) {
      assertFalse(((Round) list.getItemAtPosition(i)).id == mine.id);
    }
    // The server must now answer 404 for the deleted id.
    assertEquals(404, Jobs.event(RoundEvent.class, () -> RoundInteractor.getRound(mine.id, 0)).result.getCode());
  }

  /** A tournament round's button opens the tournament's hub. */
  @Test
  public void aTournamentRoundOpensTheTournamentHub() throws Exception {
    // The tournament nearest the given coordinates; its id ties the new round to it.
    final Tournament tournament = Jobs.event(NearestTournamentEvent.class,
        () -> TournamentInteractor.getNearestTournament(36.5686, -121.9496, 0)).tournament;
    // The round is created through RoundInteractor rather than saveRound, so that it belongs to
    // the tournament.
    final Round entry = Jobs.event(CreateUpdateRoundEvent.class, () -> RoundInteractor.createTournamentRound(
        course.id, tee().colorValue, 0, 0, 1, tournament.getId(), null)).result.getBody();
    final ScoreHole first = new ScoreHole(1, course.getHoles().get(0).id, 0, course.getHcp().get(0),
        course.getPar().get(0), 4, 2, ScoreHole.FWY_CENTER);
    // Hole 1's result is stored before the screen opens, so the list loads the round with it.
    Jobs.event(ResultEvent.class, () -> RoundInteractor.putResult(entry.id, first, false));

    final StatsActivity activity = open();
    row(activity, entry.id).findViewById(R.id.stats_list_tournament).performClick();

    // The hub is a plain started activity, unlike the for-result screens above, so the plain queue
    // is polled.
    Jobs.await("the tournament hub", () -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent hub = shadowOf(activity).getNextStartedActivity();
    assertEquals(TournamentHubActivity.class.getName(), hub.getComponent().getClassName());
    assertEquals(tournament.getId(), ((Tournament) hub.getParcelableExtra("tournament")).getId());
  }

  /** "More" hands the round's share link to the system's share chooser. */
  @Test
  public void shareFromTheListOffersTheRoundsLink() throws Exception {
    Round mine = Jobs.saveRound(course, tee().colorValue, 5, 4, 3);
    StatsActivity activity = open();
    row(activity, mine.id).findViewById(R.id.stats_list_share_button).performClick();

    android.support.v7.app.AlertDialog share = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    // Picks the row at position SHARE_MEDIUM_OTHER in the share dialog's list.
    share.getListView().performItemClick(null, BaseShareActivity.SHARE_MEDIUM_OTHER, 0);

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    // The chooser wraps the send intent in EXTRA_INTENT, and that intent's text must carry the
    // round's path.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("rounds/" + mine.id));
  }

  /** The averages button opens the round averages. */
  @Test
  public void theAveragesButtonOpensTheRoundAverages() throws Exception {
    StatsActivity activity = open();
    // No wait is needed, because the tap records the started screen at once.
    activity.findViewById(R.id.stats_round_averages).performClick();

    assertEquals(RoundAveragesActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  /** Opens the Stats tab and waits for the round list. */
  private StatsActivity open() throws Exception {
    // setup() takes the screen through create, start and resume, and the list turns visible once
    // the rounds are loaded.
    ActivityController<StatsActivity> controller = Robolectric.buildActivity(StatsActivity.class).setup();
    screens.add(controller);
    final StatsActivity activity = controller.get();
    Jobs.await("the round list", () -> activity.findViewById(R.id.stats_list).getVisibility() == View.VISIBLE);
    return activity;
  }

  /** Scrolls the list to the round's row and returns the row. */
  private static View row(Activity activity, int roundId) {
    ListView list = (ListView) activity.findViewById(R.id.stats_list);
    for (int i = 0; i < list.getCount(); i++) {
      if (((Round) list.getItemAtPosition(i)).id == roundId) {
        // ListView keeps child views only for visible rows, so the row is scrolled into view and
        // laid out before its child is taken.
        list.setSelection(i);
        idle();
        // Children are indexed from the first visible row: list position 7 with position 5 first
        // on screen gives child 2.
        return list.getChildAt(i - list.getFirstVisiblePosition());
      }
    }
    // fail throws, so the null return is never reached.
    fail("round " + roundId + " is not listed");
    return null;
  }

  private Tee tee() {
    // Always the course's first tee; its colour value goes into each saved round.
    return course.getTees().get(0);
  }

  private static String text(View parent, int id) {
    // Throws ClassCastException if the view with that id is not a TextView.
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  private static void idle() {
    // Runs only tasks already due on the main looper; work on other threads needs Jobs.await.
    shadowMainLooper().idle();
  }
}
