/*
 * Holds one hole of a course: its number, front, center and back positions as latitude and
 * longitude doubles, its hazards and its tee locations. Jackson fills it from JSON, and it can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor move
 * the fields in one fixed order, scalars first and the two typed lists last. CourseData reads
 * teeLocations by position and compares this hole's center coordinates with the tee location found
 * there.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Hole implements Parcelable {
    public int id;
    @JsonProperty("course_id")
    public int courseId;
    @JsonProperty("front_latitude")
    public double frontLatitude;
    @JsonProperty("front_longitude")
    public double frontLongitude;
    /**
     * CourseData.isCenterLatLonTeeMatch compares these center values to a tee location with exact
     * == on doubles. A match therefore needs identical coordinates: 43.1 matches 43.1, but not
     * 43.100001.
     */
    @JsonProperty("center_latitude")
    public double centerLatitude;
    @JsonProperty("center_longitude")
    public double centerLongitude;
    @JsonProperty("back_latitude")
    public double backLatitude;
    @JsonProperty("back_longitude")
    public double backLongitude;
    public int number;
    @JsonProperty("created_at")
    public String createdAt;
    @JsonProperty("updated_at")
    public String updatedAt;
    public List<Hazard> hazards;
    /**
     * CourseData.isCenterLatLonTeeMatch reads the element at position teeBoxNum in this list. The
     * position, not any id inside the element, selects the tee box, so the list order carries
     * meaning.
     */
    @JsonProperty("tee_locations")
    public List<TeeLocation> teeLocations;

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

    public double getFrontLatitude() {
        return frontLatitude;
    }

    public void setFrontLatitude(double frontLatitude) {
        this.frontLatitude = frontLatitude;
    }

    public double getFrontLongitude() {
        return frontLongitude;
    }

    public void setFrontLongitude(double frontLongitude) {
        this.frontLongitude = frontLongitude;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public void setCenterLatitude(double centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public void setCenterLongitude(double centerLongitude) {
        this.centerLongitude = centerLongitude;
    }

    public double getBackLatitude() {
        return backLatitude;
    }

    public void setBackLatitude(double backLatitude) {
        this.backLatitude = backLatitude;
    }

    public double getBackLongitude() {
        return backLongitude;
    }

    public void setBackLongitude(double backLongitude) {
        this.backLongitude = backLongitude;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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

    public List<Hazard> getHazards() {
        return hazards;
    }

    public void setHazards(List<Hazard> hazards) {
        this.hazards = hazards;
    }

    public List<TeeLocation> getTeeLocations() {
        return teeLocations;
    }

    public void setTeeLocations(List<TeeLocation> teeLocations) {
        this.teeLocations = teeLocations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the Parcel constructor field for field; the six doubles go front,
     * center, back, each latitude before longitude.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.courseId);
        dest.writeDouble(this.frontLatitude);
        dest.writeDouble(this.frontLongitude);
        dest.writeDouble(this.centerLatitude);
        dest.writeDouble(this.centerLongitude);
        dest.writeDouble(this.backLatitude);
        dest.writeDouble(this.backLongitude);
        dest.writeInt(this.number);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        // writeTypedList stores only each element's fields, not its class name, so the reader must
        // name the element type's CREATOR. A null list is written as a -1 count and comes back as
        // null rather than empty.
        dest.writeTypedList(this.hazards);
        dest.writeTypedList(this.teeLocations);
    }

    /**
     * No-argument constructor for Jackson, which creates the object first and then sets its fields
     * from JSON.
     */
    public Hole() {
    }

    protected Hole(Parcel in) {
        this.id = in.readInt();
        this.courseId = in.readInt();
        this.frontLatitude = in.readDouble();
        this.frontLongitude = in.readDouble();
        this.centerLatitude = in.readDouble();
        this.centerLongitude = in.readDouble();
        this.backLatitude = in.readDouble();
        this.backLongitude = in.readDouble();
        this.number = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        // Lists are read back in the order written, hazards before teeLocations; swapping them
        // would feed tee location data to the hazard CREATOR.
        this.hazards = in.createTypedArrayList(Hazard.CREATOR);
        this.teeLocations = in.createTypedArrayList(TeeLocation.CREATOR);
    }

    public static final Parcelable.Creator<Hole> CREATOR = new Parcelable.Creator<Hole>() {
        @Override
        public Hole createFromParcel(Parcel source) {
            return new Hole(source);
        }

        @Override
        public Hole[] newArray(int size) {
            return new Hole[size];
        }
    };

    @Override
    public String toString() {
        return "Hole{" +
                "id=" + id +
                ", courseId=" + courseId +
                ", frontLatitude=" + frontLatitude +
                ", frontLongitude=" + frontLongitude +
                ", centerLatitude=" + centerLatitude +
                ", centerLongitude=" + centerLongitude +
                ", backLatitude=" + backLatitude +
                ", backLongitude=" + backLongitude +
                ", number=" + number +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", hazards=" + hazards +
                '}';
    }
}
