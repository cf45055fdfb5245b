/*
 * Gson model for a user profile. Getters turn a null string field into "", and setters turn ""
 * back into null, so values set through the setters are null or non-empty while readers always get
 * a non-null string. sex is a boolean that getSex exposes as "1" or "0". equals compares profiles
 * through these getters, and hasRequiredFields checks the name fields.
 */
package com.syrator.traveller.dt.models;

import com.syrator.traveller.tBox.exten.strExten;
import com.google.gson.annotations.SerializedName;

public class profile {
    @SerializedName("phoneNo") public String phoneNo;
    @SerializedName("mobile") public String mobile;
    @SerializedName("fname") public String fname;
    @SerializedName("lname") public String lname;
    @SerializedName("email") public String email;
    @SerializedName("address") public String address;
    @SerializedName("sex") public boolean sex;
    @SerializedName("birthDate") public String birthDate;
    @SerializedName("id_str") public String idStr;

    public String getFname() {
        return this.fname == null ? "" : this.fname;
    }

    public void setFname(String fname) {
        // The argument must be non-null, since equals is called on it; the same holds for every
        // string setter in this class.
        this.fname = fname.equals("") ? null : fname;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public String getLname() {
        return this.lname == null ? "" : this.lname;
    }

    public void setLname(String lname) {
        this.lname = lname.equals("") ? null : lname;
    }

    public String getPhoneNo() {
        return this.phoneNo == null ? "" : this.phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo.equals("") ? null : phoneNo;
    }

    public String getMobile() {
        return this.mobile == null ? "" : this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile.equals("") ? null : mobile;
    }

    public String getEmail() {
        return this.email == null ? "" : this.email;
    }

    public void setEmail(String email) {
        this.email = email.equals("") ? null : email;
    }

    @Override
    public boolean equals(Object o) {
        // Compares sex, first and last name, phone, email, address and birth date through the
        // getters, so a null field matches an empty one: a profile with email null equals one with
        // email "" when the rest agree. mobile and idStr take no part.
        return this == o || o != null && this.getClass() == o.getClass() && this.getSex().equals(((profile)o).getSex()) && this.getFname().equals(((profile)o).getFname()) && this.getLname().equals(((profile)o).getLname()) && (this.getPhoneNo() != null ? this.getPhoneNo().equals(((profile)o).getPhoneNo()) : ((profile)o).getPhoneNo() == null) && (this.getEmail() != null ? this.getEmail().equals(((profile)o).getEmail()) : ((profile)o).getEmail() == null) && (this.getAddress() != null ? this.getAddress().equals(((profile)o).getAddress()) : ((profile)o).getAddress() == null) && (this.getBirthDate() != null ? this.getBirthDate().equals(((profile)o).getBirthDate()) : ((profile)o).getBirthDate() == null);
    }

    public String getAddress() {
        return this.address == null ? "" : this.address;
    }

    public void setAddress(String address) {
        this.address = address.equals("") ? null : address;
    }

    public String getSex() {
        // Returns "1" for true and "0" for false, so the result is never empty.
        return this.sex ? "1" : "0";
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate.equals("") ? null : birthDate;
    }

    public String getBirthDate() {
        return this.birthDate == null ? "" : this.birthDate;
    }

    public String getIdStr() {
        return strExten.nullToEmpty(idStr);
    }

    public boolean hasRequiredFields() {
        // Because getSex always yields "1" or "0", this in effect requires non-empty first and
        // last names.
        return !this.getFname().equals("") && !this.getLname().equals("") && !this.getSex().equals("");
    }
}
