package com.syrator.traveller.dt.srv;

import retrofit2.http.POST;
import rx.Observable;

/**
 * Server calls for settings.
 */
public interface IsServ {

    /** Marks all the user's messages read. */
    @POST("messages/read")
    Observable<Void> c();
}
