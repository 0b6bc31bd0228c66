package com.ellevo.interactors;

import static org.junit.Assert.assertEquals;

import com.ellevo.Jobs;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.services.BleAdapterService;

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

/** The watch's activity history reaches the server through the phone. */
@RunWith(RobolectricTestRunner.class)
public class DailyPedometerInteractorTest {

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  /** A new account of its own, so the days on the server are only this test's. */
  @Before
  public void setUp() throws Exception {
    Jobs.register("sync", "golfer123", new Calendar.Builder().setDate(1985, 4, 20).build().getTime(), "male", 12,
        "Sid", "Sync");
  }

  /**
   * Connecting with a health sync uploads every day from 2017 on that the watch holds, and
   * marks them synced; an earlier day is left on the watch.
   */
  @Test
  public void connectWithHealthSyncUploadsTheWatchDays() throws Exception {
    SimulatedWatch watch = new SimulatedWatch(RuntimeEnvironment.getApplication());
    watch.pastDays.add(SimulatedWatch.day(2016, 12, 31, 1111, 800, 40, 10, 11, 1));
    watch.pastDays.add(SimulatedWatch.day(2024, 3, 1, 8500, 6100, 320, 64, 85, 10));
    watch.pastDays.add(SimulatedWatch.day(2024, 3, 2, 12040, 8700, 450, 95, 120, 15));
    watch.currentDay = SimulatedWatch.day(2024, 3, 3, 2300, 1650, 90, 18, 23, 3);
    BleAdapterService service = Robolectric.buildService(BleAdapterService.class).create().get();
    try {
      service.connect(SimulatedWatch.DEFAULT_ADDRESS, true);
      // Read back once the app is done: its date format is not shared across threads safely.
      Jobs.await("marked synced", () -> count(true) == 3 && count(false) == 0);
    } finally {
      service.disconnectCompletely();
      Jobs.await("disconnect", () -> !watch.isConnected());
      watch.shutdown();
    }

    Map<String, Integer> steps = new HashMap<>();
    for (PedometerData day : serverDays()) {
      steps.put(day.realmGet$dayKey(), day.getStepsRecorded());
    }
    assertEquals(3, steps.size());
    assertEquals(Integer.valueOf(12040), steps.get("2024-03-02"));
    assertEquals(Integer.valueOf(2300), steps.get("2024-03-03"));
  }

  /** More than 100 unsynced days go up in several batches until none is left. */
  @Test
  public void manyDaysGoUpInBatches() throws Exception {
    List<PedometerData> days = new ArrayList<>();
    Calendar date = new Calendar.Builder().setDate(2023, Calendar.JANUARY, 1).build();
    for (int i = 0; i < 250; i++) {
      PedometerData day = new PedometerData();
      day.setUtilDate(date.getTime());
      day.setStepsRecorded(1000 + i);
      days.add(day);
      date.add(Calendar.DATE, 1);
    }
    DailyPedometerInteractor.putDailies(days);
    DailyPedometerInteractor.syncDailiesToServer();

    Jobs.await("all marked synced", () -> count(true) == 250 && count(false) == 0);
    assertEquals(250, serverDays().size());
  }

  private static List<PedometerData> serverDays() throws Exception {
    return BaseInteractor.api.getPedometerDataUpdated(null).execute().body();
  }

  private static int count(boolean synced) {
    Realm realm = Realm.getDefaultInstance();
    int count = realm.where(PedometerData.class).equalTo("synced", synced).findAll().size();
    realm.close();
    return count;
  }
}
