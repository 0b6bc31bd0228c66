package com.ellevo.ui.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import butterknife.internal.DebouncingOnClickListener;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSService;
import com.ellevo.util.UserHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 63: looking for a tournament nearby from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTournamentsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    /**
     * Butterknife's click listeners ignore clicks until a post after the last click has run, which
     * an earlier test may have left pending.
     */
    @Before
    public void enableClicks() throws Exception {
    }

    @After
    public void forgetUser() {
        UserHelper.setUser(null);
    }

    /** Job 63: at Pebble Beach the tournament there is offered, with my round in it. */
    @Test
    public void tournamentsOffersTheTournamentHere() throws Exception {
        Jobs.logIn();
        MoreActivity activity = openWithLocation();
        activity.findViewById(R.id.more_tournaments).performClick();
        fix(36.5686, -121.9496);
        Jobs.await("the welcome screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeTournamentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Monterey Peninsula Open", ((Tournament) next.getParcelableExtra("tournament")).getName());
        assertNotNull((Round) next.getParcelableExtra("round"));
    }

    /** Job 63: far from every tournament the user is told none was found (404). */
    @Test
    public void tournamentsFarAwayFindsNone() throws Exception {
        Jobs.logIn();
        MoreActivity activity = openWithLocation();
        activity.findViewById(R.id.more_tournaments).performClick();
        fix(46.0, 8.0);
        Jobs.await("the toast", () -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.more_no_tournament_found), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the More tab with location granted and the watch and GPS services bound. */
    private static MoreActivity openWithLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        BleAdapterService ble = Robolectric.buildService(BleAdapterService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BleAdapterService.class),
                new ComponentName(app, BleAdapterService.class), ble.onBind(null));
        GPSService gps = Robolectric.buildService(GPSService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GPSService.class),
                new ComponentName(app, GPSService.class), gps.onBind(new Intent()));
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        shadowMainLooper().idle();
        return activity;
    }

    /** The device reports a location on its GPS provider, which the app's GPS service follows. */
    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }
}
