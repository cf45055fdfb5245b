/*
 * Shows an intro of cards in a ViewPager, with one indicator dot per card and previous, next and
 * finish buttons. onCreate binds the views and wires the buttons. Every page change goes to
 * showPosition, which recolours the dots and decides which buttons show. setCards builds all card
 * views up front and hands them to CardAdapter, which the ShadowTransformer also reads. The
 * setters touch views bound in onCreate, so a subclass calls them only after super.onCreate.
 */
package com.syrator.starter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.starter.utils.ShadowTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * An intro of swipeable cards over a background image, with an indicator, optional back/next
 * controls and a finish button on the last card. Subclasses set it up after onCreate and act on
 * onFinishButtonPressed.
 */
public abstract class StarterActivity extends AppCompatActivity {
    private ViewPager pager;
    private LinearLayout indicator;
    private TextView previousButton, nextButton, finishButton;
    private ImageView background;
    private Typeface font;
    /**
     * The cards last given to setCards; cardViews holds the inflated view for each card at the
     * same index, and the pager's page count comes from cardViews.
     */
    private final List<StarterCard> cards = new ArrayList<>();
    private final List<CardView> cardViews = new ArrayList<>();
    /**
     * These are colour resource ids, resolved each time showPosition paints the dots, so a change
     * shows at the next page change, showNavigationControls or setCards.
     */
    private int activeColor = android.R.color.white, inactiveColor = android.R.color.darker_gray;
    private boolean navigationShown;

    public abstract void onFinishButtonPressed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starter_activity);
        pager = findViewById(R.id.starter_pager);
        indicator = findViewById(R.id.starter_indicator);
        previousButton = findViewById(R.id.starter_previous);
        nextButton = findViewById(R.id.starter_next);
        finishButton = findViewById(R.id.starter_finish);
        background = findViewById(R.id.starter_background);
        // Neither end can be passed by clicking, because showPosition makes previous invisible on
        // page 0 and next invisible on the last page.
        previousButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        nextButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        finishButton.setOnClickListener(v -> onFinishButtonPressed());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public void setFinishButtonTitle(@StringRes int title) {
        finishButton.setText(title);
    }

    public void showNavigationControls(boolean show) {
        navigationShown = show;
        // Re-runs showPosition for the page now shown, so the change applies at once.
        showPosition(pager.getCurrentItem());
    }

    public void setImageBackground(@DrawableRes int image) {
        background.setImageResource(image);
    }

    /** The typeface of the cards and buttons; set it before setCards. */
    public void setFont(Typeface font) {
        this.font = font;
        previousButton.setTypeface(font);
        nextButton.setTypeface(font);
        finishButton.setTypeface(font);
    }

    public void setInactiveIndicatorColor(@ColorRes int color) {
        inactiveColor = color;
    }

    public void setActiveIndicatorColor(@ColorRes int color) {
        activeColor = color;
    }

    /**
     * Replaces everything: the old views and dots are dropped, and a new adapter and transformer
     * are set. With 3 cards this makes 3 card views and 3 dots, then shows page 0.
     */
    public void setCards(List<StarterCard> newCards) {
        cards.clear();
        cards.addAll(newCards);
        cardViews.clear();
        indicator.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (StarterCard card : cards) {
            // The pager is passed for layout params but the view is not attached;
            // CardAdapter.instantiateItem attaches it when the pager asks for the page.
            CardView view = (CardView) inflater.inflate(R.layout.starter_card, pager, false);
            view.setCardBackgroundColor(getResources().getColor(card.backgroundColor));
            ((ImageView) view.findViewById(R.id.starter_card_image)).setImageResource(card.image);
            TextView title = view.findViewById(R.id.starter_card_title);
            TextView description = view.findViewById(R.id.starter_card_description);
            title.setText(card.title);
            title.setTextColor(getResources().getColor(card.titleColor));
            description.setText(card.description);
            description.setTextColor(getResources().getColor(card.descriptionColor));
            title.setTypeface(font);
            description.setTypeface(font);
            cardViews.add(view);
            indicator.addView(inflater.inflate(R.layout.starter_dot, indicator, false));
        }
        CardAdapter adapter = new CardAdapter();
        pager.setAdapter(adapter);
        ShadowTransformer transformer = new ShadowTransformer(pager, adapter);
        transformer.setScaleEnabled(true);
        pager.setPageTransformer(false, transformer);
        // Paints the dots and buttons for page 0, where the pager starts with the new adapter.
        showPosition(0);
    }

    private void showPosition(int position) {
        // With 3 cards, position 2 gives last true, which hides next and shows finish, while
        // position 0 hides previous. With no cards last is false (0 is not -1), so the isEmpty
        // test below is what shows finish.
        boolean last = position == cards.size() - 1;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundColor(getResources().getColor(i == position ? activeColor : inactiveColor));
        }
        // Hidden controls leave the finish button, so the last card can always be left.
        previousButton.setVisibility(navigationShown && position > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(navigationShown && !last ? View.VISIBLE : View.INVISIBLE);
        finishButton.setVisibility(last || cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Serves the views prebuilt by setCards instead of inflating one per page, and gives
     * ShadowTransformer the card at each position.
     */
    private class CardAdapter extends PagerAdapter implements ShadowTransformer.CardAdapter {
        @Override
        public float getBaseElevation() {
            return 2;
        }

        @Override
        public CardView getCardViewAt(int position) {
            // Returns null for positions outside the list, such as -1 or cardViews.size().
            return position >= 0 && position < cardViews.size() ? cardViews.get(position) : null;
        }

        @Override
        public int getCount() {
            return cardViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            container.addView(cardViews.get(position));
            return cardViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view; it stays in cardViews and is attached again by the next
            // instantiateItem for its position.
            container.removeView((View) object);
        }
    }
}
