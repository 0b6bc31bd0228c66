/*
 * Checks that the course screen starts the tournament welcome for the course at the user's
 * position. The backend starts once for the class and each test logs in again. open() grants
 * location, registers the watch and GPS service binders with Jobs and builds the screen, storing
 * its controller in screen so closeScreen can tear it down. The test then reports a position and
 * waits for the next started activity.
 */
package com.ellevo.ui.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;

import com.ellevo.Jobs;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The course screen offers the tournament at the course the user stands on. */
@RunWith(RobolectricTestRunner.class)
public class NearestCourseActivityTournamentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); closeScreen uses it after each test.
     */
    private ActivityController<NearestCourseActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so every test shares one backend.
        Jobs.startBackend();
    }

    @Before
    public void logIn() throws Exception {
        Jobs.logIn();
    }

    @After
    public void closeScreen() {
        // Moves the screen through the rest of its lifecycle, so it does not outlive the test that
        // opened it.
        screen.pause().stop().destroy();
    }

    /** At Pebble Beach the tournament there is offered once the location is known. */
    @Test
    public void theTournamentHereIsOffered() throws Exception {
        NearestCourseActivity activity = open(new Intent(app, NearestCourseActivity.class));
        // The coordinates are latitude then longitude, at the course the test's doc names as
        // Pebble Beach.
        Jobs.fix(36.5686, -121.9496);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        Jobs.await("the welcome screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeTournamentActivity.class.getName(), next.getComponent().getClassName());
        // The tournament travels as a Parcelable extra under the key "tournament".
        assertEquals("Monterey Peninsula Open", ((Tournament) next.getParcelableExtra("tournament")).getName());
    }

    /**
     * Opens the course screen as a logged-in user who has granted location, with the watch and GPS
     * services bound as the system would bind them.
     */
    private NearestCourseActivity open(Intent intent) {
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        // Binders from freshly created services are registered with Jobs before the screen is
        // built, so they are in place when the screen binds.
        Jobs.serve(BleAdapterService.class, Robolectric.buildService(BleAdapterService.class).create().get().onBind(null));
        Jobs.serve(GPSService.class, Robolectric.buildService(GPSService.class).create().get().onBind(new Intent()));
        screen = Robolectric.buildActivity(NearestCourseActivity.class, intent).setup();
        // Runs the main-looper work that setup() posted before the activity is handed to the test.
        shadowMainLooper().idle();
        return screen.get();
    }
}
