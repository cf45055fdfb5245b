/* Part of the stand-in for the maker's navigation drawer library (not served): an item of the drawer's list. */
package com.syrator.drawer.model;

import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.syrator.drawer.holder.BadgeStyle;
import com.syrator.drawer.model.interfaces.IDrawerItem;

public class PrimaryDrawerItem implements IDrawerItem {
    public long identifier;
    public String name = "";
    public IIcon icon;
    public int textColorRes, iconColorRes, textSizeSp = 14;
    public Typeface typeface;
    public boolean selectable = true;
    public BadgeStyle badgeStyle;

    @Override
    public long getIdentifier() {
        return identifier;
    }

    /** Sets the name. */
    public PrimaryDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    /** Sets the icon. */
    public PrimaryDrawerItem withIcon(IIcon icon) {
        this.icon = icon;
        return this;
    }

    /** Sets the identifier. */
    public PrimaryDrawerItem withIdentifier(long identifier) {
        this.identifier = identifier;
        return this;
    }

    /** Sets the typeface. */
    public PrimaryDrawerItem withTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /** Sets the badge colours. */
    public PrimaryDrawerItem withBadgeStyle(BadgeStyle badgeStyle) {
        this.badgeStyle = badgeStyle;
        return this;
    }

    /** Sets whether the item stays selected when tapped. */
    public PrimaryDrawerItem withSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    /** Sets the text size in sp. */
    public PrimaryDrawerItem withTextSizeSp(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    /** Sets the icon colour resource. */
    public PrimaryDrawerItem withIconColorRes(int iconColorRes) {
        this.iconColorRes = iconColorRes;
        return this;
    }

    /** Sets the text colour resource. */
    public PrimaryDrawerItem withTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }
}
