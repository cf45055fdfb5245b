/*
 * Delays autocomplete filtering. performFiltering ignores input shorter than three characters and
 * otherwise queues the text on filterHandler, which later runs the framework's own filtering. Each
 * new request removes the one still pending, so within autoCompleteDelay milliseconds only the
 * latest text is filtered. A separately supplied ChProgress can be shown or hidden through
 * setLoadingVisible.
 */
package com.syrator.traveller.u.autoCtv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.syrator.baselib.V.ChProgress;

import lombok.Setter;

public class ChAutoCtv extends AutoCompleteTextView {
    private static final int MSG_FILTER = 100;
    private static final int DEFAULT_DELAY = 0;
    private ChProgress loadingIndicator;
    /**
     * Delay in milliseconds given to sendMessageDelayed; Lombok generates its setter.
     */
    @Setter private int autoCompleteDelay = DEFAULT_DELAY;
    public ChAutoCtv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the visibility of the indicator.
     *
     * @param visible Visible or invisible
     */
    public void setLoadingVisible(boolean visible) {
        // Does nothing until setLoadingIndicator has supplied a view.
        if (loadingIndicator != null) {
            if (visible) {
                loadingIndicator.setVisibility(View.VISIBLE);
            } else {
                loadingIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFilterComplete(int count) {
        super.onFilterComplete(count);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Null, empty, or one- or two-character input returns before anything is queued, and a
        // message already pending is not removed.
        if (text == null || text.toString().equals("") || text.toString().length() < 3) {
            return;
        }
        // Removing the queued request first collapses a burst of typing into one filter pass; even
        // with the default delay of 0 it runs on a later handler turn, not inline.
        filterHandler.removeMessages(MSG_FILTER);
        filterHandler.sendMessageDelayed(
                filterHandler.obtainMessage(MSG_FILTER, text), autoCompleteDelay);
    }

    /**
     * Sets the indicator whose visibility is switched by setLoadingVisible.
     *
     * @param progress The view to use as a progress indicator
     */
    public void setLoadingIndicator(ChProgress progress) {
        loadingIndicator = progress;
    }

    /**
     * Created with the looper of the thread that constructs the view, so the delayed filtering
     * runs on that thread.
     */
    private final Handler filterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message holds only the text in obj, so arg1 is 0 and the original keyCode is not
            // passed on.
            ChAutoCtv.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };
}
