/*
 * Full-screen driving navigation: the caller passes two points in an Intent, the activity asks
 * AMapNavi for a route between them and starts GPS guidance when the route is ready, closing with
 * a toast if planning fails.
 */
package com.evrelia.intercity.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.evrelia.intercity.driver.R;
import com.evrelia.library.utils.ToastUtils;

import java.util.Collections;

/**
 * 导航: plans a driving route from start to end and starts GPS turn-by-turn navigation on it.
 */
public class AmapNaviActivity extends Activity {
    private AMapNaviView naviView;
    private AMapNavi aMapNavi;

    public static void actionStart(Context ctx, NaviLatLng start, NaviLatLng end) {
        Intent intent = new Intent(ctx, AmapNaviActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap_navi);
        naviView = (AMapNaviView) findViewById(R.id.naviView);
        // The map view needs each lifecycle call forwarded: onCreate here, then onResume, onPause
        // and onDestroy below.
        naviView.onCreate(savedInstanceState);

        NaviLatLng start = getIntent().getParcelableExtra("start");
        NaviLatLng end = getIntent().getParcelableExtra("end");
        aMapNavi = AMapNavi.getInstance(this);
        // The listener is set before calculateDriveRoute, so the success or failure callback for
        // this route reaches it.
        aMapNavi.setAMapNaviListener(new AMapNaviListener() {
            @Override
            public void onCalculateRouteSuccess() {
                aMapNavi.startNavi(AMapNavi.GPS);
            }

            @Override
            public void onCalculateRouteFailure(int errorInfo) {
                ToastUtils.showShort(AmapNaviActivity.this, "路线规划失败");
                finish();
            }
        });
        // One start and one end point with no waypoints; the result arrives later through the
        // listener set above.
        aMapNavi.calculateDriveRoute(Collections.singletonList(start), Collections.singletonList(end), null, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        // Guidance is stopped before the navigation instance is destroyed.
        aMapNavi.stopNavi();
        aMapNavi.destroy();
    }
}
