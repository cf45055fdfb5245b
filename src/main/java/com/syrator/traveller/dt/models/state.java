/*
 * Gson model with two int fields read from the JSON keys state and radius.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class state {
    @SerializedName("state") public int stateCode;
    @SerializedName("radius") public int radius;
}
