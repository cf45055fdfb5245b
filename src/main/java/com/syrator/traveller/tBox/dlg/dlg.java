/*
 * Mutable holder for a dialog's title, body text and three button labels, read directly through
 * its public fields by the dialog controller. The constructors fill fields left to right, leaving
 * title and content null and the labels at their preset defaults when not given. The with methods
 * each set one field and return the same object for chaining.
 */
package com.syrator.traveller.tBox.dlg;

public class dlg {

    public String title;
    public String content;
    /**
     * These defaults survive any constructor that stops before the matching argument; dlg("T",
     * "C") keeps all three.
     */
    public String positiveText = "بله";
    public String negativeText = "خیر";
    public String neutralText = "انصراف";

    /**
     * Leaves title and content null until they are set.
     */
    public dlg() {
    }

    public dlg(String title) {
        this.title = title;
    }

    public dlg(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public dlg(String title, String content, String positiveText) {
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
    }

    public dlg(String title, String content, String positiveText, String negativeText) {
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public dlg(String title, String content, String positiveText, String negativeText, String neutralText) {
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.neutralText = neutralText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public String getNeutralText() {
        return neutralText;
    }

    public void setNeutralText(String neutralText) {
        this.neutralText = neutralText;
    }

    /**
     * Chaining example: new dlg().withTitle("A").withContent("B") ends with the same fields as new
     * dlg("A", "B").
     */
    public dlg withTitle(String title) {
        this.title = title;
        return this;
    }

    public dlg withContent(String content) {
        this.content = content;
        return this;
    }

    public dlg withPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public dlg withNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public dlg withNeutralText(String neutralText) {
        this.neutralText = neutralText;
        return this;
    }

}
