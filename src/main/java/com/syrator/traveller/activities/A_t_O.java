/*
 * Collects a rating and a written opinion for a finished trip and sends them to the trip service.
 * onCreate reads the trip saved under the backup info key, shows the driver's name and photo, and
 * deletes both the trip info and trip id backups. If no trip can be loaded, the screen finishes at
 * once. Submitting builds an eval from the trip id, the typed text and the rating value, and sends
 * it off the main thread. The view holder shows child 1 and the submit button is disabled until
 * the request ends; success closes the screen and failure shows the error.
 */
package com.syrator.traveller.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.eval;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.response;
import com.syrator.traveller.dt.models.tgtr;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.message.ChToast;
import com.syrator.traveller.v.ChRating;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_O extends AppCompatActivity {

    @BindView(R.id.a_o_tb_submit)
    ChTxt tbSubmit;
    @BindView(R.id.a_o_tv_drv_name)
    ChTxt tvName;
    @BindView(R.id.a_o_et_opinion_dsc)
    ChETxt etOpinionDsc;
    @BindView(R.id.a_o_iv_drv)
    BezelImageView ivDrv;
    @BindView(R.id.a_o_pb_drv)
    ChProgress pbDrv;
    @BindView(R.id.a_o_vf_contain)
    ChViewHolder vfSubmit;
    @BindView(R.id.a_o_rt_opinion)
    ChRating rbDrv;

    /**
     * Starts non-null so trip.tripId is readable even before the backup loads.
     */
    private tgtr trip=new tgtr();

    /**
     * setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, and both
     * exist only from Lollipop on, so older devices keep the default bar. Switching the view
     * holder's child slides the new one in from the left and the old one out to the right.
     */
    private void setupWindow(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.traveller_status_dim));
        }

        vfSubmit.setInAnimation(this, android.R.anim.slide_in_left);
        vfSubmit.setOutAnimation(this,android.R.anim.slide_out_right);

        if(lanFacImpl.getLanguage(this)==lan.EN){
            Typeface font = Typeface.createFromAsset( getAssets(),"fonts/Iran_Sans_En.ttf" );
            etOpinionDsc.setTypeface(font);
        }
    }

    /**
     * The progress view stays visible until Picasso reports either outcome. On error, a grey
     * person icon on white replaces the photo.
     */
    private void showDriver(String driverName,String driverImgUrl){
        tvName.setText(String.format(getString(R.string.a_m_tv_driver),driverName));
        pbDrv.setVisibility(View.VISIBLE);
        Picasso.with(this).load(driverImgUrl).into(ivDrv, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                pbDrv.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                pbDrv.setVisibility(View.GONE);
                ivDrv.setImageDrawable(new IconicsDrawable(A_t_O.this)
                        .icon(Ionicons.Icon.ion_person).backgroundColorRes(R.color.md_white_1000).paddingDp(4).color(Color.GRAY).sizeDp(24));
            }
        });
    }

    /**
     * true shows child 1 of the view holder and disables the submit button, so a further tap
     * cannot start a second request. false returns to child 0 and enables the button again.
     */
    private void setSubmitting(boolean state){
        if(state){
            vfSubmit.setDisplayedChild(1);
            tbSubmit.setEnabled(false);
        }else{
            vfSubmit.setDisplayedChild(0);
            tbSubmit.setEnabled(true);
        }

    }

    private String getOpinionText(){
        return etOpinionDsc.getText().toString();
    }

    private float getRatingValue(){
        return rbDrv.getRating();
    }
    private void closeActivity(){
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    public void showError(String error){
        new ChToast(this).showError(error);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_o);
        ButterKnife.bind(A_t_O.this);
        setupWindow();
        // The backup is read once and then removed, so a later launch of this screen finds nothing
        // and finishes.
        response response=jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey,tgtr.class);
        // On failure, trip keeps its empty default and finish() is called, but onCreate still
        // returns normally.
        if(response.isSuccess()){
            trip=(tgtr)response.getValue();
            showDriver(trip.getOperatorFullName(),trip.getOpImageUrl());
            jsonBakCntrlImpl.remove(hwkKeys.backupTripInfoKey);
            jsonBakCntrlImpl.remove(hwkKeys.backupTripIdKey);
        }else
            finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lanFacImpl.setLanguage(this,lanFacImpl.getLanguage(A_t_O.this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick(R.id.a_o_tb_submit)
    synchronized void onSumbit(){
        setSubmitting(true);
            // subscribeOn starts the call on a fresh thread, and observeOn delivers the callbacks
            // on the main thread so that they can touch views.
            new servImpl().getTripService()
                    .rateTrip(new eval(trip.tripId,
                            getOpinionText(),
                            getRatingValue()
                        )
                    )
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new aObserver<Void>() {
                @Override
                public void onResult(Void aVoid) {
                    closeActivity();
                }

                @Override
                public void onFailure(String error) {
                    // Shows the message through ChToast and leaves the typed opinion and rating in
                    // place for another try.
                    A_t_O.this.showError(error);
                }

                @Override
                public void onCompleted() {
                    setSubmitting(false);
                }
            });
    }
}
