/*
 * Holds a user's pedometer averages per day, week and month for steps, distance, calories and
 * active time, filled by Jackson from snake_case JSON and kept in Realm under a separate integer
 * key. Each value has a plain getter and setter plus a realmGet$/realmSet$ pair from the proxy
 * interface, and both pairs read and write the same public field. No field is computed or checked
 * here: the object only carries what the server or caller puts into it, and the timestamps stay as
 * raw strings.
 */
package com.ellevo.api.vo.mysql;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.PedometerAveragesRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Holds online pedometer average data
 */
public class PedometerAverages extends RealmObject implements PedometerAveragesRealmProxyInterface {

    /**
     * Realm key for the stored row, kept apart from the server id below; it has no JSON name of
     * its own and no plain getter or setter, so it is reached only through the public field or
     * realmGet$primary and realmSet$primary, and it stays 0 unless something sets it.
     */
    @PrimaryKey
    public int primary;

    /**
     * Server-side id, bound by Jackson under its own field name since it carries no JsonProperty
     * annotation.
     */
    public int id;

    @JsonProperty("user_id")
    public int userId;

    /**
     * Per-day averages are floats, so a fractional daily figure such as 7421.5 steps is kept as
     * given.
     */
    @JsonProperty("steps_per_day")
    public float stepsPerDay;

    /**
     * Steps per week is an int while the other weekly averages are floats; a change of type here
     * must be matched in the realmGet$/realmSet$ pair, whose signatures come from the proxy
     * interface.
     */
    @JsonProperty("steps_per_week")
    public int stepsPerWeek;

    @JsonProperty("steps_per_month")
    public int stepsPerMonth;

    @JsonProperty("distance_per_day")
    public float distancePerDay;

    @JsonProperty("calories_per_day")
    public float caloriesPerDay;

    @JsonProperty("calories_per_week")
    public float caloriesPerWeek;

    /**
     * Monthly averages are all ints, so they hold whole numbers only.
     */
    @JsonProperty("calories_per_month")
    public int caloriesPerMonth;

    @JsonProperty("distance_per_week")
    public float distancePerWeek;

    @JsonProperty("distance_per_month")
    public int distancePerMonth;

    @JsonProperty("active_time_per_day")
    public float activeTimePerDay;

    @JsonProperty("active_time_per_week")
    public float activeTimePerWeek;

    @JsonProperty("active_time_per_month")
    public int activeTimePerMonth;

    /**
     * Both timestamps are kept as the strings the JSON carries; nothing in this class parses them.
     */
    @JsonProperty("created_at")
    public String createdAt;

    @JsonProperty("updated_at")
    public String updatedAt;

    /**
     * Empty public constructor so Jackson and Realm can create instances before the fields are
     * set.
     */
    public PedometerAverages() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns the float daily steps average, while the weekly and monthly step getters return
     * ints.
     */
    public float getStepsPerDay() {
        return stepsPerDay;
    }

    public void setStepsPerDay(float stepsPerDay) {
        this.stepsPerDay = stepsPerDay;
    }

    public int getStepsPerWeek() {
        return stepsPerWeek;
    }

    public void setStepsPerWeek(int stepsPerWeek) {
        this.stepsPerWeek = stepsPerWeek;
    }

    public int getStepsPerMonth() {
        return stepsPerMonth;
    }

    public void setStepsPerMonth(int stepsPerMonth) {
        this.stepsPerMonth = stepsPerMonth;
    }

    public float getDistancePerDay() {
        return distancePerDay;
    }

    public void setDistancePerDay(float distancePerDay) {
        this.distancePerDay = distancePerDay;
    }

    public float getCaloriesPerDay() {
        return caloriesPerDay;
    }

    public void setCaloriesPerDay(float caloriesPerDay) {
        this.caloriesPerDay = caloriesPerDay;
    }

    public float getCaloriesPerWeek() {
        return caloriesPerWeek;
    }

    public void setCaloriesPerWeek(float caloriesPerWeek) {
        this.caloriesPerWeek = caloriesPerWeek;
    }

    public int getCaloriesPerMonth() {
        return caloriesPerMonth;
    }

    public void setCaloriesPerMonth(int caloriesPerMonth) {
        this.caloriesPerMonth = caloriesPerMonth;
    }

    public float getDistancePerWeek() {
        return distancePerWeek;
    }

    public void setDistancePerWeek(float distancePerWeek) {
        this.distancePerWeek = distancePerWeek;
    }

