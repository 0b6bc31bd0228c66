/*
 * The T-Link watch protocol as the simulated watch (stubs/device) answers it, because the maker's
 * can't be had: the UUIDs of the watch's own services (7e1a...) are this project's own.
 */
package com.ellevo;

import java.util.UUID;

/**
 * GATT services, characteristics and descriptors of the TLink watch. Device information, battery,
 * the client characteristic configuration descriptor and the legacy DFU bootloader use their
 * standard UUIDs; the time and yardage services are the watch's own.
 */
public class TLinkDefinedUUID {

    public static class Service {
        public static final UUID TIME_SERVICE = UUID.fromString("7e1a1000-5b3c-4d2e-9f10-2c4a6b8d0e1f");
        public static final UUID DEVICE_INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
        public static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
        public static final UUID YARDAGE_SERVICE = UUID.fromString("7e1a2000-5b3c-4d2e-9f10-2c4a6b8d0e1f");
        /**
         * Only present while the watch runs its bootloader (DFU mode).
         */
        public static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    }

    public static class Characteristic {
        public static final UUID TIME_CHARACTERISTIC = UUID.fromString("7e1a1001-5b3c-4d2e-9f10-2c4a6b8d0e1f");
        public static final UUID FIRMWARE_CHARACTERISTIC = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
        public static final UUID BATTERY_CHARACTERISTIC = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
        public static final UUID ACTIVITY_CHARACTERISTIC = UUID.fromString("7e1a2001-5b3c-4d2e-9f10-2c4a6b8d0e1f");
        public static final UUID BUTTON_CHARACTERISTIC = UUID.fromString("7e1a2002-5b3c-4d2e-9f10-2c4a6b8d0e1f");
        public static final UUID SCORE_CHARACTERISTIC = UUID.fromString("7e1a2003-5b3c-4d2e-9f10-2c4a6b8d0e1f");
        public static final UUID YARDAGE_CHARACTERISTIC = UUID.fromString("7e1a2004-5b3c-4d2e-9f10-2c4a6b8d0e1f");
        public static final UUID HAZARDS_CHARACTERISTIC = UUID.fromString("7e1a2005-5b3c-4d2e-9f10-2c4a6b8d0e1f");
        public static final UUID DFU_CONTROL_CHARACTERISTIC = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    }

    public static class Descriptor {
        public static final UUID CHAR_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }
}
