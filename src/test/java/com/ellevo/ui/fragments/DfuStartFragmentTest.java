/*
 * Runs one end-to-end update. Saved preferences point the app at the simulated watch, the adapter
 * service is bound and connected, and the update screen is opened and its button tapped. The test
 * waits for the watch to receive the request and then drops the link from the watch's side. It
 * then polls the services the app started until a DfuService intent appears, and checks its
 * address, file type and file path.
 */
package com.ellevo.ui.fragments;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.DfuService;
import com.ellevo.ui.activities.SoftwareUpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import no.nordicsemi.android.dfu.DfuBaseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Firmware update: the button asks the watch for DFU mode; once the watch drops the link to
 * restart in its bootloader, the Nordic DFU service is started with the bundled image. The
 * transfer itself needs a real watch.
 */
@RunWith(RobolectricTestRunner.class)
public class DfuStartFragmentTest {

    /**
     * Created inside the test and shut down after it.
     */
    private SimulatedWatch watch;

    @After
    public void tearDown() {
        watch.shutdown();
    }

    @Test
    public void updateButtonEntersDfuModeAndStartsTheUploadWithTheBundledImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        watch = new SimulatedWatch(app);
        // The saved address is the simulated watch's default, which the DFU intent must carry
        // later.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("saved_tlink_address", SimulatedWatch.DEFAULT_ADDRESS)
                .putString("saved_tlink_name", "TL1-07").apply();
        final BleAdapterService service = Jobs.bindWatchService();
        Jobs.connect(service, watch);

        SoftwareUpdateActivity activity = Robolectric.buildActivity(SoftwareUpdateActivity.class,
                SoftwareUpdateActivity.getStartIntent(app, 500, null, false, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.updateButton).performClick();
        // The request counts as sent once two writes have reached the time characteristic.
        Jobs.await("DFU mode asked", () -> watch.received(TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC).size() == 2);

        // The watch drops the link itself, and the wait below makes sure the service has seen the
        // disconnect before DFU is looked for.
        watch.disconnect();
        Jobs.await("link dropped", () -> !service.isConnected());
        // A one-element array, because the lambda below cannot assign to a local variable.
        final Intent[] dfu = new Intent[1];
        Jobs.await("DFU service started", () -> {
            // Advances the main looper's clock by 100 ms on each poll, so delayed posts get to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drains every started service and keeps the DfuService one; any other service started
            // is skipped.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (DfuService.class.getName().equals(next.getComponent().getClassName())) {
                    dfu[0] = next;
                }
            }
            return dfu[0] != null;
        });
        Intent started = dfu[0];
        assertEquals(SimulatedWatch.DEFAULT_ADDRESS, started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(4, started.getIntExtra(DfuBaseService.EXTRA_FILE_TYPE, 0));
        // The path must name a non-empty file on disk.
        File image = new File(started.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertTrue(image.length() > 0);
    }
}
