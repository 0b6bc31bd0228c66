/*
 * Keeps a round's ScoreHoles keyed by hole number in insertion order and computes round statistics
 * from them. Holes come from course data, optionally merged with a round's scores, from a list, or
 * from a Parcel. recalculateStats fills the public In, Out and Total fields, taking the first nine
 * holes in map order as In and the rest as Out. getFairwayPercentages, getGirHitMissPercentages,
 * getPuttsPerHole, getPuttsPerGir and getRecoveryPerformance read those fields, so
 * recalculateStats must run after holes change. Only the holes go into a Parcel, so an unparcelled
 * instance has zero statistics until recalculateStats runs.
 */
package com.ellevo.api.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Hole;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Score;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.util.MiscUtilities;
import com.ellevo.util.ParseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings("unused")
public class ScoreValues implements Parcelable {

	/**
	 * The LinkedHashMap keeps insertion order, which decides the In/Out split; putting an existing
	 * hole number replaces the hole but keeps its original position.
	 */
	public HashMap<Integer, ScoreHole> holes = new LinkedHashMap<>();

	public int lengthIn;
	public int lengthOut;
	public int lengthTotal;
	public int hcpIn;
	public int hcpOut;
	public int hcpTotal;
	public int parIn;
	public int parOut;
	public int parTotal;
	public int scoreIn;
	public int scoreOut;
	public int scoreTotal;
	public int plusMinusIn;
	public int plusMinusOut;
	public int plusMinusTotal;
	/**
	 * Percentages from 0 to 100 once recalculateStats finishes; during its loop these fields hold
	 * hit counts.
	 */
	public float fwyPercentIn;
	public float fwyPercentOut;
	public float fwyPercentTotal;
	public float girPercentIn;
	public float girPercentOut;
	public float girPercentTotal;
	public int puttsIn;
	public int puttsOut;
	public int puttsTotal;

	/**
	 * Totals over played holes only; fwyNumTotal counts played holes whose fairway is not
	 * FWY_NONE.
	 */
	public int fwyNumTotal;
	public int fwyCenterTotal;
	public int fwyLeftTotal;
	public int fwyRightTotal;

	public int girNumTotal;
	public int girHitTotal;

	/**
	 * Set when any played hole carries recorded extras; controls whether getRecoveryPerformance
	 * returns data.
	 */
	public boolean recoveryPerformanceAvailable;
	public int scramblingTotal;
	public int sandSavesTotal;

	public ScoreValues() {
	}

	public ScoreValues(List<ScoreHole> holes) {
		importScoreHoles(holes);
	}

	/**
	 * Returns null when no hole has that number.
	 */
	public ScoreHole getHole(int holeNr) {
		return holes.get(holeNr);
	}

	public void addHole(ScoreHole hole) {
		holes.put(hole.hole, hole);
	}

	/**
	 * Position i in the course's hole list indexes the tee yardages and the hcp and par lists;
	 * without a tee length is 0, and hcp or par fall back to 0 unless MiscUtilities.contains
	 * accepts index i. Existing holes are kept, and a repeated hole number replaces its entry.
	 */
	public void importFromCourseData(CourseData course, Tee tee) {
		for (int i = 0, size = course.getHoles().size(); i < size; i++) {
			Hole hole = course.getHoles().get(i);

			int length = tee != null ? tee.ydsHole.get(i) : 0;
			int hcp = MiscUtilities.contains(course.hcp, i) ? course.hcp.get(i) : 0;
			int par = MiscUtilities.contains(course.par, i) ? course.par.get(i) : 0;

			ScoreHole scoreHole = new ScoreHole(hole.number, hole.id, length, hcp, par);
			holes.put(hole.number, scoreHole);
		}
	}

