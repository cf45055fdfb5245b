/*
 * Gson model for a credit response: a display text and a value, each passed through
 * strExten.defaultIfEmpty with its own fallback.
 */
package com.syrator.traveller.dt.models;

import com.syrator.traveller.tBox.exten.strExten;
import com.google.gson.annotations.SerializedName;

public class crdtr {

    @SerializedName(value = "credit")
    public String credit; // مبلغ به رشته

    @SerializedName(value = "credit_val")
    public String creditVal;

    public String getCredit() {
        return strExten.defaultIfEmpty(this.credit, "خطا در دریافت");
    }

    public String getCreditVal() {
        // Keeps only the part before the first dot, so "1500.75" gives "1500". The fallback "0"
        // passes through unchanged.
        return strExten.defaultIfEmpty(this.creditVal, "0").split("\\.",2)[0];
    }

}
