/*
 * Gson model wrapping a single long under the key val, with a getter and a setter; the no-argument
 * constructor leaves it 0.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class scr {

    public scr(){}

    public scr(long val) {
        this.val = val;
    }

    @SerializedName("val")
    public long val;

    public long getVal() {
        return val;
    }

    public void setVal(long val) {
        this.val = val;
    }
}
