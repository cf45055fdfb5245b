/*
 * Vehicle position as received, with lat, lon, direction and id, together with the map Marker
 * drawn for it. addToMap places an icon at the position, rotated by getRotation, and stores the
 * returned marker so later code reaches it through getMarker. toLocation and toLatLng turn the
 * same coordinates into Android and Maps types.
 */
package com.syrator.traveller.dt.models;

import android.location.Location;

import com.syrator.traveller.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.annotations.SerializedName;

public class gtr {

        public Marker marker;//جهت ترسیم روی صفحه نقشه
        @SerializedName("lat")
        public double lat;
        @SerializedName("lon")
        public double lon;
        @SerializedName("direction")
        public double direction;

        /**
         * Serialized under the JSON key id and held as a double.
         */
        @SerializedName("id")
        public double vehicleId;




        //سازنده کلاس
        public gtr(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public gtr() { //جهت اولیه سازی

        }
        public gtr(Location loc) {
            this.lat = loc.getLatitude();
            this.lon = loc.getLongitude();
        }

        public LatLng toLatLng() { //ایجاد یک شی ازنوع کلاس
            return new LatLng(getLat(), getLon());
        }



        /**
         * map must be non-null. Each call adds a new marker and replaces the stored reference, so
         * an earlier marker stays on the map unless it is removed elsewhere.
         */
        public Marker addToMap(GoogleMap map) {

            Marker marker = map.addMarker(
                    new MarkerOptions()
                            .position(toLatLng())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_service))
            );

            // Centres the icon on the position, so rotation turns it in place rather than around
            // its bottom edge.
            marker.setAnchor(0.5f, 0.5f);
            marker.setRotation(getRotation());
            this.marker = marker;
            return marker;
        }


        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setMarker(Marker marker) {
            this.marker = marker;
        }

        public Location toLocation() { //ایجاد یک شی ازنوع کلاس
            // The coordinate text is used as the provider name, for example "1.5,2.5". No time,
            // accuracy or bearing is set.
            Location retLoc = new Location(getLat() + "," + getLon());
            retLoc.setLatitude(getLat());
            retLoc.setLongitude(getLon());
            return retLoc;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setDirection(double direction) {
            this.direction = direction;
        }

        //برای دسترسی به فیلد های داخلی کلاس
        public double getLon() {
            return lon;
        }

        /**
         * NaN gives 0. Otherwise the direction is mirrored for the marker, so 90 gives 270 and 0
         * gives 360.
         */
        public float getRotation() {
            if (Double.isNaN(this.direction)) return 0.0f;
            return (float) ( 360 - this.direction);
        }

        public Marker getMarker() {
            return marker;
        }
    }
