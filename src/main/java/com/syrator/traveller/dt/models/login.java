/*
 * Gson payload carrying a mobile number and an authCode under the keys mobileNo and authCode, plus
 * an os code.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class login {
    /**
     * Starts at 1 with either constructor, because the field initializer runs before each
     * constructor body; only setOs changes it.
     */
    @SerializedName("os")
    public Integer os = 1;
    @SerializedName("mobileNo")
    public String mobileNo;
    @SerializedName("authCode")
    public String authCode;

    public login() {
    }

    public login(String mobileNo, String authCode) {
        this.mobileNo = mobileNo;
        this.authCode = authCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setOs(Integer os) {
        this.os = os;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public Integer getOs() {
        return os;
    }
}
