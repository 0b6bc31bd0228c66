/*
 * Holds a single prepared flag passed to the constructor.
 */
package com.ellevo.events;

public class ImagePreparedEvent {
    public boolean prepared;

    public ImagePreparedEvent(boolean prepared) {
        this.prepared = prepared;
    }
}
