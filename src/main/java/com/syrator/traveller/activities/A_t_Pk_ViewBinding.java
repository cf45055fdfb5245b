/*
 * Binds the poke activity's six fields to their layout views and routes clicks on the back and
 * send buttons to onClose and onSend. Every id is required to be present under source. unbind
 * undoes this once by nulling the fields, removing both listeners and dropping target; a second
 * call throws IllegalStateException.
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

import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.pick.ChNumPick;
import com.syrator.traveller.R;

public class A_t_Pk_ViewBinding<T extends A_t_Pk> implements Unbinder {
  /**
   * Non-null only between construction and unbind, which uses it to detect a repeated call.
   */
  protected T target;

  private View backView;

  private View sendView;

  @UiThread
  public A_t_Pk_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onClose'");
    target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.pick = Utils.findRequiredViewAsType(source, R.id.m_pk_pick, "field 'pick'", ChNumPick.class);
    target.vfSend = Utils.findRequiredViewAsType(source, R.id.a_pk_vf_send, "field 'vfSend'", ChViewHolder.class);
    // The send view is looked up once, stored in both tbSend and sendView, and given a debouncing
    // listener so that a rapid double tap calls onSend once.
    view = Utils.findRequiredView(source, R.id.a_pk_tb_send, "field 'tbSend' and method 'onSend'");
    target.tbSend = Utils.castView(view, R.id.a_pk_tb_send, "field 'tbSend'", ChTxt.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.a_pk_iv_header, "field 'ivHeader'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ibBack = null;
    target.pick = null;
    target.vfSend = null;
    target.tbSend = null;
    target.ivHeader = null;

    // The kept view references make it possible to remove the listeners after the target's fields
    // are already null.
    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
