/*
 * Stand-in for Google Maps' Projection (Play services are not served): a linear one, 256 pixels
 * for 360 degrees at zoom 0, doubling with each zoom level, with the camera target at the centre.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final LatLng target;
    private final double pixelsPerDegree;
    private final int centerX, centerY;

    Projection(CameraPosition camera, int centerX, int centerY) {
        this.target = camera.target;
        this.pixelsPerDegree = pixelsPerDegree(camera.zoom);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(centerX + (location.longitude - target.longitude) * pixelsPerDegree),
                (int) Math.round(centerY - (location.latitude - target.latitude) * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - centerY) / pixelsPerDegree,
                target.longitude + (point.x - centerX) / pixelsPerDegree);
    }
}
