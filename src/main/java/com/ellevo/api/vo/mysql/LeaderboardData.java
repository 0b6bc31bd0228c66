/*
 * Carries the leaderboard figures for one LeaderboardUser: overall and today's totals and
 * plus/minus values, a score count, today's round id, a round results list and tournamentFdId.
 * Jackson fills it from JSON, and it can be passed as a Parcelable. roundResults starts as an
 * empty list, and neither its setter nor the Parcel constructor leaves it null, which
 * isSingleDayTournament relies on when it calls size().
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardData implements Parcelable {
    @JsonProperty("today_round_id")
    public int todayRoundId;
    @JsonProperty("total")
    public int total;
    @JsonProperty("today_total")
    public int todayTotal;
    @JsonProperty("plus_minus")
    public int plusMinus;
    @JsonProperty("today_plus_minus")
    public int todayPlusMinus;
    @JsonProperty("score_count")
    public int scoreCount;
    /**
     * Initialized empty so that a payload without round_results still leaves a usable list.
     */
    @JsonProperty("round_results")
    public List<Integer> roundResults = new ArrayList<>();
    @JsonProperty("tournament_fd_id")
    public int tournamentFdId;

    public LeaderboardData() {
    }

    public int getTodayRoundId() {
        return todayRoundId;
    }

    public void setTodayRoundId(int todayRoundId) {
        this.todayRoundId = todayRoundId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTodayTotal() {
        return todayTotal;
    }

    public void setTodayTotal(int todayTotal) {
        this.todayTotal = todayTotal;
    }

    public int getPlusMinus() {
        return plusMinus;
    }

    public void setPlusMinus(int plusMinus) {
        this.plusMinus = plusMinus;
    }

    public int getTodayPlusMinus() {
        return todayPlusMinus;
    }

    public void setTodayPlusMinus(int todayPlusMinus) {
        this.todayPlusMinus = todayPlusMinus;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public List<Integer> getRoundResults() {
        return roundResults;
    }

    public void setRoundResults(List<Integer> roundResults) {
        // A null argument, such as a JSON null, is ignored and the current list is kept, so a
        // later size() call does not fail.
        if (roundResults != null) {
            this.roundResults = roundResults;
        }
    }

    public int getTournamentFdId() {
        return tournamentFdId;
    }

    public void setTournamentFdId(int tournamentFdId) {
        this.tournamentFdId = tournamentFdId;
    }

    @JsonIgnore
    public boolean isSingleDayTournament() {
        return (getRoundResults().size() == 1);
    }


    @Override
    public String toString() {
        return "LeaderboardData{" +
                "todayRoundId=" + todayRoundId +
                ", total=" + total +
                ", todayTotal=" + todayTotal +
                ", plusMinus=" + plusMinus +
                ", todayPlusMinus=" + todayPlusMinus +
                ", scoreCount=" + scoreCount +
                ", roundResults=" + roundResults +
                ", tournamentFdId=" + tournamentFdId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.todayRoundId);
        dest.writeInt(this.total);
        dest.writeInt(this.todayTotal);
        dest.writeInt(this.plusMinus);
        dest.writeInt(this.todayPlusMinus);
        dest.writeInt(this.scoreCount);
        // writeList tags each element with its type. The Parcel constructor reads the list back
        // into a fresh ArrayList using the Integer class loader, between scoreCount and
        // tournamentFdId exactly as written here.
        dest.writeList(this.roundResults);
        dest.writeInt(this.tournamentFdId);
    }

    /**
     * Must read in the same order as writeToParcel; a new field has to be added at the same
     * position in both.
     */
    protected LeaderboardData(Parcel in) {
        this.todayRoundId = in.readInt();
        this.total = in.readInt();
        this.todayTotal = in.readInt();
        this.plusMinus = in.readInt();
        this.todayPlusMinus = in.readInt();
        this.scoreCount = in.readInt();
        this.roundResults = new ArrayList<>();
        in.readList(this.roundResults, Integer.class.getClassLoader());
        this.tournamentFdId = in.readInt();
    }

    public static final Parcelable.Creator<LeaderboardData> CREATOR = new Parcelable.Creator<LeaderboardData>() {
        @Override
        public LeaderboardData createFromParcel(Parcel source) {
            return new LeaderboardData(source);
        }

        @Override
        public LeaderboardData[] newArray(int size) {
            return new LeaderboardData[size];
        }
    };
}
