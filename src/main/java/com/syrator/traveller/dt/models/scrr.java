/*
 * Gson model with one epayUrl string, which getEpayUrl returns through strExten.nullToEmpty.
 */
package com.syrator.traveller.dt.models;

import com.syrator.traveller.tBox.exten.strExten;
import com.google.gson.annotations.SerializedName;

public class scrr {
    @SerializedName("epayUrl")
    public String epayUrl;

    public String getEpayUrl() {
        return strExten.nullToEmpty(epayUrl);
    }

}
