/*
 * Gson payload holding a single string id under the key id.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class sh {

    @SerializedName("id")
    public String id;

    public sh(){}

    public sh(String id) {
        this.id = id;
    }

}
