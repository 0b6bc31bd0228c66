/*
 * Carries a pair of integer scores, a total and a plus/minus value. Jackson fills them from JSON,
 * with plus_minus mapped to plusMinus, and Android can pass the object between components as a
 * Parcelable. writeToParcel and the Parcel constructor move the two ints in the same order, total
 * first.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AggregateResult implements Parcelable {
    public int total;
    @JsonProperty("plus_minus")
    public int plusMinus;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPlusMinus() {
        return plusMinus;
    }

    public void setPlusMinus(int plusMinus) {
        this.plusMinus = plusMinus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in exactly this order, so adding or reordering a field
        // means changing both places together.
        dest.writeInt(this.total);
        dest.writeInt(this.plusMinus);
    }

    public AggregateResult() {
    }

    protected AggregateResult(Parcel in) {
        this.total = in.readInt();
        this.plusMinus = in.readInt();
    }

    public static final Parcelable.Creator<AggregateResult> CREATOR = new Parcelable.Creator<AggregateResult>() {
        @Override
        public AggregateResult createFromParcel(Parcel source) {
            return new AggregateResult(source);
        }

        @Override
        public AggregateResult[] newArray(int size) {
            return new AggregateResult[size];
        }
    };

    @Override
    public String toString() {
        return "AggregateResult{" +
                "total=" + total +
                ", plusMinus=" + plusMinus +
                '}';
    }
}
