/*
 * Shows MaterialDialog popups from a dlg against the Activity stored in this controller. All three
 * show methods apply the same look: a white background, black title and text, a 36 dp green
 * info-circle icon, and green positive and negative button text. All of them also make the dialog
 * non-cancelable. They differ only in which labels they pass, and so which buttons appear, and in
 * which listener methods they wire to clicks. The Activity comes from the constructor, setActivity
 * or withActivity and must be set before any show call.
 */
package com.syrator.traveller.tBox.dlg;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrator.traveller.R;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

public class dlgCntlImpl implements IdlgCntl {

    /**
     * Must be non-null when a show method runs, since the builder, the icon and the color lookup
     * all use it directly.
     */
    private Activity activity;

    public dlgCntlImpl(Activity activity) {

        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showInfoDialog(dlg d, final IdlgListener listener) {
        // Only the positive label is passed, so one button appears and the dlg's negative and
        // neutral labels are ignored; the negative and neutral colors are set but have no button
        // to style.
        new MaterialDialog.Builder(getActivity())
                .title(d.title)
                .content(d.content)
                .titleColorRes(R.color.md_black_1000)
                .positiveText(d.positiveText)
                .icon(new IconicsDrawable(getActivity())
                        .icon(FontAwesome.Icon.faw_info_circle)
                        .color(getActivity().getResources().getColor(R.color.md_green_700))
                        .sizeDp(36))
                .backgroundColorRes(R.color.md_white_1000)
                .contentColorRes(R.color.md_black_1000)
                .positiveColorRes(R.color.md_green_700)
                .negativeColorRes(R.color.md_green_700)
                .neutralColorRes(R.color.md_black_1000)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The listener is dereferenced on click, so passing null fails only when
                        // the button is pressed, not when the dialog is shown.
                        listener.onPositive();
                    }
                })
                .show();

    }

    @Override
    public dlgCntlImpl withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public void showConfirmDialog(dlg d, final IdlgListener listener) {
        // Passes positive and negative labels, giving two buttons; the dlg's neutral label is not
        // used.
        new MaterialDialog.Builder(getActivity())
                .title(d.title)
                .content(d.content)
                .titleColorRes(R.color.md_black_1000)
                .positiveText(d.positiveText)
                .negativeText(d.negativeText)
                .icon(new IconicsDrawable(getActivity())
                        .icon(FontAwesome.Icon.faw_info_circle)
                        .color(getActivity().getResources().getColor(R.color.md_green_700))
                        .sizeDp(36))
                .backgroundColorRes(R.color.md_white_1000)
                .contentColorRes(R.color.md_black_1000)
                .positiveColorRes(R.color.md_green_700)
                .negativeColorRes(R.color.md_green_700)
                .neutralColorRes(R.color.md_black_1000)
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // With cancelable(false), back presses and outside taps do not close the
                        // dialog, so the user answers through one of these two buttons.
                        listener.onNegative();

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listener.onPositive();
                    }
                })
                .show();
    }

    @Override
    public void showThreeButtonDialog(dlg d, final IdlgListener listener) {
        // Passes all three labels, so positive, negative and neutral buttons appear, each wired to
        // the matching listener method.
        new MaterialDialog.Builder(getActivity())
                .title(d.title)
                .content(d.content)
                .titleColorRes(R.color.md_black_1000)
                .positiveText(d.positiveText)
                .negativeText(d.negativeText)
                .neutralText(d.neutralText)
                .icon(new IconicsDrawable(getActivity())
                        .icon(FontAwesome.Icon.faw_info_circle)
                        .color(getActivity().getResources().getColor(R.color.md_green_700))
                        .sizeDp(36))
                .backgroundColorRes(R.color.md_white_1000)
                .contentColorRes(R.color.md_black_1000)
                .positiveColorRes(R.color.md_green_700)
                .negativeColorRes(R.color.md_green_700)
                .neutralColorRes(R.color.md_black_1000)
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listener.onNegative();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listener.onPositive();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The neutral button is styled black, unlike the green positive and
                        // negative ones.
                        listener.onNeutral();
                    }
                })
                .show();

    }


}
