/*
 * Holds a mass in grams and converts it to and from whole kilograms and pounds. The Legacy
 * factories parse integer strings and throw NumberFormatException on anything else.
 */
package com.ellevo.util;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitMass implements Parcelable {
  private double grams;

  public UnitMass(double grams) {
    this.grams = grams;
  }

  public static UnitMass fromKilogramsLegacy(String string) {
    int kilograms = Integer.parseInt(string);
    return fromKilograms(kilograms);
  }

  public static UnitMass fromKilograms(int kilograms) {
    double grams = kilograms * 1000d;
    return new UnitMass(grams);
  }

  public static UnitMass fromPoundsLegacy(String string) {
    int pounds = Integer.parseInt(string);
    return fromPounds(pounds);
  }

  /**
   * Uses the exact 0.45359237 kg per pound. Example: 150 lb gives 68.0388555 kg, about 68038.86 g,
   * which formatKilograms rounds to 68.
   */
  public static UnitMass fromPounds(int pounds) {
    double kilograms = pounds * 0.45359237;
    double grams = kilograms * 1000d;
    return new UnitMass(grams);
  }

  public int formatKilograms() {
    double kg = grams / 1000d;
    return (int) Math.round(kg);
  }

  /**
   * Reverses fromPounds, so a whole-pound input comes back unchanged after rounding.
   */
  public int formatPounds() {
    double pounds = (grams / 1000d) / 0.45359237;
    return (int) Math.round(pounds);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(this.grams);
  }

  protected UnitMass(Parcel in) {
    this.grams = in.readDouble();
  }

  public static final Parcelable.Creator<UnitMass> CREATOR = new Parcelable.Creator<UnitMass>() {
    @Override
    public UnitMass createFromParcel(Parcel source) {
      return new UnitMass(source);
    }

    @Override
    public UnitMass[] newArray(int size) {
      return new UnitMass[size];
    }
  };

  @Override
  public String toString() {
    return "UnitMass{" +
        "grams=" + grams +
        '}';
  }
}
