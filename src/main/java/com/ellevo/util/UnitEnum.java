/*
 * String values for the measurement system setting.
 */
package com.ellevo.util;

public class UnitEnum {
  public static final String IMPERIAL = "imperial";
  public static final String METRIC = "metric";
}
