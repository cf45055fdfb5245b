/*
 * Runs the user profile screen. On create it loads the profile from the user service behind a
 * progress HUD, fills the form, and saves a backup copy. The edit button validates the fields,
 * skips the request if nothing changed, then sends the edited profile. On success it caches and
 * backs up that profile and posts it as a sticky EventBus event. The two language buttons switch
 * the stored language and close the screen with RESULT_OK, while back closes it with
 * RESULT_CANCELED.
 */
package com.syrator.traveller.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.profile;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.dtPicker.ChPicker;
import com.syrator.traveller.u.dtPicker.IPickSave;
import com.syrator.traveller.u.message.ChToast;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_U extends AppCompatActivity {
  /**
   * Last profile loaded or saved; stays null until the first load arrives, and onEdit compares
   * against it to drop unchanged edits.
   */
  profile userProfile;
  /**
   * Set by showProgress(true); showProgress(false) dismisses whatever this holds, so it expects an
   * earlier show.
   */
  private KProgressHUD progressHud;
  @BindView(R.id.a_u_iv_traveller)
  BezelImageView ivTraveller;
  @BindView(R.id.a_u_tb_edit)
  ChTxt tbEdit;
  @BindView(R.id.a_u_ib_tool_back)
  ImageButton ibToolbarBack;
  @BindView(R.id.a_ls_tb_lan_1)
  ChTxt tbEnglish;
  @BindView(R.id.a_ls_tb_lan_2)
  ChTxt tbArabic;
  @BindView(R.id.a_u_et_name)
  ChETxt etName;
  @BindView(R.id.a_u_et_last_name)
  ChETxt etLastName;
  @BindView(R.id.a_u_et_phone)
  ChETxt etPhone;
  @BindView(R.id.a_u_et_mobile)
  ChETxt etMobile;
  @BindView(R.id.a_u_et_address)
  ChETxt etAddress;
  @BindView(R.id.a_u_et_birthday)
  ChETxt etBirthday;
  @BindView(R.id.a_u_et_email)
  ChETxt etEmail;
  @BindView(R.id.a_u_vf_edit)
  ChViewHolder vfEdit;
  @BindView(R.id.a_u_iv_name)
  ImageView ivName;
  @BindView(R.id.a_u_iv_phone)
  ImageView ivPhone;
  @BindView(R.id.a_u_iv_mobile)
  ImageView ivMobile;
  @BindView(R.id.a_u_iv_email)
  ImageView ivEmail;
  @BindView(R.id.a_u_iv_address)
  ImageView ivAddress;
  @BindView(R.id.a_u_iv_birthday)
  ImageView ivBirthday;
  @BindView(R.id.a_u_iv_sex)
  ImageView ivSex;
  @BindView(R.id.a_u_tv_full_name)
  ChTxt tvFullName;
  @BindView(R.id.a_u_tv_user_account)
  ChTxt tvUserAccount;
  @BindView(R.id.a_u_tv_name)
  ChTxt tvName;
  @BindView(R.id.a_u_tv_phone_title)
  ChTxt tvPhoneTitle;
  @BindView(R.id.a_u_tv_mobile_title)
  ChTxt tvMobileTitle;
  @BindView(R.id.a_u_tv_email_title)
  ChTxt tvEmailTitle;
  @BindView(R.id.a_u_tv_address_title)
  ChTxt tvAddressTitle;
  @BindView(R.id.a_u_tv_birthday_title)
  ChTxt tvBirthdayTitle;
  @BindView(R.id.a_u_tv_sex_title)
  ChTxt tvSexTitle;
  @BindView(R.id.a_u)
  RelativeLayout rlRoot;
  @BindView(R.id.a_u_sp_gender)
  Spinner spGender;
  // the picker's year index is counted from baseYear
  int baseYear = 1320, pickerYear = 49, pickerMonth = 0, pickerDay = 0;
  /**
   * Index 0 is male and 1 is female, matching the spinner positions that bindProfile selects and
   * onEdit reads.
   */
  String[] genderOptions;

  @Override
  public void onBackPressed() {
    // The hardware back key takes the same cancelled-result path as the toolbar back button.
    onClose();
  }

  @OnClick(R.id.a_u_ib_tool_back)
  void onClose() {
    setResult(Activity.RESULT_CANCELED, getIntent());
    finish();
    // Called after finish so the closing transition becomes a fade.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @OnClick(R.id.a_u_et_birthday)
  void onBirthday() {
    // The picker opens at the stored indices. Saving keeps the chosen indices, so the next open
    // starts from that date.
    new ChPicker(this, pickerYear, pickerMonth, pickerDay, new IPickSave() {
      @Override
      public void onSave(Dialog dialog, String result, int selectedYear, int selectedMonth, int selectedDay) {
        etBirthday.setText(result);
        dialog.dismiss();
        pickerYear = selectedYear;
        pickerMonth = selectedMonth;
        pickerDay = selectedDay;
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_t_u);
    ButterKnife.bind(this);
    initViews();
    showProgress(true);
    // Work runs on a new thread, and results are observed on the main thread where bindProfile
    // updates views.
    new servImpl().getUserService().getProfile()
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new aObserver() {
          public void onProfile(profile profile) {
            bindProfile(profile);
            userProfile = profile;
            jsonBakCntrlImpl.save(hwkKeys.backupProfileKey, profile);
          }

          @Override
          public void onCompleted() {
            showProgress(false);
          }

          @Override
          public void onNext(Object o) {
            // Assumes the profile stream emits profile objects; onProfile is reached only through
            // this cast.
            onProfile((profile) o);
          }
        });
  }

  @OnClick(R.id.a_u_tb_edit)
  synchronized void onEdit() {
    //validate
    if (getName().equals("")) {
      showErrorToast(getString(R.string.a_lr_tv_valid_name_null));
    } else if (getName().length() < 3) {
      showErrorToast(getString(R.string.a_lr_tv_valid_name_not_valid));
    } else if (getLastName().equals("")) {
      showErrorToast(getString(R.string.a_lr_tv_valid_last_name_null));
    } else if (getLastName().length() < 3) {
      showErrorToast(getString(R.string.a_lr_tv_valid_last_name_not_valid));
    } else if (!getPhone().equals("") && getPhone().length() < 8) {
      showErrorToast(getString(R.string.a_u_tv_valid_phone_not_valid));
    } else if (!getEmail().equals("") && !isValidEmail(getEmail())) {
      showErrorToast(getString(R.string.a_u_tv_valid_email_not_valid));
    }
    else {
      final profile updatedProfile = new profile();
      updatedProfile.setFname(getName());
      updatedProfile.setLname(getLastName());
      updatedProfile.setEmail(getEmail());
      updatedProfile.setAddress(getAddress());
      updatedProfile.setBirthDate(getBirthday());
      // Spinner position 0 (male) maps to true, and any other position maps to false.
      updatedProfile.setSex(getGenderPosition() == 0 ? true : false);
      updatedProfile.setPhoneNo(getPhone());
      // A profile unchanged since it was loaded or last saved sends nothing. This check applies
      // only once userProfile is non-null and depends on profile.equals.
      if(userProfile!=null && updatedProfile.equals(userProfile))
        return;
      // Shows the in-progress child and disables the edit button so another tap cannot start a
      // second request.
      showEditMode(true);
      new servImpl().getUserService().editProfile(updatedProfile)
          .subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new aObserver() {
            public void onEditSaved(Void response) {
              super.onNext(response);
              // Mobile is added only after the send, taken from the read-only field, so the cached
              // and backed-up profile keeps it.
              updatedProfile.setMobile(getMobile());
              userProfile = updatedProfile;
              jsonBakCntrlImpl.save(hwkKeys.backupProfileKey,updatedProfile);
              showSuccessToast(getString(R.string.a_u_tv_edit_message));
              // Sticky, so subscribers that register later still receive the latest saved profile.
              EventBus.getDefault().postSticky(updatedProfile);
            }

            @Override
            public void onFailure(String message) {
              showErrorToast(message);
            }

            @Override
            public void onCompleted() {
              // Restores the form child and re-enables the edit button.
              showEditMode(false);
            }

            @Override
            public void onNext(Object o) {
              onEditSaved((Void) o);
            }
          });
    }
  }

  @OnClick(R.id.a_ls_tb_lan_1)
  void onEnglish() {
    // Toggles between EN and FA: tapping while EN is active sets FA, and otherwise sets EN, e.g.
    // AR becomes EN.
    if (lanFacImpl.getLanguage(this).equals(lan.EN)) {
      lanFacImpl.setLanguage(this, lan.FA);
    } else {
      lanFacImpl.setLanguage(this, lan.EN);
    }
    updateLanguageLabels();
    setResult(Activity.RESULT_OK, getIntent());
    finish();
  }

  @OnClick(R.id.a_ls_tb_lan_2)
  void onArabic() {
    // Same toggle as onEnglish, between AR and FA.
    if (lanFacImpl.getLanguage(this).equals(lan.AR)) {
      lanFacImpl.setLanguage(this, lan.FA);
    } else {
      lanFacImpl.setLanguage(this, lan.AR);
    }
    updateLanguageLabels();
    setResult(Activity.RESULT_OK, getIntent());
    finish();
  }

  private void initViews() {
    tvUserAccount.setText(R.string.a_u_tv_title);
    tvName.setText(R.string.a_u_tv_name_title);
    etName.setHint(R.string.a_u_et_name_hint);
    etLastName.setHint(R.string.a_u_et_last_name_hint);
    tvPhoneTitle.setText(R.string.a_u_tv_phone_title);
    tvMobileTitle.setText(R.string.a_u_tv_mobile_title);
    tvEmailTitle.setText(R.string.a_u_tv_email_title);
    tvAddressTitle.setText(R.string.a_u_tv_address_title);
    tvBirthdayTitle.setText(R.string.a_u_tv_birthday_title);
    tvSexTitle.setText(R.string.a_u_tv_sex_title);
    tbEdit.setText(R.string.edit);

    // Built before the spinner adapter below, which displays this array.
    genderOptions = new String[] {getString(R.string.male), getString(R.string.female)};

    // Email always uses the Latin-script font; the other fields use it only when the language is
    // EN.
    etEmail.setTypeface(loadFont());

    if (lanFacImpl.getLanguage(this) == lan.EN) {
      etName.setTypeface(loadFont());
      etLastName.setTypeface(loadFont());
      etPhone.setTypeface(loadFont());
      etMobile.setTypeface(loadFont());
      etAddress.setTypeface(loadFont());
      etBirthday.setTypeface(loadFont());
    }

    ibToolbarBack.setImageDrawable(new IconicsDrawable(this)
        .icon(Ionicons.Icon.ion_arrow_left_c)
        .color(Color.WHITE)
        .sizeDp(18));

    ivTraveller.setImageDrawable(new IconicsDrawable(this)
        .icon(Ionicons.Icon.ion_person)
        .backgroundColorRes(R.color.md_grey_300)
        .paddingDp(4)
        .color(Color.GRAY)
        .sizeDp(24));
    ivName.setImageDrawable(new IconicsDrawable(this)
        .icon(Ionicons.Icon.ion_android_person)
        .color(Color.BLACK)
        .sizeDp(18));
    ivPhone.setImageDrawable(new IconicsDrawable(this)
        .icon(Ionicons.Icon.ion_android_call)
        .color(Color.BLACK)
        .sizeDp(18));
    ivMobile.setImageDrawable(new IconicsDrawable(this)
        .icon(Ionicons.Icon.ion_android_phone_portrait)
        .color(Color.BLACK)
        .sizeDp(18));
    ivEmail.setImageDrawable(new IconicsDrawable(this)
        .icon(Ionicons.Icon.ion_email)
        .color(Color.BLACK)
        .sizeDp(18));
    ivAddress.setImageDrawable(new IconicsDrawable(this)
        .icon(Ionicons.Icon.ion_home)
        .color(Color.BLACK)
        .sizeDp(18));
    ivBirthday.setImageDrawable(new IconicsDrawable(this)
        .icon(Ionicons.Icon.ion_calendar)
        .color(Color.BLACK)
        .sizeDp(18));
    ivSex.setImageDrawable(new IconicsDrawable(this)
        .icon(Ionicons.Icon.ion_android_people)
        .color(Color.BLACK)
        .sizeDp(18));

    etName.requestFocus();
    vfEdit.setInAnimation(this, android.R.anim.slide_in_left);
    vfEdit.setOutAnimation(this, android.R.anim.slide_out_right);

    ArrayAdapter<String> spGenderAdapter = new ArrayAdapter<>(this,
        R.layout.sp_gender, genderOptions);
    spGender.setAdapter(spGenderAdapter);

    // Mobile is shown but cannot be edited here.
    disableField(etMobile);
    // Birthday takes no focus, so a tap opens the picker through onBirthday instead of the
    // keyboard.
    etBirthday.setFocusable(false);
    etBirthday.setFocusableInTouchMode(false);

    updateLanguageLabels();
  }

  private void disableField(ChETxt field) {
    field.setEnabled(false);
    field.setFocusable(false);
    field.setFocusableInTouchMode(false);
  }

  private void bindProfile(profile profile) {
    tvFullName.setText(profile.getFname() + " "
        + profile.getLname());
    etName.setText(profile.getFname());
    etLastName.setText(profile.getLname());
    etPhone.setText(profile.getPhoneNo());
    etMobile.setText(profile.getMobile());
    etEmail.setText(profile.getEmail());
    etAddress.setText(profile.getAddress());
    // Expects an 8-character year-month-day string. For example, "13700512" shows "1370 / 05 / 12"
    // and sets pickerYear 1370-1320=50, pickerMonth 4 and pickerDay 11. Any other length leaves
    // the field and picker defaults.
    if (profile.getBirthDate() != null && profile.getBirthDate().length() == 8) {
      etBirthday.setText(String.format("%s / %s / %s", profile.getBirthDate().substring(0, 4),
          profile.getBirthDate().substring(4, 6), profile.getBirthDate().substring(6, 8)));
      pickerYear = Integer.valueOf(profile.getBirthDate().substring(0, 4)) - baseYear;
      pickerMonth = Integer.valueOf(profile.getBirthDate().substring(4, 6)) - 1;
      pickerDay = Integer.valueOf(profile.getBirthDate().substring(6, 8)) - 1;
    }
    // "1" or the localized male label selects position 0, and "0" or the female label selects 1.
    // Any other value leaves the spinner unchanged.
    if (profile.getSex().equals("1") || profile.getSex().equals(getString(R.string.male))) {
      spGender.setSelection(0);
    } else if (profile.getSex().equals("0") || profile.getSex().equals(getString(R.string.female))) {
      spGender.setSelection(1);
    }
  }

  private void showProgress(boolean visible) {
    if (visible) {
      progressHud = KProgressHUD.create(this)
          .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
          .setDimAmount(0.4f)
          .setCancellable(false)
          .show();
    } else {
      progressHud.dismiss();
    }
  }

  public static boolean isValidEmail(CharSequence target) {
    // Null returns false; other input must match the platform e-mail pattern in full.
    return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

  private Typeface loadFont() {
    // Each call loads a new Typeface from the asset.
    return Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
  }

  private void loadAvatar(String path) {
    Picasso.with(this).load(path).into(ivTraveller, new Callback() {
      @Override
      public void onSuccess() {
      }

      @Override
      public void onError() {
      }
    });
  }

  private void showEditMode(boolean edit) {
    if (edit) {
      // Child 1 is the in-progress view and child 0 is the normal form.
      vfEdit.setDisplayedChild(1);
      tbEdit.setEnabled(false);
    } else {
      vfEdit.setDisplayedChild(0);
      tbEdit.setEnabled(true);
    }
  }

  private void updateLanguageLabels() {
    // A button whose own language is active shows the FA label, since tapping it switches to FA.
    // Otherwise it shows its own language's name.
    if (lanFacImpl.getLanguage(this).equals(lan.EN)) {
      tbEnglish.setText("فارسی");
    } else {
      tbEnglish.setText("English");
    }

    if (lanFacImpl.getLanguage(this).equals(lan.AR)) {
      tbArabic.setText("فارسی");
    } else {
      tbArabic.setText("العربية");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reapplies the stored language on every resume.
    lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
  }

  public void showErrorToast(String messageError) {
    new ChToast(this).showError(messageError);
  }

  private void showSuccessToast(String message) {
    new ChToast(this).showSuccess(message);
  }

  private String getName() {
    return etName.getText().toString();
  }

  private String getLastName() {
    return etLastName.getText().toString();
  }

  private String getPhone() {
    return etPhone.getText().toString();
  }

  private String getMobile() {
    return etMobile.getText().toString();
  }

  private String getEmail() {
    return etEmail.getText().toString();
  }

  private String getAddress() {
    return etAddress.getText().toString();
  }

  private String getBirthday() {
    // Reverses the display format, e.g. "1370 / 05 / 12" becomes "13700512", the 8-character form
    // bindProfile parses.
    return etBirthday.getText().toString().replace(" / ", "");
  }

  private int getGenderPosition() {
    return spGender.getSelectedItemPosition();
  }
}
