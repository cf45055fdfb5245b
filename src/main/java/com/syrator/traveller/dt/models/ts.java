/*
 * Trip request holding a source, a first and an optional second destination, each with coordinates
 * and address text, plus a sweep flag, delay, description and discount code. It is filled through
 * chained with* methods that change this object and return it, taking either map Markers or raw
 * values, and toJson serializes the current state with Gson. Marker-based methods write fixed
 * placeholder text as the address, while the raw-value forms keep the caller's address. copy and
 * clone build a new instance field by field.
 */
package com.syrator.traveller.dt.models;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ts{
    @SerializedName("srcLat")public double srcLat = 0;
    @SerializedName("srcLon")public double srcLon = 0;
    /**
     * Address text used until a source is set; dest1Address has the same default, while
     * dest2Address starts empty.
     */
    @SerializedName("srcAddress")public String srcAddress = "نامعلوم";
    @SerializedName("dest1Lat")public double dest1Lat = 0;
    @SerializedName("dest1Lon")public double dest1Lon = 0;
    @SerializedName("dest1Address")public String dest1Address = "نامعلوم";
    @SerializedName("dest2Lat")public double dest2Lat = 0;
    @SerializedName("dest2Lon")public double dest2Lon = 0;
    @SerializedName("dest2Address")public String dest2Address = "";
    @SerializedName("isSweep")public boolean isSweep;
    @SerializedName("delay")public int delay;
    @SerializedName("dsc")public String dsc = "";
    /**
     * Written under the key diccountCode.
     */
    @SerializedName("diccountCode")public String discountCode = "";

    /**
     * Copies every field one by one; the string fields end up pointing at the same immutable
     * String objects.
     */
    public ts(ts other){
        this.srcLat=other.srcLat;
        this.srcLon = other.srcLon;
        this.srcAddress=other.srcAddress;
        this.dest1Lat=other.dest1Lat;
        this.dest1Lon = other.dest1Lon;
        this.dest1Address=other.dest1Address;
        this.dest2Lat=other.dest2Lat;
        this.dest2Lon = other.dest2Lon;
        this.dest2Address=other.dest2Address;
        this.isSweep=other.isSweep;
        this.delay=other.delay;
        this.dsc=other.dsc;
        this.discountCode=other.discountCode;
    }

    /**
     * source and dest1 must be non-null, since their positions are read directly. The second
     * destination is reset to 0, 0 with an empty address, and isSweep and delay keep false and 0.
     */
    public ts(Marker source, Marker dest1, String discountCode) {
        this.srcLat = source.getPosition().latitude;
        this.srcLon = source.getPosition().longitude;
        this.srcAddress = "در دست راه اندازی";
        this.dest1Lat = dest1.getPosition().latitude;
        this.dest1Lon = dest1.getPosition().longitude;
        this.dest1Address = "در دست راه اندازی";
        this.dest2Lat = 0;
        this.dest2Lon = 0;
        this.dest2Address = "";
        this.discountCode=discountCode;
        this.dsc="";
    }

    public ts() {
    }

    public double getSrcLat() {
        return srcLat;
    }

    /**
     * Overwrites only the source coordinates and address and returns this, so calls chain, for
     * example new ts().withSourceMarker(a).withDest1Marker(b).withDsc(d).
     */
    public ts withSourceMarker(Marker source) {
        this.srcLat = source.getPosition().latitude;
        this.srcLon = source.getPosition().longitude;
        this.srcAddress = "در دست راه اندازی";
        return this;
    }

    public ts withDsc(String dsc) {
        this.dsc=dsc;
        return this;
    }

    public ts withSweep(boolean sweep) {
        this.isSweep=sweep;
        return this;
    }

    public void setSrcLat(double srcLat) {
        this.srcLat = srcLat;
    }

    public double getSrcLon() {
        return srcLon;
    }

    /**
     * Unlike withSourceMarker, this keeps the given address text.
     */
    public ts withSource(double srcLat, double srcLon, String srcAddress) {
        this.srcLat = srcLat;
        this.srcLon = srcLon;
        this.srcAddress = srcAddress;
        return this;
    }

    public ts withDelay(int delay) {
        this.delay=delay;
        return this;
    }

    public ts withDest1Marker(Marker destination) {
        this.dest1Lat = destination.getPosition().latitude;
        this.dest1Lon = destination.getPosition().longitude;
        this.dest1Address = "در دست راه اندازی";
        return this;
    }

    public ts withDiscountCode(String discountCode) {
        this.discountCode=discountCode;
        return this;
    }

    public void setSweep(boolean sweep) {
        isSweep = sweep;
    }

    public void setSrcLon(double srcLon) {
        this.srcLon = srcLon;
    }

    public ts withDest1(double dest1Lat, double dest1Lon, String dest1Address) {
        this.dest1Lat = dest1Lat;
        this.dest1Lon = dest1Lon;
        this.dest1Address = dest1Address;
        return this;
    }

    public String getSrcAddress() {
        return srcAddress;
    }

    public ts withDest2Marker(Marker dest2) {
        // A null marker leaves the second destination as it was, either an earlier value or 0, 0
        // with an empty address; withSourceMarker and withDest1Marker have no such check.
        if(dest2!=null) {
            this.dest2Lat = dest2.getPosition().latitude;
            this.dest2Lon = dest2.getPosition().longitude;
            this.dest2Address = "در دست راه اندازی";
        }

        return this;
    }

    public void setSrcAddress(String srcAddress) {
        this.srcAddress = srcAddress;
    }

    public void setDest1Lat(double dest1Lat) {
        this.dest1Lat = dest1Lat;
    }

    public ts withDest2(double dest2Lat, double dest2Lon, String dest2Address) {
        this.dest2Lat = dest2Lat;
        this.dest2Lon = dest2Lon;
        this.dest2Address = dest2Address;
        return this;
    }

    public double getDest1Lat() {
        return dest1Lat;
    }

    public void setDest1Address(String dest1Address) {
        this.dest1Address = dest1Address;
    }

    public void setDest1Lon(double dest1Lon) {
        this.dest1Lon = dest1Lon;
    }

    public double getDest1Lon() {
        return dest1Lon;
    }

    public void setDest2Address(String dest2Address) {
        this.dest2Address = dest2Address;
    }

    public void setDest2Lat(double dest2Lat) {
        this.dest2Lat = dest2Lat;
    }

    public String getDest1Address() {
        return dest1Address;
    }

    public void setDest2Lon(double dest2Lon) {
        this.dest2Lon = dest2Lon;
    }

    public double getDest2Lat() {
        return dest2Lat;
    }

    public double getDest2Lon() {
        return dest2Lon;
    }

    public String getDest2Address() {
        return dest2Address;
    }

    public boolean isSweep() {
        return isSweep;
    }

    public int getDelay() {
        return delay;
    }

    public String getDsc() {
        return dsc;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public ts copy() {
        // Builds a fresh ts through the copy constructor, so later with* calls on the copy leave
        // the original unchanged.
        return new ts(this);
    }

    public String toJson() {
        // Creates a new Gson on each call and writes every field under its SerializedName key,
        // showing whatever the chained calls last set.
        return new Gson().toJson(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
        // Delegates to copy instead of Object.clone, so the declared CloneNotSupportedException is
        // not thrown from here.
        return copy();
    }
}
