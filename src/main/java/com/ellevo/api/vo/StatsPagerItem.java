/*
 * Carries one page of statistics, and its type depends on which constructor built it. The first
 * constructor gives BY_COURSE when a scoring array is passed and AVERAGES when it is null; the
 * second always gives BY_COURSE_NO_TLINK and also fills the extra counts.
 */
package com.ellevo.api.vo;

@SuppressWarnings("unused")
public class StatsPagerItem {

	public enum Type {
		BY_COURSE, BY_COURSE_NO_TLINK, AVERAGES
	}

	public Type type;

	public float puttsPerGir;
	public float puttsPerHole;
	public int totalPutts;
	public int hit;
	public int miss;
	public int[] scoring;
    public float[] scoresByPar;
	public int left;
	public int fairway;
	public int right;

	// Extra
	public int holesPlayed;
	/**
	 * Set only by the second constructor; zero for the other types.
	 */
	public int totalNonGir;
	public int totalScrambling;
	public int totalSandSaves;

	public StatsPagerItem(float puttsPerGir,
						  float puttsPerHole,
						  int totalPutts,
						  int hit,
						  int miss,
						  int[] scoring,
                          float[] scoresByPar,
						  int left, int fairway, int right) {
		// A null scoring array is what marks an averages item.
		this.type = scoring != null ? Type.BY_COURSE : Type.AVERAGES;
		this.puttsPerGir = puttsPerGir;
		this.puttsPerHole = puttsPerHole;
		this.totalPutts = totalPutts;
		this.hit = hit;
		this.miss = miss;
		this.scoring = scoring;
        this.scoresByPar = scoresByPar;
		this.left = left;
		this.fairway = fairway;
		this.right = right;
	}

	public StatsPagerItem(int holesPlayed,
						  int totalNonGir,
						  int totalScrambling,
						  int totalSandSaves,
						  float puttsPerGir,
						  float puttsPerHole,
						  int totalPutts,
						  int hit,
						  int miss,
						  int[] scoring,
                          float[] scoresByPar,
						  int left, int fairway, int right) {
		this.type = Type.BY_COURSE_NO_TLINK;
		this.holesPlayed = holesPlayed;
		this.totalNonGir = totalNonGir;
		this.totalScrambling = totalScrambling;
		this.totalSandSaves = totalSandSaves;
		this.puttsPerGir = puttsPerGir;
		this.puttsPerHole = puttsPerHole;
		this.totalPutts = totalPutts;
		this.hit = hit;
		this.miss = miss;
		this.scoring = scoring;
        this.scoresByPar = scoresByPar;
		this.left = left;
		this.fairway = fairway;
		this.right = right;
	}
}
