/*
 * Gson coordinate pair with the keys lat and lng. It can be built from raw numbers, an Android
 * Location, a LatLng or a loc.
 */
package com.syrator.traveller.dt.models;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class ga {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;

    public ga() { //متد سازنده بدون ورودی
    }

    public ga(double lat, double lng) {// متد سازندهی دارای ورودی
        this.lat = lat;
        this.lng = lng;
    }

    public ga(Location loc) {
        // A null location, or one whose latitude is exactly 0, leaves both fields at 0.0.
        // Longitude is not checked.
        if (loc == null) return;

        if (loc.getLatitude() == 0) return;

        this.lat = loc.getLatitude();
        this.lng = loc.getLongitude();
    }
    public ga(LatLng latLng) {

        // A null LatLng leaves both fields at 0.0, but unlike the Location constructor a zero
        // latitude is copied.
        if (latLng != null) {
            this.lat = latLng.latitude;
            this.lng = latLng.longitude;
        }
    }
    public ga(loc position) {
        // position must be non-null.
        lat = position.getLat();
        lng = position.getLng();
    }

}
