/*
 * Gson model for the result of a promo code check: a validity flag, a description, and the fixed
 * decrease, percent, maximum and expiry values, all kept as strings. Only the flag and the
 * description have accessors, and the two-argument constructor fills just those two.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class pvr {

    @SerializedName("promoIsValid")
    public boolean promoIsValid;
    @SerializedName("promoInfoDsc")
    public String promoInfoDsc;
    @SerializedName("staticDecreaseVal")
    public String staticDecreaseVal;
    @SerializedName("decreasePercent")
    public String decreasePercent;
    @SerializedName("maximumVal")
    public String maximumVal;
    @SerializedName("promoExpireDate")
    public String promoExpireDate;

    public pvr(){}

    public pvr(boolean promoIsValid, String promoInfoDsc) {
        this.promoIsValid = promoIsValid;
        this.promoInfoDsc = promoInfoDsc;
    }

    public void setPromoInfoDsc(String promoInfoDsc) {
        this.promoInfoDsc = promoInfoDsc;
    }

    public void setPromoIsValid(boolean promoIsValid) {
        this.promoIsValid = promoIsValid;
    }

    public boolean isPromoIsValid() {
        return promoIsValid;
    }

    public String getPromoInfoDsc() {
        return promoInfoDsc;
    }

    @Override
    public String toString() {
        // Returns the description alone, so string concatenation or display of this object shows
        // that text, or null if it was never set.
        return promoInfoDsc;
    }
}
