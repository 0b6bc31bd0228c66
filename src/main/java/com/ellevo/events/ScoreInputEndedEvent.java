/*
 * Fieldless marker with no constructor arguments and nothing to read.
 */
package com.ellevo.events;

public class ScoreInputEndedEvent {
}
