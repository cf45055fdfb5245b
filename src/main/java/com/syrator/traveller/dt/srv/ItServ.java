package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.cti;
import com.syrator.traveller.dt.models.ctir;
import com.syrator.traveller.dt.models.eval;
import com.syrator.traveller.dt.models.filter;
import com.syrator.traveller.dt.models.gt;
import com.syrator.traveller.dt.models.gtr;
import com.syrator.traveller.dt.models.poke;
import com.syrator.traveller.dt.models.pv;
import com.syrator.traveller.dt.models.pvr;
import com.syrator.traveller.dt.models.sc;
import com.syrator.traveller.dt.models.tgtr;
import com.syrator.traveller.dt.models.tgtrLI;
import com.syrator.traveller.dt.models.ts;
import com.syrator.traveller.dt.models.tsr;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Server calls for trips.
 */
public interface ItServ {

    /** The trip with its bill: cost, discount, payable and invoice status. */
    @POST("trips/invoice")
    Observable<tgtr> getTripInvoice(@Body sc trip);

    /** The user's finished trips, newest first (reached through servImpl.getTripService). */
    @POST("trips/history")
    Observable<List<tgtrLI>> getHistory(@Body filter page);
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
    Observable<Void> rateTrip(@Body eval rating);

    /** The price of a trip between the given points with the given options. */
    @POST("trips/estimate")
    Observable<ctir> calculateCost(@Body cti request);

    @POST("trips/submit")
    Observable<tsr> submitTrip(@Body ts request);

    /** The user's running trip; refused when there is none. */
    @GET("trips/current")
    Observable<tgtr> getCurrentTrip();

    /** The taxis around a point. */
    @POST("taxis")
    Observable<List<gtr>> getTaxis(@Body gt point);
}
