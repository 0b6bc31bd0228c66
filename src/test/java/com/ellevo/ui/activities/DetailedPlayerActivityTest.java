package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.LeaderboardUser;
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

/** Job 73: a tournament player compared with me, as the read-only scorecard's "More" opens it. */
@RunWith(RobolectricTestRunner.class)
public class DetailedPlayerActivityTest {

    private ActivityController<DetailedPlayerActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    @Before
    public void logIn() throws Exception {
        Jobs.logIn();
    }

    @After
    public void closeScreen() {
        screen.pause().stop().destroy();
    }

    /** Job 73: Priya's round so far beside mine: her holes played, and both names compared. */
    @Test
    public void comparesThePlayerWithMe() throws Exception {
        Tournament tournament = BaseInteractor.api.getTournaments(36.5686, -121.9496).execute().body().get(0);
        LeaderboardUser priya = null;
        LeaderboardUser me = null;
        for (LeaderboardUser user : BaseInteractor.api.getTournamentLeaderboard(tournament.getId()).execute().body()) {
            if (user.getDisplayName().equals("Priya Nair")) {
                priya = user;
            } else if (user.getId() == UserHelper.getUser().getId()) {
                me = user;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedPlayerActivity.class);
        intent.putExtra("courseData", BaseInteractor.api.getCourseData(tournament.getCourseId()).execute().body());
        intent.putExtra("tournament", tournament);
        intent.putExtra("primaryRoundId", priya.getResults().getTodayRoundId());
        intent.putExtra("primaryRank", 2);
        intent.putExtra("primaryUser", priya);
        intent.putExtra("secondaryRoundId", me.getResults().getTodayRoundId());
        intent.putExtra("secondaryRank", 1);
        intent.putExtra("secondaryUser", me);
        screen = Robolectric.buildActivity(DetailedPlayerActivity.class, intent).setup();
        DetailedPlayerActivity details = screen.get();
        Jobs.await("the rounds", () -> text(details, R.id.details_user_full_name).length() > 0);

        assertEquals("Priya Nair", text(details, R.id.details_user_full_name));
        assertEquals("12", text(details, R.id.textThru));
        assertEquals("Priya", text(details, R.id.textNameHim));
        assertEquals("Jamie", text(details, R.id.textNameYou));
        assertEquals(View.VISIBLE, details.findViewById(R.id.compareLayout).getVisibility());
    }

    private static String text(DetailedPlayerActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
