/*
 * Stand-in for the Ionicons typeface of the Iconics library (not served): the icons the app names,
 * each drawn with the closest glyph of the served FontAwesome typeface.
 */
package com.mikepenz.ionicons_typeface_library;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;

public class Ionicons implements ITypeface {
    private static final FontAwesome glyphs = new FontAwesome();
    private static HashMap<String, Character> characters;

    @Override
    public IIcon getIcon(String key) {
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        if (characters == null) {
            HashMap<String, Character> map = new HashMap<>();
            for (Icon icon : Icon.values()) {
                map.put(icon.name(), icon.getCharacter());
            }
            characters = map;
        }
        return characters;
    }

    @Override
    public String getMappingPrefix() {
        return "ion";
    }

    @Override
    public String getFontName() {
        return "Ionicons";
    }

    /**
     * Version, author, URL and license all come from FontAwesome, unlike the library's Ionicons,
     * which reports the Ionicons font's own values for these.
     */
    @Override
    public String getVersion() {
        return glyphs.getVersion();
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        return getCharacters().keySet();
    }

    @Override
    public String getAuthor() {
        return glyphs.getAuthor();
    }

    @Override
    public String getUrl() {
        return glyphs.getUrl();
    }

    @Override
    public String getDescription() {
        return "Ionicons names drawn with FontAwesome glyphs";
    }

    @Override
    public String getLicense() {
        return glyphs.getLicense();
    }

    @Override
    public String getLicenseUrl() {
        return glyphs.getLicenseUrl();
    }

    @Override
    public Typeface getTypeface(Context context) {
        // Returns the FontAwesome font, unlike the library, which loads the Ionicons font; this
        // matches the FontAwesome codes that Icon stores.
        return glyphs.getTypeface(context);
    }

    public enum Icon implements IIcon {
        ion_android_call(FontAwesome.Icon.faw_phone),
        ion_android_car(FontAwesome.Icon.faw_car),
        ion_android_people(FontAwesome.Icon.faw_users),
        ion_android_person(FontAwesome.Icon.faw_user),
        ion_android_phone_portrait(FontAwesome.Icon.faw_mobile),
        ion_android_sync(FontAwesome.Icon.faw_refresh),
        ion_arrow_left_c(FontAwesome.Icon.faw_arrow_left),
        ion_arrow_up_b(FontAwesome.Icon.faw_arrow_up),
        ion_calendar(FontAwesome.Icon.faw_calendar),
        ion_card(FontAwesome.Icon.faw_credit_card),
        ion_cash(FontAwesome.Icon.faw_money),
        ion_chatbubble_working(FontAwesome.Icon.faw_comment),
        ion_close_round(FontAwesome.Icon.faw_times),
        ion_email(FontAwesome.Icon.faw_envelope),
        ion_home(FontAwesome.Icon.faw_home),
        ion_ios_briefcase(FontAwesome.Icon.faw_briefcase),
        /**
         * Names that share a FontAwesome glyph draw the same here, so the outline and filled
         * variants are the same glyph; in the real Ionicons font each name has its own glyph.
         */
        ion_ios_briefcase_outline(FontAwesome.Icon.faw_briefcase),
        ion_ios_checkmark_outline(FontAwesome.Icon.faw_check),
        ion_ios_clock_outline(FontAwesome.Icon.faw_clock_o),
        ion_ios_email(FontAwesome.Icon.faw_envelope),
        ion_ios_email_outline(FontAwesome.Icon.faw_envelope_o),
        ion_ios_gear_outline(FontAwesome.Icon.faw_cog),
        ion_ios_information_outline(FontAwesome.Icon.faw_info_circle),
        ion_ios_location(FontAwesome.Icon.faw_map_marker),
        ion_ios_navigate(FontAwesome.Icon.faw_location_arrow),
        ion_ios_paperplane(FontAwesome.Icon.faw_paper_plane),
        ion_ios_paperplane_outline(FontAwesome.Icon.faw_paper_plane_o),
        ion_ios_person_outline(FontAwesome.Icon.faw_user_o),
        ion_ios_redo_outline(FontAwesome.Icon.faw_repeat),
        ion_ios_reload(FontAwesome.Icon.faw_refresh),
        ion_ios_search_strong(FontAwesome.Icon.faw_search),
        ion_ios_star_outline(FontAwesome.Icon.faw_star_o),
        ion_ios_telephone_outline(FontAwesome.Icon.faw_phone),
        ion_ios_trash_outline(FontAwesome.Icon.faw_trash_o),
        ion_locked(FontAwesome.Icon.faw_lock),
        ion_navicon_round(FontAwesome.Icon.faw_bars),
        ion_person(FontAwesome.Icon.faw_user);

        private final char character;

        Icon(FontAwesome.Icon glyph) {
            this.character = glyph.getCharacter();
        }

        @Override
        public String getFormattedName() {
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public ITypeface getTypeface() {
            return new Ionicons();
        }
    }
}
