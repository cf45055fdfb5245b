package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

/**
 * Trip rating serialized as tripId, comment and driverScore.
 */
public class eval {

//مدل کلاس ارزیابی سفر
    @SerializedName("tripId")
    public long tripId;
    @SerializedName("comment")
    public String comment;
    /**
     * driverScore is a float, so a fractional score such as 3.5 is kept.
     */
    @SerializedName("driverScore")
    public float driverScore;

    // سازنده‌های کلاس
    public eval() {

    }

    public eval(long tripId, String comment, float driverScore) {
        this.tripId = tripId;
        this.comment = comment;
        this.driverScore = driverScore;
    }

    //متد ذخیره امتیاز راننده ستاره‌ای
    public void setDriverScore(float driverScore) {
        this.driverScore = driverScore;
    }

    // Sets the tripId for this object
    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    //  comments for the trip
    public void setComment(String comment) {
        this.comment = comment;
    }
}
