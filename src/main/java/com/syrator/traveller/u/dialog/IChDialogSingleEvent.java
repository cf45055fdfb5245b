/*
 * Callback for showSingleChoice; onPositive runs when its only button is clicked.
 */
package com.syrator.traveller.u.dialog;

public interface IChDialogSingleEvent {
    void onPositive();
}
