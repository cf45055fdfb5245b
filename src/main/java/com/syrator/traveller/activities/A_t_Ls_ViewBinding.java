/*
 * Connects A_t_Ls to its layout: the constructor looks up each view in source, stores it in the
 * activity's field, and sets click listeners that call the activity's handlers. unbind reverses
 * this by clearing the fields and listeners, and may be called once.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;

public class A_t_Ls_ViewBinding<T extends A_t_Ls> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept so unbind can remove their listeners; vline has no listener
   * and is not kept.
   */
  private View regView;

  private View loginView;

  private View englishView;

  private View arabicView;

  @UiThread
  public A_t_Ls_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.a_ls_tb_reg, "field 'tbReg' and method 'onGoReg'");
    target.tbReg = Utils.castView(view, R.id.a_ls_tb_reg, "field 'tbReg'", ChTxt.class);
    regView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
    // double tap calls onGoReg only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoReg();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_ls_tb_login, "field 'tbLogin' and method 'onGoLogin'");
    target.tbLogin = Utils.castView(view, R.id.a_ls_tb_login, "field 'tbLogin'", ChTxt.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_ls_tb_lan_1, "field 'tbEnglish' and method 'onEnglish'");
    target.tbEnglish = Utils.castView(view, R.id.a_ls_tb_lan_1, "field 'tbEnglish'", ChTxt.class);
    englishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnglish();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_ls_tb_lan_2, "field 'tbArabic' and method 'onArabic'");
    target.tbArabic = Utils.castView(view, R.id.a_ls_tb_lan_2, "field 'tbArabic'", ChTxt.class);
    arabicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArabic();
      }
    });
    target.vline = Utils.findRequiredView(source, R.id.a_ls_lan_line, "field 'vline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbReg = null;
    target.tbLogin = null;
    target.tbEnglish = null;
    target.tbArabic = null;
    target.vline = null;

    // Listeners are cleared so the views stop holding the activity through the target captured by
    // each listener.
    regView.setOnClickListener(null);
    regView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    englishView.setOnClickListener(null);
    englishView = null;
    arabicView.setOnClickListener(null);
    arabicView = null;

    this.target = null;
  }
}
