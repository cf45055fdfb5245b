/*
 * Gson payload with a tripId kept as a string, which getTripIdAsLong parses into a number.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class tsr {
    @SerializedName("tripId")
    public String tripId;

    public tsr(){}

    public tsr(String tripId) {
        this.tripId = tripId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public long getTripIdAsLong() {
        // A null or empty tripId is read as "0" and yields 0; other non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        String tripId= (this.tripId==null||this.tripId.equals(""))?"0":this.tripId;
        return Long.parseLong(tripId);
    }
}
