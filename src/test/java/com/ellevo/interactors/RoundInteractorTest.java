package com.ellevo.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellevo.Jobs;
import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Hole;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.events.ResultEvent;
import com.ellevo.events.RoundEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 22 and 29 at the interactor: a round is created and a hole's score is stored with its totals. */
@RunWith(RobolectricTestRunner.class)
public class RoundInteractorTest {

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  @Test
  public void holeScoreCountsInTheRoundTotals() throws Exception {
    Jobs.logIn();
    final CourseData course = Jobs.event(CourseDataEvent.class,
        () -> CourseInteractor.getCourseData(1, 0)).result.getBody();
    final Round round = Jobs.event(CreateUpdateRoundEvent.class,
        () -> RoundInteractor.createRound(course.id, "#1E50C8", 0, 0, 1, false, null, null, false, 0))
        .result.getBody();

    Hole first = course.getHoles().get(0);
    int par = course.getPar().get(0);
    final ScoreHole bogey = new ScoreHole(1, first.id, 0, course.getHcp().get(0), par, par + 1, 2,
        ScoreHole.FWY_CENTER);
    ResultEvent stored = Jobs.event(ResultEvent.class, () -> RoundInteractor.putResult(round.id, bogey, false));
    assertTrue(stored.result.isSuccess());

    Round again = Jobs.event(RoundEvent.class, () -> RoundInteractor.getRound(round.id, 0)).result.getBody();
    assertEquals(par + 1, again.result.total);
    assertEquals(1, again.result.plusMinus);
    assertEquals(1, again.getHolesPlayed());
  }
}
