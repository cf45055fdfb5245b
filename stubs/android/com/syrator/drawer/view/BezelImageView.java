/* Stand-in for the maker's drawer library image view (not served): a plain ImageView. */
package com.syrator.drawer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BezelImageView extends ImageView {
    public BezelImageView(Context context) {
        super(context);
    }

    public BezelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
