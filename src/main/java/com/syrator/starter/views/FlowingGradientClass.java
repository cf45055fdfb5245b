/*
 * Fluent helper that puts an animation drawable behind an existing layout or image view and runs
 * its cross-fade. The setters store the target view, resource and timing and return this for
 * chaining. start then applies them, and setAlpha acts on the drawable that start created, so it
 * needs start to have run first.
 */
package com.syrator.starter.views;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class FlowingGradientClass {
    int alpha;
    int backgroundRes;
    /**
     * Fade duration in milliseconds; it stays 4000 unless setDuration is called before start.
     */
    int duration = 4000;
    ImageView imageView;
    LinearLayout linearLayout;
    RelativeLayout relativeLayout;
    AnimationDrawable animationDrawable;


    public FlowingGradientClass start() {
        // When more than one target is set, only the first in the order linear, relative, image
        // gets the background.
        if (linearLayout != null) {
            linearLayout.setBackgroundResource(backgroundRes);

        } else if (relativeLayout != null) {
            relativeLayout.setBackgroundResource(backgroundRes);

        } else if (imageView != null) {
            imageView.setBackgroundResource(backgroundRes);
        }

        // animationDrawable is assigned only when one of the three views is set, and the same
        // order decides whose background is read.
        if (linearLayout != null) {
            animationDrawable = (AnimationDrawable) linearLayout.getBackground();

        } else if (relativeLayout != null) {
            animationDrawable = (AnimationDrawable) relativeLayout.getBackground();

        } else if (imageView != null) {
            animationDrawable = (AnimationDrawable) imageView.getBackground();
        }

        animationDrawable.setEnterFadeDuration(duration);
        animationDrawable.setExitFadeDuration(duration);

        animationDrawable.start();

        return this;
    }

    public FlowingGradientClass setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public FlowingGradientClass setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public FlowingGradientClass setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
        return this;
    }

    public FlowingGradientClass setRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
        return this;
    }

    public FlowingGradientClass setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public FlowingGradientClass setAlpha(int alpha) {
        this.alpha = alpha;
        animationDrawable.setAlpha(alpha);
        return this;
    }
}
