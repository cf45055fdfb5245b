/*
 * Connects A_t_O to its layout. The constructor finds each required view by id, stores it in the
 * matching field of target, and routes clicks on the submit view to onSumbit. Only the submit view
 * gets a listener, so it is the only view kept in a private field. unbind nulls all seven view
 * fields and the target, and throws if it is called a second time.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.R;
import com.syrator.traveller.v.ChRating;

public class A_t_O_ViewBinding<T extends A_t_O> implements Unbinder {
  protected T target;

  private View viewSubmit;

  @UiThread
  public A_t_O_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.a_o_tb_submit, "field 'tbSubmit' and method 'onSumbit'");
    target.tbSubmit = Utils.castView(view, R.id.a_o_tb_submit, "field 'tbSubmit'", ChTxt.class);
    viewSubmit = view;
    // Debounced, so a rapid second tap does not call onSumbit again before the first click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSumbit();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.a_o_tv_drv_name, "field 'tvName'", ChTxt.class);
    target.etOpinionDsc = Utils.findRequiredViewAsType(source, R.id.a_o_et_opinion_dsc, "field 'etOpinionDsc'", ChETxt.class);
    target.ivDrv = Utils.findRequiredViewAsType(source, R.id.a_o_iv_drv, "field 'ivDrv'", BezelImageView.class);
    target.pbDrv = Utils.findRequiredViewAsType(source, R.id.a_o_pb_drv, "field 'pbDrv'", ChProgress.class);
    target.vfSubmit = Utils.findRequiredViewAsType(source, R.id.a_o_vf_contain, "field 'vfSubmit'", ChViewHolder.class);
    target.rbDrv = Utils.findRequiredViewAsType(source, R.id.a_o_rt_opinion, "field 'rbDrv'", ChRating.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbSubmit = null;
    target.tvName = null;
    target.etOpinionDsc = null;
    target.ivDrv = null;
    target.pbDrv = null;
    target.vfSubmit = null;
    target.rbDrv = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
