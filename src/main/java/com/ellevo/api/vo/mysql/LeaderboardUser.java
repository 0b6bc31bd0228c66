/*
 * Extends User with a rank string and a LeaderboardData results object and parcels them after
 * User's own fields. writeToParcel calls the superclass first, and the Parcel constructor calls
 * super(in) first, so both sides stay in the same order.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaderboardUser extends User {

    public String rank;
    public LeaderboardData results;

    public LeaderboardUser() {
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public LeaderboardData getResults() {
        return results;
    }

    public void setResults(LeaderboardData results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "LeaderboardUser{" +
                "rank='" + rank + '\'' +
                ", results=" + results +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.rank);
        // writeParcelable records the class name before the fields, so results may be null and
        // readParcelable in the Parcel constructor returns null for it.
        dest.writeParcelable(this.results, flags);
    }

    protected LeaderboardUser(Parcel in) {
        super(in);
        this.rank = in.readString();
        this.results = in.readParcelable(LeaderboardData.class.getClassLoader());
    }

    public static final Parcelable.Creator<LeaderboardUser> CREATOR = new Parcelable.Creator<LeaderboardUser>() {
        @Override
        public LeaderboardUser createFromParcel(Parcel source) {
            return new LeaderboardUser(source);
        }

        @Override
        public LeaderboardUser[] newArray(int size) {
            return new LeaderboardUser[size];
        }
    };
}
