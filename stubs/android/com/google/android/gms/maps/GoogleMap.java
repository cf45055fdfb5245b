/*
 * Stand-in for Google Maps' GoogleMap (Play services and their map renderer are not served): it
 * draws nothing and keeps the map's markers in memory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, for whoever shows or checks it. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }
}