	/**
	 * Adds nothing when the round's tee is not found on the course. Holes without a Score become
	 * unplayed; scored holes copy the score, putts, extras and the fairway converted by
	 * ParseHelper.getInternalFwyValue. Unlike importFromCourseData, the hcp and par lists are read
	 * at i without fallback.
	 */
	public void importFromCourseDataAndRound(CourseData course, Round round) {
		Tee tee = course.getTeeByTeeId(round.teeId);

		if (tee != null) {
			SparseArray<Score> scores = round.getScoreHoleMap();

			for (int i = 0, size = course.getHoles().size(); i < size; i++) {
				int holeNr = course.getHoles().get(i).getNumber();
				int holeId = course.getHoles().get(i).getId();
				Score score = scores.get(holeNr);

				if (score == null) {
					holes.put(holeNr, new ScoreHole(holeNr, holeId, tee.ydsHole.get(i),
							course.hcp.get(i), course.par.get(i)));
				}
				else {
					holes.put(holeNr, new ScoreHole(holeNr, holeId, tee.getYdsHole().get(i),
							course.getHcp().get(i), course.getPar().get(i),
							score.getScore(), score.getPut(), ParseHelper.getInternalFwyValue(score.getFairway()),
							score.getSandShots(), score.getPenalties(),
							score.getGir(), score.getSandSaves(), score.getScrambling()));
				}
			}
		}
	}

	/**
	 * A new list, so changing it leaves the map alone, though the ScoreHole objects are shared.
	 */
	public List<ScoreHole> getHoles() {
		return new ArrayList<>(holes.values());
	}

	public int getNumHoles() {
		return holes.size();
	}

	/**
	 * A hole counts as played when its score is above 0.
	 */
	public int getNumPlayedHoles() {
		int playedHoles = 0;

		for (ScoreHole hole : holes.values()) {
			if (hole.score > 0) {
				playedHoles++;
			}
		}

		return playedHoles;
	}

	public int getNumNonGir() {
		int ngir = 0;

		for (ScoreHole hole : holes.values()) {
			if (hole.score > 0 && !hole.isGir()) {
				ngir++;
			}
		}

		return ngir;
	}

	@Override
	public String toString() {
		return "ScoreValues{" +
				"holes=" + holes +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(new ArrayList<>(this.holes.values()));
	}

	public static final Creator<ScoreValues> CREATOR = new Creator<ScoreValues>() {
		@Override
		public ScoreValues createFromParcel(Parcel source) {
			return new ScoreValues(source);
		}

		@Override
		public ScoreValues[] newArray(int size) {
			return new ScoreValues[size];
		}
	};

	protected ScoreValues(Parcel in) {
		List<ScoreHole> holes = in.createTypedArrayList(ScoreHole.CREATOR);

		importScoreHoles(holes);
	}

	/**
	 * Replaces all current holes; for duplicate hole numbers the last one wins, placed at the
	 * first one's position.
	 */
	public void importScoreHoles(List<ScoreHole> holesList) {
		holes = new LinkedHashMap<>();

		for (ScoreHole hole : holesList) {
			holes.put(hole.hole, hole);
		}
	}

