/*
 * Holds a temperature in Celsius as a float, converts from Fahrenheit on input, and rounds to
 * whole degrees on output.
 */
package com.ellevo.util;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitTemperature implements Parcelable {
  private float celsius;

  public UnitTemperature(float celsius) {
    this.celsius = celsius;
  }

  public float getCelsius() {
    return celsius;
  }

  public static UnitTemperature fromCelsius(float celsius) {
    return new UnitTemperature(celsius);
  }

  public static UnitTemperature fromFahrenheit(float fahrenheit) {
    // Example: 212 F gives (212 - 32) * 5/9 = 100 C.
    float celsius = (fahrenheit - 32) * (5f / 9f);
    return new UnitTemperature(celsius);
  }

  public int formatFahrenheit() {
    // Inverse of fromFahrenheit; 100 C gives 212. Math.round on a float returns an int.
    return Math.round(celsius * (9f / 5f) + 32);
  }

  public int formatCelsius() {
    return Math.round(celsius);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(this.celsius);
  }

  protected UnitTemperature(Parcel in) {
    this.celsius = in.readFloat();
  }

  public static final Parcelable.Creator<UnitTemperature> CREATOR = new Parcelable.Creator<UnitTemperature>() {
    @Override
    public UnitTemperature createFromParcel(Parcel source) {
      return new UnitTemperature(source);
    }

    @Override
    public UnitTemperature[] newArray(int size) {
      return new UnitTemperature[size];
    }
  };
}
