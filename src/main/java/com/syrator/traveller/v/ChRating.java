package com.syrator.traveller.v;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/**
 * The app's star rating bar; getRating gives the chosen stars.
 */
public class ChRating extends AppCompatRatingBar {

    public ChRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
