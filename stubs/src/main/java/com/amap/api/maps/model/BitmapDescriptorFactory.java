/* Stand-in for the AMap 3D map SDK's BitmapDescriptorFactory (com.amap.api.maps.model). */
package com.amap.api.maps.model;

/**
 * Makes marker images from resources or as the default pin in a hue (degrees, 0 to 360).
 */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, 0f);
    }
}
