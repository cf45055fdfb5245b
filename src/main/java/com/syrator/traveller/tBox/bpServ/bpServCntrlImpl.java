/*
 * Android service that, from creation until destruction, sends a broadcast every 10 seconds whose
 * action is this class's simple name, using a Handler runnable that reposts itself. submitData
 * separately sends a trip id to the notification service's setInsurance call through RxJava. The
 * service cannot be bound and asks to be restarted after being killed.
 */
package com.syrator.traveller.tBox.bpServ;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.syrator.traveller.dt.models.sh;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class bpServCntrlImpl extends Service {

    private final static String TAG = "bpServCntrlImpl";
    /**
     * Created without a Looper argument, so it posts to the thread that builds the service, which
     * Android makes the main thread.
     */
    Handler handler = new Handler();

    // broadcasts this service's name every 10 seconds
    public void startPolling() {
        // Clearing first keeps at most one pending runnable, so repeated calls do not stack extra
        // broadcasts.
        stopPolling();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(bpServCntrlImpl.class.getSimpleName());
                bpServCntrlImpl.this.sendBroadcast(intent);
                // Each run reschedules itself, giving one broadcast per 10000 ms until stopPolling
                // clears the queue.
                startPolling();
            }
        }, 10000);
    }

    public synchronized void submitData(String tripId) {
        // The request runs on a new thread and its result is delivered on the main thread to an
        // aObserver subclass with an empty body.
        new servImpl().getNotificationService().setInsurance(new sh(tripId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new aObserver<Void>() {

                });
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        stopPolling();
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        Log.v(TAG, "onCreate");
        handler.removeCallbacksAndMessages(null);
        startPolling();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;

    }

    public void stopPolling() {
        // A null token removes every pending callback and message on this handler, which here is
        // the polling runnable.
        handler.removeCallbacksAndMessages(null);


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "onBind");
        return null;
    }
}
