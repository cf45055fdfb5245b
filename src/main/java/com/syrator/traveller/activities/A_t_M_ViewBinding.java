/*
 * Connects the A_t_M activity to its inflated layout. The constructor finds each required view
 * under source by resource id and assigns it to a field of the target. For clickable views it also
 * adds a listener that calls the matching handler method on the target, and keeps the view in a
 * private field here. unbind undoes this: it nulls the target's view fields, removes each listener
 * it added and drops the target. The constructor runs once per layout on the UI thread, and unbind
 * may follow it only once.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.R;

/**
 * T is bounded by A_t_M, so one binding serves that activity or a subclass of it. The target's
 * view fields and handlers are used directly from this class, so they cannot be private.
 */
public class A_t_M_ViewBinding<T extends A_t_M> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind, where null marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Each private View below holds a clickable view only so that unbind can remove its listener;
   * nothing else reads these fields.
   */
  private View reqView;

  private View settingDestin2View;

  private View settingDestin2SelectedView;

  private View settingMutualView;

  private View settingWaitingView;

  private View menuView;

  private View backView;

  private View refreshView;

  private View searchOriginView;

  private View settingView;

  private View mapPinView;

  private View favOriginView;

  private View locateView;

  private View pokeView;

  private View locateDriverView;

  /**
   * From here down, the views have no field on the target; each is kept only for its click handler
   * and its removal in unbind.
   */
  private View searchDestinationView;

  private View discountView;

  private View callView;

  private View fav2View;

  private View payView;

  private View showDiscountView;

  @UiThread
  public A_t_M_ViewBinding(final T target, View source) {
    // Stored first because unbind needs the target to clear its fields.
    this.target = target;

    // Reused for every view that needs both a field and a listener: it is found once, cast for the
    // field, saved in a private field, then given its listener.
    View view;
    // findRequiredViewAsType does the lookup and the type check together, for views that get a
    // field but no handler. If, for example, the layout had no a_m_tv_from, the lookup below would
    // throw with "field 'tvFrom'" in its message, and the fields bound before it would stay set.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.a_m_tv_from, "field 'tvFrom'", ChTxt.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.a_m_tv_to, "field 'tvTo'", ChTxt.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.a_m_tb_cost, "field 'tvCost'", ChTxt.class);
    target.tvDriver = Utils.findRequiredViewAsType(source, R.id.a_m_tv_driver, "field 'tvDriver'", ChTxt.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.a_m_tv_car, "field 'tvCar'", ChTxt.class);
    target.tvPlaq = Utils.findRequiredViewAsType(source, R.id.a_m_tv_plaq, "field 'tvPlaq'", ChTxt.class);
    target.tvPlaqSerie = Utils.findRequiredViewAsType(source, R.id.a_m_tv_plaq_serie, "field 'tvPlaqSerie'", ChTxt.class);
    // The untyped lookup comes first so that one reference can serve both castView and
    // setOnClickListener. castView throws if the widget in the layout is not a ChTxt.
    view = Utils.findRequiredView(source, R.id.a_m_tb_req_cheet, "field 'tbReq' and method 'onReq'");
    target.tbReq = Utils.castView(view, R.id.a_m_tb_req_cheet, "field 'tbReq'", ChTxt.class);
    reqView = view;
    // ButterKnife's DebouncingOnClickListener uses one static flag for all its instances. After a
    // click runs, further clicks on any bound view are dropped until a runnable posted to the view
    // resets the flag. A fast double tap therefore runs onReq once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener holds target, so the view keeps the activity reachable until
        // unbind removes the listener.
        target.onReq();
      }
    });
    // Here the container itself takes clicks and calls onSettingDestin2Title.
    // tbSettingDestin2Selected gets its own handler, onSettingDestin2Value, a few lines below.
    view = Utils.findRequiredView(source, R.id.a_m_llb_setting_destin_2, "field 'llbSettingDestin2Contain' and method 'onSettingDestin2Title'");
    target.llbSettingDestin2Contain = Utils.castView(view, R.id.a_m_llb_setting_destin_2, "field 'llbSettingDestin2Contain'", LinearLayout.class);
    settingDestin2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingDestin2Title();
      }
    });
    // Field only: no listener is set, so no private View is kept for it.
    target.tbSettingDestin2 = Utils.findRequiredViewAsType(source, R.id.a_m_tb_setting_destin_2, "field 'tbSettingDestin2'", ChTxt.class);
    // Unlike the mutual and waiting groups below, the selected-value text of this group is
    // clickable too.
    view = Utils.findRequiredView(source, R.id.a_m_tb_setting_destin_2_selected, "field 'tbSettingDestin2Selected' and method 'onSettingDestin2Value'");
    target.tbSettingDestin2Selected = Utils.castView(view, R.id.a_m_tb_setting_destin_2_selected, "field 'tbSettingDestin2Selected'", ChTxt.class);
    settingDestin2SelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingDestin2Value();
      }
    });
    target.tbSettingMutual = Utils.findRequiredViewAsType(source, R.id.a_m_tb_setting_mutual, "field 'tbSettingMutual'", ChTxt.class);
    // For this group and the waiting group, only the container calls a handler; their text fields
    // and selected text are bound as fields only.
    view = Utils.findRequiredView(source, R.id.a_m_llb_setting_mutual, "field 'llbSettingMutualContain' and method 'onSettingMutual'");
    target.llbSettingMutualContain = Utils.castView(view, R.id.a_m_llb_setting_mutual, "field 'llbSettingMutualContain'", LinearLayout.class);
    settingMutualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingMutual();
      }
    });
    target.tbSettingMutualSelected = Utils.findRequiredViewAsType(source, R.id.a_m_tb_setting_mutual_selected, "field 'tbSettingMutualSelected'", ChTxt.class);
    target.tbSettingWaiting = Utils.findRequiredViewAsType(source, R.id.a_m_tb_setting_waiting, "field 'tbSettingWaiting'", ChTxt.class);
    view = Utils.findRequiredView(source, R.id.a_m_llb_setting_waiting, "field 'llbSettingWaitingContain' and method 'onSettingWaiting'");
    target.llbSettingWaitingContain = Utils.castView(view, R.id.a_m_llb_setting_waiting, "field 'llbSettingWaitingContain'", LinearLayout.class);
    settingWaitingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingWaiting();
      }
    });
    // Bound as a Spinner field; no selection listener is attached here.
    target.spWaitngTimes = Utils.findRequiredViewAsType(source, R.id.a_m_sp_setting_waiting, "field 'spWaitngTimes'", Spinner.class);
    // The right toolbar button calls onMenu, the left one calls onBack, and t_ib_left_ref calls
    // onRefresh.
    view = Utils.findRequiredView(source, R.id.t_ib_right, "field 'ibMenu' and method 'onMenu'");
    target.ibMenu = Utils.castView(view, R.id.t_ib_right, "field 'ibMenu'", ImageButton.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onBack'");
    target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.t_ib_left_ref, "field 'ibRefresh' and method 'onRefresh'");
    target.ibRefresh = Utils.castView(view, R.id.t_ib_left_ref, "field 'ibRefresh'", ImageButton.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    // vfAddress, vfReq and vfSearch are checked as ChViewHolder, so the layout must use that class
    // for those ids.
    target.vfAddress = Utils.findRequiredViewAsType(source, R.id.a_m_vf_address_contain, "field 'vfAddress'", ChViewHolder.class);
    target.llOptions = Utils.findRequiredViewAsType(source, R.id.a_m_ll_travel_contain, "field 'llOptions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.a_m_llb_search_origin, "field 'llbSearchOrigin' and method 'onSearchOrigin'");
    target.llbSearchOrigin = Utils.castView(view, R.id.a_m_llb_search_origin, "field 'llbSearchOrigin'", LinearLayout.class);
    searchOriginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchOrigin();
      }
    });
    // The travel-setting text is both a field and a button that calls onSetting; vSettingStatus
    // just below is only looked up.
    view = Utils.findRequiredView(source, R.id.a_m_tb_travel_setting, "field 'tbSetting' and method 'onSetting'");
    target.tbSetting = Utils.castView(view, R.id.a_m_tb_travel_setting, "field 'tbSetting'", ChTxt.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetting();
      }
    });
    // findRequiredView returns a plain View with no type check, so these two ids can be any widget
    // in the layout.
    target.vSettingStatus = Utils.findRequiredView(source, R.id.a_m_v_travel_setting_status, "field 'vSettingStatus'");
    target.vDiscountStatus = Utils.findRequiredView(source, R.id.a_m_v_travel_discount_status, "field 'vDiscountStatus'");
    target.vfReq = Utils.findRequiredViewAsType(source, R.id.a_m_vf_req_contain, "field 'vfReq'", ChViewHolder.class);
    // The map icon is an ImageView that calls onMapPin when clicked.
    view = Utils.findRequiredView(source, R.id.a_m_iv_map_ic, "field 'ivMapPin' and method 'onMapPin'");
    target.ivMapPin = Utils.castView(view, R.id.a_m_iv_map_ic, "field 'ivMapPin'", ImageView.class);
    mapPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapPin();
      }
    });
    target.ivSearchOrigin = Utils.findRequiredViewAsType(source, R.id.a_m_iv_search_origin, "field 'ivSearchOrigin'", ImageView.class);
    target.ivSearchDestination = Utils.findRequiredViewAsType(source, R.id.a_m_iv_search_destination, "field 'ivSearchDestination'", ImageView.class);
    // The first favourite icon calls onFav1 and is also kept as ivFavOrigin. The second,
    // a_m_iv_fav2, calls onFav2 but has no field.
    view = Utils.findRequiredView(source, R.id.a_m_iv_fav, "field 'ivFavOrigin' and method 'onFav1'");
    target.ivFavOrigin = Utils.castView(view, R.id.a_m_iv_fav, "field 'ivFavOrigin'", ImageView.class);
    favOriginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFav1();
      }
    });
    // ivDriver and the two locate buttons are checked as BezelImageView; castView throws if the
    // layout uses a different class for them.
    target.ivDriver = Utils.findRequiredViewAsType(source, R.id.a_m_iv_driver, "field 'ivDriver'", BezelImageView.class);
    view = Utils.findRequiredView(source, R.id.a_m_ib_locate, "field 'ibLocate' and method 'onLocate'");
    target.ibLocate = Utils.castView(view, R.id.a_m_ib_locate, "field 'ibLocate'", BezelImageView.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocate();
      }
    });
    target.pbDriver = Utils.findRequiredViewAsType(source, R.id.a_m_pb_driver, "field 'pbDriver'", ChProgress.class);
    target.pbAvailableSyrator = Utils.findRequiredViewAsType(source, R.id.a_m_pb_available_syrator, "field 'pbAvailableSyrator'", ChProgress.class);
    target.vfSearch = Utils.findRequiredViewAsType(source, R.id.a_m_vf_search, "field 'vfSearch'", ChViewHolder.class);
    // tvPoke is a text view that also acts as a button calling onPoke.
    view = Utils.findRequiredView(source, R.id.a_m_tv_poke, "field 'tvPoke' and method 'onPoke'");
    target.tvPoke = Utils.castView(view, R.id.a_m_tv_poke, "field 'tvPoke'", ChTxt.class);
    pokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPoke();
      }
    });
    target.tvTripId = Utils.findRequiredViewAsType(source, R.id.a_m_tv_trip_id, "field 'tvTripId'", ChTxt.class);
    // The handler name differs from the field name: clicks on ibLocateDriver call
    // onDriverLocation.
    view = Utils.findRequiredView(source, R.id.a_m_ib_locate_driver, "field 'ibLocateDriver' and method 'onDriverLocation'");
    target.ibLocateDriver = Utils.castView(view, R.id.a_m_ib_locate_driver, "field 'ibLocateDriver'", BezelImageView.class);
    locateDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDriverLocation();
      }
    });
    target.ivSignPublicDiscount = Utils.findRequiredViewAsType(source, R.id.a_m_iv_show_discount_sign, "field 'ivSignPublicDiscount'", ImageView.class);
    // Field and handler are independent: this click handler has no field, while
    // ivSearchDestination above has a field but no handler.
    view = Utils.findRequiredView(source, R.id.a_m_llb_search_destination, "method 'onSearchDestination'");
    searchDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchDestination();
      }
    });
    // The handler is called by its name on the target, as written; renaming the method on either
    // side without the other stops this call from compiling.
    view = Utils.findRequiredView(source, R.id.a_m_tb_discount, "method 'onDiscont'");
    discountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscont();
      }
    });
    // The call, pay and show-discount buttons below, like this one, exist for the target only as
    // handlers.
    view = Utils.findRequiredView(source, R.id.a_m_tb_call, "method 'onCallOp'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallOp();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_m_iv_fav2, "method 'onFav2'");
    fav2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFav2();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_m_tb_pay, "method 'onPay'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_m_flb_show_discount, "method 'onShowPublicDiscount'");
    showDiscountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPublicDiscount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read once into a local, so the null check and the clearing below use the same
    // reference.
    T target = this.target;
    // A second unbind fails here with a clear message instead of a NullPointerException on the
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields lets the views be collected while the activity object is still alive.
    // Any code that reads them after unbind sees null.
    target.tvTitle = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.tvCost = null;
    target.tvDriver = null;
    target.tvCar = null;
    target.tvPlaq = null;
    target.tvPlaqSerie = null;
    target.tbReq = null;
    target.llbSettingDestin2Contain = null;
    target.tbSettingDestin2 = null;
    target.tbSettingDestin2Selected = null;
    target.tbSettingMutual = null;
    target.llbSettingMutualContain = null;
    target.tbSettingMutualSelected = null;
    target.tbSettingWaiting = null;
    target.llbSettingWaitingContain = null;
    target.spWaitngTimes = null;
    target.ibMenu = null;
    target.ibBack = null;
    target.ibRefresh = null;
    target.vfAddress = null;
    target.llOptions = null;
    target.llbSearchOrigin = null;
    target.tbSetting = null;
    target.vSettingStatus = null;
    target.vDiscountStatus = null;
    target.vfReq = null;
    target.ivMapPin = null;
    target.ivSearchOrigin = null;
    target.ivSearchDestination = null;
    target.ivFavOrigin = null;
    target.ivDriver = null;
    target.ibLocate = null;
    target.pbDriver = null;
    target.pbAvailableSyrator = null;
    target.vfSearch = null;
    target.tvPoke = null;
    target.tvTripId = null;
    target.ibLocateDriver = null;
    target.ivSignPublicDiscount = null;

    // Each listener is removed before its view is dropped, which cuts the reference from the view
    // back to the target.
    reqView.setOnClickListener(null);
    reqView = null;
    settingDestin2View.setOnClickListener(null);
    settingDestin2View = null;
    settingDestin2SelectedView.setOnClickListener(null);
    settingDestin2SelectedView = null;
    settingMutualView.setOnClickListener(null);
    settingMutualView = null;
    settingWaitingView.setOnClickListener(null);
    settingWaitingView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    backView.setOnClickListener(null);
    backView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    searchOriginView.setOnClickListener(null);
    searchOriginView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    mapPinView.setOnClickListener(null);
    mapPinView = null;
    favOriginView.setOnClickListener(null);
    favOriginView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    pokeView.setOnClickListener(null);
    pokeView = null;
    locateDriverView.setOnClickListener(null);
    locateDriverView = null;
    searchDestinationView.setOnClickListener(null);
    searchDestinationView = null;
    discountView.setOnClickListener(null);
    discountView = null;
    callView.setOnClickListener(null);
    callView = null;
    fav2View.setOnClickListener(null);
    fav2View = null;
    payView.setOnClickListener(null);
    payView = null;
    showDiscountView.setOnClickListener(null);
    showDiscountView = null;

    // Cleared last, so a later unbind finds null and throws at the check above.
    this.target = null;
  }
}
