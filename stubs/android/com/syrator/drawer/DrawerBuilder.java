/* Part of the stand-in for the maker's navigation drawer library (not served): builds the drawer. */
package com.syrator.drawer;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;
import com.syrator.drawer.model.PrimaryDrawerItem;
import com.syrator.drawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerBuilder {
    private Activity activity;
    private AccountHeader header;
    private int backgroundColor = Color.WHITE;
    private final List<IDrawerItem> items = new ArrayList<>();
    private Drawer.OnDrawerListener drawerListener;
    private Drawer.OnDrawerItemClickListener clickListener;
    private int gravity = Gravity.START;

    /** Sets the activity whose content the drawer wraps. */
    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** Sets the header. */
    public DrawerBuilder withAccountHeader(AccountHeader header) {
        this.header = header;
        return this;
    }

    /** Sets the slider's background colour. */
    public DrawerBuilder withSliderBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** Sets whether the drawer draws under a translucent status bar (nothing to draw here). */
    public DrawerBuilder withTranslucentStatusBar(boolean translucent) {
        return this;
    }

    /** Sets the status bar colour resource (no status bar here). */
    public DrawerBuilder withStatusBarColorRes(int colorRes) {
        return this;
    }

    /** Adds the items. */
    public DrawerBuilder addDrawerItems(IDrawerItem... drawerItems) {
        items.addAll(Arrays.asList(drawerItems));
        return this;
    }

    /** Sets the listener for opening, closing and sliding. */
    public DrawerBuilder withOnDrawerListener(Drawer.OnDrawerListener listener) {
        this.drawerListener = listener;
        return this;
    }

    /** Sets the listener for taps on items. */
    public DrawerBuilder withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /** Sets the side the drawer opens from. */
    public DrawerBuilder withDrawerGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Builds the drawer around the activity's content. */
    public Drawer build() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View main = content.getChildAt(0);
        content.removeView(main);
        DrawerLayout layout = new DrawerLayout(activity);
        layout.addView(main, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout slider = new LinearLayout(activity);
        slider.setOrientation(LinearLayout.VERTICAL);
        slider.setBackgroundColor(backgroundColor);
        if (header != null) {
            slider.addView(header.view);
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        slider.addView(scroll);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, activity.getResources().getDisplayMetrics());
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = gravity;
        layout.addView(slider, params);
        content.addView(layout);

        List<TextView> views = new ArrayList<>();
        final Drawer drawer = new Drawer(layout, slider, items, views);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final IDrawerItem item = items.get(i);
            TextView view = new TextView(activity);
            int padding = width / 20;
            view.setPadding(padding, padding, padding, padding);
            if (item instanceof PrimaryDrawerItem) {
                PrimaryDrawerItem primary = (PrimaryDrawerItem) item;
                view.setText(primary.name);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, primary.textSizeSp);
                view.setTypeface(primary.typeface);
                if (primary.textColorRes != 0) {
                    view.setTextColor(activity.getResources().getColor(primary.textColorRes));
                }
                if (primary.icon != null) {
                    IconicsDrawable icon = new IconicsDrawable(activity).icon(primary.icon).sizeDp(24);
                    if (primary.iconColorRes != 0) {
                        icon.colorRes(primary.iconColorRes);
                    }
                    view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    view.setCompoundDrawablePadding(padding);
                }
            }
            view.setOnClickListener(v -> {
                if (clickListener == null || !clickListener.onItemClick(v, position, item)) {
                    drawer.closeDrawer();
                }
            });
            views.add(view);
            list.addView(view);
        }
        if (drawerListener != null) {
            layout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    drawerListener.onDrawerSlide(drawerView, slideOffset);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    drawerListener.onDrawerOpened(drawerView);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    drawerListener.onDrawerClosed(drawerView);
                }
            });
        }
        return drawer;
    }
}
