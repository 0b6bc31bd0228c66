/*
 * Opens DeviceSettingsActivity against the app's BLE service and a SimulatedWatch, taps its rows,
 * and checks the visible values, the default shared preferences and the bytes the watch receives.
 * Each test creates the watch and binds the service before opening the screen, and the watch is
 * disconnected afterwards. Some tests connect the watch before opening, so the screen finds it
 * already paired, while others pair it through the search dialog or connect it directly through
 * the service. Because watch answers and UI updates arrive asynchronously, assertions on them run
 * only after Jobs.await.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.dialogs.SearchDeviceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device settings screen, with the app's BLE service and the simulated
 * watch (stubs/device).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest {

    private Application app;
    private SimulatedWatch watch;
    private BleAdapterService service;

    /** The health sync after pairing sends the watch's days to the server. */
    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The watch is created before the service is bound, so it already exists when any test
        // connects.
        watch = new SimulatedWatch(app);
        service = Jobs.bindWatchService();
    }

    @After
    public void tearDown() throws Exception {
        Jobs.disconnect(service, watch);
    }

    /** With the watch connected the panel shows its name, firmware and battery. */
    @Test
    public void deviceInfoShowsNameFirmwareAndBattery() throws Exception {
        Jobs.connect(service, watch);
        DeviceSettingsActivity activity = open(false);

        // Battery and firmware are read from the watch after the screen opens, so the test waits
        // until both labels hold their values before checking them.
        Jobs.await("firmware and battery", () -> "87%".equals(activity.batteryLife.getText().toString())
                && "5.1.2".equals(activity.fwVersion.getText().toString()));
        assertEquals("TL1-07", activity.tlinkName.getText().toString());
        assertEquals(View.VISIBLE, activity.deviceInfo.getVisibility());
        // When a watch is connected, the connect button is hidden and the device panel is shown in
        // its place.
        assertEquals(View.GONE, activity.connect.getVisibility());
    }

    /** "connect" asks for location, lists the watch, and a tap on it pairs it. */
    @Test
    public void connectButtonPairsTheWatchFromTheSearchDialog() throws Exception {
        // The connect button asks for location before it searches, so location is enabled first.
        Jobs.enableLocation();
        DeviceSettingsActivity activity = open(false);
        assertEquals(View.VISIBLE, activity.notConnected.getVisibility());

        click(activity.connect);
        SearchDeviceDialog dialog = (SearchDeviceDialog) ShadowDialog.getLatestDialog();
        watch.advertise();
        Jobs.await("the watch listed", () -> dialog.list.getCount() == 1);
        shadowOf(dialog.list).performItemClick(0);

        Jobs.await("the device panel", () -> activity.deviceInfo.getVisibility() == View.VISIBLE
                && "5.1.2".equals(activity.fwVersion.getText().toString()));
        assertFalse(dialog.isShowing());
        // Pairing from the dialog stores both the watch's name and its address.
        assertEquals("TL1-07", prefs().getString("saved_tlink_name", null));
        assertEquals(SimulatedWatch.DEFAULT_ADDRESS, prefs().getString("saved_tlink_address", null));
    }

    /** A watch that comes up in its bootloader gets the update screen, started at once. */
    @Test
    public void watchInDfuModeGetsTheForcedUpdate() throws Exception {
        watch.dfuMode = true;
        DeviceSettingsActivity activity = open(false);

        // The connection is made directly through the service after the screen is open, so the
        // screen reacts to the connection as it arrives.
        service.connect(SimulatedWatch.DEFAULT_ADDRESS, false);
        ShadowActivity shadow = shadowOf(activity);
        // The update screen is started for a result here, unlike the plain start that the course
        // screen makes.
        Jobs.await("the update screen", () -> shadow.peekNextStartedActivityForResult() != null);

        Intent update = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SoftwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("auto_start", false));
        // A watch in its bootloader reports firmware version 0; the default of -1 makes sure the
        // extra was actually set.
        assertEquals(0, update.getIntExtra("current_firmware_version", -1));
    }

    /** A picked time format is kept and the watch gets the time in it. */
    @Test
    public void timeFormatIsSavedAndWrittenToTheWatch() throws Exception {
        Jobs.connect(service, watch);
        DeviceSettingsActivity activity = open(false);

        click(activity.timeFormat);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the format list is "24 hour".
        shadowOf(dialog.getListView()).performItemClick(1);
        // Two time writes are expected: one from pairing and one from the change of format.
        Jobs.await("time written", () -> watch.received(TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC).size() == 2);

        assertEquals("24 hour", activity.timeFormatValue.getText().toString());
        assertEquals("24 hour", prefs().getString("time_format", null));
        // Byte 6 of the time value is the format byte, and 0x22 marks the 24-hour format.
        assertEquals(0x22, watch.lastReceived(TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC)[6]);
    }

    /** The stat tracking and hazards rows switch their settings off. */
    @Test
    public void statTrackingAndHazardsRowsToggle() {
        DeviceSettingsActivity activity = open(false);

        click(activity.statTracking);
        click(activity.hazards);

        assertFalse(activity.statTrackingValue.isChecked());
        // Reading with a default of true means the assertion holds only if false was actually
        // stored; an unset key would also read as true.
        assertFalse(prefs().getBoolean("statTracking", true));
        assertFalse(prefs().getBoolean("show_hazards", true));
    }

    /** In a round without a watch, auto hole and the yardage unit can be changed. */
    @Test
    public void liveSettingsChangeAutoholeAndYardageUnit() {
        // This static flag is set before the screen opens, for a live round without a watch, where
        // the time format row is hidden.
        GPSApplicationService.playingWithoutTLink = true;
        DeviceSettingsActivity activity = open(true);
        assertEquals(View.GONE, activity.timeFormat.getVisibility());

        click(activity.autohole);
        click(activity.yardageUnit);
        // Item 1 of the yardage unit list selects meters.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);

        assertFalse(prefs().getBoolean("autohole_advance", true));
        assertEquals("meters", prefs().getString("yardage_unit", null));
        assertEquals(activity.getString(R.string.golf_setting_metric), activity.yardageUnitValue.getText().toString());
    }

    /** The score notifications row opens their settings screen. */
    @Test
    public void scoreNotificationsRowOpensItsScreen() {
        DeviceSettingsActivity activity = open(false);

        click(activity.scoreNotifications);

        assertEquals(ScoreNotificationSettingsNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }


    private DeviceSettingsActivity open(boolean live) {
        // The live flag is passed through the start intent, which is how the live-round layout is
        // chosen.
        DeviceSettingsActivity activity = Robolectric.buildActivity(DeviceSettingsActivity.class,
                DeviceSettingsActivity.getStartIntent(app, live)).setup().get();
        // Running the main looper lets work posted while the screen was set up finish before the
        // test looks at it.
        shadowMainLooper().idle();
        return activity;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Taps the view, then runs the main looper so the next tap counts too. */
    private static void click(View view) {
        view.performClick();
        shadowMainLooper().idle();
    }
}
