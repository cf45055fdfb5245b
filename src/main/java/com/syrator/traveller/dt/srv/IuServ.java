package com.syrator.traveller.dt.srv;

import com.syrator.traveller.dt.models.crdtr;
import com.syrator.traveller.dt.models.gift;
import com.syrator.traveller.dt.models.login;
import com.syrator.traveller.dt.models.profile;
import com.syrator.traveller.dt.models.reg;
import com.syrator.traveller.dt.models.setLogin;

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

    /** The user's invite code (reached through servImpl.getUserService). */
    @GET("user/gift")
    Observable<gift> getGift();

    /** Registers a new user; the server then sends a verification code to the mobile. */
    @POST("user/register")
    Observable<Void> register(@Header("Digest") String digest, @Body reg registration);

    /** Sends a verification code to a registered mobile. */
    @POST("user/code")
    Observable<String> sendCode(@Header("Digest") String digest, @Body setLogin mobile);

    /** Signs in with the mobile and the code it was sent; the answer is the session token. */
    @POST("user/login")
    Observable<String> login(@Header("Digest") String digest, @Body login credentials);
}
