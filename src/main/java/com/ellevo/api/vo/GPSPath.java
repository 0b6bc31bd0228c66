/*
 * Collects GPS points in order and serialises them to a JSON array, one nested array per point.
 * The includeAltitude flag is fixed at construction. It decides both whether points built from a
 * Location carry altitude and how toJSONArray writes each point.
 */
package com.ellevo.api.vo;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GPSPath {

    private List<GPSPathPoint> points = new ArrayList<>();
    private boolean includeAltitude;

    public GPSPath(boolean includeAltitude) {
        this.includeAltitude = includeAltitude;
    }

    public void addPoint(GPSPathPoint point) {
        points.add(point);
    }

    public int size() {
        return points.size();
    }

    public GPSPathPoint get(int index) {
        return points.get(index);
    }

    public GPSPathPoint addPointByLocation(Location location) {
        GPSPathPoint point;
        // addPoint stores any point as given; only this method builds points to match the flag.
        if(includeAltitude) {
            point = new GPSPathPoint(location.getLatitude(), location.getLongitude(), location.getAltitude());
        } else {
            point = new GPSPathPoint(location.getLatitude(), location.getLongitude());
        }

        addPoint(point);

        return point;
    }

    @Override
    public String toString() {
        return "GPSPath{" +
                "points=" + points +
                '}';
    }

    public JSONArray toJSONArray() {
        JSONArray arr = new JSONArray();

        for(GPSPathPoint point: points) {
            arr.put(point.toJSONArray(includeAltitude));
        }

        return arr;
    }
}
