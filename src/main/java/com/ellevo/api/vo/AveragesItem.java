/*
 * Score item for averaged figures; it passes the four figures up and fixes noteAdded to false.
 */
package com.ellevo.api.vo;

public class AveragesItem extends DataScoreItem {
    public AveragesItem(int score, int holesPlayed, int durationMins, int totalPutts) {
        super(score, holesPlayed, durationMins, totalPutts, false);
    }
}
