/*
 * Fieldless marker class; an instance carries nothing but its type.
 */
package com.ellevo.events;

public class NextHoleByTLinkEvent {
}
