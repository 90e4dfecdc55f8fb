/* Stand-in for the AMap 3D map SDK's CoordinateConverter (com.amap.api.maps): GPS (WGS-84) to GCJ-02 through the project's GpsUtils. */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.evrelia.library.utils.GpsUtils;

/**
 * Converts a point from the source system set with {@link #from(CoordType)} to GCJ-02.
 */
public class CoordinateConverter {

    public enum CoordType {
        GPS
    }

    private CoordType type;
    private LatLng source;

    public CoordinateConverter(Context context) {
        // The conversion is pure arithmetic and needs nothing from the context.
    }

    public CoordinateConverter from(CoordType type) {
        this.type = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    /** The converted point; without a source system the point is returned as given. */
    public LatLng convert() {
        if (type != CoordType.GPS) {
            return source;
        }
        Double[] lonLat = GpsUtils.WGS84ToGCJ02(source.longitude, source.latitude);
        return new LatLng(lonLat[1], lonLat[0]);
    }
}
