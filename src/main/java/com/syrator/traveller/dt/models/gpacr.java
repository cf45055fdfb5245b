/*
 * Gson model for a place result: an id, coordinates under the keys lat and lon, a type code, name
 * and near texts, and two ids under the keys google_id and google_place_id. The getters return the
 * raw fields, so any string may be null.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class gpacr {
    @SerializedName("id")
    public long id;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lon")
    public double lon;
    @SerializedName("type")
    public int type;
    @SerializedName("name")
    public String name;
    @SerializedName("near")
    public String near;
    @SerializedName("google_id")
    public String googleId;
    @SerializedName("google_place_id")
    public String googlePlaceId;

    public long getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNear() {
        return near;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getGooglePlaceId() {
        return googlePlaceId;
    }
}
