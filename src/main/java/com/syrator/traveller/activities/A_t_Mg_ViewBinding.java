/*
 * Binds A_t_Mg's title, back button, list, progress bar and load-more layout to the activity's
 * fields. It also routes back-button clicks to onClose through a debounced listener. unbind nulls
 * those fields, removes the listener and drops the target; a second call throws.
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

/**
 * backView is kept only so that unbind can remove its listener.
 */
public class A_t_Mg_ViewBinding<T extends A_t_Mg> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public A_t_Mg_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    // Found untyped first so that one reference serves both the ibBack field and the onClose
    // listener.
    View view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onClose'");
    target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // The list must use the id swipe_target and the load-more layout pull_load_mre, or binding
    // throws here.
    target.rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rv'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.a_mg_pb, "field 'pb'", ChProgress.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.pull_load_mre, "field 'loadMore'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since this.target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ibBack = null;
    target.rv = null;
    target.pb = null;
    target.loadMore = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
