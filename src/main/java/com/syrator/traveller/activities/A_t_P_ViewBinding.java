/*
 * Connects the payment activity's fields to the views in its layout and wires their click
 * handlers. The constructor looks up each id under source and stores the view in the matching
 * target field. For the five clickable views, it also keeps the view and installs a listener that
 * calls the activity's handler. unbind reverses all of this once: it clears the fields, removes
 * the listeners and drops target.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.R;

public class A_t_P_ViewBinding<T extends A_t_P> implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept here so that unbind can still remove their listeners after the
   * target's fields are cleared.
   */
  private View backView;

  private View creditView;

  private View onlineView;

  private View payView;

  private View payStatusView;

  @UiThread
  public A_t_P_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ibRight = Utils.findRequiredViewAsType(source, R.id.t_ib_right, "field 'ibRight'", ImageButton.class);
    // Each clickable view is looked up once, cast to the field's type, stored in the kept
    // reference and given its listener.
    view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onClose'");
    target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
    backView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // burst of taps runs onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    view = Utils.findRequiredView(source, R.id.a_p_tb_pay_credit, "field 'tbPayCredit' and method 'onCredit'");
    target.tbPayCredit = Utils.castView(view, R.id.a_p_tb_pay_credit, "field 'tbPayCredit'", ChTxt.class);
    creditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCredit();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_p_tb_pay_online, "field 'tbPayOnline' and method 'onOnline'");
    target.tbPayOnline = Utils.castView(view, R.id.a_p_tb_pay_online, "field 'tbPayOnline'", ChTxt.class);
    onlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnline();
      }
    });
    target.tvTravelCost = Utils.findRequiredViewAsType(source, R.id.a_p_tv_travel_cost, "field 'tvTravelCost'", ChTxt.class);
    target.tvTravelDiscount = Utils.findRequiredViewAsType(source, R.id.a_p_tv_travel_discount, "field 'tvTravelDiscount'", ChTxt.class);
    target.tvTravelPayable = Utils.findRequiredViewAsType(source, R.id.a_p_tv_travel_payable, "field 'tvTravelPayable'", ChTxt.class);
    view = Utils.findRequiredView(source, R.id.a_p_tb_pay, "field 'tbPay' and method 'onPay'");
    target.tbPay = Utils.castView(view, R.id.a_p_tb_pay, "field 'tbPay'", ChTxt.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // With debouncing, a double tap on the pay button cannot start two payment requests before
        // setPaying disables the button.
        target.onPay();
      }
    });
    target.vfPay = Utils.findRequiredViewAsType(source, R.id.a_p_vf_pay_contain, "field 'vfPay'", ChViewHolder.class);
    view = Utils.findRequiredView(source, R.id.a_p_cvb_pay_status, "field 'cvbPayStatus' and method 'onPayStatus'");
    target.cvbPayStatus = Utils.castView(view, R.id.a_p_cvb_pay_status, "field 'cvbPayStatus'", CardView.class);
    payStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayStatus();
      }
    });
    target.tvPayButtonTitle = Utils.findRequiredViewAsType(source, R.id.a_p_pb_pay_button_title, "field 'tvPayButtonTitle'", ChTxt.class);
    target.tvPayStatusDsc = Utils.findRequiredViewAsType(source, R.id.a_p_tv_pay_status_dsc, "field 'tvPayStatusDsc'", ChTxt.class);
    target.pbPayStatus = Utils.findRequiredViewAsType(source, R.id.a_p_pb_pay_status, "field 'pbPayStatus'", ChProgress.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.a_p_iv_header, "field 'ivHeader'", ImageView.class);
  }

  /**
   * Throws IllegalStateException if called again after the bindings are cleared. Fields are nulled
   * first and listeners removed after, so the activity keeps no views and the views keep no
   * handler pointing back to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibRight = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.tbPayCredit = null;
    target.tbPayOnline = null;
    target.tvTravelCost = null;
    target.tvTravelDiscount = null;
    target.tvTravelPayable = null;
    target.tbPay = null;
    target.vfPay = null;
    target.cvbPayStatus = null;
    target.tvPayButtonTitle = null;
    target.tvPayStatusDsc = null;
    target.pbPayStatus = null;
    target.ivHeader = null;

    backView.setOnClickListener(null);
    backView = null;
    creditView.setOnClickListener(null);
    creditView = null;
    onlineView.setOnClickListener(null);
    onlineView = null;
    payView.setOnClickListener(null);
    payView = null;
    payStatusView.setOnClickListener(null);
    payStatusView = null;

    // Nulling target marks this binding as cleared.
    this.target = null;
  }
}
