/*
 * Fieldless marker class; instances hold no data to read.
 */
package com.ellevo.events;

public class RefreshFeedEvent {
}
