/*
 * A screen that names a favorite location and saves it through the favorites service. The location
 * arrives as a sticky favLoc event when the activity registers with EventBus in onStart, and its
 * address is shown. On submit the typed name becomes the location's title before the request is
 * sent; the submit row shows loading while it runs, and a result closes the screen.
 */
package com.syrator.traveller.activities;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.favLoc;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.message.ChToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_Fv extends AppCompatActivity {

  @BindView(R.id.a_fv_tb_submit)
  ChTxt tbSubmit;
  @BindView(R.id.a_fv_tv_adrs)
  ChTxt tvAddress;
  @BindView(R.id.a_fv_et_adrs_name)
  ChETxt etAdrsName;
  @BindView(R.id.a_fv_vf_contain)
  ChViewHolder vfSubmit;

  /**
   * Replaced by the delivered event object; submit writes the title into whichever instance is
   * held at that moment.
   */
  private favLoc favoriteLocation = new favLoc();

  private void setupViews() {
    // The status bar colour can only be set from Lollipop on, so older devices keep their default
    // bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.traveller_status_dim));
    }

    // Only with the EN language are the name field and address switched to the bundled font.
    if (lanFacImpl.getLanguage(this) == lan.EN) {
      Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
      etAdrsName.setTypeface(custom_font);
      tvAddress.setTypeface(custom_font);
    }

    vfSubmit.setInAnimation(this, android.R.anim.slide_in_left);
    vfSubmit.setOutAnimation(this, android.R.anim.slide_out_right);
  }

  /**
   * True shows child 1 of vfSubmit and disables submit; false shows child 0 and enables it again.
   * The name field stays editable throughout.
   */
  private void setLoading(boolean state) {
    if (state) {
      vfSubmit.setDisplayedChild(1);
      tbSubmit.setEnabled(false);
    } else {
      vfSubmit.setDisplayedChild(0);
      tbSubmit.setEnabled(true);
    }
  }

  private String getAdrsName() {
    return etAdrsName.getText().toString();
  }

  private void setAddress(String address) {
    tvAddress.setText(address);
  }

  private void closeActivity() {
    finish();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  public void showToast(final String errorMessage) {
    new ChToast(this).showError(errorMessage);
  }

  @Override
  public void onBackPressed() {
    closeActivity();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_t_fv);
    ButterKnife.bind(this);
    setupViews();
    getAdrsName();
  }

  @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
  public void onMessageEvent(favLoc favoriteLocation) {
    this.favoriteLocation = favoriteLocation;
    setAddress(favoriteLocation.address);
    EventBus.getDefault().removeStickyEvent(favoriteLocation);
  }

  @Override
  protected void onResume() {
    super.onResume();
    lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registering delivers a pending sticky favLoc at once; unregistering in onStop pairs with
    // this.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @OnClick(R.id.a_fv_tb_submit)
  synchronized void onSubmit() {
    if (getAdrsName().equals("")) {
      showToast(getString(R.string.a_fv_tv_place_name_err));
      return;
    }
    try {
      favoriteLocation.title = getAdrsName();
      setLoading(true);
      new servImpl()
          .getFavoritesService()
          .saveFavoriteLocation(favoriteLocation)
          .subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new aObserver() {
            // The service yields Void, so a result carries no data; its arrival alone closes the
            // screen.
            public void handleResult(Void result) {
              closeActivity();
            }

            @Override
            public void onErrorMessage(String errorMessage) {
              showToast(errorMessage);
            }

            @Override
            public void onCompleted() {
              setLoading(false);
            }

            // results arrive untyped; forward them to handleResult
            @Override
            public void onNext(Object o) {
              handleResult((Void) o);
            }
          });
    } catch (Exception e) {
      setLoading(false);
      showToast(getString(R.string.l_ex_no_network));
      closeActivity();
    }
  }
}
