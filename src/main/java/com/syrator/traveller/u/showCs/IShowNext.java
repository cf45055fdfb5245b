/*
 * Called by ChShowCs when the user clicks a spotlight, so the caller can continue.
 */
package com.syrator.traveller.u.showCs;

public interface IShowNext {
    void onNext();
}
