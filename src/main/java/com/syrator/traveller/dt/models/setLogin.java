/*
 * Gson payload holding a mobile number. sendAuthCode passes the context and that number to
 * valFacImpl.createResponse and returns its response<String> unchanged.
 */
package com.syrator.traveller.dt.models;

import android.content.Context;

import com.syrator.traveller.tBox.valFac.valFacImpl;
import com.google.gson.annotations.SerializedName;

public class setLogin {
    @SerializedName("mobileNo")
    public String mobileNo;

    public setLogin() {
    }

    public setLogin(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public response<String> sendAuthCode(Context context) {
            // Reads the number through getMobileNo, so it must be set by the constructor or
            // setMobileNo first, or null is passed on.
            return valFacImpl.createResponse(context,getMobileNo());
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
