/*
 * Robolectric tests of the screen that details one health metric, run against a backend started
 * once per class. Before each test a fresh account posts two days of pedometer data in a single
 * request, pulls them into the local Realm store and waits for both rows, so the screen has data
 * to draw. Each test then builds the activity from the start intent for one HealthDataType and
 * checks its views, its list adapter rows or the activity it starts.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.view.View;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.HealthDataType;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.DailyPedometerInteractor;
import com.ellevo.ui.views.HealthAveragesView;
import com.ellevo.ui.views.HealthDetailView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One metric's days and averages, and the link to the body profile. */
@RunWith(RobolectricTestRunner.class)
public class HealthDetailsActivityTest {

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  /** A new account of its own with two days on the server, fetched to the phone as the Health tab does. */
  @Before
  public void setUp() throws Exception {
    Jobs.register("details", "golfer123", new Calendar.Builder().setDate(1985, 4, 20).build().getTime(), "male", 12,
        "Dale", "Walker");
    // Both days go into one form map, so each needs its own index; reusing an index would
    // overwrite the earlier day's keys in the HashMap.
    Map<String, String> days = new HashMap<>();
    putDay(days, 0, 0, 6000);
    putDay(days, 1, 1, 8000);
    assertTrue(BaseInteractor.api.createPedometerData(days).execute().isSuccessful());
    // This copies the server's days into Realm, and the test does not go on until Realm holds both
    // rows.
    DailyPedometerInteractor.getDailiesFromServer();
    Jobs.await("days stored", () -> {
      // Each time the condition is checked it opens its own Realm instance and closes it before
      // returning the count.
      Realm realm = Realm.getDefaultInstance();
      int count = realm.where(PedometerData.class).findAll().size();
      realm.close();
      return count == 2;
    });
  }

  /** The steps screen lists each day newest first, with the per-day average from the server. */
  @Test
  public void stepsShowEveryDayAndTheServerAverages() throws Exception {
    HealthDetailsActivity activity = Robolectric.buildActivity(HealthDetailsActivity.class,
        HealthDetailsActivity.getStartIntent(RuntimeEnvironment.getApplication(), HealthDataType.STEPS)).setup().get();

    assertEquals(activity.getString(R.string.health_steps_walked), activity.title.getText().toString());
    // 7,000 is the mean of the two seeded days: (6000 + 8000) / 2. The averages row is looked up
    // among the list's attached children, so it must be on screen.
    Jobs.await("averages", () -> "7,000".equals(averages(activity).perDay.getText().toString()));
    // The rows as the list would draw them, scrolled or not.
    List<String> values = new ArrayList<>();
    for (int i = 0; i < activity.list.getAdapter().getCount(); i++) {
      // A null convertView makes the adapter build every row afresh. Rows of other types, such as
      // the averages row, fail the instanceof check and are skipped.
      View row = activity.list.getAdapter().getView(i, null, activity.list);
      if (row instanceof HealthDetailView) {
        values.add(((HealthDetailView) row).value.getText().toString());
      }
    }
    // Today's 6,000 comes before yesterday's 8,000, which is newest first.
    assertEquals(List.of("6,000", "8,000"), values);
  }

  /** The settings button opens the body profile. */
  @Test
  public void settingsButtonOpensTheBodyProfile() {
    HealthDetailsActivity activity = Robolectric.buildActivity(HealthDetailsActivity.class,
        HealthDetailsActivity.getStartIntent(RuntimeEnvironment.getApplication(), HealthDataType.CALORIES)).setup().get();

    activity.findViewById(R.id.health_details_settings).performClick();
    shadowMainLooper().idle();
    assertEquals(HealthSettingsActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * Only children currently attached to the list are searched. When none is a HealthAveragesView,
   * it throws an AssertionError instead of returning null.
   */
  private static HealthAveragesView averages(HealthDetailsActivity activity) {
    for (int i = 0; i < activity.list.getChildCount(); i++) {
      if (activity.list.getChildAt(i) instanceof HealthAveragesView) {
        return (HealthAveragesView) activity.list.getChildAt(i);
      }
    }
    throw new AssertionError("no averages row");
  }

  /**
   * Writes one day's date, steps and calories under pedometer[index]. Calories are steps / 20, so
   * 6000 steps give 300. These days carry no distance or active time.
   */
  private static void putDay(Map<String, String> fields, int index, int daysAgo, int steps) {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DATE, -daysAgo);
    fields.put("pedometer[" + index + "][date]", PedometerData.isoDateFormat.format(day.getTime()));
    fields.put("pedometer[" + index + "][steps]", String.valueOf(steps));
    fields.put("pedometer[" + index + "][calories]", String.valueOf(steps / 20));
  }
}
