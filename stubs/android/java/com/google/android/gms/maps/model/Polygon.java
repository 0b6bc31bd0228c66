/*
 * Stand-in for Google Play services maps: Play services is a host program absent here, and the
 * served maps versions need AndroidX. The map draws nothing; it keeps what the app adds to it so
 * that it can be read back.
 */
package com.google.android.gms.maps.model;

/**
 * A polygon on a map that draws nothing; removing it changes nothing.
 */
public class Polygon {

    public void remove() {
    }
}
