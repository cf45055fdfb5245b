/*
 * Pairs a listener with the delay value that schduCntrlImpl checks on each pass; run calls the
 * listener. The one-argument constructor leaves delay at 0, which the loop treats as "run on every
 * pass".
 */
package com.syrator.traveller.tBox.schdu;

public class schdTask {

    public IschdTaskListener listener;
    public long delay = 0;

    public schdTask(IschdTaskListener listener)
    {
        this.listener = listener;
    }

    public schdTask(IschdTaskListener listener, long delay)
    {
        this.listener = listener;
        this.delay = delay;
    }

    public void run()
    {
        this.listener.onTask();
    }

    public long getDelay()
    {
        return delay;
    }
}
