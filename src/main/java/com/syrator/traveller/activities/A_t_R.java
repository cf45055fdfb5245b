/*
 * Waiting screen shown to a traveller until the trip request is decided or cancelled. Between
 * onStart and onStop a scheduled task polls notifications, and the activity listens on EventBus
 * for sticky sc cancel events. The trip id backed up under backupTripIdKey is the shared state: it
 * filters notifications, picks the trip to cancel on the server and is matched against incoming
 * cancel events. The accept/decline and cancel paths post a sticky ngtr so a later screen can read
 * the outcome, stop the polling loop and finish with a fade.
 */
package com.syrator.traveller.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.nTy;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.ngtr;
import com.syrator.traveller.dt.models.response;
import com.syrator.traveller.dt.models.sc;
import com.syrator.traveller.dt.models.sh;
import com.syrator.traveller.dt.models.tsr;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.tBox.schdu.IschdTaskListener;
import com.syrator.traveller.tBox.schdu.schduCntrlImpl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_R extends AppCompatActivity
{
    // region Binding
    @BindView(R.id.a_r_tb_cancel)
    ChTxt tbCancel;
    //endregion

    //region Private methods
    private void tintStatusBar()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            // Without this flag, setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.traveller_status_dim));
        }
    }

    //endregion

    //region Logic

    public void cancelTravel()
    {
        // finish() only schedules the close, so the cleanup below still runs: the backup trip is
        // dropped, the cancel is posted sticky for whichever subscriber registers next, and
        // polling stops.
        finishWithFade();
        jsonBakCntrlImpl.remove(hwkKeys.backupTripIdKey);
        EventBus.getDefault().postSticky(new ngtr(nTy.cancelByTravellerBeforeAccept.getCode()));
        schduCntrlImpl.stopLoop();
    }

    //endregion logic

    //region Methods

    public void showToast(String message)
    {
        Toast.makeText(A_t_R.this, message, Toast.LENGTH_LONG).show();
    }

    public void finishWithFade()
    {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public synchronized void markNotificationSeen(final String id)
    {
        // Fire-and-forget on a new thread with an empty observer. synchronized only covers setting
        // up the request, not its later result.
        new servImpl().getNotificationService().markNotificationSeen(new sh(id)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new aObserver<Void>() {});
    }

    public synchronized void fetchNotifications()
    {
        // Loaded once per poll, before the request, so every notification in the reply is compared
        // to the same trip.
        final response tripResponse = jsonBakCntrlImpl.load(hwkKeys.backupTripIdKey, tsr.class);

        Log.v("A_T_R_getAndApply", "Start");

            new servImpl().getNotificationService().getNotifications().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new aObserver<List<ngtr>>()
            {

                    public void handleNotifications(List<ngtr> list)
                    {
                        Log.v("A_T_R_getAndApply", "Received");

                        for (ngtr value : list)
                        {
                            // With a backed-up trip, other trips' notifications are skipped, e.g.
                            // trip id "42" skips tid 17; without one, every notification is
                            // considered.
                            if (tripResponse.isSuccess() && !((tsr)tripResponse.getValue()).getTripId().equals("" + value.tid))
                                continue;

                            // Only accept or decline ends the wait. The loop does not break, so a
                            // second match in the same reply is also posted and marked seen.
                            if (value.type == nTy.acpt.getCode() || value.type == nTy.decline.getCode())
                            {
                                EventBus.getDefault().postSticky(value);
                                finishWithFade();
                                markNotificationSeen(value.id);
                                schduCntrlImpl.stopLoop();

                            }

                        }

                        Log.v("A_T_R_getAndApply", "done");
                    }

                    @Override
                    public void onNext(List<ngtr> list)
                    {
                        handleNotifications(list);
                    }
            });

    }
    //endregion

    // region Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_r);
        ButterKnife.bind(A_t_R.this);
        tintStatusBar();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Scheduled again on each start because onStop stops the loop; every tick calls
        // fetchNotifications.
        schduCntrlImpl.schedule(schduCntrlImpl.key.GET_NOTIFICATIONS.toString(), new IschdTaskListener()
        {
            @Override
            public void onTask() {fetchNotifications();}

            @Override
            public long getDelay()
            {
                return (System.currentTimeMillis() / 1000) * 60 * 1000;
            }
        });
        schduCntrlImpl.startLoop();

        // Registering at once delivers any pending sticky sc event to onMessageEvent.
        EventBus.getDefault().register(A_t_R.this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        schduCntrlImpl.stopLoop();
        EventBus.getDefault().unregister(A_t_R.this);
    }

    /**
     * Back is swallowed, so only cancelling or a trip decision ends the wait.
     */
    @Override
    public void onBackPressed() {}
    //endregion Overrides

    @OnClick(R.id.a_r_tb_cancel)
    void onCancel()
    {
        // With no backed-up trip there is nothing to cancel on the server, so only the local
        // cancel runs.
        final response tripResponse = jsonBakCntrlImpl.load(hwkKeys.backupTripIdKey, tsr.class);

        if (!tripResponse.isSuccess())
            { cancelTravel(); return; }

        try
        {
            // An empty trip id is sent as 0; a non-numeric one makes parseLong throw, and the
            // catch runs the local cancel instead.
            new servImpl().getTripService().cancelTrip(
                new sc(
                Long.parseLong(((tsr)tripResponse.getValue()).getTripId().equals("") ? "0" : ((tsr)tripResponse.getValue()).getTripId())
            ))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new aObserver<String>()
            {
                @Override
                public void onCompleted() {cancelTravel();}
            });
        }
        catch (Exception exp) {cancelTravel();}
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onMessageEvent(sc request)
    {
        final response tripResponse = jsonBakCntrlImpl.load(hwkKeys.backupTripIdKey, tsr.class);

        // Events for another trip, or arriving with no backed-up trip, stay sticky.
        if (!tripResponse.isSuccess() || request.tripId != ((tsr)tripResponse.getValue()).getTripIdAsLong())
            return;

        // Removing the matched event keeps it from closing this screen again on the next register.
        EventBus.getDefault().removeStickyEvent(request);

        finishWithFade();
    }
}
