/*
 * Holds one hole's scoring entry for a round, bound from JSON by Jackson and passed between
 * Android components as a Parcelable. The five optional statistics are boxed Integer and Boolean,
 * so an absent value stays null instead of collapsing to 0 or false, and writeValue/readValue
 * carry that null through a Parcel. writeToParcel and the Parcel constructor must list the same
 * fourteen values in the same order. Here hole comes before the two timestamps, unlike the layout
 * of RoundResult.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Score implements Parcelable {

    /**
     * Unannotated fields bind to JSON keys spelled like the field name.
     */
    public int id;

    @JsonProperty("round_id")
    public int roundId;

    public int score;

    public int fairway;

    public int put;

    @JsonProperty("hole_id")
    public int holeId;

    /**
     * These fields can be null: a caller that unboxes one, as in int n = getSandShots(), throws
     * NullPointerException when the value is null.
     */
    @JsonProperty("sand_shots")
    public Integer sandShots;

    public Integer penalties;

    public Boolean gir;

    @JsonProperty("sand_saves")
    public Boolean sandSaves;

    public Boolean scrambling;

    public Hole hole;

    @JsonProperty("created_at")
    public String createdAt;

    @JsonProperty("updated_at")
    public String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getFairway() {
        return fairway;
    }

    public void setFairway(int fairway) {
        this.fairway = fairway;
    }

    public int getPut() {
        return put;
    }

    public void setPut(int put) {
        this.put = put;
    }

    public int getHoleId() {
        return holeId;
    }

    public void setHoleId(int holeId) {
        this.holeId = holeId;
    }

    public Integer getSandShots() {
        return sandShots;
    }

    public void setSandShots(Integer sandShots) {
        this.sandShots = sandShots;
    }

    public Integer getPenalties() {
        return penalties;
    }

    public void setPenalties(Integer penalties) {
        this.penalties = penalties;
    }

    /**
     * The boxed Boolean getters are named with get rather than is, and Jackson still maps them to
     * the gir, sandSaves and scrambling properties.
     */
    public Boolean getGir() {
        return gir;
    }

    public void setGir(Boolean gir) {
        this.gir = gir;
    }

    public Boolean getSandSaves() {
        return sandSaves;
    }

    public void setSandSaves(Boolean sandSaves) {
        this.sandSaves = sandSaves;
    }

    public Boolean getScrambling() {
        return scrambling;
    }

    public void setScrambling(Boolean scrambling) {
        this.scrambling = scrambling;
    }

    public Hole getHole() {
        return hole;
    }

    public void setHole(Hole hole) {
        this.hole = hole;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Primitive ints are written raw. The boxed fields use writeValue, which records a type tag
     * with each value so that null and non-null both survive the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.roundId);
        dest.writeInt(this.score);
        dest.writeInt(this.fairway);
        dest.writeInt(this.put);
        dest.writeInt(this.holeId);
        // Order matters: the constructor reads sandShots, penalties, gir, sandSaves and scrambling
        // in this same sequence.
        dest.writeValue(this.sandShots);
        dest.writeValue(this.penalties);
        dest.writeValue(this.gir);
        dest.writeValue(this.sandSaves);
        dest.writeValue(this.scrambling);
        dest.writeParcelable(this.hole, flags);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }

    public Score() {
    }

    /**
     * Reads mirror writeToParcel one for one, and each readValue returns null or an object of the
     * written type. The casts depend on that order being kept; otherwise a Boolean read into an
     * Integer field throws ClassCastException.
     */
    protected Score(Parcel in) {
        this.id = in.readInt();
        this.roundId = in.readInt();
        this.score = in.readInt();
        this.fairway = in.readInt();
        this.put = in.readInt();
        this.holeId = in.readInt();
        this.sandShots = (Integer) in.readValue(Integer.class.getClassLoader());
        this.penalties = (Integer) in.readValue(Integer.class.getClassLoader());
        this.gir = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.sandSaves = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.scrambling = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // hole is read before the timestamps because it was written before them, so moving either
        // line alone misaligns both strings.
        this.hole = in.readParcelable(Hole.class.getClassLoader());
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    /**
     * Required CREATOR field; createFromParcel delegates to the protected constructor.
     */
    public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {
        @Override
        public Score createFromParcel(Parcel source) {
            return new Score(source);
        }

        @Override
        public Score[] newArray(int size) {
            return new Score[size];
        }
    };

    /**
     * Boxed values print as null when absent, so the output shows which statistics were never set.
     */
    @Override
    public String toString() {
        return "Score{" +
                "id=" + id +
                ", roundId=" + roundId +
                ", score=" + score +
                ", fairway=" + fairway +
                ", put=" + put +
                ", holeId=" + holeId +
                ", sandShots=" + sandShots +
                ", penalties=" + penalties +
                ", gir=" + gir +
                ", sandSaves=" + sandSaves +
                ", scrambling=" + scrambling +
                ", hole=" + hole +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }

}
