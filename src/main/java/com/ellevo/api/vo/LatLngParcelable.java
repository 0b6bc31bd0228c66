/*
 * Wraps a latitude and longitude pair so that a map position can be written to a Parcel; toLatLng
 * builds a new maps LatLng from the current fields on each call.
 */
package com.ellevo.api.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A map position that can travel in a Parcel (inside HolePerimeter). Local only, never sent.
 */
public class LatLngParcelable implements Parcelable {

    public double latitude;
    public double longitude;

    public LatLngParcelable(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public String toString() {
        return "LatLngParcelable{" +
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
        // Latitude goes first and longitude second, and the Parcel constructor reads them back in
        // the same order; changing the order on one side only would transpose the point.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    protected LatLngParcelable(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Android rebuilds instances through this static field; newArray makes the typed arrays used
     * for lists.
     */
    public static final Parcelable.Creator<LatLngParcelable> CREATOR = new Parcelable.Creator<LatLngParcelable>() {
        @Override
        public LatLngParcelable createFromParcel(Parcel source) {
            return new LatLngParcelable(source);
        }

        @Override
        public LatLngParcelable[] newArray(int size) {
            return new LatLngParcelable[size];
        }
    };
}
