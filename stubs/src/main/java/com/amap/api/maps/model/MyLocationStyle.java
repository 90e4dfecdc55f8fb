/* Stand-in for the AMap 3D map SDK's MyLocationStyle (com.amap.api.maps.model). */
package com.amap.api.maps.model;

/**
 * How the my-location layer draws the user's position: its icon and accuracy circle colours.
 */
public class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;
    private int radiusFillColor;
    private int strokeColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }
}
