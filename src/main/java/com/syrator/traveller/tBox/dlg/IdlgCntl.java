/*
 * Contract for showing one-, two- and three-button dialogs described by a dlg, tied to a held
 * Activity, with clicks reported to an IdlgListener.
 */
package com.syrator.traveller.tBox.dlg;

import android.app.Activity;

public interface IdlgCntl {

    Activity getActivity();

    void setActivity(Activity activity);

    void showInfoDialog(dlg d, IdlgListener listener);

    dlgCntlImpl withActivity(Activity activity);

    void showConfirmDialog(dlg d, IdlgListener listener);

    void showThreeButtonDialog(dlg d, IdlgListener listener);
}
