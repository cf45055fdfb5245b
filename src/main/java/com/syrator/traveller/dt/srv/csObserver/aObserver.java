package com.syrator.traveller.dt.srv.csObserver;

import android.app.Activity;

import com.syrator.traveller.tBox.eHandler.errorHandlingCntrl;
import com.syrator.traveller.u.message.ChToast;

import rx.Observable;
import rx.Subscriber;

/**
 * The app's subscriber for server calls. onNext hands the value to onSuccess and onResult; an
 * error is turned into its text by errorHandlingCntrl and handed to onFailure, onError(String),
 * onErrorMessage and showError, so a screen overrides whichever one it uses.
 * <p>
 * onCompleted follows an error too: most screens end their loading state only in onCompleted.
 */
public class aObserver<T> extends Subscriber<T> {

    protected Observable<T> observable;
    protected Activity activity;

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
        String message = errorHandlingCntrl.getErrorMessage(e);
        onFailure(message);
        onError(message);
        onErrorMessage(message);
        showError(message);
        onCompleted();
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
