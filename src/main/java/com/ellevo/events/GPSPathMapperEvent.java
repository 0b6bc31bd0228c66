/*
 * Wraps one android Location, stored by reference as passed.
 */
package com.ellevo.events;

import android.location.Location;

public class GPSPathMapperEvent {
    public Location location;

    public GPSPathMapperEvent(Location location) {
        this.location = location;
    }
}
