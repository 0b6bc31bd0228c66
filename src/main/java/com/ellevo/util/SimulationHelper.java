/*
 * Shifts the coordinates of every hole in a JSON GPS array so that a relative layout sits around a
 * chosen start point, for simulation. latFields and lonFields are read in pairs by index, so the
 * two arrays must stay the same length and in matching order.
 */
package com.ellevo.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimulationHelper {

  /**
   * Changes the holes in place and returns the same array. Example: with startLat 40.0, a
   * centerLat of 0.001 becomes 40.001, while a field holding 0 stays 0 and is treated as unset.
   */
  public static JSONArray offsetGpsInfoLatLon(JSONArray gpsInfo, double startLat, double startLon) {
    for (int i = 0; i < gpsInfo.length(); i++) {
      // getDouble throws when a field is missing; the catch then skips the rest of that hole,
      // keeping any offsets already applied, and moves on to the next hole.
      try {
        JSONObject hole = gpsInfo.getJSONObject(i);
        for (int f = 0; f < latFields.length; f++) {
          double fieldLat = hole.getDouble(latFields[f]);
          if (fieldLat != 0) {
            hole.put(latFields[f], startLat + fieldLat);
          }
          double fieldLon = hole.getDouble(lonFields[f]);
          if (fieldLon != 0) {
            hole.put(lonFields[f], startLon + fieldLon);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return gpsInfo;
  }

  public static final String[] latFields = new String[] {
      "frontLat",
      "centerLat",
      "backLat",
      "teeLat1",
      "teeLat2",
      "teeLat3",
      "teeLat4",
      "teeLat5",
      "customLat1",
      "customLat2",
      "customLat3",
      "customLat4"
  };
  public static final String[] lonFields = new String[] {
      "frontLon",
      "centerLon",
      "backLon",
      "teeLon1",
      "teeLon2",
      "teeLon3",
      "teeLon4",
      "teeLon5",
      "customLon1",
      "customLon2",
      "customLon3",
      "customLon4"
  };

}
