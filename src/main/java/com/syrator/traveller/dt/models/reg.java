/*
 * Gson payload for registration with a mobile number, first and last name, email, introducer, a
 * sex flag and iranZaminBankAcntNo. Both argument constructors take sex as an int and store true
 * only when it is 0, while setSex takes the boolean directly. Getters return the fields as stored,
 * with no null handling.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class reg {
    @SerializedName("mobileNo") public String mobileNo;
    @SerializedName("firstName") public String firstName;
    @SerializedName("lastName") public String lastName;
    @SerializedName("email") public String email;
    @SerializedName("introducer") public String introducer;
    @SerializedName("sex") public boolean sex;
    /**
     * Has no getter or setter, so it is filled only by the seven-argument constructor or by Gson.
     */
    @SerializedName("iranZaminBankAcntNo") public String iranZaminBankAcntNo;


    public reg() {
    }

    public reg(String mobile, String fname, String lname, String email, int sex, String introducer) {
        this.mobileNo = mobile;
        this.firstName = fname;
        this.lastName = lname;
        this.email = email;
        // Example: sex 0 stores true; 1 or any other number stores false.
        this.sex=(sex==0);
        this.introducer = introducer;
    }

    /**
     * Same as the six-argument constructor, with iranZaminBankAcntNo added.
     */
    public reg(String mobileNo, String firstName, String lastName, String email,int sex, String introducer, String iranZaminBankAcntNo) {
        this.mobileNo = mobileNo;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.sex=(sex==0);
        this.introducer = introducer;
        this.iranZaminBankAcntNo = iranZaminBankAcntNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    /**
     * True when the object was built with sex 0 or setSex(true).
     */
    public boolean isSex() {
        return sex;
    }

    public String getIntroducer() {
        return introducer;
    }
}
