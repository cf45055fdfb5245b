/*
 * Shows an about screen. onCreate binds the views, sets the title and back icon, and fills the
 * version line from Cheetap.getVersionName() through a format string. Back and the toolbar button
 * both leave with a fade, and each resume reapplies the stored language.
 */
package com.syrator.traveller.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.Cheetap;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

public class A_t_Ab extends AppCompatActivity {

    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;
    @BindView(R.id.a_ab_tv_version)
    ChTxt tvVersion;
    @BindView(R.id.t_ib_left)
    ImageButton ibBack;


    private void initViews() {
        tvTitle.setText(getString(R.string.a_ab_tv_title));
        // The toolbar's back button is made visible for this screen.
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_arrow_left_c).color(Color.WHITE).sizeDp(18));
        // Only the English setting switches the version text to the Iran_Sans_En asset; otherwise
        // the layout's font stays.
        if (lanFacImpl.getLanguage(this) == lan.EN) {
            tvVersion.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf"));
        }
    }

    private void showVersion(String versionName) {
        // The version name is inserted into the a_ab_tv_version format string.
        tvVersion.setText(String.format(getString(R.string.a_ab_tv_version), versionName));
    }

    @Override
    public void onBackPressed() {
        // Routed through onClose so back gets the same fade as the button.
        onClose();
    }

    @OnClick(R.id.t_ib_left)
    void onClose() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_ab);
        ButterKnife.bind(this);
        initViews();
        showVersion(Cheetap.getVersionName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }


}
