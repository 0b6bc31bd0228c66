/*
 * Stand-in for Google Play services: Play services is a host program absent here, and the served
 * versions need AndroidX. Connections succeed at once, the services count as available, and
 * locations come from android.location.LocationManager's GPS provider.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
