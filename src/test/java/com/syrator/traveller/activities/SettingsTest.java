/*
 * Drives the about and settings screens and checks what they show and what their language and
 * newsletter controls change. The language test depends on the order of its calls: each call to
 * tap builds a fresh A_t_St, but the button labels the assertions expect follow the language that
 * the previous tap stored in the default shared preferences.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.hwkKeys;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends ScreenTest {
    @Test
    public void aboutShowsTheVersion() {
        A_t_Ab screen = Robolectric.buildActivity(A_t_Ab.class).setup().get();
        assertEquals("About", text(screen.tvTitle));
        assertEquals("Version 1.32", text(screen.tvVersion));
    }

    /**
     * Builds a new settings screen, checks the label on the chosen button, taps it, and requires
     * the screen to finish with RESULT_OK. It returns the language code left under
     * hwkKeys.langKey, or an empty string if none was stored.
     */
    private static String tap(boolean english, String label) {
        A_t_St screen = Robolectric.buildActivity(A_t_St.class).setup().get();
        assertEquals(label, text(english ? screen.tbEnglish : screen.tbArabic));
        click(english ? screen.tbEnglish : screen.tbArabic);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return PreferenceManager.getDefaultSharedPreferences(screen).getString(hwkKeys.langKey, "");
    }

    @Test
    public void languageButtonsSwitchEnglishAndArabicWithPersianAndPersistIt() {
        // Starting from English, the English-side button switches to Persian and then back to
        // English. The Arabic-side button switches to Arabic and then back to Persian, so the four
        // taps give fa, en, ar and fa.
        assertEquals("fa", tap(true, "فارسی"));
        assertEquals("en", tap(true, "English"));
        assertEquals("ar", tap(false, "العربية"));
        assertEquals("fa", tap(false, "فارسی"));
    }

    @Test
    public void theNewsletterRowSwitchesItsLabel() {
        A_t_St screen = Robolectric.buildActivity(A_t_St.class).setup().get();
        assertEquals("Newsletter: off", text(screen.tvNewsletterStatus));
        click(screen.findViewById(R.id.a_st_rl_get_newsletter));
        assertTrue(screen.chkNewsletter.isChecked());
        assertEquals("Newsletter: on", text(screen.tvNewsletterStatus));
        click(screen.findViewById(R.id.a_st_rl_get_newsletter));
        assertEquals("Newsletter: off", text(screen.tvNewsletterStatus));
    }
}
