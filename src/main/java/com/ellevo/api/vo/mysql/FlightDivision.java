/*
 * Describes one flight or division of a tournament: a name, criteria, gender, an age_handicap
 * value and an optional age_handicap_to value. Jackson fills it from JSON, and it can be passed
 * between Android components as a Parcelable. The optional value is the one nullable field: it
 * stays null inside the object, the getter turns null into 0, and the parcel code writes it as a
 * tagged value so null survives a round trip.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightDivision implements Parcelable {
    public int id;
    public String name;
    @JsonProperty("tournament_id")
    public int tournamentId;
    public String criteria;
    public String gender;
    @JsonProperty("age_handicap")
    public int ageHandicap;
    /**
     * Boxed so the field can hold null, which the getter reports as 0 and the parcel code
     * preserves; the int setter can only store a number.
     */
    @JsonProperty("age_handicap_to")
    public Integer ageHandicapTo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAgeHandicap() {
        return ageHandicap;
    }

    public void setAgeHandicap(int ageHandicap) {
        this.ageHandicap = ageHandicap;
    }

    /**
     * Returns 0 when the field is null, so callers going through the getter cannot tell an absent
     * value from an explicit 0.
     */
    public int getAgeHandicapTo() {
        return ageHandicapTo != null ? ageHandicapTo : 0;
    }

    public void setAgeHandicapTo(int ageHandicapTo) {
        this.ageHandicapTo = ageHandicapTo;
    }

    @Override
    public String toString() {
        return "FlightDivision{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", tournamentId=" + tournamentId +
                ", criteria='" + criteria + '\'' +
                ", gender='" + gender + '\'' +
                ", ageHandicap=" + ageHandicap +
                ", ageHandicapTo=" + ageHandicapTo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.tournamentId);
        dest.writeString(this.criteria);
        dest.writeString(this.gender);
        dest.writeInt(this.ageHandicap);
        // writeValue tags the value with its type, so null is written as a null marker and
        // readValue in the Parcel constructor returns null again, which writeInt could not carry.
        dest.writeValue(this.ageHandicapTo);
    }

    public FlightDivision() {
    }

    protected FlightDivision(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.tournamentId = in.readInt();
        this.criteria = in.readString();
        this.gender = in.readString();
        this.ageHandicap = in.readInt();
        this.ageHandicapTo = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<FlightDivision> CREATOR = new Parcelable.Creator<FlightDivision>() {
        @Override
         public FlightDivision createFromParcel(Parcel source) {
             return new FlightDivision(source);
         }

         @Override
         public FlightDivision[] newArray(int size) {
             return new FlightDivision[size];
         }
     };

}
