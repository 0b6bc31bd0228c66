package com.ellevo.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.ellevo.TLinkDefinedUUID;
import com.ellevo.util.ActivityHelper;

import org.robolectric.shadows.ShadowBluetoothManager;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the TLink watch (a Bluetooth LE device that can't be had here): a simulated watch
 * on Robolectric's Bluetooth shadows, for tests and runs under Robolectric.
 *
 * It advertises under a name the app's scan filters accept, and on connectGatt it offers the
 * services and characteristics of TLinkDefinedUUID. Like a radio it answers every request from
 * its own thread, once the app's request call has returned and the app waits for the answer.
 * It answers reads (firmware, battery, current and past days of activity in PedometerData's byte
 * layout, the history ending with 0xFF), keeps every write it gets so a test can read it back
 * (time, user info, unit, goals, yardages, hazards, score display, and the empty payloads the app
 * sends), and sends button and score notifications when asked. In dfuMode it offers only the
 * bootloader's DFU service; the DFU transfer itself is not simulated.
 */
public class SimulatedWatch {
    public static final String DEFAULT_NAME = "TLink07";
    public static final String DEFAULT_ADDRESS = "C0:FF:EE:00:00:01";

    private static final byte[] END_OF_HISTORY = {(byte) 0xFF};
    /**
     * Time from connectGatt to the connection, and the longest wait for the app to wait for an
     * answer.
     */
    private static final long CONNECT_DELAY_MS = 50;
    private static final long ANSWER_WAIT_MS = 1000;

    /** What the watch answers. */
    public volatile String firmware = "512";
    public volatile int battery = 87;
    public final List<byte[]> pastDays = new CopyOnWriteArrayList<>();
    public volatile byte[] currentDay;
    /** Set before connecting: the watch then runs its bootloader and offers only the DFU service. */
    public volatile boolean dfuMode;

    /** What the watch got through the activity characteristic. */
    public volatile int heightCm, weightKg, age, gender, unit, stepsGoal, caloriesGoal;

    private final Map<UUID, List<byte[]>> received = new ConcurrentHashMap<>();
    private final Set<UUID> notifying = Collections.newSetFromMap(new ConcurrentHashMap<UUID, Boolean>());
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    private final BluetoothManager manager;
    private final BluetoothDevice device;
    private final String address;

    private volatile RadioLink link;
    private volatile boolean connected;
    private volatile Thread radioThread;
    private byte[] activityReply;
    private int pastCursor;

    public SimulatedWatch(Context context) {
        this(context, DEFAULT_NAME, DEFAULT_ADDRESS);
    }

    public SimulatedWatch(Context context, String name, String address) {
        this.address = address;
        manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(new org.robolectric.shadows.ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                attach(newGatt);
            }
        });
        Calendar today = Calendar.getInstance();
        currentDay = day(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0, 0, 0);
        radio.execute(new Runnable() {
            @Override
            public void run() {
                radioThread = Thread.currentThread();
            }
        });
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * One advertisement, heard by every scan running now.
     */
    public void advertise() {
        final BluetoothAdapter adapter = manager.getAdapter();
        for (final BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            radio.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onLeScan(device, -50, new byte[0]);
                }
            });
        }
    }

    /** Top button 2, bottom button 3. */
    public void pressButton(int button) {
        sendNotification(TLinkDefinedUUID.Characteristic.BUTTON_CHARACTERISTIC, new byte[]{(byte) button});
    }

    /** Kind 0 strokes, 1 putts, 2 fairway. */
    public void sendScore(int kind, int value) {
        sendNotification(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC, new byte[]{(byte) kind, (byte) value});
    }

    /**
     * The watch drops the link (out of range, switched off).
     */
    public void disconnect() {
        radio.execute(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    shadowOf(link.gatt).notifyDisconnection(address);
                }
            }
        });
    }

    /**
     * Everything written to a characteristic, oldest first.
     */
    public List<byte[]> received(UUID characteristic) {
        List<byte[]> values = received.get(characteristic);
        return values != null ? new ArrayList<>(values) : new ArrayList<byte[]>();
    }

    public byte[] lastReceived(UUID characteristic) {
        List<byte[]> values = received(characteristic);
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    public boolean isNotifying(UUID characteristic) {
        return notifying.contains(characteristic);
    }

    public void shutdown() {
        radio.shutdownNow();
        try {
            radio.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * One day of activity as the watch sends it: day, month, year-2000, steps (4), distance in
     * metres (4), kcal (2), active minutes (2), steps goal % (2), calories goal % (2).
     */
    public static byte[] day(int year, int month, int dayOfMonth, int steps, int distance, int calories,
                             int activeMinutes, int stepsGoalPercent, int caloriesGoalPercent) {
        return ByteBuffer.allocate(19)
                .put((byte) dayOfMonth).put((byte) month).put((byte) (year - 2000))
                .putInt(steps).putInt(distance)
                .putShort((short) calories).putShort((short) activeMinutes)
                .putShort((short) stepsGoalPercent).putShort((short) caloriesGoalPercent)
                .array();
    }

    /**
     * Runs inside connectGatt, on the app's thread: builds this connection's GATT table, puts the
     * radio between the shadow and the app's callback, and connects a moment later.
     */
    private void attach(final BluetoothGatt newGatt) {
        notifying.clear();
        for (BluetoothGattService service : buildServices()) {
            shadowOf(newGatt).addDiscoverableService(service);
        }
        link = new RadioLink(newGatt, shadowOf(newGatt).getGattCallback());
        shadowOf(newGatt).setGattCallback(link);
        radio.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(CONNECT_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
                shadowOf(newGatt).notifyConnection(address);
            }
        });
    }

    private List<BluetoothGattService> buildServices() {
        List<BluetoothGattService> services = new ArrayList<>();
        if (dfuMode) {
            BluetoothGattService dfu = service(TLinkDefinedUUID.Service.DFU_SERVICE);
            dfu.addCharacteristic(characteristic(TLinkDefinedUUID.Characteristic.DFU_CONTROL_CHARACTERISTIC,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
            services.add(dfu);
            return services;
        }
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;

        BluetoothGattService time = service(TLinkDefinedUUID.Service.TIME_SERVICE);
        time.addCharacteristic(characteristic(TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC, write));
        services.add(time);

        BluetoothGattService info = service(TLinkDefinedUUID.Service.DEVICE_INFO_SERVICE);
        BluetoothGattCharacteristic firmwareCharacteristic = characteristic(TLinkDefinedUUID.Characteristic.FIRMWARE_CHARACTERISTIC, read);
        firmwareCharacteristic.setValue(new byte[0]);
        info.addCharacteristic(firmwareCharacteristic);
        services.add(info);

        BluetoothGattService battery = service(TLinkDefinedUUID.Service.BATTERY_SERVICE);
        BluetoothGattCharacteristic batteryCharacteristic = characteristic(TLinkDefinedUUID.Characteristic.BATTERY_CHARACTERISTIC, read);
        batteryCharacteristic.setValue(new byte[0]);
        battery.addCharacteristic(batteryCharacteristic);
        services.add(battery);

        BluetoothGattService yardage = service(TLinkDefinedUUID.Service.YARDAGE_SERVICE);
        BluetoothGattCharacteristic activity = characteristic(TLinkDefinedUUID.Characteristic.ACTIVITY_CHARACTERISTIC, read | write);
        activity.setValue(new byte[0]);
        yardage.addCharacteristic(activity);
        BluetoothGattCharacteristic button = characteristic(TLinkDefinedUUID.Characteristic.BUTTON_CHARACTERISTIC, notify);
        button.addDescriptor(clientConfig());
        yardage.addCharacteristic(button);
        BluetoothGattCharacteristic score = characteristic(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC, notify | write);
        score.addDescriptor(clientConfig());
        yardage.addCharacteristic(score);
        yardage.addCharacteristic(characteristic(TLinkDefinedUUID.Characteristic.YARDAGE_CHARACTERISTIC, write));
        yardage.addCharacteristic(characteristic(TLinkDefinedUUID.Characteristic.HAZARDS_CHARACTERISTIC, write));
        services.add(yardage);
        return services;
    }

    private static BluetoothGattService service(UUID uuid) {
        return new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        return new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    private static BluetoothGattDescriptor clientConfig() {
        return new BluetoothGattDescriptor(TLinkDefinedUUID.Descriptor.CHAR_CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    }

    /** Radio thread: what the watch does with a write. */
    private void onWrite(UUID uuid, byte[] value) {
        record(uuid, value);
        if (!uuid.equals(TLinkDefinedUUID.Characteristic.ACTIVITY_CHARACTERISTIC) || value.length == 0) {
            return;
        }
        if (Arrays.equals(value, ActivityHelper.getCurrentActivityBytes())) {
            activityReply = currentDay;
        } else if (Arrays.equals(value, ActivityHelper.getPastActivityBytes())) {
            // One past day per request, oldest first; after the end marker the history starts over.
            if (pastCursor < pastDays.size()) {
                activityReply = pastDays.get(pastCursor++);
            } else {
                activityReply = END_OF_HISTORY;
                pastCursor = 0;
            }
        } else {
            ByteBuffer bb = ByteBuffer.wrap(value, 1, value.length - 1);
            if (value[0] == ActivityHelper.updateUserInformationBytes(0, 0, 0, (byte) 0)[0]) {
                heightCm = bb.getShort();
                weightKg = bb.getShort();
                age = bb.get();
                gender = bb.get();
            } else if (value[0] == ActivityHelper.updateDistanceUnitBytes((byte) 0)[0]) {
                unit = bb.get();
            } else if (value[0] == ActivityHelper.updateDailyStepsGoalBytes(0)[0]) {
                stepsGoal = bb.getInt();
            } else if (value[0] == ActivityHelper.updateDailyCaloriesGoalBytes(0)[0]) {
                caloriesGoal = bb.getInt();
            }
        }
    }

    /** Radio thread: what the watch answers to a read. */
    private byte[] onRead(UUID uuid, byte[] current) {
        if (uuid.equals(TLinkDefinedUUID.Characteristic.FIRMWARE_CHARACTERISTIC)) {
            return firmware.getBytes(StandardCharsets.US_ASCII);
        } else if (uuid.equals(TLinkDefinedUUID.Characteristic.BATTERY_CHARACTERISTIC)) {
            return new byte[]{(byte) battery};
        } else if (uuid.equals(TLinkDefinedUUID.Characteristic.ACTIVITY_CHARACTERISTIC) && activityReply != null) {
            byte[] reply = activityReply;
            activityReply = null;
            return reply;
        }
        return current;
    }

    private void record(UUID uuid, byte[] value) {
        List<byte[]> values = received.get(uuid);
        if (values == null) {
            values = new CopyOnWriteArrayList<>();
            received.put(uuid, values);
        }
        values.add(value);
    }

    private void sendNotification(final UUID uuid, final byte[] value) {
        radio.execute(new Runnable() {
            @Override
            public void run() {
                RadioLink current = link;
                BluetoothGattService yardage = connected ? current.gatt.getService(TLinkDefinedUUID.Service.YARDAGE_SERVICE) : null;
                // Sent only while connected and after the app enabled notifications on it.
                if (yardage == null || !notifying.contains(uuid)) {
                    return;
                }
                BluetoothGattCharacteristic characteristic = yardage.getCharacteristic(uuid);
                characteristic.setValue(value);
                if (Build.VERSION.SDK_INT >= 33) {
                    current.app.onCharacteristicChanged(current.gatt, characteristic, value);
                } else {
                    current.app.onCharacteristicChanged(current.gatt, characteristic);
                }
            }
        });
    }

    private void later(Runnable delivery) {
        if (Thread.currentThread() == radioThread) {
            delivery.run();
        } else {
            radio.execute(delivery);
        }
    }

    /**
     * Hands an answer to the radio thread, which delivers it once the requesting thread has
     * returned from the request and waits for its callback.
     */
    private void answer(final Runnable delivery) {
        final Thread requester = Thread.currentThread();
        radio.execute(new Runnable() {
            @Override
            public void run() {
                long giveUpAt = System.currentTimeMillis() + ANSWER_WAIT_MS;
                while (requester.isAlive() && System.currentTimeMillis() < giveUpAt
                        && requester.getState() != Thread.State.TIMED_WAITING
                        && requester.getState() != Thread.State.WAITING) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                delivery.run();
            }
        });
    }

    /**
     * One connection: sits between the shadow, which calls back at once on the requesting thread,
     * and the app's callback.
     */
    private class RadioLink extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;

        RadioLink(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            // Nobody waits for a connection change, so it goes out as soon as the radio gets to it.
            later(new Runnable() {
                @Override
                public void run() {
                    connected = newState == BluetoothProfile.STATE_CONNECTED;
                    if (!connected) {
                        // The shadow can't drop one device from its connected list.
                        ShadowBluetoothManager.reset();
                    }
                    app.onConnectionStateChange(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            answer(new Runnable() {
                @Override
                public void run() {
                    app.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
            final byte[] value = characteristic.getValue().clone();
            answer(new Runnable() {
                @Override
                public void run() {
                    onWrite(characteristic.getUuid(), value);
                    app.onCharacteristicWrite(g, characteristic, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
            answer(new Runnable() {
                @Override
                public void run() {
                    byte[] value = onRead(characteristic.getUuid(), characteristic.getValue());
                    characteristic.setValue(value);
                    if (Build.VERSION.SDK_INT >= 33) {
                        app.onCharacteristicRead(g, characteristic, value, status);
                    } else {
                        app.onCharacteristicRead(g, characteristic, status);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            final byte[] value = descriptor.getValue().clone();
            answer(new Runnable() {
                @Override
                public void run() {
                    UUID uuid = descriptor.getCharacteristic().getUuid();
                    if (Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        notifying.add(uuid);
                    } else if (Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                        notifying.remove(uuid);
                    }
                    app.onDescriptorWrite(g, descriptor, status);
                }
            });
        }
    }
}
