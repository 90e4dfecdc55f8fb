/* Stand-in for the AMap navigation SDK's AMapNavi (com.amap.api.navi): plans a straight-line route and keeps the navigating state. */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigator (one per process). A drive route runs in straight lines from the first start
 * point through the way points to the first end point; its length is the sum of the great-circle
 * distances. Navigation can start only on a planned route.
 */
public class AMapNavi {

    /** Navigation type: real GPS navigation. */
    public static final int GPS = 1;

    private static final double EARTH_RADIUS_M = 6371000;

    private static AMapNavi sInstance;

    private AMapNaviListener listener;
    private List<NaviLatLng> route;
    private int routeLength;
    private boolean navigating;

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi();
        }
        return sInstance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        this.listener = listener;
    }

    /**
     * Plans the route (the strategy does not change a straight line). False when from or to is
     * empty; otherwise the listener hears onCalculateRouteSuccess on the main thread.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        // Only a missing start or end fails, returning false; unlike the real navigator,
        // onCalculateRouteFailure is never called.
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += distance(points.get(i - 1), points.get(i));
        }
        route = points;
        routeLength = (int) Math.round(length);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    /** Length of the planned route in metres, 0 before one is planned. */
    public int getRouteLength() {
        return routeLength;
    }

    public boolean startNavi(int naviType) {
        if (route == null) {
            return false;
        }
        // Only the flag changes; unlike the real navigator, no guidance or location updates
        // follow.
        navigating = true;
        return true;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public void stopNavi() {
        navigating = false;
    }

    /** Stops, forgets the route and listener; the next getInstance makes a new navigator. */
    public void destroy() {
        stopNavi();
        route = null;
        routeLength = 0;
        listener = null;
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** Haversine distance in metres. */
    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }
}
