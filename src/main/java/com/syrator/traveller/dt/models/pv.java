/*
 * Gson payload carrying a discount code. The field is written under the key diccountCode, spelled
 * differently from the Java name, so changing the key changes the JSON.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class pv {
    @SerializedName("diccountCode")
    public String discountCode;

    public pv(){}

    public pv(String discountCode) {
        this.discountCode = discountCode;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }
}
