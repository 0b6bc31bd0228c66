/*
 * Holds one per-hole result of a round, bound from JSON by Jackson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair that writes and
 * reads the same fourteen values in the same order, so any field that is added or moved must be
 * changed in both at the same position. CREATOR is the entry point Android uses to rebuild
 * instances from a Parcel, and it delegates to that constructor.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RoundResult implements Parcelable {

    public int id;

    @JsonProperty("round_id")
    public int roundId;

    public int score;

    public int fairway;

    public int put;

    @JsonProperty("hole_id")
    public int holeId;

    @JsonProperty("created_at")
    public String createdAt;

    @JsonProperty("updated_at")
    public String updatedAt;

    /**
     * Primitive fields cannot hold null, so a missing key leaves 0 or false. Score uses boxed
     * types so that it can keep that distinction.
     */
    @JsonProperty("sand_shots")
    public int sandShots;

    public int penalties;

    public boolean gir;

    @JsonProperty("sand_saves")
    public boolean sandSaves;

    public boolean scrambling;

    /**
     * Nested object whose class must implement Parcelable, because writeToParcel passes it to
     * writeParcelable.
     */
    public Hole hole;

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

    public int getSandShots() {
        return sandShots;
    }

    public void setSandShots(int sandShots) {
        this.sandShots = sandShots;
    }

    public int getPenalties() {
        return penalties;
    }

    public void setPenalties(int penalties) {
        this.penalties = penalties;
    }

    public boolean isGir() {
        return gir;
    }

    public void setGir(boolean gir) {
        this.gir = gir;
    }

    public boolean isSandSaves() {
        return sandSaves;
    }

    public void setSandSaves(boolean sandSaves) {
        this.sandSaves = sandSaves;
    }

    public boolean isScrambling() {
        return scrambling;
    }

    public void setScrambling(boolean scrambling) {
        this.scrambling = scrambling;
    }

    public Hole getHole() {
        return hole;
    }

    public void setHole(Hole hole) {
        this.hole = hole;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean flag goes out as a single byte, 1 for true and 0 for false. writeString and
     * writeParcelable both accept null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.roundId);
        dest.writeInt(this.score);
        dest.writeInt(this.fairway);
        dest.writeInt(this.put);
        dest.writeInt(this.holeId);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeInt(this.sandShots);
        dest.writeInt(this.penalties);
        dest.writeByte(this.gir ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sandSaves ? (byte) 1 : (byte) 0);
        dest.writeByte(this.scrambling ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.hole, flags);
    }

    public RoundResult() {
    }

    /**
     * Must read in exactly the order that writeToParcel writes. One value read out of place shifts
     * every later read: swapping score and fairway, for example, silently exchanges their values.
     */
    protected RoundResult(Parcel in) {
        this.id = in.readInt();
        this.roundId = in.readInt();
        this.score = in.readInt();
        this.fairway = in.readInt();
        this.put = in.readInt();
        this.holeId = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.sandShots = in.readInt();
        this.penalties = in.readInt();
        // Any nonzero byte reads back as true, matching the 1/0 written above.
        this.gir = in.readByte() != 0;
        this.sandSaves = in.readByte() != 0;
        this.scrambling = in.readByte() != 0;
        // Hole's class loader lets the Parcel instantiate the nested object, and a null hole
        // written above reads back as null.
        this.hole = in.readParcelable(Hole.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR. newArray returns an array of null slots for
     * the framework to fill.
     */
    public static final Creator<RoundResult> CREATOR = new Creator<RoundResult>() {
        @Override
        public RoundResult createFromParcel(Parcel source) {
            return new RoundResult(source);
        }

        @Override
        public RoundResult[] newArray(int size) {
            return new RoundResult[size];
        }
    };

    @Override
    public String toString() {
        return "RoundResult{" +
                "id=" + id +
                ", roundId=" + roundId +
                ", score=" + score +
                ", fairway=" + fairway +
                ", put=" + put +
                ", holeId=" + holeId +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", sandShots=" + sandShots +
                ", penalties=" + penalties +
                ", gir=" + gir +
                ", sandSaves=" + sandSaves +
                ", scrambling=" + scrambling +
                ", hole=" + hole +
                '}';
    }
}
