/* Stand-in for the AMap 3D map SDK's BitmapDescriptor (com.amap.api.maps.model). */
package com.amap.api.maps.model;

/**
 * A marker image: a drawable resource, or the default pin of a hue. Equal when they name the
 * same image.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitmapDescriptor)) {
            return false;
        }
        BitmapDescriptor other = (BitmapDescriptor) o;
        return resourceId == other.resourceId && Float.compare(hue, other.hue) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * resourceId + Float.floatToIntBits(hue);
    }

    @Override
    public String toString() {
        return resourceId != 0 ? "resource 0x" + Integer.toHexString(resourceId) : "default marker, hue " + hue;
    }
}
