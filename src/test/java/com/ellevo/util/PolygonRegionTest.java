package com.ellevo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The hole map follows the player's GPS position only while it lies inside the hole's perimeter. */
public class PolygonRegionTest {

  /** An L-shaped hole: the square 0..10 x 0..10 without its corner 5..10 x 5..10. */
  private static final List<LatLng> DOGLEG = Arrays.asList(
      new LatLng(0, 0), new LatLng(0, 10), new LatLng(5, 10),
      new LatLng(5, 5), new LatLng(10, 5), new LatLng(10, 0));

  @Test
  public void pointsInsideTheBendAreIn() {
    assertTrue(PolygonTest.pointIsInRegion(new LatLng(2, 8), DOGLEG));
    assertTrue(PolygonTest.pointIsInRegion(new LatLng(8, 2), DOGLEG));
  }

  @Test
  public void pointsOutsideOrInTheCutCornerAreOut() {
    assertFalse(PolygonTest.pointIsInRegion(new LatLng(8, 8), DOGLEG));
    assertFalse(PolygonTest.pointIsInRegion(new LatLng(12, 2), DOGLEG));
    assertFalse(PolygonTest.pointIsInRegion(new LatLng(2, -1), DOGLEG));
  }
}
