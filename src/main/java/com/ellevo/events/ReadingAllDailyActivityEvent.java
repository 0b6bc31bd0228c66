/*
 * Separate fieldless marker; receivers tell it apart from similar markers by type alone.
 */
package com.ellevo.events;

public class ReadingAllDailyActivityEvent {
}
