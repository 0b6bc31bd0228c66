/*
 * Drives the pairing screen against a simulated watch. setUp turns location on, creates the watch
 * and binds the watch service through Jobs. Each test opens the screen through open(), which
 * stores the controller and drains the main looper. The tests then work the scan list, the
 * reconnect dialog or the help link, and check the next started activity and the saved watch
 * preferences. tearDown destroys the screen before disconnecting the service from the watch. Tests
 * for a returning user seed the saved name and address before opening, because the screen reads
 * them when it starts.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.services.BleAdapterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pairing the watch on the onboarding's pairing screen, with the simulated watch
 * (location permission granted, GPS and Bluetooth on).
 */
@RunWith(RobolectricTestRunner.class)
public class NewSearchDeviceActivityTest {

    /**
     * The watch the screen finds; tests make it advertise and check whether it is connected.
     */
    private SimulatedWatch watch;
    /**
     * Held from setUp so tearDown can disconnect it from the watch.
     */
    private BleAdapterService service;
    /**
     * Assigned only in open(); all four tests call it, so tearDown always has a controller.
     */
    private ActivityController<NewSearchDeviceActivity> controller;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Location must be on before the screen opens, as the class doc requires GPS and location
        // permission.
        Jobs.enableLocation();
        watch = new SimulatedWatch(app);
        service = Jobs.bindWatchService();
    }

    @After
    public void tearDown() throws Exception {
        // The screen is destroyed before the disconnect, so it is gone while the service drops the
        // watch.
        controller.pause().stop().destroy();
        Jobs.disconnect(service, watch);
    }

    /**
     * While registering, the scan lists the advertising watch; tapping it connects, syncs,
     * saves the watch and opens the setup wizard (the watch's firmware is current).
     */
    @Test
    public void pickingTheScannedWatchPairsItAndOpensTheSetup() throws Exception {
        // true opens the registration path, which scans instead of offering a saved watch.
        final NewSearchDeviceActivity activity = open(true);
        watch.advertise();
        // The count is 1 only once the scan has reported the advertising watch.
        Jobs.await("the watch listed", () -> activity.list.getAdapter().getCount() == 1);

        shadowOf(activity.list).performItemClick(0);
        // The status changes as soon as the item is tapped, before the connection completes.
        assertEquals(activity.getString(R.string.new_search_device_connecting_tlink), activity.status.getText().toString());

        Jobs.await("paired", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // With current firmware, registration continues to the setup wizard.
        assertEquals(NewConfigureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(watch.isConnected());
        // The address the screen saves equals the simulated watch's default address.
        assertEquals(SimulatedWatch.DEFAULT_ADDRESS, prefs().getString("saved_tlink_address", null));
        assertFalse(prefs().getString("saved_tlink_name", "").isEmpty());
    }

    /** A returning user is offered the saved watch; "Yes" reconnects to it and opens the courses. */
    @Test
    public void reconnectingToTheSavedWatchOpensTheCourseScreen() throws Exception {
        // apply() updates the in-memory preferences at once, so the screen sees the saved watch
        // when it starts.
        prefs().edit().putString("saved_tlink_name", "TL1-07")
                .putString("saved_tlink_address", SimulatedWatch.DEFAULT_ADDRESS).apply();
        // false is the returning-user path, which offers the saved watch in a dialog.
        final NewSearchDeviceActivity activity = open(false);

        // The dialog is the latest one because open() drained the looper.
        AlertDialog reconnect = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reconnect TLink", shadowOf(reconnect).getTitle().toString());
        reconnect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Jobs.await("reconnected", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // A returning user goes to the course screen, not to setup.
        assertEquals(NearestCourseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(watch.isConnected());
    }

    /** "No" forgets the saved watch and scans instead. */
    @Test
    public void decliningTheSavedWatchForgetsItAndScans() {
        prefs().edit().putString("saved_tlink_name", "TL1-07")
                .putString("saved_tlink_address", SimulatedWatch.DEFAULT_ADDRESS).apply();
        open(false);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the No button posted, so the saved address is cleared and the scan starts
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The address is overwritten with an empty string rather than removed; a removed key would
        // read as the null default here.
        assertEquals("", prefs().getString("saved_tlink_address", null));
        BluetoothManager bluetooth = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        // One registered LE scan callback shows that a scan is running after the saved watch is
        // declined.
        assertEquals(1, shadowOf(bluetooth.getAdapter()).getLeScanCallbacks().size());
    }

    /** "trouble connecting" shows the help note. */
    @Test
    public void troubleConnectingShowsTheHelpNote() {
        NewSearchDeviceActivity activity = open(true);

        activity.findViewById(R.id.new_search_device_trouble_connecting).performClick();

        // The help note is the message of the latest dialog, compared with the string resource.
        assertEquals(activity.getString(R.string.new_search_device_note),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    private NewSearchDeviceActivity open(boolean registration) {
        controller = Robolectric.buildActivity(NewSearchDeviceActivity.class,
                NewSearchDeviceActivity.getStartIntent(RuntimeEnvironment.getApplication(), registration)).setup();
        // Drains the work posted during setup, such as the reconnect dialog on the returning-user
        // path.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Reads the app's default preferences, the store in which the screen saves the watch.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
