package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.filter;
import com.syrator.traveller.dt.models.msg;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Server calls for messages, places and the version record.
 */
public interface ImServ {

    /** The user's messages, newest first, from fromIndex up to toIndex. */
    @POST("messages")
    Observable<List<msg>> getMessages(@Body filter page);
}
