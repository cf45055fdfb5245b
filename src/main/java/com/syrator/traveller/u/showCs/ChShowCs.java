/*
 * Highlights one view with a spotlight overlay carrying a title and a subtitle, shown as soon as
 * the object is constructed. Both constructors store the same fields and call showSpotlight, which
 * builds the overlay with a fixed font and fixed colors. The overlay cannot be closed by touch or
 * back press. A click is forwarded to an optional IShowNext so a caller can chain the next
 * spotlight.
 */
package com.syrator.traveller.u.showCs;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syrator.traveller.R;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.utils.SpotlightListener;

public class ChShowCs {
    AppCompatActivity activity;
    String title;
    String subtitle;
    View target;
    String usageId;

    public ChShowCs(AppCompatActivity activity, String title, String subtitle, View target, String usageId) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.target = target;
        this.usageId = usageId;

        // No listener is given, so a click on this spotlight triggers nothing further.
        showSpotlight(null);
    }

    public ChShowCs(AppCompatActivity activity, String title, String subtitle, View target, String usageId, IShowNext listener) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.target = target;
        this.usageId = usageId;

        showSpotlight(listener);
    }

    private int getColor(int colorId) {
        return activity.getResources().getColor(colorId);
    }

    private void showSpotlight(@Nullable final IShowNext listener) {
        // Font, sizes, colors and animation timings are fixed here; only the texts, the target and
        // usageId come from the caller.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Iran_Sans.ttf");

        new SpotlightView.Builder(activity)
                .introAnimationDuration(400)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(getColor(R.color.md_white_1000))
                .headingTvSize(18)
                .headingTvText(title)
                .subHeadingTvColor(getColor(R.color.md_white_1000))
                .subHeadingTvSize(14)
                .subHeadingTvText(subtitle)
                .setTypeface(typeface)
                .targetPadding(dpToPx(20, activity))
                .maskColor(getColor(R.color.traveller_a_mask))
                .target(target)
                .lineAnimDuration(400)
                .lineAndArcColor(getColor(R.color.md_amber_700))
                .dismissOnTouch(false)
                .dismissOnBackPress(false)
                .enableDismissAfterShown(false)
                .usageId(usageId)
                .setListener(new SpotlightListener() {
                    @Override
                    public void onUserClicked(String s) {
                        // Null when the shorter constructor was used.
                        if (listener != null)
                            listener.onNext();
                    }
                }).show();
    }

    /**
     * Same scaling as ChToast.dpToPx; the 20 dp target padding becomes 40 px at 320 dpi.
     */
    public int dpToPx(float dp, android.content.Context context) {
        float px = (context.getResources().getDisplayMetrics().densityDpi / 160f) * dp;
        return (int) px;
    }
}
