/*
 * Stand-in for Google Play services: Play services is a host program absent here, and the served
 * versions need AndroidX. Connections succeed at once, the services count as available, and
 * locations come from android.location.LocationManager's GPS provider.
 */
package com.google.android.gms.location;

/**
 * How often a listener wants fixes. The stand-in hands on every fix of the GPS provider, so the
 * settings change nothing.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
