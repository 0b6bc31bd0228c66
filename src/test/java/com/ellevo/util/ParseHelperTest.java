package com.ellevo.util;

import static org.junit.Assert.assertEquals;

import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.mysql.Score;

import org.junit.Test;

/** A hole's fairway result is sent as the API's int and read back into the scorecard. */
public class ParseHelperTest {

  @Test
  public void everyFairwayResultComesBackAsSent() {
    byte[] results = {ScoreHole.FWY_NONE, ScoreHole.FWY_LEFT, ScoreHole.FWY_CENTER,
        ScoreHole.FWY_RIGHT};
    for (byte result : results) {
      assertEquals(result, ParseHelper.getInternalFwyValue(ParseHelper.getParseFwyValue(result)));
    }
  }

  @Test
  public void aScoreWithoutFairwayReadsAsNone() {
    // A par 3 has no fairway: a score stored without one reads back as Score's default 0.
    assertEquals(0, ParseHelper.getParseFwyValue(ScoreHole.FWY_NONE));
    assertEquals(ScoreHole.FWY_NONE, ParseHelper.getInternalFwyValue(new Score().getFairway()));
  }
}
