package com.syrator.traveller.activities;

import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.cti;
import com.syrator.traveller.dt.models.ctir;
import com.syrator.traveller.dt.models.loc;
import com.syrator.traveller.u.wizard.IStep;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class A_t_M$20 implements IStep {
    final A_t_M outer;

    A_t_M$20(A_t_M activity) {
        outer = activity;
    }

    /**
     * The destination is the map point under the camera centre, where the centre pin sits. The
     * call always returns true, so the wizard advances before the estimate arrives.
     */
    @Override
    public boolean next() {
        outer.getMap().setDestination(outer.getMap().getGoogleMap().getCameraPosition().target);
        // Resolving the name is asynchronous and separate from the estimate. Either one can finish
        // first.
        outer.reverseGeocode(outer.getMap().getDestinationMarker().getPosition(), new A_t_M$20$1(this));
        outer.showScreen(A_t_M.scr.request);
        // Keep the cost animating until the estimate arrives
        outer.animateCost(0, 9999999, 10000);
        final cti tripRequest = new cti(outer.getMap().getOriginMarker(), outer.getMap().getDestinationMarker(), outer.getMap().getSecondDestinationMarker());
        // Set to true only when the wizard's current step index is 3.
        tripRequest.applyEditAutomatically = outer.stepWizard.getCurrentStep() == 3;
        // Placeholder addresses are used because the names are not resolved yet.
        tripRequest.srcAddress = " - ";
        tripRequest.dest1Address = " - ";
        tripRequest.dest2Address = " - ";
        Observable<ctir> observable = outer
                .getServices()
                .getTripService()
                .estimateCost(tripRequest)
                .d(Schedulers.newThread())
                .a(AndroidSchedulers.a());
        observable.b(new A_t_M$20$2(this, observable, outer, tripRequest));

        return true;
    }

    /**
     * With settings expanded, back only collapses them and returns false, so the step stays.
     * Otherwise it undoes the destination choice and returns true.
     */
    @Override
    public boolean back() {
        boolean retVal = false;
        if (outer.settingsExpanded) {
            outer.collapseSettings();
        } else {
            outer.showScreen(A_t_M.scr.destination);
            // The camera recentres on the old destination, so this must happen before the marker
            // is removed.
            if (outer.getMap().getDestinationMarker() != null)
                outer.getMap().moveCamera(new loc(outer.getMap().getDestinationMarker().getPosition()), 14);
            outer.getMap().removeDestinationMarker();
            outer.getMap().showCenterPin();
            outer.showMessageToast(outer.getString(R.string.a_mp_tv_destin2_not_set));
            outer.getMap().clearRoute();
            // discountCode is cleared before the sign is hidden, so a later estimate begins with
            // no code.
            outer.discountCode = "";
            outer.setPublicDiscountSign(false);
            outer.getMap().unlockCamera();
            retVal = true;
        }
        return retVal;
    }
}
