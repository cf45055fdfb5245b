/*
 * Connects the layout's views to A_t_A's fields and click handlers. The constructor looks up each
 * required view by id, casts it to the field's type and assigns it, and hooks the close and
 * selected-places views to onClose and onSelectedLocations through debounced listeners. unbind
 * reverses this by clearing every field and both listeners, and it may run only once.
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
import com.syrator.traveller.R;
import com.syrator.traveller.u.autoCtv.ChAutoCtv;

public class A_t_A_ViewBinding<T extends A_t_A> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View ibBackView;

  private View selectedPlacesView;

  @UiThread
  public A_t_A_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails here with an exception that names the field.
    target.actvSearch = Utils.findRequiredViewAsType(source, R.id.a_a_actv_search, "field 'actvSearch'", ChAutoCtv.class);
    view = Utils.findRequiredView(source, R.id.a_a_t_left, "field 'ibBack' and method 'onClose'");
    target.ibBack = Utils.castView(view, R.id.a_a_t_left, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.pbSearchLoading = Utils.findRequiredViewAsType(source, R.id.a_a_pb_search, "field 'pbSearchLoading'", ChProgress.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.a_a_recyclerview, "field 'rvHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.a_a_tb_selected_places, "field 'tvSelectedPlaces' and method 'onSelectedLocations'");
    target.tvSelectedPlaces = Utils.castView(view, R.id.a_a_tb_selected_places, "field 'tvSelectedPlaces'", ChTxt.class);
    selectedPlacesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedLocations();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actvSearch = null;
    target.ibBack = null;
    target.pbSearchLoading = null;
    target.rvHistory = null;
    target.tvSelectedPlaces = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
    selectedPlacesView.setOnClickListener(null);
    selectedPlacesView = null;

    this.target = null;
  }
}
