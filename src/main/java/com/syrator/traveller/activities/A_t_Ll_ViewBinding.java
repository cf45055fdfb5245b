/*
 * Binds the sign-in activity's fields to views found by id under the given root view, and wires
 * four clicks to its handlers. Back goes to onBack, the login button to onLogin, the
 * not-registered text to onGoReg and the support button to onCallSupport. Each clickable view is
 * kept in a field so unbind can detach its listener; unbind then clears every bound field and the
 * target. The constructor must run on the UI thread against an inflated layout, and each binding
 * can be unbound only once.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.R;

public class A_t_Ll_ViewBinding<T extends A_t_Ll> implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    protected T target;

    private View backView;
    private View loginView;
    private View regView;
    private View supportView;

    @UiThread
    public A_t_Ll_ViewBinding(final T target, View view) {
        this.target = target;

        // findRequiredView throws when the id is missing from the layout and names the field in
        // its message. A layout that drops one of these views therefore fails here instead of
        // leaving a null field.
        target.ibRight = Utils.findRequiredViewAsType(view, R.id.t_ib_right, "field 'ibRight'", ImageButton.class);
        View vBack = Utils.findRequiredView(view, R.id.t_ib_left, "field 'ibBack' and method 'onBack'");
        target.ibBack = Utils.castView(vBack, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
        backView = vBack;
        // The debouncing listener drops further clicks until the main thread has run again, so a
        // quick double tap calls onBack only once.
        vBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });

        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
        target.tvHeader = Utils.findRequiredViewAsType(view, R.id.a_ll_tv_header, "field 'tvHeader'", ChTxt.class);

        View vLogin = Utils.findRequiredView(view, R.id.a_ll_tb_login, "field 'tbLogin' and method 'onLogin'");
        target.tbLogin = Utils.castView(vLogin, R.id.a_ll_tb_login, "field 'tbLogin'",
                ChTxt.class);
        loginView = vLogin;
        // Debouncing matters most here, since each onLogin call can start a network request.
        vLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogin();
            }
        });

        View vNotReg = Utils.findRequiredView(view, R.id.a_ll_tb_not_reg, "field 'tbNotReg' and method 'onGoReg'");
        target.tbNotReg = Utils.castView(vNotReg, R.id.a_ll_tb_not_reg, "field 'tbNotReg'",
                ChTxt.class);
        regView = vNotReg;
        vNotReg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoReg();
            }
        });

        target.etMobile = Utils.findRequiredViewAsType(view, R.id.a_ll_et_mobile, "field 'etMobile'",
                ChETxt.class);
        target.etCode = Utils.findRequiredViewAsType(view, R.id.a_ll_et_code, "field 'etCode'",
                ChETxt.class);
        target.ivPhone = Utils.findRequiredViewAsType(view, R.id.a_ll_iv_phone, "field 'ivPhone'",
                ImageView.class);
        target.ivCode = Utils.findRequiredViewAsType(view, R.id.a_ll_iv_code, "field 'ivCode'",
                ImageView.class);

        target.llCode = Utils.findRequiredViewAsType(view, R.id.a_ll_ln_code, "field 'llCode'", LinearLayout.class);
        target.llPhone = Utils.findRequiredViewAsType(view, R.id.a_ll_ln_phone, "field 'llPhone'", LinearLayout.class);
        target.vfLogin = Utils.findRequiredViewAsType(view, R.id.a_ll_vf_login, "field 'vfLogin'", ChViewHolder.class);

        // The support button has no field on the activity; only its click listener is bound.
        View viewCallSupport = Utils.findRequiredView(view, R.id.a_ll_tb_call_support, "method 'onCallSupport'");
        supportView = viewCallSupport;
        viewCallSupport.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCallSupport();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws rather than touching the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ibRight = null;
        target.ibBack = null;
        target.tvTitle = null;
        target.tvHeader = null;
        target.tbLogin = null;
        target.tbNotReg = null;
        target.etMobile = null;
        target.etCode = null;
        target.ivPhone = null;
        target.ivCode = null;
        target.llCode = null;
        target.llPhone = null;
        target.vfLogin = null;

        // Listeners are removed before the references are dropped, so these views no longer hold
        // callbacks into the activity.
        backView.setOnClickListener(null);
        backView = null;

        loginView.setOnClickListener(null);
        loginView = null;

        regView.setOnClickListener(null);
        regView = null;

        supportView.setOnClickListener(null);
        supportView = null;

        this.target = null;
    }
}
