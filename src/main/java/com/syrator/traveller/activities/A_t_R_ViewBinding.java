/*
 * Connects A_t_R's layout to the activity. The constructor looks up the required cancel view,
 * stores it in the activity's field and keeps its own reference so unbind can detach the listener;
 * unbind undoes all of this and may run only once per binding.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;

/**
 * Binds the cancel view to tbCancel and sends its clicks to onCancel. The debouncing listener
 * drops rapid repeated taps.
 */
public class A_t_R_ViewBinding<T extends A_t_R> implements Unbinder
{
    protected T target;

    private View cancelView;

    @UiThread
    public A_t_R_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description names the field and method so a missing view fails with a readable
        // message.
        view = Utils.findRequiredView(source, R.id.a_r_tb_cancel, "field 'tbCancel' and method 'onCancel'");
        target.tbCancel = Utils.castView(view, R.id.a_r_tb_cancel, "field 'tbCancel'", ChTxt.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onCancel();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws, since target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbCancel = null;

        // Removing the listener drops its hold on target.
        cancelView.setOnClickListener(null);
        cancelView = null;

        this.target = null;
    }
}
