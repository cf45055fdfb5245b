/*
 * Stand-in for Google Maps' GoogleMap (Play services and their map renderer are not served): it
 * draws nothing; it keeps the camera, the markers and the listeners in memory and calls the
 * listeners back. Camera moves take effect at once.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private final List<Polyline> polylines = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private int mapType = MAP_TYPE_NORMAL;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public interface OnMarkerClickListener {
        /** true when the listener handled the tap; false lets the map centre on the marker. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, for whoever shows or checks it. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** A tap on the marker: its listener first, then (unless it handled the tap) the camera centres on it. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
        }
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(polylines, options);
        polylines.add(line);
        return line;
    }

    /** The lines on the map, for whoever shows or checks it. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** The my-location layer follows the device's GPS fixes and hands each one to the listener. */
    public void setOnMyLocationChangeListener(final OnMyLocationChangeListener listener) {
        Context context = fragment.getContext();
        if (context == null || !myLocationEnabled) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onMyLocationChange(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException noFixes) {
            // without the permission or a GPS provider the layer gets no fixes
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** The plain map is drawn as soon as it exists, so the callback runs at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** The device's last fix (GPS, else network) while the my-location layer is on; else null. */
    public Location getMyLocation() {
        Context context = fragment.getContext();
        if (!myLocationEnabled || context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        camera = update.move.apply(this);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** The camera target sits at the centre of the map view less its padding. */
    public Projection getProjection() {
        return new Projection(camera, paddingLeft + (width() - paddingLeft - paddingRight) / 2,
                paddingTop + (height() - paddingTop - paddingBottom) / 2);
    }

    int width() {
        View view = fragment.getView();
        return view == null ? 0 : view.getWidth();
    }

    int height() {
        View view = fragment.getView();
        return view == null ? 0 : view.getHeight();
    }
}
