/*
 * String helpers for null: nullToEmpty turns null into an empty string, and defaultIfEmpty
 * substitutes a default for null or empty input.
 */
package com.syrator.traveller.tBox.exten;

public class strExten {

    public static String nullToEmpty(String s) {
        if (s == null) {
            return "";
        }
        return s;
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return str == null || str.equals("") ? defaultStr : str;
    }

}
