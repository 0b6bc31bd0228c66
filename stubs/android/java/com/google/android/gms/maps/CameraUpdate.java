/*
 * Stand-in for Google Play services maps: Play services is a host program absent here, and the
 * served maps versions need AndroidX. The map draws nothing; it keeps what the app adds to it so
 * that it can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Where the camera is to go.
 */
public class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
