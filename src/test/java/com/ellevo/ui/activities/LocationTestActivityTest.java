/*
 * Checks LocationTestActivity against a GPSPathMapperService driven by hand. The service is
 * created and started, fed two fixes, and its binder is registered with ShadowApplication, so the
 * activity's bind to that component gets this same instance. The activity is then opened with the
 * "service" extra naming the mapper. Each step that posts work is followed by idling the main
 * looper, so the map callback, the path drawing and the broadcast all run before the asserts. A
 * local "gps-broadcast" intent then stands in for a live fix.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import com.ellevo.R;
import com.ellevo.services.GPSPathMapperService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The developer map of the live position and the path the path mapper recorded. */
@RunWith(RobolectricTestRunner.class)
public class LocationTestActivityTest {

    /** The recorded path is drawn in red, and a live fix puts a marker on a satellite map. */
    @Test
    public void mapShowsRecordedPathAndLiveFix() {
        Application app = RuntimeEnvironment.getApplication();
        // A developer starts the path mapper, which records fixes at least 25 m apart.
        GPSPathMapperService mapper = Robolectric.buildService(GPSPathMapperService.class,
                new Intent(app, GPSPathMapperService.class)).create().startCommand(0, 1).get();
        // These two fixes differ by 0.0014 degrees of latitude, roughly 0.0014 × 111 km ≈ 155 m,
        // well past the spacing, so both should be kept.
        mapper.onLocationChanged(fix(36.5686, -121.9496));
        mapper.onLocationChanged(fix(36.5700, -121.9496));
        // Without this mapping Robolectric would not connect the activity's bindService call to
        // the mapper created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GPSPathMapperService.class),
                mapper.onBind(null));

        LocationTestActivity activity = Robolectric.buildActivity(LocationTestActivity.class,
                new Intent(app, LocationTestActivity.class).putExtra("service", "GPSPathMapperService")).setup().get();
        shadowMainLooper().idle();
        // A one-slot array lets the lambda store the map, since a lambda may only capture
        // effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.location_test_map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // getMapAsync delivers the map through the looper, so map[0] stays null until this idle
        // runs.
        shadowMainLooper().idle();

        Polyline path = map[0].getPolylines().get(0);
        // Two points, one per fix fed to the mapper.
        assertEquals(2, path.getPoints().size());
        // In ARGB, 0xFFFF0000 is fully opaque red.
        assertEquals(0xFFFF0000, path.getColor());

        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // see the fix.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("gps-broadcast")
                .putExtra("latitude", 36.5690).putExtra("longitude", -121.9490));
        shadowMainLooper().idle();

        assertEquals(1, map[0].getMarkers().size());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
        assertTrue(map[0].isMyLocationEnabled());
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // An accuracy of 5 m marks each fix as precise.
        location.setAccuracy(5);
        return location;
    }
}
