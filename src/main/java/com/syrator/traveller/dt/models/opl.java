/*
 * Gson payload holding just a tripId, which the no-argument constructor leaves at 0.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class opl {
    @SerializedName("tripId")
    public long tripId;

    public opl(){}

    public opl(long tripId) {
        this.tripId = tripId;
    }
}
