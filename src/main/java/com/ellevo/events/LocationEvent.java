/*
 * Wraps one android Location reference, stored as passed.
 */
package com.ellevo.events;

import android.location.Location;

public class LocationEvent {
    public Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }
}
