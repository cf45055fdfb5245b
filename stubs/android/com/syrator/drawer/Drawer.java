/*
 * Stand-in for the maker's navigation drawer library (not served): a DrawerLayout around the
 * activity's content with a slider holding the header and the items.
 */
package com.syrator.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.drawer.holder.StringHolder;
import com.syrator.drawer.model.PrimaryDrawerItem;
import com.syrator.drawer.model.interfaces.IDrawerItem;

import java.util.List;

public class Drawer {
    final DrawerLayout layout;
    final LinearLayout slider;
    final List<IDrawerItem> items;
    final List<TextView> itemViews;

    Drawer(DrawerLayout layout, LinearLayout slider, List<IDrawerItem> items, List<TextView> itemViews) {
        this.layout = layout;
        this.slider = slider;
        this.items = items;
        this.itemViews = itemViews;
    }

    /** Shows a badge on the item with this identifier; a null holder removes it. */
    public void updateBadge(long identifier, StringHolder badge) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIdentifier() == identifier) {
                String name = items.get(i) instanceof PrimaryDrawerItem ? ((PrimaryDrawerItem) items.get(i)).name : "";
                itemViews.get(i).setText(badge == null || badge.text == null ? name : name + "  " + badge.text);
            }
        }
    }

    /** Opens the drawer. */
    public void openDrawer() {
        layout.openDrawer(slider, false);
    }

    public boolean isDrawerOpen() {
        return layout.isDrawerOpen(slider);
    }

    public void closeDrawer() {
        layout.closeDrawer(slider, false);
    }

    /** The view that shows the item with this identifier, or null. */
    public View getItemView(long identifier) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIdentifier() == identifier) {
                return itemViews.get(i);
            }
        }
        return null;
    }

    public interface OnDrawerListener {
        /** The drawer was closed. */
        void onDrawerClosed(View drawerView);

        /** The drawer moved. */
        void onDrawerSlide(View drawerView, float slideOffset);

        /** The drawer was opened. */
        void onDrawerOpened(View drawerView);
    }

    public interface OnDrawerItemClickListener {
        /** An item was tapped; returning false closes the drawer. */
        boolean onItemClick(View view, int position, IDrawerItem item);
    }
}
