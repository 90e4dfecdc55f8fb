/*
 * Returns the display width in pixels from the given context's resources.
 */
package com.evrelia.library.utils;

import android.content.Context;

/**
 * Screen size.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
