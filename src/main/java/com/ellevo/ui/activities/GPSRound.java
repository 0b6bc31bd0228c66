/*
 * Runs the shared GPS round screen for an ordinary, non-tournament round. It shows a stream tab
 * that offers live streaming, and it tells the service that the round is not a tournament. It
 * builds the in-round menu from the course passed in the launching intent. When the round ends
 * early, the saved round is deleted. On "end_round" it opens the full round summary only if stat
 * tracking is purchased, and the event summary otherwise. Each override calls the base behaviour
 * first and then adds its own.
 */
package com.ellevo.ui.activities;

import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.PedometerDataNetwork;
import com.ellevo.events.GattConnectEvent;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.RoundFinishedEvent;
import com.ellevo.events.ScoreInputEndedEvent;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.ui.views.GPSAppTabBar;

public class GPSRound extends GPSApplicationBase{

    @Override
    protected void setupTabBar(GPSAppTabBar tabBar) {
        // The base class sets up the common tabs first, and this screen then adds the stream tab.
        super.setupTabBar(tabBar);
        tabBar.setStreamTabVisible();
    }

    @Override
    protected void onClickTab(GPSAppTabBar.Tab tab) {
        // The base class handles every click first, and only STREAM gets extra handling here.
        super.onClickTab(tab);
        switch (tab) {
            case STREAM:
                offerLiveStreaming();
                break;
        }
    }

    @Override
    protected void amendTLinkServiceIntent(Intent newIntent) {
        super.amendTLinkServiceIntent(newIntent);
        // False marks the service's round as a regular one; the tournament screen puts true here
        // together with the tournament itself.
        newIntent.putExtra("isTournament", false);
    }

    @Override
    protected Intent getMenuIntent() {
        // Assumes the launching intent carries a "courseData" extra, because its trimmed name is
        // read straight away.
        CourseData courseData = getIntent().getParcelableExtra("courseData");
        Intent intent = new Intent(this, GPSApplicationMenuActivity.class);
        intent.putExtra("courseName", courseData.getTrimmedName());
        intent.putExtra("fromTournament", false);
        intent.putExtra("isStatTrackingAvailable", isStatTrackingAvailable());
        return intent;
    }

    @Override
    protected void onPrematureEnd() {
        super.onPrematureEnd();
        // deleting a premature round in GPS
        if (round != null) {
            RoundInteractor.deleteRound(round.id);
        }
    }

    @Override
    protected void decideMenuAction(String action) {
        super.decideMenuAction(action);

        switch (action) {
            case "end_round":
                // The service's current totals are read once, at the moment the player chooses to
                // end the round.
                ScoreValues scoreValues = gpsApplicationService.getScoreValues();
                long durationMilis = gpsApplicationService.getDurationMilis();
                long pathLocationsId = gpsApplicationService.getPathLocationsId();
                PedometerData initialActivity = gpsApplicationService.getInitialActivity();
                PedometerDataNetwork pedometerDataNetwork = gpsApplicationService.getPedometerDataNetwork();

                // Buyers get the summary with duration and the recorded path id, and everyone else
                // gets the event summary with scores, starting activity and pedometer data only.
                if (isStatTrackingPurchased()) {
                    goToRoundSummary(scoreValues, durationMilis, initialActivity, pathLocationsId, pedometerDataNetwork);
                } else {
                    goToEventSummary(scoreValues, initialActivity, pedometerDataNetwork);
                }
                break;

        }
    }

    /*
     * Subclassing the super events to create their Subscribes to the bus
     */
    @Override @Subscribe public void onEvent(ScoreInputEndedEvent event) {super.onEvent(event);}
    @Override @Subscribe public void onEvent(GattDisconnectEvent event) {super.onEvent(event);}
    @Override @Subscribe public void onEvent(GattConnectEvent event) {super.onEvent(event);}
    @Override @Subscribe public void onEvent(RoundFinishedEvent event) {super.onEvent(event);}

}
