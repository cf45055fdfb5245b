/* Stand-in for Google Maps' CameraUpdateFactory (Play services are not served). */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21;

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> CameraPosition.fromLatLngZoom(latLng, zoom));
    }

    /** Moves the camera by pixels; positive y moves it down (south). */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate(map -> {
            Projection projection = map.getProjection();
            Point center = projection.toScreenLocation(map.getCameraPosition().target);
            LatLng target = projection.fromScreenLocation(new Point(Math.round(center.x + xPixel), Math.round(center.y + yPixel)));
            return CameraPosition.fromLatLngZoom(target, map.getCameraPosition().zoom);
        });
    }

    /** Fits the bounds into the map view, less the padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> fit(bounds, map.width(), map.height(), padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> fit(bounds, width, height, padding));
    }

    /** The centre of the bounds at the greatest zoom that shows all of them. */
    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        if (width - 2 * padding <= 0 || height - 2 * padding <= 0) {
            throw new IllegalStateException("Map size can't be 0 (less the padding)");
        }
        double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude + 360) % 360;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double pixelsPerDegree = Math.min((width - 2 * padding) / lngSpan, (height - 2 * padding) / latSpan);
        double zoom = Math.log(pixelsPerDegree / Projection.pixelsPerDegree(0)) / Math.log(2);
        return CameraPosition.fromLatLngZoom(bounds.getCenter(), (float) Math.min(MAX_ZOOM, zoom));
    }
}
