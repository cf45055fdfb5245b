/* Stand-in for Google Maps' BitmapDescriptorFactory (Play services are not served). */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    /** As in the real class, a missing bitmap is refused. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return new BitmapDescriptor(0, image);
    }

    /** The map's own red pin. */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0, null);
    }
}
