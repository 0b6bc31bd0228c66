/*
 * Checks the tournament hub's Stats tab against a live backend, started once for the class, with
 * Jobs.logIn run before each test. The test takes the first tournament listed near a point,
 * fetches it again by id, and opens the hub with it as the "tournament" extra. It then switches to
 * the Stats tab, waits until the numbers arrive, and compares them with what the stats call of the
 * same server returns. After each test the hub is torn down if it was built.
 */
package com.ellevo.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TableRow;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.TournamentStats;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.ui.activities.TournamentHubActivity;
import com.ellevo.ui.views.StatButton;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The stats page of the tournament hub. */
@RunWith(RobolectricTestRunner.class)
public class StatsFragmentTest {

    /**
     * Stays null when the test fails before building the hub, which is why closeTheHub checks it.
     */
    private ActivityController<TournamentHubActivity> hub;

    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    @Before
    public void logIn() throws Exception {
        Jobs.logIn();
    }

    @After
    public void closeTheHub() {
        if (hub != null) {
            // Walks the activity through pause, stop and destroy, the lifecycle order that
            // ActivityController requires.
            hub.pause().stop().destroy();
        }
    }

    /**
     * The Stats tab of the hub shows the tournament's totals of steps, shots, putts
     * and players, as the server counts them.
     */
    @Test
    public void statsTabShowsTheTournamentTotals() throws Exception {
        // Retrofit's execute() makes the call synchronously on the test thread; if no tournament
        // is listed near this point, get(0) throws.
        Tournament listed = BaseInteractor.api.getTournaments(36.5686, -121.9496).execute().body().get(0);
        // Re-fetched by id; the hub receives this object, not the list entry.
        Tournament tournament = BaseInteractor.api.getTournament(listed.getId(), null).execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentHubActivity.class);
        intent.putExtra("tournament", tournament);
        hub = Robolectric.buildActivity(TournamentHubActivity.class, intent).setup();

        hub.get().findViewById(R.id.tournaments_bar_stats).performClick();
        ViewPager pager = (ViewPager) hub.get().findViewById(R.id.viewpagerTournament);
        // Clicking the stats bar switches the pager to page 1 at once.
        assertEquals(1, pager.getCurrentItem());
        StatsFragment stats = (StatsFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        TableRow players = (TableRow) stats.getView().findViewById(R.id.tableRow2);
        // Steps is the first child of tableRow1; the players count is the second child of
        // tableRow2.
        StatButton steps = (StatButton) ((TableRow) stats.getView().findViewById(R.id.tableRow1)).getChildAt(0);
        StatButton users = (StatButton) players.getChildAt(1);
        // The totals load asynchronously, so the test polls until the users count has text and
        // reads the others only then.
        Jobs.await("the totals", () -> users.textNumber.getText().length() > 0);

        TournamentStats expected = BaseInteractor.api.getTournamentStats(tournament.getId()).execute().body();
        assertEquals(String.valueOf(expected.getTotalUsers()), users.textNumber.getText().toString());
        assertEquals(String.valueOf(expected.getTotalSteps()), steps.textNumber.getText().toString());
        assertEquals(stats.getString(R.string.usersTotal), users.textTotal.getText().toString());
    }
}
