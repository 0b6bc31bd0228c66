/*
 * Carries aggregate round statistics as a flat record that Jackson fills from JSON and writes back
 * to it, each field bound to a snake_case key by its @JsonProperty annotation. Fifteen fields are
 * int and five are float, and nothing here derives one value from another: totals, counts,
 * percentages and averages all arrive already computed and are stored as given. The public fields
 * and the getter/setter pairs reach the same storage, so a write through either is seen by the
 * other. toString prints all twenty values in declaration order.
 */
package com.ellevo.api.vo.mysql;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RoundAverages {

    /**
     * The annotation string is the JSON key, so renaming the Java field alone keeps binding to the
     * same key, but editing the string makes the value bind to a different key.
     */
    @JsonProperty("total_rounds")
    public int totalRounds;

    @JsonProperty("total_putts")
    public int totalPutts;

    @JsonProperty("total_holes")
    public int totalHoles;

    @JsonProperty("total_round_duration")
    public int totalRoundDuration;

    /**
     * The three fairway counts are stored independently; no code here checks that they add up to
     * anything or relates them to the percent fields below.
     */
    @JsonProperty("fairway_left")
    public int fairwayLeft;

    @JsonProperty("fairway_center")
    public int fairwayCenter;

    @JsonProperty("fairway_right")
    public int fairwayRight;

    /**
     * Percentages are whole ints, so a value such as 33.3 cannot be held at full precision, and
     * they are never recomputed from fairwayLeft, fairwayCenter and fairwayRight.
     */
    @JsonProperty("fairway_left_percent")
    public int fairwayLeftPercent;

    @JsonProperty("fairway_center_percent")
    public int fairwayCenterPercent;

    @JsonProperty("fairway_right_percent")
    public int fairwayRightPercent;

    @JsonProperty("gir_hit_percent")
    public int girHitPercent;

    /**
     * The averages in this group are int as well, unlike the float per-par and per-putt figures
     * further down, so only whole-number averages fit here.
     */
    @JsonProperty("average_score")
    public int averageScore;

    @JsonProperty("average_putts")
    public int averagePutts;

    @JsonProperty("average_holes")
    public int averageHoles;

    @JsonProperty("average_round_duration")
    public int averageRoundDuration;

    /**
     * Float fields keep fractional values, so a value such as 3.4 stays 3.4 instead of being cut
     * to 3.
     */
    @JsonProperty("scores_by_par_3")
    public float scoresByPar3;

    @JsonProperty("scores_by_par_4")
    public float scoresByPar4;

    @JsonProperty("scores_by_par_5")
    public float scoresByPar5;

    /**
     * Like every numeric field here, a JSON key missing from the input leaves the Java default of
     * 0 or 0.0f, which cannot be told apart from a real zero.
     */
    @JsonProperty("putts_per_gir")
    public float puttsPerGir;

    @JsonProperty("total_putts_per_hole")
    public float totalPuttsPerHole;

    /**
     * Accessors only read or assign the matching field, with no validation or defaulting, so
     * negative or out-of-range values pass through unchanged.
     */
    public int getTotalRounds() {
        return totalRounds;
    }

    public void setTotalRounds(int totalRounds) {
        this.totalRounds = totalRounds;
    }

    public int getTotalPutts() {
        return totalPutts;
    }

    public void setTotalPutts(int totalPutts) {
        this.totalPutts = totalPutts;
    }

    public int getTotalHoles() {
        return totalHoles;
    }

    public void setTotalHoles(int totalHoles) {
        this.totalHoles = totalHoles;
    }

    public int getTotalRoundDuration() {
        return totalRoundDuration;
    }

    public void setTotalRoundDuration(int totalRoundDuration) {
        this.totalRoundDuration = totalRoundDuration;
    }

    public int getFairwayLeft() {
        return fairwayLeft;
    }

    public void setFairwayLeft(int fairwayLeft) {
        this.fairwayLeft = fairwayLeft;
    }

    public int getFairwayCenter() {
        return fairwayCenter;
    }

    public void setFairwayCenter(int fairwayCenter) {
        this.fairwayCenter = fairwayCenter;
    }

    public int getFairwayRight() {
        return fairwayRight;
    }

    public void setFairwayRight(int fairwayRight) {
        this.fairwayRight = fairwayRight;
    }

    public int getFairwayLeftPercent() {
        return fairwayLeftPercent;
    }

    public void setFairwayLeftPercent(int fairwayLeftPercent) {
        this.fairwayLeftPercent = fairwayLeftPercent;
    }

    public int getFairwayCenterPercent() {
        return fairwayCenterPercent;
    }

    public void setFairwayCenterPercent(int fairwayCenterPercent) {
        this.fairwayCenterPercent = fairwayCenterPercent;
    }

    public int getFairwayRightPercent() {
        return fairwayRightPercent;
    }

    public void setFairwayRightPercent(int fairwayRightPercent) {
        this.fairwayRightPercent = fairwayRightPercent;
    }

    public int getGirHitPercent() {
        return girHitPercent;
    }

    public void setGirHitPercent(int girHitPercent) {
        this.girHitPercent = girHitPercent;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(int averageScore) {
        this.averageScore = averageScore;
    }

    public int getAveragePutts() {
        return averagePutts;
    }

    public void setAveragePutts(int averagePutts) {
        this.averagePutts = averagePutts;
    }

    public int getAverageHoles() {
        return averageHoles;
    }

    public void setAverageHoles(int averageHoles) {
        this.averageHoles = averageHoles;
    }

    public int getAverageRoundDuration() {
        return averageRoundDuration;
    }

    public void setAverageRoundDuration(int averageRoundDuration) {
        this.averageRoundDuration = averageRoundDuration;
    }

    public float getScoresByPar3() {
        return scoresByPar3;
    }

    public void setScoresByPar3(float scoresByPar3) {
        this.scoresByPar3 = scoresByPar3;
    }

    public float getScoresByPar4() {
        return scoresByPar4;
    }

    public void setScoresByPar4(float scoresByPar4) {
        this.scoresByPar4 = scoresByPar4;
    }

    public float getScoresByPar5() {
        return scoresByPar5;
    }

    public void setScoresByPar5(float scoresByPar5) {
        this.scoresByPar5 = scoresByPar5;
    }

    public float getPuttsPerGir() {
        return puttsPerGir;
    }

    public void setPuttsPerGir(float puttsPerGir) {
        this.puttsPerGir = puttsPerGir;
    }

    public float getTotalPuttsPerHole() {
        return totalPuttsPerHole;
    }

    public void setTotalPuttsPerHole(float totalPuttsPerHole) {
        this.totalPuttsPerHole = totalPuttsPerHole;
    }

    /**
     * Prints every field, including both the counts and their percent forms, which makes it the
     * quickest way to see what Jackson actually bound.
     */
    @Override
    public String toString() {
        return "RoundAverages{" +
                "totalRounds=" + totalRounds +
                ", totalPutts=" + totalPutts +
                ", totalHoles=" + totalHoles +
                ", totalRoundDuration=" + totalRoundDuration +
                ", fairwayLeft=" + fairwayLeft +
                ", fairwayCenter=" + fairwayCenter +
                ", fairwayRight=" + fairwayRight +
                ", fairwayLeftPercent=" + fairwayLeftPercent +
                ", fairwayCenterPercent=" + fairwayCenterPercent +
                ", fairwayRightPercent=" + fairwayRightPercent +
                ", girHitPercent=" + girHitPercent +
                ", averageScore=" + averageScore +
                ", averagePutts=" + averagePutts +
                ", averageHoles=" + averageHoles +
                ", averageRoundDuration=" + averageRoundDuration +
                ", scoresByPar3=" + scoresByPar3 +
                ", scoresByPar4=" + scoresByPar4 +
                ", scoresByPar5=" + scoresByPar5 +
                ", puttsPerGir=" + puttsPerGir +
                ", totalPuttsPerHole=" + totalPuttsPerHole +
                '}';
    }

}
