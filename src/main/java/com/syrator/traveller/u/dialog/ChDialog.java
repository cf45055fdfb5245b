/*
 * Wraps one title-less Dialog tied to an Activity and refills it in place. Each show method sets a
 * layout, fills the title, content and icon from a ChDialogMessage, wires button listeners and
 * shows the dialog. The three choice variants share the dg_main layout and differ in which buttons
 * and divider lines are visible, while showMessage uses dg_load with no buttons. The choice
 * variants store the bottom view, button container and progress bar in fields, and setLoading
 * switches that bottom view, so one of those variants must run first.
 */
package com.syrator.traveller.u.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.baselib.V.ChViewHolder;
import com.syrator.traveller.R;

public class ChDialog {

    /**
     * Created once in the constructor and reused by every show call, so each call replaces the
     * previous content view.
     */
    Dialog dialog;
    Activity activity;
    LinearLayout buttonContainer;
    /**
     * Assigned by each choice variant from its freshly set layout; setLoading shows child 1 while
     * loading and child 0 otherwise.
     */
    ChViewHolder bottomColorView;
    ChProgress progressBar;


    public ChDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        // Android requires window features to be requested before setContentView, which is why
        // this happens here rather than in the show methods.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // setLoading dereferences bottomColorView, which is null until a choice variant has
            // run, so its exception is swallowed after the dialog is already dismissed.
            try {
                setLoading(false);
            } catch (Exception e) {

            }
        }
    }

    public void showMessage(ChDialogMessage message) {
        // dg_load with setCancelable(false) means neither the back button nor an outside touch
        // closes it; only dismissDialog does.
        dialog.setContentView(R.layout.dg_load);
        dialog.setCancelable(false);

        ChTxt tv_title = dialog.findViewById(R.id.dialog_tv_title);
        ChTxt tv_content = dialog.findViewById(R.id.dialog_tv_content);
        ImageView imageView = dialog.findViewById(R.id.dialog_iv);

        tv_title.setText(message.title);
        tv_content.setText(message.content);
        // An iconRes of 0 means no icon was given and falls back to the main logo; every variant
        // applies the same rule.
        if (message.iconRes != 0) {
            imageView.setImageResource(message.iconRes);
        } else {
            imageView.setImageResource(R.drawable.syrator_main_logo);
        }

        dialog.show();
    }

    public void showDoubleChoice(ChDialogMessage message, boolean cancelable, int colorRes, final IChDialogDoubleEvents listener) {
        dialog.setContentView(R.layout.dg_main);
        dialog.setCancelable(cancelable);

        ChTxt tv_title = dialog.findViewById(R.id.dialog_tv_title);
        ChTxt tv_content = dialog.findViewById(R.id.dialog_tv_content);
        // Views are looked up again on each call because setContentView replaced the whole view
        // tree, and the slide animations are registered before any setLoading call switches the
        // displayed child.
        bottomColorView = dialog.findViewById(R.id.dialog_bottom_color);
        bottomColorView.setInAnimation(activity, android.R.anim.slide_in_left);
        bottomColorView.setOutAnimation(activity, android.R.anim.slide_out_right);

        buttonContainer = dialog.findViewById(R.id.dialog_button_contain);
        progressBar = dialog.findViewById(R.id.chProgress);

        ChTxt positiveButton = dialog.findViewById(R.id.dialog_tv_positive);
        ChTxt negativeButton = dialog.findViewById(R.id.dialog_tv_negative);
        ChTxt cancelButton = dialog.findViewById(R.id.dialog_tv_neutral);

        // Visibility is set on each button and divider rather than left to the layout's defaults:
        // here the negative button and first divider show, while the second divider and neutral
        // button are hidden.
        negativeButton.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_line_one).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_line_two).setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        ImageView imageView = dialog.findViewById(R.id.dialog_iv);

        // A colorRes of 0 selects md_purple_600 for the bottom view; any other value must be a
        // colour resource id.
        if (colorRes != 0) {
            bottomColorView.setBackgroundColor(activity.getResources().getColor(colorRes));
        } else {
            bottomColorView.setBackgroundColor(activity.getResources().getColor(R.color.md_purple_600));
        }
        tv_title.setText(message.title);
        tv_content.setText(message.content);
        if (message.iconRes != 0) {
            imageView.setImageResource(message.iconRes);
        } else {
            imageView.setImageResource(R.drawable.syrator_main_logo);
        }
        // Custom labels are used only when both are non-null; if either is missing, both fall back
        // to the yes and no strings, so positiveText "OK" with a null negativeText still shows yes
        // and no.
        if (message.positiveText != null && message.negativeText != null) {
            positiveButton.setText(message.positiveText);
            negativeButton.setText(message.negativeText);
        } else {
            positiveButton.setText(activity.getString(R.string.yes));
            negativeButton.setText(activity.getString(R.string.no));
        }

        // Clicks only notify the listener and never dismiss the dialog, so the listener must call
        // dismissDialog itself; a null listener throws on the first click.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositive();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegative();
            }
        });
        dialog.show();
    }

    public void showSingleChoice(ChDialogMessage message, boolean cancelable, int colorRes, final IChDialogSingleEvent listener) {
        dialog.setContentView(R.layout.dg_main);
        dialog.setCancelable(cancelable);

        // Only the first divider is hidden up front; with the negative and neutral buttons and the
        // second divider also hidden below, just the positive button remains.
        dialog.findViewById(R.id.dialog_line_one).setVisibility(View.GONE);

        ChTxt tv_title = dialog.findViewById(R.id.dialog_tv_title);
        ChTxt tv_content = dialog.findViewById(R.id.dialog_tv_content);
        bottomColorView = dialog.findViewById(R.id.dialog_bottom_color);
        bottomColorView.setInAnimation(activity, android.R.anim.slide_in_left);
        bottomColorView.setOutAnimation(activity, android.R.anim.slide_out_right);

        buttonContainer = dialog.findViewById(R.id.dialog_button_contain);
        progressBar = dialog.findViewById(R.id.chProgress);

        ChTxt positiveButton = dialog.findViewById(R.id.dialog_tv_positive);
        ChTxt negativeButton = dialog.findViewById(R.id.dialog_tv_negative);
        ChTxt cancelButton = dialog.findViewById(R.id.dialog_tv_neutral);

        negativeButton.setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_line_two).setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        ImageView imageView = dialog.findViewById(R.id.dialog_iv);

        if (colorRes != 0) {
            bottomColorView.setBackgroundColor(activity.getResources().getColor(colorRes));
        } else {
            bottomColorView.setBackgroundColor(activity.getResources().getColor(R.color.md_purple_600));
        }
        tv_title.setText(message.title);
        tv_content.setText(message.content);
        if (message.iconRes != 0) {
            imageView.setImageResource(message.iconRes);
        } else {
            imageView.setImageResource(R.drawable.syrator_main_logo);
        }
        // Only positiveText is consulted here; negativeText and neutralText are ignored by the
        // single variant.
        if (message.positiveText != null) {
            positiveButton.setText(message.positiveText);
        } else {
            positiveButton.setText(activity.getString(R.string.yes));
        }

        // As in the other variants, the click is passed to the listener without closing the
        // dialog.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositive();
            }
        });

        dialog.show();
    }

    public void showTripleChoice(ChDialogMessage message, boolean cancelable, int colorRes, final IChDialogTripleEvents listener) {
        dialog.setContentView(R.layout.dg_main);
        dialog.setCancelable(cancelable);

        ChTxt tv_title = dialog.findViewById(R.id.dialog_tv_title);
        ChTxt tv_content = dialog.findViewById(R.id.dialog_tv_content);
        bottomColorView = dialog.findViewById(R.id.dialog_bottom_color);
        bottomColorView.setInAnimation(activity, android.R.anim.slide_in_left);
        bottomColorView.setOutAnimation(activity, android.R.anim.slide_out_right);

        buttonContainer = dialog.findViewById(R.id.dialog_button_contain);
        progressBar = dialog.findViewById(R.id.chProgress);

        ChTxt positiveButton = dialog.findViewById(R.id.dialog_tv_positive);
        ChTxt negativeButton = dialog.findViewById(R.id.dialog_tv_negative);
        ChTxt neutralButton = dialog.findViewById(R.id.dialog_tv_neutral);

        // All three buttons and both dividers are made visible, the only variant that shows the
        // neutral button.
        negativeButton.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_line_two).setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_line_one).setVisibility(View.VISIBLE);

        ImageView imageView = dialog.findViewById(R.id.dialog_iv);

        if (colorRes != 0) {
            bottomColorView.setBackgroundColor(activity.getResources().getColor(colorRes));
        } else {
            bottomColorView.setBackgroundColor(activity.getResources().getColor(R.color.md_purple_600));
        }
        tv_title.setText(message.title);
        tv_content.setText(message.content);
        if (message.iconRes != 0) {
            imageView.setImageResource(message.iconRes);
        } else {
            imageView.setImageResource(R.drawable.syrator_main_logo);
        }
        // All three labels must be non-null for custom text; if any is null, the whole set falls
        // back to the yes, no and cancel strings together.
        if (message.positiveText != null && message.negativeText != null && message.neutralText != null) {
            positiveButton.setText(message.positiveText);
            negativeButton.setText(message.negativeText);
            neutralButton.setText(message.neutralText);
        } else {
            positiveButton.setText(activity.getString(R.string.yes));
            negativeButton.setText(activity.getString(R.string.no));
            neutralButton.setText(activity.getString(R.string.cancel));
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositive();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegative();
            }
        });
        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNeutral();
            }
        });

        dialog.show();
    }

    /**
     * Relies on bottomColorView from a choice variant: on a fresh instance it is null and this
     * throws NullPointerException, and after a later showMessage it still refers to the earlier
     * layout's view.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            bottomColorView.setDisplayedChild(1);
        } else {
            bottomColorView.setDisplayedChild(0);
        }
    }
}
