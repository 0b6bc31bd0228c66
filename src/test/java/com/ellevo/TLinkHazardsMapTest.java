package com.ellevo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The hazards packet takes the watch's type for each course hazard name: -1 makes the service
 * skip that hazard, and 0 would read as an empty slot.
 */
public class TLinkHazardsMapTest {

    @Test
    public void courseHazardNamesMapToWatchTypesAndUnknownToMinusOne() {
        String[] names = {"bunker", "water", "trees", "fairway_bunker", "greenside_bunker", "lake", "creek", "out_of_bounds"};
        for (String name : names) {
            byte type = TLinkHazardsMap.getHazardType(name);
            assertNotEquals(name, -1, type);
            assertNotEquals(name, 0, type);
        }
        assertEquals(-1, TLinkHazardsMap.getHazardType("volcano"));
    }
}
