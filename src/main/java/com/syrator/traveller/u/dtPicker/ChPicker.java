/*
 * Shows a three-column date picker dialog as soon as it is constructed and reports the choice
 * through an IPickSave callback. The constructor inflates the layout, gives each column a font
 * chosen by language, clamps the starting indexes, fills each column from a string array and wires
 * the save button. dismiss closes the same dialog later.
 */
package com.syrator.traveller.u.dtPicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;

import com.syrator.pick.ChNumPick;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;

public class ChPicker {
    Activity activity;
    Typeface typeface;
    Dialog dialog;

    /**
     * year, month and day are starting positions within their string arrays, not calendar values.
     */
    public ChPicker(Activity activity, int year, int month, int day, IPickSave listener) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dg_pick);

        final ChNumPick yearPck = dialog.findViewById(R.id.msh_picker_year);
        final ChNumPick monthPck = dialog.findViewById(R.id.msh_picker_month);
        final ChNumPick dayPck = dialog.findViewById(R.id.msh_picker_day);

        applyTypeface(yearPck);
        applyTypeface(monthPck);
        applyTypeface(dayPck);

        // out-of-range indexes fall back to the first entry
        year = (year >= 0 && year <= 70) ? year : 0;
        month = (month >= 0 && month <= 11) ? month : 0;
        day = (day >= 0 && day <= 30) ? day : 0;

        // Each column gets its whole array with the clamped index preselected; for example a month
        // of 12 was reset to 0, so the first month entry shows.
        yearPck.setContent(activity.getResources().getStringArray(R.array.year), year, true);
        monthPck.setContent(activity.getResources().getStringArray(R.array.month), month, true);
        dayPck.setContent(activity.getResources().getStringArray(R.array.day), day, true);

        dialog.findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label joins the displayed texts as "year / month / day". The dialog is
                // handed over so the listener decides when to close it.
                listener.onSave(dialog, yearPck.getContentByCurrValue()
                        + " / "
                        + monthPck.getContentByCurrValue()
                        + " / "
                        + dayPck.getContentByCurrValue(), yearPck.getValue(), monthPck.getValue(), dayPck.getValue());
            }
        });

        dialog.show();
    }

    /**
     * Each call reloads the font and overwrites the shared typeface field. The English language
     * selects the _En font and every other language selects the plain one.
     */
    private void applyTypeface(ChNumPick picker) {
        //check typeface

        if (lanFacImpl.getLanguage(activity) == lan.EN) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Iran_Sans_En.ttf");
        } else {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Iran_Sans.ttf");
        }

        picker.setContentTextTypeface(typeface);
        picker.setHintTextTypeface(typeface);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
