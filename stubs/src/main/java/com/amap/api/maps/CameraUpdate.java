/* Stand-in for the AMap 3D map SDK's CameraUpdate (com.amap.api.maps). */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.LatLng;

/**
 * A camera move: to a point at a zoom level, or to show a bounds box with padding (in pixels).
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
