/*
 * Drives a two-step sign-in screen. The user enters a mobile number and a code is requested for it
 * from the user service; the number and the code are then sent together to log in. The flag
 * codeSent records which step is showing. In this class only showMobileStep and showCodeStep set
 * it, and onLogin and onBack branch on it. Both requests run on a new thread and report back on
 * the main thread, where setLoading swaps between the loading and normal views. A successful login
 * stores the returned token in Hawk and replaces this screen with A_t_M.
 */
package com.syrator.traveller.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.Cheetap;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.login;
import com.syrator.traveller.dt.models.response;
import com.syrator.traveller.dt.models.setLogin;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.eHandler.csException;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.tBox.sha512.SHA_512;
import com.syrator.traveller.u.message.ChToast;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.orhanobut.hawk.Hawk;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_Ll extends AppCompatActivity {

    @BindView(R.id.t_ib_right)
    ImageButton ibRight;

    @BindView(R.id.t_ib_left)
    ImageButton ibBack;

    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;

    @BindView(R.id.a_ll_tv_header)
    ChTxt tvHeader;

    @BindView(R.id.a_ll_tb_login)
    ChTxt tbLogin;

    @BindView(R.id.a_ll_tb_not_reg)
    ChTxt tbNotReg;

    @BindView(R.id.a_ll_et_mobile)
    ChETxt etMobile;

    @BindView(R.id.a_ll_et_code)
    ChETxt etCode;

    @BindView(R.id.a_ll_iv_phone)
    ImageView ivPhone;

    @BindView(R.id.a_ll_iv_code)
    ImageView ivCode;

    @BindView(R.id.a_ll_ln_code)
    LinearLayout llCode;

    @BindView(R.id.a_ll_ln_phone)
    LinearLayout llPhone;

    @BindView(R.id.a_ll_vf_login)
    ChViewHolder vfLogin;

    /**
     * False while the mobile step is shown and true once a code request has succeeded; onLogin
     * reads it to pick which request to send, and onBack reads it to pick where back goes.
     */
    boolean codeSent=false;

    private servImpl apiService;

    /**
     * The service wrapper is created along with the activity, so it exists before onCreate and is
     * reused for every request this screen makes.
     */
    public A_t_Ll() {
        apiService = new servImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_ll);

        // Binding must come after setContentView because the views are looked up in the inflated
        // layout, and initViews must follow it because it uses the bound fields.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the stored language each time the screen returns to the foreground, not only
        // when it is first created.
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }


    /**
     * Turns input, focus and touch focus on or off together, so a locked field neither accepts
     * text nor takes the cursor.
     */
    private void setFieldEnabled(ChETxt editText, boolean enabled) {
        editText.setEnabled(enabled);
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
    }

    /**
     * Shows child 1 of the view holder while a request is pending and child 0 otherwise. The login
     * button is disabled in the pending state so it cannot start a second request.
     */
    private synchronized void setLoading(boolean loading) {
        if (loading) {
            vfLogin.setDisplayedChild(1);

            tbLogin.setEnabled(false);
        } else {
            vfLogin.setDisplayedChild(0);
            tbLogin.setEnabled(true);
        }
    }

    private boolean isValidMobile(String mobile) {
        // This is only called after the length check in validateMobile, so the number has at least
        // 11 characters and substring cannot fail. For example, "09123456789" passes because its
        // first two characters are "09" and every character is a digit, while "0912-345678" fails
        // the digits-only pattern.
        String prefix = mobile.substring(0, 2);

        return prefix.contains("09") && mobile.matches("[0-9]+");
    }

    private void initViews() {

        tvTitle.setText(getString(R.string.a_ll_tv_title));

        tvHeader.setText(getString(R.string.a_ll_tv_dsc));

        etMobile.setHint(getString(R.string.a_ll_et_mobile_hint));

        etCode.setHint(getString(R.string.a_ll_et_code_hint));

        tbLogin.setText(getString(R.string.a_ll_tb_login));


        // Only the English setting switches the header and both inputs to the bundled font; other
        // languages keep the view defaults.
        if (lanFacImpl.getLanguage(this) == lan.EN) {
            tvHeader.setTypeface(loadFont());
            etMobile.setTypeface(loadFont());
            etCode.setTypeface(loadFont());
        }

        ibRight.setVisibility(View.GONE);

        ibBack.setVisibility(View.VISIBLE);

        ibBack.setImageDrawable(
                new IconicsDrawable(this)
                        .icon(Ionicons.Icon.ion_arrow_left_c)
                        .color(Color.WHITE)
                        .sizeDp(18));

        ivPhone.setImageDrawable(
                new IconicsDrawable(this)
                        .icon(Ionicons.Icon.ion_android_phone_portrait)
                        .color(Color.BLACK)
                        .sizeDp(18));

        ivCode.setImageDrawable(
                new IconicsDrawable(this)
                        .icon(Ionicons.Icon.ion_locked)
                        .color(Color.BLACK)
                        .sizeDp(18));

        // Slides the view holder's children in and out when setLoading switches between them.
        vfLogin.setInAnimation(this, android.R.anim.slide_in_left);
        vfLogin.setOutAnimation(this, android.R.anim.slide_out_right);


        // disable code
        etCode.setEnabled(false);
        // The code field stays locked until showCodeStep opens it after a successful code request.
        etCode.setFocusable(false);
        etCode.setFocusableInTouchMode(false);
    }

    private Typeface loadFont() {
        return Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
    }

    /**
     * Moves to the code step once the server has accepted the number. The header shows the number
     * the code went to, and the number is locked so the login sends the same value the code was
     * requested for. The code row then fades in and takes focus.
     */
    private void showCodeStep() {
        tvHeader.setText(String.format(getString(R.string.a_ll_tv_code_sent_dsc), getMobile()));

        etMobile.clearAnimation();
        etCode.clearAnimation();
        setFieldEnabled(etMobile, false);
        setFieldEnabled(etCode, true);
        etCode.requestFocus();

        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                android.R.anim.fade_in);
        llCode.setAnimation(fadeIn);
        llCode.setVisibility(View.VISIBLE);

        codeSent=true;

        tbLogin.setText(getString(R.string.a_ll_tb_login));
    }

    /**
     * Reverses showCodeStep: it unlocks the number, locks and hides the code row, clears codeSent
     * and relabels the button for requesting a code. Any text already in the code field is left in
     * place.
     */
    private void showMobileStep() {
        tvHeader.setText(getString(R.string.a_ll_tv_dsc));

        etCode.clearAnimation();
        etMobile.clearAnimation();
        setFieldEnabled(etCode, false);
        setFieldEnabled(etMobile, true);
        etMobile.requestFocus();

        Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
                android.R.anim.fade_out);
        llCode.setAnimation(fadeOut);
        llCode.setVisibility(View.GONE);

        codeSent=false;

        tbLogin.setText(getString(R.string.a_ll_tb_get_code));
    }

    public String getMobile() {
        return etMobile.getText().toString();
    }

    public void showToast(String message) {
        new ChToast(this).showError(message);
    }

    public String getCode() {
        return etCode.getText().toString();
    }

    /**
     * Returns a response holding the first failed rule as an exception, or a response with no
     * exception when the number passes; onLogin turns a failure back into an exception with
     * throwIfFailed.
     */
    public response<Void> validateMobile() {
        try {
            if (getMobile().equals(""))
                throw new csException(getString(R.string.a_ll_tv_valid_mobile_null));

            // The length test runs first and short-circuits, so isValidMobile never sees fewer
            // than 11 characters; longer input is not rejected here.
            if (getMobile().length() < 11 || !isValidMobile(getMobile()))
                throw new csException(getString(R.string.a_ll_tv_valid_mobile_not_valid));

        } catch (Exception e) {
            return new response<>(e);
        }

        return new response<>();
    }

    /**
     * Requires a non-empty code of at least six characters. Unlike the number, the code is not
     * checked for digits or for a maximum length.
     */
    public response<Void> validateCode() {
        try {
            if (getCode().equals(""))
                throw new csException(getString(R.string.a_ll_tv_valid_code_null));

            if (getCode().length() < 6)
                throw new csException(getString(R.string.a_ll_tv_valid_code_not_valid));

        } catch (Exception e) {
            return new response<>(e);
        }

        return new response<>();
    }

    /**
     * On the code step, back returns to the mobile step instead of leaving the screen; on the
     * mobile step it opens A_t_Sp and closes this screen.
     */
    @OnClick(R.id.t_ib_left)
    void onBack() {
        if(codeSent)
        {
            showMobileStep();
        }
        else
        {
            startActivity(new Intent(this, A_t_Sp.class));
            finish();

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Routes the system back key through onBack so both back controls behave the same.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.a_ll_tb_call_support)
    void onCallSupport() {
        Cheetap.dialSupportPhone(this);
    }

    @OnClick(R.id.a_ll_tb_not_reg)
    void onGoReg() {
        startActivity(new Intent(this, A_t_Lr.class));
        finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Sends the request that matches the current step. A validation failure throws before any
     * request is made and lands in the catch below.
     */
    @OnClick(R.id.a_ll_tb_login)
    void onLogin() {
        // Loading is turned on before validation, and the catch below turns it off again when
        // validation fails.
        setLoading(true);

        try {

            if (codeSent) {

                validateCode().throwIfFailed();

                login data = new login(
                        getMobile(),
                        getCode()
                );

                // The login token is derived from both the number and the code, and the request
                // body carries the same two values.
                apiService.getUserService()
                        .login(SHA_512.buildLoginToken(getMobile(), getCode()), data)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new aObserver() {
                    public void onSuccess(String token) {
                        // The status key is set to "1" alongside the token. This screen then
                        // finishes, so back does not return to it.
                        Hawk.put(hwkKeys.tokenKey, token);
                        Hawk.put(hwkKeys.currentStatusKey, "1");

                        startActivity(new Intent(A_t_Ll.this, A_t_M.class));
                        finish();

                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        Answers.getInstance().logLogin(new LoginEvent()
                                .putCustomAttribute("phone", getMobile()));
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                        setLoading(false);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Object value) {
                        // Each emitted value is treated as the token string; a value of any other
                        // type would throw ClassCastException here.
                        onSuccess((String) value);
                    }
                });

            } else {

                validateMobile().throwIfFailed();

                setLogin data=new setLogin(getMobile());
                // Requesting a code uses a token built from the number alone.
                apiService.getUserService()
                        .sendCode(SHA_512.buildBackwardToken(getMobile()), data)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new aObserver() {
                    public void onSuccess(String message) {
                        // The screen switches to the code step only when a value arrives; the
                        // loading state is ended separately in onCompleted.
                        showCodeStep();
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onCompleted() {
                        setLoading(false);
                    }

                    @Override
                    public void onNext(Object value) {
                        onSuccess((String) value);
                    }
                });

            }

        } catch (Exception e) {
            // Reached when validation or building the request throws; the exception's message is
            // shown as an error toast.
            showToast(e.getMessage());

            setLoading(false);
        }
    }
}
