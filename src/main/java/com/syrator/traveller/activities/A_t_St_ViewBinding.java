/*
 * Binds the target activity's title, back button, two language buttons and newsletter check box
 * and status text to its fields, and sends clicks on four views to its onClose, onEnglish,
 * onArabic and onNewsletter handlers. The constructor does all the lookups at once, and unbind
 * undoes every binding and listener it set. Click listeners come from DebouncingOnClickListener,
 * which ignores repeat clicks that arrive in quick succession.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;

public class A_t_St_ViewBinding<T extends A_t_St> implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind clears it, and a second unbind call checks it.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View closeView;

  private View englishView;

  private View arabicView;

  private View newsletterView;

  @UiThread
  public A_t_St_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    // One lookup serves both the field and the click listener, so they always refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onClose'");
    target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_ls_tb_lan_1, "field 'tbEnglish' and method 'onEnglish'");
    target.tbEnglish = Utils.castView(view, R.id.a_ls_tb_lan_1, "field 'tbEnglish'", ChTxt.class);
    englishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnglish();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_ls_tb_lan_2, "field 'tbArabic' and method 'onArabic'");
    target.tbArabic = Utils.castView(view, R.id.a_ls_tb_lan_2, "field 'tbArabic'", ChTxt.class);
    arabicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArabic();
      }
    });
    target.chkNewsletter = Utils.findRequiredViewAsType(source, R.id.a_st_chk_get_newsletter_status, "field 'chkNewsletter'", AppCompatCheckBox.class);
    target.tvNewsletterStatus = Utils.findRequiredViewAsType(source, R.id.a_st_tv_get_newsletter_status, "field 'tvNewsletterStatus'", ChTxt.class);
    // This row has no field on the target; it is looked up only to receive clicks.
    view = Utils.findRequiredView(source, R.id.a_st_rl_get_newsletter, "method 'onNewsletter'");
    newsletterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewsletter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so each binding may be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ibBack = null;
    target.tbEnglish = null;
    target.tbArabic = null;
    target.chkNewsletter = null;
    target.tvNewsletterStatus = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures the target.
    closeView.setOnClickListener(null);
    closeView = null;
    englishView.setOnClickListener(null);
    englishView = null;
    arabicView.setOnClickListener(null);
    arabicView = null;
    newsletterView.setOnClickListener(null);
    newsletterView = null;

    this.target = null;
  }
}
