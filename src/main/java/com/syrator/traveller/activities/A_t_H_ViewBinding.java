/*
 * Wires an A_t_H instance to its layout. The constructor assigns the title, back button, recycler
 * view, progress bar and load-more layout to the target's fields. It also gives the back button a
 * debounced click listener that calls onClose. unbind clears those fields, removes the listener
 * and drops the target, and a second call throws IllegalStateException.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.lytLoad.SwipeToLoadLayout;
import com.syrator.traveller.R;

public class A_t_H_ViewBinding<T extends A_t_H> implements Unbinder {
  protected T target;

  private View viewBack;

  @UiThread
  public A_t_H_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onClose'");
    target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
    // The back view is kept so unbind can remove its listener after the target's ibBack field has
    // been cleared.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    // The recycler view is looked up by the swipe_target id, which is the id the load-more
    // layout's content carries here.
    target.rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rv'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.a_h_pb, "field 'pb'", ChProgress.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.pull_load_mre, "field 'loadMore'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ibBack = null;
    target.rv = null;
    target.pb = null;
    target.loadMore = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
