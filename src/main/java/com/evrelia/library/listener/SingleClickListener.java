package com.evrelia.library.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores clicks coming within 500 ms of the last one it passed on.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY = 500;

    /**
     * Starts one delay back, so the first click always passes.
     */
    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public void onClick(View v) {
        // elapsedRealtime ignores wall-clock changes. Clicks at 1000 and 1400 ms: the second is
        // dropped, and one at 1500 passes.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
