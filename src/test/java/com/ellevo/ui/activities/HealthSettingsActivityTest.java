/*
 * Robolectric tests of the body profile and goals screen. Each test gets a fresh account and a
 * bound BLE service, and only the tests that need it connect a SimulatedWatch. A test opens the
 * activity through open(), which keeps the controller so the screen can later be paused, stopped
 * and destroyed. It then drives dialogs through click, chooseItem and pickValue, each of which
 * idles the main looper so the dialog's callbacks have run before the next check. Results are read
 * from the shown texts, the default SharedPreferences, the watch's recorded fields and the
 * server's own copy of the profile.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.api.vo.mysql.UserInfo;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.dialogs.ValuePickerDialog;
import com.ellevo.util.UnitMass;
import com.ellevo.util.UserHelper;

import java.util.Calendar;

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

/** The body profile, unit and goals, sent to the simulated watch and the server. */
@RunWith(RobolectricTestRunner.class)
public class HealthSettingsActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
  /**
   * The watch and service are made fresh in setUp and released in tearDown around every test.
   */
  private SimulatedWatch watch;
  private BleAdapterService service;
  /**
   * Both are set by open(), so the click and text helpers work only after open() has run.
   */
  private ActivityController<HealthSettingsActivity> controller;
  private HealthSettingsActivity activity;

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  /** A new account of its own (its profile is changed on the server), and the BLE service to bind. */
  @Before
  public void setUp() throws Exception {
    Jobs.register("body", "golfer123", new Calendar.Builder().setDate(1985, 4, 20).build().getTime(), "male", 12,
        "Morgan", "Fit");
    watch = new SimulatedWatch(app);
    service = Jobs.bindWatchService();
  }

  @After
  public void tearDown() throws Exception {
    // This runs after every test, including the one that never calls Jobs.connect.
    Jobs.disconnect(service, watch);
  }

  /** Gender, birth date and weight go to the watch, then to the server when the screen is left. */
  @Test
  public void bodyProfileGoesToTheWatchAndTheServer() throws Exception {
    Jobs.connect(service, watch);
    open();

    click(R.id.new_configure_gender);
    // Position 1 in the gender list is Female. The watch records it as 2 and the server as "f".
    chooseItem(1);
    assertEquals("Female", text(R.id.new_configure_gender_text));
    Jobs.await("gender on the watch", () -> watch.gender == 2);
    click(R.id.new_configure_date_of_birth);
    DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePickerDialog months are zero-based, so Calendar.JUNE with day 15 is shown as Jun 15 1990
    // and reaches the server as 1990-06-15.
    date.updateDate(1990, Calendar.JUNE, 15);
    date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowMainLooper().idle();
    assertEquals("Jun 15 1990", text(R.id.new_configure_date_of_birth_text));
    click(R.id.new_configure_weight);
    android.app.AlertDialog weight = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    ((NumberPicker) weight.findViewById(R.id.number_picker_picker)).setValue(200);
    weight.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowMainLooper().idle();
    assertEquals("200 lbs", text(R.id.new_configure_weight_text));
    // The expected watch and server weight comes from the same pounds-to-kilograms conversion the
    // value goes through, so the test does not hard-code a kilogram number.
    int kilograms = UnitMass.fromPounds(200).formatKilograms();
    Jobs.await("weight on the watch", () -> watch.weightKg == kilograms);

    click(R.id.health_settings_back);
    // The profile reaches the server when the screen is left, so the activity is taken through
    // pause, stop and destroy before the server is polled.
    controller.pause().stop().destroy();
    assertEquals("female", prefs.getString("user_gender", null));
    assertEquals("200", prefs.getString("user_weight", null));
    Jobs.await("profile on the server", () -> kilograms == serverProfile().getWeight());
    assertEquals("f", serverProfile().getGender());
    assertEquals("1990-06-15", serverProfile().getDateOfBirth());
  }

  /** Metric is saved at once, shown in the height, and sent to the watch (1 = metric). */
  @Test
  public void unitSwitchSavesAndRedrawsAndTellsTheWatch() throws Exception {
    Jobs.connect(service, watch);
    open();
    // With the imperial default, the height ends in a right double quote (U+201D). After the
    // switch it must end in " cm".
    assertTrue(text(R.id.new_configure_height_text).endsWith("\u201d"));

    click(R.id.new_configure_unit);
    chooseItem(1);

    assertEquals("metric", prefs.getString("user_unit", null));
    assertEquals("Metric", text(R.id.new_configure_unit_text));
    assertTrue(text(R.id.new_configure_height_text).endsWith(" cm"));
    Jobs.await("unit on the watch", () -> watch.unit == 1);
  }

  /** With no watch connected, the steps goal cannot be opened. */
  @Test
  public void stepsGoalNeedsAConnectedWatch() throws Exception {
    open();

    click(R.id.new_configure_steps);

    // The watch is not connected in this test, so the click gives only the toast asking for a
    // connection.
    assertEquals(app.getString(R.string.new_configure_please_connect_tlink), ShadowToast.getTextOfLatestToast());
  }

  /** A new steps goal is saved, shown and written to the watch. */
  @Test
  public void stepsGoalGoesToTheWatch() throws Exception {
    Jobs.connect(service, watch);
    open();

    click(R.id.new_configure_steps);
    pickValue("12000");

    assertEquals("12000", text(R.id.new_configure_steps_text));
    assertEquals(12000, prefs.getInt("user_steps_goal", 0));
    Jobs.await("steps goal on the watch", () -> watch.stepsGoal == 12000);
  }

  /** A calories goal under 1500 is refused; 2500 is saved and written to the watch. */
  @Test
  public void caloriesGoalHasAMinimumAndGoesToTheWatch() throws Exception {
    Jobs.connect(service, watch);
    open();

    click(R.id.new_configure_calories);
    pickValue("1200");
    assertEquals(app.getString(R.string.health_settings_calories_minimum), ShadowToast.getTextOfLatestToast());
    // 1200 is below the 1500 minimum, so the goal keeps its starting value of 3000.
    assertEquals("3000", text(R.id.new_configure_calories_text));

    click(R.id.new_configure_calories);
    pickValue("2500");
    assertEquals("2500", text(R.id.new_configure_calories_text));
    assertEquals(2500, prefs.getInt("user_calories_goal", 0));
    Jobs.await("calories goal on the watch", () -> watch.caloriesGoal == 2500);
  }

  /** A calories goal of only "-" is refused and the goal stays. */
  @Test
  public void caloriesGoalOfOnlyMinusIsRefused() throws Exception {
    Jobs.connect(service, watch);
    open();

    click(R.id.new_configure_calories);
    pickValue("-");

    assertEquals(app.getString(R.string.health_settings_invalid_calories), ShadowToast.getTextOfLatestToast());
    // "-" alone does not parse as a number. It gets its own toast, separate from the one for the
    // minimum.
    assertEquals("3000", text(R.id.new_configure_calories_text));
  }


  /**
   * setup() takes the activity through create, start and resume, and the extra idle runs whatever
   * it posted to the main looper.
   */
  private void open() {
    controller = Robolectric.buildActivity(HealthSettingsActivity.class).setup();
    activity = controller.get();
    shadowMainLooper().idle();
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    shadowMainLooper().idle();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Clicks the row at this position in the latest support AlertDialog's list, passing the position
   * as the item id too. getChildAt needs that row to be laid out already.
   */
  private static void chooseItem(int position) {
    ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    items.performItemClick(items.getChildAt(position), position, position);
    shadowMainLooper().idle();
  }

  /**
   * Writes the string straight into the picker's text field, so any text, even "-", reaches the
   * positive button's handler.
   */
  private static void pickValue(String value) {
    ValuePickerDialog dialog = (ValuePickerDialog) ShadowDialog.getLatestDialog();
    dialog.getValuePicker().setText(value);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowMainLooper().idle();
  }

  /**
   * Fetches the account's details with the stored bearer token on every call, so each assertion
   * sees the server's current state.
   */
  private static UserInfo serverProfile() throws Exception {
    return BaseInteractor.api.getOwnDetails(UserHelper.getBearer()).execute().body().getInfo();
  }
}
