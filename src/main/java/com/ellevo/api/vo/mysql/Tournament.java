/*
 * Holds one tournament as Jackson reads it from JSON, with snake_case keys mapped through
 * @JsonProperty and the other keys matched by field name, and carries it between Android
 * components as a Parcelable. Plain getters and setters wrap the public fields. Three helpers
 * derive values from those fields: two turn stored image paths into absolute addresses, and one
 * turns the start text into a Date with fallbacks. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, including the nested Round and FlightDivision lists,
 * or every later field is read from the wrong bytes.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellevo.api.vo.DateFormats;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Tournament implements Parcelable {

    public int id;
    @JsonProperty("tournament_franchise_id") public int tournamentFranchiseId;
    public String name;
    @JsonProperty("welcome_image") public String welcomeImage;
    @JsonProperty("leaderboard_top") public String leaderboardTop;
    /**
     * The start is kept as raw text; getStartsParsed reads it with the UTC ISO date-time format.
     */
    public String starts;
    public int latitude;
    public int longitude;
    public boolean active;
    public String url;
    @JsonProperty("created_at") public String createdAt;
    @JsonProperty("updated_at") public String updatedAt;
    @JsonProperty("course_id") public int courseId;
    @JsonProperty("gps_course_map") public int gpsCourseMap;
    @JsonProperty("is_multi_day") public boolean isMultiDay;
    @JsonProperty("can_join") public boolean canJoin;
    public List<Round> rounds;
    @JsonProperty("flights_divisions") public List<FlightDivision> flightDivisions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTournamentFranchiseId() {
        return tournamentFranchiseId;
    }

    public void setTournamentFranchiseId(int tournamentFranchiseId) {
        this.tournamentFranchiseId = tournamentFranchiseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWelcomeImage() {
        return welcomeImage;
    }

    public void setWelcomeImage(String welcomeImage) {
        this.welcomeImage = welcomeImage;
    }

    public String getLeaderboardTop() {
        return leaderboardTop;
    }

    public void setLeaderboardTop(String leaderboardTop) {
        this.leaderboardTop = leaderboardTop;
    }

    public String getStarts() {
        return starts;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getGpsCourseMap() {
        return gpsCourseMap;
    }

    public void setGpsCourseMap(int gpsCourseMap) {
        this.gpsCourseMap = gpsCourseMap;
    }

    public boolean isMultiDay() {
        return isMultiDay;
    }

    public void setMultiDay(boolean multiDay) {
        isMultiDay = multiDay;
    }

    public boolean isCanJoin() {
        return canJoin;
    }

    public void setCanJoin(boolean canJoin) {
        this.canJoin = canJoin;
    }

    public List<Round> getRounds() {
        return rounds;
    }

    public void setRounds(List<Round> rounds) {
        this.rounds = rounds;
    }

    public List<FlightDivision> getFlightDivisions() {
        return flightDivisions;
    }

    public void setFlightDivisions(List<FlightDivision> flightDivisions) {
        this.flightDivisions = flightDivisions;
    }

    /**
     * Returns null for a null or empty path. A value that already starts with "http" (which also
     * covers https) is returned unchanged. Any other value is joined to the fixed base address
     * with a single slash, so "/img/a.png" and "img/a.png" both end in "img/a.png" after the base.
     */
    public String getWelcomeImageFull() {
        if (welcomeImage == null || welcomeImage.isEmpty()) {
            return null;
        } else if (welcomeImage.startsWith("http")) {
            return welcomeImage;
        } else {
            return "https://tournaments.app.example/" +
                    (welcomeImage.startsWith("/") ? welcomeImage.substring(1) : welcomeImage);
        }
    }

    /**
     * Uses the same three cases as getWelcomeImageFull, applied to the leaderboard header path;
     * keep the two in step if the base address changes.
     */
    public String getLeaderboardTopFull() {
        if (leaderboardTop == null || leaderboardTop.isEmpty()) {
            return null;
        } else if (leaderboardTop.startsWith("http")) {
            return leaderboardTop;
        } else {
            return "https://tournaments.app.example/" +
                    (leaderboardTop.startsWith("/") ? leaderboardTop.substring(1) : leaderboardTop);
        }
    }

    /**
     * Tries starts first, then createdAt, then the current time, so it never returns null. A null
     * field reaches the catch through the NullPointerException that parse throws on null, and a
     * malformed one through ParseException; each failure prints a stack trace and moves on to the
     * next source.
     */
    public Date getStartsParsed() {
        Date date;

        try {
            date = DateFormats.isoDateTimeFormatUtc.parse(getStarts());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();

            try {
                date = DateFormats.isoDateTimeFormatUtc.parse(getCreatedAt());
            } catch (ParseException | NullPointerException e1) {
                e1.printStackTrace();
                // Last resort: the device clock, so a tournament with neither date displays and
                // sorts as starting now.
                date = Calendar.getInstance().getTime();
            }
        }

        return date;
    }

    /**
     * Debug text listing every field; the lists print through their elements' own toString.
     */
    @Override
    public String toString() {
        return "Tournament{" +
                "id=" + id +
                ", tournamentFranchiseId=" + tournamentFranchiseId +
                ", name='" + name + '\'' +
                ", welcomeImage='" + welcomeImage + '\'' +
                ", leaderboardTop='" + leaderboardTop + '\'' +
                ", starts='" + starts + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", active=" + active +
                ", url='" + url + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", courseId=" + courseId +
                ", gpsCourseMap=" + gpsCourseMap +
                ", isMultiDay=" + isMultiDay +
                ", canJoin=" + canJoin +
                ", rounds=" + rounds +
                ", flightDivisions=" + flightDivisions +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte (1 or 0). The lists go out through writeTypedList, which
     * also records a null list, so the reader gets null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.tournamentFranchiseId);
        dest.writeString(this.name);
        dest.writeString(this.welcomeImage);
        dest.writeString(this.leaderboardTop);
        dest.writeString(this.starts);
        dest.writeInt(this.latitude);
        dest.writeInt(this.longitude);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeInt(this.courseId);
        dest.writeInt(this.gpsCourseMap);
        dest.writeByte(this.isMultiDay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canJoin ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.rounds);
        dest.writeTypedList(this.flightDivisions);
    }

    /**
     * Declared because adding the Parcel constructor removes the implicit no-argument one, which
     * Jackson and plain callers need.
     */
    public Tournament() {}

    /**
     * Mirrors writeToParcel field for field. Any byte other than 0 reads as true, and each list is
     * rebuilt with its element type's CREATOR.
     */
    protected Tournament(Parcel in) {
        this.id = in.readInt();
        this.tournamentFranchiseId = in.readInt();
        this.name = in.readString();
        this.welcomeImage = in.readString();
        this.leaderboardTop = in.readString();
        this.starts = in.readString();
        this.latitude = in.readInt();
        this.longitude = in.readInt();
        this.active = in.readByte() != 0;
        this.url = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.courseId = in.readInt();
        this.gpsCourseMap = in.readInt();
        this.isMultiDay = in.readByte() != 0;
        this.canJoin = in.readByte() != 0;
        this.rounds = in.createTypedArrayList(Round.CREATOR);
        this.flightDivisions = in.createTypedArrayList(FlightDivision.CREATOR);
    }

    /**
     * Android looks up this static field by name to rebuild a Tournament, or an array of them,
     * from a Parcel; newArray only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<Tournament> CREATOR = new Parcelable.Creator<Tournament>() {
        @Override
        public Tournament createFromParcel(Parcel source) {
            return new Tournament(source);
        }

        @Override
        public Tournament[] newArray(int size) {
            return new Tournament[size];
        }
    };

}
