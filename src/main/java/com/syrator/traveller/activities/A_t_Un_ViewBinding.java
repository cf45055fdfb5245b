/*
 * Wires one view's click to onLoginAgain on the target, with no field binding, and unbind detaches
 * that listener and drops the target, throwing if called a second time.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.traveller.R;

public class A_t_Un_ViewBinding<T extends A_t_Un> implements Unbinder {
  protected T target;

  private View goLoginButtonView;

  @UiThread
  public A_t_Un_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Only the method is bound, so the view is looked up untyped and kept just so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.a_un_go_login, "method 'onLoginAgain'");
    goLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    goLoginButtonView.setOnClickListener(null);
    goLoginButtonView = null;

    this.target = null;
  }
}
