/*
 * Connects an A_t_C screen's fields to views found in a source view, routes five click targets to
 * the screen's handler methods, and undoes all of it in unbind. The constructor must run on the UI
 * thread after the layout exists, because every lookup is required and fails when its id is
 * absent. unbind may run only once, since a second call finds target cleared and throws. Every
 * click handler is wrapped in a debouncing listener, so a burst of taps reaches the handler once.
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

public class A_t_C_ViewBinding<T extends A_t_C> implements Unbinder {
  /**
   * Held until unbind so the cleared fields and listeners can still be reached; null afterwards
   * marks the binding as spent.
   */
  protected T target;

  /**
   * Each view field below keeps a clicked view so unbind can detach its listener; the 10, 20 and
   * 30 rows are kept only here, because the target has no field for them.
   */
  private View viewIbBack;

  private View viewTbIncreaseCredit;

  private View viewLlIncrease10;

  private View viewLlIncrease20;

  private View viewLlIncrease30;

  @UiThread
  public A_t_C_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    // One lookup serves both the ibBack field and the onClose listener, so the view is fetched
    // untyped first and then cast for the field.
    view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onClose'");
    target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.a_c_iv_header, "field 'ivHeader'", ImageView.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.a_c_tv_credit, "field 'tvCredit'", ChTxt.class);
    target.tbIncrease10 = Utils.findRequiredViewAsType(source, R.id.a_c_tb_increase_10, "field 'tbIncrease10'", ChTxt.class);
    target.tbIncrease20 = Utils.findRequiredViewAsType(source, R.id.a_c_tb_increase_20, "field 'tbIncrease20'", ChTxt.class);
    target.tbIncrease30 = Utils.findRequiredViewAsType(source, R.id.a_c_tb_increase_30, "field 'tbIncrease30'", ChTxt.class);
    view = Utils.findRequiredView(source, R.id.a_c_tb_increase_credit, "field 'tbIncreaseCredit' and method 'onIncreaseCredit'");
    target.tbIncreaseCredit = Utils.castView(view, R.id.a_c_tb_increase_credit, "field 'tbIncreaseCredit'", ChTxt.class);
    viewTbIncreaseCredit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIncreaseCredit();
      }
    });
    target.vfIncreaseCredit = Utils.findRequiredViewAsType(source, R.id.a_c_vf_increase_credit, "field 'vfIncreaseCredit'", ChViewHolder.class);
    target.ivTriangle1 = Utils.findRequiredViewAsType(source, R.id.a_c_iv_triangle_1, "field 'ivTriangle1'", ImageView.class);
    target.ivTriangle2 = Utils.findRequiredViewAsType(source, R.id.a_c_iv_triangle_2, "field 'ivTriangle2'", ImageView.class);
    target.ivTriangle3 = Utils.findRequiredViewAsType(source, R.id.a_c_iv_triangle_3, "field 'ivTriangle3'", ImageView.class);
    target.etIncreaseValue = Utils.findRequiredViewAsType(source, R.id.a_c_et_increase_value, "field 'etIncreaseValue'", ChETxt.class);
    // These three rows are bound only for their clicks, so the description names a method but no
    // field.
    view = Utils.findRequiredView(source, R.id.a_c_ll_increase_10, "method 'onIncrease10'");
    viewLlIncrease10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIncrease10();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_c_ll_increase_20, "method 'onIncrease20'");
    viewLlIncrease20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIncrease20();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_c_ll_increase_30, "method 'onIncrease30'");
    viewLlIncrease30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIncrease30();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and all the clearing below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields lets the screen drop its view references at teardown; any later
    // use of them sees null.
    target.tvTitle = null;
    target.ibBack = null;
    target.ivHeader = null;
    target.tvCredit = null;
    target.tbIncrease10 = null;
    target.tbIncrease20 = null;
    target.tbIncrease30 = null;
    target.tbIncreaseCredit = null;
    target.vfIncreaseCredit = null;
    target.ivTriangle1 = null;
    target.ivTriangle2 = null;
    target.ivTriangle3 = null;
    target.etIncreaseValue = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // back into the target.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewTbIncreaseCredit.setOnClickListener(null);
    viewTbIncreaseCredit = null;
    viewLlIncrease10.setOnClickListener(null);
    viewLlIncrease10 = null;
    viewLlIncrease20.setOnClickListener(null);
    viewLlIncrease20 = null;
    viewLlIncrease30.setOnClickListener(null);
    viewLlIncrease30 = null;

    // Cleared last; from here on a repeat unbind throws.
    this.target = null;
  }
}
