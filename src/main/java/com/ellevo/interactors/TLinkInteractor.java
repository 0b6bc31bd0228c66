/*
 * Drives a Bluetooth LE wearable through a SyncGatt. Each public method takes a SyncGatt that may
 * be null, does nothing when it is null, and otherwise hands it an anonymous SyncGattOperation
 * whose onTaken does the GATT work once the operation is taken. Inside onTaken the code looks up a
 * characteristic by service and characteristic UUID, sets a byte payload, then writes it, reads
 * it, or both. It reports the outcome by posting an event on BusProvider, usually with a success
 * flag. Several commands share the activity characteristic of the yardage service, where a request
 * is written and the reply is then read back from the same characteristic.
 */
package com.ellevo.interactors;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.crashlytics.android.Crashlytics;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.events.BatteryLifeEvent;
import com.ellevo.events.CurrentActivityClearEvent;
import com.ellevo.events.CurrentActivityEvent;
import com.ellevo.events.DfuModeEvent;
import com.ellevo.events.FirmwareReadEvent;
import com.ellevo.events.GattServicesDiscoverEvent;
import com.ellevo.events.ReadAllDailyActivityEvent;
import com.ellevo.events.ReadingAllDailyActivityEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.events.UpdateTLinkCaloriesGoalEvent;
import com.ellevo.events.UpdateTLinkStepsGoalEvent;
import com.ellevo.events.UpdateTLinkUnitEvent;
import com.ellevo.events.UpdateTLinkUserInfoEvent;
import com.ellevo.util.ActivityHelper;
import com.ellevo.util.BusProvider;
import com.ellevo.util.gatt.SyncGatt;
import com.ellevo.util.gatt.SyncGattException;
import com.ellevo.util.gatt.SyncGattOperation;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * All members are static and there are no mutable fields, so calls share nothing except the
 * SyncGatt passed in.
 */
public class TLinkInteractor {
    /**
     * Upper bound on request/reply rounds in readAllDailyActivity's history loop, counting the
     * round that returns the end marker; it ends the loop even if the device never sends that
     * marker.
     */
    private static final int MAX_PAST_ACTIVITY_READS = 32;