	/**
	 * Resets every statistic field and rebuilds it in one pass over the holes.
	 */
	public void recalculateStats() {
		// Reset values
		lengthIn = lengthOut = lengthTotal = 0;
		hcpIn = hcpOut = hcpTotal = 0;
		parIn = parOut = parTotal = 0;
		scoreIn = scoreOut = scoreTotal = 0;
		plusMinusIn = plusMinusOut = plusMinusTotal = 0;
		fwyPercentIn = fwyPercentOut = fwyPercentTotal = 0;
		girPercentIn = girPercentOut = girPercentTotal = 0;
		puttsIn = puttsOut = puttsTotal = 0;
		int fwyNumIn = 0, fwyNumOut = 0;
		fwyNumTotal = 0;
		fwyLeftTotal = fwyCenterTotal = fwyRightTotal = 0;
		int girNumIn = 0, girNumOut = 0;
		girNumTotal = 0;
		girHitTotal = 0;
		recoveryPerformanceAvailable = false;
		scramblingTotal = 0;
		sandSavesTotal = 0;

		// Snapshot in map order; list position, not hole number, decides In or Out, so a round
		// entered from hole 10 first counts hole 10 as In.
		List<ScoreHole> finalHoles = new ArrayList<>(holes.values());

		// Calculate values again
		for (int i = 0; i < finalHoles.size(); i++) {
			ScoreHole hole = finalHoles.get(i);

			lengthTotal += hole.length;
			hcpTotal += hole.hcp;
			parTotal += hole.par;

			if (i < 9) {
				lengthIn += hole.length;
				hcpIn += hole.hcp;
				parIn += hole.par;
			}
			else {
				lengthOut += hole.length;
				hcpOut += hole.hcp;
				parOut += hole.par;
			}

			// With nine holes or fewer, Out mirrors Total; being set on each pass, it ends equal
			// to the full total, e.g. nine par-4 holes give parIn, parOut and parTotal of 36.
			if (finalHoles.size() <= 9) {
				lengthOut = lengthTotal;
				hcpOut = hcpTotal;
				parOut = parTotal;
			}

			// Putts are summed on every hole, played or not.
			if (i < 9) {
				puttsIn += hole.putts;
			}
			else {
				puttsOut += hole.putts;
			}
			puttsTotal += hole.putts;

			// Unplayed holes (score 0) add nothing to score, plus/minus, fairway, GIR or recovery
			// statistics.
			if (hole.score != 0) {
				scoreTotal += hole.score;
				// Each hole stores the running plus/minus up to and including itself
				plusMinusTotal = hole.plusMinus = plusMinusTotal + hole.getScoreIndex();
				// Counts center hits into the percent field; the division after the loop turns it
				// into a percentage.
				fwyPercentTotal += hole.fwy == ScoreHole.FWY_CENTER ? 1 : 0;
				fwyNumTotal += hole.fwy != ScoreHole.FWY_NONE ? 1 : 0;
				girPercentTotal += hole.isGir() ? 1 : 0;
				girNumTotal++;
				if (hole.shouldIncludeExtras()) recoveryPerformanceAvailable = true;
				sandSavesTotal += hole.isSandSaves() ? 1 : 0;
				scramblingTotal += hole.isScrambling() ? 1 : 0;

				// FWY_NONE and any other code match no case and are not counted.
				switch (hole.fwy) {
					case ScoreHole.FWY_LEFT:
						fwyLeftTotal++;
						break;

					case ScoreHole.FWY_CENTER:
						fwyCenterTotal++;
						break;

					case ScoreHole.FWY_RIGHT:
						fwyRightTotal++;
						break;
				}

				girHitTotal += hole.isGir() ? 1 : 0;

				if (i < 9) {
					scoreIn += hole.score;
					plusMinusIn += hole.getScoreIndex();
					fwyPercentIn += hole.fwy == ScoreHole.FWY_CENTER ? 1 : 0;
					fwyNumIn += hole.fwy != ScoreHole.FWY_NONE ? 1 : 0;
					girPercentIn += hole.isGir() ? 1 : 0;
					girNumIn++;
				}
				else {
					scoreOut += hole.score;
					plusMinusOut += hole.getScoreIndex();
					fwyPercentOut += hole.fwy == ScoreHole.FWY_CENTER ? 1 : 0;
					fwyNumOut += hole.fwy != ScoreHole.FWY_NONE ? 1 : 0;
					girPercentOut += hole.isGir() ? 1 : 0;
					girNumOut++;
				}
			}
		}

		// Handle outs/totals < a full TLink round length
		if (finalHoles.size() <= 9) {
			scoreOut = scoreTotal;
			plusMinusOut = plusMinusTotal;
			fwyPercentOut = fwyPercentTotal;
			// Copying the attempt counts too keeps the Out percentages equal to the Total ones.
			fwyNumOut = fwyNumTotal;
			girPercentOut = girPercentTotal;
			girNumOut = girNumTotal;
			puttsOut = puttsTotal;
		}

		// Finalize percentages
		fwyPercentIn = fwyNumIn != 0 ? (fwyPercentIn * 100) / fwyNumIn : 0;
		fwyPercentOut = fwyNumOut != 0 ? (fwyPercentOut * 100) / fwyNumOut : 0;
		fwyPercentTotal = fwyNumTotal != 0 ? (fwyPercentTotal * 100) / fwyNumTotal : 0;

		// E.g. 5 greens hit over 9 played holes gives 55.55; a zero count gives 0 instead of
		// dividing.
		girPercentIn = girNumIn != 0 ? (girPercentIn * 100) / girNumIn : 0;
		girPercentOut = girNumOut != 0 ? (girPercentOut * 100) / girNumOut : 0;
		girPercentTotal = girNumTotal != 0 ? (girPercentTotal * 100) / girNumTotal : 0;
	}

