/*
 * Stand-in for Google Play services maps: Play services is a host program absent here, and the
 * served maps versions need AndroidX. The map draws nothing; it keeps what the app adds to it so
 * that it can be read back.
 */
package com.google.android.gms.maps;

/**
 * The map shows no controls, so these settings change nothing.
 */
public class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
