/*
 * Drives the app's BLE service and TLinkInteractor against a SimulatedWatch and checks what
 * reaches the watch and what comes back on the app bus. Each test connects through
 * BleAdapterService, then waits for a SubscribedToNotifsEvent that marks the end of the pairing
 * handshake before it reads or writes anything. Events posted from other threads are collected by
 * the nested Events subscriber, which the test thread polls through Jobs.await. One test skips the
 * service and drives a bare SyncGatt by calling its GATT callbacks by hand, so it can deliver a
 * failure status that the simulated watch would not send.
 */
package com.ellevo.services;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.ellevo.Jobs;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.events.BottomButtonPressedEvent;
import com.ellevo.events.FirmwareReadEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.events.TopButtonPressedEvent;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.util.BusProvider;
import com.ellevo.util.gatt.SyncGatt;
import com.ellevo.util.gatt.SyncGattException;
import com.ellevo.util.gatt.SyncGattUnknownException;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's BLE service and TLinkInteractor against the simulated watch (stubs/device), which
 * answers from its own thread while the app runs its requests on the SyncGatt worker.
 */
@RunWith(RobolectricTestRunner.class)
public class BleAdapterServiceTest {

    private SimulatedWatch watch;
    private BleAdapterService service;
    /**
     * Registered on the bus for the whole test, so it sees the events of every connect and
     * reconnect the test makes.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        watch = new SimulatedWatch(RuntimeEnvironment.getApplication());
        // The collector is registered before the service is created, so no event posted during
        // creation or connection can arrive before there is a subscriber to record it.
        BusProvider.register(events);
        service = Robolectric.buildService(BleAdapterService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering first keeps this test's collector from recording events caused by the
        // disconnect or by the next test.
        BusProvider.unregister(events);
        Jobs.disconnect(service, watch);
    }

    @Test
    public void pairingRunsTheHandshakeAndReadsTheFirmware() throws Exception {
        assertTrue(service.connect(SimulatedWatch.DEFAULT_ADDRESS, false));
        Jobs.await("subscribed", () -> events.count(SubscribedToNotifsEvent.class) == 1);

        assertTrue(((SubscribedToNotifsEvent) events.last(SubscribedToNotifsEvent.class)).successful);
        assertEquals(watch.getDevice(), service.getConnectedDevice());
        assertTrue(watch.isNotifying(TLinkDefinedUUID.Characteristic.BUTTON_CHARACTERISTIC));
        assertTrue(watch.isNotifying(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC));
        // The profile and goals in preferences are unset, so their defaults go to the watch.
        assertEquals(1, watch.gender);
        assertEquals(10000, watch.stepsGoal);
        assertEquals(3000, watch.caloriesGoal);
        // The handshake writes the time once, and each time value is 7 bytes, as the byte arrays
        // in timeBytesFollowTheTimeFormat show.
        assertEquals(7, watch.lastReceived(TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC).length);

        TLinkInteractor.readFirmware(service.getSyncGatt());
        Jobs.await("firmware", () -> events.count(FirmwareReadEvent.class) == 1);
        FirmwareReadEvent firmware = (FirmwareReadEvent) events.last(FirmwareReadEvent.class);
        assertEquals("5.1.2", firmware.firmware);
        // The firmware string "5.1.2" becomes the number 512 once its dots are dropped.
        assertEquals(512, firmware.firmwareVersion);

        // Button 2 is the top button, 3 the bottom one; others are ignored.
        watch.pressButton(2);
        // Button 7 is neither top nor bottom, so it must produce no event at all.
        watch.pressButton(7);
        watch.pressButton(3);
        // The bottom press is sent last, so the test waits for it before it counts the top
        // presses.
        Jobs.await("buttons", () -> events.count(BottomButtonPressedEvent.class) == 1);
        assertEquals(1, events.count(TopButtonPressedEvent.class));
    }

    @Test
    public void reconnectStartsAFreshSyncGatt() throws Exception {
        service.connect(SimulatedWatch.DEFAULT_ADDRESS, false);
        Jobs.await("subscribed", () -> events.count(SubscribedToNotifsEvent.class) == 1);
        SyncGatt first = service.getSyncGatt();

        assertTrue(service.reconnect());
        Jobs.await("subscribed again", () -> events.count(SubscribedToNotifsEvent.class) == 2);

        assertNotSame(first, service.getSyncGatt());
        assertTrue(((SubscribedToNotifsEvent) events.last(SubscribedToNotifsEvent.class)).successful);
        // Each handshake writes the time once, so the first connect plus the reconnect leave two
        // time writes.
        assertEquals(2, watch.received(TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC).size());
    }

    /** The player reconnects while the watch is busy: the old link ends up closed and the new one open. */
    @Test
    public void reconnectClosesTheOldClientAndKeepsTheNewOne() throws Exception {
        service.connect(SimulatedWatch.DEFAULT_ADDRESS, false);
        Jobs.await("subscribed", () -> events.count(SubscribedToNotifsEvent.class) == 1);
        // The old client is kept here so it can be checked after the service has replaced it.
        BluetoothGatt first = service.mBluetoothGatt;
        // A button press still being handled holds the old link's disconnect back until the new link exists.
        CountDownLatch pressed = new CountDownLatch(1);
        CountDownLatch reconnected = new CountDownLatch(1);
        Object busy = new Object() {
            @Subscribe
            public void on(TopButtonPressedEvent event) throws InterruptedException {
                pressed.countDown();
                // The 5-second limit keeps a broken reconnect from blocking the bus thread
                // forever.
                reconnected.await(5, TimeUnit.SECONDS);
            }
        };
        BusProvider.register(busy);
        watch.pressButton(2);
        assertTrue(pressed.await(5, TimeUnit.SECONDS));
        assertTrue(service.reconnect());
        // The press is released only after reconnect() has returned, so the old link's disconnect
        // can run only once the new client exists.
        reconnected.countDown();
        // Unregistered before the second handshake, so any later top press is not held back.
        BusProvider.unregister(busy);
        Jobs.await("subscribed again", () -> events.count(SubscribedToNotifsEvent.class) == 2);

        assertTrue("old client closed", shadowOf(first).isClosed());
        assertFalse("new client open", shadowOf(service.mBluetoothGatt).isClosed());
    }

