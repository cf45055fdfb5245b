package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.filter;
import com.syrator.traveller.dt.models.ga;
import com.syrator.traveller.dt.models.gpac;
import com.syrator.traveller.dt.models.gpacr;
import com.syrator.traveller.dt.models.msg;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Server calls for messages, places and the version record.
 */
public interface ImServ {

    /** The user's messages, newest first, from fromIndex up to toIndex. */
    @POST("messages")
    Observable<List<msg>> getMessages(@Body filter page);
    /** Places whose names match the typed key; they come without a position. */
    @POST("places/search")
    Observable<List<gpacr>> autocomplete(@Body gpac key);

    /** The position of a place that autocomplete listed. */
    @POST("places/geocode")
    Observable<ga> geocode(@Body gpacr place);

    /** The address at a point. */
    @POST("places/address")
    Observable<String> getAddress(@Body ga point);

    /** How many of the user's messages are unread. */
    @GET("messages/unread")
    Observable<Integer> getUnreadCount();
}
