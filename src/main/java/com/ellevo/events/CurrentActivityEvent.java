/*
 * Carries PedometerData plus an int type, and derives a success flag from whether the data is
 * present.
 */
package com.ellevo.events;

import com.ellevo.api.vo.PedometerData;

public class CurrentActivityEvent {
    public PedometerData pedometerData;
    public boolean successful;

    public int type;

    public CurrentActivityEvent(PedometerData pedometerData, int type) {
        this.pedometerData = pedometerData;
        // Success is derived, not passed: a null pedometerData yields false and any non-null
        // object yields true, whatever its contents.
        successful = pedometerData != null;
        this.type = type;
    }

    @Override
    public String toString() {
        // The type field is left out of this text.
        return "CurrentActivityEvent{" +
                "pedometerData=" + pedometerData +
                ", successful=" + successful +
                '}';
    }
}
