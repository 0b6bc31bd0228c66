/*
 * The T-Link watch protocol as the simulated watch (stubs/device) answers it, because the maker's
 * can't be had: these packet layouts are this project's own.
 */
package com.ellevo.util;

import java.nio.ByteBuffer;

/**
 * Requests written to the watch's activity characteristic: a command byte, then its arguments
 * big-endian. After a current or past activity request the next read of the characteristic holds
 * one day of PedometerData; past days come one per request, oldest first, and a reply starting
 * with 0xFF ends them.
 */
public class ActivityHelper {
  private static final byte CURRENT_ACTIVITY = 0x01;
  private static final byte PAST_ACTIVITY = 0x02;
  private static final byte CLEAR_CURRENT_ACTIVITY = 0x03;
  private static final byte USER_INFORMATION = 0x04;
  private static final byte DISTANCE_UNIT = 0x05;
  private static final byte DAILY_STEPS_GOAL = 0x06;
  private static final byte DAILY_CALORIES_GOAL = 0x07;

  public static byte[] getCurrentActivityBytes() {
    return new byte[]{CURRENT_ACTIVITY};
  }

  public static byte[] getPastActivityBytes() {
    return new byte[]{PAST_ACTIVITY};
  }

  public static byte[] clearCurrentActivityBytes() {
    return new byte[]{CLEAR_CURRENT_ACTIVITY};
  }

  /**
   * 7 bytes: command, height in cm (2), weight in kg (2), age, gender (1 = male, 2 = female).
   */
  public static byte[] updateUserInformationBytes(int heightCm, int weightKg, int age, byte gender) {
    ByteBuffer bb = ByteBuffer.allocate(7);
    bb.put(USER_INFORMATION);
    bb.putShort((short) heightCm);
    bb.putShort((short) weightKg);
    bb.put((byte) age);
    bb.put(gender);
    return bb.array();
  }

  /**
   * 1 = metric, 2 = imperial.
   */
  public static byte[] updateDistanceUnitBytes(byte unit) {
    return new byte[]{DISTANCE_UNIT, unit};
  }

  public static byte[] updateDailyStepsGoalBytes(int steps) {
    return ByteBuffer.allocate(5).put(DAILY_STEPS_GOAL).putInt(steps).array();
  }

  public static byte[] updateDailyCaloriesGoalBytes(int calories) {
    return ByteBuffer.allocate(5).put(DAILY_CALORIES_GOAL).putInt(calories).array();
  }
}
