/* Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): a device fix plus the AMap extras the app reads. */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.PlaceList;

/**
 * A successful fix (error code 0) taken from the device's location as it is. The city code is
 * that of the nearest entry of the stand-ins' place list, "" when the list is empty.
 */
public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getCityCode() {
        return PlaceList.nearestCityCode(getLatitude(), getLongitude());
    }
}
