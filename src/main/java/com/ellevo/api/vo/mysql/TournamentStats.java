/*
 * Carries four aggregate counters, filled by Jackson from snake_case JSON keys and passed between
 * Android components as a Parcelable. The counters are plain ints with no checks, so a key missing
 * from the JSON leaves its counter at 0.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TournamentStats implements Parcelable {

    @JsonProperty("total_steps") public int totalSteps;
    @JsonProperty("total_shots") public int totalShots;
    @JsonProperty("total_putts") public int totalPutts;
    @JsonProperty("total_users") public int totalUsers;

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getTotalShots() {
        return totalShots;
    }

    public void setTotalShots(int totalShots) {
        this.totalShots = totalShots;
    }

    public int getTotalPutts() {
        return totalPutts;
    }

    public void setTotalPutts(int totalPutts) {
        this.totalPutts = totalPutts;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public void setTotalUsers(int totalUsers) {
        this.totalUsers = totalUsers;
    }

    /**
     * Debug text listing all four counters.
     */
    @Override
    public String toString() {
        return "TournamentStats{" +
                "totalSteps=" + totalSteps +
                ", totalShots=" + totalShots +
                ", totalPutts=" + totalPutts +
                ", totalUsers=" + totalUsers +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four ints in declaration order. The Parcel constructor must read them back in
     * exactly this order, because a Parcel holds no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalSteps);
        dest.writeInt(this.totalShots);
        dest.writeInt(this.totalPutts);
        dest.writeInt(this.totalUsers);
    }

    public TournamentStats() {}

    /**
     * Reads steps, shots, putts, then users, which is the order writeToParcel used.
     */
    protected TournamentStats(Parcel in) {
        this.totalSteps = in.readInt();
        this.totalShots = in.readInt();
        this.totalPutts = in.readInt();
        this.totalUsers = in.readInt();
    }

    /**
     * Static CREATOR that Android looks up to rebuild an instance, or a typed array, from a
     * Parcel.
     */
    public static final Parcelable.Creator<TournamentStats> CREATOR =
            new Parcelable.Creator<TournamentStats>() {
                @Override
                public TournamentStats createFromParcel(Parcel source) {
                    return new TournamentStats(source);
                }

                @Override
                public TournamentStats[] newArray(int size) {
                    return new TournamentStats[size];
                }
            };

}
