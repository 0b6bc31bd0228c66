package com.ellevo.api.vo;

import org.json.JSONArray;

/**
 * One recorded point of a GPS path. Local only, never sent.
 */
public class GPSPathPoint {

    private double latitude;
    private double longitude;
    private double altitude;

    public GPSPathPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GPSPathPoint(double latitude, double longitude, double altitude) {
        this(latitude, longitude);
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * [latitude, longitude], with altitude as a third element when asked for.
     */
    public JSONArray toJSONArray(boolean includeAltitude) {
        JSONArray arr = new JSONArray();
        // Boxed so put(Object) is used, which throws no JSONException.
        arr.put(Double.valueOf(latitude));
        arr.put(Double.valueOf(longitude));
        if (includeAltitude) {
            arr.put(Double.valueOf(altitude));
        }
        return arr;
    }

    @Override
    public String toString() {
        return "GPSPathPoint{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                '}';
    }
}
