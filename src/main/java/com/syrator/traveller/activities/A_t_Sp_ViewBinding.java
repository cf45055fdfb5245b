/*
 * Fills A_t_Sp's logo and version fields from the layout, failing if either view is missing;
 * unbind nulls them.
 */
package com.syrator.traveller.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;

public class A_t_Sp_ViewBinding<T extends A_t_Sp> implements Unbinder
{
    protected T target;

    @UiThread
    public A_t_Sp_ViewBinding(T target, View source) {
        this.target = target;

        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.s_sp_iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvVer = Utils.findRequiredViewAsType(source, R.id.s_sp_tv_ver, "field 'tvVer'", ChTxt.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivLogo = null;
        target.tvVer = null;

        this.target = null;
    }
}
