package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.checkVr;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Server calls for settings.
 */
public interface IsServ {

    /** Marks all the user's messages read. */
    @POST("messages/read")
    Observable<Void> markMessagesRead();

    /** The newest version record: 0 none newer, 1 an update is offered, 2 an update is needed. */
    @GET("settings/version")
    Observable<checkVr> checkVersion(@Header("Digest") String digest);
}
