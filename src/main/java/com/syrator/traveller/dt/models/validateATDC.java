/*
 * Holds a discount code in the field code; with no SerializedName, Gson writes it under the key
 * code.
 */
package com.syrator.traveller.dt.models;

public class validateATDC {
    public String code;

    public validateATDC(String discountCode) {
        this.code=discountCode;
    }
}
