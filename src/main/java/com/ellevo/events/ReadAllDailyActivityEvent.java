/*
 * Fieldless marker class whose only content is its type.
 */
package com.ellevo.events;

public class ReadAllDailyActivityEvent {
}
