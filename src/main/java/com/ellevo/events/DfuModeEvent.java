/*
 * Holds a single flag recording whether DFU mode started.
 */
package com.ellevo.events;

public class DfuModeEvent {
    public boolean dfuModeStarted;

    public DfuModeEvent(boolean dfuModeStarted) {
        this.dfuModeStarted = dfuModeStarted;
    }
}
