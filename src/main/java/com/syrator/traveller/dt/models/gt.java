/*
 * Mutable coordinate pair serialized with the keys lat and lon. It can be built from numbers, a
 * Location or a LatLng, and converted back to LatLng.
 */
package com.syrator.traveller.dt.models;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class gt {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lon")
        public double lon;

    public gt() {//سازنده بدون ورودی
    }

    public gt(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }
        /**
         * Unlike ga, neither object-taking constructor checks for null, so location and loc must
         * be non-null.
         */
        public gt(Location location) {
            this.lat = location.getLatitude();
            this.lon = location.getLongitude();
        }
        public gt(LatLng loc) {
            this.lat = loc.latitude;
            this.lon = loc.longitude;
        }

        /**
         * Builds a new LatLng on each call. LatLng clamps latitude to -90..90 and wraps longitude
         * into -180..180, so out-of-range fields come back changed.
         */
        public LatLng toLatLng() {
            return new LatLng(getLat(), getLon());
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    //متدهای دسترسی به داده های کلاس
        public double getLat() {
            return lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLon() {
            return lon;
        }
}
