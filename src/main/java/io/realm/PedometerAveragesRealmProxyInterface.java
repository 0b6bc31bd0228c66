/*
 * Realm getter and setter pairs for a user's pedometer averages: an int primary and id, a user id,
 * per-week, per-day and per-month figures for steps, calories, distance and active time, and
 * created and updated timestamps.
 */
package io.realm;

public interface PedometerAveragesRealmProxyInterface {
    /**
     * primary and id are separate int accessors; nothing here marks which one serves as a key.
     */
    public int realmGet$primary();
    public void realmSet$primary(int value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public int realmGet$stepsPerWeek();
    public void realmSet$stepsPerWeek(int value);
    /**
     * Every weekly and daily figure except steps per week is float, while steps per week and all
     * monthly figures are int, so monthly setters take whole numbers only.
     */
    public float realmGet$caloriesPerWeek();
    public void realmSet$caloriesPerWeek(float value);
    public float realmGet$distancePerWeek();
    public void realmSet$distancePerWeek(float value);
    public float realmGet$activeTimePerWeek();
    public void realmSet$activeTimePerWeek(float value);
    public float realmGet$stepsPerDay();
    public void realmSet$stepsPerDay(float value);
    public float realmGet$caloriesPerDay();
    public void realmSet$caloriesPerDay(float value);
    public float realmGet$distancePerDay();
    public void realmSet$distancePerDay(float value);
    public float realmGet$activeTimePerDay();
    public void realmSet$activeTimePerDay(float value);
    public int realmGet$stepsPerMonth();
    public void realmSet$stepsPerMonth(int value);
    public int realmGet$caloriesPerMonth();
    public void realmSet$caloriesPerMonth(int value);
    public int realmGet$distancePerMonth();
    public void realmSet$distancePerMonth(int value);
    public int realmGet$activeTimePerMonth();
    public void realmSet$activeTimePerMonth(int value);
    /**
     * Timestamps are held as plain strings, not Date, so their format is left to callers.
     */
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
}
