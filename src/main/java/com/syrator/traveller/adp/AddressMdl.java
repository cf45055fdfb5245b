/*
 * Holds one address suggestion: a title and subtitle, a loc point and the gpacr result it came
 * from. Each constructor fills these from a different source. The field initialisers keep location
 * and result non-null even when a constructor does not set them.
 */
package com.syrator.traveller.adp;

import com.syrator.traveller.dt.models.ga;
import com.syrator.traveller.dt.models.gpacr;
import com.syrator.traveller.dt.models.loc;

public class AddressMdl {
    public String title;
    public String subtitle;
    public loc location = new loc();
    public gpacr result = new gpacr();

    /**
     * Sets only the point, so title and subtitle stay null.
     */
    public AddressMdl(ga location) {
        this.location.setLat(location.lat);
        this.location.setLng(location.lng);
    }

    public AddressMdl(gpacr address) {
        this.result = address;
        this.title = result.getNear();
        this.subtitle = result.getName();
        // The gpacr lon value goes into the loc longitude.
        this.location.setLat(address.lat);
        this.location.setLng(address.lon);
    }

    public AddressMdl(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public AddressMdl(String title, String subtitle, double latitude, double longitude) {
        this.title = title;
        this.subtitle = subtitle;
        this.location.setLat(latitude);
        this.location.setLng(longitude);
    }

    /**
     * A coordinate of exactly zero counts as missing: lat 0 with lng 10 gives false.
     */
    public boolean hasCoordinates() {
        return location != null && location.getLat() != 0 && location.getLng() != 0;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public loc getLocation() {
        return location;
    }

    public gpacr getResult() {
        return result;
    }

}
