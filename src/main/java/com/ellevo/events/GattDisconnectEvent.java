/*
 * Has no state or declared constructor, so any two instances are interchangeable.
 */
package com.ellevo.events;

public class GattDisconnectEvent {
}
