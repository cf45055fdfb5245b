/*
 * Shows the user's presenter code with its description and lets the user share it as plain text.
 * onCreate binds the views, styles the toolbar back button and share icon, and shows a blocking
 * spinner. It then fetches a gift from the user service on a new thread and handles the result on
 * the main thread. The gift's id string and message fill two text views, an error closes the
 * screen, and completion hides the spinner. The share action formats the code currently shown into
 * a string resource and opens a system chooser.
 */
package com.syrator.traveller.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.gift;
import com.syrator.traveller.dt.models.profile;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.message.ChToast;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_G extends AppCompatActivity {

    private KProgressHUD progressHud;

    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;
    @BindView(R.id.a_g_tv_presenter_code)
    ChTxt tvPresenterCode;
    @BindView(R.id.t_ib_left)
    ImageButton ibBack;
    @BindView(R.id.a_g_iv_share)
    ImageView ivShare;
    @BindView(R.id.a_g_tv_presenter_code_dsc)
    ChTxt tvDsc;

    profile userProfile = new profile();

    private void initViews() {
        tvTitle.setText(getString(R.string.a_g_title));
        // toolbar custom back button appearance
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_arrow_left_c)
                .color(Color.WHITE)
                .sizeDp(18));
        ivShare.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_ios_paperplane)
                .colorRes(R.color.traveller_main_color_darker)
                .sizeDp(48));

        // Only the English language setting switches the description and code views to the bundled
        // English font; any other language keeps the layout's own typeface.
        if (lanFacImpl.getLanguage(this) == lan.EN) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
            tvDsc.setTypeface(typeface);
            tvPresenterCode.setTypeface(typeface);
        }
    }

 // --------------------- helper methods --------------------------------------------------------

    private void showToast(String message) {
        new ChToast(this).showError(message);
    }

    private void showPresenterCode(String code, String dsc) {
        tvPresenterCode.setText(code);
        tvDsc.setText(dsc);
    }

 // --------------------- events and overrides --------------------------------------------------
    /**
     * call this when you want to show a progressHud OR hide the progressHud
     * {@code true} to show the progressHud
     * {@code false} to hide the progressHud
     */
    private void showProgress(boolean show) {
        // Each show creates a new HUD and overwrites the field. Hiding dismisses only the last one
        // created, and it needs a prior show because the field starts out null.
        if (show) {
            // The HUD is not cancellable, so the user cannot dismiss the spinner while the gift
            // request is running.
            progressHud =  KProgressHUD.create(A_t_G.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDimAmount(0.4f)
                    .setCancellable(false)
                    .show();
        } else {
            progressHud.dismiss();
        }
    }

    /**
     * back press closes the screen like the toolbar back button
     */
    @Override
    public void onBackPressed() {
        onClose();
    }

    /**
     * close this screen with a fade animation
     */
    @OnClick(R.id.t_ib_left)
    void onClose() {
        finish();
        // This runs after finish so that closing uses fade animations instead of the default
        // activity transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_g);

        // Binding has to follow setContentView so the views exist, and it has to precede
        // initViews, which reads the bound fields.
        ButterKnife.bind(this);

        initViews();

        // The spinner is shown before subscribing and is hidden again only in onCompleted.
        showProgress(true);
        // The request runs on a new background thread, and callbacks come back on the main thread
        // so the handlers below can touch views.
        Observable<gift> observable = new servImpl().getUserService().getGift()
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new aObserver<gift>(observable, A_t_G.this) {
            @Override
            public void onNext(gift payload) {
                super.onNext(payload);
                showPresenterCode(payload.getIdStr(), payload.getGiftMsg());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // On error the screen closes instead of staying open with empty code fields.
                finish();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                showProgress(false);
            }
        });
    }
    /**
     * share presenter code to other peoples via various environments used for sharing
     */
    @OnClick(R.id.a_g_tb_share_link)
    void onShare() {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The text is taken from the code view, not from the gift payload. Sharing before the
            // gift arrives therefore uses whatever that view currently holds.
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.a_g_tv_shared_code), tvPresenterCode.getText().toString()));
            startActivity(Intent.createChooser(shareIntent,getString(R.string.a_g_tb_share)));
        } catch (Exception e) {
            new ChToast(this).showError(getString(R.string.l_ex_no_data_receive));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored language is reapplied on every resume, so a language change made on another
        // screen takes effect when the user returns here.
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }
}
