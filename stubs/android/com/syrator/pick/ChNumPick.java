/* Stand-in for the maker's number picker (not served): an Android NumberPicker over a list of texts. */
package com.syrator.pick;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

public class ChNumPick extends NumberPicker {
    public ChNumPick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these texts with the one at selectedIndex chosen; wrap lets the wheel run round. */
    public void setContent(String[] values, int selectedIndex, boolean wrap) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(selectedIndex);
        setWrapSelectorWheel(wrap);
    }

    public void setContents(String[] values) {
        setContent(values, 0, true);
    }

    /** The text of the chosen entry. */
    public String getContentByCurrValue() {
        return getDisplayedValues()[getValue() - getMinValue()];
    }

    public void setContentTextTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }

    public void setHintTextTypeface(Typeface typeface) {
        setContentTextTypeface(typeface);
    }
}