    /**
     * Queues a service discovery and posts GattServicesDiscoverEvent(true) when discover returns
     * normally, or false when it throws SyncGattException; with a null syncGatt nothing is queued
     * and no event is posted.
     */
    public static void writeDiscoverServices(SyncGatt syncGatt) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    try {
                        syncGatt.discover();
                        BusProvider.post(new GattServicesDiscoverEvent(true));
                    } catch (SyncGattException e) {
                        e.printStackTrace();
                        BusProvider.post(new GattServicesDiscoverEvent(false));
                    }
                }
            });
        }
    }

    /**
     * Queues a write of the 7-byte clock payload from getTimeBytes to the time characteristic. The
     * payload is built inside onTaken, so it uses the calendar's fields at the moment the
     * operation runs, not when it was queued. A missing characteristic or a failed write is only
     * printed, and no event is posted.
     */
    public static void writeTime(SyncGatt syncGatt, final Calendar calendar, final TimeFormat timeFormat) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic timeCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.TIME_SERVICE,
                                    TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC);
                    if (timeCharacteristic != null) {
                        byte[] timeValue = getTimeBytes(calendar, timeFormat);
                        timeCharacteristic.setValue(timeValue);
                        try {
                            syncGatt.write(timeCharacteristic);
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Packs the calendar into 7 bytes: day of month, month (+1 because Calendar.MONTH is
     * zero-based), year minus 2000, hour, minute, second, and a last byte that is the AM_PM field
     * in 12-hour mode or a fixed byte in 24-hour mode. Each field is cast to a byte without range
     * checks.
     */
    private static byte[] getTimeBytes(Calendar calendar, TimeFormat timeFormat) {
        ByteBuffer bb = ByteBuffer.allocate(7);
        bb.put((byte) calendar.get(Calendar.DAY_OF_MONTH)); //Day
        bb.put((byte) (calendar.get(Calendar.MONTH)+1)); //Month
        bb.put((byte) (calendar.get(Calendar.YEAR)-2000)); //Year

        if (timeFormat == TimeFormat.TWELVE_HOUR) {
            // Calendar.HOUR runs from 0 to 11, so midnight and noon both read 0 and are sent as
            // 12. For example, 14:05 gives hour 2 with AM_PM 1 (PM), and 00:30 gives hour 12 with
            // AM_PM 0.
            int hour = calendar.get(Calendar.HOUR);
            if (hour == 0)
                hour = 12;
            bb.put((byte) hour); //Hours (12h)
            bb.put((byte) calendar.get(Calendar.MINUTE)); //Min
            bb.put((byte) calendar.get(Calendar.SECOND)); //Sec
            bb.put((byte) calendar.get(Calendar.AM_PM)); //AM/PM
        } else {
            bb.put((byte) calendar.get(Calendar.HOUR_OF_DAY)); //Hours (24h)
            bb.put((byte) calendar.get(Calendar.MINUTE)); //Min
            bb.put((byte) calendar.get(Calendar.SECOND)); //Sec
            // In 24-hour mode the AM/PM slot holds this fixed byte instead of a Calendar field,
            // which keeps the payload at 7 bytes in both modes.
            bb.put((byte) 0x22);
        }

        return bb.array();
    }

    /**
     * Selects which hour encoding getTimeBytes uses.
     */
    public enum TimeFormat {
        TWELVE_HOUR, TWENTY_FOUR_HOUR;
    }

    /**
     * Only the exact, case-sensitive string "24 hour" selects 24-hour format; null, "24 Hour" or
     * any other value falls back to TWELVE_HOUR.
     */
    public static TimeFormat getTimeFormat(String timeFormatString) {
        boolean isTwentyFourHour = timeFormatString != null && timeFormatString.equals("24 hour");
        return isTwentyFourHour ? TimeFormat.TWENTY_FOUR_HOUR: TimeFormat.TWELVE_HOUR;
    }

    /**
     * Writes an empty value to the time characteristic with writeNonBlocking instead of write. It
     * posts DfuModeEvent(true) once that call returns without throwing, or false on
     * SyncGattException; a missing characteristic posts no event.
     */
    public static void writeEnterDfuMode(SyncGatt syncGatt) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic timeCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.TIME_SERVICE,
                                    TLinkDefinedUUID.Characteristic.TIME_CHARACTERISTIC);
                    if (timeCharacteristic != null) {
                        timeCharacteristic.setValue(new byte[]{});
                        try {
                            syncGatt.writeNonBlocking(timeCharacteristic);
                            BusProvider.post(new DfuModeEvent(true));
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                            BusProvider.post(new DfuModeEvent(false));
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the FirmwareReadEvent built by readFirmwareGetEvent, or nothing when that returns null
     * because the characteristic is missing or the read failed.
     */
    public static void readFirmware(SyncGatt syncGatt) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    FirmwareReadEvent event = readFirmwareGetEvent(syncGatt);
                    if (event != null) {
                        BusProvider.post(event);
                    }
                }
            });
        }
    }

    /**
     * Reads the firmware characteristic, keeps only its first three bytes, and turns them into
     * both a dotted string and an integer. Returns null when the characteristic is missing or the
     * read throws SyncGattException.
     */
    private static FirmwareReadEvent readFirmwareGetEvent(SyncGatt syncGatt) throws InterruptedException {
        BluetoothGattCharacteristic firmwareCharacteristic = syncGatt.
                getCharacteristic(TLinkDefinedUUID.Service.DEVICE_INFO_SERVICE,
                        TLinkDefinedUUID.Characteristic.FIRMWARE_CHARACTERISTIC);
        try {
            if (firmwareCharacteristic != null) {
                syncGatt.read(firmwareCharacteristic);
                // Arrays.copyOf truncates a longer value to 3 bytes and pads a shorter one with
                // zero bytes.
                byte[] comparableVersion = Arrays.copyOf(firmwareCharacteristic.getValue(), 3);
                String stringVersion = getStringVersion(comparableVersion);
                int intVersion = 0;
                // The same three bytes are parsed as decimal text: ASCII '1','2','3' give 123 here
                // and "1.2.3" above. Non-digit content, including zero padding, throws
                // NumberFormatException, which is logged to Crashlytics and leaves intVersion at
                // 0; the string version is still sent.
                try {
                    intVersion = Integer.parseInt(new String(comparableVersion));
                } catch (NumberFormatException e) {
                    Crashlytics.logException(e);
                }
                return new FirmwareReadEvent(stringVersion, intVersion);
            }
        } catch (SyncGattException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the bytes as characters separated by dots, casting each byte straight to a char, so
     * the result is readable only when the bytes are printable ASCII. An empty array yields an
     * empty string.
     */
    private static String getStringVersion(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0)
                stringBuilder.append(".");
            char readChar = (char) bytes[i];
            stringBuilder.append(readChar);
        }
        return stringBuilder.toString();
    }

    public static void readBatteryLife(SyncGatt syncGatt) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic batteryLifeCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.BATTERY_SERVICE,
                                    TLinkDefinedUUID.Characteristic.BATTERY_CHARACTERISTIC);
                    if (batteryLifeCharacteristic != null) {
                        try {
                            syncGatt.read(batteryLifeCharacteristic);
                            // Only the first byte of the value is used, as the percentage; for
                            // example, 85 becomes "85%".
                            int status = batteryLifeCharacteristic.getValue()[0];
                            String lifeString = status + "";
                            lifeString += "%";
                            BusProvider.post(new BatteryLifeEvent(lifeString));
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Overload that passes a userAction of 0.
     */
    public static void readCurrentActivity(SyncGatt syncGatt) {
        readCurrentActivity(syncGatt, 0);
    }

    /**
     * Requests the current day's activity by writing the request bytes from ActivityHelper, then
     * reading the reply from the same characteristic, so the write must come before the read.
     * userAction is not interpreted here and is passed through unchanged in CurrentActivityEvent.
     * Unlike most methods here, both a missing characteristic and a failed write or read post an
     * event, with null data.
     */
    public static void readCurrentActivity(SyncGatt syncGatt, final int userAction) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    PedometerData pedometerData = null;
                    BluetoothGattCharacteristic activityCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.ACTIVITY_CHARACTERISTIC);
                    if (activityCharacteristic != null) {
                        try {
                            activityCharacteristic.setValue(ActivityHelper.getCurrentActivityBytes());
                            syncGatt.write(activityCharacteristic);
                            syncGatt.read(activityCharacteristic);
                            pedometerData = new PedometerData(activityCharacteristic.getValue());
                            BusProvider.post(new CurrentActivityEvent(pedometerData, userAction));
                        } catch (SyncGattException e) {
                            BusProvider.post(new CurrentActivityEvent(null, userAction));
                        }
                    } else {
                        BusProvider.post(new CurrentActivityEvent(null, userAction));
                    }
                }
            });
        }
    }

    /**
     * Reads the stored daily history and then today's totals in one queued operation, stores them
     * through DailyPedometerInteractor, and starts a server sync. ReadingAllDailyActivityEvent is
     * posted before reading starts. ReadAllDailyActivityEvent is posted from a finally block, so
     * it follows success, a SyncGattException or an InterruptedException alike. A missing
     * characteristic posts neither event.
     */
    public static void readAllDailyActivity(SyncGatt syncGatt) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic activityCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.ACTIVITY_CHARACTERISTIC);
                    if (activityCharacteristic != null) {
                        BusProvider.post(new ReadingAllDailyActivityEvent());
                        try {
                            boolean endPastActivity;
                            int numReads = 0;
                            List<PedometerData> dailies = new ArrayList<>();

                            // Each round writes the past-activity request and reads one reply. The
                            // loop ends on the end marker or after 32 rounds, and the marker round
                            // counts toward that limit. For example, a device holding five days
                            // takes six rounds and yields five records.
                            do {
                                numReads++;
                                activityCharacteristic.setValue(ActivityHelper.getPastActivityBytes());
                                syncGatt.write(activityCharacteristic);
                                syncGatt.read(activityCharacteristic);

                                endPastActivity = isEndPastActivity(activityCharacteristic.getValue());

                                if (!endPastActivity) {
                                    PedometerData pedometerData = new PedometerData(activityCharacteristic.getValue());

                                    // Records dated before 2017 are left out of the list but still
                                    // use up a round.
                                    if (isPedometerDateValid(pedometerData.getDate())) {
                                        dailies.add(pedometerData);
                                    }

                                }

                            } while (!endPastActivity && numReads < MAX_PAST_ACTIVITY_READS);

                            // After the history, today's record is fetched with the
                            // current-activity request and added last, subject to the same year
                            // filter.
                            activityCharacteristic.setValue(ActivityHelper.getCurrentActivityBytes());
                            syncGatt.write(activityCharacteristic);
                            syncGatt.read(activityCharacteristic);
                            PedometerData pedometerData = new PedometerData(activityCharacteristic.getValue());
                            if (isPedometerDateValid(pedometerData.getDate())) {
                                dailies.add(pedometerData);
                            }
                            // Storage and server sync run only when every write and read
                            // succeeded; a SyncGattException partway through discards all records
                            // collected so far.
                            DailyPedometerInteractor.putDailies(dailies);
                            DailyPedometerInteractor.syncDailiesToServer();
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                        } finally {
                            BusProvider.post(new ReadAllDailyActivityEvent());
                        }
                    }
                }
            });
        }
    }

    /**
     * True when the date's year, read through a default Calendar instance, is 2017 or later.
     */
    private static boolean isPedometerDateValid(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR) >= 2017;
    }

    /**
     * A reply whose first byte is -1 (0xFF) marks the end of the history; a null or empty value
     * does not count as the marker.
     */
    private static boolean isEndPastActivity(byte[] value) {
        return value != null && value.length > 0 && value[0] == -1;
    }

    /**
     * Writes the clear-current-activity command from ActivityHelper and posts
     * CurrentActivityClearEvent with whether the write succeeded; a missing characteristic posts
     * no event.
     */
    public static void writeClearCurrentActivity(SyncGatt syncGatt) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic activityCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.ACTIVITY_CHARACTERISTIC);
                    if (activityCharacteristic != null) {
                        activityCharacteristic.setValue(ActivityHelper.clearCurrentActivityBytes());
                        try {
                            syncGatt.write(activityCharacteristic);
                            BusProvider.post(new CurrentActivityClearEvent(true));
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                            BusProvider.post(new CurrentActivityClearEvent(false));
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends body data to the activity characteristic and posts UpdateTLinkUserInfoEvent with the
     * write's outcome. updateUserInformationBytes takes height, weight, age, gender, which is a
     * different order from this method's parameters.
     */
    public static void writeUserInfo(SyncGatt syncGatt, final String sex, final int age, final int height, final int weight) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    // 1 = male, 2 = female
                    byte gender = 1;
                    BluetoothGattCharacteristic activityCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.ACTIVITY_CHARACTERISTIC);
                    if (activityCharacteristic != null) {
                        // Only the exact string "female" gives 2; null or any other value keeps
                        // the default of 1.
                        if (sex != null && sex.equals("female")) {
                            gender = 2;
                        }
                        activityCharacteristic.setValue(ActivityHelper.updateUserInformationBytes(height, weight, age, gender));
                        try {
                            syncGatt.write(activityCharacteristic);
                            BusProvider.post(new UpdateTLinkUserInfoEvent(true));
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                            BusProvider.post(new UpdateTLinkUserInfoEvent(false));
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the distance-unit setting and posts UpdateTLinkUnitEvent with the write's outcome; a
     * missing characteristic posts no event.
     */
    public static void writeUnit(SyncGatt syncGatt, final String unit) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    // 2 selects imperial units
                    byte unitByte = 1;
                    BluetoothGattCharacteristic activityCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.ACTIVITY_CHARACTERISTIC);
                    if (activityCharacteristic != null) {
                        // Only the exact string "imperial" gives 2; any other string sends the
                        // default of 1.
                        if (unit.equals("imperial")) {
                            unitByte = 2;
                        }
                        activityCharacteristic.setValue(ActivityHelper.updateDistanceUnitBytes(unitByte));
                        try {
                            syncGatt.write(activityCharacteristic);
                            BusProvider.post(new UpdateTLinkUnitEvent(true));
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                            BusProvider.post(new UpdateTLinkUnitEvent(false));
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the daily steps goal as encoded by ActivityHelper and posts UpdateTLinkStepsGoalEvent
     * with the write's outcome; a missing characteristic posts no event.
     */
    public static void writeStepsGoal(SyncGatt syncGatt, final int steps) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic activityCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.ACTIVITY_CHARACTERISTIC);
                    if (activityCharacteristic != null) {
                        activityCharacteristic.setValue(ActivityHelper.updateDailyStepsGoalBytes(steps));
                        try {
                            syncGatt.write(activityCharacteristic);
                            BusProvider.post(new UpdateTLinkStepsGoalEvent(true));
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                            BusProvider.post(new UpdateTLinkStepsGoalEvent(false));
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as writeStepsGoal, but for the daily calories goal and
     * UpdateTLinkCaloriesGoalEvent.
     */
    public static void writeCaloriesGoal(SyncGatt syncGatt, final int calories) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic activityCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.ACTIVITY_CHARACTERISTIC);
                    if (activityCharacteristic != null) {
                        activityCharacteristic.setValue(ActivityHelper.updateDailyCaloriesGoalBytes(calories));
                        try {
                            syncGatt.write(activityCharacteristic);
                            BusProvider.post(new UpdateTLinkCaloriesGoalEvent(true));
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                            BusProvider.post(new UpdateTLinkCaloriesGoalEvent(false));
                        }
                    }
                }
            });
        }
    }

    /**
     * Enables notifications on the button characteristic and then on the score characteristic,
     * both inside one operation. Both calls run even when the first fails, and
     * SubscribedToNotifsEvent carries true only when both succeeded.
     */
    public static void writeSubscribeToNotifs(SyncGatt syncGatt) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    boolean buttonSubscribed = enableNotifications(syncGatt,
                            TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                            TLinkDefinedUUID.Characteristic.BUTTON_CHARACTERISTIC);
                    boolean scoreSubscribed = enableNotifications(syncGatt,
                            TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                            TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC);
                    boolean isSubscribed = buttonSubscribed && scoreSubscribed;
                    BusProvider.post(new SubscribedToNotifsEvent(isSubscribed));
                }
            });
        }
    }

    /**
     * Turns on notifications in two steps: setCharacteristicNotification registers the
     * characteristic locally, then ENABLE_NOTIFICATION_VALUE is written to the client
     * configuration descriptor. Returns false when the characteristic or the descriptor is
     * missing, or when the descriptor write throws; in that last case the local registration call
     * has already been made.
     */
    private static boolean enableNotifications(SyncGatt syncGatt, UUID service, UUID characteristic) throws InterruptedException {
        BluetoothGattCharacteristic gattC = syncGatt.
                getCharacteristic(service, characteristic);
        BluetoothGattDescriptor descriptor = syncGatt.
                getDescriptor(service, characteristic,
                        TLinkDefinedUUID.Descriptor.CHAR_CLIENT_CONFIG);
        if (gattC != null && descriptor != null) {
            syncGatt.setCharacteristicNotification(gattC, true);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            try {
                syncGatt.write(descriptor);
                return true;
            } catch (SyncGattException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Writes a payload to the yardage characteristic chosen by shouldEnter; failures are only
     * printed, and no event is posted.
     */
    public static void writeGolfMode(SyncGatt syncGatt, final boolean shouldEnter) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic yardageCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.YARDAGE_CHARACTERISTIC);
                    if (yardageCharacteristic != null) {
                        if (shouldEnter)
                            yardageCharacteristic.setValue(new byte[]{});
                        else
                            yardageCharacteristic.setValue(new byte[]{});
                        try {
                            syncGatt.write(yardageCharacteristic);
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes an empty value to the score characteristic, queued through tryFirst rather than
     * tryQueue; failures are only printed, and no event is posted.
     */
    public static void writeRequestScore(SyncGatt syncGatt) {
        if (syncGatt != null) {
            syncGatt.tryFirst(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic yardageCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC);
                    if (yardageCharacteristic != null) {
                        yardageCharacteristic.setValue(new byte[]{});
                        try {
                            syncGatt.write(yardageCharacteristic);
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends a five-byte payload to the score characteristic: three fixed leading bytes, then
     * scoreAttempt and the clamped toPar, each as a single byte. Like writeRequestScore, it is
     * queued through tryFirst.
     */
    public static void writeDisplayNotification(SyncGatt syncGatt, final int scoreAttempt, final int toPar) {
        if (syncGatt != null) {
            syncGatt.tryFirst(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic yardageCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC);
                    if (yardageCharacteristic != null) {
                        // toPar is clamped to the range -99 to 99 so it fits a signed byte without
                        // wrapping; for example, 150 is sent as 99 and -120 as -99, while values
                        // in range pass through unchanged.
                        int scoreTotal = toPar;
                        if (toPar > 99)
                            scoreTotal = 99;
                        else if (toPar < -99)
                            scoreTotal = -99;

                        yardageCharacteristic.setValue(new byte[]{0x23,0x42,0x01,(byte) scoreAttempt,(byte)scoreTotal});
                        try {
                            syncGatt.write(yardageCharacteristic);
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes an empty value to the score characteristic through tryQueue; failures are only
     * printed, and no event is posted.
     */
    public static void writeDismissNotification(SyncGatt syncGatt) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic yardageCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC);
                    if (yardageCharacteristic != null) {
                        yardageCharacteristic.setValue(new byte[]{});
                        try {
                            syncGatt.write(yardageCharacteristic);
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes the caller's yardages array to the yardage characteristic as given, with no length or
     * content checks; failures are only printed, and no event is posted.
     */
    public static void writeYardages(SyncGatt syncGatt, final byte[] yardages) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic yardageCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.YARDAGE_CHARACTERISTIC);
                    if (yardageCharacteristic != null) {
                        yardageCharacteristic.setValue(yardages);
                        try {
                            syncGatt.write(yardageCharacteristic);
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes the caller's hazards array, as given, to the hazards characteristic of the yardage
     * service; failures are only printed, and no event is posted.
     */
    public static void writeHazards(SyncGatt syncGatt, final byte[] hazards) {
        if (syncGatt != null) {
            syncGatt.tryQueue(new SyncGattOperation() {
                @Override
                public void onTaken(SyncGatt syncGatt) throws InterruptedException {
                    BluetoothGattCharacteristic yardageCharacteristic = syncGatt.
                            getCharacteristic(TLinkDefinedUUID.Service.YARDAGE_SERVICE,
                                    TLinkDefinedUUID.Characteristic.HAZARDS_CHARACTERISTIC);
                    if (yardageCharacteristic != null) {
                        yardageCharacteristic.setValue(hazards);
                        try {
                            syncGatt.write(yardageCharacteristic);
                        } catch (SyncGattException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
