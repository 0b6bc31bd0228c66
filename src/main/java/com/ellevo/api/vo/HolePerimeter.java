/*
 * A Parcelable holding one hole number and the ordered points of its outline, which toLatLngList
 * turns into Maps LatLng values for drawing.
 */
package com.ellevo.api.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class HolePerimeter implements Parcelable
{
    public int hole;
    public List<LatLngParcelable> latLngs = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public HolePerimeter(int hole, List<LatLngParcelable> latLngs)
    {
        this.hole = hole;
        this.latLngs = latLngs;
    }

    public List<LatLng> toLatLngList()
    {
        List<LatLng> result = new ArrayList<>();

        // Throws NullPointerException if latLngs is null; hasLatLngs tells whether there are
        // points to convert.
        for(LatLngParcelable latLngParcelable: latLngs)
        {
            result.add(latLngParcelable.toLatLng());
        }

        return result;
    }

    public boolean hasLatLngs()
    {
        // Returns false for both a null list and an empty list.
        return (latLngs != null && latLngs.size() > 0);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the hole first and the points second; the Parcel constructor reads them back in
        // that same order.
        dest.writeInt(this.hole);
        dest.writeTypedList(this.latLngs);
    }

    protected HolePerimeter(Parcel in)
    {
        this.hole = in.readInt();
        this.latLngs = in.createTypedArrayList(LatLngParcelable.CREATOR);
    }

    public static final Parcelable.Creator<HolePerimeter> CREATOR = new Parcelable.Creator<HolePerimeter>()
    {
        @Override
        public HolePerimeter createFromParcel(Parcel source)
        {
            return new HolePerimeter(source);
        }

        @Override
        public HolePerimeter[] newArray(int size)
        {
            return new HolePerimeter[size];
        }
    };
}
