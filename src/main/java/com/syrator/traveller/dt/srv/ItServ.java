package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.eval;
import com.syrator.traveller.dt.models.poke;
import com.syrator.traveller.dt.models.pv;
import com.syrator.traveller.dt.models.pvr;
import com.syrator.traveller.dt.models.sc;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Server calls for trips.
 */
public interface ItServ {

    @POST("trips/cancel")
    Observable<String> cancelTrip(@Body sc trip);

    @POST("discounts/validate")
    Observable<pvr> validateDiscount(@Body pv code);

    @POST("trips/poke")
    Observable<Void> sendPoke(@Body poke message);

    /**
     * Rates the trip's driver.
     */
    @POST("trips/rate")
    Observable<Void> a(@Body eval rating);
}
