/*
 * Settings screen with two language buttons, a newsletter checkbox and a back arrow. Each language
 * button switches between its own language and FA through lanFacImpl, refreshes the labels and
 * closes with RESULT_OK; back and the arrow close with RESULT_CANCELED, both passing back the
 * starting intent. The checkbox only drives the status text beside it, and tapping its row flips
 * the checkbox, which fires the same listener.
 */
package com.syrator.traveller.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

public class A_t_St extends AppCompatActivity
{
    // region Binding on Widgets

    @BindView(R.id.a_ls_tb_lan_1)
    ChTxt tbEnglish;

    @BindView(R.id.a_ls_tb_lan_2)
    ChTxt tbArabic;

    @BindView(R.id.a_st_chk_get_newsletter_status)
    AppCompatCheckBox chkNewsletter;

    @BindView(R.id.a_st_tv_get_newsletter_status)
    ChTxt tvNewsletterStatus;

    @BindView(R.id.t_ib_left)
    ImageButton ibBack;

    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;

    // endregion

    // region Private methods

    private void setupViews()
    {
        tvTitle.setText(getString(R.string.a_st_tv_title));
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(
                new IconicsDrawable(A_t_St.this)
                        .icon(Ionicons.Icon.ion_arrow_left_c)
                        .color(Color.WHITE)
                        .sizeDp(18)
        );

        if (lanFacImpl.getLanguage(A_t_St.this) == lan.EN)
            Typeface.createFromAsset(getAssets(),"fonts/Iran_Sans_En.ttf");

        // Handler for checking the checkbox(newsletter).
        chkNewsletter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Also fires for setChecked from onNewsletter, so the text follows both kinds of
                // tap.
                if (isChecked)
                    tvNewsletterStatus.setText(R.string.a_st_tv_active);
                else
                    tvNewsletterStatus.setText(R.string.a_st_tv_inactive);
            }
        });

        updateLanguageLabels();
    }

    /**
     * Each button offers what tapping it will switch to: with EN active the first shows the FA
     * label, with AR active the second does; otherwise they offer English and Arabic.
     */
    private void updateLanguageLabels()
    {
        if(lanFacImpl.getLanguage(A_t_St.this).equals(lan.EN))
            tbEnglish.setText("فارسی");
        else
            tbEnglish.setText("English");

        if(lanFacImpl.getLanguage(A_t_St.this).equals(lan.AR))
            tbArabic.setText("فارسی");
        else
            tbArabic.setText("العربية");
    }

    // endregion

    // region Overrides

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_st);
        ButterKnife.bind(this);

        setupViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reapplies the stored language each time the screen comes back to the front.
        lanFacImpl.setLanguage(A_t_St.this, lanFacImpl.getLanguage(this));
    }

    @Override
    public void onBackPressed() {onClose();}

    //endregion

    //region Actions

    /**
     * Called when user wants to change language to english
     */
    @OnClick(R.id.a_ls_tb_lan_1)
    void onEnglish()
    {
        // EN goes to FA; any other language goes to EN, e.g. AR active, tap → EN.
        if(lanFacImpl.getLanguage(A_t_St.this).equals(lan.EN))
            lanFacImpl.setLanguage(A_t_St.this, lan.FA);
        else
            lanFacImpl.setLanguage(A_t_St.this, lan.EN);

        updateLanguageLabels();

        // RESULT_OK is the signal a caller's activity result gets for a language change.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Called when user to change language to Arabic
     */
    @OnClick(R.id.a_ls_tb_lan_2)
    void onArabic()
    {
        // AR goes to FA; EN or FA go to AR.
        if(lanFacImpl.getLanguage(A_t_St.this).equals(lan.AR))
            lanFacImpl.setLanguage(A_t_St.this, lan.FA);
        else
            lanFacImpl.setLanguage(A_t_St.this, lan.AR);

        updateLanguageLabels();

        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Called when user wants to return to the previous screen
     */
    @OnClick(R.id.t_ib_left)
    void onClose()
    {
        // RESULT_CANCELED reports no change; only this path sets a fade transition.
        setResult(RESULT_CANCELED, getIntent());
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Called when user wants to change the newsletter subscription status, by clicking on its respective layout
     */
    @OnClick(R.id.a_st_rl_get_newsletter)
    void onNewsletter() {chkNewsletter.setChecked(!chkNewsletter.isChecked());}

    // endregion
}
