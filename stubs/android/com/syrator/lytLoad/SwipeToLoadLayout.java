/*
 * Stand-in for the maker's pull-to-load-more layout (not served): a vertical layout holding the
 * list and its footer. Pulling up at the end of the list, or setLoadingMore(true), shows the footer
 * and asks the listener for more; setLoadingMore(false) hides it again.
 */
package com.syrator.lytLoad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeToLoadLayout extends LinearLayout {
    private OnLoadMoreListener listener;
    private boolean loadingMore;
    private float downY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loading) {
        if (loading == loadingMore) {
            return;
        }
        loadingMore = loading;
        SwipeLoadMoreFooterLayout footer = footer();
        if (loading) {
            if (footer != null) {
                footer.setVisibility(VISIBLE);
                footer.onPrepare();
                footer.onRelease();
                footer.onLoadMore();
            }
            if (listener != null) {
                listener.onLoadMore();
            }
        } else if (footer != null) {
            footer.onComplete();
            footer.onReset();
            footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View target = target();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (!loadingMore && target != null && !target.canScrollVertically(1)) {
            int pulled = (int) (event.getY() - downY);
            SwipeLoadMoreFooterLayout footer = footer();
            int needed = footer != null && footer.getHeight() > 0 ? footer.getHeight() : 1;
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && footer != null) {
                footer.onMove(pulled, false, false);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && -pulled >= needed) {
                setLoadingMore(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private SwipeLoadMoreFooterLayout footer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeLoadMoreFooterLayout) {
                return (SwipeLoadMoreFooterLayout) getChildAt(i);
            }
        }
        return null;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof SwipeLoadMoreFooterLayout)) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
