/*
 * Application subclass that sets up the app's libraries at launch and offers static helpers shared
 * by activities. onCreate initialises key-value storage, the database, the saved language and
 * crash reporting, and starts a background fetch that caches the support phone number.
 * dialSupportPhone uses that cached number and asks the server only when no copy is stored,
 * caching what it gets. showNoNetworkDialog offers that call or closes the activity. The current
 * language is held in a static field that starts as lan.FA.
 */
package com.syrator.traveller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.response;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.tBox.sha512.SHA_512;
import com.syrator.traveller.u.dialog.ChDialog;
import com.syrator.traveller.u.dialog.ChDialogMessage;
import com.syrator.traveller.u.dialog.IChDialogDoubleEvents;
import com.syrator.traveller.u.message.ChToast;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.fabric.sdk.android.Fabric;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Cheetap extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static Cheetap instance;
    private static lan language = lan.FA;

    public static lan getLanguage() {
        return language;
    }

    public static void showNoNetworkDialog(Activity activity) {
        ChDialog chDialog = new ChDialog(activity);
        ChDialogMessage message = new ChDialogMessage(
                activity.getString(R.string.l_ex_no_network),
                activity.getString(R.string.l_ex_server_not_connected),
                activity.getString(R.string.a_m_tv_menu_setting),
                activity.getString(R.string.exit),
                R.drawable.no_network);

        // Each button closes the dialog after its action: positive dials support, negative
        // finishes the calling activity.
        chDialog.showDoubleChoice(message, false, R.color.md_red_500, new IChDialogDoubleEvents() {
            @Override
            public void onPositive() {
                dialSupportPhone(activity);
                chDialog.dismissDialog();
            }

            @Override
            public void onNegative() {
                activity.finish();
                chDialog.dismissDialog();
            }
        });
    }

    public static void dialSupportPhone(final Context context) {
        // A successful load means a number was cached earlier, for example by fetchAndCachePhone
        // at launch, so no network call is needed.
        final response phoneResponse = jsonBakCntrlImpl.load(hwkKeys.backupCellPhoneKey, String.class);
        if (phoneResponse.isSuccess()) {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
            // placing the call.
            Intent dial = new Intent(Intent.ACTION_VIEW);
            dial.setData(Uri.parse("tel:" + phoneResponse.getValue()));
            context.startActivity(dial);
        } else {
            // The request runs on a new thread and its result is delivered on the main thread,
            // where startActivity and the toast are called.
            new servImpl().getUserService(true)
                    .getCellPhone(SHA_512.getDefaultDigest())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new aObserver() {
                        public void onSuccess(String phone) {
                            // Caching first means the next call takes the stored-number branch
                            // above.
                            jsonBakCntrlImpl.save(hwkKeys.backupCellPhoneKey, phone);
                            Intent dial = new Intent(Intent.ACTION_VIEW);
                            dial.setData(Uri.parse("tel:" + phone));
                            context.startActivity(dial);
                        }

                        @Override
                        public void onError(String message) {
                            new ChToast(context).showErrorWithDuration(message, Toast.LENGTH_LONG);
                        }

                        // The fetched phone number arrives as an untyped value
                        @Override
                        public void onNext(Object result) {
                            onSuccess((String) result);
                        }
                    });
        }
    }

    public static void setLanguage(lan language) {
        Cheetap.language = language;
    }

    public static Cheetap getInstance() {
        return instance;
    }

    /**
     * Warms the cache at startup with the same request as dialSupportPhone's fallback, but it only
     * saves the number.
     */
    public static void fetchAndCachePhone() {
        new servImpl().getUserService(true)
                .getCellPhone(SHA_512.getDefaultDigest())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new aObserver() {
                    public void onSuccess(String phone) {
                        jsonBakCntrlImpl.save(hwkKeys.backupCellPhoneKey, phone);
                    }

                    @Override
                    public void onNext(Object result) {
                        onSuccess((String) result);
                    }
                });
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The server's host name, from the system property cheetap.host (tests and the start command
     * point it at this machine).
     */
    public static String getServerHost() {
        return System.getProperty("cheetap.host", "app-server.example");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(getApplicationContext()).build();
        // instance is set before the remaining setup, so getInstance already returns this
        // application while that setup runs.
        instance = this;
        FlowManager.init(new FlowConfig.Builder(this).build());
        // The language read back by lanFacImpl.getLanguage is applied again at each launch.
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
        fetchAndCachePhone();
        // Crash reporting is switched on explicitly through disabled(false).
        Fabric.with(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(false)
                        .build())
                .build());
    }
}
