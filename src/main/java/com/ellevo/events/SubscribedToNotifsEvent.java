/*
 * Holds one boolean success flag supplied at construction.
 */
package com.ellevo.events;

public class SubscribedToNotifsEvent {

    public boolean successful;

    public SubscribedToNotifsEvent(boolean successful) {
        this.successful = successful;
    }
}
