package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

/**
 * Serialized as the single key "key". The no-argument constructor leaves it null.
 */
public class gpac {
    @SerializedName("key")
    public String key;


    public gpac() {

    }

    public gpac(String key) {//یک متد سازنده برای کلاس با یک ورودی کلید ایجاد می شود
        this.key = key;
    }
}
