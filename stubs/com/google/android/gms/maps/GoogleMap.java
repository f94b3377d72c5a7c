// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.GoogleMap), a map renderer
// that is not rebuilt here: it keeps the camera, markers and circles it is given, has its MapView
// draw them on a plain background (Web Mercator projection), and passes taps on to the listeners.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    /** Told of taps on the map. */
    public interface OnMapClickListener {

        /** The map was tapped at the given point (not on a marker). */
        void onMapClick(LatLng point);
    }

    /** Told of taps on a marker (the app takes no marker parameter). */
    public interface OnMarkerClickListener {

        /** A marker was tapped; false lets the map's default handling (centring on it) run too. */
        boolean onMarkerClick();
    }

    /** Told of presses of the my-location button. */
    public interface OnMyLocationButtonClickListener {

        /** The my-location button was pressed; false lets the map centre on the location too. */
        boolean onMyLocationButtonClick();
    }

    private static final double TILE_SIZE = 256.0;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<CircleOptions> circles = new ArrayList<CircleOptions>();
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng cameraTarget = new LatLng(0.0, 0.0);
    private float cameraZoom = 2.0F;
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationButtonClickListener myLocationButtonListener;

    GoogleMap(final MapView view) {
        this.view = view;
    }

    /** Removes every marker and circle. */
    public void clear() {
        circles.clear();
        markers.clear();
        view.invalidate();
    }

    public void addCircle(final CircleOptions options) {
        circles.add(options);
        view.invalidate();
    }

    public Marker addMarker(final MarkerOptions options) {
        final Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(final CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        view.invalidate();
    }

    /** The stand-in moves at once. */
    public void animateCamera(final CameraUpdate update) {
        moveCamera(update);
    }

    /** Shows the my-location layer and its button. */
    public void setMyLocationEnabled(final boolean enabled) {
        myLocationEnabled = enabled;
        view.showMyLocationButton(enabled);
    }

    /**
     * The device's last known location (GPS, else network) as the host's location service gives
     * it; null while the my-location layer is off or no fix exists.
     */
    public Location getMyLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        final LocationManager manager =
                (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            final Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return (gps != null) ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(final OnMyLocationButtonClickListener listener) {
        myLocationButtonListener = listener;
    }

    /* What the renderer keeps, for its view and for whoever checks the screen. */

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    public List<CircleOptions> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /* Taps, from the view. */

    /** A tap at view pixel (x, y): on a marker it goes to the marker listener, else to the map's. */
    void tap(final float x, final float y, final float touchRadius) {
        for (int n = markers.size() - 1; n >= 0; n--) {
            final Marker marker = markers.get(n);
            if (marker.getPosition() == null) {
                continue;
            }
            final float[] p = toScreen(marker.getPosition());
            if (Math.hypot(p[0] - x, p[1] - y) <= touchRadius) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick()) {
                    // Only centres; the library also opens the marker's info window.
                    moveCamera(new CameraUpdate(marker.getPosition(), cameraZoom));
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void myLocationButtonClicked() {
        if (myLocationButtonListener == null || !myLocationButtonListener.onMyLocationButtonClick()) {
            final Location location = getMyLocation();
            if (location != null) {
                moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), cameraZoom));
            }
        }
    }

    /* Web Mercator projection around the camera target, in view pixels. */

    private double worldSize() {
        return TILE_SIZE * view.getResources().getDisplayMetrics().density * Math.pow(2.0, cameraZoom);
    }

    private static double[] world(final LatLng point) {
        final double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, point.latitude))));
        return new double[] { (point.longitude + 180.0) / 360.0,
                0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI) };
    }

    float[] toScreen(final LatLng point) {
        final double size = worldSize();
        final double[] p = world(point);
        final double[] c = world(cameraTarget);
        return new float[] { (float) ((p[0] - c[0]) * size + view.getWidth() / 2.0),
                (float) ((p[1] - c[1]) * size + view.getHeight() / 2.0) };
    }

    LatLng fromScreen(final float x, final float y) {
        final double size = worldSize();
        final double[] c = world(cameraTarget);
        final double wx = c[0] + (x - view.getWidth() / 2.0) / size;
        final double wy = c[1] + (y - view.getHeight() / 2.0) / size;
        final double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * wy))));
        return new LatLng(lat, wx * 360.0 - 180.0);
    }

    /** Metres to view pixels at the given latitude. */
    float metresToPixels(final double metres, final double latitude) {
        return (float) (metres * worldSize() / (40075016.686 * Math.cos(Math.toRadians(latitude))));
    }
}
