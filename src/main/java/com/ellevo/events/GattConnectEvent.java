/*
 * Fieldless marker class; only its type carries meaning to a receiver.
 */
package com.ellevo.events;

public class GattConnectEvent {

}
