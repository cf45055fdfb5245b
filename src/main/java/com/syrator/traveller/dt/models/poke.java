/*
 * Gson payload that pairs a tripId with a one-byte type. The _type enum holds the codes, and
 * getCode gives each one as a byte of the same width as the type field.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class poke {
    /**
     * Each constant carries a fixed wire code. All of them fit in a byte, so getCode loses
     * nothing.
     */
    public enum _type{
        whereAreYou(18),
        now(24),
        _5min(23),
        _10min(22);
        private final int value;
        _type(int value) {
            this.value=value;
        }
        /**
         * Returns the code as an int, for example 18 for whereAreYou.
         */
        public int getValue(){
            return this.value;
        }

        public byte getCode() {
            return (byte)this.value;
        }
    }
    /**
     * These two fields have no access modifier, so code outside the package goes through the
     * getters and setters; Gson still reads and writes them.
     */
    @SerializedName("tripId")long tripId;
    @SerializedName("type")byte type;

    public poke(long id,byte type){
        this.tripId=id;
        this.type=type;
    }
    public poke() {

    }

    public long getTripId() {
        return tripId;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public byte getType() {
        return type;
    }
}
