/*
 * Holds one boolean outcome flag given at construction.
 */
package com.ellevo.events;

public class GattServicesDiscoverEvent {

    public boolean successful;

    public GattServicesDiscoverEvent(boolean successful) {
        this.successful = successful;
    }
}
