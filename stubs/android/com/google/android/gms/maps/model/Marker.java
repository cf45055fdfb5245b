/* Stand-in for Google Maps' Marker (Play services are not served): a marker kept in memory by its GoogleMap. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final transient List<Marker> owner;
    private LatLng position;
    private transient BitmapDescriptor icon;
    private float rotation;
    private float anchorU = 0.5f, anchorV = 1f;
    private final String title;
    private final String snippet;
    private boolean visible = true;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only stored: a hidden marker stays in getMarkers, while Google Maps stops drawing it.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void remove() {
        owner.remove(this);
    }
}
