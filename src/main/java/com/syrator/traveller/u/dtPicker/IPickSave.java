/*
 * Receives the dialog, the joined label and the three picker values when save is pressed.
 */
package com.syrator.traveller.u.dtPicker;

import android.app.Dialog;

public interface IPickSave {
    void onSave(Dialog dialog, String data, int yearIndex, int monthIndex, int dayIndex);
}
