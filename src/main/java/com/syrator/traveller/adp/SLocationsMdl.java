package com.syrator.traveller.adp;

import android.location.Location;

import com.syrator.traveller.dt.models.favLoc;

/**
 * One saved-places row, also the event that hands the picked place on: location is the place's
 * position, read with getLatitude and getLongitude.
 */
public class SLocationsMdl {
    public long id;
    public String name;
    public String address;
    public String imageUrl;
    public Location location = new Location("favLoc");

    public SLocationsMdl(long id, String name, String address, String imageUrl, favLoc place) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.imageUrl = imageUrl;
        location.setLatitude(place.getLat());
        location.setLongitude(place.getLng());
    }
}
