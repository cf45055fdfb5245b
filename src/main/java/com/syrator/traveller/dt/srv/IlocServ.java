package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.gol;
import com.syrator.traveller.dt.models.golr;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Server calls for locations.
 */
public interface IlocServ {
    /** Where the trip's driver is now. */
    @POST("trips/driver")
    Observable<golr> getDriverLocation(@Body gol trip);
}
