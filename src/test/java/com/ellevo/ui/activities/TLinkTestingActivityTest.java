/*
 * Drives the watch's developer screen under Robolectric. setUp() gives each test a fresh
 * SimulatedWatch and a bound BleAdapterService. Each test opens the screen through open(), taps
 * buttons with click(), and checks what the watch received, what was logged, or which dialog or
 * screen followed. tearDown() calls Jobs.disconnect on the service and watch after every test.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.dialogs.SearchDeviceDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The developer screen for the watch. */
@RunWith(RobolectricTestRunner.class)
public class TLinkTestingActivityTest {

    /**
     * The Robolectric application that the simulated watch is built on.
     */
    private Application app;
    /**
     * Created anew for each test, so writes received in one test never show up in the next.
     */
    private SimulatedWatch watch;
    private BleAdapterService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        watch = new SimulatedWatch(app);
        // Bound for each test, though the second test never connects it.
        service = Jobs.bindWatchService();
    }

    @After
    public void tearDown() throws Exception {
        Jobs.disconnect(service, watch);
    }

    /**
     * "write midnight" sends 1 August 2017, 23:59 to the watch and moves on to the
     * 2nd; "check activity" reads the day's activity into the log.
     */
    @Test
    public void writeMidnightAndCheckActivity() throws Exception {
        // Connected before the screen opens, so the screen starts with the link already up.
        Jobs.connect(service, watch);
        TLinkTestingActivity activity = open();
        assertEquals("Write midnight 1th", activity.midnight.getText().toString());

        click(activity.midnight);
        // Waits until two writes have arrived on the time characteristic, then reads the last one.
        Jobs.await("time written", () -> watch.received(TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC).size() == 2);
        byte[] time = watch.lastReceived(TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC);
        // Checks day 1, month 8, two-digit year 17 and the minute 59; the byte at index 3 is not
        // checked.
        assertEquals(1, time[0]);
        assertEquals(8, time[1]);
        assertEquals(17, time[2]);
        assertEquals(59, time[4]);
        // The label moves on by one day after each write.
        assertEquals("Write midnight 2th", activity.midnight.getText().toString());

        click(activity.findViewById(R.id.tlink_testing_check_activity));
        // The read finishes asynchronously, so the test waits for the first log entry under the
        // HealthActivity tag.
        Jobs.await("activity logged", () -> !ShadowLog.getLogsForTag("HealthActivity").isEmpty());
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("HealthActivity");
        // The first message must not be the literal text null.
        assertNotEquals("null", logged.get(0).msg);
    }

    /** "connect" opens the search dialog; "software update" opens the update screen. */
    @Test
    public void connectAndSoftwareUpdate() {
        Jobs.enableLocation();
        TLinkTestingActivity activity = open();

        click(activity.findViewById(R.id.tlink_testing_connect));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SearchDeviceDialog);
        // Dismissed so the search dialog is gone before the next tap.
        ShadowDialog.getLatestDialog().dismiss();
        click(activity.findViewById(R.id.tlink_testing_software_update));

        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoftwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        // The update screen must be started as cancelable, because the default passed here is
        // false.
        assertTrue(update.getBooleanExtra("cancelable", false));
    }

    private static TLinkTestingActivity open() {
        TLinkTestingActivity activity = Robolectric.buildActivity(TLinkTestingActivity.class).setup().get();
        // Drains the work the screen posted while it was starting.
        shadowMainLooper().idle();
        return activity;
    }

    /** Taps the view, then runs the main looper so the next tap counts too. */
    private static void click(View view) {
        view.performClick();
        shadowMainLooper().idle();
    }
}
