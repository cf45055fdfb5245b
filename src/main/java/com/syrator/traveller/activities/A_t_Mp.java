/*
 * Lets the user pick a destination on a map and sends it back to the caller: tapping the pin image
 * returns the camera's current target as lat and lon extras with RESULT_OK. onCreate sets the
 * layout and creates the map controller through createMap. It then binds the views, styles them
 * for the current language and presets RESULT_CANCELED, so leaving by back reports no choice.
 * Every map action goes through getMapController, which builds the shared controller on first use.
 * A search screen started with request code 1 can return lat and lon extras that move the map, and
 * the user still confirms with the pin.
 */
package com.syrator.traveller.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChTxt;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.loc;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.tBox.map.mapCntlImpl;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

public class A_t_Mp extends AppCompatActivity {

    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;
    @BindView(R.id.a_mp_tv_to_2)
    ChTxt tvDestin2;
    @BindView(R.id.t_ib_right)
    ImageButton ibRight;
    @BindView(R.id.t_ib_left)
    ImageButton ibBack;
    //map
    @BindView(R.id.a_mp_iv_map_pin)
    ImageView ivMapPin;
    //search
    @BindView(R.id.a_mp_iv_search)
    ImageView ivSearch;
    //my location
    @BindView(R.id.a_mp_ib_locate)
    BezelImageView ibLocate;
    //search button
    @BindView(R.id.a_mp_llb_search)
    LinearLayout llbSearch;

    /**
     * A new HUD is created on each setLoading(true). setLoading(false) dismisses the most recent
     * one and needs one to exist.
     */
    private KProgressHUD progressHud;
    /**
     * Read through getMapController rather than directly, so that first use builds it.
     */
    private mapCntlImpl mapController;