    public int getDistancePerMonth() {
        return distancePerMonth;
    }

    public void setDistancePerMonth(int distancePerMonth) {
        this.distancePerMonth = distancePerMonth;
    }

    public float getActiveTimePerDay() {
        return activeTimePerDay;
    }

    public void setActiveTimePerDay(float activeTimePerDay) {
        this.activeTimePerDay = activeTimePerDay;
    }

    public float getActiveTimePerWeek() {
        return activeTimePerWeek;
    }

    public void setActiveTimePerWeek(float activeTimePerWeek) {
        this.activeTimePerWeek = activeTimePerWeek;
    }

    public int getActiveTimePerMonth() {
        return activeTimePerMonth;
    }

    public void setActiveTimePerMonth(int activeTimePerMonth) {
        this.activeTimePerMonth = activeTimePerMonth;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * These two are the only accessors for primary, since the plain getters and setters cover the
     * data fields but not the key.
     */
    @Override
    public int realmGet$primary() {
        return primary;
    }

    @Override
    public void realmSet$primary(int primary) {
        this.primary = primary;
    }

    /**
     * Each realm accessor below returns or assigns the very field its plain counterpart uses, so
     * both paths agree on the value.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }

    @Override
    public int realmGet$stepsPerWeek() {
        return stepsPerWeek;
    }

    @Override
    public void realmSet$stepsPerWeek(int stepsPerWeek) {
        this.stepsPerWeek = stepsPerWeek;
    }

    @Override
    public float realmGet$caloriesPerWeek() {
        return caloriesPerWeek;
    }

    @Override
    public void realmSet$caloriesPerWeek(float caloriesPerWeek) {
        this.caloriesPerWeek = caloriesPerWeek;
    }

    @Override
    public float realmGet$distancePerWeek() {
        return distancePerWeek;
    }

    @Override
    public void realmSet$distancePerWeek(float distancePerWeek) {
        this.distancePerWeek = distancePerWeek;
    }

    @Override
    public float realmGet$activeTimePerWeek() {
        return activeTimePerWeek;
    }

    @Override
    public void realmSet$activeTimePerWeek(float activeTimePerWeek) {
        this.activeTimePerWeek = activeTimePerWeek;
    }

    @Override
    public float realmGet$stepsPerDay() {
        return stepsPerDay;
    }

    @Override
    public void realmSet$stepsPerDay(float stepsPerDay) {
        this.stepsPerDay = stepsPerDay;
    }

    @Override
    public float realmGet$caloriesPerDay() {
        return caloriesPerDay;
    }

    @Override
    public void realmSet$caloriesPerDay(float caloriesPerDay) {
        this.caloriesPerDay = caloriesPerDay;
    }

    @Override
    public float realmGet$distancePerDay() {
        return distancePerDay;
    }

    @Override
    public void realmSet$distancePerDay(float distancePerDay) {
        this.distancePerDay = distancePerDay;
    }

    @Override
    public float realmGet$activeTimePerDay() {
        return activeTimePerDay;
    }

    @Override
    public void realmSet$activeTimePerDay(float activeTimePerDay) {
        this.activeTimePerDay = activeTimePerDay;
    }

    @Override
    public int realmGet$stepsPerMonth() {
        return stepsPerMonth;
    }

    @Override
    public void realmSet$stepsPerMonth(int stepsPerMonth) {
        this.stepsPerMonth = stepsPerMonth;
    }

    @Override
    public int realmGet$caloriesPerMonth() {
        return caloriesPerMonth;
    }

    @Override
    public void realmSet$caloriesPerMonth(int caloriesPerMonth) {
        this.caloriesPerMonth = caloriesPerMonth;
    }

    @Override
    public int realmGet$distancePerMonth() {
        return distancePerMonth;
    }

    @Override
    public void realmSet$distancePerMonth(int distancePerMonth) {
        this.distancePerMonth = distancePerMonth;
    }

    /**
     * Like the other month accessors, these use int, matching the field type the interface
     * declares.
     */
    @Override
    public int realmGet$activeTimePerMonth() {
        return activeTimePerMonth;
    }

    @Override
    public void realmSet$activeTimePerMonth(int activeTimePerMonth) {
        this.activeTimePerMonth = activeTimePerMonth;
    }

    /**
     * Timestamp accessors pass the strings through unchanged, null included.
     */
    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
