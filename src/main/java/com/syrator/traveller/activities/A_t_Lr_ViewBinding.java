/*
 * Connects an A_t_Lr instance to the views of its inflated layout. The constructor looks up each
 * view by id, casts it into the matching activity field, and attaches click listeners that forward
 * to onReg, onGoLogin, onBack and onCallSupport. unbind undoes this by clearing every field,
 * detaching the four listeners and dropping the target, and it may run only once per binding.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.R;
import com.syrator.traveller.v.ChChb;

public class A_t_Lr_ViewBinding<T extends A_t_Lr>
        implements Unbinder {

    /**
     * Set in the constructor and cleared at the end of unbind; a null value marks the binding as
     * already released.
     */
    protected T target;

    /**
     * Views that carry a click listener, kept so unbind can detach the listeners after the
     * activity fields have been nulled.
     */
    private View regButton;
    private View goLoginButton;
    private View backButton;
    private View supportButton;

    @UiThread
    public A_t_Lr_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.a_lr_tv_name, "field 'tvNameTitle'", ChTxt.class);
        target.tvLastNameTitle = Utils.findRequiredViewAsType(source, R.id.a_lr_tv_last_name, "field 'tvLastNameTitle'",
                ChTxt.class);
        target.tvMobileTitle = Utils.findRequiredViewAsType(source, R.id.a_lr_tv_mobile_title, "field 'tvMobileTitle'",
                ChTxt.class);
        target.tvPresenterTitle = Utils.findRequiredViewAsType(source, R.id.a_lr_tv_presenter_title,
                "field 'tvPresenterTitle'", ChTxt.class);
        target.tvCodeTitle = Utils.findRequiredViewAsType(source, R.id.a_lr_tv_code_title, "field 'tvCodeTitle'",
                ChTxt.class);
        target.tvSexTitle = Utils.findRequiredViewAsType(source, R.id.a_lr_tv_sex_title, "field 'tvSexTitle'",
                ChTxt.class);
        // A view that is both a field and a click target is found once as a plain View, cast for
        // the field, and kept for its listener.
        View view = Utils.findRequiredView(source, R.id.a_lr_tb_reg, "field 'tbReg' and method 'onReg'");
        target.tbReg = Utils.castView(view, R.id.a_lr_tb_reg, "field 'tbReg'", ChTxt.class);
        regButton = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a fast double tap calls onReg once; onReg's loading state covers later taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReg();
            }
        });
        view = Utils.findRequiredView(source, R.id.a_lr_tb_reg_before, "field 'tbRegBefore' and method 'onGoLogin'");
        target.tbRegBefore = Utils.castView(view, R.id.a_lr_tb_reg_before, "field 'tbRegBefore'", ChTxt.class);
        goLoginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoLogin();
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.a_lr_et_name, "field 'etName'", ChETxt.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.a_lr_et_last_name, "field 'etLastName'",
                ChETxt.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.a_lr_et_mobile, "field 'etMobile'", ChETxt.class);
        target.etPresenter = Utils.findRequiredViewAsType(source, R.id.a_lr_et_presenter, "field 'etPresenter'",
                ChETxt.class);
        target.etBankAccount = Utils.findRequiredViewAsType(source, R.id.a_lr_et_bank, "field 'etBankAccount'",
                ChETxt.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.a_lr_et_code, "field 'etCode'", ChETxt.class);
        target.spGender = Utils.findRequiredViewAsType(source, R.id.a_lr_sp_sex, "field 'spGender'", Spinner.class);
        target.ivName = Utils.findRequiredViewAsType(source, R.id.a_lr_iv_name, "field 'ivName'", ImageView.class);
        target.ivMobile = Utils.findRequiredViewAsType(source, R.id.a_lr_iv_mobile, "field 'ivMobile'", ImageView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.a_lr_iv_sex, "field 'ivSex'", ImageView.class);
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.a_lr_iv_code, "field 'ivCode'", ImageView.class);
        target.ivPresenter = Utils.findRequiredViewAsType(source, R.id.a_lr_iv_presenter, "field 'ivPresenter'",
                ImageView.class);
        target.ivBank = Utils.findRequiredViewAsType(source, R.id.a_lr_iv_bank, "field 'ivBank'", ImageView.class);
        target.vfReg = Utils.findRequiredViewAsType(source, R.id.a_lr_vf_reg, "field 'vfReg'", ChViewHolder.class);
        target.ibRight = Utils.findRequiredViewAsType(source, R.id.t_ib_right, "field 'ibRight'", ImageButton.class);
        // The back button's click goes to onBack, the same method the system back key uses.
        view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onBack'");
        target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
        target.llCodeSection = Utils.findRequiredViewAsType(source, R.id.a_lr_ln_code_section, "field 'llCodeSection'",
                LinearLayout.class);
        target.llbank = Utils.findRequiredViewAsType(source, R.id.a_lr_ll_bank, "field 'llbank'", LinearLayout.class);
        target.chbBank = Utils.findRequiredViewAsType(source, R.id.a_lr_ch_bank, "field 'chbBank'", ChChb.class);
        // The support button is bound only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.a_lr_tb_call_support, "method 'onCallSupport'");
        supportButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallSupport();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvNameTitle = null;
        target.tvLastNameTitle = null;
        target.tvMobileTitle = null;
        target.tvPresenterTitle = null;
        target.tvCodeTitle = null;
        target.tvSexTitle = null;
        target.tbReg = null;
        target.tbRegBefore = null;
        target.etName = null;
        target.etLastName = null;
        target.etMobile = null;
        target.etPresenter = null;
        target.etBankAccount = null;
        target.etCode = null;
        target.spGender = null;
        target.ivName = null;
        target.ivMobile = null;
        target.ivSex = null;
        target.ivCode = null;
        target.ivPresenter = null;
        target.ivBank = null;
        target.vfReg = null;
        target.ibRight = null;
        target.ibBack = null;
        target.tvTitle = null;
        target.llCodeSection = null;
        target.llbank = null;
        target.chbBank = null;

        // Listeners are removed through the stored views because the activity fields pointing to
        // them were just nulled.
        regButton.setOnClickListener(null);
        regButton = null;
        goLoginButton.setOnClickListener(null);
        goLoginButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
        supportButton.setOnClickListener(null);
        supportButton = null;

        // Cleared last, so the guard above trips only after a full release.
        this.target = null;
    }
}
