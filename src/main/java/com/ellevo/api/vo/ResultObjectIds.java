/*
 * Pairs a score card object id with a stat values object id so both can be passed as one
 * Parcelable and printed by toString.
 */
package com.ellevo.api.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container for holding ScoreCard and StatValues object ids.
 */
public class ResultObjectIds implements Parcelable
{
    public String scoreCardObjectId;
    public String statValuesObjectId;

    /**
     * Either id may be null; writeString and readString carry null through the parcel.
     */
    public ResultObjectIds(String scoreCardObjectId, String statValuesObjectId)
    {
        this.scoreCardObjectId = scoreCardObjectId;
        this.statValuesObjectId = statValuesObjectId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the score card id first, then the stat values id; the Parcel constructor reads
        // them in the same order.
        dest.writeString(this.scoreCardObjectId);
        dest.writeString(this.statValuesObjectId);
    }

    protected ResultObjectIds(Parcel in)
    {
        this.scoreCardObjectId = in.readString();
        this.statValuesObjectId = in.readString();
    }

    public static final Parcelable.Creator<ResultObjectIds> CREATOR = new Parcelable.Creator<ResultObjectIds>()
    {
        @Override
        public ResultObjectIds createFromParcel(Parcel source)
        {
            return new ResultObjectIds(source);
        }

        @Override
        public ResultObjectIds[] newArray(int size)
        {
            return new ResultObjectIds[size];
        }
    };

    @Override
    public String toString()
    {
        // Wraps each id in single quotes, e.g. ResultObjectIds{scoreCardObjectId='a',
        // statValuesObjectId='b'}.
        return "ResultObjectIds{" +
                "scoreCardObjectId='" + scoreCardObjectId + '\'' +
                ", statValuesObjectId='" + statValuesObjectId + '\'' +
                '}';
    }
}
