/*
 * Binds the views of the target's layout and routes their clicks to the target's handler methods.
 * The constructor looks up each view by id under source, casts it to its class and stores it in
 * the target's fields. It also hangs a debouncing click listener on the five clickable views and
 * keeps them in private fields. unbind must be called at most once, after construction: it clears
 * every field it set, detaches those listeners and drops the target.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.R;

public class A_t_U_ViewBinding<T extends A_t_U> implements Unbinder {
  protected T target;

  /**
   * The views that carry click listeners, kept so unbind can detach each listener without
   * searching the layout again.
   */
  private View editButtonView;
  private View birthdayView;
  private View backButtonView;
  private View englishView;
  private View arabicView;

  /**
   * Every lookup is required: if an id is missing under source, or the view is not of the stated
   * class, ButterKnife throws at once and puts the quoted description in the message. Binding
   * therefore fails as a whole rather than leaving some fields null.
   */
  @UiThread
  public A_t_U_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvUserAccount = Utils.findRequiredViewAsType(source, R.id.a_u_tv_user_account, "field 'tvUserAccount'", ChTxt.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.a_u_tv_name, "field 'tvName'", ChTxt.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.a_u_tv_full_name, "field 'tvFullName'", ChTxt.class);
    target.tvPhoneTitle = Utils.findRequiredViewAsType(source, R.id.a_u_tv_phone_title, "field 'tvPhoneTitle'", ChTxt.class);
    target.tvMobileTitle = Utils.findRequiredViewAsType(source, R.id.a_u_tv_mobile_title, "field 'tvMobileTitle'", ChTxt.class);
    target.tvEmailTitle = Utils.findRequiredViewAsType(source, R.id.a_u_tv_email_title, "field 'tvEmailTitle'", ChTxt.class);
    target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.a_u_tv_address_title, "field 'tvAddressTitle'", ChTxt.class);
    target.tvBirthdayTitle = Utils.findRequiredViewAsType(source, R.id.a_u_tv_birthday_title, "field 'tvBirthdayTitle'", ChTxt.class);
    target.tvSexTitle = Utils.findRequiredViewAsType(source, R.id.a_u_tv_sex_title, "field 'tvSexTitle'", ChTxt.class);
    // A view that is both a field and a click target is fetched once untyped and then cast. The
    // same instance gets the listener, is stored on the target and is saved for unbind.
    view = Utils.findRequiredView(source, R.id.a_u_tb_edit, "field 'tbEdit' and method 'onEdit'");
    target.tbEdit = Utils.castView(view, R.id.a_u_tb_edit, "field 'tbEdit'", ChTxt.class);
    editButtonView = view;
    // The debouncing listener ignores a click that arrives before an earlier debounced click has
    // been released on the main thread, so a quick double tap runs onEdit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEdit();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.a_u_et_name, "field 'etName'", ChETxt.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.a_u_et_last_name, "field 'etLastName'", ChETxt.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.a_u_et_phone, "field 'etPhone'", ChETxt.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.a_u_et_mobile, "field 'etMobile'", ChETxt.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.a_u_et_email, "field 'etEmail'", ChETxt.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.a_u_et_address, "field 'etAddress'", ChETxt.class);
    view = Utils.findRequiredView(source, R.id.a_u_et_birthday, "field 'etBirthday' and method 'onBirthday'");
    target.etBirthday = Utils.castView(view, R.id.a_u_et_birthday, "field 'etBirthday'", ChETxt.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBirthday();
      }
    });
    target.spGender = Utils.findRequiredViewAsType(source, R.id.a_u_sp_gender, "field 'spGender'", Spinner.class);
    target.ivTraveller = Utils.findRequiredViewAsType(source, R.id.a_u_iv_traveller, "field 'ivTraveller'", BezelImageView.class);
    target.ivName = Utils.findRequiredViewAsType(source, R.id.a_u_iv_name, "field 'ivName'", ImageView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.a_u_iv_phone, "field 'ivPhone'", ImageView.class);
    target.ivMobile = Utils.findRequiredViewAsType(source, R.id.a_u_iv_mobile, "field 'ivMobile'", ImageView.class);
    target.ivEmail = Utils.findRequiredViewAsType(source, R.id.a_u_iv_email, "field 'ivEmail'", ImageView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.a_u_iv_address, "field 'ivAddress'", ImageView.class);
    target.ivBirthday = Utils.findRequiredViewAsType(source, R.id.a_u_iv_birthday, "field 'ivBirthday'", ImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.a_u_iv_sex, "field 'ivSex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.a_u_ib_tool_back, "field 'ibToolbarBack' and method 'onClose'");
    target.ibToolbarBack = Utils.castView(view, R.id.a_u_ib_tool_back, "field 'ibToolbarBack'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.a_u, "field 'rlRoot'", RelativeLayout.class);
    target.vfEdit = Utils.findRequiredViewAsType(source, R.id.a_u_vf_edit, "field 'vfEdit'", ChViewHolder.class);
    // The two language views use ids with a different prefix from the rest, but they are still
    // looked up under source, so the layout given here must contain them or binding fails.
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
  }

  /**
   * Undoes the constructor: it nulls each field it set on the target and then removes the click
   * listeners, which hold a reference to the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second call lands here and throws instead
    // of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUserAccount = null;
    target.tvName = null;
    target.tvFullName = null;
    target.tvPhoneTitle = null;
    target.tvMobileTitle = null;
    target.tvEmailTitle = null;
    target.tvAddressTitle = null;
    target.tvBirthdayTitle = null;
    target.tvSexTitle = null;
    target.tbEdit = null;
    target.etName = null;
    target.etLastName = null;
    target.etPhone = null;
    target.etMobile = null;
    target.etEmail = null;
    target.etAddress = null;
    target.etBirthday = null;
    target.spGender = null;
    target.ivTraveller = null;
    target.ivName = null;
    target.ivPhone = null;
    target.ivMobile = null;
    target.ivEmail = null;
    target.ivAddress = null;
    target.ivBirthday = null;
    target.ivSex = null;
    target.ibToolbarBack = null;
    target.rlRoot = null;
    target.vfEdit = null;
    target.tbEnglish = null;
    target.tbArabic = null;

    // Removing each listener before dropping the saved view stops the view from keeping the target
    // alive through the anonymous listener.
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    englishView.setOnClickListener(null);
    englishView = null;
    arabicView.setOnClickListener(null);
    arabicView = null;

    // Clearing target last marks the binding as finished; this is what the check at the top of
    // unbind relies on.
    this.target = null;
  }
}
