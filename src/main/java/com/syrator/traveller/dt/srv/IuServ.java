package com.syrator.traveller.dt.srv;

import retrofit2.http.GET;
import retrofit2.http.Header;
import rx.Observable;

/**
 * The user's account on the server. A leading String argument is the request's SHA_512 digest,
 * sent in the Digest header.
 */
public interface IuServ {

    @GET("user/cellphone")
    Observable<String> getCellPhone(@Header("Digest") String digest);
}
