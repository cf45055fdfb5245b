package com.syrator.traveller.v;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * The app's check box; its listener is told the box and whether it is now ticked.
 */
public class ChChb extends AppCompatCheckBox {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ChChb chb, boolean checked);
    }

    public ChChb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : (box, checked) -> listener.onCheckedChanged(this, checked));
    }
}
