/*
 * String values for the yardage unit setting.
 */
package com.ellevo.util;

public class YardageUnitEnum {
  public static final String YARDS = "yards";
  public static final String METERS = "meters";
}
