package com.evrelia.library.base;

import android.content.Context;

/**
 * List divider drawn with the theme's android:listDivider; orientation 1 is vertical, 0 horizontal.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        // Orientations other than 0 or 1 make the support class throw IllegalArgumentException.
        super(context, orientation);
    }
}
