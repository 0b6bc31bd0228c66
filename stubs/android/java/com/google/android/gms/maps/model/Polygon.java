/*
 * Stand-in for Google Play services maps: Play services is a host program absent here, and the
 * served maps versions need AndroidX. The map draws nothing; it keeps what the app adds to it so
 * that it can be read back.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public class Polygon {

    private final String id;
    private final PolygonOptions options;
    private final List<Polygon> map;

    /**
     * map is the map's list of polygons, which remove leaves.
     */
    public Polygon(String id, PolygonOptions options, List<Polygon> map) {
        this.id = id;
        this.options = options;
        this.map = map;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public List<List<LatLng>> getHoles() {
        return options.getHoles();
    }

    public void remove() {
        map.remove(this);
    }
}
