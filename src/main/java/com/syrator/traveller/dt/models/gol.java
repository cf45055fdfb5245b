/*
 * Request body carrying a single trip id, set from a number or parsed from text.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class gol {
    @SerializedName("tripId")
    public long tripId;
    public gol() {
    }

    public gol(long tripId) {

        this.tripId = tripId;
    }

    public gol(String tripId) {
        try {
            // Long.parseLong rejects null, empty and decimal text such as "12.0", and catching
            // Exception covers all of these.
            this.tripId = Long.parseLong(tripId);
        } catch (Exception ignored) {
            // invalid input leaves tripId at its default
        }
    }


    public void setTripId(long tripId) {

        this.tripId = tripId;
    }
}
