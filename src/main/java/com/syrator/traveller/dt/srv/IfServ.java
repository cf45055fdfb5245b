/*
 * Retrofit declarations of the favourites endpoints, with paths relative to the base URL; each
 * returns an RxJava Observable, so a request goes out only when subscribed.
 */
package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.favLoc;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Server calls for favourites.
 */
public interface IfServ {

    @GET("favorites")
    Observable<List<favLoc>> getFavorites();

    @POST("favorites/save")
    Observable<Void> saveFavoriteLocation(@Body favLoc place);

    /** Only the place's id is read. */
    @POST("favorites/delete")
    Observable<Void> deleteFavLoc(@Body favLoc place);
}
