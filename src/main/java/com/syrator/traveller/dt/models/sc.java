/*
 * Gson payload holding a tripId, set by the constructor or setTripId and 0 by default.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class sc {

    @SerializedName("tripId")
    public long tripId;

    public sc(){}

    public sc(long tripId) {
        this.tripId = tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }
}
