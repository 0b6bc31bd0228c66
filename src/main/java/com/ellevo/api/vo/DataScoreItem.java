/*
 * Holds a round's score figures and builds the display duration once, at construction.
 */
package com.ellevo.api.vo;

public class DataScoreItem {

    public int score;
    public int holesPlayed;
    public int durationMins;
    public int totalPutts;
    public boolean noteAdded;
    public String durationFormatted;

    public DataScoreItem(int score, int holesPlayed, int durationMins, int totalPutts, boolean noteAdded) {
        this.score = score;
        this.holesPlayed = holesPlayed;
        this.durationMins = durationMins;
        this.totalPutts = totalPutts;
        this.noteAdded = noteAdded;

        // For example, 135 minutes gives "2 hr 15 min" and 45 gives "45 min". A later change to
        // durationMins does not update durationFormatted.
        int hours = durationMins / 60;
        if(hours == 0) {
            durationFormatted = durationMins + " min";
        } else {
            int durationMinsRemaining = durationMins % 60;
            durationFormatted = hours + " hr " + durationMinsRemaining + " min";
        }
    }
}
