/* Part of the stand-in for the maker's navigation drawer library (not served): the profile shown in the header. */
package com.syrator.drawer.model;

import com.syrator.drawer.model.interfaces.IProfile;

public class ProfileDrawerItem implements IProfile {
    public long identifier;
    public String name = "", email = "";
    public int iconRes;

    /** Sets the identifier. */
    public ProfileDrawerItem withIdentifier(long identifier) {
        this.identifier = identifier;
        return this;
    }

    /** Sets the name. */
    public ProfileDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    /** Sets the icon. */
    public ProfileDrawerItem withIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** Sets the e-mail line (the app shows the mobile number there). */
    public ProfileDrawerItem withEmail(String email) {
        this.email = email;
        return this;
    }
}
