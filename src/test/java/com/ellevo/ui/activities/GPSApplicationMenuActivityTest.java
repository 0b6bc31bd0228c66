package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.dialogs.SearchDeviceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The in-round menu as GPSRound opens it. The round service is there (created, with no
 * round started), and so is the BLE service, as during a round.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSApplicationMenuActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private BleAdapterService ble;
  private ServiceController<GPSApplicationService> roundService;
  private SimulatedWatch watch;
  private ActivityController<GPSApplicationMenuActivity> screen;

  @Before
  public void services() {
    ble = Robolectric.buildService(BleAdapterService.class).create().get();
    Jobs.serve(BleAdapterService.class, ble.onBind(null));
    roundService = Robolectric.buildService(GPSApplicationService.class).create();
    Jobs.serve(GPSApplicationService.class, roundService.get().onBind(null));
  }

  @After
  public void tearDown() throws Exception {
    // The screen and the service listen on the app's bus, which outlives the test.
    screen.close();
    roundService.destroy();
    if (watch != null) {
      Jobs.disconnect(ble, watch);
    }
  }

  /**
   * Without a watch the menu offers "Connect T-Link"; it searches, and once the
   * chosen watch is connected the round counts as played with it and the item goes.
   */
  @Test
  public void connectTheWatchDuringTheRound() throws Exception {
    watch = new SimulatedWatch(app);
    Jobs.enableLocation();
    GPSApplicationService.playingWithoutTLink = true;
    GPSApplicationMenuActivity menu = openMenu();

    assertTrue(tap(menu, R.string.gpsapp_menu_connect_tlink));
    Jobs.await("device search", () -> ShadowDialog.getLatestDialog() instanceof SearchDeviceDialog);
    SearchDeviceDialog search = (SearchDeviceDialog) ShadowDialog.getLatestDialog();
    watch.advertise();
    Jobs.await("watch listed", () -> search.list.getAdapter().getCount() == 1);
    search.list.performItemClick(null, 0, 0);

    Jobs.await("connected", () -> !GPSApplicationService.playingWithoutTLink);
    assertTrue(watch.isNotifying(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC));
    assertFalse(tap(menu, R.string.gpsapp_menu_connect_tlink));
  }

  /** Settings opens the device settings in live (in-round) mode. */
  @Test
  public void settingsOpenInLiveMode() {
    GPSApplicationMenuActivity menu = openMenu();
    assertTrue(tap(menu, R.string.gpsapp_menu_settings));
    Intent next = shadowOf(menu).getNextStartedActivity();
    assertEquals(DeviceSettingsActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("live_settings_mode", false));
  }

  /** Power save On dims the screen to 75; Off brightens it to 225. */
  @Test
  public void powerSaveSetsTheScreenBrightness() throws Exception {
    GPSApplicationMenuActivity menu = openMenu();

    assertTrue(tap(menu, R.string.gpsapp_tab_bar_power_save));
    choose(0);
    assertEquals(75, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    assertTrue(tap(menu, R.string.gpsapp_tab_bar_power_save));
    choose(1);
    assertEquals(225, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
  }

  /** Without the system's write-settings grant, power save asks for it first. */
  @Test
  public void powerSaveAsksForTheWriteSettingsGrant() {
    shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
        AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    GPSApplicationMenuActivity menu = openMenu();
    tap(menu, R.string.gpsapp_tab_bar_power_save);
    choose(0);
    assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
  }

  /** Weather ends the menu with the weather action for the round screen. */
  @Test
  public void weatherIsHandedBackToTheRound() {
    GPSApplicationMenuActivity menu = openMenu();
    assertTrue(tap(menu, R.string.weather));
    assertTrue(menu.isFinishing());
    assertEquals("weather", shadowOf(menu).getResultIntent().getStringExtra("action"));
  }

  /** The menu as GPSRound.getMenuIntent builds it for Pebble Beach, a course with stat data. */
  private GPSApplicationMenuActivity openMenu() {
    Intent intent = new Intent(app, GPSApplicationMenuActivity.class);
    intent.putExtra("courseName", "Pebble Beach Golf Links");
    intent.putExtra("fromTournament", false);
    intent.putExtra("isStatTrackingAvailable", true);
    screen = Robolectric.buildActivity(GPSApplicationMenuActivity.class, intent);
    GPSApplicationMenuActivity menu = screen.setup().get();
    shadowMainLooper().idle();
    return menu;
  }

  /** Taps the menu row with this label; false when the menu has no such row. */
  private static boolean tap(GPSApplicationMenuActivity menu, int label) {
    shadowMainLooper().idle();
    String text = menu.getString(label);
    for (int i = 0; i < menu.menu.getChildCount(); i++) {
      View row = menu.menu.getChildAt(i);
      if (((TextView) row).getText().toString().equals(text)) {
        row.performClick();
        shadowMainLooper().idle();
        return true;
      }
    }
    return false;
  }

  /** Picks an entry of the single-choice dialog on screen (0 = On, 1 = Off). */
  private static void choose(int which) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getListView().performItemClick(null, which, which);
    shadowMainLooper().idle();
  }
}
