/*
 * Describes one tee of a course, bound from JSON by Jackson and passed between Android components
 * as a Parcelable. Besides plain storage it derives two values: getYdsTotal sums the per-hole list
 * ydsHole, and getColorValueParsed turns the colorValue string into an Android ARGB color int.
 * writeToParcel and the Parcel constructor write and read twelve values in matching order.
 */
package com.ellevo.api.vo.mysql;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Tee implements Parcelable {

    public int id;

    @JsonProperty("course_id")
    public int courseId;

    public String name;

    /**
     * color and colorValue are separate strings, and only colorValue is parsed.
     * getColorValueParsed adds a leading '#' itself, so a value that already starts with '#'
     * becomes "##..." and parses to 0.
     */
    public String color;

    @JsonProperty("color_value")
    public String colorValue;

    /**
     * Holds one entry per hole in list order; the class does not check its length against any hole
     * count.
     */
    @JsonProperty("yds_hole")
    public List<Integer> ydsHole;

    @JsonProperty("created_at")
    public String createdAt;

    @JsonProperty("updated_at")
    public String updatedAt;

    @JsonProperty("slope_men")
    public int slopeMen;

    @JsonProperty("slope_women")
    public int slopeWomen;

    @JsonProperty("rating_men")
    public float ratingMen;

    @JsonProperty("rating_women")
    public float ratingWomen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public List<Integer> getYdsHole() {
        return ydsHole;
    }

    public void setYdsHole(List<Integer> ydsHole) {
        this.ydsHole = ydsHole;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getSlopeMen() {
        return slopeMen;
    }

    public void setSlopeMen(int slopeMen) {
        this.slopeMen = slopeMen;
    }

    public int getSlopeWomen() {
        return slopeWomen;
    }

    public void setSlopeWomen(int slopeWomen) {
        this.slopeWomen = slopeWomen;
    }

    public float getRatingMen() {
        return ratingMen;
    }

    public void setRatingMen(float ratingMen) {
        this.ratingMen = ratingMen;
    }

    public float getRatingWomen() {
        return ratingWomen;
    }

    public void setRatingWomen(float ratingWomen) {
        this.ratingWomen = ratingWomen;
    }

    /**
     * Adds every entry by unboxing it, so [350, 410, 175] gives 935. An empty list gives 0, while
     * a null list or a null entry throws NullPointerException.
     */
    public int getYdsTotal() {
        int total = 0;
        for (int stroke : getYdsHole()) {
            total += stroke;
        }
        return total;
    }

    /**
     * Prefixes '#' and passes the result to Color.parseColor, which accepts RRGGBB or AARRGGBB
     * hex: "FF0000" becomes #FF0000, which is 0xFFFF0000 with full alpha added. Any failure,
     * including a null colorValue turned into "#null", is swallowed and returns 0, which as ARGB
     * is fully transparent black.
     */
    public int getColorValueParsed() {
        int stroke = 0;
        try {
            stroke = Color.parseColor("#" + colorValue);
        } catch (Exception ex) {}
        return stroke;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.courseId);
        dest.writeString(this.name);
        dest.writeString(this.color);
        dest.writeString(this.colorValue);
        // writeList tags each element's type, so the Integers come back as Integers.
        dest.writeList(this.ydsHole);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeInt(this.slopeMen);
        dest.writeInt(this.slopeWomen);
        dest.writeFloat(this.ratingMen);
        dest.writeFloat(this.ratingWomen);
    }

    public Tee() {
    }

    /**
     * Reads in writeToParcel's order. Swapping two reads of the same type, such as slopeMen and
     * slopeWomen, would not fail but would exchange their values.
     */
    protected Tee(Parcel in) {
        this.id = in.readInt();
        this.courseId = in.readInt();
        this.name = in.readString();
        this.color = in.readString();
        this.colorValue = in.readString();
        // A fresh list is created because readList appends into an existing list rather than
        // returning one, so ydsHole is never null after unparceling.
        this.ydsHole = new ArrayList<Integer>();
        in.readList(this.ydsHole, Integer.class.getClassLoader());
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.slopeMen = in.readInt();
        this.slopeWomen = in.readInt();
        this.ratingMen = in.readFloat();
        this.ratingWomen = in.readFloat();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild Tee instances and arrays of them.
     */
    public static final Parcelable.Creator<Tee> CREATOR = new Parcelable.Creator<Tee>() {
        @Override
        public Tee createFromParcel(Parcel source) {
            return new Tee(source);
        }

        @Override
        public Tee[] newArray(int size) {
            return new Tee[size];
        }
    };

    @Override
    public String toString() {
        return "Tee{" +
                "id=" + id +
                ", courseId=" + courseId +
                ", name='" + name + '\'' +
                ", color='" + color + '\'' +
                ", colorValue='" + colorValue + '\'' +
                ", ydsHole=" + ydsHole +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", slopeMen=" + slopeMen +
                ", slopeWomen=" + slopeWomen +
                ", ratingMen=" + ratingMen +
                ", ratingWomen=" + ratingWomen +
                '}';
    }

}