    /**
     * Inserts text into a format string, then colors the leading characters amber: 17 for English,
     * 15 for Arabic and 10 for any other language. The colored length depends only on the
     * language, not on text. SPAN_INCLUSIVE_INCLUSIVE also colors characters inserted later at
     * either end of the span.
     */
    private void showDestinationHint(String text){
        SpannableStringBuilder spanStr =new SpannableStringBuilder(String.format(getString(R.string.a_mp_tv_destin2_selection),text));
        ForegroundColorSpan fcsAmber = new ForegroundColorSpan(getResources().getColor(R.color.md_amber_800));
        if(lanFacImpl.getLanguage(A_t_Mp.this)== lan.EN)
            spanStr.setSpan(fcsAmber,0,17,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        else if(lanFacImpl.getLanguage(A_t_Mp.this)== lan.AR)
            spanStr.setSpan(fcsAmber,0,15,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        else
            spanStr.setSpan(fcsAmber,0,10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvDestin2.setText(spanStr);
    }

    /**
     * true shows a non-cancellable spinning HUD with the screen dimmed by 0.4. false dismisses the
     * HUD stored in progressHud, which stays null until true has been passed once.
     */
    private void setLoading(boolean state){
        if(state){
            progressHud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDimAmount(0.4f)
                    .setCancellable(false)
                    .show();
        }else {
            progressHud.dismiss();
        }
    }

    /**
     * Needs ButterKnife.bind to have run, since every view used here is a bound field. The pin
     * image is picked by language: the default drawable, an English one (which also sets the
     * English font on the title and hint), or an Arabic one.
     */
    private void initViews(){
        tvTitle.setText(getString(R.string.a_mp_tv_destin2));
        ibRight.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_arrow_left_c).color(Color.WHITE).sizeDp(18));
        ivSearch.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_ios_search_strong)
                .colorRes(R.color.md_white_1000).paddingDp(5).sizeDp(36));
        ibLocate.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_ios_navigate)
                .colorRes(R.color.md_grey_600).sizeDp(18));
        ivMapPin.setImageResource(R.drawable.ic_destin2_selector);

        if(lanFacImpl.getLanguage(A_t_Mp.this)== lan.EN){
            Typeface font = Typeface.createFromAsset( getAssets(),"fonts/Iran_Sans_En.ttf" );
            tvDestin2.setTypeface(font);
            tvTitle.setTypeface(font);
            ivMapPin.setImageResource(R.drawable.ic_destin2_selector_en);
        }else if(lanFacImpl.getLanguage(A_t_Mp.this)== lan.AR)
            ivMapPin.setImageResource(R.drawable.ic_destin2_selector_ar);
    }

    private void showToast(String error){
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the controller only once, from the fragment the layout declares, so setContentView
     * must come first. setMapController runs before the callback is registered, so the
     * getMapController calls inside find a non-null controller and do not re-enter this branch.
     * Any exception is swallowed and mapController keeps its old value, so callers can receive
     * null.
     */
    private void createMap(){
        try {
            if(mapController==null){
                setMapController(new mapCntlImpl((SupportMapFragment)
                        getSupportFragmentManager().findFragmentById(R.id.a_mp_mp_fr),this));
                // When the map has loaded, the camera moves to the device location only if a fix
                // exists, reports an accuracy under 100 metres and has a latitude above 1.
                // Otherwise the camera stays where it is.
                getMapController().getMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        Location timedLocation = getMapController().getMap().getMyLocation();
                        if (timedLocation != null && timedLocation.hasAccuracy() && timedLocation.getAccuracy() < 100 && timedLocation.getLatitude() > 1)
                            getMapController().animateToLoc(new loc(timedLocation));
                    }
                });
            }
        }catch (Exception e){
            // ignored
        }
    }

    /**
     * Calls createMap on every access, so whichever entry point runs first builds the controller.
     */
    public mapCntlImpl getMapController() {
        createMap();
        return mapController;
    }

    public void setMapController(mapCntlImpl mapController) {
        this.mapController = mapController;
    }

    /**
     * Handles the search screen opened by onSearch. An extra equal to the empty string becomes
     * 0.0, and any other value is parsed from its string form, so "35.7" gives 35.7. The point is
     * then passed to the controller together with 14 and 1000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1)
            if (resultCode == RESULT_OK) {
                if (data.getExtras() != null)
                    if (data.getExtras().containsKey("lat") && data.getExtras().containsKey("lon")) {
                        double lat = data.getExtras().get("lat").equals("") ?
                                0.0 : Double.parseDouble(data.getExtras().get("lat").toString());
                        double lon = data.getExtras().get("lon").equals("") ?
                                0.0 : Double.parseDouble(data.getExtras().get("lon").toString());
                        getMapController().animateToLocWithDuration(new loc(lat,lon),14,1000);
                    }
            }
    }

    @Override
    public void onBackPressed() {
        onClose();
    }

    /**
     * Both the toolbar back button and the system back key end here. Both close with the same fade
     * transition and keep the preset RESULT_CANCELED.
     */
    @OnClick(R.id.t_ib_left)
    void onClose(){
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_mp);
        // Runs before ButterKnife.bind because it only needs the fragment from the layout set just
        // above.
        createMap();
        ButterKnife.bind(this);
        initViews();
        showDestinationHint(getString(R.string.a_mp_tv_destin2_not_set));
        // Default result that reuses the launching intent; only onMapPin replaces it with
        // RESULT_OK.
        setResult(RESULT_CANCELED,getIntent());
    }

    /**
     * Uses the same accuracy and latitude test as the map-loaded callback, so a missing or weak
     * fix makes the tap do nothing.
     */
    @OnClick(R.id.a_mp_ib_locate)
    void onLocate(){
        Location timedLocation = getMapController().getMap().getMyLocation();
        if(timedLocation!=null && timedLocation.hasAccuracy()&&timedLocation.getAccuracy()<100&&timedLocation.getLatitude()>1)
            getMapController().animateToLoc(new loc(timedLocation));
    }

    @OnClick(R.id.a_mp_iv_map_pin)
    void onMapPin(){
        // Stores both coordinates as double extras on the launching intent, which is then handed
        // back as the result.
        getIntent().putExtra("lat",getMapController().getMap().getCameraPosition().target.latitude);
        getIntent().putExtra("lon",getMapController().getMap().getCameraPosition().target.longitude);
        setResult(RESULT_OK,getIntent());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lanFacImpl.setLanguage(this,lanFacImpl.getLanguage(A_t_Mp.this));
    }

    @OnClick(R.id.a_mp_llb_search)
    void onSearch(){
        // Request code 1 must match the check in onActivityResult for the returned coordinates to
        // be used.
        startActivityForResult(new Intent(this,A_t_A.class),1);
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
