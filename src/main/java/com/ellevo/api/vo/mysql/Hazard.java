package com.ellevo.api.vo.mysql;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hazard of a hole: its position, its type name (mapped to a watch hazard type by
 * TLinkHazardsMap) and a label.
 */
public class Hazard implements Parcelable {

    public double latitude;
    public double longitude;
    public String name;
    public String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * True for a hazard with no position (0, 0), which has no distance to show.
     */
    public boolean isNull() {
        return latitude == 0 && longitude == 0;
    }

    /**
     * Distance in metres from the given location to this hazard.
     */
    public float getDistanceTo(Location location) {
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, results);
        return results[0];
    }

    @Override
    public String toString() {
        return "Hazard{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    public Hazard() {
    }

    protected Hazard(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.name = in.readString();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<Hazard> CREATOR = new Parcelable.Creator<Hazard>() {
        @Override
        public Hazard createFromParcel(Parcel source) {
            return new Hazard(source);
        }

        @Override
        public Hazard[] newArray(int size) {
            return new Hazard[size];
        }
    };
}
