/*
 * Checks whether the GPS provider is enabled and whether Wi-Fi or mobile data is connected or
 * connecting, and shows a dialog when one is off. The dialog text is Persian when
 * Cheetap.getLanguage() is lan.FA and English for any other language. The two showXDialog methods
 * go through the dlgCntlImpl controller, while requireGps and requireNetwork build their own
 * ChDialog and report back through callbacks. checkRequirements chains these callbacks so that
 * requireNetwork runs first and requireGps runs second. The held Activity supplies the system
 * services, starts the location settings screen and is finished on cancel, so it must be set
 * before any check runs.
 */
package com.syrator.traveller.tBox.requMnts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.syrator.traveller.Cheetap;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.tBox.dlg.IdlgListener;
import com.syrator.traveller.tBox.dlg.dlg;
import com.syrator.traveller.tBox.dlg.dlgCntlImpl;
import com.syrator.traveller.tBox.eHandler.csException;
import com.syrator.traveller.u.dialog.ChDialog;
import com.syrator.traveller.u.dialog.ChDialogMessage;
import com.syrator.traveller.u.dialog.IChDialogDoubleEvents;

import rx.functions.Action1;

public class requMntsImpl implements IrequMnts {

    /**
     * Source of the system services and the target of finish(); withActivity and setActivity
     * replace it.
     */
    private Activity activity;
    /**
     * Built once in the constructor from the first Activity; only showGpsDisabledDialog and
     * showNoNetworkDialog use it.
     */
    private dlgCntlImpl dialogController;

    public requMntsImpl(Activity activity) {
        setActivity(activity);
        setDialogController(new dlgCntlImpl(getActivity()));
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setDialogController(dlgCntlImpl dialogController) {
        this.dialogController = dialogController;
    }

    @Override
    public void showGpsDisabledDialog(boolean finishOnCancel) {
        final LocationManager manager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );
        // When GPS is already on, this returns without showing anything or calling back.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            dlg d = new dlg("هشدار","لطفاً سرویس GPS دستگاه خود را فعال کنید","تایید","انصراف");
            if (!Cheetap.getLanguage().equals(lan.FA))
                d = new dlg("Warning","Please Enable Your GPS Service","Accept","Cancel");

            // Accept opens the system location settings. Cancel finishes the Activity only when
            // finishOnCancel is true; otherwise it does nothing.
            getDialogController().showConfirmDialog(d, new IdlgListener() {
                @Override
                public void onPositive() {
                    getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }

                @Override
                public void onNegative() {
                    if (finishOnCancel) getActivity().finish();
                }
            });
        }
    }

    @Override
    public void requireGps(final boolean finishOnCancel, final aObserver<Void> onResult) {
            final LocationManager manager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );
            // The GPS-off branch never calls onNext. Accept only opens settings and dismisses the
            // dialog, so onResult gets no call on that path.
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // build dialog data
                final ChDialog dialog = new ChDialog(getActivity());
                ChDialogMessage d = new ChDialogMessage("سرویس gps دستگاه غیر فعال است","برای شروع فعالیت خود لازم است که حتما gps دستگاه را فعال نمایید.","تایید","انصراف");
                if (!Cheetap.getLanguage().equals(lan.FA))
                    d = new ChDialogMessage("Warning","Please Enable Your GPS Service","Accept","Cancel");

                dialog.showDoubleChoice(d, false, R.color.md_red_500, new IChDialogDoubleEvents() {
                    @Override
                    public void onPositive() {
                        getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onNegative() {
                        // With finishOnCancel true, the Activity is finished and onResult gets no
                        // call at all. With it false, onResult only gets onError.
                        if (finishOnCancel)
                            getActivity().finish();
                        else onResult.onError(new csException("فعال بودن gps دستگاه الزامی است"));
                        dialog.dismissDialog();
                    }
                });
            } else {
                // GPS is on, so the result is delivered at once on the calling thread:
                // onNext(null), then onCompleted.
                onResult.onNext(null);
                onResult.onCompleted();
            }
    }

    @Override
    public void requireNetwork(final boolean finishOnCancel, final Action1<Void> onResult) {
        // check for connection
        boolean connection = false;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts as connected only when the active network is up and the Wi-Fi or mobile network
        // is also up. For example, an active network of some other type, with Wi-Fi and mobile
        // both down, leaves connection false.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) || (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())) {
                connection = true;
            }
        }

        if (!connection) {
            // build dialog data
            final ChDialog dialog = new ChDialog(getActivity());
            ChDialogMessage d = new ChDialogMessage("خطا در ارتباط با سرور","لطفا دسترسی به اینترنت را بررسی کنید و از اطمینان از اتصال، مجددا تلاش کنید","تلاش مجدد","خروج",R.drawable.no_network);
            if (!Cheetap.getLanguage().equals(lan.FA))
                d = new ChDialogMessage("Error","No Network Available!","Retry","Exit");

            dialog.showDoubleChoice(d, false, R.color.md_red_500, new IChDialogDoubleEvents() {
                @Override
                public void onPositive() {
                    dialog.dismissDialog();
                    // Retry checks again only when finishOnCancel is true, and then recurses with
                    // true. With false, Retry just dismisses the dialog and onResult is never
                    // called.
                    if (finishOnCancel) requireNetwork(true, onResult);
                }

                @Override
                public void onNegative() {
                    // Exit finishes only when finishOnCancel is true. Either way, onResult is not
                    // called.
                    if (finishOnCancel) getActivity().finish();
                    dialog.dismissDialog();
                }
            });
        } else onResult.call(null);
    }


    /**
     * A network connection first, then GPS; onReady runs once both are on. The dialogs are those
     * of requireNetwork and requireGps.
     */
    @Override
    public void checkRequirements(final boolean finishOnCancel, final Action1<Void> onReady) {
        requireNetwork(finishOnCancel, new Action1<Void>() {
            @Override
            public void call(Void unused) {
                // Only onNext is overridden, so onReady runs when GPS is on. The onError that
                // requireGps sends on cancel is left to aObserver's own handling.
                requireGps(finishOnCancel, new aObserver<Void>() {
                    @Override
                    public void onNext(Void unused) {
                        onReady.call(null);
                    }
                });
            }
        });
    }

    @Override
    public dlgCntlImpl getDialogController() {
        return dialogController;
    }

    @Override
    public requMntsImpl withActivity(Activity activity) {
        // Only the Activity changes. The dialog controller stays the one built from the
        // constructor's Activity.
        this.activity = activity;
        return this;
    }

    @Override
    public void showNoNetworkDialog(boolean finishOnCancel) {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // This is the same connectivity test as in requireNetwork; when it passes, no dialog is
        // shown.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) || (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())) {
                return;
            }
        }

        dlg d = new dlg("خطا", "دسترسی به شبکه امکان پذیر نیست", "تلاش مجدد", "خروج");
        if (!Cheetap.getLanguage().equals(lan.FA))
            d = new dlg("Error", "No Network Available!", "Retry", "Exit");

        getDialogController().showConfirmDialog(d, new IdlgListener() {
            @Override
            public void onPositive() {
                // Retry re-checks only when finishOnCancel is true; a second failure shows a fresh
                // dialog.
                if (finishOnCancel) showNoNetworkDialog(true);
            }

            @Override
            public void onNegative() {
                // Exit always finishes the Activity, whatever finishOnCancel is, unlike the Exit
                // in requireNetwork.
                getActivity().finish();
            }
        });
    }
}
