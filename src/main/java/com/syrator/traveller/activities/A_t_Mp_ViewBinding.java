/*
 * Connects A_t_Mp to its layout. The constructor looks up each annotated view in source by id and
 * casts it into the matching field of target. It also attaches click listeners that call onClose,
 * onMapPin, onLocate and onSearch. The four clickable views are kept in private fields so that
 * unbind can detach their listeners. unbind clears every view field on the target and then the
 * target itself, so a second call throws.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChTxt;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.R;

public class A_t_Mp_ViewBinding<T extends A_t_Mp> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewMapPin;

  private View viewLocate;

  private View viewSearch;

  @UiThread
  public A_t_Mp_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    target.tvDestin2 = Utils.findRequiredViewAsType(source, R.id.a_mp_tv_to_2, "field 'tvDestin2'", ChTxt.class);
    target.ibRight = Utils.findRequiredViewAsType(source, R.id.t_ib_right, "field 'ibRight'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onClose'");
    target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
    viewBack = view;
    // DebouncingOnClickListener ignores further taps until the first one is handled, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_mp_iv_map_pin, "field 'ivMapPin' and method 'onMapPin'");
    target.ivMapPin = Utils.castView(view, R.id.a_mp_iv_map_pin, "field 'ivMapPin'", ImageView.class);
    viewMapPin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapPin();
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.a_mp_iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.a_mp_ib_locate, "field 'ibLocate' and method 'onLocate'");
    target.ibLocate = Utils.castView(view, R.id.a_mp_ib_locate, "field 'ibLocate'", BezelImageView.class);
    viewLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocate();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_mp_llb_search, "field 'llbSearch' and method 'onSearch'");
    target.llbSearch = Utils.castView(view, R.id.a_mp_llb_search, "field 'llbSearch'", LinearLayout.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
  }

  /**
   * Calling this a second time throws IllegalStateException, because target is already null after
   * the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDestin2 = null;
    target.ibRight = null;
    target.ibBack = null;
    target.ivMapPin = null;
    target.ivSearch = null;
    target.ibLocate = null;
    target.llbSearch = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMapPin.setOnClickListener(null);
    viewMapPin = null;
    viewLocate.setOnClickListener(null);
    viewLocate = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    this.target = null;
  }
}
