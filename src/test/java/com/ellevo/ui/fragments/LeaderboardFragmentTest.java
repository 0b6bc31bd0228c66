/*
 * Each test logs in, fetches the first listed tournament and its course data, opens the tournament
 * hub with both as extras and waits until the leaderboard page at pager position 0 has a list
 * adapter. Tests read the standings through names(), which copies each row's display name in
 * adapter order, so list positions and name indexes line up. Filter and share choices are made by
 * clicking items in the latest dialog, and row taps and shares are checked through the next
 * activity the hub started. One test closes the hub, logs in as another player and reopens it
 * through open().
 */
package com.ellevo.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.LeaderboardUser;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.ui.activities.ScorecardReadOnlyActivity;
import com.ellevo.ui.activities.TournamentHubActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The leaderboard page of the tournament hub, for the one-day tournament at Pebble
 * Beach, where Jamie (men under 40), Priya (women) and Tom (men 40 and over) play today.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardFragmentTest {

    /**
     * The controller drives the hub's lifecycle; hub is the activity it built, reused by every
     * lookup.
     */
    private ActivityController<TournamentHubActivity> screen;
    private TournamentHubActivity hub;
    private LeaderboardFragment leaderboard;

    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    @Before
    public void openTheHub() throws Exception {
        // Logging in comes first because open() reads the tournament through the signed-in API.
        Jobs.logIn();
        open();
    }

    /** Opens the hub at the one-day tournament's leaderboard, as the signed-in player. */
    private void open() throws Exception {
        // The tournament passed on is the one fetched again by id, and its course id selects the
        // course data sent alongside it.
        Tournament listed = BaseInteractor.api.getTournaments(36.5686, -121.9496).execute().body().get(0);
        Tournament tournament = BaseInteractor.api.getTournament(listed.getId(), null).execute().body();
        CourseData courseData = BaseInteractor.api.getCourseData(tournament.getCourseId()).execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentHubActivity.class);
        intent.putExtra("tournament", tournament);
        intent.putExtra("courseData", courseData);
        // setup() takes the hub through create, start and resume, so its pager and pages exist.
        screen = Robolectric.buildActivity(TournamentHubActivity.class, intent).setup();
        hub = screen.get();
        ViewPager pager = (ViewPager) hub.findViewById(R.id.viewpagerTournament);
        leaderboard = (LeaderboardFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        // The standings load asynchronously; until the adapter is set, names() would fail on a
        // null adapter.
        Jobs.await("the leaderboard", () -> leaderboard.getListAdapter() != null);
    }

    @After
    public void closeTheHub() {
        // Tearing the hub down ends its lifecycle before the next test opens another.
        screen.pause().stop().destroy();
    }

    /**
     * The page shows the tournament and, filtered to my own division, my rank; back closes
     * the hub.
     */
    @Test
    public void showsTheTournamentAndMyDivisionsRanks() {
        assertEquals("Monterey Peninsula Open",
                ((TextView) hub.findViewById(R.id.tournament_leaderboard_name)).getText().toString());
        // By default the list is filtered to the signed-in player's division, so a player from the
        // women's division must be absent.
        assertTrue(names().contains("Jamie Carter"));
        assertFalse(names().contains("Priya Nair"));

        hub.findViewById(R.id.leaderboard_back).performClick();
        // isFinishing shows that the back button finished the hub.
        assertTrue(hub.isFinishing());
    }

    /** Choosing the women's division lists Priya instead of me. */
    @Test
    public void filterShowsAnotherDivision() {
        hub.findViewById(R.id.leaderboard_filter).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Position 2 in the filter dialog is the women's division; after the click the list holds
        // only its players.
        choices.performItemClick(null, 2, 2);

        assertTrue(names().contains("Priya Nair"));
        assertFalse(names().contains("Jamie Carter"));
    }

    /** "More" shares the tournament's page through the chooser. */
    @Test
    public void shareSendsTheTournamentPage() {
        hub.findViewById(R.id.leaderboard_share).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share dialog's items are addressed by SHARE_MEDIUM_OTHER as a list position.
        dialog.getListView().performItemClick(null, LeaderboardFragment.SHARE_MEDIUM_OTHER, 0);

        Intent chooser = shadowOf(hub).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The chooser wraps the actual ACTION_SEND intent as EXTRA_INTENT, and its text must end
        // with the tournament's live page path.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/live"));
    }

    /** Tapping my row opens my scorecard for today's round. */
    @Test
    public void tappingARowOpensThePlayersScorecard() {
        ListView list = leaderboard.getListView();
        // The row is found by name, which matches its list position because names() keeps adapter
        // order.
        int row = names().indexOf("Jamie Carter");
        list.performItemClick(null, row, row);

        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ScorecardReadOnlyActivity.class.getName(), next.getComponent().getClassName());
        LeaderboardUser me = (LeaderboardUser) list.getAdapter().getItem(row);
        assertEquals(me.getResults().getTodayRoundId(), next.getIntExtra("primaryRoundId", 0));
        // Because getIntExtra defaults to 0, requiring a positive round id rules out a missing
        // extra matching a missing result.
        assertTrue(me.getResults().getTodayRoundId() > 0);
    }

    /** Priya switches to the men under 40 and taps Jamie: her own card comes along, ranked within the women. */
    @Test
    public void tappingAPlayerOfAnotherDivisionSendsMyRankInMyOwnDivision() throws Exception {
        // The first hub, opened as the default player, is torn down before logging in as another,
        // so only the reopened hub is inspected.
        screen.pause().stop().destroy();
        // Jobs.event runs the login and returns the LoginEvent it delivers; the test stops unless
        // the login succeeded.
        assertTrue(Jobs.event(LoginEvent.class,
                () -> UserInteractor.login("priya.nair@example.com", "golfer123")).result.isSuccess());
        open();
        // Ranks are counted from 1 while indexes start at 0: if the player is third in her own
        // division's default list, index 2 gives rank 3.
        int myRow = names().indexOf("Priya Nair") + 1;
        hub.findViewById(R.id.leaderboard_filter).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        int row = names().indexOf("Jamie Carter");
        leaderboard.getListView().performItemClick(null, row, row);

        Intent next = shadowOf(hub).getNextStartedActivity();
        // The scorecard receives the signed-in player as secondaryUser, with her rank from her own
        // division rather than a position in the filtered list.
        assertEquals("Priya Nair", ((LeaderboardUser) next.getParcelableExtra("secondaryUser")).getDisplayName());
        assertEquals(myRow, next.getIntExtra("secondaryRank", 0));
    }

    /**
     * Returns display names in adapter order; indexOf on the result is -1 for a player who is not
     * listed.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = leaderboard.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((LeaderboardUser) adapter.getItem(i)).getDisplayName());
        }
        return names;
    }
}
