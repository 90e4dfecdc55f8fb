/* Stand-in for the AMap navigation SDK's AMapNaviView (com.amap.api.navi): a plain FrameLayout that draws nothing. */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The navigation screen's view. It draws nothing; like the real one it keeps the screen on while
 * it is resumed.
 */
public class AMapNaviView extends FrameLayout {

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        setWillNotDraw(true);
    }

    public void onResume() {
        setKeepScreenOn(true);
    }

    public void onPause() {
        setKeepScreenOn(false);
    }

    public void onDestroy() {
        setKeepScreenOn(false);
    }
}
