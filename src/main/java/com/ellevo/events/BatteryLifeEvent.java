/*
 * Holds battery life as a string; the no-argument constructor leaves it null.
 */
package com.ellevo.events;

public class BatteryLifeEvent {

    public String batteryLife;
    public BatteryLifeEvent(){}

    public BatteryLifeEvent(String batteryLife) {
        this.batteryLife = batteryLife;
    }
}
