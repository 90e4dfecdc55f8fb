/* Stand-in for the AMap location SDK's AMapLocationListener (com.amap.api.location). */
package com.amap.api.location;

/**
 * Receives the fixes of an {@link AMapLocationClient}, on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
