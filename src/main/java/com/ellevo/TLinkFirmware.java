/*
 * The T-Link watch protocol as the simulated watch (stubs/device) answers it, because the maker's
 * can't be had: this firmware version and its notes are this project's own.
 */
package com.ellevo;

/**
 * The firmware bundled in the app's assets, and the version last read from the watch. Versions
 * are the three digits of the firmware revision as one number, so "5.1.2" is 512.
 */
public class TLinkFirmware {
    public static int versionOnWatch;

    public static final int newVersion = 512;
    public static final String newVersionText = "5.1.2";
    public static final String whatsNew = "Shows your score and score to par on the watch after each hole.";
    /**
     * Application image in src/main/assets, handed to the DFU service as a .bin.
     */
    public static final String firmwareName = "tlink_fw_512.bin";

    /**
     * Score display on the watch needs firmware 512 or later and this flag.
     */
    public static boolean scoreNotifsEnabled = true;
}
