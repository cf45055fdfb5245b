/*
 * Gson model for a trip: source and two destinations with coordinates and addresses, route time
 * and distance, status and result codes, operator name, mobile, position and image URL, car
 * details, and money amounts kept as strings. The amount getters drop any fractional part and map
 * "" to "0", so the AsLong methods can parse the result. getOperatorFullName accepts null name
 * fields.
 */
package com.syrator.traveller.dt.models;

import com.syrator.traveller.tBox.exten.strExten;
import com.google.gson.annotations.SerializedName;

public class tgtr {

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
    @SerializedName("resultCode")
    public int resultCode;
    @SerializedName("resultMsg")
    public String resultMsg;
    @SerializedName("tripId")public long tripId;
    @SerializedName("routingTime")public int routingTime;
    @SerializedName("routingDistance")public float routingDistance;
    @SerializedName("tripStatus")
    public int tripStatus;
    @SerializedName("srcAddress")public String srcAddress;
    @SerializedName("opLat")public double opLat;
    @SerializedName("opLng")public double opLng;
    @SerializedName("dest1Address")public String dest1Address;
    @SerializedName("dest2Address")public String dest2Address;
    /**
     * The keys opfName and oplname use different letter case from each other, and the JSON must
     * match them exactly.
     */
    @SerializedName("opfName")public String opFirstName;
    @SerializedName("oplname")public String opLastName;
    @SerializedName("opMobile")public String opMobile;
    @SerializedName("totalVal")public String totalVal;
    @SerializedName("discountVal")public String discountVal;
    @SerializedName("payableVal")public String payableVal;
    @SerializedName("carPlqSerial")public String carPlqSerial;
    @SerializedName("carPlqNo")public String carPlqNo;
    @SerializedName("opId")public long opId;
    @SerializedName("tripCost")public String tripCost;
    @SerializedName("invoiceId")public long invoiceId;
    @SerializedName("trCode")public String trCode;
    @SerializedName("fullCarDsc")public String fullCarDsc;
    @SerializedName("tripInvoiceStatus")public int tripInvoiceStatus;
    @SerializedName("tripInvoiceStatus_dsc")public String tripInvoiceStatusDsc;
    @SerializedName("isSweep")public boolean isSweep;
    @SerializedName("delay")public int delay;
    @SerializedName("dsc")public String dsc;
    /**
     * Written under the key diccountCode, the same spelling used by pv and ts.
     */
    @SerializedName("diccountCode")public String discountCode;
    @SerializedName("opImgUrl")public String opImgUrl;

    public String getTotalVal() {
        // Keeps the text before the first dot: "12500.75" gives "12500" and "" gives "0". totalVal
        // must not be null, since equals is called on it.
        return totalVal.equals("")?"0":totalVal.split("\\.",2)[0];
    }

    public String getDiscountVal() {
        // Same rule as getTotalVal, applied to discountVal.
        return discountVal.equals("") ?"0":discountVal.split("\\.",2)[0];
    }

    public String getPayableVal() {
        // Same rule as getTotalVal, applied to payableVal.
        return payableVal.equals("")?"0":payableVal.split("\\.",2)[0];
    }

    public long getTotalValAsLong(){
        // Any non-digit text left after the cut, such as a thousands separator, makes
        // Long.parseLong throw NumberFormatException.
        return Long.parseLong(getTotalVal());
    }

    public long getPayableValAsLong(){
        return Long.parseLong(getPayableVal());
    }

    public String getOperatorFullName() {
        // Always puts one space between the parts: both names null give " ", and only a last name
        // "X" gives " X".
        String fullName= (opFirstName==null?"":opFirstName);
        fullName+=" ";
        fullName+=(opLastName==null?"":opLastName);
        return fullName;
    }

    public long getTripId() {
        return tripId;
    }

    public String getTrCode() {
        return trCode;
    }

    public String getOpImageUrl() {
        // Passes opImgUrl to strExten.defaultIfEmpty with "http" as the fallback argument.
        return strExten.defaultIfEmpty(opImgUrl,"http");
    }

    public int getTripInvoiceStatus() {
        return tripInvoiceStatus;
    }

    public String getTripInvoiceStatusDsc() {
        return strExten.nullToEmpty(tripInvoiceStatusDsc);
    }
}
