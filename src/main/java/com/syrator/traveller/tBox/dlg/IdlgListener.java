/*
 * Dialog click callbacks whose bodies are empty, so subclasses override only the buttons they
 * need.
 */
package com.syrator.traveller.tBox.dlg;

public abstract class IdlgListener {

    public void onPositive() {

    }

    public void onNegative() {

    }

    public void onNeutral() {

    }
}
