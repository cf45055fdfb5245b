/*
 * Builds Retrofit clients for the server API, all against a base URL fixed from the server host
 * when the class loads. Each builder wires an OkHttp client whose interceptor adds the same JSON,
 * language, OS, app code and app version headers to every request. The plain and retry variants
 * also add an Authorization header holding the token read from Hawk on each request, while the
 * anonymous variant never does. getRetrofit keeps one plain instance in a static field for
 * subclasses, and the retry variant resends requests whose responses are not successful.
 */
package com.syrator.traveller.dt.srv.fac.bs;

import android.support.annotation.NonNull;
import android.util.Log;

import com.syrator.traveller.Cheetap;
import com.syrator.traveller.dt.models.hwkKeys;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class bsFc {

    public static final String[] EMPTY_ARRAY = new String[0];
    /**
     * Computed once at class initialization, so a later change to the server host is not seen; the
     * trailing slash is needed because Retrofit rejects a base URL that does not end in one.
     */
    private static final String BASE_URL = "https://" + Cheetap.getServerHost() + "/cheetApi/api/";
    /**
     * Holds the instance handed out by getRetrofit; being static, it is shared by every subclass
     * and instance.
     */
    private static Retrofit cachedRetrofit = null;

    /**
     * Returns a new client on every call with 30-second connect, write and read timeouts; callers
     * that want the shared one go through getRetrofit.
     */
    @NonNull
    protected static Retrofit createRetrofit() {

        // The logging interceptor is set to level NONE, so it writes nothing, and the header
        // interceptor after it runs on every call made through this client.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read per request rather than once, so a token saved or
                        // cleared after the client is built takes effect on the next call.
                        String token = getAuthToken();

                        Request request;
                        // An empty string is what getAuthToken returns when no token is stored,
                        // and then the request goes out without an Authorization header; a stored
                        // token is sent as is, with no prefix added.
                        if (!token.equals("")) {
                            // addHeader appends rather than replaces, so a same-named header
                            // already on the outgoing request is kept alongside these.
                            request = chain.request().newBuilder()
                                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                                    .addHeader("Accept-Language", Cheetap.getLanguage().toString())
                                    .addHeader("Authorization", token)
                                    .addHeader("OsType", "1")
                                    .addHeader("AppCode", "2")
                                    .addHeader("AppVersion", Cheetap.getVersionName())
                                    .build();
                        } else
                            request = chain.request().newBuilder()
                                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                                    .addHeader("Accept-Language", Cheetap.getLanguage().toString())
                                    .addHeader("OsType", "1")
                                    .addHeader("AppCode", "2")
                                    .addHeader("AppVersion", Cheetap.getVersionName())
                                    .build();
                        return chain.proceed(request);
                    }
                }).build();

        // Gson maps JSON bodies to and from model objects, and the RxJava adapter lets service
        // interfaces return Observables.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Same headers as createRetrofit, but with 10-second timeouts and a resend loop; the result is
     * not cached.
     */
    @NonNull
    protected static Retrofit createRetrofitWithRetry(final int maxRetry) {

        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String token = getAuthToken();

                        Request request;
                        if (!token.equals("")) {
                            request = chain.request().newBuilder()
                                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                                    .addHeader("Accept-Language", Cheetap.getLanguage().toString())
                                    .addHeader("Authorization", token)
                                    .addHeader("OsType", "1")
                                    .addHeader("AppCode", "2")
                                    .addHeader("AppVersion", Cheetap.getVersionName())
                                    .build();
                        } else
                            request = chain.request().newBuilder()
                                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                                    .addHeader("Accept-Language", Cheetap.getLanguage().toString())
                                    .addHeader("OsType", "1")
                                    .addHeader("AppCode", "2")
                                    .addHeader("AppVersion", Cheetap.getVersionName())
                                    .build();

                        // First attempt; an IOException from proceed here or inside the loop ends
                        // the interceptor without any retry.
                        Response response = chain.proceed(request);

                        // resend the request while it fails, at most maxRetry + 1 more times
                        int tryCount = 0;
                        // isSuccessful covers only codes 200 to 299, so any other status, such as
                        // 404 or 500, triggers a resend; with maxRetry 2 and every reply failing,
                        // tryCount goes 0, 1, 2 and the request is sent four times in all.
                        while (!response.isSuccessful() && tryCount <= maxRetry) {

                            Log.d("intercept", "Request is not successful - " + tryCount);
                            tryCount++;
                            // The failed response is closed before the next proceed so its body
                            // and connection are released.
                            response.close();
                            response = chain.proceed(request);
                        }

                        // After the loop this is the last response received, which is still a
                        // failure if every attempt failed.
                        return response;
                    }
                }).build();

        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    // shared instance, rebuilt only when missing or when asked to
    protected static Retrofit getRetrofit(Boolean forceNew) {
        // forceNew is unboxed here, so it must not be null once an instance is cached.
        if (cachedRetrofit == null || forceNew)
            cachedRetrofit = createRetrofit();
        return cachedRetrofit;
    }

    /**
     * Builds a new, uncached client on each call that sends the common headers but never an
     * Authorization header.
     */
    @NonNull
    protected static Retrofit createAnonymousRetrofit() {

        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("Content-Type", "application/json;charset=UTF-8")
                                .addHeader("Accept-Language", Cheetap.getLanguage().toString())
                                .addHeader("OsType", "1")
                                .addHeader("AppCode", "2")
                                .addHeader("AppVersion", Cheetap.getVersionName())
                                .build();
                        return chain.proceed(request);
                    }
                }).build();

        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Returns the stored token, or an empty string when Hawk holds nothing under the token key;
     * the interceptors treat that empty string as no token.
     */
    public static String getAuthToken() {
        return Hawk.get(hwkKeys.tokenKey, "");
    }


}
