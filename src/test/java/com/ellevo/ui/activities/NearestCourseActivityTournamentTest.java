package com.ellevo.ui.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.ellevo.ElleVoApplication;
import com.ellevo.Jobs;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSService;
import com.ellevo.util.BusProvider;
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
import org.robolectric.android.controller.ActivityController;

/** Job 62: the course screen offers the tournament at the course the user stands on. */
@RunWith(RobolectricTestRunner.class)
public class NearestCourseActivityTournamentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<NearestCourseActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    /**
     * The application keeps the last course found in a process-wide loader, which earlier tests of
     * the run may have filled; a new one makes the screen look the course up again.
     */
    @Before
    public void logInWithANewCourseLoader() throws Exception {
        UserHelper.setUser(null);
        Jobs.logIn();
        Field field = ElleVoApplication.class.getDeclaredField("nearestCourseLoader");
        field.setAccessible(true);
        Object loader = field.get(null);
        if (loader != null) {
            BusProvider.unregister(loader);
            field.set(null, null);
        }
    }

    @After
    public void closeAndForgetUser() {
        screen.pause().stop().destroy();
        UserHelper.setUser(null);
    }

    /** Job 62: at Pebble Beach the tournament there is offered once the location is known. */
    @Test
    public void theTournamentHereIsOffered() throws Exception {
        NearestCourseActivity activity = open(new Intent(app, NearestCourseActivity.class));
        fix(36.5686, -121.9496);
        Jobs.await("the welcome screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeTournamentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Monterey Peninsula Open", ((Tournament) next.getParcelableExtra("tournament")).getName());
    }

    /**
     * Opens the course screen as a logged-in user who has granted location, with the watch and GPS
     * services bound as the system would bind them.
     */
    private NearestCourseActivity open(Intent intent) {
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        BleAdapterService ble = Robolectric.buildService(BleAdapterService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BleAdapterService.class),
                new ComponentName(app, BleAdapterService.class), ble.onBind(null));
        GPSService gps = Robolectric.buildService(GPSService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GPSService.class),
                new ComponentName(app, GPSService.class), gps.onBind(new Intent()));
        screen = Robolectric.buildActivity(NearestCourseActivity.class, intent).setup();
        shadowMainLooper().idle();
        return screen.get();
    }

    /** The device reports a location on its GPS provider, which the app's GPS service follows. */
    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }
}
