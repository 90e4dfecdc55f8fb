/* Stand-in for the AMap 3D map SDK's AMap (com.amap.api.maps): the map state without a renderer. */
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the map is given: markers, camera, my-location source, style and listeners.
 * Enabling my-location activates the location source with a listener that records the last fix;
 * disabling it deactivates the source. Touches on the {@link MapView} reach the touch listener,
 * and a tap on a marker (projected with Web Mercator from the camera) reaches the marker listener.
 */
public class AMap {

    /** Half the side, in pixels, of the square around a marker that counts as a tap on it. */
    private static final float MARKER_TAP_SLOP = 40f;

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // AMap's default camera: Beijing at zoom 10.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
        }
    };

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    /** The last fix handed to the my-location layer, null before the first. */
    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /**
     * A point move sets centre and zoom; a bounds move centres on the box and keeps the zoom.
     */
    public void moveCamera(CameraUpdate update) {
        // Keeps the zoom here; AMap picks a zoom that fits the bounds.
        if (update.bounds != null) {
            LatLng center = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
            cameraPosition = new CameraPosition(center, cameraPosition.zoom);
        } else {
            cameraPosition = new CameraPosition(update.target, update.zoom);
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // Gives every marker here; AMap returns only those on screen.
        return new ArrayList<>(markers);
    }

    /** Touch events of the MapView (width and height in pixels). */
    void onTouch(MotionEvent event, int width, int height) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && markerClickListener != null) {
            // The marker added last lies on top.
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                float[] p = toScreen(marker.getPosition(), width, height);
                if (Math.abs(p[0] - event.getX()) <= MARKER_TAP_SLOP && Math.abs(p[1] - event.getY()) <= MARKER_TAP_SLOP) {
                    markerClickListener.onMarkerClick(marker);
                    return;
                }
            }
        }
    }

    /** Web Mercator: the world is 256 * 2^zoom pixels wide, the camera target is the view centre. */
    private float[] toScreen(LatLng point, int width, int height) {
        double worldPx = 256 * Math.pow(2, cameraPosition.zoom);
        LatLng target = cameraPosition.target;
        double dx = (point.longitude - target.longitude) / 360 * worldPx;
        double dy = (mercatorY(target.latitude) - mercatorY(point.latitude)) * worldPx;
        return new float[]{(float) (width / 2.0 + dx), (float) (height / 2.0 + dy)};
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2)) / (2 * Math.PI);
    }

    /** Called when the MapView is destroyed: the location source is deactivated, markers dropped. */
    void destroy() {
        setMyLocationEnabled(false);
        markers.clear();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
