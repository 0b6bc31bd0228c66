/*
 * Tests the fitness leaderboard screen against a running backend. Each test registers a fresh
 * account, uploads two days of steps, opens the screen and waits until the list is visible, which
 * marks the ranking as loaded. The tests then read the user's own row through ownRow. ownRow also
 * asserts that no other rank row carries the highlight background. putDay builds the indexed form
 * fields that the pedometer upload takes, one pair per day.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.mysql.FitnessRank;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.util.UserHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The fitness leaderboard and its period filter. */
@RunWith(RobolectricTestRunner.class)
public class FitnessLeaderboardActivityTest {

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  /** A new account of its own, with 2,000 steps today and 5,000 three days ago on the server. */
  @Before
  public void setUp() throws Exception {
    // Calendar months are zero-based, so month 4 is May.
    Jobs.register("steps", "golfer123", new Calendar.Builder().setDate(1985, 4, 20).build().getTime(), "female", 12,
        "Robin", "Stride");
    Map<String, String> days = new HashMap<>();
    putDay(days, 0, 0, 2000);
    putDay(days, 1, 3, 5000);
    // Both days go up in one request, and the test stops here if the server refuses them.
    assertTrue(BaseInteractor.api.createPedometerData(days).execute().isSuccessful());
  }

  /** Today's ranking lists the players with steps today, the user's own row highlighted. */
  @Test
  public void leaderboardRanksTodaysStepsAndHighlightsTheUser() throws Exception {
    FitnessLeaderboardActivity activity = Robolectric.buildActivity(FitnessLeaderboardActivity.class).setup().get();
    // The list turning visible is the signal that loading has ended. By then the progress view
    // must already be gone.
    Jobs.await("leaderboard", () -> activity.list.getVisibility() == View.VISIBLE);

    assertEquals(View.GONE, activity.progress.getVisibility());
    View own = ownRow(activity.list);
    assertEquals("2,000", ((TextView) own.findViewById(R.id.fitness_leaderboard_value_num)).getText().toString());
    assertNotNull(own.findViewById(R.id.fitness_leaderboard_name_container).getBackground());
    // Adapter position 0 is the top rank, so its position label must read "1".
    View first = activity.list.getAdapter().getView(0, null, activity.list);
    assertEquals("1", ((TextView) first.findViewById(R.id.fitness_leaderboard_position)).getText().toString());
  }

  /** Choosing "All time" in the filter asks again and counts every day since 2017. */
  @Test
  public void allTimeFilterCountsEveryDay() throws Exception {
    FitnessLeaderboardActivity activity = Robolectric.buildActivity(FitnessLeaderboardActivity.class).setup().get();
    Jobs.await("leaderboard", () -> activity.list.getVisibility() == View.VISIBLE);

    activity.findViewById(R.id.fitness_leaderboard_filter).performClick();
    shadowMainLooper().idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ListView items = dialog.getListView();
    // Item 3 is taken as the "All time" entry; the filter text assertion below confirms the
    // choice.
    items.performItemClick(items.getChildAt(3), 3, 3);
    // The dialog closing shows the pick was handled before the list is read again.
    Jobs.await("all time", () -> !dialog.isShowing());

    assertEquals(activity.getString(R.string.leaderboard_filter_placeholder,
        activity.getString(R.string.fitness_leaderboard_filter_all_time)), activity.filterText.getText().toString());
    // 7,000 is the 2,000 steps from today plus the 5,000 from three days ago, both inside the
    // all-time window.
    assertEquals("7,000",
        ((TextView) ownRow(activity.list).findViewById(R.id.fitness_leaderboard_value_num)).getText().toString());
  }

  /** The row the list draws for the logged-in user. */
  private static View ownRow(ListView list) {
    ListAdapter adapter = list.getAdapter();
    View own = null;
    for (int i = 0; i < adapter.getCount(); i++) {
      Object item = adapter.getItem(i);
      // Each row's view is built, not only the user's own, so every other rank row can be checked
      // for a missing highlight.
      View row = adapter.getView(i, null, list);
      if (item instanceof FitnessRank && ((FitnessRank) item).getUserId() == UserHelper.getUser().getId()) {
        own = row;
      } else if (item instanceof FitnessRank) {
        assertNull(row.findViewById(R.id.fitness_leaderboard_name_container).getBackground());
      }
    }
    // The test fails if no rank in the adapter carries the logged-in user's id.
    assertFalse("own row missing", own == null);
    return own;
  }

  private static void putDay(Map<String, String> fields, int index, int daysAgo, int steps) {
    Calendar day = Calendar.getInstance();
    // Subtracting daysAgo days moves the date back; 0 keeps today.
    day.add(Calendar.DATE, -daysAgo);
    // The date is formatted with the model's ISO date format so the server files the steps under
    // that day.
    fields.put("pedometer[" + index + "][date]", PedometerData.isoDateFormat.format(day.getTime()));
    fields.put("pedometer[" + index + "][steps]", String.valueOf(steps));
  }
}
