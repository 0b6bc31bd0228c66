/*
 * Holds one test-data string exactly as the constructor receives it.
 */
package com.ellevo.events;

public class PedometerTestDataEvent {
    public String pedometerTestData;

    public PedometerTestDataEvent(String pedometerTestData) {
        this.pedometerTestData = pedometerTestData;
    }
}
