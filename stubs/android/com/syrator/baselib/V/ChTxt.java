/* Stand-in for the maker's baselib text view (not served): a plain TextView. */
package com.syrator.baselib.V;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChTxt extends TextView {
    public ChTxt(Context context) {
        super(context);
    }

    public ChTxt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
