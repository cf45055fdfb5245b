/*
 * Callback for showTripleChoice: positive, negative and neutral button clicks, each separately.
 */
package com.syrator.traveller.u.dialog;

public interface IChDialogTripleEvents {
    void onPositive();
    void onNegative();
    void onNeutral();
}
