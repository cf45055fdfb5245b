package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.ngtr;
import com.syrator.traveller.dt.models.sh;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Server calls for notifications.
 */
public interface InServ {

    /**
     * The signed-in user's notifications not yet marked seen.
     */
    @GET("notifications")
    Observable<List<ngtr>> getNotifications();

    @POST("notifications/seen")
    Observable<Void> markNotificationSeen(@Body sh notification);

    /** Registers the trip for the passenger's insurance. */
    @POST("trips/insurance")
    Observable<Void> setInsurance(@Body sh trip);
}