	/**
	 * Rounded shares of left, center and right over fairway attempts: 2, 5 and 3 of 10 give 20, 50
	 * and 30; rounding can make the sum differ from 100. With no attempts each count is 0, so 0/0
	 * is NaN and Math.round returns 0.
	 */
	public int[] getFairwayPercentages() {
		int[] in = new int[] { fwyLeftTotal, fwyCenterTotal, fwyRightTotal };
		int[] out = new int[in.length];

		for (int i = 0; i < in.length; i++) {
			out[i] = Math.round((in[i] * 100.0f) / fwyNumTotal);
		}

		return out;
	}

	public int[] getGirHitMissPercentages() {
		// E.g. 5 hits in 9 played holes rounds 55.6 to 56, miss 44; with no played holes NaN
		// rounds to 0 and miss is 100.
		int hit = Math.round((girHitTotal * 100.0f) / girNumTotal);
		int miss = 100 - hit;

		return new int[] { hit, miss };
	}

	/**
	 * Walks the holes directly, so recalculateStats is not needed; results outside -2 to 2, such
	 * as triple bogeys, are not counted.
	 */
	public int[] getScoreIndexCounts() {
		int eagles = 0;
		int birdies = 0;
		int pars = 0;
		int bogeys = 0;
		int doubleBogeys = 0;

		List<ScoreHole> finalHoles = new ArrayList<>(holes.values());

		for (int i = 0; i < finalHoles.size(); i++) {
			ScoreHole hole = finalHoles.get(i);

			if (hole.score != 0) {
				switch (hole.getScoreIndex()) {
					case -2:
						eagles++;
						break;

					case -1:
						birdies++;
						break;

					case 0:
						pars++;
						break;

					case 1:
						bogeys++;
						break;

					case 2:
						doubleBogeys++;
						break;
				}
			}
		}

		return new int[] { eagles, birdies, pars, bogeys, doubleBogeys };
	}

	/**
	 * Average score on played par 3, 4 and 5 holes, 0 for a par with no played hole; other pars
	 * are ignored.
	 */
	public float[] getScoresByPar() {
		float par3Total = 0, par4Total = 0, par5Total = 0;
		float par3Count = 0, par4Count = 0, par5Count = 0;

		for (ScoreHole hole : getHoles()) {
			if (hole.score > 0) {
				switch (hole.par) {
					case 3:
						par3Count++;
						par3Total += hole.score;
						break;

					case 4:
						par4Count++;
						par4Total += hole.score;
						break;

					case 5:
						par5Count++;
						par5Total += hole.score;
						break;
				}
			}
		}

		float par3Avg = par3Count > 0 ? par3Total / par3Count : 0;
		float par4Avg = par4Count > 0 ? par4Total / par4Count : 0;
		float par5Avg = par5Count > 0 ? par5Total / par5Count : 0;
		return new float[] { par3Avg, par4Avg, par5Avg };
	}

	/**
	 * puttsTotal includes putts on unplayed holes; with no played holes the float division gives
	 * NaN or Infinity rather than throwing.
	 */
	public float getPuttsPerHole() {
		return (float) puttsTotal / getNumPlayedHoles();
	}

	/**
	 * Sums putts on the same played GIR holes that girHitTotal counts, e.g. 9 putts over 5 greens
	 * gives 1.8.
	 */
	public float getPuttsPerGir() {
		int girPutts = 0;

		for (ScoreHole hole : holes.values()) {
			if (hole.score > 0 && hole.isGir()) {
				girPutts += hole.putts;
			}
		}

		return (float) girPutts / girHitTotal;
	}

	/**
	 * Share of played holes with fewer than 3 putts, e.g. 16 of 18 gives about 88.9; no played
	 * holes gives NaN.
	 */
	public float get3PuttAvoidance() {
		int totalHoles = 0;
		int putt3Avoidance = 0;

		for (ScoreHole hole : holes.values()) {
			if (hole.score > 0) {
				totalHoles++;

				if (hole.putts < 3) {
					putt3Avoidance++;
				}
			}
		}

		return (putt3Avoidance * 100.0f) / totalHoles;
	}

	/**
	 * Null when no played hole had extras; otherwise scrambling total first, then sand saves.
	 */
	public int[] getRecoveryPerformance() {
		if (!recoveryPerformanceAvailable) return null;
		return new int[] { scramblingTotal, sandSavesTotal };
	}
}
