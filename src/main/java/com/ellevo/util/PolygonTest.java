package com.ellevo.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Point-in-polygon test on latitude/longitude taken as plane coordinates, which is close enough
 * for a golf hole.
 */
public class PolygonTest {

  /**
   * Even-odd rule: casts a ray from point towards growing longitude and counts the polygon edges
   * it crosses. The polygon's last point joins its first.
   */
  public static boolean pointIsInRegion(LatLng point, List<LatLng> polygon) {
    boolean inside = false;
    for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
      LatLng a = polygon.get(i);
      LatLng b = polygon.get(j);
      if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
          && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
              / (b.latitude - a.latitude) + a.longitude) {
        inside = !inside;
      }
    }
    return inside;
  }
}
