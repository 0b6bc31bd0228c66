/*
 * Realm accessor pairs for one day's pedometer record: a string day key, int step count, distance,
 * calories and active time, goal percentages for steps and calories, string created and updated
 * stamps, a Date and a synced flag.
 */
package io.realm;

import java.util.Date;

public interface PedometerDataRealmProxyInterface {
    public String realmGet$dayKey();
    public void realmSet$dayKey(String value);
    public int realmGet$stepsRecorded();
    public void realmSet$stepsRecorded(int value);
    public int realmGet$stepsGoalPercent();
    public void realmSet$stepsGoalPercent(int value);
    public int realmGet$distanceWalked();
    public void realmSet$distanceWalked(int value);
    public int realmGet$caloriesBurned();
    public void realmSet$caloriesBurned(int value);
    public int realmGet$caloriesGoalPercent();
    public void realmSet$caloriesGoalPercent(int value);
    public int realmGet$activeTime();
    public void realmSet$activeTime(int value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    /**
     * This Date sits beside the string day key and the string timestamps, so one record carries
     * its day in both forms.
     */
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public boolean realmGet$synced();
    public void realmSet$synced(boolean value);
}
