package com.syrator.traveller.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.Cheetap;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;

/**
 * Splash screen. After splashDelay ms it opens the intro until the "a_intro" preference is true,
 * then A_t_Ls. Back is ignored, so the timer always decides.
 */
public class A_t_Sp extends AppCompatActivity
{
    // region private variable

    int splashDelay = 1500;

    // endregion

    // region Bind

    @BindView(R.id.s_sp_iv_logo)
    ImageView ivLogo;

    @BindView(R.id.s_sp_tv_ver)
    ChTxt tvVer;

    // endregion

    // region private methods

    private void setupSplash()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.traveller_sp_status));
        }

        // splashDelay (1500 ms) drives both navigation and the logo animations, so they end
        // together.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A missing preference reads as false, so a fresh install sees the intro.
                boolean introSeen = PreferenceManager.getDefaultSharedPreferences(A_t_Sp.this).getBoolean("a_intro", false);

                if(!introSeen)
                {
                    startActivity(new Intent(A_t_Sp.this, A_t_In.class));
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                else
                {
                    startActivity(new Intent(A_t_Sp.this, A_t_Ls.class));
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }, splashDelay);

        // Only English swaps the version label's font.
        if (lanFacImpl.getLanguage(A_t_Sp.this) == lan.EN)
            tvVer.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Iran_Sans_En.ttf"));

        // Scales to 1F, normal size, over the splash time, starting from whatever scale the layout
        // sets.
        animateLogo(
                this.ivLogo,
                1F,
                splashDelay
        );
    }

    /**
     * Animates the logo from its scale to the target scale in a given time span
     * @param logo
     *  ImageView that contains the logo
     * @param targetScale
     *  amount which determines how much the logo will scale in X and Y axes
     * @param time
     *  amount of time to animate the logo
     */
    private void animateLogo(ImageView logo, float targetScale, int time)
    {
        final ObjectAnimator ox = ObjectAnimator.ofFloat(logo, "scaleX", targetScale);
        final ObjectAnimator oy = ObjectAnimator.ofFloat(logo, "scaleY", targetScale);

        ox.setDuration(time);
        oy.setDuration(time);

        AnimatorSet scale = new AnimatorSet();
        scale.play(ox).with(oy);
        scale.start();

        final Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        animSlideUp.setDuration(time);
        // The slide runs on the ivLogo field, not on the logo argument.
        ivLogo.startAnimation(animSlideUp);
    }

    // endregion

    // region

    /**
     * Is responsible for showing the version number to the user
     * @param version
     *  current version in the form of string
     */
    private void showVersion(final String version)
    {
        tvVer.setText(String.format(getString(R.string.a_sp_tv_version), version));
    }

    // endregion

    // region Overrides

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_sp);
        ButterKnife.bind(this);

        setupSplash();

        showVersion(Cheetap.getVersionName());
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Stored language is applied again on every resume.
        lanFacImpl.setLanguage(A_t_Sp.this, lanFacImpl.getLanguage(this));
    }

    /**
     * Back is ignored during the splash.
     */
    @Override
    public void onBackPressed() {}

    // endregion
}
