/*
 * String values for the temperature unit setting.
 */
package com.ellevo.util;

public class TemperatureUnitEnum {
  public static final String FAHRENHEIT = "fahrenheit";
  public static final String CELSIUS = "celsius";
}
