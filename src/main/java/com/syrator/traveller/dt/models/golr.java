/*
 * Gson model of a reported position with latitude, longitude, direction text and trip id. It can
 * be converted to a LatLng for the map.
 */
package com.syrator.traveller.dt.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class golr {
    @SerializedName("opLat")
    public double opLat;
    @SerializedName("opLng")
    public double opLng;
    @SerializedName("opdirection")
    public String opDirection;
    @SerializedName("tripId")
    public String tripId;




    public golr(double opLat, double opLng) {
        this.opLat = opLat;
        this.opLng = opLng;
    }



    public double getOpLat() {
        return opLat;
    }
    public double getOpLng() {
        return opLng;
    }

    public float getDirection() {
        // Null or empty direction gives 0. Otherwise the value is mirrored, so "90" gives 270 and
        // "0" gives 360. Non-numeric text throws NumberFormatException.
        if ( this.opDirection == null || this.opDirection.equals("")) return 0;
        return 360 - Float.parseFloat(this.opDirection);
    }

    public LatLng toLatLng() {
        return new LatLng(getOpLat(), getOpLng());
    }
}
