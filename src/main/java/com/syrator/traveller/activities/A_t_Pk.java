/*
 * Lets the user send a short prompt about the current trip, chosen from a number picker. onCreate
 * binds the views, sets fonts by language and fills the picker from the R.array.poke resource.
 * onSend reads the backed-up trip, maps the picker position to a poke code and sends both to the
 * trip service, keeping a busy state until the request completes. When the poke is sent, a success
 * toast appears and the screen closes.
 */
package com.syrator.traveller.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.pick.ChNumPick;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.poke;
import com.syrator.traveller.dt.models.response;
import com.syrator.traveller.dt.models.tsr;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.message.ChToast;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_Pk extends AppCompatActivity {

    /**
     * Font for the picker's content and hint text, chosen in setupViews by the current language.
     */
    Typeface typeface;
    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;
    @BindView(R.id.t_ib_left)
    ImageButton ibBack;
    @BindView(R.id.a_pk_iv_header)
    ImageView ivHeader;
    @BindView(R.id.m_pk_pick)
    ChNumPick pick;
    @BindView(R.id.a_pk_tb_send)
    ChTxt tbSend;
    @BindView(R.id.a_pk_vf_send)
    ChViewHolder vfSend;

    private void setupViews() {
        tvTitle.setText(getString(R.string.a_pk_title));
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_left_c).color(Color.WHITE).sizeDp(18));
        ivHeader.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_chatbubble_working).colorRes(R.color.traveller_yellow_buttons).sizeDp(36));

        if (lanFacImpl.getLanguage(this) == lan.EN) {
            // English uses the English font asset and every other language uses the default asset;
            // either font is applied to both the picker content and the hint text.
            typeface = Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
        } else
            typeface = Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans.ttf");

        pick.setContentTextTypeface(typeface);
        pick.setHintTextTypeface(typeface);

        vfSend.setInAnimation(this, android.R.anim.slide_in_left);
        vfSend.setOutAnimation(this, android.R.anim.slide_out_right);
    }

    /**
     * true shows the second child of vfSend and disables the send button so that it cannot be
     * pressed twice; false returns to the first child and enables the button again.
     */
    private void setSending(boolean sending) {
        if (sending) {
            vfSend.setDisplayedChild(1);
            tbSend.setEnabled(false);
        } else {
            vfSend.setDisplayedChild(0);
            tbSend.setEnabled(true);
        }
    }

    private void fillPokeOptions() {
        // The picker entries come from the R.array.poke resource in order, so their positions must
        // match the cases in getPokeCode.
        pick.setContents(getResources().getStringArray(R.array.poke));
    }

    public void showSuccessToast(String message) {
        new ChToast(this).showSuccess(message);
    }

    public void showErrorToast(String message) {
        new ChToast(this).showError(message);
    }

    @Override
    public void onBackPressed() {
        onClose();
    }

    @OnClick(R.id.t_ib_left)
    void onClose() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_pk);
        ButterKnife.bind(this);
        setupViews();
        fillPokeOptions();
    }

    private String getSelectedContent() {
        return pick.getContentByCurrValue();
    }

    private int getSelectedValue() {
        return pick.getValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored language each time the activity comes to the front.
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }

    @OnClick(R.id.a_pk_tb_send)
    void onSend() {
        setSending(true);

        // The trip id comes from the local JSON backup stored under backupTripIdKey, not from the
        // intent.
        response<tsr> resp = jsonBakCntrlImpl.load(hwkKeys.backupTripIdKey, tsr.class);
        if (!resp.isSuccess()) {
            // there are no trips, or errors
            showErrorToast(getString(R.string.a_pk_trip_info_error));
            // The busy state is left on here because the screen closes at once.
            onClose();
            return;
        }

        // The request runs on a new thread and its results arrive on the main thread; onCompleted
        // clears the busy state.
        new servImpl()
                .getTripService()
                .sendPoke(new poke(resp.getValue().getTripIdAsLong(), getPokeCode()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new aObserver<Void>() {
                    public void onNext(Void r) {
                        showSuccessToast(getString(R.string.a_pk_send_success));
                        // A successful send closes the screen right after the toast.
                        onClose();
                    }

                    @Override
                    public void onCompleted() {
                        setSending(false);
                    }

                    @Override
                    public void onFailure(String message) {
                        showErrorToast(message);
                    }
                });
    }

    /**
     * Maps the picker position to a poke type's code: 0 whereAreYou, 1 now, 2 _5min and 3 _10min.
     * For example, position 2 sends _5min's code, and any other position sends 0.
     */
    private byte getPokeCode() {
        switch (getSelectedValue()) {
            case 0:
                return poke._type.whereAreYou.getCode();
            case 1:
                return poke._type.now.getCode();
            case 2:
                return poke._type._5min.getCode();
            case 3:
                return poke._type._10min.getCode();
            default:
                return 0;
        }
    }
}
