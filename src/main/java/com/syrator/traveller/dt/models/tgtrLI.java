/*
 * Gson model for one trip list entry with id, code, source and first destination addresses,
 * operator image and date, each read through a plain getter. Only getOpImageUrl changes its field,
 * handing opImg with the fallback "http" to strExten.defaultIfEmpty, as tgtr does.
 */
package com.syrator.traveller.dt.models;

import com.syrator.traveller.tBox.exten.strExten;
import com.google.gson.annotations.SerializedName;

public class tgtrLI {
    @SerializedName("trId")
    public long trId;
    @SerializedName("trCode")
    public String trCode;
    @SerializedName("srcAddress")
    public String srcAddress;
    @SerializedName("dest1Address")
    public String dest1Address;
    @SerializedName("opImg")
    public String opImg;
    @SerializedName("trDate")
    public String trDate;

    public long getTrId() {
        return trId;
    }

    public String getTrCode() {
        return trCode;
    }

    public String getSrcAddress() {
        return srcAddress;
    }

    public String getDest1Address() {
        return dest1Address;
    }

    public String getOpImageUrl() {
        return strExten.defaultIfEmpty(opImg,"http");
    }

    public String getTrDate(){
        return trDate;
    }
}
