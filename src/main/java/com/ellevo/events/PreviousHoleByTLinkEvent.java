/*
 * Fieldless marker; it differs from its next-hole counterpart only in type.
 */
package com.ellevo.events;

public class PreviousHoleByTLinkEvent {
}
