package com.ellevo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Heights are kept in prefs as 5'11" text and shown or sent to the watch in feet/inches or cm. */
public class UnitLengthTest {

  @Test
  public void legacyFeetInchesTextConvertsBothWays() {
    UnitLength height = UnitLength.fromFeetInchesLegacy("5'11\"");
    assertEquals(180, height.formatCentimeters());
    assertArrayEquals(new int[] {5, 11}, height.formatFeetInches());
    assertArrayEquals(new int[] {6, 0}, UnitLength.fromFeetInchesLegacy("6").formatFeetInches());
  }

  @Test
  public void yardsAndMilesUseTheSameMetre() {
    assertEquals(100, UnitLength.fromMeters(91.44).formatYards());
    assertEquals(1.0f, UnitLength.fromYards(1760).formatMiles(), 0.0001f);
  }
}
