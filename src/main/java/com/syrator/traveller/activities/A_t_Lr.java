/*
 * Runs a two-step sign-up screen. The user fills in name, last name, mobile, an optional presenter
 * code, gender and an optional bank account. The first tap of the register button validates these
 * and sends a register request. When that succeeds, the form locks and a verification-code section
 * appears, and the next tap validates the code and sends a login request. The codeSent flag
 * records which step is active; only showCodeSection and hideCodeSection change it, and both onReg
 * and onBack branch on it. setLoading brackets each request, and a successful login stores the
 * returned token with Hawk and opens A_t_M.
 */
package com.syrator.traveller.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.syrator.traveller.dt.models.reg;
import com.syrator.traveller.dt.models.response;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.eHandler.csException;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.tBox.sha512.SHA_512;
import com.syrator.traveller.u.message.ChToast;
import com.syrator.traveller.u.showCs.ChShowCs;
import com.syrator.traveller.v.ChChb;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.orhanobut.hawk.Hawk;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_Lr extends AppCompatActivity {

    @BindView(R.id.a_lr_tv_name)
    ChTxt tvNameTitle;
    @BindView(R.id.a_lr_tv_last_name)
    ChTxt tvLastNameTitle;
    @BindView(R.id.a_lr_tv_mobile_title)
    ChTxt tvMobileTitle;
    @BindView(R.id.a_lr_tv_presenter_title)
    ChTxt tvPresenterTitle;
    @BindView(R.id.a_lr_tv_code_title)
    ChTxt tvCodeTitle;
    @BindView(R.id.a_lr_tv_sex_title)
    ChTxt tvSexTitle;

    @BindView(R.id.a_lr_tb_reg)
    ChTxt tbReg;
    @BindView(R.id.a_lr_tb_reg_before)
    ChTxt tbRegBefore;

    @BindView(R.id.a_lr_et_name)
    ChETxt etName;
    @BindView(R.id.a_lr_et_last_name)
    ChETxt etLastName;
    @BindView(R.id.a_lr_et_mobile)
    ChETxt etMobile;
    @BindView(R.id.a_lr_et_presenter)
    ChETxt etPresenter;
    @BindView(R.id.a_lr_et_bank)
    ChETxt etBankAccount;
    @BindView(R.id.a_lr_et_code)
    ChETxt etCode;

    @BindView(R.id.a_lr_sp_sex)
    Spinner spGender;

    @BindView(R.id.a_lr_iv_name)
    ImageView ivName;
    @BindView(R.id.a_lr_iv_mobile)
    ImageView ivMobile;
    @BindView(R.id.a_lr_iv_sex)
    ImageView ivSex;
    @BindView(R.id.a_lr_iv_code)
    ImageView ivCode;
    @BindView(R.id.a_lr_iv_presenter)
    ImageView ivPresenter;
    @BindView(R.id.a_lr_iv_bank)
    ImageView ivBank;

    @BindView(R.id.a_lr_vf_reg)
    ChViewHolder vfReg;

    @BindView(R.id.t_ib_right)
    ImageButton ibRight;
    @BindView(R.id.t_ib_left)
    ImageButton ibBack;

    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;
    @BindView(R.id.a_lr_ln_code_section)
    LinearLayout llCodeSection;
    @BindView(R.id.a_lr_ll_bank)
    LinearLayout llbank;
    @BindView(R.id.a_lr_ch_bank)
    ChChb chbBank;

    /**
     * Display labels for the gender spinner; the register request carries the selected index (0
     * for male, 1 for female), not the text.
     */
    String[] genders;
    /**
     * Which step is active: false while the form is editable and the register request is next,
     * true once a code has been requested and the login request is next.
     */
    boolean codeSent = false;

    /**
     * Provides the user service whose register and login calls onReg subscribes to.
     */
    private servImpl service = new servImpl();

    /**
     * Turns a field fully on or off; disabling alone would still let it take focus, so
     * focusability is switched together with the enabled state.
     */
    private void setFieldEnabled(ChETxt field, boolean enabled) {
        field.setEnabled(enabled);
        field.setFocusable(enabled);
        field.setFocusableInTouchMode(enabled);
    }

    /**
     * Shows child 1 of the view flipper and disables the register button while a request runs, so
     * further taps cannot start another request; child 0 and the enabled button come back on
     * completion or when onReg's catch runs.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            vfReg.setDisplayedChild(1);
            tbReg.setEnabled(false);
            return;
        }
        vfReg.setDisplayedChild(0);
        tbReg.setEnabled(true);
    }


    /**
     * Expects the normalized number with at least two characters, since substring(0, 2) would
     * throw on shorter input; validateRegistration ensures this because its length check comes
     * first and the || stops before this call. Example: 09123456789 starts with 09 and is all
     * digits, so it passes, while 0912 345 6789 fails because getMobile keeps spaces.
     */
    private boolean isValidMobile(String mobile) {

        if (!mobile.substring(0, 2).contains("09")) {
            return false;
        }
        if (!mobile.matches("[0-9]+")) {
            return false;
        }

        return true;
    }

    /**
     * Fills all labels from string resources, builds the icons and the gender adapter, and
     * installs two listeners; it reads the bound fields, so it must run after ButterKnife.bind.
     */
    private void setupViews() {

        tvTitle.setText(getString(R.string.a_lr_tv_title));
        tvNameTitle.setText(getString(R.string.a_lr_tv_name));
        tvLastNameTitle.setText(getString(R.string.a_lr_tv_last_name));
        tvMobileTitle.setText(getString(R.string.a_lr_tv_phone_number));
        tvPresenterTitle.setText(getString(R.string.a_lr_tv_presenter_code));
        tvSexTitle.setText(getString(R.string.a_lr_tv_sex));

        tbReg.setText(getString(R.string.a_lr_tb_register));

        etCode.setHint(getString(R.string.a_lr_tv_verification_code));

        // Only the English language setting switches the inputs and the code label to the bundled
        // English font; otherwise they keep their default typeface.
        if (lanFacImpl.getLanguage(this) == lan.EN) {
            etName.setTypeface(getEnglishTypeface());
            etLastName.setTypeface(getEnglishTypeface());
            etMobile.setTypeface(getEnglishTypeface());
            etPresenter.setTypeface(getEnglishTypeface());
            etBankAccount.setTypeface(getEnglishTypeface());
            etCode.setTypeface(getEnglishTypeface());
            tvCodeTitle.setTypeface(getEnglishTypeface());

        }

        genders = new String[] {getString(R.string.male), getString(R.string.female)};

        ibRight.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);

        ibBack.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_arrow_left_c)
                .color(Color.WHITE).sizeDp(18));
        ivName.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_android_person).color(Color.BLACK).sizeDp(18));
        ivMobile.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_android_phone_portrait).color(Color.BLACK).sizeDp(18));
        ivPresenter.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_ios_paperplane).color(Color.BLACK).sizeDp(18));
        ivSex.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_android_people).color(Color.BLACK).sizeDp(18));
        ivCode.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_locked).color(Color.BLACK).sizeDp(18));

        ivBank.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_card).color(Color.BLACK).sizeDp(18));

        vfReg.setInAnimation(this, android.R.anim.slide_in_left);
        vfReg.setOutAnimation(this, android.R.anim.slide_out_right);

        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.sp_gender, genders);
        spGender.setAdapter(adapter);

        // The name field starts focused, and the IME Next action moves focus to the last name;
        // other actions return false so the keyboard's default handling still applies.
        etName.requestFocus();
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    etLastName.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });

        // Shows or hides the bank account row with a fade. Unchecking also empties the field,
        // because getBankAccount reads the text regardless of the row's visibility, so a hidden
        // value would otherwise still go out in the register request.
        chbBank.setOnCheckedChangeListener(new ChChb.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChChb chb, boolean checked) {
                if (checked) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            android.R.anim.fade_in);
                    llbank.setAnimation(animation);
                    llbank.setVisibility(View.VISIBLE);

                } else {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            android.R.anim.fade_out);
                    llbank.setAnimation(animation);
                    llbank.setVisibility(View.GONE);
                    etBankAccount.setText("");
                }
            }
        });
    }

    /**
     * Loads the font from the app assets again on each call.
     */
    private Typeface getEnglishTypeface() {
        return Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
    }

    /**
     * Called once from onCreate after setupViews, so the label it points at already has its text.
     */
    private void showPresenterHint() {

        new ChShowCs(this,
                getString(R.string.a_lr_tv_int_presenter_title),
                getString(R.string.a_lr_tv_int_presenter_content),
                tvPresenterTitle,
                "present");
    }

    /**
     * Moves to the code step. The registration inputs, gender spinner, bank checkbox and bank
     * field are locked, so the mobile number shown in the label and later sent with the code
     * cannot change. The code field is enabled and focused, and the button is relabelled with the
     * login string. codeSent becomes true, so the next tap of tbReg takes the login branch.
     */
    private void showCodeSection() {

        tvCodeTitle.setVisibility(View.VISIBLE);
        tvCodeTitle.setText(String.format(getString(R.string.a_lr_tv_code_sent_dsc), getMobile()));
        // Drops any animation still running on the section before the fade-in is attached.
        llCodeSection.clearAnimation();

        setFieldEnabled(etName, false);
        setFieldEnabled(etLastName, false);
        setFieldEnabled(etMobile, false);
        setFieldEnabled(etPresenter, false);
        spGender.setEnabled(false);

        setFieldEnabled(etCode, true);
        etCode.requestFocus();

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                android.R.anim.fade_in);

        llCodeSection.setAnimation(animation);
        llCodeSection.setVisibility(View.VISIBLE);

        chbBank.setEnabled(false);
        setFieldEnabled(etBankAccount, false);

        codeSent = true;
        tbReg.setText(R.string.a_ls_login);
    }

    /**
     * Reverses showCodeSection: unlocks the form, empties and disables the code field, hides the
     * section with a fade and resets codeSent so the next tap registers again.
     */
    private void hideCodeSection() {

        tvCodeTitle.setVisibility(View.GONE);
        tvCodeTitle.setText("");

        llCodeSection.clearAnimation();

        setFieldEnabled(etName, true);
        setFieldEnabled(etLastName, true);
        setFieldEnabled(etMobile, true);
        setFieldEnabled(etPresenter, true);
        spGender.setEnabled(true);

        etName.requestFocus();

        etCode.setText("");
        setFieldEnabled(etCode, false);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                android.R.anim.fade_out);

        llCodeSection.setAnimation(animation);
        llCodeSection.setVisibility(View.GONE);

        chbBank.setEnabled(true);
        setFieldEnabled(etBankAccount, true);

        codeSent = false;
        tbReg.setText(R.string.a_lr_tb_register);
    }

    private String getName() {
        return etName.getText().toString();
    }

    private String getLastName() {
        return etLastName.getText().toString();
    }

    // Turns dialer-style input into a plain number: a leading "**" becomes "09", other symbols are dropped
    private String getMobile() {
        // Every "**" pair is replaced, not only a leading one, and this must happen before single
        // stars are stripped. Example: +**123456789 becomes +09123456789, then 09123456789, which
        // has 11 characters.
        return etMobile.getText().toString()
                .replace("**", "09")
                .replace("*", "")
                .replace("#", "")
                .replace("+", "");
    }

    // Not collected on this screen; always sent empty
    private String getEmail() {
        return "";
    }

    private String getPresenterCode() {
        return etPresenter.getText().toString();
    }

    private int getGenderPosition() {
        return spGender.getSelectedItemPosition();
    }

    private String getVerificationCode() {
        return etCode.getText().toString();
    }

    private String getBankAccount() {
        return etBankAccount.getText().toString();
    }

    /**
     * Checks fields in a fixed order and reports only the first problem: name, then last name,
     * then mobile, each tested for empty before too short. Any exception becomes a failed response
     * instead of escaping. Example: name Ali and last name Jo pass the name checks but fail the
     * last-name length check, so the mobile is never examined.
     */
    public response<Void> validateRegistration() {

        try {
            if (getName().equals( "")) {
                throw new csException(getString(R.string.a_lr_tv_valid_name_null));
            }
            if (getName().length() < 3) {
                throw new csException(getString(R.string.a_lr_tv_valid_name_not_valid));
            }

            if ( getLastName().equals("" )) {
                throw new csException(getString(R.string.a_lr_tv_valid_last_name_null));
            }
            if (getLastName().length() < 3) {
                throw new csException(getString(R.string.a_lr_tv_valid_last_name_not_valid));
            }

            if (getMobile().equals( "" ) ) {
                throw new csException(getString(R.string.a_ll_tv_valid_mobile_null));
            }
            // Length is checked on the normalized number, so an input like **12345678# (normalized
            // to 0912345678, 10 characters) fails here; the short-circuit also keeps isValidMobile
            // from seeing fewer than two characters.
            if (getMobile().length() < 11 || !isValidMobile(getMobile())) {
                throw new csException(getString(R.string.a_ll_tv_valid_mobile_not_valid));
            }

            return new response<>();

        } catch (Exception e) {
            return new response<>(e);
        }
    }

    public void showToast(String msg) {

        new ChToast(this).showError(msg);
    }

    /**
     * Requires a non-empty code of at least six characters; longer codes and non-digits are not
     * rejected here.
     */
    public response<Void> validateVerificationCode() {

        try {

            if (getVerificationCode().equals("")) {
                throw new csException(getString(R.string.a_ll_tv_valid_code_null));
            }
            if (getVerificationCode().length() < 6) {
                throw new csException(getString(R.string.a_ll_tv_valid_code_not_valid));
            }

            return new response<>();

        } catch (Exception e) {
            return new response<>(e);
        }
    }

    /**
     * During the code step, back only returns to the editable form; otherwise it opens A_t_Sp and
     * finishes this screen.
     */
    @OnClick(R.id.t_ib_left)
    void onBack() {

        if (codeSent) {
            hideCodeSection();
        } else {
            startActivity(new Intent(this, A_t_Sp.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * The system back key follows the same two-step rule as the toolbar button.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }


    @OnClick(R.id.a_lr_tb_call_support)
    void onCallSupport() {
        Cheetap.dialSupportPhone(this);
    }

    /**
     * The layout must be set before binding, and views must be bound before setupViews and the
     * presenter hint use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_t_lr);
        ButterKnife.bind(this);

        setupViews();
        showPresenterHint();

    }

    /**
     * Opens A_t_Ll and finishes this screen, so it leaves the back stack.
     */
    @OnClick(R.id.a_lr_tb_reg_before)
    void onGoLogin() {

        startActivity(new Intent(this, A_t_Ll.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Sends the request the current step needs. Loading starts before validation, so every path
     * must end it: the catch handles failures before subscribing, and the observers' onCompleted
     * handles them after a request. synchronized serializes taps on the activity's lock, and the
     * button disabled by setLoading keeps a second tap from starting another request.
     */
    @OnClick(R.id.a_lr_tb_reg)
    synchronized void onReg() {

        setLoading(true);

        try {

            if (codeSent) {

                validateVerificationCode().throwIfFailed();

                // The login request and its token are both built from the same normalized mobile
                // and the entered code.
                final login user = new login(getMobile(), getVerificationCode());
                service.getUserService().login(SHA_512.buildLoginToken(getMobile(), getVerificationCode()), user)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new aObserver<String>() {
                            @Override
                            public void onNext(String token) {

                                // The token and a status of "1" are persisted before the main
                                // screen is started and this one finishes.
                                Hawk.put(hwkKeys.tokenKey, token);
                                Hawk.put(hwkKeys.currentStatusKey, "1");

                                startActivity(new Intent(A_t_Lr.this, A_t_M.class));
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                Answers.getInstance().logSignUp(new SignUpEvent().putCustomAttribute("phone", getMobile()));

                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                            }

                            @Override
                            public void onCompleted() {
                                setLoading(false);
                            }
                        });

            } else {
                validateRegistration().throwIfFailed();


                // Gender goes as the spinner index and email as the empty string from getEmail;
                // the bank account is empty whenever the checkbox was unchecked.
                final reg user = new reg(getMobile(), getName(), getLastName(), getEmail(),
                        getGenderPosition(), getPresenterCode(), getBankAccount());

                // Only a successful register response moves the screen to the code step; a failure
                // shows the message and leaves the form editable.
                service.getUserService().register(SHA_512.buildForwardToken(getMobile()), user)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new aObserver<Void>() {
                            @Override
                            public void onNext(Void aVoid) {
                                showCodeSection();
                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                            }

                            @Override
                            public void onCompleted() {
                                setLoading(false);
                            }
                        });
            }

        } catch (Exception e) {
            // Reached when anything before subscribe throws, such as a failed validation; loading
            // is ended here because no observer was attached to do it.
            setLoading(false);
            showToast(e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the current language back to setLanguage on every resume.
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
