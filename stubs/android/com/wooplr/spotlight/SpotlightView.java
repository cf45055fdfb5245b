/*
 * Stand-in for the Spotlight overlay library (not served): a mask over the activity with a heading
 * and a text next to a target view, shown once per usage id. A tap on the target dismisses it,
 * passes the tap on to the target when asked, and tells the listener.
 */
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.utils.SpotlightListener;

/**
 * Unlike the library, which opens a circle around the target and draws a line and arc to texts
 * placed beside it, this stub covers the whole window with the mask colour, leaves the target
 * covered and centres the two texts.
 */
public class SpotlightView extends FrameLayout {
    private static final String PREFS = "spotlight_usage";
    private final LinearLayout texts;
    private final TextView heading, subHeading;
    private View target;
    private String usageId;
    private int padding;
    private boolean performClick, dismissOnTouch, dismissOnBackPress;
    private SpotlightListener listener;

    SpotlightView(Context context) {
        super(context);
        texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        heading = new TextView(context);
        subHeading = new TextView(context);
        texts.addView(heading);
        texts.addView(subHeading);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setFocusableInTouchMode(true);
    }

    public TextView getHeading() {
        return heading;
    }

    public TextView getSubHeading() {
        return subHeading;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        Rect bounds = new Rect();
        target.getGlobalVisibleRect(bounds);
        bounds.inset(-padding, -padding);
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        if (bounds.contains((int) event.getX() + origin[0], (int) event.getY() + origin[1])) {
            dismiss();
            if (performClick) {
                target.performClick();
            }
            if (listener != null) {
                listener.onUserClicked(usageId);
            }
        } else if (dismissOnTouch) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public static class Builder {
        private final Activity activity;
        private final SpotlightView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new SpotlightView(activity);
        }

        /**
         * This setting and the next three are ignored here, while the library uses them to time
         * its intro and reveal animations, its text fade and its line drawing and to colour the
         * line and arc.
         */
        public Builder introAnimationDuration(long millis) {
            return this;
        }

        public Builder enableRevealAnimation(boolean enable) {
            return this;
        }

        public Builder fadeinTextDuration(long millis) {
            return this;
        }

        public Builder lineAnimDuration(long millis) {
            return this;
        }

        public Builder lineAndArcColor(int color) {
            return this;
        }

        public Builder enableDismissAfterShown(boolean enable) {
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder headingTvColor(int color) {
            view.heading.setTextColor(color);
            return this;
        }

        public Builder headingTvSize(int sizeSp) {
            view.heading.setTextSize(sizeSp);
            return this;
        }

        public Builder headingTvText(String text) {
            view.heading.setText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            view.subHeading.setTextColor(color);
            return this;
        }

        public Builder subHeadingTvSize(int sizeSp) {
            view.subHeading.setTextSize(sizeSp);
            return this;
        }

        public Builder subHeadingTvText(String text) {
            view.subHeading.setText(text);
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            view.heading.setTypeface(typeface);
            view.subHeading.setTypeface(typeface);
            return this;
        }

        public Builder targetPadding(int padding) {
            view.padding = padding;
            return this;
        }

        public Builder maskColor(int color) {
            view.setBackgroundColor(color);
            return this;
        }

        public Builder target(View target) {
            view.target = target;
            return this;
        }

        public Builder dismissOnTouch(boolean dismiss) {
            view.dismissOnTouch = dismiss;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismiss) {
            view.dismissOnBackPress = dismiss;
            return this;
        }

        public Builder usageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public Builder setListener(SpotlightListener listener) {
            view.listener = listener;
            return this;
        }

        /** Shows the overlay unless one with the same usage id was shown before. */
        public SpotlightView show() {
            android.content.SharedPreferences shown = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (view.usageId != null && shown.getBoolean(view.usageId, false)) {
                return view;
            }
            if (view.usageId != null) {
                shown.edit().putBoolean(view.usageId, true).apply();
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.requestFocus();
            return view;
        }
    }
}
