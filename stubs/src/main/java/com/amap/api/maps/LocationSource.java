/* Stand-in for the AMap 3D map SDK's LocationSource (com.amap.api.maps). */
package com.amap.api.maps;

import android.location.Location;

/**
 * Supplies the my-location layer: the map activates it when my-location is enabled and hands it a
 * listener for the fixes, and deactivates it when my-location is disabled or the map is destroyed.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
