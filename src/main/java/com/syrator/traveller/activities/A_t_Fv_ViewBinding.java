/*
 * Wires an A_t_Fv instance to its layout. The constructor looks up four views under the given root
 * and stores them in the target's fields. It also attaches a debounced click listener on the
 * submit view that calls the target's onSubmit. unbind undoes all of this by clearing the fields,
 * removing the listener and dropping the target, so a second unbind throws IllegalStateException.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.R;

public class A_t_Fv_ViewBinding<T extends A_t_Fv> implements Unbinder {
  protected T target;

  private View viewSubmit;

  @UiThread
  public A_t_Fv_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.a_fv_tv_adrs, "field 'tvAddress'", ChTxt.class);
    view = Utils.findRequiredView(source, R.id.a_fv_tb_submit, "field 'tbSubmit' and method 'onSubmit'");
    target.tbSubmit = Utils.castView(view, R.id.a_fv_tb_submit, "field 'tbSubmit'", ChTxt.class);
    // The submit view is kept here so unbind can still remove its click listener after the
    // target's tbSubmit field has been cleared.
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
    target.etAdrsName = Utils.findRequiredViewAsType(source, R.id.a_fv_et_adrs_name, "field 'etAdrsName'", ChETxt.class);
    target.vfSubmit = Utils.findRequiredViewAsType(source, R.id.a_fv_vf_contain, "field 'vfSubmit'", ChViewHolder.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAddress = null;
    target.tbSubmit = null;
    target.etAdrsName = null;
    target.vfSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
