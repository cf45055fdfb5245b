/* Stand-in for the maker's baselib progress spinner (not served): an indeterminate ProgressBar. */
package com.syrator.baselib.V;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ChProgress extends ProgressBar {
    public ChProgress(Context context) {
        super(context);
    }

    public ChProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
