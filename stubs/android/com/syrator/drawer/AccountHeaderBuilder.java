/* Part of the stand-in for the maker's navigation drawer library (not served): builds the header. */
package com.syrator.drawer;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.drawer.model.interfaces.IProfile;

public class AccountHeaderBuilder {
    private Activity activity;
    private IProfile profile;
    private int backgroundRes, heightDp = 160;
    private Typeface typeface;
    private AccountHeader.OnAccountHeaderProfileImageListener listener;

    /** Sets the activity. */
    public AccountHeaderBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** Sets the profiles; the first is shown. */
    public AccountHeaderBuilder addProfiles(IProfile... profiles) {
        this.profile = profiles.length > 0 ? profiles[0] : null;
        return this;
    }

    /** Sets the header background. */
    public AccountHeaderBuilder withHeaderBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    /** Sets whether the header draws under a translucent status bar (nothing to draw here). */
    public AccountHeaderBuilder withTranslucentStatusBar(boolean translucent) {
        return this;
    }

    /** Sets the typeface. */
    public AccountHeaderBuilder withTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /** Sets the height in dp. */
    public AccountHeaderBuilder withHeightDp(int heightDp) {
        this.heightDp = heightDp;
        return this;
    }

    /** Sets whether the profile list can be opened for one profile (there is one list only here). */
    public AccountHeaderBuilder withSelectionListEnabledForSingleProfile(boolean enabled) {
        return this;
    }

    /** Sets the listener for taps on the profile image. */
    public AccountHeaderBuilder withOnAccountHeaderProfileImageListener(AccountHeader.OnAccountHeaderProfileImageListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the header. */
    public AccountHeader build() {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.BOTTOM);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                activity.getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px));
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        ImageView icon = new ImageView(activity);
        TextView name = new TextView(activity);
        TextView email = new TextView(activity);
        name.setTypeface(typeface);
        email.setTypeface(typeface);
        view.addView(icon);
        view.addView(name);
        view.addView(email);
        final AccountHeader header = new AccountHeader(view, icon, name, email, profile);
        if (listener != null) {
            icon.setOnClickListener(v -> listener.onProfileImageClick(v, profile, true));
            icon.setOnLongClickListener(v -> listener.onProfileImageLongClick(v, profile, true));
        }
        return header;
    }
}
