package com.ellevo.api.vo.mysql;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HazardTest {

    @Test
    public void distanceToIsInMetres() {
        Hazard hazard = new Hazard();
        hazard.latitude = 51.0009;
        hazard.longitude = -1.0;
        Location player = new Location("test");
        player.setLatitude(51.0);
        player.setLongitude(-1.0);

        // 0.0009 degrees of latitude is about 100 m.
        assertEquals(100.1, hazard.getDistanceTo(player), 0.5);
    }
}
