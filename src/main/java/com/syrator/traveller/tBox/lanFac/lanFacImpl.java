/*
 * Reads, applies and saves the app's UI language. setLanguage sets the default locale and updates
 * the Context's resource configuration. It then passes the language to Cheetap and saves its code
 * under hwkKeys.langKey, which getLanguage reads back. The two string helpers return an empty
 * string instead of throwing when a lookup fails.
 */
package com.syrator.traveller.tBox.lanFac;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.syrator.traveller.Cheetap;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;

import java.util.Locale;

public class lanFacImpl {

    public static lan getLanguage(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // With no saved value, the code of lan.FA is used.
        String localeString = prefs.getString(hwkKeys.langKey, lan.FA.getCode());
        return lan.fromCode(localeString);
    }

    public static String getSystemString(int resId){
        String ret = "";
        try {
            // System resources hold only framework strings, so an app resource id fails here and
            // gives an empty string.
            ret =  Resources.getSystem().getString(resId);
        }catch (Exception ignored) {
        }
        return ret;
    }

    public static String getStringOrEmpty(Context ctx,int resId){
        String ret = "";
        try {
            ret = ctx.getString(resId);
        }catch (Exception ignored){}
        return ret;
    }


    public static void setLanguage(Context context, lan language) {
        Locale locale = new Locale(language.getCode());
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        configuration.locale = locale;

        resources.updateConfiguration(configuration, displayMetrics);

        Cheetap.setLanguage(language);
        // apply() writes to disk asynchronously, but getLanguage sees the new code at once because
        // the in-memory preferences are updated immediately.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(hwkKeys.langKey, language.getCode()).apply();
    }

}
