/* Part of the stand-in for the maker's navigation drawer library (not served): the drawer's header with the profile. */
package com.syrator.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.drawer.model.ProfileDrawerItem;
import com.syrator.drawer.model.interfaces.IProfile;

public class AccountHeader {
    final LinearLayout view;
    private final ImageView icon;
    private final TextView name, email;

    AccountHeader(LinearLayout view, ImageView icon, TextView name, TextView email, IProfile profile) {
        this.view = view;
        this.icon = icon;
        this.name = name;
        this.email = email;
        updateProfile(profile);
    }

    /** Shows the given profile in the header. */
    public void updateProfile(IProfile profile) {
        if (profile instanceof ProfileDrawerItem) {
            ProfileDrawerItem item = (ProfileDrawerItem) profile;
            name.setText(item.name);
            email.setText(item.email);
            if (item.iconRes != 0) {
                icon.setImageResource(item.iconRes);
            }
        }
    }

    public View getView() {
        return view;
    }

    public interface OnAccountHeaderProfileImageListener {
        /** The profile image was tapped. */
        boolean onProfileImageClick(View view, IProfile profile, boolean current);

        /** The profile image was long-pressed. */
        boolean onProfileImageLongClick(View view, IProfile profile, boolean current);
    }
}
