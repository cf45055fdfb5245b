package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.inStatus;
import com.syrator.traveller.dt.models.sc;
import com.syrator.traveller.dt.models.scr;
import com.syrator.traveller.dt.models.scrr;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Server calls for invoices.
 */
public interface IinvServ {

    /** Starts a top-up of val rials; the answer holds the payment page. */
    @POST("invoices/credit")
    Observable<scrr> increaseCredit(@Body scr amount);

    /** Starts paying the trip's invoice online; the answer holds the payment page. */
    @POST("invoices/online")
    Observable<scrr> payOnline(@Body sc trip);

    @POST("invoices/bycredit")
    Observable<Void> payByCredit(@Body sc trip);

    @POST("invoices/status")
    Observable<inStatus> getInvoiceStatus(@Body sc trip);
}
