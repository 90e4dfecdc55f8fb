/* Stand-in for the AMap navigation SDK's AMapNaviListener (com.amap.api.navi), the two route callbacks the app uses. */
package com.amap.api.navi;

/**
 * Told on the main thread how route planning went.
 */
public interface AMapNaviListener {

    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorCode);
}
