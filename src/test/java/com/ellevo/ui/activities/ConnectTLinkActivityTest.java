package com.ellevo.ui.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.dialogs.SearchDeviceDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Connecting the watch from the course screen (the connect button, the
 * automatic reconnect on open, disconnecting), as ConnectTLinkActivity gives them to it. The
 * course screen gets no location here, so it looks up no course.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTLinkActivityTest {

    private Application app;
    private SimulatedWatch watch;
    private BleAdapterService service;

    @BeforeClass
    public static void backend() throws Exception {
        Jobs.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Jobs.logIn();
        watch = new SimulatedWatch(app);
        service = Jobs.bindWatchService();
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        Jobs.disconnect(service, watch);
    }

    /**
     * The connect button lists the watch, a tap pairs it and the label names it;
     * its firmware is older than the bundled one, so the update screen follows, not cancelable,
     * and returns to the course screen.
     */
    @Test
    public void connectButtonPairsTheWatchThenAnOldFirmwareIsUpdated() throws Exception {
        watch.firmware = "511";
        NearestCourseActivity activity = open(NearestCourseActivity.getStartIntent(app, false, true));

        click(activity.findViewById(R.id.nearest_course_connect_tlink_device_button));
        SearchDeviceDialog dialog = (SearchDeviceDialog) ShadowDialog.getLatestDialog();
        watch.advertise();
        Jobs.await("the watch listed", () -> dialog.list.getCount() == 1);
        shadowOf(dialog.list).performItemClick(0);
        Jobs.await("connected", () -> label(activity).equals(activity.getString(R.string.nearest_course_connected_device, "TL1-07")));
        Jobs.await("the update screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoftwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(511, update.getIntExtra("current_firmware_version", 0));
        assertFalse(update.getBooleanExtra("cancelable", true));
        Intent next = update.getParcelableExtra("next_intent");
        assertEquals(NearestCourseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** On open the screen finds the saved watch by a quick scan and connects to it. */
    @Test
    public void savedWatchIsReconnectedOnOpen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("saved_tlink_name", "TL1-07").apply();
        NearestCourseActivity activity = open(new Intent(app, NearestCourseActivity.class));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.select_device_dialog_connecting, "TL1-07"),
                shadowOf(progress).getMessage().toString());

        watch.advertise();
        Jobs.await("connected", () -> label(activity).equals(activity.getString(R.string.nearest_course_connected_device, "TL1-07")));

        assertFalse(progress.isShowing());
        assertTrue(watch.isNotifying(TLinkDefinedUUID.Characteristic.BUTTON_CHARACTERISTIC));
    }

    /** When the saved watch is not found within 20 s the attempt ends with a toast. */
    @Test
    public void reconnectGivesUpAfterTwentySeconds() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("saved_tlink_name", "TL1-07").apply();
        NearestCourseActivity activity = open(new Intent(app, NearestCourseActivity.class));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();

        shadowMainLooper().idleFor(Duration.ofSeconds(21));

        assertFalse(progress.isShowing());
        assertEquals(activity.getString(R.string.error_connecting_tlink), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isAutoConnecting());
        BluetoothManager bluetooth = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        assertTrue(shadowOf(bluetooth.getAdapter()).getLeScanCallbacks().isEmpty());
    }

    /** "disconnect" in the search dialog drops the watch and the label asks to connect again. */
    @Test
    public void disconnectInTheDialogDropsTheWatch() throws Exception {
        Jobs.connect(service, watch);
        NearestCourseActivity activity = open(NearestCourseActivity.getStartIntent(app, true, true));
        click(activity.findViewById(R.id.nearest_course_connect_tlink_device_button));
        SearchDeviceDialog dialog = (SearchDeviceDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.disconnect.getVisibility());

        click(dialog.disconnect);

        Jobs.await("disconnected", () -> !watch.isConnected());
        assertEquals(activity.getString(R.string.nearest_course_connect_tlink_device), label(activity));
        assertEquals(View.GONE, dialog.disconnect.getVisibility());
    }

    private static NearestCourseActivity open(Intent intent) {
        NearestCourseActivity activity = Robolectric.buildActivity(NearestCourseActivity.class, intent).setup().get();
        shadowMainLooper().idle();
        return activity;
    }

    private static String label(NearestCourseActivity activity) {
        return ((TextView) activity.findViewById(R.id.nearest_course_connect_tlink_device_button_label)).getText().toString();
    }

    /** Taps the view, then runs the main looper so the next tap counts too. */
    private static void click(View view) {
        view.performClick();
        shadowMainLooper().idle();
    }
}
