/*
 * Connects A_t_Dc's twelve @BindView fields to views found in a source view and wires four click
 * targets, back, submit, validate and cancel, to onClose, onSumbit, onValidate and onCancel. Every
 * lookup is required, so the layout has to contain each id or construction fails. unbind reverses
 * the work and may run only once.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.R;

public class A_t_Dc_ViewBinding<T extends A_t_Dc> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the marker that the bindings are
   * gone.
   */
  protected T target;

  /**
   * Clicked views are kept in these fields so unbind can remove their listeners after the target's
   * own fields are nulled.
   */
  private View viewIbBack;

  private View viewTbSubmit;

  private View viewTbValidation;

  private View viewTbCancel;

  @UiThread
  public A_t_Dc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ibRight = Utils.findRequiredViewAsType(source, R.id.t_ib_right, "field 'ibRight'", ImageButton.class);
    // The view is fetched once, cast for the field, and the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onClose'");
    target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    target.tvMaxCost = Utils.findRequiredViewAsType(source, R.id.a_dc_tv_max_cost, "field 'tvMaxCost'", ChTxt.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.a_dc_tv_percent, "field 'tvPercent'", ChTxt.class);
    target.tvValidationDate =
        Utils.findRequiredViewAsType(source, R.id.a_dc_tv_validation_date, "field 'tvValidationDate'", ChTxt.class);
    target.etDcCode = Utils.findRequiredViewAsType(source, R.id.a_dc_et_dccode, "field 'etDcCode'", ChETxt.class);
    view = Utils.findRequiredView(source, R.id.a_dc_tb_submit, "field 'tbSubmit' and method 'onSumbit'");
    target.tbSubmit = Utils.castView(view, R.id.a_dc_tb_submit, "field 'tbSubmit'", ChTxt.class);
    viewTbSubmit = view;
    // The debouncing listener lets only the first of a burst of taps through, so a double tap on
    // submit does not run onSumbit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSumbit();
      }
    });
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.a_dc_iv_header, "field 'ivHeader'", ImageView.class);
    target.vfSubmit =
        Utils.findRequiredViewAsType(source, R.id.a_dc_vf_submit, "field 'vfSubmit'", ChViewHolder.class);
    view = Utils.findRequiredView(source, R.id.a_dc_tb_validation, "field 'tbValidation' and method 'onValidate'");
    target.tbValidation = Utils.castView(view, R.id.a_dc_tb_validation, "field 'tbValidation'", ChTxt.class);
    viewTbValidation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onValidate();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_dc_tb_cancel, "field 'tbCancel' and method 'onCancel'");
    target.tbCancel = Utils.castView(view, R.id.a_dc_tb_cancel, "field 'tbCancel'", ChTxt.class);
    viewTbCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All twelve fields are nulled so the screen holds no views after unbind.
    target.ibRight = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.tvMaxCost = null;
    target.tvPercent = null;
    target.tvValidationDate = null;
    target.etDcCode = null;
    target.tbSubmit = null;
    target.ivHeader = null;
    target.vfSubmit = null;
    target.tbValidation = null;
    target.tbCancel = null;

    // Each listener is removed before its reference is dropped, so no view calls back into the
    // cleared target.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewTbSubmit.setOnClickListener(null);
    viewTbSubmit = null;
    viewTbValidation.setOnClickListener(null);
    viewTbValidation = null;
    viewTbCancel.setOnClickListener(null);
    viewTbCancel = null;

    // Cleared last; from here on a repeat unbind throws.
    this.target = null;
  }
}
