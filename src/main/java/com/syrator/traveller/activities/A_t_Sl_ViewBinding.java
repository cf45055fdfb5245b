/*
 * Connects A_t_Sl's layout to the activity: the constructor fills each bound field and routes
 * back-arrow clicks to onClose through a debouncing listener that drops rapid repeat taps. unbind
 * nulls those fields and detaches the listener, and throws if called a second time.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.lytLoad.SwipeToLoadLayout;
import com.syrator.traveller.R;

public class A_t_Sl_ViewBinding<T extends A_t_Sl> implements Unbinder
{
    protected T target;

    private View backView;

    @UiThread
    public A_t_Sl_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails at once if the layout lacks the id or the view has another type.
        target.rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rv'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.t_ib_left, "field 'ibBack' and method 'onClose'");
        target.ibBack = Utils.castView(view, R.id.t_ib_left, "field 'ibBack'", ImageButton.class);
        // Kept so unbind can clear the click listener later.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.onClose();}
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.t_tv_t, "field 'tvTitle'", ChTxt.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.a_sl_pb, "field 'pb'", ChProgress.class);
        target.loadMore = Utils.findRequiredViewAsType(source, R.id.pull_load_mre, "field 'loadMore'", SwipeToLoadLayout.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rv = null;
        target.ibBack = null;
        target.tvTitle = null;
        target.pb = null;
        target.loadMore = null;

        // Detaching stops a late click from reaching a cleared activity.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
