package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.HealthDataType;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.interactors.BaseInteractor;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Health tab's daily pages, their paging, the detail and leaderboard links, and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class HealthActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  /** A new account of its own (the store lives for the whole run), location on, and the BLE service to bind. */
  @Before
  public void setUp() throws Exception {
    Jobs.enableLocation();
    Jobs.bindWatchService();
    Jobs.register("health", "golfer123", new Calendar.Builder().setDate(1985, 4, 20).build().getTime(), "male", 12,
        "Hale", "Walker");
  }

  /** The days on the server become one page each, the newest shown first. */
  @Test
  public void dailyPagesComeFromTheServer() throws Exception {
    seed(0, 6120);
    seed(1, 11240);
    seed(3, 14980);
    HealthActivity activity = open(true);

    assertEquals(3, activity.pager.getAdapter().getCount());
    assertEquals(2, activity.pager.getCurrentItem());
    assertEquals(View.GONE, activity.noDataMessage.getVisibility());
    assertEquals("Today", pageText(activity, R.id.health_pager_date));
    assertEquals("6,120", pageText(activity, R.id.health_pager_steps));
  }

  /** The previous and next buttons move one day back and forth, and hide at the ends. */
  @Test
  public void prevAndNextPageThroughTheDays() throws Exception {
    seed(0, 6120);
    seed(1, 11240);
    HealthActivity activity = open(true);
    assertEquals(View.GONE, activity.next.getVisibility());

    click(activity.prev);
    Jobs.await("previous day", () -> "Yesterday".equals(pageText(activity, R.id.health_pager_date)));
    assertEquals("11,240", pageText(activity, R.id.health_pager_steps));
    assertEquals(View.GONE, activity.prev.getVisibility());

    click(activity.next);
    Jobs.await("next day", () -> "Today".equals(pageText(activity, R.id.health_pager_date)));
  }

  /** A metric opens its details; the leaderboard and settings buttons open theirs. */
  @Test
  public void metricsLeaderboardAndSettingsOpenTheirScreens() throws Exception {
    seed(0, 6120);
    HealthActivity activity = open(true);

    click(currentPage(activity).findViewById(R.id.health_pager_calories_button));
    Intent details = shadowOf(activity).getNextStartedActivity();
    assertEquals(HealthDetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals(HealthDataType.CALORIES.ordinal(), details.getIntExtra("health_data_type", -1));
    click(activity.findViewById(R.id.health_fitness_leaderboard));
    assertEquals(FitnessLeaderboardActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    click(activity.findViewById(R.id.health_settings));
    assertEquals(HealthSettingsActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  /** Back from the body profile, the pages are drawn again in the unit chosen there. */
  @Test
  public void returningFromSettingsRedrawsInTheNewUnit() throws Exception {
    seed(0, 6120);
    HealthActivity activity = open(true);
    assertEquals(app.getString(R.string.health_distance_mi), pageText(activity, R.id.health_pager_distance_label));
    click(activity.findViewById(R.id.health_settings));
    Intent settings = shadowOf(activity).getNextStartedActivity();

    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_unit", "metric").apply();
    shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
    Jobs.await("redrawn", () -> app.getString(R.string.health_distance_km)
        .equals(pageText(activity, R.id.health_pager_distance_label)));
  }

  /** The first layout opens the details tutorial (marked as shown), then the leaderboard one; touch returns after both. */
  @Test
  public void firstVisitRunsBothTutorials() throws Exception {
    seed(0, 6120);
    HealthActivity activity = open(false);
    Jobs.await("tutorial", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);

    ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(TutorialHealthDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
    assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("health_tutorial_displayed", false));
    assertTrue(touchBlocked(activity));
    TutorialHealthDetailsActivity tutorial =
        Robolectric.buildActivity(TutorialHealthDetailsActivity.class, details.intent).setup().get();
    click(tutorial.findViewById(R.id.tutorial_health_details_continue));
    assertTrue(tutorial.isFinishing());

    shadowOf(activity).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
    ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(TutorialHealthLeaderboardActivity.class.getName(), leaderboard.intent.getComponent().getClassName());
    TutorialHealthLeaderboardActivity second =
        Robolectric.buildActivity(TutorialHealthLeaderboardActivity.class, leaderboard.intent).setup().get();
    click(second.findViewById(R.id.tutorial_health_leaderboard_continue));
    assertTrue(second.isFinishing());
    shadowOf(activity).receiveResult(leaderboard.intent, Activity.RESULT_CANCELED, null);
    assertFalse(touchBlocked(activity));
  }

  /** Opens the Health tab and waits for its first page; the tutorial is marked as seen unless asked for. */
  private HealthActivity open(boolean tutorialSeen) throws Exception {
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean("health_tutorial_displayed", tutorialSeen).apply();
    HealthActivity activity = Robolectric.buildActivity(HealthActivity.class).setup().get();
    Jobs.await("daily pages", () -> activity.pagerContainer.getVisibility() == View.VISIBLE
        && currentPage(activity) != null);
    return activity;
  }

  /** The page the pager shows: the one laid out where it has scrolled to. */
  private static View currentPage(HealthActivity activity) {
    for (int i = 0; i < activity.pager.getChildCount(); i++) {
      View page = activity.pager.getChildAt(i);
      if (page.getWidth() > 0 && page.getLeft() == activity.pager.getScrollX()) {
        return page;
      }
    }
    return null;
  }

  /** The text on the page shown; the pager's scroll moves on as each frame is drawn. */
  private static String pageText(HealthActivity activity, int id) {
    activity.pager.computeScroll();
    View page = currentPage(activity);
    return page == null ? null : ((TextView) page.findViewById(id)).getText().toString();
  }

  /** Taps the view, then lets the main looper run as it would between two taps. */
  private static void click(View view) {
    view.performClick();
    shadowMainLooper().idle();
  }

  private static boolean touchBlocked(Activity activity) {
    return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
  }

  /** Stores a day for the logged-in user on the server, as an earlier sync from another phone would have. */
  private static void seed(int daysAgo, int steps) throws IOException {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DATE, -daysAgo);
    Map<String, String> fields = new HashMap<>();
    fields.put("pedometer[0][date]", PedometerData.isoDateFormat.format(day.getTime()));
    fields.put("pedometer[0][steps]", String.valueOf(steps));
    fields.put("pedometer[0][distance]", String.valueOf(steps * 3 / 4));
    fields.put("pedometer[0][calories]", String.valueOf(steps / 20));
    fields.put("pedometer[0][active_time]", String.valueOf(steps / 100));
    assertTrue(BaseInteractor.api.createPedometerData(fields).execute().isSuccessful());
  }
}
