/* Stand-in for the AMap 3D map SDK's UiSettings (com.amap.api.maps). */
package com.amap.api.maps;

/**
 * Which map controls are shown.
 */
public class UiSettings {

    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
