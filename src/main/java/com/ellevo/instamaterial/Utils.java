package com.ellevo.instamaterial;

import android.content.res.Resources;

/**
 * Small helpers of the photo feed screens.
 */
public class Utils {

    /**
     * Density-independent pixels to pixels on this device's screen, rounded. For example, 56 dp
     * is 168 px at density 3.0.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
