/*
 * Holds one golf course from the provider's course list as Jackson reads it: @JsonProperty maps
 * the provider's names (id_course, city, stateShort, distance) onto the fields, and the other
 * fields keep their own names. The class is Parcelable so a course can be passed between screens.
 * writeToParcel and the Parcel constructor move all eight fields in one fixed order, and CREATOR
 * rebuilds instances from that stream. setCourseDistance lets the distance be filled in after the
 * object has been read.
 */
package com.ellevo.api.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the course provider's CourseList. The provider's JSON names are camelCase, unlike
 * the app's own API.
 */
public class CourseObject implements Parcelable {

    @JsonProperty("id_course") public String courseID;
    public String courseName;
    @JsonProperty("city") public String courseCity;
    @JsonProperty("stateShort") public String courseState;
    /**
     * A coordinate missing from the JSON keeps its Java default, so it reads as 0 rather than
     * failing.
     */
    public double latitude;
    public double longitude;
    /**
     * 1 when the provider has GPS data for the course; other courses are dropped.
     */
    public int gpsAvailable;
    /**
     * Miles from the searched point; 0 means not known yet.
     */
    @JsonProperty("distance") public double courseDistance;

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseCity() {
        return courseCity;
    }

    public String getCourseState() {
        return courseState;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getCourseDistance() {
        return courseDistance;
    }

    public void setCourseDistance(double courseDistance) {
        this.courseDistance = courseDistance;
    }

    @Override
    public String toString() {
        return "CourseObject{" +
                "courseID='" + courseID + '\'' +
                ", courseName='" + courseName + '\'' +
                ", courseCity='" + courseCity + '\'' +
                ", courseState='" + courseState + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", gpsAvailable=" + gpsAvailable +
                ", courseDistance=" + courseDistance +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names, so this order must match the Parcel constructor exactly:
        // four strings, the two coordinates, the GPS flag and then the distance. Swapping two
        // lines on only one side would put values into the wrong fields.
        dest.writeString(this.courseID);
        dest.writeString(this.courseName);
        dest.writeString(this.courseCity);
        dest.writeString(this.courseState);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.gpsAvailable);
        dest.writeDouble(this.courseDistance);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so it is written
     * out here for Jackson, which builds the object first and then sets its fields.
     */
    public CourseObject() {
    }

    protected CourseObject(Parcel in) {
        this.courseID = in.readString();
        this.courseName = in.readString();
        this.courseCity = in.readString();
        this.courseState = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.gpsAvailable = in.readInt();
        this.courseDistance = in.readDouble();
    }

    /**
     * Android looks up this static field by name to rebuild a CourseObject from a Parcel; newArray
     * makes typed arrays for lists.
     */
    public static final Parcelable.Creator<CourseObject> CREATOR = new Parcelable.Creator<CourseObject>() {
        @Override
        public CourseObject createFromParcel(Parcel source) {
            return new CourseObject(source);
        }

        @Override
        public CourseObject[] newArray(int size) {
            return new CourseObject[size];
        }
    };
}
