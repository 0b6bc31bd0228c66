/*
 * Holds one hole of a round: its course data (number, id, length, hcp, par), the player's score,
 * putts and fairway byte, and optional extras kept as nullable wrappers. For gir, sandSaves and
 * scrambling a null field means the is… getter derives the answer from score, putts and par, and
 * the reset methods return a hole to that derived state. plusMinus is not computed here;
 * ScoreValues.recalculateStats writes it. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.ellevo.api.vo;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class ScoreHole implements Parcelable {

	/**
	 * Fairway result codes; FWY_NONE means no fairway result, and ScoreValues leaves such holes
	 * out of its fairway attempt counts.
	 */
	public static final byte FWY_LEFT = 0;
	public static final byte FWY_CENTER = 1;
	public static final byte FWY_RIGHT = 2;
	public static final byte FWY_NONE = -1;

	public int hole;
	public int holeId;
	public int length;
	public int hcp;
	public int par;
	public int score;
	public int putts;
	public byte fwy;
	/**
	 * Null means not recorded; getSandShots and getPenalties read null as 0, and any non-null
	 * extra makes shouldIncludeExtras true.
	 */
	public Integer sandShots;
	public Integer penalties;
	/**
	 * Null means derived by isGir; a non-null value overrides the derived result.
	 */
	public Boolean gir;
	public Boolean sandSaves;
	public Boolean scrambling;
	public int plusMinus;

	/**
	 * An unplayed hole: score stays 0, which ScoreValues reads as not played, and fwy starts as
	 * FWY_NONE.
	 */
	public ScoreHole(int hole, int holeId, int length, int hcp, int par) {
		this.hole = hole;
		this.holeId = holeId;
		this.length = length;
		this.hcp = hcp;
		this.par = par;
		this.fwy = FWY_NONE;
		this.putts = 0;
	}

	public ScoreHole(int hole, int holeId, int length, int hcp, int par, int score, int putts, byte fwy) {
		this.hole = hole;
		this.holeId = holeId;
		this.length = length;
		this.hcp = hcp;
		this.par = par;
		this.score = score;
		this.putts = putts;
		this.fwy = fwy;
	}

	public ScoreHole(int hole, int holeId, int length, int hcp, int par, int score, int putts, byte fwy, Integer sandShots, Integer penalties, Boolean gir, Boolean sandSaves, Boolean scrambling) {
		this.hole = hole;
		this.holeId = holeId;
		this.length = length;
		this.hcp = hcp;
		this.par = par;
		this.score = score;
		this.putts = putts;
		this.fwy = fwy;

		this.sandShots = sandShots;
		this.penalties = penalties;
		this.gir = gir;
		this.sandSaves = sandSaves;
		this.scrambling = scrambling;
	}

	/**
	 * value[0] selects the field (0 score, 1 putts, 2 fwy) and value[1] is the new value; other
	 * selectors change nothing, and the array needs at least two entries.
	 */
	public void setValue(byte[] value) {
		if (value[0] == 0) {
			this.score = value[1];
		}
		else if (value[0] == 1) {
			this.putts = value[1];
		}
		else if (value[0] == 2) {
			this.fwy = value[1];
		}
	}

	/**
	 * Strokes relative to par, e.g. score 5 on par 4 gives 1; an unplayed hole with score 0 gives
	 * -par.
	 */
	public int getScoreIndex() {
		return score - par;
	}

	public int getSandShots() {
		return sandShots != null ? sandShots : 0;
	}

	public int getPenalties() {
		return penalties != null ? penalties : 0;
	}

	/**
	 * Without a stored value, GIR holds when strokes before putting are at most par minus 2: par
	 * 4, score 5, putts 2 gives 3 and false, while score 4, putts 2 gives 2 and true. Pars other
	 * than 3, 4 and 5, and unplayed holes with no putts, give true, so callers check score first.
	 */
	public boolean isGir() {
		if (gir == null) {
			int nrNonPutts = score - putts;

			switch (par) {
				case 3:
					if (nrNonPutts > 1) return false;
					break;

				case 4:
					if (nrNonPutts > 2) return false;
					break;

				case 5:
					if (nrNonPutts > 3) return false;
					break;
			}

			return true;
		}

		return gir;
	}

	public void resetGir() {
		gir = null;
	}

	public boolean isSandSaves() {
		// Derived sand save: exactly one putt and at least one recorded sand shot.
		if (sandSaves == null) return putts == 1 && sandShots != null && sandShots >= 1;
		return sandSaves;
	}

	public void resetSandSaves() {
		sandSaves = null;
	}

	public boolean isScrambling() {
		// Derived scrambling: green missed but par or better, e.g. par 4 in 4 with 3 strokes
		// before putting.
		if (scrambling == null) return !isGir() && getScoreIndex() <= 0;
		return scrambling;
	}

	public void resetScrambling() {
		scrambling = null;
	}

	/**
	 * Tells ScoreValues whether any extra came from input rather than being derived.
	 */
	public boolean shouldIncludeExtras() {
		return sandShots != null || penalties != null || gir != null || sandSaves != null || scrambling != null;
	}

	@Override
	public String toString() {
		// Uses the getters, so gir, sandSaves and scrambling print derived values instead of null.
		return "ScoreHole{" +
				"hole=" + hole +
				", holeId=" + holeId +
				", length=" + length +
				", hcp=" + hcp +
				", par=" + par +
				", score=" + score +
				", putts=" + putts +
				", fwy=" + fwy +
				", sandShots=" + sandShots +
				", penalties=" + penalties +
				", gir=" + isGir() +
				", sandSaves=" + isSandSaves() +
				", scrambling=" + isScrambling() +
				", plusMinus=" + plusMinus +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor; writeValue also carries null for the wrapper
		// fields.
		dest.writeInt(this.hole);
		dest.writeInt(this.holeId);
		dest.writeInt(this.length);
		dest.writeInt(this.hcp);
		dest.writeInt(this.par);
		dest.writeInt(this.score);
		dest.writeInt(this.putts);
		dest.writeByte(this.fwy);
		dest.writeValue(this.sandShots);
		dest.writeValue(this.penalties);
		dest.writeValue(this.gir);
		dest.writeValue(this.sandSaves);
		dest.writeValue(this.scrambling);
		dest.writeInt(this.plusMinus);
	}

	public static final Creator<ScoreHole> CREATOR = new Creator<ScoreHole>() {
		@Override
		public ScoreHole createFromParcel(Parcel source) {
			return new ScoreHole(source);
		}

		@Override
		public ScoreHole[] newArray(int size) {
			return new ScoreHole[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel wrote them.
	 */
	protected ScoreHole(Parcel in) {
		this.hole = in.readInt();
		this.holeId = in.readInt();
		this.length = in.readInt();
		this.hcp = in.readInt();
		this.par = in.readInt();
		this.score = in.readInt();
		this.putts = in.readInt();
		this.fwy = in.readByte();
		this.sandShots = (Integer) in.readValue(Integer.class.getClassLoader());
		this.penalties = (Integer) in.readValue(Integer.class.getClassLoader());
		this.gir = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.sandSaves = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.scrambling = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.plusMinus = in.readInt();
	}
}
