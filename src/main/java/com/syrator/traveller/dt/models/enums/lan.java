package com.syrator.traveller.dt.models.enums;

/**
 * The app's languages. The code is the locale language, is what the "lang" preference stores and
 * is what toString gives the Accept-Language header.
 */
public enum lan {
    FA("fa"), EN("en"), AR("ar");

    private final String code;

    lan(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * An unknown code falls back to FA, the app's default language.
     */
    public static lan fromCode(String code) {
        for (lan language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return FA;
    }

    @Override
    public String toString() {
        return code;
    }
}
