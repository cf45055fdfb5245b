/*
 * Contract for checking, against a held Activity, that GPS and a network connection are on, and
 * for prompting the user with a dialog when they are not. Results reach the caller through an
 * aObserver or an Action1 callback.
 */
package com.syrator.traveller.tBox.requMnts;

import android.app.Activity;

import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.tBox.dlg.dlgCntlImpl;

import rx.functions.Action1;

public interface IrequMnts {
    Activity getActivity();
    void setActivity(Activity activity);
    void setDialogController(dlgCntlImpl dialogController);
    void showGpsDisabledDialog(boolean finishOnCancel);
    void requireGps(final boolean finishOnCancel, final aObserver<Void> onResult);
    void requireNetwork(final boolean finishOnCancel, Action1<Void> onResult);
    dlgCntlImpl getDialogController();
    requMntsImpl withActivity(Activity activity);
    void showNoNetworkDialog(final boolean finishOnCancel);
    void checkRequirements(final boolean finishOnCancel, Action1<Void> onReady);
}
