/*
 * Gson model holding the msg text of an error response.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

// پیام خطا
public class errM {
    @SerializedName(value ="msg" )
    public String message;
}
