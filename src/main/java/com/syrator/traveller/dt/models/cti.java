/*
 * Trip request body serialized by Gson: a source, a first destination and an optional second
 * destination as coordinates, plus delay, sweep flag, discount code, and trip, invoice and record
 * ids. An instance starts from the empty constructor or one of the Marker constructors and is then
 * adjusted through the with* methods, which each return this, or through the plain setters.
 * Coordinates never set stay at 0.0, so a trip without a second destination is sent with dest2 at
 * 0,0.
 */
package com.syrator.traveller.dt.models;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.annotations.SerializedName;

public class cti{
    @SerializedName("tripId")
    public long tripId;
    @SerializedName("invoiceId")
    public long invoiceId;
    /**
     * Serialized under the JSON key id, not recordId.
     */
    @SerializedName("id")
    public long recordId;
    @SerializedName("srcAddress")
    public String srcAddress;
    @SerializedName("dest1Address")
    public String dest1Address;
    @SerializedName("dest2Address")
    public String dest2Address;
    @SerializedName("srcLat")
    public double srcLat;
    @SerializedName("srcLon")
    public double srcLon;
    @SerializedName("dest1Lat")
    public double dest1Lat;
    @SerializedName("dest1Lon")
    public double dest1Lon;
    @SerializedName("dest2Lat")
    public double dest2Lat;
    @SerializedName("dest2Lon")
    public double dest2Lon;
    @SerializedName("isSweep")
    public boolean isSweep;
    @SerializedName("delay")
    public int delay;
    /**
     * Gson uses the annotation, so the JSON key stays "diccountCode" whatever the field is called.
     */
    @SerializedName("diccountCode")
    public String discountCode;
    @SerializedName("applyEditAutomatically")
    public boolean applyEditAutomatically;


    public cti() {
    }

    //متد سازنده برای ایجاد مدل دیتا و مقدار دهی به فیلد ها
    public cti(Marker src, Marker dest1, Marker dest2) {

        // src and dest1 are dereferenced without checks, so both must be non-null.
        this.srcLat = src.getPosition().latitude;
        this.srcLon = src.getPosition().longitude;
        this.dest1Lat = dest1.getPosition().latitude;
        this.dest1Lon = dest1.getPosition().longitude;

        // A null dest2 is allowed and leaves dest2Lat and dest2Lon at 0.0.
        if (dest2 != null) {
            this.dest2Lat = dest2.getPosition().latitude;
            this.dest2Lon = dest2.getPosition().longitude;
        }

    }

    /**
     * Same coordinates as the two-marker constructor plus a discount code. dest2 stays at 0.0.
     */
    public cti(Marker src, Marker dest1, String discountCode) {

        this.srcLat = src.getPosition().latitude;
        this.srcLon = src.getPosition().longitude;
        this.dest1Lat = dest1.getPosition().latitude;
        this.dest1Lon = dest1.getPosition().longitude;
        this.discountCode = discountCode;
    }

    public cti(Marker src, Marker dest1) {
        this.srcLat = src.getPosition().latitude;
        this.srcLon = src.getPosition().longitude;
        this.dest1Lat = dest1.getPosition().latitude;
        this.dest1Lon = dest1.getPosition().longitude;
    }

    public double getSrcLat() {
        return srcLat;
    }

    // متد برای ست کردن مختصات مبدا روی فیلد ها
    public cti withSrc(double srcLat, double srcLon) {
        this.srcLat = srcLat;
        this.srcLon = srcLon;
        return this;
    }

    /**
     * Mutates and returns this so calls chain, for example new cti(src,
     * dest).withDelay(5).withSweep(true).
     */
    public cti withDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public cti withDiscountCode(String discountCode) {
        this.discountCode = discountCode;
        return this;
    }

    public cti withSweep(boolean sweep) {
        this.isSweep = sweep;
        return this;
    }

    public void setSrcLat(double srcLat) {
        this.srcLat = srcLat;
    }

    public double getSrcLon() {
        return srcLon;
    }

    /**
     * Same effect as withSweep, without returning this.
     */
    public void setSweep(boolean sweep) {
        this.isSweep = sweep;
    }

    public void setSrcLon(double srcLon) {
        this.srcLon = srcLon;
    }

    public cti withDest1(double dest1Lat, double dest1Lon) {
        this.dest1Lat = dest1Lat;
        this.dest1Lon = dest1Lon;
        return this;
    }

    public double getDest1Lat() {
        return dest1Lat;
    }

    public void setDest1Lat(double dest1Lat) {
        this.dest1Lat = dest1Lat;
    }

    /**
     * Besides the three-marker constructor and the dest2 setters, the only way to fill the second
     * destination.
     */
    public cti withDest2(double dest2Lat, double dest2Lon) {
        this.dest2Lat = dest2Lat;
        this.dest2Lon = dest2Lon;
        return this;
    }

    public double getDest1Lon() {
        return dest1Lon;
    }

    public void setDest1Lon(double dest1Lon) {
        this.dest1Lon = dest1Lon;
    }

    public double getDest2Lat() {
        return dest2Lat;
    }

    public void setDest2Lat(double dest2Lat) {
        this.dest2Lat = dest2Lat;
    }

    public double getDest2Lon() {
        return dest2Lon;
    }

    public void setDest2Lon(double dest2Lon) {
        this.dest2Lon = dest2Lon;
    }

    public boolean isSweep(){
        return isSweep;
    }
    public int getDelay(){
        return delay;
    }
    public String getDiscountCode(){ return discountCode; }

}
