/*
 * Binds A_t_Ab's title, version and back views by id and routes back-button clicks to onClose
 * through a debounced listener. unbind clears the fields and the listener, and it throws if called
 * a second time.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;

public class A_t_Ab_ViewBinding<T extends A_t_Ab> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View ibBackView;

  @UiThread
  public A_t_Ab_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.a_ab_tv_version, "field 'tvVersion'", ChTxt.class);
    // This one lookup feeds both the ibBack field and the onClose click handler.
    view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onClose'");
    target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvVersion = null;
    target.ibBack = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;

    this.target = null;
  }
}
