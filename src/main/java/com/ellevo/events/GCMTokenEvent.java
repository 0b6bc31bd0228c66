/*
 * Holds one token string exactly as given to the constructor.
 */
package com.ellevo.events;

public class GCMTokenEvent {
    public String token;

    public GCMTokenEvent(String token) {
        this.token = token;
    }
}
