/*
 * Stand-in for Google Play services maps: Play services is a host program absent here, and the
 * served maps versions need AndroidX. The map draws nothing; it keeps what the app adds to it so
 * that it can be read back.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final String id;
    private List<LatLng> points;
    private int color = 0xff000000;

    public Polyline(String id, PolylineOptions options) {
        this.id = id;
        points = new ArrayList<>(options.getPoints());
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
