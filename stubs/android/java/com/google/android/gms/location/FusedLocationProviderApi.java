/*
 * Stand-in for Google Play services: Play services is a host program absent here, and the served
 * versions need AndroidX. Connections succeed at once, the services count as available, and
 * locations come from android.location.LocationManager's GPS provider.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Location updates on the GPS provider of android.location.LocationManager: every fix the device
 * gives reaches the app's listener on the main looper. The caller holds the location permission.
 */
public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> registered =
            new HashMap<>();

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        android.location.LocationListener deviceListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        synchronized (registered) {
            removeLocationUpdates(client, listener);
            registered.put(listener, deviceListener);
        }
        locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                deviceListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener deviceListener;
        synchronized (registered) {
            deviceListener = registered.remove(listener);
        }
        if (deviceListener != null) {
            locationManager(client).removeUpdates(deviceListener);
        }
    }

    /**
     * The GPS provider's last fix, or null when it has none.
     */
    public Location getLastLocation(GoogleApiClient client) {
        return locationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