    @Test
    public void timeBytesFollowTheTimeFormat() throws Exception {
        service.connect(SimulatedWatch.DEFAULT_ADDRESS, false);
        Jobs.await("subscribed", () -> events.count(SubscribedToNotifsEvent.class) == 1);
        Calendar midnight = Calendar.getInstance();
        midnight.set(2024, Calendar.MARCH, 5, 0, 7, 9);
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2024, Calendar.MARCH, 5, 13, 7, 9);

        TLinkInteractor.writeTime(service.getSyncGatt(), midnight, TLinkInteractor.TimeFormat.TWELVE_HOUR);
        TLinkInteractor.writeTime(service.getSyncGatt(), afternoon, TLinkInteractor.TimeFormat.TWENTY_FOUR_HOUR);
        // Three time writes are expected: one from the handshake and the two written above.
        Jobs.await("times", () -> watch.received(TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC).size() == 3);

        List<byte[]> times = watch.received(TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC);
        // 12-hour: midnight is 12, then AM (0); 24-hour: the hour as is, then 0x22.
        assertArrayEquals(new byte[]{5, 3, 24, 12, 7, 9, 0}, times.get(1));
        assertArrayEquals(new byte[]{5, 3, 24, 13, 7, 9, 0x22}, times.get(2));
    }

    /** The watch answers a read with a failure status: the read fails at once rather than waiting out its timeout. */
    @Test
    public void aReadTheWatchFailsEndsAtOnce() throws Exception {
        // A device the simulated watch does not answer for, so the test gives the answer itself.
        SyncGatt sg = new SyncGatt();
        BluetoothGatt gatt = service.mBluetoothAdapter.getRemoteDevice("C0:FF:EE:00:00:02")
                .connectGatt(RuntimeEnvironment.getApplication(), false, sg);
        // The SyncGatt is told directly that the link is up, as the Bluetooth stack would tell it
        // through this callback.
        sg.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        BluetoothGattCharacteristic firmware = new BluetoothGattCharacteristic(TLinkDefinedUUID.Characteristic.FIRMWARE_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        // The characteristic gets a parent service here, as one found by service discovery would
        // have.
        new BluetoothGattService(TLinkDefinedUUID.Service.DEVICE_INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
                .addCharacteristic(firmware);
        AtomicReference<SyncGattException> failure = new AtomicReference<>();
        sg.queue(worker -> {
            try {
                worker.read(firmware);
            } catch (SyncGattException e) {
                failure.set(e);
            }
        });
        // The failure is delivered only once the queue thread is in a timed wait, meaning the read
        // has been issued and is waiting for its answer; sent any earlier, the status would come
        // before the read began to wait.
        Jobs.await("read waiting", () -> sg.queue.getState() == Thread.State.TIMED_WAITING);

        // The read is answered with GATT_FAILURE instead of a value, and the test then expects it
        // to end with SyncGattUnknownException.
        sg.onCharacteristicRead(gatt, firmware, BluetoothGatt.GATT_FAILURE);
        Jobs.await("read ended", () -> failure.get() != null);
        assertEquals(SyncGattUnknownException.class, failure.get().getClass());
        sg.disconnect();
    }

    public static class Events {
        /**
         * Events are added from the threads that post them while the test thread counts them, so a
         * copy-on-write list lets count and last walk the list without locking and without
         * ConcurrentModificationException.
         */
        private final List<Object> got = new CopyOnWriteArrayList<>();

        /**
         * Counts every recorded event that is an instance of the type, so a subclass counts too;
         * it returns 0 when none was recorded.
         */
        int count(Class<?> type) {
            int count = 0;
            for (Object event : got) {
                if (type.isInstance(event)) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Returns the latest matching event, since the list keeps the order events arrived in; the
         * assertion makes a missing event fail the test by name instead of giving a null to the
         * caller's cast.
         */
        Object last(Class<?> type) {
            Object last = null;
            for (Object event : got) {
                if (type.isInstance(event)) {
                    last = event;
                }
            }
            assertNotNull(last);
            return last;
        }

        @Subscribe
        public void on(SubscribedToNotifsEvent event) {
            got.add(event);
        }

        @Subscribe
        public void on(FirmwareReadEvent event) {
            got.add(event);
        }

        @Subscribe
        public void on(TopButtonPressedEvent event) {
            got.add(event);
        }

        @Subscribe
        public void on(BottomButtonPressedEvent event) {
            got.add(event);
        }
    }
}
