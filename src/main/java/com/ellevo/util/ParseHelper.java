package com.ellevo.util;

import com.ellevo.api.vo.ScoreHole;

/**
 * Converts a hole's fairway result between ScoreHole's codes (FWY_NONE -1, FWY_LEFT 0,
 * FWY_CENTER 1, FWY_RIGHT 2) and the API's "fairway" field. On the wire 0 means no result, which
 * is also what a result without the field reads as (Score.fairway is an int), and 1, 2 and 3 are
 * left, centre and right.
 */
public class ParseHelper {

  public static int getParseFwyValue(byte internalValue) {
    switch (internalValue) {
      case ScoreHole.FWY_LEFT:
        return 1;
      case ScoreHole.FWY_CENTER:
        return 2;
      case ScoreHole.FWY_RIGHT:
        return 3;
      default:
        return 0;
    }
  }

  /**
   * Any value other than 1, 2 or 3 gives FWY_NONE.
   */
  public static byte getInternalFwyValue(int parseValue) {
    switch (parseValue) {
      case 1:
        return ScoreHole.FWY_LEFT;
      case 2:
        return ScoreHole.FWY_CENTER;
      case 3:
        return ScoreHole.FWY_RIGHT;
      default:
        return ScoreHole.FWY_NONE;
    }
  }
}
