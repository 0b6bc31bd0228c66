/*
 * Runs the shared GPS round screen for a tournament round. The tournament tab is shown and
 * selected from the start, and both that tab and the "tournament_hub" menu action open the
 * tournament hub. The tournament object from the launching intent is forwarded into the service
 * intent and the round summary intent, and the scorecard intent is flagged as a tournament. Ending
 * the round always leads to the full round summary, with no check on stat tracking. Each override
 * runs the base behaviour before adding its own.
 */
package com.ellevo.ui.activities;

import android.content.Intent;
import android.os.Parcelable;

import com.squareup.otto.Subscribe;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.PedometerDataNetwork;
import com.ellevo.events.GattConnectEvent;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.RoundFinishedEvent;
import com.ellevo.events.ScoreInputEndedEvent;
import com.ellevo.ui.views.GPSAppTabBar;

public class GPSTournament extends GPSApplicationBase {


    @Override
    protected void setupTabBar(GPSAppTabBar tabBar) {
        super.setupTabBar(tabBar);
        tabBar.setTournamentTabVisible();
        // The tournament tab starts out selected instead of the base default.
        tabBar.setSelectedTab(GPSAppTabBar.Tab.TOURNAMENT, true);
    }

    @Override
    protected void onClickTab(GPSAppTabBar.Tab tab) {
        super.onClickTab(tab);
        switch (tab) {
            case TOURNAMENT:
                // Reopens the hub without finishing this activity, so going back returns to the
                // running round.
                goToTournamentHub();
                break;
        }
    }

    @Override
    protected void amendTLinkServiceIntent(Intent newIntent) {
        super.amendTLinkServiceIntent(newIntent);
        newIntent.putExtra("isTournament", true);
        // getParcelableExtra is generic, and the Parcelable cast makes the call pick the
        // putExtra(String, Parcelable) overload.
        newIntent.putExtra("tournament", (Parcelable) getIntent().getParcelableExtra("tournament"));
    }

    @Override
    protected void amendRoundSummaryIntent(Intent newIntent) {
        super.amendRoundSummaryIntent(newIntent);
        // The summary screen receives the same tournament object this activity was launched with.
        newIntent.putExtra("tournament", (Parcelable) getIntent().getParcelableExtra("tournament"));
    }

    @Override
    protected void amendScorecardIntent(Intent newIntent) {
        super.amendScorecardIntent(newIntent);
        // Only a flag is added here; the tournament object is not passed to the scorecard.
        newIntent.putExtra("isTournament", true);
    }

    @Override
    protected Intent getMenuIntent() {
        // Assumes the launching intent has a "courseData" extra, since its trimmed name is read at
        // once.
        CourseData courseData = getIntent().getParcelableExtra("courseData");
        Intent intent = new Intent(this, GPSApplicationMenuActivity.class);
        intent.putExtra("courseName", courseData.getTrimmedName());
        // True tells the menu it was opened from a tournament.
        intent.putExtra("fromTournament", true);
        intent.putExtra("isStatTrackingAvailable", isStatTrackingAvailable());
        return intent;
    }

    @Override
    protected void decideMenuAction(String action) {
        super.decideMenuAction(action);

        switch (action) {
            case "tournament_hub":
                // This is the same navigation as tapping the tournament tab.
                goToTournamentHub();
                break;
            case "end_round":
                ScoreValues scoreValues = gpsApplicationService.getScoreValues();
                long durationMilis = gpsApplicationService.getDurationMilis();
                long pathLocationsId = gpsApplicationService.getPathLocationsId();
                PedometerData initialActivity = gpsApplicationService.getInitialActivity();
                PedometerDataNetwork pedometerDataNetwork = gpsApplicationService.getPedometerDataNetwork();

                // Unlike a regular round, a tournament round goes to the round summary without
                // checking for a stat-tracking purchase.
                goToRoundSummary(scoreValues, durationMilis, initialActivity, pathLocationsId, pedometerDataNetwork);
                break;
        }
    }

    private void goToTournamentHub() {
        Intent intent = new Intent(this, TournamentHubActivity.class);
        intent.putExtra("tournament", (Parcelable) getIntent().getParcelableExtra("tournament"));
        // The hub gets both the tournament and the course, taken from this activity's launching
        // intent.
        intent.putExtra("courseData", (Parcelable) getIntent().getParcelableExtra("courseData"));
        startActivity(intent);
    }

    /*
     * Subclassing the super events to create their Subscribes to the bus
     */
    //@formatter:off
    @Override @Subscribe public void onEvent(ScoreInputEndedEvent event)        {super.onEvent(event);}
    @Override @Subscribe public void onEvent(GattDisconnectEvent event)         {super.onEvent(event);}
    @Override @Subscribe public void onEvent(GattConnectEvent event)            {super.onEvent(event);}
    @Override @Subscribe public void onEvent(RoundFinishedEvent event)          {super.onEvent(event);}
    //@formatter:on
}
