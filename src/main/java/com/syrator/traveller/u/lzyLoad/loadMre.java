/*
 * Footer for a swipe-to-load-more list that swaps a status text, a progress bar and a check icon
 * as the parent layout reports drag, loading and completion. onFinishInflate must bind the three
 * views before any callback runs, because every callback touches them. loadHeight, read once in
 * the constructor, is the drag distance that separates the two prompts.
 */
package com.syrator.traveller.u.lzyLoad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.lytLoad.SwipeLoadMoreFooterLayout;
import com.syrator.traveller.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

public class loadMre extends SwipeLoadMoreFooterLayout {

    private ChTxt loadMoreText;
    private ImageView successIcon;
    private ChProgress progressBar;
    private int loadHeight;

    public loadMre(Context context) {
        this(context, null);
    }

    public loadMre(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public loadMre(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadHeight = getResources().getDimensionPixelOffset(R.dimen.load_mre_height);
    }

    @Override
    public void onPrepare() {
        successIcon.setVisibility(GONE);
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Once loading has completed, drag updates are ignored so the check icon stays visible.
        if (!isComplete) {
            successIcon.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            // An upward drag arrives as a negative offset, so it is negated; with loadHeight 120
            // px, a yScrolled of -130 selects the first prompt and -100 selects the second.
            if (-yScrolled >= loadHeight) {
                loadMoreText.setText("فرم را رها کنید");
            } else {
                loadMoreText.setText("فرم را به بالا بکشید");
            }
        }
    }

    @Override
    public void onReset() {
        successIcon.setVisibility(GONE);
    }

    @Override
    public void onLoadMore() {
        loadMoreText.setText("دریافت موارد بیشتر...");
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(GONE);
        successIcon.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreText = findViewById(R.id.tvLoadMore);
        successIcon = findViewById(R.id.ivSuccess);
        progressBar = findViewById(R.id.progressbar);
        // The check icon is drawn once here at 18 dp in black and is only toggled afterwards.
        successIcon.setImageDrawable(new IconicsDrawable(getContext()).icon(Ionicons.Icon.ion_ios_checkmark_outline).colorRes(R.color.md_black_1000).sizeDp(18));
    }
}
