/*
 * Stores the position of one tee box as two doubles and is Parcelable so holes can carry it
 * between screens. writeToParcel and the Parcel constructor move latitude and then longitude, and
 * CREATOR rebuilds instances from a Parcel.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Position of one tee box on a hole. A hole's k-th tee location belongs to the course's k-th tee.
 */
public class TeeLocation implements Parcelable {

    public double latitude;
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "TeeLocation{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this order, so the two methods must change
        // together.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so it is written
     * out here for code that creates an empty TeeLocation and then sets its fields.
     */
    public TeeLocation() {
    }

    protected TeeLocation(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<TeeLocation> CREATOR = new Parcelable.Creator<TeeLocation>() {
        @Override
        public TeeLocation createFromParcel(Parcel source) {
            return new TeeLocation(source);
        }

        @Override
        public TeeLocation[] newArray(int size) {
            return new TeeLocation[size];
        }
    };
}
