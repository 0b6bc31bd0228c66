/*
 * Carries one pedometer activity record as Jackson reads it from the network, can turn it into the
 * app's PedometerData, and can travel between Android components as a Parcelable. The date is a
 * string in the local ISO date form that setNativeDate writes and getPedometerData parses, and
 * writeToParcel and the Parcel constructor must handle the eight fields in the same order.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellevo.api.vo.DateFormats;
import com.ellevo.api.vo.PedometerData;

import java.text.ParseException;
import java.util.Date;

/**
 * Holds online pedometer data
 */
public class PedometerDataNetwork implements Parcelable {
    /**
     * Bound by Jackson under its own name; activity_type, active_time and round_id need the
     * annotations because their JSON names differ from the field names.
     */
    public int id;

    @JsonProperty("activity_type")
    public String activityType;

    public String date;

    @JsonProperty("active_time")
    public int activeTime;
    public int calories;
    public int steps;
    public int distance;

    @JsonProperty("round_id")
    public int roundId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }


    /**
     * Formats a Date with the shared local ISO date format into the date string; JsonIgnore keeps
     * Jackson from treating this setter as a nativeDate property.
     */
    @JsonIgnore
    public void setNativeDate(Date nativeDate) {
        this.date = DateFormats.isoDateFormatLocal.format(nativeDate);
    }

    /**
     * Copies steps, calories, distance and active time into a new PedometerData and parses the
     * date string; id, activity type and round id are not carried over. On a ParseException the
     * trace is printed and the object is still returned, just without a date set here.
     */
    @JsonIgnore
    public PedometerData getPedometerData() {
        PedometerData pedometerData = new PedometerData();
        pedometerData.stepsRecorded = steps;
        pedometerData.caloriesBurned = calories;
        pedometerData.distanceWalked = distance;
        pedometerData.activeTime = activeTime;
        try {
            pedometerData.setUtilDate( DateFormats.isoDateFormatLocal.parse(date) );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return pedometerData;
    }

    @Override
    public String toString() {
        return "Activity{" +
                "activityType='" + activityType + '\'' +
                ", date='" + date + '\'' +
                ", activeTime=" + activeTime +
                ", calories=" + calories +
                ", steps=" + steps +
                ", distance=" + distance +
                ", roundId=" + roundId +
                '}';
    }

    public PedometerDataNetwork() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, since Parcel values are read
        // back by position, not by name.
        dest.writeInt(this.id);
        dest.writeString(this.activityType);
        dest.writeString(this.date);
        dest.writeInt(this.activeTime);
        dest.writeInt(this.calories);
        dest.writeInt(this.steps);
        dest.writeInt(this.distance);
        dest.writeInt(this.roundId);
    }

    protected PedometerDataNetwork(Parcel in) {
        this.id = in.readInt();
        this.activityType = in.readString();
        this.date = in.readString();
        this.activeTime = in.readInt();
        this.calories = in.readInt();
        this.steps = in.readInt();
        this.distance = in.readInt();
        this.roundId = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PedometerDataNetwork> CREATOR = new Creator<PedometerDataNetwork>() {
        @Override
        public PedometerDataNetwork createFromParcel(Parcel source) {
            return new PedometerDataNetwork(source);
        }

        @Override
        public PedometerDataNetwork[] newArray(int size) {
            return new PedometerDataNetwork[size];
        }
    };
}
