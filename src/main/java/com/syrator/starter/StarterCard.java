package com.syrator.starter;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

/**
 * One card of the intro: a title, a text and an image, with the colour resources they are drawn in.
 */
public class StarterCard {
    final String title;
    final String description;
    @DrawableRes
    final int image;
    @ColorRes
    int backgroundColor = android.R.color.transparent;
    @ColorRes
    int titleColor = android.R.color.white;
    @ColorRes
    int descriptionColor = android.R.color.white;

    public StarterCard(String title, String description, @DrawableRes int image) {
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public void setBackgroundColor(@ColorRes int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitleColor(@ColorRes int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescriptionColor(@ColorRes int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }
}
