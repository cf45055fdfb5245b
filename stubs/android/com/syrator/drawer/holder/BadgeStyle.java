/* Part of the stand-in for the maker's navigation drawer library (not served): the colours of an item's badge. */
package com.syrator.drawer.holder;

public class BadgeStyle {
    public final int color, colorPressed, textColor;

    public BadgeStyle(int color, int colorPressed, int textColor) {
        this.color = color;
        this.colorPressed = colorPressed;
        this.textColor = textColor;
    }
}
