/* Stand-in for the AMap 3D map SDK's Marker (com.amap.api.maps.model). */
package com.amap.api.maps.model;

/**
 * A marker on the map; icon and position can change after it is added.
 */
public class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = new MarkerOptions()
                .icon(options.getIcon())
                .position(options.getPosition())
                .draggable(options.isDraggable());
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** The marker's current icon, position and draggability. */
    public MarkerOptions getOptions() {
        return options;
    }
}
