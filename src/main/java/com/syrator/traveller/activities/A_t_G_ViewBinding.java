/*
 * Wires an A_t_G instance to its layout. The constructor looks up the title, presenter code, back
 * button, share icon and description views and assigns them to the target's fields. It attaches
 * debounced click listeners that call the target's onClose from the back button and onShare from
 * the share button. unbind clears the fields, removes both listeners and drops the target; calling
 * unbind a second time throws IllegalStateException.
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
import com.syrator.traveller.R;

public class A_t_G_ViewBinding<T extends A_t_G> implements Unbinder {
  protected T target;

  private View viewShareLink;

  private View viewBack;

  @UiThread
  public A_t_G_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    target.tvPresenterCode = Utils.findRequiredViewAsType(source, R.id.a_g_tv_presenter_code, "field 'tvPresenterCode'", ChTxt.class);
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
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.a_g_iv_share, "field 'ivShare'", ImageView.class);
    target.tvDsc = Utils.findRequiredViewAsType(source, R.id.a_g_tv_presenter_code_dsc, "field 'tvDsc'", ChTxt.class);
    // The share button is bound only for its click and has no field on the target, so this binding
    // holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.a_g_tb_share_link, "method 'onShare'");
    viewShareLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvPresenterCode = null;
    target.ibBack = null;
    target.ivShare = null;
    target.tvDsc = null;

    // Removing both listeners stops clicks from reaching a target whose view fields are now null.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShareLink.setOnClickListener(null);
    viewShareLink = null;

    this.target = null;
  }
}
