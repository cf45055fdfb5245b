/*
 * Holds a geographic point with accuracy, time in seconds and direction, written by Gson under the
 * keys lat, lng, accu, time and direction. Constructors build it from raw numbers or copy it from
 * an Android Location, a map LatLng, a ga or a gtr, and toLatLng turns it back into a LatLng.
 * Constructors that stamp the current time use currentTimeSeconds, and the four-argument one
 * scales millisecond input down to seconds. A null source leaves every field at zero, which
 * isValid then rejects.
 */
package com.syrator.traveller.dt.models;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class loc {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("accu")
    public float accuracy;
    @SerializedName("time")
    public long time;
    /**
     * Stamps the current time in seconds; accuracy and direction stay 0.
     */
    public loc(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.time = currentTimeSeconds();
    }

    /**
     * Set only by the gtr constructor; every other constructor leaves it 0.
     */
    @SerializedName("direction")
    public double direction;

    public loc() {
    }

    public loc(double lat, double lng, float accuracy) {
        this.lat = lat;
        this.lng = lng;
        this.accuracy = accuracy;
        this.time=currentTimeSeconds();
    }

    public loc(double lat, double lng, float accuracy, long time) {
        this.lat = lat;
        this.lng = lng;
        this.accuracy = accuracy;
        this.time = time;
        // a value with more than ten digits is taken as milliseconds
        if(this.time >9999999999L){
            // Example: 12345678901 becomes 12345678 by integer division, while a ten-digit value
            // is kept as given.
            this.time =this.time/1000;
        }
    }
    public loc(Location location) {
        // A null Location, or one whose latitude is exactly 0, leaves every field at zero, time
        // included.
        if (location!=null&&location.getLatitude()!=0) {
            this.lat = location.getLatitude();
            this.lng = location.getLongitude();
            this.accuracy = location.getAccuracy();
            this.time=currentTimeSeconds();
        }
    }

    /**
     * Copies only lat and lng, so accuracy, time and direction stay 0; a null argument gives the
     * all-zero point.
     */
    public loc(ga geoCoordinate) {
        if(geoCoordinate!=null){
            this.lat=geoCoordinate.lat;
            this.lng=geoCoordinate.lng;
        }
    }

    /**
     * Takes lat from getLat, lng from getLon and direction from getRotation; time and accuracy
     * stay 0.
     */
    public loc(gtr serviceVehicle) {
        if(serviceVehicle !=null){
            this.lat= serviceVehicle.getLat();
            this.lng= serviceVehicle.getLon();
            this.direction= serviceVehicle.getRotation();
        }
    }

    /**
     * Copies latitude and longitude only; time stays 0, and a null LatLng gives the all-zero
     * point.
     */
    public loc(LatLng latLng) {
        if(latLng!=null){
            this.lat= latLng.latitude;
            this.lng= latLng.longitude;
        }
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    // current time in seconds when the clock value has more than ten digits
    public long currentTimeSeconds(){
        // Example: a clock reading of 12345678901 gives 12345678.
        long time = System.currentTimeMillis();
        return time>9999999999L? time/1000:time;
    }

    public LatLng toLatLng(){
        return new LatLng(getLat(),getLng());
    }

    public boolean isValid() {
        // Both coordinates must be strictly above 1, so the all-zero point from a null source, or
        // any point at or below 1 on either axis, is invalid.
        return getLat()>1&&getLng()>1;
    }
}
