/*
 * A job for schduCntrlImpl: onTask is its work and getDelay is its stored delay value.
 */
package com.syrator.traveller.tBox.schdu;

public interface IschdTaskListener
{
    void onTask();
    long getDelay();
}
