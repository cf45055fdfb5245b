package com.syrator.traveller.dt.models.enums;

/**
 * Types of the trip notifications the server sends (ngtr.type). Codes 18-25 are the pokes and the
 * driver's quick replies, so these take 1-9.
 */
public enum nTy {
    acpt(1), decline(2), cancelByTravellerBeforeAccept(3), cancelByDPreStart(4),
    cancelByDAfterStart(5), start(6), end(7), tripEditByDriver(8), tripEditByOperator(9);

    private final int code;

    nTy(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
