/* Stand-in for the maker's baselib view switcher (not served): a ViewAnimator that shows one child at a time. */
package com.syrator.baselib.V;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

public class ChViewHolder extends ViewAnimator {
    public ChViewHolder(Context context) {
        super(context);
    }

    public ChViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
