/*
 * Gson model of an invoice status: a numeric code with its description text.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class inStatus {

    @SerializedName(value = "invoiceStatus")
    public int invoiceStatus;

    @SerializedName(value = "invoiceStatus_dsc")
    public String invoiceStatusDsc;














    //جهت دسترسی به فیلد های کلاس
    public int getInvoiceStatus() {
        return invoiceStatus;
    }
    public String getInvoiceStatusDsc() {
        // A missing description comes back as empty text, never null.
        return invoiceStatusDsc == null ? "" : invoiceStatusDsc;
    }

}
