/*
 * Gson model of a favourite location. It can be built empty, from an id alone, or from a map
 * position and an address.
 */
package com.syrator.traveller.dt.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class favLoc {

    public favLoc() {
    }

    /**
     * Only id is set; coordinates stay 0.0 and the strings null.
     */
    public favLoc(long id) {
        this.id = id;
    }

    @SerializedName("id")
    public long id;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("title")
    public String title;
    @SerializedName("address")
    public String address;

    public favLoc(LatLng loc, String address) {
        // If either coordinate is exactly 0, the address is dropped as well as the position.
        if (loc != null && loc.latitude != 0 && loc.longitude != 0) { // فقط اگر مختصات داده شده و غیر صفر باشد داده را در فیلد ها ذخیره می کند
            this.lat = loc.latitude;
            this.lng = loc.longitude;
            this.address = address;
        }
    }

    public long getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

}
