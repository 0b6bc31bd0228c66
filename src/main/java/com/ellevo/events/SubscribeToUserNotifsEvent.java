/*
 * Carries no data; its explicit no-argument constructor is its only member.
 */
package com.ellevo.events;

public class SubscribeToUserNotifsEvent {

    public SubscribeToUserNotifsEvent() {
    }
}
