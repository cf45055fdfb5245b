package com.syrator.traveller.dt.srv.csObserver;

import android.app.Activity;
import android.content.Intent;

import com.syrator.traveller.Cheetap;
import com.syrator.traveller.activities.A_t_Un;
import com.syrator.traveller.dt.srv.fac.bs.bsFc;
import com.syrator.traveller.tBox.eHandler.errorHandlingCntrl;
import com.syrator.traveller.u.message.ChToast;

import rx.Observable;
import rx.Subscriber;

import java.net.HttpURLConnection;

/**
 * The app's subscriber for server calls. onNext hands the value to onSuccess and onResult; an
 * error is turned into its text by errorHandlingCntrl and handed to onFailure, onError(String),
 * onErrorMessage and showError, so a screen overrides whichever one it uses.
 * <p>
 * onCompleted follows an error too: most screens end their loading state only in onCompleted.
 * HTTP 401 (the server refused the stored token) also opens the session-expired screen A_t_Un.
 */
public class aObserver<T> extends Subscriber<T> {

    protected Observable<T> observable;
    protected Activity activity;
    /** The token last refused: requests that fail together with it open A_t_Un once. */
    private static String refusedToken;

    public aObserver() {
    }

    /**
     * activity may be null; with one, onFailure shows the error as a toast on it.
     */
    public aObserver(Observable<T> observable, Activity activity) {
        this.observable = observable;
        this.activity = activity;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        onResult(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (errorHandlingCntrl.getHttpStatusCode(e) == HttpURLConnection.HTTP_UNAUTHORIZED && firstRefusal(bsFc.getAuthToken())) {
            Cheetap app = Cheetap.getInstance();
            app.startActivity(new Intent(app, A_t_Un.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        String message = errorHandlingCntrl.getErrorMessage(e);
        onFailure(message);
        onError(message);
        onErrorMessage(message);
        showError(message);
        onCompleted();
    }

    private static synchronized boolean firstRefusal(String token) {
        boolean first = !token.equals(refusedToken);
        refusedToken = token;
        return first;
    }

    public void onSuccess(T t) {
    }

    public void onResult(T t) {
    }

    public void onFailure(String message) {
        if (activity != null && !activity.isFinishing()) {
            new ChToast(activity).showError(message);
        }
    }

    public void onError(String message) {
    }

    public void onErrorMessage(String message) {
    }

    public void showError(String message) {
    }
}
