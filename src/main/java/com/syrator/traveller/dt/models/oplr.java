/*
 * Gson model for a position under the keys opLat and opLng, with a direction kept as text under
 * opdirection.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class oplr {
    @SerializedName("opLat")
    public double lat;
    @SerializedName("opLng")
    public double lng;
    @SerializedName("opdirection")
    public String direction;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getDirectionDegrees() {
        // Expects a non-null direction; an empty string is read as 0.
        return Float.parseFloat(direction.equals("") ? "0":direction );
    }
}
