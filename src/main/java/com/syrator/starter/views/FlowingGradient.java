/*
 * Custom view whose background is an animation drawable that cross-fades between its frames
 * without stopping, starting once the view is built. Each constructor settles the resource and
 * fade duration, then calls startTransition to apply them.
 */
package com.syrator.starter.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.syrator.starter.R;

public class FlowingGradient extends View {
    int backgroundRes = R.drawable.translate;
    /**
     * Fade length in milliseconds, used for both the fade-in and the fade-out between frames.
     */
    int transitionDuration = 75;

    public FlowingGradient(Context context) {
        super(context);
        startTransition();
    }


    /**
     * Only this constructor reads the styled attributes. The others keep the defaults,
     * R.drawable.translate and 75 ms.
     */
    public FlowingGradient(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.gradient,
                0, 0);

        backgroundRes = typedArray.getResourceId(R.styleable.gradient_transition_drawable,
                R.drawable.translate);

        transitionDuration = typedArray.getInt(R.styleable.gradient_transition_duration, 75);
        // Recycled only after both values are read, because a recycled TypedArray must not be read
        // again.
        typedArray.recycle();

        startTransition();
    }

    public FlowingGradient(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        startTransition();
    }


    private void startTransition() {
        this.setBackgroundResource(backgroundRes);

        // The resource must be an animation-list drawable, or this cast throws ClassCastException.
        final AnimationDrawable drawable = (AnimationDrawable) getBackground();
        drawable.setEnterFadeDuration(transitionDuration);
        drawable.setExitFadeDuration(transitionDuration);

        // Starting is posted to the view's message queue so it runs after the constructor has
        // returned.
        post(new Runnable() {
            @Override
            public void run() {
                drawable.start();
            }
        });
    }
}
