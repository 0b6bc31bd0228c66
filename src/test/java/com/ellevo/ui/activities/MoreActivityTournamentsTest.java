/*
 * Tests the tournaments row of MoreActivity against a backend started once for the class. Each
 * test logs in, opens the tab through openWithLocation, taps the row and only then sends a
 * location fix through Jobs.fix. A fix at the Monterey coordinates must start
 * WelcomeTournamentActivity with a named tournament and a round as extras. A fix at 46.0, 8.0,
 * about ten thousand kilometres away, must instead show the no-tournament toast. openWithLocation
 * grants both location permissions and hands Jobs.serve the binders of freshly created
 * BleAdapterService and GPSService instances before the activity is built.
 */
package com.ellevo.ui.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Looking for a tournament nearby from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTournamentsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    /** At Pebble Beach the tournament there is offered, with my round in it. */
    @Test
    public void tournamentsOffersTheTournamentHere() throws Exception {
        Jobs.logIn();
        MoreActivity activity = openWithLocation();
        activity.findViewById(R.id.more_tournaments).performClick();
        Jobs.fix(36.5686, -121.9496);
        // peek leaves the started intent queued, so getNextStartedActivity below still returns it.
        Jobs.await("the welcome screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeTournamentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Monterey Peninsula Open", ((Tournament) next.getParcelableExtra("tournament")).getName());
        // The cast only fixes the extra's type; the assert just needs a round to be attached.
        assertNotNull((Round) next.getParcelableExtra("round"));
    }

    /** Far from every tournament the user is told none was found (404). */
    @Test
    public void tournamentsFarAwayFindsNone() throws Exception {
        Jobs.logIn();
        MoreActivity activity = openWithLocation();
        activity.findViewById(R.id.more_tournaments).performClick();
        Jobs.fix(46.0, 8.0);
        // Any toast ends the wait; its text is checked after.
        Jobs.await("the toast", () -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.more_no_tournament_found), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the More tab with location granted and the watch and GPS services bound. */
    private static MoreActivity openWithLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the activity is built, so it starts with location already
        // allowed.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        // BleAdapterService is bound with a null intent, while GPSService gets an empty Intent.
        Jobs.serve(BleAdapterService.class, Robolectric.buildService(BleAdapterService.class).create().get().onBind(null));
        Jobs.serve(GPSService.class, Robolectric.buildService(GPSService.class).create().get().onBind(new Intent()));
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Work posted while the activity was set up runs here, before the test taps the row.
        shadowMainLooper().idle();
        return activity;
    }
}
