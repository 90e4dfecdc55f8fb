/* Stand-in for the AMap 3D map SDK's MapView (com.amap.api.maps): a plain FrameLayout holding an AMap, drawing no map. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * The map view: owns one {@link AMap}, hands it its touches, keeps its camera across saved
 * state and releases it on destroy.
 */
public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "amap_camera";

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Restores the camera saved by {@link #onSaveInstanceState(Bundle)}, if any. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(KEY_CAMERA) : null;
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
    }

    public AMap getMap() {
        return map;
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /** Nothing is drawn, so there is nothing to pause or resume. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event, getWidth(), getHeight());
        return true;
    }
}
