/*
 * Reports only a success flag, supplied by whoever constructs it.
 */
package com.ellevo.events;

public class CurrentActivityClearEvent {

    public boolean successful;

    public CurrentActivityClearEvent(boolean successful) {
        this.successful = successful;
    }
}
