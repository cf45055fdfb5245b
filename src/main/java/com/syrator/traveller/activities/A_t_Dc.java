/*
 * A discount-code screen: a code is typed or handed in, checked with the server's validateDiscount
 * call, shown with its maximum value, percentage and expiry, and on submit published as a sticky
 * pv event. A code can come from the saved trip backup read in onCreate or from a sticky
 * validateATDC event delivered when the activity registers with EventBus in onStart; either path
 * fills the field and starts onValidate. onSumbit reuses validatedCode while the field still
 * matches it, otherwise it validates first and calls itself again on success. setLoading and
 * showProgress give two busy states, one on the submit row and one as a modal spinner.
 */
package com.syrator.traveller.activities;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.pv;
import com.syrator.traveller.dt.models.pvr;
import com.syrator.traveller.dt.models.response;
import com.syrator.traveller.dt.models.tgtr;
import com.syrator.traveller.dt.models.validateATDC;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.eHandler.errorHandlingCntrl;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.message.ChToast;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_Dc extends AppCompatActivity {

  @BindView(R.id.t_ib_left)
  ImageButton ibBack;
  @BindView(R.id.t_ib_right)
  ImageButton ibRight;
  @BindView(R.id.t_tv_t)
  ChTxt tvTitle;
  @BindView(R.id.a_dc_tv_max_cost)
  ChTxt tvMaxCost;
  @BindView(R.id.a_dc_tv_validation_date)
  ChTxt tvValidationDate;
  @BindView(R.id.a_dc_tv_percent)
  ChTxt tvPercent;
  @BindView(R.id.a_dc_et_dccode)
  ChETxt etDcCode;
  @BindView(R.id.a_dc_tb_submit)
  ChTxt tbSubmit;
  @BindView(R.id.a_dc_iv_header)
  ImageView ivHeader;
  @BindView(R.id.a_dc_vf_submit)
  ChViewHolder vfSubmit;
  @BindView(R.id.a_dc_tb_validation)
  ChTxt tbValidation;
  @BindView(R.id.a_dc_tb_cancel)
  ChTxt tbCancel;

  /**
   * Empty until the server accepts a code. After that it holds the accepted code, and submit uses
   * it without another request while the field still shows it.
   */
  private String validatedCode = "";
  private KProgressHUD progressHud;

  /**
   * Scales dp by densityDpi over the 160 dpi baseline and truncates; at 480 dpi, 5 dp gives 480 /
   * 160 * 5 = 15 px.
   */
  public static int dpToPx(int dp, Context context) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    return (int) (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * dp);
  }

  private void setupViews() {
    tvTitle.setText(getString(R.string.a_dc_tv_title));
    ibRight.setVisibility(View.GONE);

    ibBack.setVisibility(View.VISIBLE);
    ibBack.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_left_c)
        .color(Color.WHITE)
        .sizeDp(18));

    tbCancel.setCompoundDrawables(new IconicsDrawable(this).icon(Ionicons.Icon.ion_close_round)
        .colorRes(R.color.white)
        .sizeDp(14), null, null, null);
    tbCancel.setCompoundDrawablePadding(dpToPx(5, this));

    ivHeader.setImageResource(R.drawable.discount);

    // Child 0 of vfSubmit holds the normal controls and child 1 the loading state (see
    // setLoading); these animations play when it switches.
    vfSubmit.setInAnimation(this, android.R.anim.slide_in_left);
    vfSubmit.setOutAnimation(this, android.R.anim.slide_out_right);

    // Only with the EN language are the info fields and the code input switched to the bundled
    // font.
    if (lanFacImpl.getLanguage(this) == lan.EN) {
      Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
      tvMaxCost.setTypeface(custom_font);
      tvValidationDate.setTypeface(custom_font);
      tvPercent.setTypeface(custom_font);
      etDcCode.setTypeface(custom_font);
    }
  }

  private void showDiscountInfo(String maxCost, String percent, String validationDate) {
    tvMaxCost.setText(maxCost);
    tvPercent.setText(percent);
    tvValidationDate.setText(validationDate);
  }

  /**
   * True shows child 1 and disables all three buttons and the code field, including its focus, so
   * the code cannot be edited while a request for it runs; false restores all of them.
   */
  private void setLoading(boolean state) {
    if (state) {
      vfSubmit.setDisplayedChild(1);
      tbSubmit.setEnabled(false);
      tbCancel.setEnabled(false);
      tbValidation.setEnabled(false);
      etDcCode.setEnabled(false);
      etDcCode.setFocusable(false);
      etDcCode.setFocusableInTouchMode(false);
    } else {
      vfSubmit.setDisplayedChild(0);
      tbSubmit.setEnabled(true);
      tbCancel.setEnabled(true);
      tbValidation.setEnabled(true);
      etDcCode.setEnabled(true);
      etDcCode.setFocusable(true);
      etDcCode.setFocusableInTouchMode(true);
    }
  }

  private void clearDiscountInfo() {
    tvMaxCost.setText("- - -");
    tvPercent.setText("- - -");
    tvValidationDate.setText("- - -");
    etDcCode.setText("");
  }

  /**
   * Each call with true builds and shows a new non-cancellable spinner and stores it in
   * progressHud; false dismisses the one stored last, so calls need to pair true then false.
   */
  private void showProgress(boolean show) {
    if (show) {
      progressHud = KProgressHUD.create(this)
          .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
          .setDimAmount(0.4f)
          .setCancellable(false)
          .show();
    } else {
      progressHud.dismiss();
    }
  }

  private String getDcCode() {
    return etDcCode.getText().toString();
  }

  private void setDcCode(String code) {
    etDcCode.setText(code);
  }

  /**
   * True makes the cancel button visible and bounces it in over 500 ms; false plays a 500 ms
   * slide-out on it.
   */
  private void showCancelButton(final boolean state) {
    if (state) {
      tbCancel.setVisibility(View.VISIBLE);
      YoYo.with(Techniques.BounceInUp).duration(500L).playOn(tbCancel);
    } else {
      YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animator) {

        }

        @Override public void onAnimationEnd(Animator animator) {
          tbCancel.setVisibility(View.VISIBLE);
        }

        @Override public void onAnimationCancel(Animator animator) {

        }

        @Override public void onAnimationRepeat(Animator animator) {

        }
      }).duration(500L).playOn(tbCancel);
    }
  }

  public void showToast(final String errorMessage) {
    new ChToast(this).showError(errorMessage);
  }

  public void showSuccessToast(final String message) {
    new ChToast(this).showSuccess(message);
  }

  @Override
  public void onBackPressed() {
    onClose();
  }

  /**
   * A sticky pv with an empty code publishes that no discount is chosen; being sticky, it stays
   * available to subscribers that register later.
   */
  @OnClick(R.id.a_dc_tb_cancel)
  void onCancel() {
    EventBus.getDefault().postSticky(new pv(""));
    onClose();
  }

  /**
   * Also reached through the system back key, cancel and a successful submit; every exit ends with
   * a fade transition.
   */
  @OnClick(R.id.t_ib_left)
  void onClose() {
    finish();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_t_dc);
    ButterKnife.bind(this);
    setupViews();
    showDiscountInfo("- - -", "- - -", "- - -");

    // A saved trip with a non-empty discountCode pre-fills the field and validates it at once.
    response<tgtr> tripDetailsResponse =
        jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey, tgtr.class);
    if (tripDetailsResponse.isSuccess() &&
        tripDetailsResponse.getValue() != null &&
        tripDetailsResponse.getValue().discountCode != null &&
        !tripDetailsResponse.getValue().discountCode.equals("")) {
      setDcCode(tripDetailsResponse.getValue().discountCode);
      showCancelButton(true);
      // Dropping any pending validateATDC before onStart registers keeps that sticky event from
      // being delivered and replacing the code taken from the backup.
      EventBus.getDefault().removeStickyEvent(validateATDC.class);
      onValidate();
    }
  }

  @Subscribe(threadMode = ThreadMode.POSTING, sticky = true) public void onMessageEvent(
      validateATDC event) {
    // Removed first so the same sticky event is not delivered again on the next registration in
    // onStart.
    EventBus.getDefault().removeStickyEvent(event);

    // A null or empty-code event is ignored; any other follows the same fill, show-cancel and
    // validate path as the trip backup.
    if (event == null || event.code.equals("")) return;
    setDcCode(event.code);
    showCancelButton(true);
    onValidate();
  }

  @Override protected void onResume() {
    super.onResume();
    lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
  }

  @Override protected void onStart() {
    super.onStart();
    // Registering delivers any pending sticky validateATDC at once; unregistering in onStop pairs
    // with this.
    EventBus.getDefault().register(this);
  }

  @Override protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @OnClick(R.id.a_dc_tb_submit)
  void onSumbit() {
    setLoading(true);
    if (!validatedCode.equals("") && validatedCode.equals(getDcCode())) {
      EventBus.getDefault().postSticky(new pv(validatedCode));
      onClose();
      return;
    }
    if (getDcCode().equals("")) {
      showToast(getString(R.string.a_dc_tv_no_discount_code));
      setLoading(false);
      return;
    }
    // Captured so the callback records exactly the code that was sent.
    final String dcCode = getDcCode();
    new servImpl()
        .getTripService()
        .validateDiscount(new pv(dcCode))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new aObserver() {
          public void handleResult(pvr promoResult) {
            validatedCode = dcCode;
            showDiscountInfo(promoResult.maximumVal, promoResult.decreasePercent,
                promoResult.promoExpireDate);
            onSumbit();
            setLoading(false);
          }

          @Override public void onError(Throwable e) {
            // A failed request clears validatedCode, so the next submit has to validate again.
            validatedCode = "";
            showToast(errorHandlingCntrl.getErrorMessage(e));
            setLoading(false);
          }

          // results arrive untyped; forward them to handleResult
          @Override public void onNext(Object o) {
            handleResult((pvr) o);
          }
        });
  }

  @OnClick(R.id.a_dc_tb_validation)
  synchronized void onValidate() {
    showProgress(true);
    final String dcCode = getDcCode();
    if (dcCode == null || dcCode.equals("") || dcCode.isEmpty()) {
      showToast(getString(R.string.a_dc_tv_dccode_null_err));
      showProgress(false);
      return;
    }
    new servImpl()
        .getTripService()
        .validateDiscount(new pv(dcCode))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new aObserver() {
          public void handleResult(pvr promoResult) {
            validatedCode = dcCode;
            showDiscountInfo(promoResult.maximumVal, promoResult.decreasePercent,
                promoResult.promoExpireDate);
          }

          // Error text reaches this callback as a string and is shown as an error toast.
          @Override public void onErrorMessage(String errorMessage) {
            showToast(errorMessage);
          }

          @Override public void onCompleted() {
            showProgress(false);
          }

          @Override public void onNext(Object o) {
            handleResult((pvr) o);
          }
        });
  }
}
