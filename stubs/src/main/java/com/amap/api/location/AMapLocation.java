/* Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): a device fix plus the AMap extras the app reads. */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.PlaceList;
import com.evrelia.library.utils.GpsUtils;

/**
 * A successful fix (error code 0) taken from the device's location, converted from WGS-84 to
 * GCJ-02 as AMap answers. The city code is that of the nearest entry of the stand-ins' place
 * list, "" when the list is empty.
 */
public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
        Double[] gcj = GpsUtils.WGS84ToGCJ02(location.getLongitude(), location.getLatitude());
        setLongitude(gcj[0]);
        setLatitude(gcj[1]);
    }

    public int getErrorCode() {
        // Always 0 here; AMap gives nonzero codes on failure.
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getCityCode() {
        return PlaceList.nearestCityCode(getLatitude(), getLongitude());
    }
}
