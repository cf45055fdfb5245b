package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.crdtr;
import com.syrator.traveller.dt.models.gift;
import com.syrator.traveller.dt.models.profile;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The user's account on the server. A leading String argument is the request's SHA_512 digest,
 * sent in the Digest header.
 */
public interface IuServ {

    @GET("user/cellphone")
    Observable<String> getCellPhone(@Header("Digest") String digest);

    @GET("user/profile")
    Observable<profile> getProfile();

    @POST("user/profile")
    Observable<Void> editProfile(@Body profile edit);

    @GET("user/credit")
    Observable<crdtr> getCredit();

    /** The user's invite code (reached through servImpl.getGiftService). */
    @GET("user/gift")
    Observable<gift> getGift();
}
