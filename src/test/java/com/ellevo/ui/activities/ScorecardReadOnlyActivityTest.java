/*
 * Tests ScorecardReadOnlyActivity by opening it the way a tournament leaderboard does: tournament,
 * course and leaderboard entries are fetched straight through BaseInteractor.api and then put into
 * the intent. openFromLeaderboard() finds the named player and the logged-in user in the
 * leaderboard, and open() builds the intent and waits until the thru field has text. The
 * comparison test then starts DetailedPlayerActivity from the intent the card sends out. The
 * screen and details controllers are kept in fields so closeScreens can destroy both.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.LeaderboardUser;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.util.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A player's read-only scorecard, opened from a tournament leaderboard with the
 * extras the leaderboard gives it (the tapped player, and me for comparison).
 */
@RunWith(RobolectricTestRunner.class)
public class ScorecardReadOnlyActivityTest {

    /**
     * Set by open(), which every test calls.
     */
    private ActivityController<ScorecardReadOnlyActivity> screen;
    /**
     * Set only by the comparison test; closeScreens checks it for null.
     */
    private ActivityController<DetailedPlayerActivity> details;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; logIn runs before each test.
        Jobs.startBackend();
    }

    @Before
    public void logIn() throws Exception {
        Jobs.logIn();
    }

    @After
    public void closeScreens() {
        screen.pause().stop().destroy();
        if (details != null) {
            details.pause().stop().destroy();
        }
    }

    /** Priya's card shows her score so far and the holes she has played. */
    @Test
    public void showsTheTappedPlayersRoundSoFar() throws Exception {
        // The coordinates pick the first tournament the API returns for that location.
        ScorecardReadOnlyActivity card = openFromLeaderboard(36.5686, -121.9496, "Priya Nair");

        assertEquals("12", text(card, R.id.scorecard_thru));
        // The score text starts with the total of 55 followed by a bracketed part.
        assertTrue(text(card, R.id.scorecard_score).startsWith("55("));
    }

    /** A finished tournament round reads "F" instead of the holes played. */
    @Test
    public void aFinishedRoundReadsF() throws Exception {
        Tournament listed = BaseInteractor.api.getTournaments(40.7445, -73.454).execute().body().get(0);
        Round finished = null;
        // Keeps the last finished round in the list, since a later match overwrites an earlier
        // one.
        for (Round round : BaseInteractor.api.getTournament(listed.getId(), null).execute().body().getRounds()) {
            if (round.isFinished()) {
                finished = round;
            }
        }
        // With no player extras the intent carries only the round id and no comparison user.
        ScorecardReadOnlyActivity card = open(listed, finished.getId(), null, null);

        assertEquals("F", text(card, R.id.scorecard_thru));
    }

    /**
     * "More" opens the detailed comparison of the tapped player with me: her holes played,
     * the hole she is on, and both names, with nothing cut off.
     */
    @Test
    public void moreOpensTheComparisonWithMe() throws Exception {
        ScorecardReadOnlyActivity card = openFromLeaderboard(36.5686, -121.9496, "Priya Nair");

        // Clicks the menu item with this id on the card.
        shadowOf(card).clickMenuItem(56102);

        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(DetailedPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Priya Nair", ((LeaderboardUser) next.getParcelableExtra("primaryUser")).getDisplayName());
        assertEquals("Jamie Carter", ((LeaderboardUser) next.getParcelableExtra("secondaryUser")).getDisplayName());
        // Only set when open() found the logged-in user in the leaderboard.
        assertTrue(next.getIntExtra("secondaryRoundId", 0) > 0);

        // Starts the details from the exact intent the card sent, so the test covers the extras as
        // they were passed.
        details = Robolectric.buildActivity(DetailedPlayerActivity.class, next).setup();
        DetailedPlayerActivity player = details.get();
        // The name field stays empty until the rounds load, so the test waits on it before reading
        // any fields.
        Jobs.await("the rounds", () -> text(player, R.id.details_user_full_name).length() > 0);
        assertEquals("Priya Nair", text(player, R.id.details_user_full_name));
        assertEquals("12", text(player, R.id.textThru));
        assertEquals("13", text(player, R.id.textCurrentHole));
        assertEquals("Priya", text(player, R.id.textNameHim));
        assertEquals("Jamie", text(player, R.id.textNameYou));
        assertEquals(View.VISIBLE, player.findViewById(R.id.compareLayout).getVisibility());

        // The height set on the details is their full height, so the comparison is not cut off.
        shadowMainLooper().idle();
        View master = player.findViewById(R.id.relativeMaster);
        int shown = master.getHeight();
        // Measures again at the same width with no height limit; the height this gives is the
        // content's full height.
        master.measure(View.MeasureSpec.makeMeasureSpec(master.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // If the set height were smaller than the measured height, part of the comparison would be
        // cut off.
        assertEquals(master.getMeasuredHeight(), shown);
    }

    /** Opens the named player's card as the leaderboard of the tournament at that spot does. */
    private ScorecardReadOnlyActivity openFromLeaderboard(double lat, double lon, String name) throws Exception {
        Tournament tournament = BaseInteractor.api.getTournaments(lat, lon).execute().body().get(0);
        LeaderboardUser player = null;
        LeaderboardUser me = null;
        // One pass fills both: a display-name match wins, and otherwise an id equal to the
        // logged-in user's id marks me.
        for (LeaderboardUser user : BaseInteractor.api.getTournamentLeaderboard(tournament.getId()).execute().body()) {
            if (user.getDisplayName().equals(name)) {
                player = user;
            } else if (user.getId() == UserHelper.getUser().getId()) {
                me = user;
            }
        }
        // Opens the player's round for today from the leaderboard entry.
        return open(tournament, player.getResults().getTodayRoundId(), player, me);
    }

    private ScorecardReadOnlyActivity open(Tournament tournament, int roundId, LeaderboardUser player,
            LeaderboardUser me) throws Exception {
        // Loads the tournament's course, whose name and data go in as extras.
        CourseData courseData = BaseInteractor.api.getCourseData(tournament.getCourseId()).execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScorecardReadOnlyActivity.class);
        intent.putExtra("courseName", courseData.getName());
        intent.putExtra("isTournament", true);
        intent.putExtra("courseData", courseData);
        intent.putExtra("tournament", tournament);
        intent.putExtra("primaryRoundId", roundId);
        // The ranks are fixed values, not read from the leaderboard.
        intent.putExtra("primaryRank", 2);
        intent.putExtra("primaryUser", player);
        // Without me the comparison extras are left out completely, as in the finished-round test.
        if (me != null) {
            intent.putExtra("secondaryRoundId", me.getResults().getTodayRoundId());
            intent.putExtra("secondaryRank", 1);
            intent.putExtra("secondaryUser", me);
        }
        screen = Robolectric.buildActivity(ScorecardReadOnlyActivity.class, intent).setup();
        ScorecardReadOnlyActivity card = screen.get();
        // The thru field only gets text once the round has loaded.
        Jobs.await("the card", () -> text(card, R.id.scorecard_thru).length() > 0);
        return card;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
