/*
 * Has no fields, so an instance conveys nothing beyond its own type.
 */
package com.ellevo.events;

public class BottomButtonPressedEvent {

    public BottomButtonPressedEvent() {
    }
}
