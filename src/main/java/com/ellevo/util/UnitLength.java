/*
 * Holds a length in meters and converts it to and from metric and imperial units, rounding only on
 * output. The Legacy factories parse stored strings, such as those written by UserHelper, and then
 * call the numeric factories.
 */
package com.ellevo.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UnitLength implements Parcelable {

  private double meters;

  private UnitLength(double meters) {
    this.meters = meters;
  }

  /**
   * Parses forms like 5'11" or 5'11: for 5'11" split gives ["5", "11\""], the quote is stripped,
   * and 5*12+11 = 71 inches becomes 1.8034 m. An input of 5' yields only ["5"] because split drops
   * trailing empties. Non-numeric parts throw NumberFormatException.
   */
  public static UnitLength fromFeetInchesLegacy(String string) {
    String[] feetInches = string.split("'");
    if (feetInches.length > 1 && feetInches[1].endsWith("\"")) {
      feetInches[1] = feetInches[1].substring(0, feetInches[1].length() - 1);
    }
    int feet = 0, inches = 0;
    if (feetInches.length > 0) {
      feet = Integer.parseInt(feetInches[0]);
    }
    if (feetInches.length > 1) {
      inches = Integer.parseInt(feetInches[1]);
    }
    return fromFeetInches(feet, inches);
  }

  /**
   * @param inches may exceed 12 as it will be correctly parsed anyway.
   */
  public static UnitLength fromFeetInches(int feet, int inches) {
    // Inches are added to feet*12 before conversion, so 0 feet 71 inches equals 5 feet 11 inches.
    int totalInches = (int) (inches + feet * 12.0);
    double meters = totalInches * 2.54 / 100.0;
    return new UnitLength(meters);
  }

  public static UnitLength fromCentimetersLegacy(String string) {
    // Empty or non-digit input, including a leading minus sign, falls back to 0 cm instead of
    // throwing.
    if (!string.isEmpty() && TextUtils.isDigitsOnly(string)) {
      return fromCentimeters(Integer.parseInt(string));
    }
    return fromCentimeters(0);
  }

  public static UnitLength fromCentimeters(int centimeters) {
    double meters = centimeters / 100.0;
    return new UnitLength(meters);
  }

  public static UnitLength fromYards(double yards) {
    // 1.09361 yards per meter, the same factor formatYards multiplies by.
    double meters = yards / 1.09361;
    return new UnitLength(meters);
  }

  public static UnitLength fromMeters(double meters) {
    return new UnitLength(meters);
  }

  public static UnitLength fromKilometers(double kilometers) {
    double meters = 1000 * kilometers;
    return new UnitLength(meters);
  }

  public int formatMeters() {
    return (int) Math.round(meters);
  }

  public float formatKilometers() {
    return (float) meters * 0.001f;
  }

  public int formatYards() {
    return (int) Math.round(meters * 1.09361);
  }

  public float formatMiles() {
    // Starts from the already rounded yards and multiplies by 1/1760, so 1760 yards gives about
    // 1.0 mile.
    return formatYards() * 0.0005681818f;
  }

  public int formatCentimeters() {
    return (int) Math.round(meters * 100.0);
  }

  public int formatInches() {
    return (int) Math.round(meters * 100.0 / 2.54);
  }

  /**
   * @return [feet, inches]
   */
  public int[] formatFeetInches() {
    int inches = formatInches();
    int feet = inches / 12;
    inches = inches % 12;
    int[] fi = new int[2];
    fi[0] = feet;
    fi[1] = inches;
    return fi;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(this.meters);
  }

  protected UnitLength(Parcel in) {
    this.meters = in.readDouble();
  }

  public static final Parcelable.Creator<UnitLength> CREATOR = new Parcelable.Creator<UnitLength>() {
    @Override
    public UnitLength createFromParcel(Parcel source) {
      return new UnitLength(source);
    }

    @Override
    public UnitLength[] newArray(int size) {
      return new UnitLength[size];
    }
  };

  @Override
  public String toString() {
    return "UnitLength{" +
        "meters=" + meters +
        '}';
  }
}
