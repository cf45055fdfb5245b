/*
 * Runs the traveller's main map screen: the user picks an origin, then a destination, sees a cost
 * estimate and submits a trip, and the screen then follows the trip until it ends. A wizard holds
 * the flow's position. It is at index 0 while the origin is picked and 1 while the destination is
 * picked, and loadTripStatus sets it to 3 once the server reports a current trip. State is shared
 * across the screen: the static tripDraft, discountCode, the setting flags, the map controller and
 * the list of handled notifications. onCreate must bind views, build the drawer and the wizard,
 * and only then load the current trip. Server events arrive over a socket opened in onStart; while
 * a trip is tracked, a background service's broadcasts poll for the driver's position and pending
 * notifications.
 */
package com.syrator.traveller.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.goncalves.pugnotification.interfaces.ImageLoader;
import br.com.goncalves.pugnotification.interfaces.OnImageLoadingCompleted;
import br.com.goncalves.pugnotification.notification.PugNotification;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.drawer.AccountHeader;
import com.syrator.drawer.AccountHeaderBuilder;
import com.syrator.drawer.Drawer;
import com.syrator.drawer.DrawerBuilder;
import com.syrator.drawer.holder.BadgeStyle;
import com.syrator.drawer.holder.StringHolder;
import com.syrator.drawer.model.PrimaryDrawerItem;
import com.syrator.drawer.model.ProfileDrawerItem;
import com.syrator.drawer.model.interfaces.IDrawerItem;
import com.syrator.drawer.model.interfaces.IProfile;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.Cheetap;
import com.syrator.traveller.R;
import com.syrator.traveller.adp.SLocationsMdl;
import com.syrator.traveller.dt.models.checkVr;
import com.syrator.traveller.dt.models.cti;
import com.syrator.traveller.dt.models.ctir;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.enums.nTy;
import com.syrator.traveller.dt.models.favLoc;
import com.syrator.traveller.dt.models.filter;
import com.syrator.traveller.dt.models.ga;
import com.syrator.traveller.dt.models.gol;
import com.syrator.traveller.dt.models.golr;
import com.syrator.traveller.dt.models.gt;
import com.syrator.traveller.dt.models.gtr;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.loc;
import com.syrator.traveller.dt.models.msg;
import com.syrator.traveller.dt.models.ngtr;
import com.syrator.traveller.dt.models.profile;
import com.syrator.traveller.dt.models.pv;
import com.syrator.traveller.dt.models.response;
import com.syrator.traveller.dt.models.sc;
import com.syrator.traveller.dt.models.sh;
import com.syrator.traveller.dt.models.state;
import com.syrator.traveller.dt.models.tgtr;
import com.syrator.traveller.dt.models.ts;
import com.syrator.traveller.dt.models.tsr;
import com.syrator.traveller.dt.models.validateATDC;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.bpServ.bpServCntrlImpl;
import com.syrator.traveller.tBox.eHandler.csException;
import com.syrator.traveller.tBox.exten.strExten;
import com.syrator.traveller.tBox.igEx.IigExAction;
import com.syrator.traveller.tBox.igEx.igExCntrlImpl;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.tBox.map.mapCntlImpl;
import com.syrator.traveller.tBox.requMnts.requMntsImpl;
import com.syrator.traveller.tBox.sha512.SHA_512;
import com.syrator.traveller.u.dialog.ChDialog;
import com.syrator.traveller.u.dialog.ChDialogMessage;
import com.syrator.traveller.u.dialog.IChDialogDoubleEvents;
import com.syrator.traveller.u.dialog.IChDialogSingleEvent;
import com.syrator.traveller.u.dialog.IChDialogTripleEvents;
import com.syrator.traveller.u.message.ChToast;
import com.syrator.traveller.u.message.chToastTime;
import com.syrator.traveller.u.showCs.ChShowCs;
import com.syrator.traveller.u.showCs.IShowNext;
import com.syrator.traveller.u.wizard.IStep;
import com.syrator.traveller.u.wizard.wizard;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the notification library's ImageLoader through the two load methods, which fetch
 * bitmaps with Picasso and pass them to the given callback.
 */
public class A_t_M extends AppCompatActivity implements ImageLoader {
    /**
     * Static, so the draft is shared by every instance in the process and outlives a recreated
     * activity. The submit step fills it from the map, onActivityResult writes the second
     * destination's address into it, getTripState exposes it and resetTripState replaces it.
     */
    private static ts tripDraft = new ts();
    /**
     * Assigned inline while initDrawer builds the drawer, so these are null until initDrawer has
     * run inside initViews.
     */
    PrimaryDrawerItem exitItem, userItem, creditItem, messagesItem, historyItem, selectedItem, inviteItem, supportItem, helpItem, aboutItem;
    IProfile accountProfile;
    /**
     * font follows the current language (chosen in initViews) and is also used by the drawer.
     * englishFont is always the English asset and is used for the trip id label.
     */
    Typeface font, englishFont;
    @BindView(R.id.a_m_tb_req_cheet)
    ChTxt tbReq;
    @BindView(R.id.a_m_tb_travel_setting)
    ChTxt tbSetting;
    @BindView(R.id.a_m_tb_setting_mutual)
    ChTxt tbSettingMutual;
    @BindView(R.id.a_m_tb_setting_mutual_selected)
    ChTxt tbSettingMutualSelected;
    @BindView(R.id.a_m_tb_setting_destin_2)
    ChTxt tbSettingDestin2;
    @BindView(R.id.a_m_tb_setting_destin_2_selected)
    ChTxt tbSettingDestin2Selected;
    @BindView(R.id.a_m_tb_setting_waiting)
    ChTxt tbSettingWaiting;
    @BindView(R.id.a_m_v_travel_discount_status)
    View vDiscountStatus;
    @BindView(R.id.a_m_tb_cost)
    ChTxt tvCost;
    @BindView(R.id.a_m_sp_setting_waiting)
    Spinner spWaitngTimes;
    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;
    @BindView(R.id.a_m_iv_map_ic)
    ImageView ivMapPin;
    @BindView(R.id.a_m_iv_driver)
    BezelImageView ivDriver;
    @BindView(R.id.a_m_iv_show_discount_sign)
    ImageView ivSignPublicDiscount;
    @BindView(R.id.a_m_vf_req_contain)
    ChViewHolder vfReq;
    @BindView(R.id.a_m_vf_address_contain)
    ChViewHolder vfAddress;
    @BindView(R.id.a_m_vf_search)
    ChViewHolder vfSearch;
    @BindView(R.id.a_m_pb_driver)
    ChProgress pbDriver;
    @BindView(R.id.a_m_tv_driver)
    ChTxt tvDriver;
    @BindView(R.id.a_m_tv_car)
    ChTxt tvCar;
    @BindView(R.id.a_m_tv_plaq)
    ChTxt tvPlaq;
    @BindView(R.id.a_m_tv_plaq_serie)
    ChTxt tvPlaqSerie;
    @BindView(R.id.a_m_tv_trip_id)
    ChTxt tvTripId;
    @BindView(R.id.a_m_ib_locate_driver)
    BezelImageView ibLocateDriver;
    @BindView(R.id.a_m_tv_poke)
    ChTxt tvPoke;
    @BindView(R.id.a_m_tv_to)
    ChTxt tvTo;
    @BindView(R.id.a_m_tv_from)
    ChTxt tvFrom;
    @BindView(R.id.a_m_ib_locate)
    BezelImageView ibLocate;
    @BindView(R.id.t_ib_right)
    ImageButton ibMenu;
    @BindView(R.id.t_ib_left)
    ImageButton ibBack;
    @BindView(R.id.t_ib_left_ref)
    ImageButton ibRefresh;
    @BindView(R.id.a_m_ll_travel_contain)
    LinearLayout llOptions;
    @BindView(R.id.a_m_llb_setting_mutual)
    LinearLayout llbSettingMutualContain;
    @BindView(R.id.a_m_llb_setting_destin_2)
    LinearLayout llbSettingDestin2Contain;
    @BindView(R.id.a_m_llb_setting_waiting)
    LinearLayout llbSettingWaitingContain;
    @BindView(R.id.a_m_iv_search_destination)
    ImageView ivSearchDestination;
    @BindView(R.id.a_m_iv_search_origin)
    ImageView ivSearchOrigin;
    @BindView(R.id.a_m_llb_search_origin)
    LinearLayout llbSearchOrigin;
    @BindView(R.id.a_m_v_travel_setting_status)
    View vSettingStatus;
    @BindView(R.id.a_m_iv_fav)
    ImageView ivFavOrigin;
    @BindView(R.id.a_m_pb_available_syrator)
    ChProgress pbAvailableSyrator;
    Drawer drawer = null;
    private AccountHeader accountHeader = null;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread. Socket callbacks and setTitle rely on this.
     */
    private Handler uiHandler = new Handler();
    /**
     * Each showProgress(true) replaces this reference with a new HUD, and showProgress(false)
     * dismisses only the latest one.
     */
    private KProgressHUD progressHud;
    /**
     * These flags mirror the settings panel's visual state. collapseSettings reads the three
     * selection flags to decide whether the status dot stays visible, and setPokeVisible owns
     * pokeShown.
     */
    boolean settingsExpanded = false,
            mutualSelected = false,
            destin2Selected = false,
            waitingSelected = false,
            pokeShown = false;
    /**
     * Wizard indices used across the screen: 0 while picking the origin, 1 while picking the
     * destination, 3 for a submitted or loaded trip. Many handlers branch on the current index.
     */
    public wizard stepWizard = new wizard();
    /**
     * Set by the first back press on step 0 or 3 and cleared 2000 ms later by a posted runnable. A
     * second press inside that window really exits.
     */
    boolean exitPending = false;
    /**
     * Last spinner position handled by the waiting listener. A cost estimate is sent only when the
     * new position differs, so the spinner's initial selection of position 0 does not trigger one.
     */
    private int lastWaitingIndex = 0;
    /**
     * Resource ids chosen once per language in initViews: the spinner row layout, the two origin
     * pin states and the destination pin.
     */
    int waitingLayoutRes, fromPinOffRes, fromPinOnRes, toPinRes;
    /**
     * One shared animator for the cost label. costRising and costAmount hold the state of the
     * oscillating placeholder count that animateCost drives.
     */
    ValueAnimator costAnimator = new ValueAnimator();
    boolean costRising = true;
    int costAmount;
    private mapCntlImpl mapController;
    private servImpl service = new servImpl();
    public String discountMessage = "";
    public boolean hasDiscount = false;
    /**
     * Used only by refreshNearbyCount as a debounce queue; removeCallbacksAndMessages(null) drops
     * any count still waiting to run.
     */
    Handler handler = new Handler();
    /**
     * Picasso keeps only a weak reference to a Target, so this field holds the most recent one
     * strongly until its bitmap arrives.
     */
    private Target imageTarget;
    ChDialog updateDialog, declineDialog;
    /**
     * Becomes true after the first usable location fix moves the camera on step 0, so later fixes
     * do not pull the map away from where the user panned.
     */
    Boolean located = false;
    /**
     * Every notification handled so far, looked up by id in hasNotification to drop repeats from
     * the socket, the event bus and polling.
     */
    List<ngtr> notifications = new ArrayList<ngtr>();
    /**
     * Empty string means no code. It is set from estimate results, loaded trips or the discount
     * screen, and sent with every estimate and with the submitted trip.
     */
    String discountCode = "";
    /**
     * Null until connectSocket creates it and again after disconnectSocket.
     */
    private Socket socket;
    /**
     * Lets onResume skip the requirements check on the first resume, because onCreate already runs
     * it.
     */
    private boolean firstResume = true;
    /**
     * Registered and unregistered by the trip tracking methods; it is replaced on each
     * registration.
     */
    broadReceiver receiver;

    /**
     * Scales by densityDpi/160 and truncates. For example, 10 dp at 480 dpi gives 10 × 3 = 30 px,
     * and 10 dp at 213 dpi gives 13.31, which becomes 13.
     */
    public static int dpToPx(int dp, Context ctx) {
        float px = dp * (ctx.getResources().getDisplayMetrics().densityDpi / 160f);
        return (int) px;
    }

