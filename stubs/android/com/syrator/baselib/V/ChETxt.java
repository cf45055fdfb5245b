/* Stand-in for the maker's baselib edit text (not served): an EditText whose floating label is not drawn. */
package com.syrator.baselib.V;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChETxt extends EditText {
    private float focusFraction;

    public ChETxt(Context context) {
        super(context);
    }

    public ChETxt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How far the label has moved up for focus (0 to 1). */
    public void setFocusFraction(float fraction) {
        focusFraction = fraction;
        invalidate();
    }
}
