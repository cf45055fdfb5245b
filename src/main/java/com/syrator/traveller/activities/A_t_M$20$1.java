package com.syrator.traveller.activities;

import com.syrator.traveller.R;
import com.syrator.traveller.dt.srv.csObserver.aObserver;

class A_t_M$20$1 extends aObserver {
    final A_t_M$20 parent;

    A_t_M$20$1(A_t_M$20 p) {
        super();
        this.parent = p;
    }

    /**
     * The resolved name is shown as a toast and set as the destination title.
     */
    public void handleName(String title) {
        parent.outer.showMessageToast(title);
        parent.outer.getMap().setDestinationTitle(title);
    }

    @Override
    public void onFailure(String msg) {
        // On failure the destination keeps its current title.
        parent.outer.showMessageToast(parent.outer.getString(R.string.a_m_tv_loc_name_not_found));
    }

    @Override
    public void onNext(Object o) {
        handleName((String) o);
    }
}