    /**
     * Only a successful load reaches the callback. On failure or while preparing nothing happens,
     * so the callback is never called for an image that fails.
     */
    private static Target createImageTarget(final OnImageLoadingCompleted callback) {
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.imageLoadingCompleted(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    /**
     * Restarts the shared animator from `from` to `to` over `time` ms. The update listener either
     * shows the interpolated value or, for the placeholder target, a counter that starts at 500
     * and moves by 10 per frame. It bounces back after passing 20000 (at 20010) and turns up again
     * below 100. The request button is disabled for the whole run, so with the 10000 ms
     * placeholder it stays disabled until a real estimate restarts the animator or the time runs
     * out.
     */
    final void animateCost(int from, final int to, long time) {
        // cancel() on a running animator also delivers onAnimationEnd, which briefly re-enables
        // the request button before the new start disables it again.
        if (costAnimator.isStarted())
            costAnimator.cancel();
        costAnimator.setObjectValues(from, to);
        costAnimator.setDuration(time);
        // Resets the oscillation so each placeholder run starts at 500 and rises, whatever the
        // previous run left behind.
        costAmount = 500;
        costRising = true;
        costAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 9999999 marks a pending estimate: the cost text oscillates until a real value arrives
                if (to == 9999999) {
                    tvCost.setText(String.format(getString(R.string.a_m_tb_cost), costAmount + ""));
                    if (costRising)
                        costAmount = costAmount + 10;
                    else
                        costAmount = costAmount - 10;
                    if (costAmount > 20000) {
                        costRising = false;
                    } else if (costAmount < 100) costRising = true;
                } else
                    tvCost.setText(String.format(getString(R.string.a_m_tb_cost), String.valueOf(animation.getAnimatedValue())));
            }
        });
        costAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Greyed and disabled so a trip cannot be requested while the shown cost is still
                // moving toward, or waiting for, its value.
                tbReq.setEnabled(false);
                tbReq.setTextColor(getResources().getColor(R.color.md_grey_500));
            }

            // Re-enables the button once the count settles; this is also reached through cancel().
            @Override
            public void onAnimationEnd(Animator animation) {
                tbReq.setEnabled(true);
                tbReq.setTextColor(getResources().getColor(R.color.md_grey_800));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        costAnimator.start();
    }

    public static ts getTripState() {
        return tripDraft;
    }

    /**
     * Asks the server about the app version using a digest from SHA_512. Status 1 shows an
     * optional update dialog and still calls the callback. Status 2 shows a non-cancellable
     * single-choice update dialog and does not call it, so the startup chain stops. Any other
     * status below 2, such as 0, calls the callback without a dialog. A status above 2 does
     * neither.
     */
    public void checkVersion(final Action1<Void> callback) {
        new servImpl().getSettingsService().checkVersion(SHA_512.getDefaultDigest()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new aObserver<checkVr>() {
            public void onNext(checkVr updateModel) {
                if (updateModel.getStatus() == 1) {
                    // The server's change log marks line breaks as "[n]", which are turned into
                    // real newlines for the dialog body.
                    ChDialogMessage dialogMsg = new ChDialogMessage(getString(R.string.a_ls_dg_updt_title),
                            getString(R.string.a_ls_dg_updt_content)
                                    + "\n" + updateModel.getChangeLog().
                                    replace("[n]", "\n"), getString(R.string.get)
                            , getString(R.string.cancel), R.drawable.ic_update);
                    updateDialog.showDoubleChoice(dialogMsg, true, R.color.md_light_blue_300, new IChDialogDoubleEvents() {
                        public void onPositive() {
                            try {
                                // Opens the app's details page through a specific store app's
                                // package. If that app is missing, startActivity throws, the
                                // exception is caught and a toast is shown instead.
                                String appPackageName = "com.syrator.traveller";
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("bazaar://details?id=" + appPackageName));
                                intent.setPackage("com.farsitel.bazaar");
                                startActivity(intent);
                            } catch (Exception anfe) {
                                new ChToast(A_t_M.this).showInfoWithTime("\u0644\u0637\u0641\u0627 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0628\u0627\u0632\u0627\u0631 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f \u0648 \u0645\u062c\u062f\u062f\u0627 \u0628\u0631\u0627\u06cc \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0627\u0642\u062f\u0627\u0645 \u0646\u0645\u0627\u06cc\u06cc\u062f", chToastTime._3500ms);
                            }
                            updateDialog.dismissDialog();
                            // The screen is closed after the update attempt whether or not the
                            // store could be opened, so the user cannot continue without updating.
                            finish();
                        }

                        public void onNegative() {
                            updateDialog.dismissDialog();
                        }
                    });
                } else if (updateModel.getStatus() == 2) {
                    // The forced variant: a single OK button and a non-cancellable dialog, with no
                    // way back into the app.
                    ChDialogMessage dialogMsg = new ChDialogMessage(getString(R.string.a_ls_dg_updt_title),
                            getString(R.string.a_ls_dg_updt_content)
                                    + "\n" + updateModel.getChangeLog().
                                    replace("[n]", "\n"), getString(R.string.ok)
                            , R.drawable.ic_update);
                    updateDialog.showSingleChoice(dialogMsg, false, R.color.md_light_blue_300, new IChDialogSingleEvent() {
                        public void onPositive() {
                            try {
                                String appPackageName = "com.syrator.traveller";
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("bazaar://details?id=" + appPackageName));
                                intent.setPackage("com.farsitel.bazaar");
                                startActivity(intent);
                            } catch (Exception anfe) {
                                new ChToast(A_t_M.this).showInfoWithTime("\u0644\u0637\u0641\u0627 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0628\u0627\u0632\u0627\u0631 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f \u0648 \u0645\u062c\u062f\u062f\u0627 \u0628\u0631\u0627\u06cc \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0627\u0642\u062f\u0627\u0645 \u0646\u0645\u0627\u06cc\u06cc\u062f", chToastTime._3500ms);
                            }
                            updateDialog.dismissDialog();
                            finish();
                        }
                    });
                }
                // Only the no-update and optional-update cases continue the caller's chain; see
                // onCreate.
                if (updateModel.getStatus() < 2)
                    callback.call(null);
            }

            @Override
            public void onFailure(String error) {
                // On failure only a toast appears; the callback is not called, so profile, unread
                // count and trip tracking are not loaded on this start.
                showToast(error);
            }
        });
    }

    /**
     * Identifier 11 matches the profile created in initDrawer, so updateProfile replaces that
     * entry. accountHeader must already exist, which means initViews (and so initDrawer) has to
     * run first.
     */
    private void setProfileHeader(String name, String subtitle) {
        accountProfile = new ProfileDrawerItem().withIdentifier(11L).withName(name).withEmail(subtitle)
                .withIcon(R.drawable.splash_logo);
        accountHeader.updateProfile(accountProfile);
    }

    /**
     * Order matters: views are bound before initViews touches them, initViews builds the drawer
     * before any profile header is set, and the wizard is set up before loadInitialState because
     * loadTripStatus calls stepWizard.setStep(3). updateDialog must exist before checkVersion can
     * show a dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_m);
        ButterKnife.bind(this);
        initViews();
        setupWizardSteps();
        updateDialog = new ChDialog(this);
        loadInitialState();
        // A cached profile is shown at once. The profile is fetched from the server later only
        // when this cache load fails.
        final response<profile> profileCach = jsonBakCntrlImpl.load(hwkKeys.backupProfileKey, profile.class);
        if (profileCach.isSuccess()) {
            setProfileHeader(profileCach.getValue().getFname() + " " + profileCach.getValue().getLname()
                    , profileCach.getValue().getMobile());
        }
        // Server work waits behind two gates: the requirements check, then the version check. A
        // failing or forced-update version check stops everything inside.
        new requMntsImpl(this).checkRequirements(true, new Action1<Void>() {
            @Override
            public void call(Void unused) {
                checkVersion(new Action1<Void>() {
                    public void call(Void unused) {
                        // Starts tracking only if the wizard is already at index 3 or beyond,
                        // which happens when loadTripStatus, started from loadInitialState, has
                        // already found a running trip.
                        pullTripIfActive(false);
                        // Fetches the profile only when no cached copy existed, saves it for the
                        // next start and updates the drawer header.
                        if (!profileCach.isSuccess()) {
                            getService().getUserService().getProfile()
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new aObserver<profile>() {
                                        public void onNext(profile profile) {
                                            jsonBakCntrlImpl.save(hwkKeys.backupProfileKey, profile);
                                            setProfileHeader(profile.getFname() + " " + profile.getLname()
                                                    , profile.getMobile());
                                        }
                                    });
                        }
                        // The unread count drives both the drawer badge on the messages item and
                        // the launcher icon badge.
                        getService().getMessageService().getUnreadCount().subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new aObserver<Integer>() {
                            public void onNext(Integer unreadCount) {
                                // With unread messages, messages are fetched with filter(0, 1) and
                                // the first one returned becomes a system notification that opens
                                // the messages screen when tapped.
                                if (unreadCount > 0) {
                                    showNewMessageBadge(unreadCount);
                                    ShortcutBadger.applyCount(A_t_M.this, unreadCount);
                                    getService().getMessageService().getMessages(new filter(0, 1))
                                            .subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new aObserver<List<msg>>() {
                                                public void onNext(List<msg> messages) {
                                                    // An empty list, even with a positive unread count,
                                                    // posts no notification.
                                                    if (messages.size() != 0) {
                                                        PugNotification.with(A_t_M.this)
                                                                .load()
                                                                .title(messages.get(0).getTitle())
                                                                .message(messages.get(0).getBody())
                                                                .bigTextStyle(messages.get(0).getTitle(),
                                                                        messages.get(0).getBody())
                                                                .smallIcon(R.drawable.syrator_main_logo)
                                                                .flags(Notification.DEFAULT_ALL)
                                                                .color(android.R.color.background_dark)
                                                                .click(A_t_Mg.class)
                                                                .simple()
                                                                .build();
                                                    }
                                                }
                                            });
                                } else {
                                    // Zero (or less) clears both badges so stale counts from an
                                    // earlier run disappear.
                                    clearMessageBadge();
                                    ShortcutBadger.removeCount(A_t_M.this);
                                }
                            }
                        });
                    }
                });
            }
        });
        // Logs one custom analytics event each time the screen is created.
        Answers.getInstance().logCustom(new CustomEvent("A_t_M.OnCreate"));
    }

    /**
     * Registers the three wizard steps in order. The first leaves origin picking, the second
     * leaves destination picking and asks for an estimate, and the third builds and submits the
     * trip. Each backward() undoes its own step's screen and map changes.
     */
    private void setupWizardSteps() {
        stepWizard.addStep(new IStep() {
            @Override
            public boolean forward() {
                // The To line shows the "not set" text until a destination is chosen.
                showScreen(scr.destination);
                setToAddress(getString(R.string.a_mp_tv_destin2_not_set));
                // The origin is the map point under the camera centre, where the centre pin is
                // drawn.
                getMap().setOrigin(getMap().getMap().getCameraPosition().target);
                // The name is resolved asynchronously. Until it arrives the From line keeps
                // whatever was there, and on failure a "not found" text replaces it, leaving the
                // map's origin address unchanged.
                reverseGeocode(getMap().getOriginMarker().getPosition(), new aObserver<String>() {
                    public void onNext(String address) {
                        setFromAddress(address);
                        getMap().setOriginAddress(address);
                    }

                    public void onFailure(String error) {
                        setFromAddress(getString(R.string.a_m_tv_loc_name_not_found));
                    }
                });
                // Hands the map over to picking the second point; the wizard advances immediately
                // because forward returns true.
                getMap().startDestinationSelection();
                return true;
            }

            // Moves the camera back to the old origin while the marker can still be read, then
            // resets the origin and returns to the origin screen.
            @Override
            public boolean backward() {
                if (getMap().getOriginMarker() != null)
                    getMap().moveCamera(new loc(getMap().getOriginMarker().getPosition()), 14);
                getMap().resetOrigin();
                setFromAddress(getString(R.string.a_mp_tv_destin2_not_set));
                showScreen(scr.origin);
                // Resets the From label for the current index and schedules a fresh count of
                // nearby vehicles.
                refreshDestinationLabel(true);
                return true;
            }
        });
        stepWizard.addStep(new IStep() {
            /**
             * The destination is the map point under the camera centre, where the centre pin sits. The
             * call always returns true, so the wizard advances before the estimate arrives.
             */
            @Override
            public boolean forward() {
                final IStep step = this;
                getMap().setDestination(getMap().getMap().getCameraPosition().target);
                // Resolving the name is asynchronous and separate from the estimate. Either one can finish
                // first.
                reverseGeocode(getMap().getDestinationMarker().getPosition(), new aObserver<String>() {
                    /**
                     * The resolved name is shown as a toast and in the To line, and set as the destination title.
                     */
                    @Override
                    public void onNext(String title) {
                        showMessageToast(title);
                        setToAddress(title);
                        getMap().setDestinationAddress(title);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the destination keeps its current title.
                        showMessageToast(getString(R.string.a_m_tv_loc_name_not_found));
                        setToAddress(getString(R.string.a_m_tv_loc_name_not_found));
                    }
                });
                showScreen(scr.request);
                stopTripTracking();
                // Keep the cost animating until the estimate arrives
                animateCost(0, 9999999, 10000);
                // Markers are read from the map controller. The second destination marker is
                // included as the map currently holds it.
                final cti tripRequest = new cti(getMap().getOriginMarker(), getMap().getDestinationMarker(), getMap().getSecondDestinationMarker());
                // Set to true only when the wizard's current step index is 3.
                tripRequest.applyEditAutomatically = stepWizard.getCurrentStep() == 3;
                // Placeholder addresses are used because the names are not resolved yet.
                tripRequest.srcAddress = " - ";
                tripRequest.dest1Address = " - ";
                tripRequest.dest2Address = " - ";
                Observable<ctir> observable = getService()
                        .getTripService()
                        .calculateCost(tripRequest)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new aObserver<ctir>(observable, A_t_M.this) {
                    /**
                     * The cost animation restarts from 0 and reaches the payable value in 1000 ms, replacing the
                     * long placeholder animation.
                     */
                    @Override
                    public void onNext(ctir priceEstimationResult) {
                        super.onNext(priceEstimationResult);
                        animateCost(0, (int) priceEstimationResult.getPayableValueLong(), 1000);
                        // With a real estimate the route is drawn and the centre pin hidden, since
                        // the destination is now fixed on the map.
                        getMap().drawRoute();
                        ivMapPin.setVisibility(View.GONE);
                        getMap().lockCamera();
                        // There is no new discount when the value is null, "0", empty, or equal to the code
                        // already sent. In that case discountCode keeps its previous value.
                        if (priceEstimationResult.getDiscountVal() == null ||
                                priceEstimationResult.getDiscountVal().equals("0") ||
                                priceEstimationResult.getDiscountVal().equals("") ||
                                (tripRequest.getDiscountCode() != null &&
                                        tripRequest.getDiscountCode().equals(priceEstimationResult.getDiscountVal()))) {
                            hasDiscount = false;
                            setDiscountStatus(false);
                        } else {
                            discountCode = priceEstimationResult.getDiscountCodeText();
                            // An empty promo text falls back to a generic discount description.
                            // For example, a discount value "15" with promo text "" shows the
                            // default string in the discount dialog.
                            discountMessage = priceEstimationResult.getPromoInfo().equals("") ? getString(R.string.a_m_tv_msg_discount_on_trip_null_dsc) : priceEstimationResult.getPromoInfo();
                            hasDiscount = true;
                            setDiscountStatus(true);

                        }
                        // The public sign follows discountCode, not hasDiscount, so an earlier code still shows
                        // it.
                        setPublicDiscountSign(!discountCode.equals(""));
                    }

                    /**
                     * On failure the screen and map return to destination picking, then the wizard steps back. If
                     * settings are expanded, backward() only collapses them.
                     */
                    @Override
                    public void onFailure(String msg) {
                        step.backward();
                        stepWizard.revert();
                    }
                });
                // Always true, even if the estimate later fails; the failure path then calls this
                // step's backward() and revert() on the wizard.
                return true;
            }

            /**
             * With settings expanded, back only collapses them and returns false, so the step stays.
             * Otherwise it undoes the destination choice and returns true.
             */
            @Override
            public boolean backward() {
                boolean retVal = false;
                if (settingsExpanded) {
                    collapseSettings();
                } else {
                    stopTripTracking();
                    getMap().clearService();
                    showScreen(scr.destination);
                    // The camera recentres on the old destination, so this must happen before the marker
                    // is removed.
                    if (getMap().getDestinationMarker() != null)
                        getMap().moveCamera(new loc(getMap().getDestinationMarker().getPosition()), 14);
                    getMap().removeDestinationMarker();
                    ivMapPin.setVisibility(View.VISIBLE);
                    showMessageToast(getString(R.string.a_mp_tv_destin2_not_set));
                    getMap().clearRoute();
                    // discountCode is cleared before the sign is hidden, so a later estimate begins with
                    // no code.
                    discountCode = "";
                    setPublicDiscountSign(false);
                    getMap().unlockCamera();
                    getMap().startDestinationSelection();
                    refreshDestinationLabel(true);
                    retVal = true;
                }
                return retVal;
            }
        });
        // The submit step copies the map's points, addresses and the panel's settings into
        // tripDraft, resolves any empty address first, and then calls submitRequest.
        stepWizard.addStep(new IStep() {
            @Override
            public boolean forward() {
                // Captured so the nested callbacks can pass this step to submitRequest, whose
                // failure path calls its backward().
                final IStep step = this;
                // Settings are collapsed first so their values are final; getWaitingMinutes and
                // mutualSelected are read below.
                collapseSettings();
                // The HUD stays up until submitRequest's observer completes, because the address
                // lookups below can delay the submission.
                showProgress(true);
                tripDraft.withSourceMarker(getMap().getOriginMarker());
                tripDraft.setSrcAddress(getMap().getOriginAddress());
                tripDraft.withDest1Marker(getMap().getDestinationMarker());
                tripDraft.setDest1Address(getMap().getDestinationAddress());
                tripDraft.withDest2Marker(getMap().getSecondDestinationMarker());
                tripDraft.setDest2Address(getMap().getSecondDestinationAddress());
                // Carries the latest discount code, possibly one picked on the discount screen and
                // delivered as a pv event.
                tripDraft.withDiscountCode(discountCode);
                tripDraft.setSweep(mutualSelected);
                tripDraft.withDelay(getWaitingMinutes());
                // Logs the draft as JSON under the tag "ts" before any address is filled in.
                Log.i("ts", tripDraft.toJson());
                // Three cases. If the origin address is empty, resolve it and then the destination
                // if that is empty too. If only the destination is empty, resolve just that. If
                // both are known, submit at once. Every path ends in exactly one submitRequest
                // call.
                if (tripDraft.getSrcAddress().equals("")) {
                    reverseGeocode(getMap().getOriginMarker().getPosition(), new aObserver<String>() {
                        public void onNext(String originAddress) {
                            setFromAddress(originAddress);
                            getMap().setOriginAddress(originAddress);
                            tripDraft.setSrcAddress(originAddress);
                            if (tripDraft.getDest1Address().equals("")) {
                                reverseGeocode(getMap().getDestinationMarker().getPosition(), new aObserver<String>() {
                                    public void onNext(String destinationAddress) {
                                        setToAddress(destinationAddress);
                                        getMap().setDestinationAddress(destinationAddress);
                                        tripDraft.setDest1Address(destinationAddress);
                                        submitRequest(step);
                                    }

                                    public void onFailure(String error) {
                                        // A failed lookup goes through onNext with the "unknown"
                                        // text, so the draft still gets an address and the trip is
                                        // still submitted.
                                        onNext(getString(R.string.unknown));
                                    }
                                });
                            } else submitRequest(step);
                        }

                        public void onFailure(String error) {
                            onNext(getString(R.string.unknown));
                        }
                    });
                } else if (tripDraft.getDest1Address().equals("")) {
                    // The origin was already known, so only the first destination is resolved
                    // before submitting.
                    reverseGeocode(getMap().getDestinationMarker().getPosition(), new aObserver<String>() {
                        public void onNext(String address) {
                            setToAddress(address);
                            getMap().setDestinationAddress(address);
                            tripDraft.setDest1Address(address);
                            submitRequest(step);
                        }

                        public void onFailure(String error) {
                            onNext(getString(R.string.unknown));
                        }
                    });
                } else submitRequest(step);
                return true;
            }

            @Override
            public boolean backward() {
                // With settings open, back only closes them and returns false, so the wizard stays
                // on this step.
                if (settingsExpanded) {
                    collapseSettings();
                    return false;
                } else {
                    // Otherwise the screen returns to the estimate view and any service drawn on
                    // the map is cleared, with trip tracking stopped.
                    showScreen(scr.request);
                    getMap().clearService();
                    stopTripTracking();
                    return true;
                }
            }
        });
    }

    /**
     * 3L is the messages drawer item, so a null badge removes its count.
     */
    private void clearMessageBadge() {
        drawer.updateBadge(3L, null);
    }

    /**
     * Used when entering the origin or destination screen, so settings from an earlier attempt do
     * not carry over into a new estimate.
     */
    private void resetSettingsRows() {
        // Each setter both repaints its row and resets its flag. setWaitingSetting(false) also
        // moves the spinner back to position 0, which can fire the spinner's listener.
        setMutualSetting(false);
        setDestin2Setting(false);
        setWaitingSetting(false);
        vSettingStatus.setVisibility(View.GONE);
    }

    /**
     * Maps spinner positions 1 to 4 to 10, 20, 30 and 60 minutes; position 0 or anything else
     * means no waiting. This is the inverse direction of selectWaitingSpinner.
     */
    private int getWaitingMinutes() {
        int selected = spWaitngTimes.getSelectedItemPosition();
        int minutes = 0;
        switch (selected) {
            case 1:
                minutes = 10;
                break;
            case 2:
                minutes = 20;
                break;
            case 3:
                minutes = 30;
                break;
            case 4:
                minutes = 60;
                break;
            default:
                minutes = 0;
        }
        return minutes;
    }

    /**
     * Both buttons close the screen. Only the sign-out button first wipes everything stored
     * through Hawk, including the token and the cached trip and profile.
     */
    private void showSignOutDialog() {
        new ChDialog(this).showDoubleChoice(
                new ChDialogMessage(getString(R.string.a_m_tv_exit),
                        getString(R.string.a_m_tv_exit_dsc), getString(R.string.a_m_tv_sign_out),
                        getString(R.string.a_m_tv_close)), true, R.color.md_red_500,
                new IChDialogDoubleEvents() {
                    public void onPositive() {
                        Hawk.deleteAll();
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    public void onNegative() {
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
    }

    /**
     * Builds the map controller once. setMap runs first, so the getMap calls below see it without
     * re-entering here. Any exception is swallowed and leaves mapController null, and getMap then
     * tries again on its next call.
     */
    private void initMap() {
        try {
            if (mapController == null) {
                setMap(new mapCntlImpl((SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.a_m_mp_fr), this));
                // Restores the camera saved in onStop. Without a valid saved point, the map
                // centres on the user once it finishes loading, but only if the wizard is still at
                // index 0.
                response<loc> location = jsonBakCntrlImpl.load(hwkKeys.backupLastPosKey, loc.class);
                if (location.isSuccess() && location.getValue().isValid()) {
                    getMap().animateToLoc(location.getValue());
                } else
                    getMap().getMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            if (stepWizard.getCurrentStep() == 0) {
                                onLocate();
                            }
                        }
                    });
                getMap().getMap().setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        // Fixes with accuracy of 5000 m or worse, or with latitude 0 or below, are
                        // ignored. An accepted fix shows the locate button and, on the first one
                        // at index 0, moves the camera to zoom 14.
                        if (location != null && location.getAccuracy() < 5000 && location.getLatitude() > 0) {
                            setLocateButtonVisible(true);
                            if (stepWizard.isStep(0) && !located) {
                                getMap().moveCamera(new loc(location), 14);
                                located = true;
                            }
                        }
                    }
                });
                // While picking the origin, each camera move resets the From label and schedules a
                // debounced nearby-vehicle count (700 ms in refreshNearbyCount).
                getMap().getMap().setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        if (stepWizard.getCurrentStep() == 0) {
                            refreshDestinationLabel(true);
                        }
                    }
                });
            }
        } catch (Exception excp) {
        }
    }

    /**
     * Formats the count into the messages item's badge (identifier 3L).
     */
    private void showNewMessageBadge(int count) {
        drawer.updateBadge(3L
                , new StringHolder(String.format(getString(R.string.a_m_tv_new_msg), String.valueOf(count))));
    }

    /**
     * Each screen method sets the visibility of the pin, search bar, request panel and toolbar
     * buttons for that stage.
     */
    private void showScreen(scr screen) {
        switch (screen) {
            case origin: {
                showOriginScreen();
                break;
            }
            case destination: {
                showDestinationScreen();
                break;
            }
            case request: {
                showRequestScreen();
                break;
            }
            case travel: {
                showTravelScreen();
                break;
            }
        }
    }

    /**
     * Child 0 of both flippers holds the request and address layout. Flipping only when child 1 is
     * shown avoids replaying the slide animation when already there.
     */
    private void showRequestScreen() {
        ivMapPin.setVisibility(View.GONE);
        tvFrom.setTextColor(getResources().getColor(R.color.md_black_1000));
        tvTo.setTextColor(getResources().getColor(R.color.md_black_1000));
        llOptions.setVisibility(View.VISIBLE);
        vfReq.setVisibility(View.VISIBLE);
        if (vfReq.getDisplayedChild() == 1) {
            vfReq.setDisplayedChild(0);
            vfAddress.setDisplayedChild(0);
        }
        // Clears the driver card left by a previous trip so it cannot show stale details.
        ivDriver.setImageDrawable(null);
        tvDriver.setText("");
        tvCar.setText("");
        tvPlaq.setText("");
        tvPlaqSerie.setText("");
        vfSearch.setVisibility(View.GONE);
        ibLocate.setVisibility(View.GONE);
        // The back arrow here means "step back" rather than the close icon used on the origin and
        // travel screens.
        ibBack.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_left_c)
                .color(Color.WHITE).sizeDp(18));
        ibRefresh.setVisibility(View.GONE);
        setPokeVisible(false);
    }

    /**
     * Child 1 of both flippers holds the driver and trip layout; the refresh button is shown only
     * on this screen.
     */
    private void showTravelScreen() {
        ivMapPin.setVisibility(View.GONE);
        tvFrom.setTextColor(getResources().getColor(R.color.md_black_1000));
        tvTo.setTextColor(getResources().getColor(R.color.md_black_1000));
        llOptions.setVisibility(View.VISIBLE);
        vfReq.setVisibility(View.VISIBLE);
        if (vfReq.getDisplayedChild() == 0) {
            vfReq.setDisplayedChild(1);
            vfAddress.setDisplayedChild(1);
        }
        if (settingsExpanded) {
            collapseSettings();
        }
        vfSearch.setVisibility(View.GONE);
        ibLocate.setVisibility(View.GONE);
        ibBack.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_close_round)
                .color(Color.WHITE).sizeDp(18));
        ibRefresh.setVisibility(View.VISIBLE);
        ibRefresh.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_android_sync)
                .color(Color.WHITE).sizeDp(24));
        // After 1.5 s the poke bar is revealed unless it already is; setPokeVisible chains the
        // trip id and the locate-driver button after it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!pokeShown) {
                    setPokeVisible(true);
                }
            }
        }, 1500L);
    }

    /**
     * Entering destination picking clears the To line and the cost, switches the centre pin to the
     * destination icon and hides the public discount sign.
     */
    private void showDestinationScreen() {
        tvTo.setText("");
        tvCost.setText("");
        ivMapPin.setVisibility(View.VISIBLE);
        ivMapPin.setImageResource(toPinRes);
        tvFrom.setTextColor(getResources().getColor(R.color.md_black_1000));
        tvTo.setTextColor(getResources().getColor(R.color.md_grey_500));
        llOptions.setVisibility(View.GONE);
        vfReq.setVisibility(View.GONE);
        vfSearch.setVisibility(View.VISIBLE);
        vfSearch.setDisplayedChild(1);
        ibBack.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_arrow_left_c).color(Color.WHITE).sizeDp(18));
        resetSettingsRows();
        ibRefresh.setVisibility(View.GONE);
        // Shows a showcase hint for the favourite button, keyed "ivfavone".
        new ChShowCs(this,
                getString(R.string.a_m_tv_showcs_favorite_place),
                getString(R.string.a_m_tv_showcs_favorite_place_dsc),
                ivFavOrigin, "ivfavone");
        setPokeVisible(false);
        setPublicDiscountSign(false);
    }

    /**
     * Two chained hints: the centre pin first, then the origin search bar when the user moves on.
     */
    private void showOriginHint() {
        new ChShowCs(this,
                getString(R.string.a_m_tv_showcs_select_origin),
                getString(R.string.a_m_tv_showcs_select_origin_dsc),
                ivMapPin, "ivmappin", new IShowNext() {
            @Override
            public void onNext() {
                new ChShowCs(A_t_M.this,
                        getString(R.string.a_a_tv_seach_hint),
                        getString(R.string.a_m_tv_showcs_search_dsc),
                        llbSearchOrigin, "llbSearch");
            }
        });
    }

    /**
     * Builds the account header with a placeholder profile (identifier 11) and an end-side drawer.
     * The identifiers 0 to 9 given to the items are what the click listener dispatches on, and 3
     * is also the badge target.
     */
    private void initDrawer() {
        accountProfile = new ProfileDrawerItem().withIdentifier(11L);
        accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .addProfiles(accountProfile)
                .withHeaderBackground(R.drawable.header)
                .withTranslucentStatusBar(true)
                .withTypeface(font)
                .withHeightDp(200)
                .withSelectionListEnabledForSingleProfile(true)
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        return false;
                    }

                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .build();
        // The menu opens from the end side (Gravity.END), matching the menu button placed on the
        // toolbar's right.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(accountHeader)
                .withSliderBackgroundColor(Color.WHITE)
                .withTranslucentStatusBar(true)
                .withStatusBarColorRes(R.color.md_grey_300)
                .addDrawerItems(userItem = new PrimaryDrawerItem()
                        .withName(getString(R.string.a_m_tv_menu_user))
                        .withIcon(Ionicons.Icon.ion_ios_person_outline)
                        .withTextColorRes(R.color.md_black_1000)
                        .withIconColorRes(R.color.md_black_1000)
                        .withIdentifier(1L)
                        .withTypeface(font)
                        .withSelectable(false)
                        .withTextSizeSp(15), creditItem = new PrimaryDrawerItem()
                        .withName(getString(R.string.a_m_tv_menu_credit))
                        .withIcon(Ionicons.Icon.ion_ios_briefcase_outline)
                        .withTextColorRes(R.color.md_black_1000)
                        .withIconColorRes(R.color.md_black_1000)
                        .withIdentifier(2L)
                        .withTypeface(font)
                        .withSelectable(false)
                        .withTextSizeSp(15), messagesItem = new PrimaryDrawerItem()
                        .withName(getString(R.string.a_m_tv_menu_messages))
                        .withIcon(Ionicons.Icon.ion_ios_email_outline)
                        .withBadgeStyle(new BadgeStyle(
                                getResources().getColor(R.color.md_red_500),
                                getResources().getColor(R.color.md_red_900),
                                getResources().getColor(R.color.md_white_1000)))
                        .withTextColorRes(R.color.md_black_1000)
                        .withIconColorRes(R.color.md_black_1000)
                        .withIdentifier(3L)
                        .withTypeface(font)
                        .withSelectable(false)
                        .withTextSizeSp(15), historyItem = new PrimaryDrawerItem()
                        .withName(getString(R.string.a_h_tv_t_history))
                        .withIcon(Ionicons.Icon.ion_ios_reload)
                        .withTextColorRes(R.color.md_black_1000)
                        .withIconColorRes(R.color.md_black_1000)
                        .withIdentifier(4L)
                        .withTypeface(font)
                        .withSelectable(false)
                        .withTextSizeSp(15)
                , selectedItem = new PrimaryDrawerItem()
                        .withName(getString(R.string.a_f_tv_selected))
                        .withIcon(Ionicons.Icon.ion_ios_star_outline)
                        .withTextColorRes(R.color.md_black_1000)
                        .withIconColorRes(R.color.md_black_1000)
                        .withIdentifier(5L)
                        .withTypeface(font)
                        .withSelectable(false)
                        .withTextSizeSp(15), inviteItem = new PrimaryDrawerItem()
                        .withName(getString(R.string.a_g_title))
                        .withIcon(Ionicons.Icon.ion_ios_paperplane_outline)
                        .withTextColorRes(R.color.md_black_1000)
                        .withIconColorRes(R.color.md_black_1000)
                        .withIdentifier(6L)
                        .withTypeface(font)
                        .withSelectable(false)
                        .withTextSizeSp(15), supportItem = new PrimaryDrawerItem()
                        .withName(getString(R.string.a_m_tv_menu_setting))
                        .withIcon(Ionicons.Icon.ion_ios_telephone_outline)
                        .withTextColorRes(R.color.md_black_1000)
                        .withIconColorRes(R.color.md_black_1000)
                        .withIdentifier(7L)
                        .withTypeface(font)
                        .withSelectable(false)
                        .withTextSizeSp(15), new PrimaryDrawerItem()
                        .withName(getString(R.string.a_st_tv_title))
                        .withIcon(Ionicons.Icon.ion_ios_gear_outline)
                        .withTextColorRes(R.color.md_black_1000)
                        .withIconColorRes(R.color.md_black_1000)
                        .withIdentifier(8L)
                        .withTypeface(font)
                        .withSelectable(false)
                        .withTextSizeSp(15), aboutItem = new PrimaryDrawerItem()
                        .withName(getString(R.string.a_m_tv_menu_about))
                        .withIcon(Ionicons.Icon.ion_ios_information_outline)
                        .withTextColorRes(R.color.md_black_1000)
                        .withIconColorRes(R.color.md_black_1000)
                        .withIdentifier(9L)
                        .withTypeface(font)
                        .withSelectable(false)
                        .withTextSizeSp(15), exitItem = new PrimaryDrawerItem()
                        .withName(getString(R.string.exit))
                        .withIcon(Ionicons.Icon.ion_ios_redo_outline)
                        .withTextColorRes(R.color.md_black_1000)
                        .withIconColorRes(R.color.md_black_1000)
                        .withIdentifier(0L)
                        .withTypeface(font)
                        .withSelectable(false)
                        .withTextSizeSp(15))
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    public void onDrawerClosed(View drawerView) {
                    }

                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }

                    public void onDrawerOpened(View drawerView) {
                    }
                })
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    // Dispatches on identifier rather than position. 0 opens the sign-out dialog,
                    // 7 dials support, and 1 and 8 open screens with request code 9099, whose OK
                    // result restarts the app in onActivityResult. The others open plain screens.
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        if (drawerItem != null) {
                            if (drawerItem.getIdentifier() == 0L) {
                                showSignOutDialog();
                            } else if (drawerItem.getIdentifier() == 1L) {
                                startActivityForResult(new Intent(A_t_M.this, A_t_U.class), 9099);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else if (drawerItem.getIdentifier() == 2L) {
                                startActivity(new Intent(A_t_M.this, A_t_C.class));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else if (drawerItem.getIdentifier() == 3L) {
                                startActivity(new Intent(A_t_M.this, A_t_Mg.class));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else if (drawerItem.getIdentifier() == 4L) {
                                startActivity(new Intent(A_t_M.this, A_t_H.class));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else if (drawerItem.getIdentifier() == 5L) {
                                startActivity(new Intent(A_t_M.this, A_t_Sl.class));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else if (drawerItem.getIdentifier() == 6L) {
                                startActivity(new Intent(A_t_M.this, A_t_G.class));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else if (drawerItem.getIdentifier() == 7L) {
                                Cheetap.dialSupportPhone(A_t_M.this);
                            } else if (drawerItem.getIdentifier() == 8L) {
                                startActivityForResult(new Intent(A_t_M.this, A_t_St.class), 9099);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else if (drawerItem.getIdentifier() == 9L) {
                                startActivity(new Intent(A_t_M.this, A_t_Ab.class));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        }
                        // Always false; no click is reported as consumed.
                        return false;
                    }
                })
                .withDrawerGravity(Gravity.END)
                .build();
    }

    /**
     * font must be chosen before initDrawer runs at the end, because every drawer item is built
     * with it. The per-language resource ids must be set before the spinner adapter and the pin
     * use them.
     */
    private void initViews() {
        setTitle(getString(R.string.app_title));
        ibMenu.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_navicon_round).color(Color.WHITE).sizeDp(18));
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_close_round).color(Color.WHITE).sizeDp(18));
        ibLocate.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_ios_navigate)
                .colorRes(R.color.md_grey_600).sizeDp(18));
        ivSearchOrigin.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_ios_search_strong)
                .colorRes(R.color.md_white_1000).paddingDp(5).sizeDp(36));
        ivSearchDestination.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_ios_search_strong)
                .colorRes(R.color.md_white_1000).paddingDp(5).sizeDp(36));
        vfSearch.setInAnimation(this, R.anim.slide_in_up);
        vfSearch.setOutAnimation(this, R.anim.slide_out_down);
        vfReq.setInAnimation(this, android.R.anim.slide_in_left);
        vfReq.setOutAnimation(this, android.R.anim.slide_out_right);
        vfAddress.setInAnimation(this, android.R.anim.slide_in_left);
        vfAddress.setOutAnimation(this, android.R.anim.slide_out_right);
        // English gets the English typeface on the address, cost and driver labels, and a 13 sp
        // bold cost. Other languages keep the layout's text settings and use the default asset
        // only for the drawer.
        if (lanFacImpl.getLanguage(this) == lan.EN) {
            font = Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
            tvFrom.setTypeface(font);
            tvTo.setTypeface(font);
            tvCost.setTypeface(font, Typeface.BOLD);
            tvCost.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            tvCar.setTypeface(font);
            tvDriver.setTypeface(font);
            tvPlaq.setTypeface(font);
            tvPlaqSerie.setTypeface(font);
            waitingLayoutRes = R.layout.sp_waiting_times_en;
            fromPinOffRes = R.drawable.ic_from_selector_off_en;
            fromPinOnRes = R.drawable.ic_from_selector_en;
            toPinRes = R.drawable.ic_to_selector_en;
        } else {
            font = Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans.ttf");
            waitingLayoutRes = R.layout.sp_waiting_times;
            fromPinOffRes = R.drawable.ic_from_selector_off;
            fromPinOnRes = R.drawable.ic_from_selector;
            toPinRes = R.drawable.ic_to_selector;
        }
        // The screen starts on the origin step, so the pin begins as the "available" origin icon.
        ivMapPin.setImageResource(fromPinOnRes);
        englishFont = Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
        // Spinner rows come from a string array, shown with the language's row layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                waitingLayoutRes,
                getResources().getStringArray(R.array.a_m_array_setting_waiting));
        spWaitngTimes.setAdapter(adapter);
        spWaitngTimes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position above 0 marks waiting as chosen and turns the shown text white;
                // position 0 clears it.
                if (position > 0) {
                    ((ChTxt) view).setTextColor(Color.WHITE);
                    setWaitingSetting(true);
                } else {
                    setWaitingSetting(false);
                }
                // Only a real change re-estimates. Re-selecting the same position, or the initial
                // selection of 0, sends nothing.
                if (lastWaitingIndex != position) {
                    sendCostEstimate();
                }
                lastWaitingIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initDrawer();
        showOriginHint();
    }

    /**
     * The HUD cannot be cancelled by the user, so it has to be dismissed through
     * showProgress(false).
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

    /**
     * Deselecting also puts the spinner back on position 0, which makes getWaitingMinutes return 0
     * for later requests.
     */
    private void setWaitingSetting(boolean selected) {
        if (selected) {
            ((GradientDrawable) llbSettingWaitingContain.getBackground())
                    .setColor(getResources().getColor(R.color.md_light_green_700));
            tbSettingWaiting.setTextColor(getResources().getColor(R.color.md_white_1000));
            waitingSelected = true;
        } else {
            ((GradientDrawable) llbSettingWaitingContain.getBackground())
                    .setColor(getResources().getColor(R.color.md_purple_100));
            tbSettingWaiting.setTextColor(getResources().getColor(R.color.md_black_1000));
            spWaitngTimes.setSelection(0);
            waitingSelected = false;
        }
    }

    /**
     * Rounds a delay up to the next spinner option. For example, 7 gives position 1 (10 min), 15
     * gives 2 (20 min) and 45 gives 4 (60 min). Values below 5 or above 60 fall back to position
     * 0.
     */
    private void selectWaitingSpinner(int minutes) {
        if (minutes >= 5 && minutes <= 10) {
            spWaitngTimes.setSelection(1);
        } else if (minutes > 10 && minutes <= 20) {
            spWaitngTimes.setSelection(2);
        } else if (minutes > 20 && minutes <= 30) {
            spWaitngTimes.setSelection(3);
        } else if (minutes > 30 && minutes <= 60) {
            spWaitngTimes.setSelection(4);
        } else {
            spWaitngTimes.setSelection(0);
        }
    }

    /**
     * The flag is set before the animations start, so back presses during the reveal already
     * collapse the panel.
     */
    private void expandSettings() {
        settingsExpanded = true;
        // The panel grows to full height so the three rows have room.
        ViewGroup.LayoutParams p = llOptions.getLayoutParams();
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        llOptions.setLayoutParams(p);
        View[] settings = new View[]
                {llbSettingMutualContain, llbSettingDestin2Contain, llbSettingWaitingContain};
        for (int i = 0; i < settings.length; i++) {
            final View target = settings[i];
            // Rows are revealed 200 ms apart (0, 200, 400 ms), each sliding up for 300 ms.
            target.postDelayed(new Runnable() {
                public void run() {
                    target.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp).duration(300L).playOn(target);
                }
            }, i * 200L);
        }
    }

    /**
     * Hides the rows in reverse order, 200 ms apart. The flag clears immediately, so a back press
     * during the animation is treated as settings already closed.
     */
    final void collapseSettings() {
        settingsExpanded = false;
        View[] settings = new View[]
                {llbSettingWaitingContain, llbSettingDestin2Contain, llbSettingMutualContain};
        for (int i = 0; i < settings.length; i++) {
            final View target = settings[i];
            target.postDelayed(new Runnable() {
                public void run() {
                    // Made visible first so the slide-out plays even for a row that was already
                    // hidden.
                    target.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideOutDown).duration(300L).playOn(target);
                    // The mutual row is last (400 ms), so only its runnable shrinks the panel back
                    // to 50 dp and hides all three rows. The status dot then stays only if some
                    // setting is selected.
                    if (target == llbSettingMutualContain) {
                        ViewGroup.LayoutParams p = llOptions.getLayoutParams();
                        p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                        llOptions.setLayoutParams(p);
                        llbSettingDestin2Contain.setVisibility(View.GONE);
                        llbSettingMutualContain.setVisibility(View.GONE);
                        llbSettingWaitingContain.setVisibility(View.GONE);
                        if (!mutualSelected && !waitingSelected && !destin2Selected)
                            vSettingStatus.setVisibility(View.GONE);
                        else
                            vSettingStatus.setVisibility(View.VISIBLE);

                    }
                }
            }, i * 200L);
        }
    }

    /**
     * Deselecting restores the placeholder text; selecting keeps whatever text setDestin2Text last
     * wrote.
     */
    private void setDestin2Setting(boolean selected) {
        if (selected) {
            ((GradientDrawable) llbSettingDestin2Contain.getBackground())
                    .setColor(getResources().getColor(R.color.md_light_green_700));
            tbSettingDestin2.setTextColor(getResources().getColor(R.color.md_white_1000));
            tbSettingDestin2Selected.setTextColor(getResources().getColor(R.color.md_white_1000));
            destin2Selected = true;
        } else {
            ((GradientDrawable) llbSettingDestin2Contain.getBackground())
                    .setColor(getResources().getColor(R.color.md_purple_100));
            tbSettingDestin2.setTextColor(getResources().getColor(R.color.md_black_1000));
            // The placeholder replaces a previously shown second-destination address.
            tbSettingDestin2Selected.setText(getString(R.string.a_m_tb_setting_destin_2_selected));
            tbSettingDestin2Selected.setTextColor(getResources().getColor(R.color.md_grey_600));
            destin2Selected = false;
        }
    }

    private void setDestin2Text(String address) {
        tbSettingDestin2Selected.setText(address);
    }

    /**
     * Each branch sets both the colours and the caption under the title, as well as the flag read
     * by estimates and by the submit step.
     */
    private void setMutualSetting(boolean selected) {
        if (selected) {
            ((GradientDrawable) llbSettingMutualContain.getBackground())
                    .setColor(getResources().getColor(R.color.md_light_green_700));
            tbSettingMutual.setTextColor(getResources().getColor(R.color.md_white_1000));
            tbSettingMutualSelected.setTextColor(getResources().getColor(R.color.md_white_1000));
            tbSettingMutualSelected.setText(getString(R.string.a_m_tb_setting_mutual_selected));
            mutualSelected = true;
        } else {
            ((GradientDrawable) llbSettingMutualContain.getBackground())
                    .setColor(getResources().getColor(R.color.md_purple_100));
            tbSettingMutual.setTextColor(getResources().getColor(R.color.md_black_1000));
            tbSettingMutualSelected.setText(getString(R.string.a_m_tb_setting_mutual_not_selected));
            tbSettingMutualSelected.setTextColor(getResources().getColor(R.color.md_grey_600));
            mutualSelected = false;
        }
    }

    /**
     * An overload taking String, so the calls here with a String go to this method and not to
     * Activity.setTitle(CharSequence). It is safe to call from socket threads because the update
     * is posted to the UI handler, and any exception from the label is swallowed.
     */
    private void setTitle(final String title) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tvTitle.setText(title);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Hiding ends in INVISIBLE, not GONE. The check tests INVISIBLE, so a button made GONE by a
     * screen change still animates out when hidden.
     */
    private void setLocateButtonVisible(boolean show) {
        if (show && ibLocate.getVisibility() != View.VISIBLE) {
            ibLocate.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp).duration(300L).playOn(ibLocate);
        } else if (!show && ibLocate.getVisibility() != View.INVISIBLE) {
            YoYo.with(Techniques.SlideOutDown)
                    .withListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animator) {
                        }

                        public void onAnimationEnd(Animator animator) {
                            ibLocate.setVisibility(View.INVISIBLE);
                        }

                        public void onAnimationCancel(Animator animator) {
                        }

                        public void onAnimationRepeat(Animator animator) {
                        }
                    })
                    .duration(300L)
                    .playOn(ibLocate);
        }
    }

    private void setDiscountStatus(boolean show) {
        if (show) {
            vDiscountStatus.setVisibility(View.VISIBLE);
        } else {
            vDiscountStatus.setVisibility(View.GONE);
        }
    }

    private void setPublicDiscountSign(boolean show) {
        if (show) {
            ivSignPublicDiscount.setVisibility(View.VISIBLE);
        } else {
            ivSignPublicDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the progress empties the To line, where setAvailableCount then writes the result.
     */
    private void setAvailableProgress(boolean show) {
        if (show) {
            pbAvailableSyrator.setVisibility(View.VISIBLE);
            tvTo.setText("");
        } else {
            pbAvailableSyrator.setVisibility(View.GONE);
        }
    }

    private void setFromAddress(String address) {
        SpannableStringBuilder sb = new SpannableStringBuilder(
                String.format(getString(R.string.a_m_tv_from), address));
        ForegroundColorSpan fcsFrom = new ForegroundColorSpan(getResources()
                .getColor(R.color.md_light_green_700));
        // The first 6 characters of the formatted text are coloured in both languages.
        if (lanFacImpl.getLanguage(this) == lan.EN)
            sb.setSpan(fcsFrom, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        else
            sb.setSpan(fcsFrom, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvFrom.setText(sb);
    }

    private void setToAddress(String address) {
        SpannableStringBuilder sb = new SpannableStringBuilder(
                String.format(getString(R.string.a_m_tv_to), address));
        ForegroundColorSpan fcsTo = new ForegroundColorSpan(getResources()
                .getColor(R.color.md_light_blue_600));
        // Colours the leading part of the formatted text: 4 characters in English, 6 otherwise.
        if (lanFacImpl.getLanguage(this) == lan.EN)
            sb.setSpan(fcsTo, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        else
            sb.setSpan(fcsTo, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvTo.setText(sb);
    }

    /**
     * Compares the count as a string, so only exactly "0" shows the "none available" text.
     */
    private void setAvailableCount(String count) {
        if (count.equals("0"))
            tvTo.setText(getString(R.string.a_m_tv_no_syrator_available));
        else
            tvTo.setText(String.format(getString(R.string.a_m_tv_syrator_available), count));
        tvTo.setTextColor(getResources().getColor(R.color.md_black_1000));
    }

    /**
     * Swaps only between the two origin pin states by comparing drawable constant states. When the
     * pin shows the destination icon neither test matches, so counts taken while picking the
     * destination leave it unchanged.
     */
    private synchronized void toggleMapPin(boolean available) {
        try {
            if (available && ivMapPin.getDrawable().getConstantState() ==
                    getResources().getDrawable(fromPinOffRes).getConstantState())
                ivMapPin.setImageResource(fromPinOnRes);
            else if (!available && ivMapPin.getDrawable().getConstantState() ==
                    getResources().getDrawable(fromPinOnRes).getConstantState())
                ivMapPin.setImageResource(fromPinOffRes);
        } catch (Exception e) {

        }
    }

    private void showToast(String msg) {
        new ChToast(this).showError(msg);
    }

    /**
     * Showing plays a chain: the poke bar slides in over 1000 ms, then the trip id bounces in over
     * 750 ms, then the locate-driver button over 500 ms. Hiding removes all three at once and
     * clears the trip id text.
     */
    private void setPokeVisible(boolean show) {
        if (show) {
            pokeShown = true;
            tvPoke.setVisibility(View.VISIBLE);
            tvPoke.setCompoundDrawables(new IconicsDrawable(this)
                    .icon(Ionicons.Icon.ion_chatbubble_working)
                    .color(Color.GRAY).sizeDp(18), null, null, null);
            tvPoke.setCompoundDrawablePadding(dpToPx(10, this));
            YoYo.with(Techniques.SlideInRight)
                    .withListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animator) {
                        }

                        public void onAnimationEnd(Animator animator) {
                            tvTripId.setVisibility(View.VISIBLE);
                            tvTripId.setTypeface(englishFont);
                            YoYo.with(Techniques.BounceInUp)
                                    .withListener(new Animator.AnimatorListener() {
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        public void onAnimationEnd(Animator animator) {
                                            ibLocateDriver.setVisibility(View.VISIBLE);
                                            ibLocateDriver.setImageDrawable(new IconicsDrawable(A_t_M.this)
                                                    .icon(Ionicons.Icon.ion_android_car)
                                                    .backgroundColorRes(R.color.traveller_main_trans)
                                                    .color(Color.BLACK)
                                                    .paddingDp(3).sizeDp(18));
                                            YoYo.with(Techniques.BounceInUp).duration(500L).playOn(ibLocateDriver);
                                        }

                                        public void onAnimationCancel(Animator animator) {
                                        }

                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    })
                                    .duration(750L)
                                    .playOn(tvTripId);
                        }

                        public void onAnimationCancel(Animator animator) {
                        }

                        public void onAnimationRepeat(Animator animator) {
                        }
                    })
                    .duration(1000L)
                    .playOn(tvPoke);
        } else {
            pokeShown = false;
            ibLocateDriver.setVisibility(View.GONE);
            tvPoke.setVisibility(View.GONE);
            tvTripId.setVisibility(View.GONE);
            tvTripId.setText("");
        }
    }

    /**
     * The spinner over the photo is hidden on both success and failure. On failure a grey person
     * icon replaces the photo.
     */
    private void setDriverInfo(String name, String carDesc, String plaq, String plaqSerie, String tId, String imageAddress) {
        tvDriver.setText(String.format(getString(R.string.a_m_tv_driver), name));
        tvCar.setText(String.format(getString(R.string.a_m_tv_car), carDesc));
        tvPlaq.setText(plaq);
        tvPlaqSerie.setText(plaqSerie);
        tvTripId.setText(String.format(getString(R.string.a_m_tv_trip_id), tId));
        pbDriver.setVisibility(View.VISIBLE);
        Picasso.with(this).load(imageAddress)
                .into(ivDriver, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        pbDriver.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        pbDriver.setVisibility(View.GONE);
                        ivDriver.setImageDrawable(new IconicsDrawable(A_t_M.this)
                                .icon(Ionicons.Icon.ion_person)
                                .backgroundColorRes(R.color.md_white_1000)
                                .paddingDp(4)
                                .color(Color.GRAY).sizeDp(24));
                    }
                });
    }

    /**
     * The map has to exist first because loadTripStatus draws the loaded trip on it.
     */
    public void loadInitialState() {
        initMap();
        // Shows the HUD and updates the map, so a running trip is fully restored onto the screen.
        loadTripStatus(true, true);
    }

    /**
     * True when at least one activity can handle the intent with MATCH_DEFAULT_ONLY.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Any failure, such as a map that is not ready, is swallowed silently.
     */
    @OnClick(R.id.a_m_ib_locate)
    void onLocate() {
        try {
            getMap().moveToMyLocation();
        } catch (Exception excep) {
        }
    }

    /**
     * Both search buttons share request code 1; onActivityResult moves the camera to the picked
     * place whichever step is active.
     */
    @OnClick(R.id.a_m_iv_search_origin)
    void onSearchOrigin() {
        startActivityForResult(new Intent(this, A_t_A.class), 1);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.a_m_iv_search_destination)
    void onSearchDestination() {
        startActivityForResult(new Intent(this, A_t_A.class), 1);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * At index 0 with no known vehicles the wizard does not advance and an info toast is shown.
     * Any exception, such as a missing map or taxi list, is reported as a connection problem.
     */
    @OnClick(R.id.a_m_iv_map_ic)
    void onMapPin() {
        try {
            if (stepWizard.getCurrentStep() == 0 && getMap().getTaxis().size() == 0)
                showMessageToast(getString(R.string.a_m_tv_no_service_available));
            else stepWizard.next();
        } catch (Exception ex) {
            showToast(getString(R.string.l_ex_no_data_internet));
        }
    }

    /**
     * Uses the driver position cached with the trip, which the GOL socket handler keeps current.
     * Throwing csException sends the missing-cache and no-position cases to the same error toast.
     */
    @OnClick(R.id.a_m_ib_locate_driver)
    void onDriverLocation() {
        try {
            response<tgtr> details = jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey, tgtr.class);
            // Rejected only when both coordinates are 0 or below; a single positive coordinate is
            // accepted.
            if (!details.isSuccess()
                    ||
                   (details.getValue().opLat <= 0 && details.getValue().opLng <= 0)) throw new csException(" ");
            getMap().moveCamera(new loc(details.getValue().opLat, details.getValue().opLng), 16);
        } catch (Exception excp) {
            showToast(getString(R.string.a_m_tv_driver_loc_err));
        }
    }

    /**
     * During a trip (index 3) the toolbar's close button asks to cancel the trip instead of acting
     * as a back press.
     */
    @OnClick(R.id.t_ib_left)
    void onBack() {
        if (stepWizard.isStep(3))
            confirmCancelTrip();
        else
            onBackPressed();
    }

    @OnClick(R.id.t_ib_left_ref)
    synchronized void onRefresh() {
        loadTripStatus(true, true);
    }

    /**
     * Settings are closed first. At index 0 or 3 a second press within 2 s disconnects the socket
     * and leaves. Indices 1 and 2 step the wizard back, and any index above 3 asks to cancel the
     * trip.
     */
    @Override
    public void onBackPressed() {
        if (settingsExpanded) {
            collapseSettings();
        } else if (stepWizard.isStep(0) || stepWizard.isStep(3)) {
            if (exitPending) {
                disconnectSocket();
                super.onBackPressed();
            } else {
                exitPending = true;
                showMessageToast(getString(R.string.a_m_tv_exit_msg));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        exitPending = false;
                    }
                }, 2000L);
            }
        } else if (stepWizard.getCurrentStep() < 3)
            stepWizard.back();
        else
            confirmCancelTrip();
    }

    @OnClick(R.id.a_m_gs_fr)
    void onSetting() {
        if (!settingsExpanded) {
            expandSettings();
        } else {
            collapseSettings();
        }
    }

    /**
     * Selecting opens the map picker with request code 2. Deselecting removes the second point,
     * redraws the route, puts the first destination back in the To line and re-estimates.
     */
    @OnClick(R.id.a_m_llb_setting_destin_2)
    void onSettingDestin2Title() {
        if (!destin2Selected) {
            setDestin2Setting(true);
            // The row is marked selected before the picker opens, so a cancelled pick reaches
            // onActivityResult with destin2Selected true and is undone there.
            startActivityForResult(new Intent(this, A_t_Mp.class), 2);
        } else {
            setDestin2Setting(false);
            getMap().removeSecondDestination();
            getMap().drawRoute();
            setDestin2Text(getString(R.string.a_mp_tv_destin2_not_set));
            setToAddress(getMap().getDestinationAddress());
            sendCostEstimate();
        }
    }

    /**
     * Tapping the shown address always opens the picker again, even when a second destination is
     * already set.
     */
    @OnClick(R.id.a_m_tb_setting_destin_2_selected)
    void onSettingDestin2Value() {
        setDestin2Setting(true);
        startActivityForResult(new Intent(this, A_t_Mp.class), 2);
    }

    @OnClick(R.id.a_m_tb_setting_waiting)
    void onSettingWaiting() {
        spWaitngTimes.performClick();
    }

    /**
     * Toggles the mutual option and asks for a new estimate, since it changes the price.
     */
    @OnClick(R.id.a_m_tb_setting_mutual)
    void onSettingMutual() {
        if (!mutualSelected) {
            setMutualSetting(true);
        } else {
            setMutualSetting(false);
        }
        sendCostEstimate();
    }

    /**
     * During a trip it steps back first and then forward, so the submit step runs again with the
     * current settings.
     */
    @OnClick(R.id.a_m_tb_req_cheet)
    void onReq() {
        if (stepWizard.getCurrentStep() == 3)
            stepWizard.back();
        stepWizard.next();
    }

    /**
     * Needs a resolved origin address. The location is posted as a sticky event so the favourites
     * screen receives it when it registers.
     */
    @OnClick(R.id.a_m_ll_fav1)
    void onFav1() {
        if (getMap().getOriginAddress().equals("")) {
            showToast(getString(R.string.a_m_tv_fav_one_err));
        } else {
            favLoc location = new favLoc(getMap().getOriginMarker().getPosition(), getMap().getOriginAddress());
            EventBus.getDefault().postSticky(location);
            startActivity(new Intent(this, A_t_Fv.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Prefers the second destination when its address is set, otherwise uses the first
     * destination.
     */
    @OnClick(R.id.a_m_ll_fav2)
    void onFav2() {
        if (getMap().getDestinationAddress().equals("") && getMap().getSecondDestinationAddress().equals("")) {
            showToast(getString(R.string.a_m_tv_fav_two_err));
        } else {
            favLoc location;
            if (getMap().getSecondDestinationAddress().equals(""))
                location = new favLoc(getMap().getDestinationMarker().getPosition(), getMap().getDestinationAddress());
            else
                location = new favLoc(getMap().getSecondDestinationMarker().getPosition(), getMap().getSecondDestinationAddress());
            EventBus.getDefault().postSticky(location);
            startActivity(new Intent(this, A_t_Fv.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void showMessageToast(String msg) {
        new ChToast(this).showInfo(msg);
    }

    /**
     * Both helpers hop onto the UI thread so they can be called from background threads.
     */
    public void showErrorOnUi(final String errmsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(errmsg);
            }
        });
    }

    public void showMessageOnUi(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageToast(message);
            }
        });
    }

    /**
     * Address lookup goes through the message service's getAddress. The result and any failure are
     * delivered to callback on the main thread.
     */
    private void reverseGeocode(LatLng position, aObserver<String> callback) {
        getService().getMessageService().getAddress(new ga(position))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Builds an estimate from the map's current points and the panel's settings. During a trip
     * (index 3) it asks the server to apply the edit and attaches the cached trip id; if that
     * cache is missing it shows a toast and still sends the request without an id.
     */
    public synchronized void sendCostEstimate() {
        cti req = new cti(getMap().getOriginMarker(),
                getMap().getDestinationMarker(), getMap().getSecondDestinationMarker());
        req.withDelay(getWaitingMinutes());
        req.setSweep(mutualSelected);
        req.withDiscountCode(discountCode);
        if (stepWizard.isStep(3)) {
            req.applyEditAutomatically = true;
            final response<tsr> trip =
                    jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey, tsr.class);
            if (trip.isSuccess())
                req.tripId = trip.getValue().getTripIdAsLong();
            else showToast(getString(R.string.l_ex_no_data_receive));
        }
        // Resolved map addresses are sent here, unlike the first estimate in the wizard, which
        // sends placeholders.
        req.srcAddress = getMap().getOriginAddress();
        req.dest1Address = getMap().getDestinationAddress();
        req.dest2Address = getMap().getSecondDestinationAddress();
        getService().getTripService().calculateCost(req)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new aObserver<ctir>() {
                    public void onNext(ctir result) {
                        animateCost(0, (int) result.getPayableValueLong(), 1000L);
                        // The discount marker is updated only during a trip, from whether
                        // discountCode is non-empty.
                        if (stepWizard.isStep(3)) {
                            setDiscountStatus(!discountCode.equals("") ? true : false);
                        }
                    }

                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Sends a copy of tripDraft. On success the response is cached under the trip id key and the
     * waiting screen opens; on failure the submit step is undone and the wizard reverted. The HUD
     * from the submit step is dismissed in onCompleted.
     */
    private synchronized void submitRequest(final IStep step) {
        getService().getTripService().submitTrip(tripDraft.copy())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new aObserver<tsr>() {
                    public void onNext(tsr response) {
                        super.onNext(response);
                        jsonBakCntrlImpl.save(hwkKeys.backupTripIdKey, response);
                        startActivity(new Intent(A_t_M.this, A_t_R.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    public void onFailure(String error) {
                        showToast(error);
                        step.backward();
                        stepWizard.revert();
                    }

                    public void onCompleted() {
                        showProgress(false);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(SLocationsMdl location) {
        // Removed in case it was posted sticky, so it is not applied again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(location);
        getMap().animateToLocWithDuration(new loc(location.location.getLatitude(), location.location.getLongitude()), 14, 1000);
    }

    /**
     * Sticky, so a code chosen on the discount screen arrives when onStart registers again. At
     * index 2 the estimate is recomputed with a 1 s placeholder count; at index 3 sendCostEstimate
     * handles it, and at any other index a toast says a discount applies only within a trip.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onMessageEvent(pv code) {
        // The code is stored before the step check, so even in the toast case it is used by later
        // estimates and by the submitted trip.
        discountCode = code.getDiscountCode();
        EventBus.getDefault().removeStickyEvent(code);
        if (stepWizard.isStep(2)) {
            animateCost(0, 9999999, 1000L);
            cti req = new cti(getMap().getOriginMarker(),
                    getMap().getDestinationMarker(), getMap().getSecondDestinationMarker());
            req.withDelay(getWaitingMinutes());
            req.setSweep(mutualSelected);
            req.withDiscountCode(discountCode);
            // Always false here, because this branch runs only at index 2.
            req.applyEditAutomatically = stepWizard.getCurrentStep() == 3;
            req.srcAddress = getMap().getOriginAddress();
            req.dest1Address = getMap().getDestinationAddress();
            req.dest2Address = getMap().getSecondDestinationAddress();
            getService().getTripService().calculateCost(req)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new aObserver<ctir>() {
                        @Override
                        public void onNext(ctir result) {
                            animateCost(0, (int) result.getPayableValueLong(), 1000L);
                            setDiscountStatus(discountCode.equals("") ? false : true);
                        }

                        @Override
                        public void onFailure(String msg) {
                            setDiscountStatus(false);
                            showToast(msg);
                        }
                    });
        } else if (stepWizard.isStep(3)) {
            sendCostEstimate();
        } else
            showToast(getString(R.string.a_m_tv_discount_in_trip));
    }

    /**
     * Moves the camera to a picked place at zoom 14 over 1000 ms; the sticky copy is removed so it
     * is applied only once.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(loc location) {
        EventBus.getDefault().removeStickyEvent(location);
        getMap().animateToLocWithDuration(location, 14, 1000);
    }

    @OnClick(R.id.a_m_iv_show_discount_sign)
    void onShowPublicDiscount() {
        // The dialog appears only after an estimate marked a discount; otherwise tapping the sign
        // does nothing.
        if (hasDiscount) {
            final ChDialog dialog = new ChDialog(this);
            dialog.showSingleChoice(new ChDialogMessage(
                            getString(R.string.a_m_tv_msg_discount_on_trip), discountMessage
                            , getString(R.string.ok), R.drawable.green_box_md), true,
                    R.color.md_green_700, new IChDialogSingleEvent() {
                        @Override
                        public void onPositive() {
                            dialog.dismissDialog();
                        }
                    });
        }
    }

    /**
     * Tracking runs when the wizard is at index 3 or beyond, or when the caller says a trip was
     * confirmed (loadTripStatus passes true).
     */
    public synchronized void pullTripIfActive(boolean confirmAccept) {
        if (stepWizard.getCurrentStep() >= 3 || confirmAccept)
            startTripTracking();
    }

    /**
     * While a trip runs, the background service's ticks make the screen ask for the driver's
     * position and, with the socket down, the pending notifications.
     */
    public void startTripTracking() {
        // The receiver is registered before the service starts, so the first broadcast is not
        // missed.
        registerTripReceiver();
        startService(new Intent(this, bpServCntrlImpl.class));
    }

    /**
     * Called from onStop and when leaving the trip screens, so the background service does not
     * keep polling after the trip view is gone.
     */
    public void stopTripTracking() {
        unregisterTripReceiver();
        stopService(new Intent(this, bpServCntrlImpl.class));
    }

    @Override
    public void load(int resourceId, OnImageLoadingCompleted callback) {
        // Stored in imageTarget so Picasso's weak reference does not let the target be collected
        // before the bitmap arrives.
        imageTarget = createImageTarget(callback);
        Picasso.with(this)
                .load(resourceId)
                .into(imageTarget);
    }

    @Override
    public void load(String url, OnImageLoadingCompleted callback) {
        imageTarget = createImageTarget(callback);
        Picasso.with(this)
                .load(url)
                .into(imageTarget);
    }

    /**
     * Sticky, so a profile edited elsewhere updates the drawer header when this screen registers
     * again.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onMessageEvent(profile prof) {
        setProfileHeader(prof.getFname() + " " + prof.getLname(), prof.getMobile());
    }

    /**
     * The second button dismisses and opens the poke screen, letting the traveller answer the
     * driver.
     */
    public void showDriverMessage(String message) {
        final ChDialogMessage msg = new ChDialogMessage(getString(R.string.a_m_tv_msg_from_driver),
                message, getString(R.string.ok), getString(R.string.response), R.drawable.ic_msg);
        final ChDialog dialog = new ChDialog(this);
        dialog.showDoubleChoice(msg, false, 0, new IChDialogDoubleEvents() {
            public void onPositive() {
                dialog.dismissDialog();
            }

            public void onNegative() {
                dialog.dismissDialog();
                onPoke();
            }
        });
    }

    /**
     * Notifications from the socket and the event bus meet here. Repeats are dropped by id under
     * the activity's monitor, which the synchronized methods share, so the nested hasNotification
     * call re-enters the same lock. Each new notification is then recorded before it is acted on.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onMessageEvent(ngtr notification) {
        try {
            // Removing an event that was not posted sticky can throw, so failures are ignored.
            EventBus.getDefault().removeStickyEvent(notification);
        } catch (Exception excp) {
        }
        synchronized (A_t_M.this) {
            if (hasNotification(notification.id))
                return;
            notifications.add(notification);
            if (notification != null) {
                if (notification.type == nTy.acpt.getCode()) {
                    // Accept reloads the trip without touching the map or showing the HUD;
                    // loadTripStatus then posts a sticky sc with the trip id. Available vehicles
                    // are cleared from the map.
                    loadTripStatus(false, false);
                    getMap().clearTaxis();
                } else if (notification.type == nTy.decline.getCode() &&
                        stepWizard.isStep(3)) {
                    // A decline during a trip steps back and offers three choices. The positive
                    // one calls next() to submit again, the second dials support and the third
                    // only closes the dialog.
                    stepWizard.back();
                    if (declineDialog == null)
                        declineDialog = new ChDialog(this);
                    declineDialog.showTripleChoice(new ChDialogMessage(
                                    getString(R.string.a_m_tv_trip_not_accepted),
                                    getString(R.string.a_m_tv_cancel_trip_offer),
                                    getString(R.string.a_m_tv_cancel_trip_repeat),
                                    getString(R.string.a_m_tv_cancel_trip_call_support),
                                    getString(R.string.cancel))
                            , true, R.color.md_red_500, new IChDialogTripleEvents() {
                                public void onPositive() {
                                    declineDialog.dismissDialog();
                                    stepWizard.next();
                                }

                                public void onNegative() {
                                    declineDialog.dismissDialog();
                                    Cheetap.dialSupportPhone(A_t_M.this);
                                }

                                public void onNeutral() {
                                    declineDialog.dismissDialog();
                                }
                            });
                } else if (notification.type == nTy.cancelByTravellerBeforeAccept.getCode()) {
                    // A cancel made by the traveller before acceptance just steps the wizard back.
                    stepWizard.back();
                }
            }
        }
    }

    /**
     * Does nothing without a cached trip. The traveller must confirm; the dialog shows a loading
     * state during the cancel call and closes in onCompleted.
     */
    public synchronized void confirmCancelTrip() {
        final response<tgtr> trip = jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey, tgtr.class);
        if (trip.isSuccess()) {
            final ChDialog dialog = new ChDialog(A_t_M.this);
            dialog.showDoubleChoice(
                    new ChDialogMessage(getString(R.string.a_m_tv_cancel_trip_confirm),
                            getString(R.string.a_m_tv_cancel_trip_confirm_dsc))
                    , false, R.color.md_red_500, new IChDialogDoubleEvents() {
                        public void onPositive() {
                            dialog.setLoading(true);
                            getService().getTripService().cancelTrip(new sc(trip.getValue().tripId))
                                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new aObserver<String>() {
                                        public void onNext(String result) {
                                            // After a successful cancel the wizard steps back and
                                            // both trip caches are cleared, so a restart will not
                                            // restore the trip.
                                            stepWizard.back();
                                            jsonBakCntrlImpl.remove(hwkKeys.backupTripInfoKey);
                                            jsonBakCntrlImpl.remove(hwkKeys.backupTripIdKey);
                                        }

                                        public void onFailure(String error) {
                                            showToast(error);
                                        }

                                        public void onCompleted() {
                                            dialog.setLoading(false);
                                            dialog.dismissDialog();
                                        }
                                    });
                        }

                        public void onNegative() {
                            dialog.dismissDialog();
                        }
                    });
        }
    }

    /**
     * Opens the poke screen for messaging the driver.
     */
    @OnClick(R.id.a_m_tv_poke)
    void onPoke() {
        startActivity(new Intent(this, A_t_Pk.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Payment needs the cached trip; its id is passed under the extra key "tId".
     */
    @OnClick(R.id.a_m_iv_star)
    void onPay() {
        final response<tgtr> details =
                jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey, tgtr.class);
        if (!details.isSuccess() || details.getValue() == null) {
            showToast(getString(R.string.l_ex_no_network));
        } else {
            Intent payment = new Intent(A_t_M.this, A_t_P.class);
            payment.putExtra("tId", details.getValue().getTripId());
            startActivity(payment);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * A current code is posted sticky for the discount screen to pick up; the screen opens either
     * way.
     */
    @OnClick(R.id.a_m_api_rate)
    void onDiscont() {
        if (this.discountCode != null && !this.discountCode.equals("")) {
            EventBus.getDefault().postSticky(new validateATDC(this.discountCode));
        }
        startActivity(new Intent(this, A_t_Dc.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * ACTION_VIEW with a tel: URI opens the dialer with the driver's number without starting a
     * call.
     */
    @OnClick(R.id.a_m_btn_call_op)
    void onCallOp() {
        response<tgtr> details =
                jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey, tgtr.class);
        if (details.isSuccess()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tel:" + details.getValue().opMobile));
            startActivity(intent);
        }
    }

    /**
     * Fetches the current trip. updateMap rebuilds points, addresses and settings from it;
     * loadDialog controls the HUD. The activity is passed to aObserver only when updateMap is
     * false and loadDialog is true.
     */
    public void loadTripStatus(final boolean updateMap, final boolean loadDialog) {
        if (loadDialog)
            showProgress(true);
        Observable<tgtr> observable = getService().getTripService().getCurrentTrip()
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new aObserver<tgtr>(observable, (!updateMap && loadDialog) ? this : null) {
            public void onCompleted() {
                if (loadDialog)
                    showProgress(false);
            }

            // Any returned trip is cached under both trip keys, moves the screen to the travel
            // view and sets the wizard to 3, so every later handler treats the screen as being in
            // a trip.
            public void onNext(tgtr trip) {
                super.onNext(trip);
                jsonBakCntrlImpl.save(hwkKeys.backupTripInfoKey, trip);
                jsonBakCntrlImpl.save(hwkKeys.backupTripIdKey,
                        new tsr("" + trip.tripId));
                // Clearing vehicles can fail if the map is not ready; that is ignored so the trip
                // still loads.
                try {
                    getMap().clearTaxis();
                } catch (Exception ex) {
                }
                if (updateMap) {
                    setFromAddress(trip.srcAddress);
                    getMap().setOriginAddress(trip.srcAddress);
                    getMap().setOrigin(new LatLng(trip.srcLat, trip.srcLon));
                    setToAddress(trip.dest1Address);
                    getMap().setDestinationAddress(trip.dest1Address);
                    getMap().setDestination(new LatLng(trip.dest1Lat, trip.dest1Lon));
                    // A dest2Lat of 0 means the trip has no second destination. Otherwise the To
                    // line shows the second address, which is set after the first and so
                    // overwrites it.
                    if (trip.dest2Lat != 0) {
                        setToAddress(trip.dest2Address);
                        getMap().setSecondDestinationAddress(trip.dest2Address);
                        getMap().setSecondDestination(new LatLng(trip.dest2Lat, trip.dest2Lon));
                        setDestin2Setting(true);
                        setDestin2Text(trip.dest2Address);
                    } else {
                        // The second point is removed and its address cleared, and the panel shows
                        // the row as unselected with empty text.
                        getMap().removeSecondDestination();
                        if (!getMap().getSecondDestinationAddress().equals(""))
                            getMap().drawRoute();
                        setToAddress(trip.dest1Address);
                        getMap().setSecondDestinationAddress("");
                        setDestin2Setting(false);
                        setDestin2Text("");
                    }
                    animateCost(0, (int) trip.getPayableValAsLong(), 1000L);
                    setMutualSetting(trip.isSweep);
                    // The waiting row is selected for any positive delay, and the spinner is
                    // mapped to the nearest option. For example, a delay of 25 selects 30 minutes.
                    setWaitingSetting(trip.delay > 0);
                    selectWaitingSpinner(trip.delay);
                    // A discount code on the trip replaces discountCode; an empty one leaves
                    // discountCode unchanged but hides the status marker.
                    if (trip.discountCode != null && !trip.discountCode.equals("")) {
                        discountCode = trip.discountCode;
                        setDiscountStatus(true);
                    } else
                        setDiscountStatus(false);
                    // The status dot is shown when any of the three settings is selected, the same
                    // rule collapseSettings uses.
                    if (mutualSelected || waitingSelected || destin2Selected)
                        vSettingStatus.setVisibility(View.VISIBLE);
                    else
                        vSettingStatus.setVisibility(View.GONE);
                } else EventBus.getDefault().postSticky(new sc(trip.tripId));
                // Missing car fields become empty strings so the labels never show "null".
                setDriverInfo(trip.getOperatorFullName(), strExten.nullToEmpty(trip.fullCarDsc),
                        strExten.nullToEmpty(trip.carPlqNo), strExten.nullToEmpty(trip.carPlqSerial),
                        trip.getTrCode(), trip.getOpImageUrl());
                showScreen(scr.travel);
                getMap().drawRoute();
                stepWizard.setStep(3);
                // Places the driver at the position reported with the trip.
                getMap().setDriverLocation(new golr(trip.opLat, trip.opLng));
                // Passes true so tracking starts even though setStep(3) was just called.
                pullTripIfActive(true);
                getMap().showTrip();
            }

            // With updateMap the request came from loading or refreshing the screen, so a failure
            // clears both trip caches. Failures of the accept-triggered reload leave the caches
            // alone.
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                if (updateMap) {
                    jsonBakCntrlImpl.remove(hwkKeys.backupTripInfoKey);
                    jsonBakCntrlImpl.remove(hwkKeys.backupTripIdKey);
                }
            }

        });
    }

    /**
     * The origin screen starts clean: both address lines are empty, the origin pin is shown, and
     * the settings and discount sign are reset.
     */
    private void showOriginScreen() {
        tvFrom.setText("");
        tvTo.setText("");
        ivMapPin.setVisibility(View.VISIBLE);
        ivMapPin.setImageResource(fromPinOnRes);
        tvFrom.setTextColor(getResources().getColor(R.color.md_grey_500));
        llOptions.setVisibility(View.GONE);
        vfReq.setVisibility(View.GONE);
        vfSearch.setVisibility(View.VISIBLE);
        vfSearch.setDisplayedChild(0);
        ibBack.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_close_round).color(Color.WHITE).sizeDp(18));
        resetSettingsRows();
        ibRefresh.setVisibility(View.GONE);
        setPokeVisible(false);
        setPublicDiscountSign(false);
    }

    /**
     * Linear search by id. A null id on either side never matches, so notifications without an id
     * are never treated as repeats.
     */
    public synchronized boolean hasNotification(String id) {
        boolean found = false;
        for (ngtr n : notifications) {
            if (n.id != null && id != null)
                if (n.id.equals(id)) {
                    found = true;
                    break;
                }
        }
        return found;
    }

    /**
     * With no socket the call throws and the exception is ignored, so nothing else happens.
     */
    public void disconnectSocket() {
        try {
            socket.disconnect();
            socket = null;
        } catch (Exception excp) {
        }
    }

    /**
     * Handlers run on the socket library's own thread. Any UI work is moved to the main thread
     * through runOnUiThread or uiHandler, and handlers that touch the map or the trip cache lock
     * on the activity.
     */
    public void registerSocketListeners() {
        if (socket != null) {
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // On connect and reconnect the stored token is sent and the title goes back to
                    // the app name; reconnect attempts and disconnects show connection text
                    // instead.
                    sendSocketToken();
                    setTitle(getString(R.string.app_title));
                }
            }).on(Socket.EVENT_RECONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    sendSocketToken();
                    setTitle(getString(R.string.app_title));
                }
            }).on(Socket.EVENT_RECONNECT_ATTEMPT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    setTitle(getString(R.string.l_ex_connecting));
                }
            }).on(Socket.EVENT_CONNECTING, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    setTitle(getString(R.string.app_title));
                }
            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    setTitle(getString(R.string.l_ex_not_connected));
                }
            }).on("taxiList", new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    // Vehicle lists are used only while picking the origin (index 0); at other
                    // indices they are dropped.
                    uiHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (args.length > 0 && stepWizard.isStep(0))
                                        synchronized (A_t_M.this) {
                                            try {
                                                // The payload is parsed as a JSON list of gtr. A
                                                // parse failure returns early, so the previous
                                                // vehicles and count stay on screen.
                                                Type listType = new TypeToken<List<gtr>>() {
                                                }.getType();
                                                List<gtr> vehicles =
                                                        new Gson().fromJson(args[0].toString(),
                                                                listType);
                                                getMap().setAvailableTaxis(vehicles);
                                            } catch (Exception ex) {
                                                return;
                                            }
                                            runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            uiHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    setAvailableProgress(true);
                                                                    // Counts vehicles around the camera centre, switches
                                                                    // the origin pin between its two states and writes
                                                                    // the count into the To line.
                                                                    getMap().countTaxisAround(getMap().getMap().getCameraPosition().target, new aObserver<Integer>() {
                                                                        public void onNext(Integer count) {
                                                                            toggleMapPin(count > 0);
                                                                            setAvailableCount("" + count);
                                                                            setAvailableProgress(false);
                                                                        }

                                                                        public void onFailure(String error) {
                                                                            setAvailableProgress(false);
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    });
                                        }
                                }
                            });
                }
            }).on("NOTI", new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    if (args.length > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Accept is handled through the shared event handler
                                            // and marked seen. Decline first posts a sticky sc
                                            // with the trip id and then goes through the same
                                            // handler. Every other type goes to
                                            // handleTripNotification, which loads the cached trip
                                            // id itself.
                                            ngtr notification = new Gson().fromJson(args[0].toString(), ngtr.class);
                                            if (notification.type == nTy.acpt.getCode()) {
                                                onMessageEvent(notification);
                                                markNotificationSeen(notification.id);
                                            } else if (notification.type == nTy.decline.getCode()) {
                                                EventBus.getDefault().postSticky(new sc(notification.tid));
                                                onMessageEvent(notification);
                                            } else
                                                handleTripNotification(null, notification);
                                        } catch (Exception ex) {
                                            // Parse or handling errors are shown as an error toast
                                            // with the exception message.
                                            showToast(ex.getMessage());
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }).on("GOL", new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    if (args.length > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (A_t_M.this) {
                                            try {
                                                golr driverLocation = new Gson().fromJson(args[0].toString(),
                                                        golr.class);
                                                // Moves the driver on the map and writes the new
                                                // position into the cached trip, so the
                                                // locate-driver button and later restores use it.
                                                getMap().updateDriverLocation(driverLocation);
                                                response<tgtr> tripInfo = jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey, tgtr.class);
                                                if (tripInfo.isSuccess()) {
                                                    tripInfo.getValue().opLat = driverLocation.getOpLat();
                                                    tripInfo.getValue().opLng = driverLocation.getOpLng();
                                                    jsonBakCntrlImpl.save(hwkKeys.backupTripInfoKey, tripInfo.getValue());
                                                }
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }).on("TO_FRONT", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Brings the A_t_C screen forward, with NEW_TASK and SINGLE_TOP flags.
                            Intent intent = new Intent(A_t_M.this, A_t_C.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                }
            }).on("STATE", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Runs on the socket thread without switching to the UI thread; a missing or
                    // unparsable payload is ignored.
                    synchronized (A_t_M.this) {
                        try {
                            state s = new Gson().fromJson(args[0].toString(), state.class);
                            getMap().applyState(s);
                            Log.i("NOTI_STATE", args[0].toString());
                        } catch (Exception excep) {
                        }
                    }
                }
            });
            // Connecting after every handler is attached means the first connect event is not
            // missed.
            socket.connect();
        }
    }

    /**
     * A new socket is created only when none is connected. A bad URI is ignored, which leaves the
     * screen without live updates.
     */
    public void connectSocket() {
        try {
            if (!isSocketConnected()) {
                socket = IO.socket("https://" + Cheetap.getServerHost() + ":8080");
                registerSocketListeners();
            }
        } catch (URISyntaxException excp) {
        }
    }

    public boolean isSocketConnected() {
        return (socket != null && socket.connected());
    }

    /**
     * Sends the stored token, or an empty string when none is stored, and only while connected.
     */
    protected void sendSocketToken() {
        if (socket != null && socket.connected()) {
            socket.emit("token", new Object[]{Hawk.get(hwkKeys.tokenKey, "")});
        }
    }

    /**
     * Request 1 returns a searched place, request 2 a second destination, and 9099 an OK from
     * profile or settings, which restarts the app through its launch intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The picked place is used only with both "lat" and "lon" extras present; anything
                // less is ignored.
                if (data == null || data.getExtras() == null ||
                        !data.getExtras().containsKey("lat") ||
                        !data.getExtras().containsKey("lon")) return;
                double lat = 0,
                        lon = 0;
                // An extra stored as "" becomes 0. Any other value is parsed from its string form,
                // so "35.7" becomes 35.7.
                if (!data.getExtras().get("lat").equals("")) {
                    lat = Double.parseDouble(data.getExtras().get("lat").toString());
                }
                if (!data.getExtras().get("lon").equals("")) {
                    lon = Double.parseDouble(data.getExtras().get("lon").toString());
                }
                // Reuses the loc event handler, so the camera animates to the place exactly as for
                // a location posted on the event bus.
                onMessageEvent(new loc(lat, lon));
            }
        } else if (requestCode == 2) {
            // The new second point is drawn at once. The name lookup then updates the panel, the
            // To line and tripDraft, and onCompleted asks for a new estimate.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null
                    && data.getExtras().containsKey("lat") &&
                    data.getExtras().containsKey("lon")) {
                double lat = 0, lon = 0;
                if (!data.getExtras().get("lat").equals(""))
                    lat = Double.parseDouble(data.getExtras().get("lat").toString());
                if (!data.getExtras().get("lon").equals(""))
                    lon = Double.parseDouble(data.getExtras().get("lon").toString());
                getMap().setSecondDestination(new LatLng(lat, lon));
                getMap().drawRoute();
                reverseGeocode(new LatLng(lat, lon), new aObserver<String>() {
                    public void onNext(String address) {
                        setDestin2Text(address);
                        setToAddress(address);
                        getMap().setSecondDestinationAddress(address);
                        tripDraft.setDest2Address(address);
                    }

                    public void onFailure(String error) {
                        setDestin2Text(getString(R.string.a_m_tv_loc_name_not_found));
                        setToAddress(getString(R.string.a_m_tv_loc_name_not_found));
                    }

                    public void onCompleted() {
                        sendCostEstimate();
                    }
                });
            } else {
                // A cancelled pick arrives with destin2Selected already true (set before the
                // picker opened), so this call takes its deselect path, which removes the point
                // and re-estimates.
                onSettingDestin2Title();
                getMap().removeSecondDestination();
                getMap().drawRoute();
                setDestin2Text(getString(R.string.a_mp_tv_destin2_not_set));
                // Another estimate is sent when the draft still holds a second destination
                // latitude, and again after the lookup is started below.
                if (tripDraft.getDest2Lat() != 0) sendCostEstimate();
                reverseGeocode(getMap().getDestinationMarker().getPosition(), new aObserver<String>() {
                    public void onNext(String address) {
                        setToAddress(address);
                        getMap().setDestinationAddress(address);
                    }

                    public void onFailure(String error) {
                        setToAddress(getString(R.string.a_m_tv_loc_name_not_found));
                    }
                });
                sendCostEstimate();
            }
        } else if (resultCode == RESULT_OK && requestCode == 9099) {
            // Restarts from the launch intent with CLEAR_TOP and finishes this instance, so
            // language or profile changes take effect.
            Intent restartIntent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restartIntent);
            finish();
        }
    }

    /**
     * Connects first, then registers on the event bus, which delivers pending sticky events to the
     * sticky subscribers.
     */
    @Override
    protected void onStart() {
        super.onStart();
        connectSocket();
        EventBus.getDefault().register(this);
        // The SLocationsMdl subscriber is not marked sticky, so a stored sticky location is
        // fetched and applied here by hand.
        SLocationsMdl sl = EventBus.getDefault().getStickyEvent(SLocationsMdl.class);
        if (sl != null)
            onMessageEvent(sl);
    }

    /**
     * Stops the bus and trip tracking while hidden; the socket stays connected until onDestroy or
     * an exit via back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        stopTripTracking();
        // Saves the camera target for initMap to restore on the next start; runQuietly wraps the
        // call.
        igExCntrlImpl.runQuietly(new IigExAction() {
            public void run() {
                jsonBakCntrlImpl.save(hwkKeys.backupLastPosKey,
                        new loc(getMap().getMap().getCameraPosition().target));
            }
        });

    }

    @OnClick(R.id.t_ib_right)
    void onMenu() {
        drawer.openDrawer();
    }

    /**
     * Resets the label of the address being picked: From at index 0, To at index 1. A fresh nearby
     * count is scheduled either way.
     */
    public void refreshDestinationLabel(boolean resetAddressLabel) {
        if (resetAddressLabel && stepWizard.getCurrentStep() == 0) {
            setFromAddress(getString(R.string.a_mp_tv_destin2_not_set));
        } else if (resetAddressLabel && stepWizard.getCurrentStep() == 1)
            setToAddress(getString(R.string.a_mp_tv_destin2_not_set));
        refreshNearbyCount();
    }

    /**
     * Acknowledges a notification on the server; only a failure is reported, as a toast.
     */
    public synchronized void markNotificationSeen(String id) {
        new servImpl().getNotificationService().markNotificationSeen(new sh(id))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new aObserver<Void>() {
                    public void onFailure(String error) {
                        showToast(error);
                    }
                });
    }

    /**
     * The count (and its progress, which empties the To line) is shown only while the wizard has not
     * moved on from the step it was asked at.
     */
    public synchronized void refreshNearbyCount() {
        // The index at call time is captured so results that arrive after the wizard has moved on
        // do not overwrite the labels.
        final int askedAt = stepWizard.getCurrentStep();
        // Debounces: a pending count is dropped and a new one runs after 700 ms. Five camera moves
        // within 700 ms therefore lead to a single count.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stepWizard.getCurrentStep() > askedAt)
                    return;
                setAvailableProgress(true);
                // With a live socket and known vehicles it counts locally. Otherwise it fetches
                // vehicles near the camera centre from the server, stores them on the map and then
                // counts.
                if (isSocketConnected() && getMap().getTaxis().size() > 0) {
                    getMap().countTaxisAround(getMap().getMap().getCameraPosition().target, new aObserver<Integer>() {
                        public void onNext(Integer count) {
                            toggleMapPin(count > 0);
                            if (stepWizard.getCurrentStep() <= askedAt)
                                setAvailableCount("" + count);
                            setAvailableProgress(false);
                        }

                        public void onFailure(String error) {
                            setAvailableProgress(false);
                        }
                    });
                } else getService().getTripService().getTaxis(new gt(getMap().getMap().getCameraPosition().target))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new aObserver<List<gtr>>() {
                            // The fetched list replaces the map's vehicles, so taxiList events and
                            // this poll feed the same list.
                            public void onNext(List<gtr> locations) {
                                getMap().setAvailableTaxis(locations);
                                getMap().countTaxisAround(getMap().getMap().getCameraPosition().target, new aObserver<Integer>() {
                                    public void onNext(Integer count) {
                                        toggleMapPin(count > 0);
                                        if (stepWizard.getCurrentStep() <= askedAt)
                                            setAvailableCount("" + count);
                                        setAvailableProgress(false);
                                    }

                                    public void onFailure(String error) {
                                        setAvailableProgress(false);
                                    }
                                });
                            }
                        });
            }
        }, 700L);
    }

    /**
     * Reads the trip id from the cached trip info and asks for the driver's position; it does
     * nothing without a cache.
     */
    public synchronized void loadDriverLocation() {
        final response<tsr> cachedTrip = jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey, tsr.class);
        if (cachedTrip.isSuccess()) {
            getService().getLocationService().getDriverLocation(new gol(cachedTrip.getValue().getTripId()))
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new aObserver<golr>() {
                        @Override
                        public void onNext(golr driverLocation) {
                            getMap().updateDriverLocation(driverLocation);
                        }
                    });
        }
    }

    /**
     * Polls only while the socket is down; with a connection the NOTI events deliver the same
     * updates.
     */
    public synchronized void loadPendingNotifications() {
        if (!isSocketConnected()) {
            // The cached trip id is loaded once for the whole batch and passed to each
            // handleTripNotification call.
            final response<tsr> savedTrip = jsonBakCntrlImpl.load(hwkKeys.backupTripIdKey, tsr.class);
            new servImpl().getNotificationService().getNotifications()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new aObserver<List<ngtr>>() {
                        public void onNext(final List<ngtr> pendingNotifications) {
                            synchronized (A_t_M.this) {
                                // Handled under the activity's monitor so the dedup list is not
                                // read and written by a socket event at the same time.
                                for (ngtr notification : pendingNotifications) {
                                    handleTripNotification(savedTrip, notification);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Accepts and repeats return early. For the current trip, or when no trip id is cached, the
     * type chooses a dialog. Every other notification is then recorded and marked seen.
     */
    public synchronized void handleTripNotification(response<tsr> curTrip,
                                                    final ngtr notification) {
        if (curTrip == null)
            curTrip = jsonBakCntrlImpl.load(hwkKeys.backupTripIdKey, tsr.class);
        if (notification.type == nTy.acpt.getCode() ||
                hasNotification(notification.id)) return;
        // notifications of another trip are only acknowledged, without any dialog
        if (!curTrip.isSuccess() ||
                curTrip.getValue().getTripId().equals("" + notification.tid)) {
            // A cancel by the driver before or after the start first asks the traveller to
            // confirm. Both answers clear the trip caches and lead the wizard back.
            if (notification.type == nTy.cancelByDPreStart.getCode() ||
                    notification.type == nTy.cancelByDAfterStart.getCode()) {
                final ChDialog dialog = new ChDialog(this);
                dialog.showDoubleChoice(new ChDialogMessage(getString(R.string.a_m_tv_cancel_trip_from_driver),
                        getString(R.string.a_m_tv_cancel_trip_from_driver_dsc)), false,
                        R.color.md_red_500, new IChDialogDoubleEvents() {
                            public void onPositive() {
                                jsonBakCntrlImpl.remove(hwkKeys.backupTripInfoKey);
                                jsonBakCntrlImpl.remove(hwkKeys.backupTripIdKey);
                                // The follow-up offers three choices. Retry steps back and then
                                // forward, submitting again. Calling support dials and steps back,
                                // and cancel only steps back.
                                dialog.showTripleChoice(new ChDialogMessage(
                                                getString(R.string.a_m_tv_cancel_trip_apologies),
                                                getString(R.string.a_m_tv_cancel_trip_offer),
                                                getString(R.string.a_m_tv_cancel_trip_repeat),
                                                getString(R.string.a_m_tv_cancel_trip_call_support),
                                                getString(R.string.cancel)),
                                        false, R.color.md_red_500, new IChDialogTripleEvents() {
                                            public void onPositive() {
                                                dialog.dismissDialog();
                                                stepWizard.back();
                                                stepWizard.next();
                                            }

                                            public void onNegative() {
                                                dialog.dismissDialog();
                                                Cheetap.dialSupportPhone(A_t_M.this);
                                                stepWizard.back();
                                            }

                                            public void onNeutral() {
                                                dialog.dismissDialog();
                                                stepWizard.back();
                                            }
                                        });
                            }

                            public void onNegative() {
                                stepWizard.back();
                                jsonBakCntrlImpl.remove(hwkKeys.backupTripInfoKey);
                                jsonBakCntrlImpl.remove(hwkKeys.backupTripIdKey);
                                dialog.dismissDialog();
                            }
                        });

            } else if (notification.type == nTy.start.getCode()) {
                // The driver-arrived notice is informational; a single OK closes it.
                final ChDialog dialog = new ChDialog(this);
                dialog.showSingleChoice(new ChDialogMessage(
                        getString(R.string.a_m_tv_driver_arrived),
                        getString(R.string.a_m_tv_driver_arrived_dsc),
                        getString(R.string.ok)), true, R.color.md_green_300,
                        new IChDialogSingleEvent() {
                            @Override
                            public void onPositive() {
                                dialog.dismissDialog();
                            }
                        });
            } else if (notification.type == nTy.end.getCode()) {
                // At trip end the OK button steps the wizard back three times and clears the trip
                // from the map, ignoring errors, before opening the A_t_O screen.
                final ChDialog dialog = new ChDialog(this);
                dialog.showSingleChoice(new ChDialogMessage(
                        getString(R.string.a_m_tv_trip_ends),
                        getString(R.string.a_m_tv_trip_opinion),
                        getString(R.string.ok)), false, R.color.md_green_300, new IChDialogSingleEvent() {
                    @Override
                    public void onPositive() {
                        stepWizard.back();
                        stepWizard.back();
                        stepWizard.back();
                        try {
                            getMap().clearTrip();
                        } catch (Exception ex) {
                        }
                        dialog.dismissDialog();
                        startActivity(new Intent(A_t_M.this, A_t_O.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            } else if (notification.type == nTy.tripEditByDriver.getCode() ||
                    notification.type == nTy.tripEditByOperator.getCode()) {
                // A trip edited by the driver or operator reloads the trip with either button; the
                // positive button also dials support.
                final ChDialog dialog = new ChDialog(this);
                dialog.showDoubleChoice(new ChDialogMessage(
                                getString(R.string.a_m_tv_trip_updated),
                                getString(R.string.a_m_tv_trip_updated_dsc),
                                getString(R.string.a_m_tv_cancel_trip_call_support),
                                getString(R.string.update))
                        , false, 0, new IChDialogDoubleEvents() {
                            @Override
                            public void onPositive() {
                                loadTripStatus(true, true);
                                dialog.dismissDialog();
                                Cheetap.dialSupportPhone(A_t_M.this);
                            }

                            @Override
                            public void onNegative() {
                                loadTripStatus(true, true);
                                dialog.dismissDialog();
                            }
                        });
            } else if (notification.type == 25) {
                // These numeric types each show a driver message with a different text through
                // showDriverMessage.
                showDriverMessage(getString(R.string.a_m_tv_poke_reached));
            } else if (notification.type == 21) {
                showDriverMessage(getString(R.string.a_m_tv_poke_reaching));
            } else if (notification.type == 20) {
                showDriverMessage(getString(R.string.a_m_tv_poke_reach_5_min));
            } else if (notification.type == 19) {
                showDriverMessage(getString(R.string.a_m_tv_poke_reach_10_min));
            }
        }
        // Added even when no dialog was shown, so a trip's notification is acknowledged and
        // handled only once.
        notifications.add(notification);
        markNotificationSeen(notification.id);
    }

    /**
     * Unregisters any earlier receiver first so only one is registered. It listens for broadcasts
     * whose action is the service class's simple name.
     */
    public void registerTripReceiver() {
        try {
            unregisterTripReceiver();
            receiver = new broadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(bpServCntrlImpl.class.getSimpleName());
            registerReceiver(receiver, filter);
        } catch (Exception exception) {
        }
    }

    /**
     * An unregistered or null receiver makes unregisterReceiver throw; that is ignored.
     */
    public void unregisterTripReceiver() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception excp) {
        }
    }

    /**
     * Initialises on first use. If initMap failed this still returns null, and callers reach a
     * NullPointerException.
     */
    public mapCntlImpl getMap() {
        if (mapController == null)
            initMap();
        return mapController;
    }

    public void setMap(mapCntlImpl controller) {
        mapController = controller;
    }

    /**
     * Reapplies the stored language on each resume. The first resume is skipped because onCreate
     * already ran the requirements check; later resumes refresh the unread badges and resume
     * tracking if a trip is active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
        if (firstResume)
            firstResume = false;
        else
            new requMntsImpl(this).checkRequirements(true, new Action1<Void>() {
                @Override
                public void call(Void unused) {
                    getService().getMessageService().getUnreadCount().subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new aObserver<Integer>() {
                        public void onNext(Integer unreadCount) {
                            if (unreadCount > 0) {
                                showNewMessageBadge(unreadCount);
                                ShortcutBadger.applyCount(A_t_M.this, unreadCount);
                            } else {
                                clearMessageBadge();
                                ShortcutBadger.removeCount(A_t_M.this);
                            }
                        }
                    });
                    pullTripIfActive(false);
                }
            });
    }

    /**
     * One servImpl is shared by the screen's calls; checkVersion and the notification calls build
     * their own instances.
     */
    public servImpl getService() {
        return service;
    }

    /**
     * Replaces the shared static draft with a fresh one, so the next submission starts without
     * earlier points, addresses or settings.
     */
    public void resetTripState() {
        tripDraft = new ts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects after the superclass cleanup; with no socket the call does nothing.
        disconnectSocket();
    }

    /**
     * The four layouts showScreen switches between.
     */
    enum scr {
        origin, destination, request, travel
    }

    /**
     * Each broadcast from the tracking service fetches the driver's position and, if the socket is
     * down, the pending notifications. Any error is ignored so one failed tick does not stop later
     * ones.
     */
    private class broadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                loadDriverLocation();
                loadPendingNotifications();
            } catch (Exception excep) {
            }
        }
    }
}
