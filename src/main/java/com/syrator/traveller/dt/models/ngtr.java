/*
 * Gson model with uid, tid, title, body, id, sendTime, expireTime and type; the type-only
 * constructor leaves the rest at their defaults.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class ngtr {
    @SerializedName("uid")
    public long uid;
    @SerializedName("tid")
    public long tid;
    @SerializedName("title")
    public String title;
    @SerializedName("body")
    public String body;
    @SerializedName("id")
    public String id;
    @SerializedName("sendTime")
    public long sendTime;
    @SerializedName("expireTime")
    public long expireTime;
    @SerializedName("type")
    public int type;

    public ngtr(){}

    public ngtr(int type) {
        this.type=type;
    }

    @Override
    public String toString() {
        // Prints short labels for uid, tid, sendTime, expireTime and type only; title, body and id
        // are left out.
        return "ngtr{" +
                "ud=" + uid +
                ", td=" + tid +
                ", sT=" + sendTime +
                ", eT=" + expireTime +
                ", tp=" + type +
                '}';
    }
}
