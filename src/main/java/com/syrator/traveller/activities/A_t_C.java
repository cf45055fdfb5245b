/*
 * Manages topping up the user's credit: each resume fetches the current credit and shows it, and
 * onPause ends that fetch. Three preset buttons fill the amount field and mark their triangle,
 * while touching the field clears the marks. The increase button strips commas from the amount and
 * rejects anything under 100. It then asks the invoice service for a payment and opens the
 * returned URL in a browser, showing the loading child and disabling the button until the request
 * completes.
 */
package com.syrator.traveller.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.U.NumChet;
import com.syrator.baselib.V.ChETxt;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.crdtr;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.scr;
import com.syrator.traveller.dt.models.scrr;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.exten.strExten;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.message.ChToast;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_C extends AppCompatActivity {


    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;
    @BindView(R.id.t_ib_left)
    ImageButton ibBack;
    @BindView(R.id.a_c_iv_header)
    ImageView ivHeader;
    @BindView(R.id.a_c_et_increase_value)
    ChETxt etIncreaseValue;
    @BindView(R.id.a_c_iv_triangle_1)
    ImageView ivTriangle1;
    @BindView(R.id.a_c_iv_triangle_2)
    ImageView ivTriangle2;
    @BindView(R.id.a_c_iv_triangle_3)
    ImageView ivTriangle3;
    @BindView(R.id.a_c_tb_increase_10)
    ChTxt tbIncrease10;
    @BindView(R.id.a_c_tb_increase_20)
    ChTxt tbIncrease20;
    @BindView(R.id.a_c_tb_increase_30)
    ChTxt tbIncrease30;
    @BindView(R.id.a_c_tb_increase_credit)
    ChTxt tbIncreaseCredit;
    /**
     * setCreditLoading switches this holder: child 1 is displayed while a request runs, and child
     * 0 otherwise.
     */
    @BindView(R.id.a_c_vf_increase_credit)
    ChViewHolder vfIncreaseCredit;
    @BindView(R.id.a_c_tv_credit)
    ChTxt tvCredit;
    /** The credit fetch of this resume; it ends when the screen pauses. */
    private Subscription creditFetch;


    private void initViews() {
        tvTitle.setText(R.string.a_c_tv_title);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_left_c).color(Color.WHITE).sizeDp(18));
        ivHeader.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_ios_briefcase).colorRes(R.color.traveller_yellow_buttons).sizeDp(48));


        // All three triangles start with the same arrow icon; selectIncrease later shows one and
        // hides the others.
        ivTriangle1.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_up_b).colorRes(R.color.traveller_main_color).sizeDp(18));
        ivTriangle2.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_up_b).colorRes(R.color.traveller_main_color).sizeDp(18));
        ivTriangle3.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_up_b).colorRes(R.color.traveller_main_color).sizeDp(18));

        // Only for English do the amount field, preset buttons and credit text switch to the
        // Iran_Sans_En asset.
        if (lanFacImpl.getLanguage(this) == lan.EN) {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf");
            etIncreaseValue.setTypeface(tf);
            tbIncrease10.setTypeface(tf);
            tbIncrease20.setTypeface(tf);
            tbIncrease30.setTypeface(tf);
            tvCredit.setTypeface(tf);
        }
        // The preset labels show 10,000, 20,000 and 30,000 with the currency word, while
        // selectIncrease puts the bare digits into the field.
        tbIncrease10.setText(String.format("10,000 %s", getString(R.string.toman)));
        tbIncrease20.setText(String.format("20,000 %s", getString(R.string.toman)));
        tbIncrease30.setText(String.format("30,000 %s", getString(R.string.toman)));


        vfIncreaseCredit.setInAnimation(this, android.R.anim.slide_in_left);
        vfIncreaseCredit.setOutAnimation(this, android.R.anim.slide_out_right);


        // Touching the field to type a custom amount clears the preset marks. Returning false
        // leaves the touch to the field itself, so focus and cursor still work.
        etIncreaseValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideTriangles();
                return false;
            }
        });
        // NumChet watches the field's text; getIncreaseValue strips any commas from whatever the
        // field holds before it is parsed.
        etIncreaseValue.addTextChangedListener(new NumChet(etIncreaseValue));
        etIncreaseValue.setFocusFraction(1f);

        tbIncreaseCredit.setText(R.string.a_c_tv_increase_credit);


    }

    /**
     * Identifies the three preset amounts for selectIncrease.
     */
    public enum pointer {p10, p20, p30}

    /**
     * Each case hides all triangles, shows and recolors the one under its button, and writes the
     * matching amount. For example, p20 shows the second triangle and sets 20000.
     */
    private void selectIncrease(pointer p) {
        switch (p) {
            case p10:
                hideTriangles();
                ivTriangle1.setVisibility(View.VISIBLE);
                ivTriangle1.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_up_b).colorRes(R.color.traveller_main_color).sizeDp(18));
                etIncreaseValue.setText("10000");
                break;
            case p20:
                hideTriangles();
                ivTriangle2.setVisibility(View.VISIBLE);
                ivTriangle2.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_up_b).colorRes(R.color.traveller_main_color).sizeDp(18));
                etIncreaseValue.setText("20000");
                break;
            case p30:
                hideTriangles();
                ivTriangle3.setVisibility(View.VISIBLE);
                ivTriangle3.setImageDrawable(new IconicsDrawable(this).icon(Ionicons.Icon.ion_arrow_up_b).colorRes(R.color.traveller_main_color).sizeDp(18));
                etIncreaseValue.setText("30000");
                break;
        }
    }

    /**
     * While loading, the button is disabled so it cannot start a second request; false restores
     * child 0 and re-enables the button.
     */
    private void setCreditLoading(boolean bLoading) {
        if (bLoading) {
            vfIncreaseCredit.setDisplayedChild(1);
            tbIncreaseCredit.setEnabled(false);
        } else {
            vfIncreaseCredit.setDisplayedChild(0);
            tbIncreaseCredit.setEnabled(true);
        }
    }


    private void hideTriangles() {
        ivTriangle1.setVisibility(View.INVISIBLE);
        ivTriangle2.setVisibility(View.INVISIBLE);
        ivTriangle3.setVisibility(View.INVISIBLE);
    }

    /**
     * For example, "1,500" becomes "1500", and empty text becomes "0" through the fallback, so the
     * caller always gets something to parse.
     */
    private String getIncreaseValue() {
        String value = etIncreaseValue.getText().toString();
        value = stripCommas(value);

        value = strExten.defaultIfEmpty(value, "0");
        return value;
    }

    private void showCredit(String credit) {
        tvCredit.setText(String.format("%s %s", credit, getString(R.string.toman)));
    }

    /**
     * delete every "," char from a string like 1,234,567
     * call in: getIncreaseValue()
     *
     * @param input it can be empty string or actual number e.g. 1,234,567
     * @return number without "," char
     */
    public String stripCommas(String input) {
        // The contains check only skips replace when there is nothing to remove; the result is the
        // same either way.
        return input.contains(",") ? input.replace(",", "") : input;
    }


    /**
     * it will show an error messsage toc user
     *
     * @param msg text that need to be shown as toast
     */
    public void showToast(String msg) {
        // Uses ChToast's error style, which is also used for server failures on this screen.
        new ChToast(this).showError(msg);
    }


    public void showInfoToast(String msg) {
        new ChToast(this).showInfo(msg);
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
        setContentView(R.layout.a_t_c);
        ButterKnife.bind(this);
        initViews();

    }

    @OnClick(R.id.a_c_tb_increase_10)
    void onIncrease10() {
        selectIncrease(pointer.p10);
    }

    @OnClick(R.id.a_c_tb_increase_20)
    void onIncrease20() {
        selectIncrease(pointer.p20);
    }

    @OnClick(R.id.a_c_tb_increase_30)
    void onIncrease30() {
        selectIncrease(pointer.p30);
    }

    @OnClick(R.id.a_c_tb_increase_credit)
    void onIncreaseCredit() {
        // Trace: "20,000" becomes "20000", which parses to 20000 and passes the minimum. ""
        // becomes "0" (0) and "99" parses to 99, and both stop here with the minimum-amount
        // message.
        if (Long.parseLong(strExten.defaultIfEmpty(getIncreaseValue(), "0")) < 100) {
            showToast(getString(R.string.a_c_tv_min_err));
            return;
        }
        // The button stays disabled from here until onCompleted.
        setCreditLoading(true);
        // The request carries the amount times ten: 20000 in the field sends scr(200000).
        new servImpl().getInvoiceService()
                .increaseCredit(new scr(Long.parseLong(getIncreaseValue()) * 10))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new aObserver<scrr>() {
                    @Override
                    public void onSuccess(scrr payment) {
                        // Any exception from building the intent or starting the browser is shown
                        // as the credit error toast instead of leaving the screen.
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(payment.getEpayUrl()));
                            startActivity(browserIntent);
                        } catch (Exception e) {
                            showToast(getString(R.string.a_c_tv_credit_err));
                        }
                    }


                    @Override
                    public void onFailure(String errMsg) {
                        showToast(errMsg);
                    }

                    @Override
                    public void onCompleted() {
                        // Restores the button and child 0 once the request completes.
                        setCreditLoading(false);
                    }
                });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the fetch started in onResume, so its result no longer updates this screen while it
        // is paused.
        if (creditFetch != null) creditFetch.unsubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
        // This placeholder stays until the fetch answers.
        tvCredit.setText(getString(R.string.a_c_tv_getting_info));
        // A new fetch starts on every resume, so coming back to the screen, for example from the
        // browser, shows a freshly fetched credit value.
        creditFetch = new servImpl().getUserService().getCredit()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new aObserver<crdtr>() {
                    @Override
                    public void onSuccess(crdtr credit) {
                        showCredit(credit.getCreditVal());
                    }


                    @Override
                    public void onFailure(String errMsg) {
                        // A failed fetch both shows the message and closes the screen.
                        showToast(errMsg);
                        onClose();
                    }

                });

    }

}
