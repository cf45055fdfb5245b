/*
 * Gson model for a gift message and its string id. The getters pass each field through
 * strExten.nullToEmpty instead of returning it raw.
 */
package com.syrator.traveller.dt.models;

import com.syrator.traveller.tBox.exten.strExten;
import com.google.gson.annotations.SerializedName;

public class gift {

    @SerializedName(value = "id_str")
    public String idStr;



    @SerializedName(value = "giftMsg")
    public String giftMsg;

    public String getIdStr() {
        return strExten.nullToEmpty(idStr);
    }

    public String getGiftMsg() {
        return strExten.nullToEmpty(giftMsg);
    }
}
