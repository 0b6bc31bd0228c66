/*
 * Stand-in for Google Play services: Play services is a host program absent here, and the served
 * versions need AndroidX. Connections succeed at once, the services count as available, and
 * locations come from android.location.LocationManager's GPS provider.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return false;
    }
}
