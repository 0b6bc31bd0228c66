/*
 * Carries firmware as text together with an int version number, both stored unchanged.
 */
package com.ellevo.events;

public class FirmwareReadEvent {

    public String firmware;
    public int firmwareVersion;

    public FirmwareReadEvent(String firmware, int firmwareVersion) {
        this.firmware = firmware;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public String toString() {
        // Includes both fields and quotes the firmware text, so empty or padded values stay
        // visible.
        return "FirmwareReadEvent{" +
                "firmware='" + firmware + '\'' +
                ", firmwareVersion=" + firmwareVersion +
                '}';
    }
}
