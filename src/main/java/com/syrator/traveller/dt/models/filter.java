/*
 * Gson request model holding a fromIndex and a toIndex, set through the two-argument constructor
 * or left at 0.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class filter {

    @SerializedName("fromIndex")
    public int fromIndex;
    @SerializedName("toIndex")
    public int toIndex;

    public filter() {

    }

    public filter(int fromIndex, int toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }


}
