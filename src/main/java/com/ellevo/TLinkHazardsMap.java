/*
 * The T-Link watch protocol as the simulated watch (stubs/device) answers it, because the maker's
 * can't be had: these hazard codes are this project's own.
 */
package com.ellevo;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the course data's hazard names to the hazard types the watch shows. 0 marks an empty slot
 * in the hazards packet, so no type is 0.
 */
public class TLinkHazardsMap {
    private static final byte BUNKER = 1;
    private static final byte WATER = 2;
    private static final byte TREES = 3;
    private static final byte OUT_OF_BOUNDS = 4;

    private static final Map<String, Byte> TYPES = new HashMap<>();

    static {
        TYPES.put("bunker", BUNKER);
        TYPES.put("fairway_bunker", BUNKER);
        TYPES.put("greenside_bunker", BUNKER);
        TYPES.put("water", WATER);
        TYPES.put("lake", WATER);
        TYPES.put("creek", WATER);
        TYPES.put("trees", TREES);
        TYPES.put("out_of_bounds", OUT_OF_BOUNDS);
    }

    /**
     * Returns -1 for a name the watch has no type for.
     */
    public static byte getHazardType(String hazardName) {
        Byte type = TYPES.get(hazardName);
        return type != null ? type : -1;
    }
}
