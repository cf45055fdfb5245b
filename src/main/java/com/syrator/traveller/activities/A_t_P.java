/*
 * Shows the invoice for one trip and lets the user pay it by credit or online. onCreate reads the
 * trip id from the intent, loads the invoice off the main thread, and fills the cost texts, pay
 * button and status text from the result. The loaded invoice stays in factor, and every later pay
 * or status request reuses its trip id. Choosing a pay method sets payType, which onPay then
 * dispatches on. setPaying and setPayStatusLoading put the UI into a busy state before each
 * request and take it back out in that request's onCompleted.
 */
package com.syrator.traveller.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.inStatus;
import com.syrator.traveller.dt.models.sc;
import com.syrator.traveller.dt.models.scrr;
import com.syrator.traveller.dt.models.tgtr;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.message.ChToast;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_P extends AppCompatActivity {

    /**
     * Starts as an empty instance and is replaced by the loaded invoice. Pay and status requests
     * read its trip id, so they rely on the load having finished.
     */
    tgtr factor = new tgtr();
    /**
     * 0 means no method chosen yet, 2 means credit and 3 means online; onPay branches on exactly
     * these values.
     */
    int payType = 0;
    /**
     * Set when onCreate starts the invoice load, so that the first onResume skips the status
     * refresh; the invoice already carries its status text.
     */
    boolean fromIntent = false;
    /**
     * Remembered enabled state of the pay button. setPaying(true) saves it and setPaying(false)
     * restores it, and updatePayButton also writes it.
     */
    boolean payEnabled;

    @BindView(R.id.t_ib_right)
    ImageButton ibRight;
    @BindView(R.id.t_ib_left)
    ImageButton ibBack;
    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;

    @BindView(R.id.a_p_tb_pay_credit)
    ChTxt tbPayCredit;
    @BindView(R.id.a_p_tb_pay_online)
    ChTxt tbPayOnline;
    @BindView(R.id.a_p_tv_travel_cost)
    ChTxt tvTravelCost;
    @BindView(R.id.a_p_tv_travel_discount)
    ChTxt tvTravelDiscount;
    @BindView(R.id.a_p_tv_travel_payable)
    ChTxt tvTravelPayable;
    @BindView(R.id.a_p_tb_pay)
    ChTxt tbPay;
    @BindView(R.id.a_p_vf_pay_contain)
    ChViewHolder vfPay;
    @BindView(R.id.a_p_cvb_pay_status)
    CardView cvbPayStatus;
    @BindView(R.id.a_p_pb_pay_button_title)
    ChTxt tvPayButtonTitle;
    @BindView(R.id.a_p_tv_pay_status_dsc)
    ChTxt tvPayStatusDsc;
    @BindView(R.id.a_p_pb_pay_status)
    ChProgress pbPayStatus;
    @BindView(R.id.a_p_iv_header)
    ImageView ivHeader;

    public void showToast(String message) {
        new ChToast(this).showError(message);
    }

    @Override
    public void onBackPressed() {
        onClose();
    }

    @OnClick(R.id.t_ib_left)
    void onClose() {
        resetPayTypeColors();
        finish();
        // A fade replaces the default exit animation, both on the back button and on hardware
        // back.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_p);
        ButterKnife.bind(this);
        setupViews();


        // load the invoice of the trip id passed in the intent
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("tId")) {
            // fromIntent and the busy state are set before subscribing. The request runs on a new
            // thread and its results arrive on the main thread.
            fromIntent = true;
            setPaying(true);
            // The key was checked above, so getLong falls back to 0 only if the stored extra is
            // not a long.
            Observable<tgtr> invoice = new servImpl().getTripService().getTripInvoice(new sc(getIntent().getExtras().getLong("tId", 0)))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());

            invoice.subscribe(new aObserver<tgtr>(invoice, this) {
                @Override
                public void onNext(tgtr factor) {
                    A_t_P.this.factor = factor;
                    showCosts(A_t_P.this.factor.getTotalVal(), A_t_P.this.factor.getDiscountVal(), A_t_P.this.factor.getPayableVal());
                    // This runs while the busy state is on, so the payEnabled value it writes is
                    // the one onCompleted restores to the button.
                    updatePayButton(factor.getTripInvoiceStatus());
                    setPayStatusText(factor.getTripInvoiceStatusDsc());
                    super.onNext(factor);
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    // Without an invoice the screen has nothing to pay, so a failed load closes it
                    // after the base failure handling.
                    onClose();
                }

                @Override
            public void onCompleted() {
                setPaying(false);
            }
        });
        } else
        // must exit
        {
            finish();
        }
    }

    private void setupViews() {
        tvTitle.setText(getString(R.string.a_p_tv_title));
        ibRight.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_left_c).color(Color.WHITE).sizeDp(18));
        ivHeader.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_cash).colorRes(R.color.traveller_yellow_buttons).sizeDp(36));

        vfPay.setInAnimation(this, android.R.anim.slide_in_left);
        vfPay.setOutAnimation(this, android.R.anim.slide_out_right);

        // Only English switches the three amount views to the English font asset; other languages
        // keep the layout's font.
        if (lanFacImpl.getLanguage(this) == lan.EN) {
            Typeface en = Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
            tvTravelCost.setTypeface(en);
            tvTravelDiscount.setTypeface(en);
            tvTravelPayable.setTypeface(en);
        }
    }

    /**
     * Maps the invoice status code to the pay area's colour, the button text and whether paying is
     * allowed. Status 1 disables the button with the uncertain text, 2 enables it with the pay
     * text, and any other value (for example 0 or 3) disables it with the paid text. The
     * assignment inside setEnabled also stores the state in payEnabled.
     */
    private void updatePayButton(int invoiceStatus) {
        switch (invoiceStatus) {
            case 1:
                vfPay.setBackgroundColor(getResources().getColor(R.color.md_blue_grey_300));
                tbPay.setEnabled(payEnabled = false);
                tbPay.setText(R.string.a_p_tv_pay_factor_uncertain);
                break;
            case 2:
                vfPay.setBackgroundColor(getResources().getColor(R.color.md_light_green_700));
                tbPay.setEnabled(payEnabled = true);
                tbPay.setText(R.string.a_p_tb_pay);
                break;
            default:
                vfPay.setBackgroundColor(getResources().getColor(R.color.md_grey_500));
                tbPay.setEnabled(payEnabled = false);
                tbPay.setText(R.string.a_p_tv_pay_factor_paid);
                break;
        }
    }

    /**
     * Each amount string is shown as received, followed by a space and the R.string.toman text;
     * for example, "50000" becomes "50000 " plus that text.
     */
    private void showCosts(String cost, String disc, String payable) {
        tvTravelCost.setText(cost + " " + getString((R.string.toman)));
        tvTravelDiscount.setText(disc + " " + getString((R.string.toman)));
        tvTravelPayable.setText(payable + " " + getString((R.string.toman)));
    }

    @OnClick(R.id.a_p_tb_pay_credit)
    void onCredit() {
        // Both backgrounds are reset before this one is painted, so at most one method stays
        // highlighted. The cast requires the button background to be a GradientDrawable.
        payType = 2;
        resetPayTypeColors();
        ((GradientDrawable) tbPayCredit.getBackground()).setColor(getResources().getColor(R.color.md_purple_100));
    }

    @OnClick(R.id.a_p_tb_pay_online)
    void onOnline() {
        // Works like onCredit, but records code 3 for online payment.
        payType = 3;
        resetPayTypeColors();
        ((GradientDrawable) tbPayOnline.getBackground()).setColor(getResources().getColor(R.color.md_purple_100));
    }

    @OnClick(R.id.a_p_tb_pay)
    void onPay() {
        // With no method chosen, no request is sent and only an error toast appears.
        if (payType == 0) {
            showToast(getString(R.string.a_p_tv_pay_type_err));
        } else if (payType == 3) {
            setPaying(true);
            // On success, the returned e-pay URL is opened with an ACTION_VIEW intent. The
            // activity stays open, so the status can be refreshed when the user comes back.
            new servImpl().getInvoiceService().payOnline(new sc(factor.getTripId()))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new aObserver<scrr>() {
                        public void onNext(scrr payUrl) {
                            // open the payment page in the browser
                            try {
                                Intent web = new Intent(Intent.ACTION_VIEW);
                                web.setData(Uri.parse(payUrl.getEpayUrl()));
                                startActivity(web);
                            } catch (Exception e) {
                                // Any exception while opening the page, such as an unparsable URL
                                // or no app to handle the intent, is reported with a toast instead
                                // of escaping.
                                showToast(getString(R.string.a_c_tv_credit_err));
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            showToast(message);
                        }

                        @Override
                        public void onCompleted() {
                            setPaying(false);
                        }
                    });
        } else if (payType == 2) {
            // Credit payment: an empty success closes the screen, while a failure shows the server
            // message and leaves the screen open.
            setPaying(true);
            new servImpl().getInvoiceService().payByCredit(new sc(factor.getTripId()))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new aObserver<Void>() {
                        public void onNext(Void r) {
                            onClose();
                        }

                        @Override
                        public void onFailure(String message) {
                            showToast(message);
                        }

                        @Override
                        public void onCompleted() {
                            setPaying(false);
                        }
                    });
        }
    }

    /**
     * true shows the second child of vfPay and disables the pay button after saving its state;
     * false shows the first child and restores the saved state. Calls must pair true then false,
     * because a second true in a row would save the already disabled state.
     */
    private void setPaying(boolean pay) {
        if (pay) {
            vfPay.setDisplayedChild(1);
            payEnabled = tbPay.isEnabled();
            tbPay.setEnabled(false);
        } else {
            vfPay.setDisplayedChild(0);
            tbPay.setEnabled(payEnabled);
        }
    }

    private void resetPayTypeColors() {
        ((GradientDrawable) tbPayCredit.getBackground()).setColor(getResources().getColor(R.color.md_grey_300));
        ((GradientDrawable) tbPayOnline.getBackground()).setColor(getResources().getColor(R.color.md_grey_300));
    }

    @OnClick(R.id.a_p_cvb_pay_status)
    void onPayStatus() {
        // The status card is disabled during the request so that it cannot start another one.
        // factor must already hold the loaded trip id.
        setPayStatusLoading(true);
        new servImpl().getInvoiceService().getInvoiceStatus(new sc(factor.getTripId()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new aObserver<inStatus>() {
                    public void onNext(inStatus status) {
                        setPayStatusText(status.getInvoiceStatusDsc());
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onCompleted() {
                        setPayStatusLoading(false);
                    }
                });
    }

    private void setPayStatusText(String status) {
        tvPayStatusDsc.setText(status);
    }

    /**
     * While loading, the progress shows, the card is disabled, its title turns grey and the old
     * description is cleared. Finishing hides the progress and re-enables the card but restores no
     * text; only a successful onNext sets new text.
     */
    private void setPayStatusLoading(boolean loading) {
        if (loading) {
            pbPayStatus.setVisibility(View.VISIBLE);
            cvbPayStatus.setEnabled(false);
            tvPayButtonTitle.setTextColor(getResources().getColor(R.color.md_grey_600));
            tvPayStatusDsc.setText("");
        } else {
            pbPayStatus.setVisibility(View.GONE);
            cvbPayStatus.setEnabled(true);
            tvPayButtonTitle.setTextColor(getResources().getColor(R.color.md_black_1000));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored language each time the activity comes to the front.
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
        // The first resume after onCreate only clears fromIntent. Later resumes, for example after
        // returning from the payment page, fetch the current invoice status.
        if (!fromIntent)
            onPayStatus();
        else
            fromIntent = false;
    }
}
