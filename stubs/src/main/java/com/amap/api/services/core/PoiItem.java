/* Stand-in for the AMap search SDK's PoiItem (com.amap.api.services.core). */
package com.amap.api.services.core;

/**
 * One place: its city code, name (title), address (snippet) and point.
 */
public class PoiItem {

    private final String cityCode;
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;

    PoiItem(String cityCode, String title, String snippet, LatLonPoint latLonPoint) {
        this.cityCode = cityCode;
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
