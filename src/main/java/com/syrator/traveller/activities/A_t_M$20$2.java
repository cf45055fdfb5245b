package com.syrator.traveller.activities;

import android.app.Activity;

import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.cti;
import com.syrator.traveller.dt.models.ctir;
import com.syrator.traveller.dt.srv.csObserver.aObserver;

import rx.Observable;

class A_t_M$20$2 extends aObserver {
    final A_t_M$20 parent;
    final cti tripRequest;

    A_t_M$20$2(A_t_M$20 p, Observable observable, Activity activity, cti request) {
        super(observable, activity);
        this.parent = p;
        this.tripRequest = request;
    }

    /**
     * The cost animation restarts from 0 and reaches the payable value in 1000 ms, replacing the
     * long placeholder animation.
     */
    public void handleResult(ctir priceEstimationResult) {
        super.onNext(priceEstimationResult);
        parent.outer.animateCost(0, (int) priceEstimationResult.getPayableValueLong(), 1000);
        parent.outer.getMap().showRoute();
        parent.outer.getMap().hideCenterPin();
        parent.outer.getMap().lockCamera();
        // There is no new discount when the value is null, "0", empty, or equal to the code
        // already sent. In that case discountCode keeps its previous value.
        if (priceEstimationResult.getDiscountVal() == null ||
                priceEstimationResult.getDiscountVal().equals("0") ||
                priceEstimationResult.getDiscountVal().equals("") ||
                (tripRequest.getDiscountCode() != null &&
                        tripRequest.getDiscountCode().equals(priceEstimationResult.getDiscountVal()))) {
            parent.outer.hasDiscount = false;
            parent.outer.setDiscountStatus(false);
        } else {
            parent.outer.discountCode = priceEstimationResult.getDiscountCodeText();
            parent.outer.discountMessage = priceEstimationResult.getPromoInfo().equals("") ? parent.outer.getString(R.string.a_m_tv_msg_discount_on_trip_null_dsc) : priceEstimationResult.getPromoInfo();
            parent.outer.hasDiscount = true;
            parent.outer.setDiscountStatus(true);

        }
        // The public sign follows discountCode, not hasDiscount, so an earlier code still shows
        // it.
        parent.outer.setPublicDiscountSign(!parent.outer.discountCode.equals(""));
    }

    /**
     * On failure the screen and map return to destination picking, then the wizard steps back. If
     * settings are expanded, back() only collapses them.
     */
    @Override
    public void onFailure(String msg) {
        parent.back();
        parent.outer.stepWizard.stepBack();
    }

    @Override
    public void onNext(Object o) {
        handleResult((ctir) o);
    }
}
