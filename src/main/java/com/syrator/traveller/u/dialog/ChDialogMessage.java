/*
 * Holds the texts and icon that a ChDialog shows; its public fields can also be set after
 * construction.
 */
package com.syrator.traveller.u.dialog;

/**
 * Texts and icon of a ChDialog. A null button text gives the dialog's default labels; iconRes 0
 * gives the app logo.
 */
public class ChDialogMessage {
    public String title;
    public String content;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public int iconRes;

    /**
     * Each longer constructor calls a shorter one and sets one more field, so any field it does
     * not take stays null, or 0 for iconRes.
     */
    public ChDialogMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public ChDialogMessage(String title, String content, String positiveText) {
        this(title, content);
        this.positiveText = positiveText;
    }

    public ChDialogMessage(String title, String content, String positiveText, int iconRes) {
        this(title, content, positiveText);
        this.iconRes = iconRes;
    }

    public ChDialogMessage(String title, String content, String positiveText, String negativeText) {
        this(title, content, positiveText);
        this.negativeText = negativeText;
    }

    /**
     * The type of the last argument picks between this constructor, which sets iconRes, and the
     * next one, which sets neutralText.
     */
    public ChDialogMessage(String title, String content, String positiveText, String negativeText, int iconRes) {
        this(title, content, positiveText, negativeText);
        this.iconRes = iconRes;
    }

    public ChDialogMessage(String title, String content, String positiveText, String negativeText, String neutralText) {
        this(title, content, positiveText, negativeText);
        this.neutralText = neutralText;
    }
}
