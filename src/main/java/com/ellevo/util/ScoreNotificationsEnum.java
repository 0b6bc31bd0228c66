/*
 * String values for the score notification frequency setting.
 */
package com.ellevo.util;

public class ScoreNotificationsEnum {
  public static final String EVERY_HOLE = "Every Hole";
  public static final String EVERY_9_HOLES = "9 Holes";
  public static final String EVERY_18_HOLES = "18 Holes";
}
