/* Part of the stand-in for the maker's navigation drawer library (not served); names as the app calls them. */
package com.syrator.drawer.model;

import com.syrator.drawer.model.interfaces.IProfile;

public class ProfileDrawerItem implements IProfile {
    public long identifier;
    public String name = "", email = "";
    public int iconRes;

    /** Sets the identifier. */
    public ProfileDrawerItem a(long identifier) {
        this.identifier = identifier;
        return this;
    }

    /** Sets the name. */
    public ProfileDrawerItem b(String name) {
        this.name = name;
        return this;
    }

    /** Sets the icon. */
    public ProfileDrawerItem b(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** Sets the e-mail line (the app shows the mobile number there). */
    public ProfileDrawerItem c(String email) {
        this.email = email;
        return this;
    }
}
