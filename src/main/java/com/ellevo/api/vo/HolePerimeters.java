/*
 * Collects HolePerimeter entries in insertion order and finds one by hole number. The whole
 * collection can be passed between Android components as a Parcelable.
 */
package com.ellevo.api.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO for list of hole perimeter objects.
 */
public class HolePerimeters implements Parcelable
{
    public List<HolePerimeter> holePerimeters = new ArrayList<>();

    /**
     * Starts with the empty list from the field initializer.
     */
    public HolePerimeters()
    {

    }

    public void addHolePerimeter(HolePerimeter holePerimeter)
    {
        holePerimeters.add(holePerimeter);
    }

    /**
     * Scans the list from the start and returns the first entry with the given hole, so a later
     * duplicate is never returned; returns null when none matches.
     */
    public HolePerimeter getPerimeterByHole(int hole)
    {
        HolePerimeter result = null;

        for(HolePerimeter holePerimeter: holePerimeters)
        {
            if(holePerimeter.hole == hole)
            {
                result = holePerimeter;
                break;
            }
        }

        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The list is the whole parcel state and is read back with HolePerimeter.CREATOR in the
        // Parcel constructor.
        dest.writeTypedList(this.holePerimeters);
    }

    protected HolePerimeters(Parcel in)
    {
        this.holePerimeters = in.createTypedArrayList(HolePerimeter.CREATOR);
    }

    public static final Parcelable.Creator<HolePerimeters> CREATOR = new Parcelable.Creator<HolePerimeters>()
    {
        @Override
        public HolePerimeters createFromParcel(Parcel source)
        {
            return new HolePerimeters(source);
        }

        @Override
        public HolePerimeters[] newArray(int size)
        {
            return new HolePerimeters[size];
        }
    };
}
