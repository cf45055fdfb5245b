/* Part of the stand-in for the maker's navigation drawer library (not served): a text for a badge. */
package com.syrator.drawer.holder;

public class StringHolder {
    public final String text;

    public StringHolder(String text) {
        this.text = text;
    }
}
