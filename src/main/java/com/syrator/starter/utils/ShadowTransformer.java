/*
 * Drives a card carousel's depth effect while a ViewPager scrolls: as the pager reports scroll
 * progress, the card being left shrinks and loses elevation, and the card being approached grows
 * and gains it. The adapter supplies cards by index, the base elevation and the card count. The
 * constructor registers this object as the pager's page-change listener, so scroll events arrive
 * without further wiring. The offset from the previous scroll event is kept to tell scroll
 * direction, and an optional flag adds a scale change on top of the elevation change.
 */
package com.syrator.starter.utils;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public class ShadowTransformer
        implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager viewPager;
    private CardAdapter cardAdapter;

    private float lastOffset;
    private boolean scaleEnabled;

    public interface CardAdapter {
        /**
         * Multiplier on the base elevation for the focused card: at rest that card gets base * 6
         * and its neighbours stay at base.
         */
        int MAX_ELEVATION = 6;
        float getBaseElevation();
        CardView getCardViewAt(int position);
        int getCount();
    }

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.cardAdapter = adapter;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        // Only a real change of the flag animates anything; enabling moves the current card toward
        // 1.1, the size onPageScrolled gives a fully focused card (1 + 0.1 * 1).
        if(this.scaleEnabled && !scaleEnabled) {
            CardView currentCard = cardAdapter.getCardViewAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!this.scaleEnabled && scaleEnabled) {
            CardView currentCard = cardAdapter.getCardViewAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }

        this.scaleEnabled = scaleEnabled;
    }

    @Override
    public void transformPage(View page, float position) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = cardAdapter.getBaseElevation();
        int realCurrentPosition;
        int nextPosition;
        float realOffset;
        // Offsets fall while dragging toward the previous page, so an offset smaller than the last
        // one means the scroll is going left.
        boolean goingLeft = lastOffset > positionOffset;

        // If we're going backwards, onPageScrolled receives the last position
        // instead of the current one
        if (goingLeft) {
            // Example: moving from page 3 to page 2 reports position 2 with offset 0.7, which
            // gives current 3, next 2 and realOffset 0.3.
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            realCurrentPosition = position;
            nextPosition = position + 1;
            realOffset = positionOffset;
        }

        // This is not the last page
        if (nextPosition <= cardAdapter.getCount() - 1 && realCurrentPosition <= cardAdapter.getCount() - 1) {
            CardView currentCard = cardAdapter.getCardViewAt(realCurrentPosition);

            if (currentCard != null) {
                if (scaleEnabled) {
                    // With realOffset 0.25 and base 2, the current card scales to 1.075 and gets
                    // elevation 2*5*0.75+2 = 9.5, while the next card gets 1.025 and 4.5.
                    currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                    currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
                }
                currentCard.setCardElevation(baseElevation * (CardAdapter.MAX_ELEVATION -
                        1) * (1 - realOffset) + baseElevation);
            }

            CardView nextCard = cardAdapter.getCardViewAt(nextPosition);

            if (nextCard != null) {
                if (scaleEnabled) {
                    nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                    nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
                }
                nextCard.setCardElevation(baseElevation * (CardAdapter.MAX_ELEVATION -
                        1) * (realOffset) + baseElevation);
            }

            lastOffset = positionOffset;
        }
    }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
