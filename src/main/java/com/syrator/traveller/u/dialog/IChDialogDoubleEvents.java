/*
 * Callback for showDoubleChoice, one method per button, run on each click.
 */
package com.syrator.traveller.u.dialog;

public interface IChDialogDoubleEvents {
    void onPositive();
    void onNegative();
}
