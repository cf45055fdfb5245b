/*
 * Gson model for a trip invoice: total, discount and payable amounts as strings with their
 * description texts, the invoice id, and promo details. The amount getters cut off any decimal
 * part, and the numeric getters parse that cut text.
 */
package com.syrator.traveller.dt.models;

import com.syrator.traveller.tBox.exten.strExten;
import com.google.gson.annotations.SerializedName;

public class ctir {
    @SerializedName(value ="totalVal" )
    public String totalVal;
    @SerializedName(value ="discountVal" )
    public String discountVal;
    @SerializedName(value ="payableVal" )
    public String payableVal;

    @SerializedName(value ="totalVal_dsc" )
    public String totalValDsc;
    @SerializedName(value ="discountVal_dsc" )
    public String discountValDsc;
    @SerializedName(value ="payableVal_dsc" )
    public String payableValDsc;
    @SerializedName(value ="invoiceId" )
    public long invoiceId;
    @SerializedName(value ="promoInfoDsc" )
    public String promoInfoDsc;//اطلاعات کد تخفیف
    @SerializedName("diccountCode ")// کلید با فاصله‌ی پایانی
    public String discountCodeText;//متن کد تخفیف

    //برای خروجی رشته ای!!
    public String getTotalVal(){
        // Empty text gives "0"; otherwise it returns the part before the first dot, so "12000.50"
        // gives "12000". The field must be non-null, since equals is called on it.
        return totalVal.equals("") ? "0" : totalVal.split("\\.",2)[0];
    }
    public String getDiscountVal(){
        return discountVal.equals("") ? "0" : discountVal.split("\\.",2)[0];
    }
    public String getPayableVal(){
        return payableVal.equals("") ? "0" : payableVal.split("\\.",2)[0];
    }

    /**
     * Parses the truncated text, so a fractional total comes back as a whole number.
     */
    public double getTotalValue() {
        return Double.parseDouble(getTotalVal());
    }
    public long getTotalValueLong() {
        // Long.parseLong throws NumberFormatException on text such as "12,000", which passes
        // through the dot split unchanged.
        return Long.parseLong(getTotalVal());
    }

    public long getPayableValueLong() {
        return Long.parseLong(getPayableVal());
    }

    public String getPromoInfo() {
        return strExten.defaultIfEmpty(promoInfoDsc, "");
    }

    public String getDiscountCodeText() {
        return strExten.defaultIfEmpty(discountCodeText, "");
    }


}
