package com.evrelia.library.utils;

import android.content.res.Resources;

/**
 * Unit conversion with the system display metrics (no Context needed).
 */
public class UnitUtils {

    private UnitUtils() {
    }

    public static int dp2px(int dp) {
        // The 0.5 rounds to nearest for non-negative results: 3 dp at density 1.5 gives 4.5,
        // stored as 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
