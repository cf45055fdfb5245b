/*
 * Shows custom colored toasts with a chosen font, either with a platform length or with a shorter
 * length enforced by a delayed cancel. Both show methods inflate the same layout and set its text,
 * font and card color. They then cancel whatever toast the static field still holds before
 * creating a new one, so only the latest toast from any instance stays on screen. The error,
 * success and info helpers differ only in color; their automatic variants pick a chToastTime from
 * the message length and skip empty messages.
 */
package com.syrator.traveller.u.message;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrator.traveller.R;

public class ChToast {
    /**
     * Static, so it is shared by all instances; it always refers to the most recently created
     * toast.
     */
    private static Toast toast;
    public Context context;

    public ChToast(Context context) {
        this.context = context;
    }

    /**
     * Scales by densityDpi / 160 and truncates; at 480 dpi 20 dp gives 60 px, and at 240 dpi 5 dp
     * gives 7.5, truncated to 7.
     */
    public static int dpToPx(float dp, Context context) {
        float px = (context.getResources().getDisplayMetrics().densityDpi / 160f) * dp;
        return (int) px;
    }

    /**
     * duration is expected to be Toast.LENGTH_SHORT or LENGTH_LONG; color is a color resource id
     * and typefaceAddress is an asset path.
     */
    public void showToast(CharSequence message, int duration, int color, String typefaceAddress) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.ch_tst, null);

        TextView txtv_message = toastView.findViewById(R.id.tst_message);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceAddress);
        txtv_message.setTypeface(typeface);
        txtv_message.setText(message);

        CardView focusLayout = toastView.findViewById(R.id.tst_layout);
        focusLayout.setCardBackgroundColor(context.getResources().getColor(color));

        if (toast != null) {
            toast.cancel();
        }

        toast = new Toast(context);
        toast.setView(toastView);

        // Any other duration value is not applied, so the toast keeps its own default length.
        if (duration == Toast.LENGTH_SHORT) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else if (duration == Toast.LENGTH_LONG) {
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }

    public void showToastTimed(CharSequence message, chToastTime duration, int color, String typefaceAddress) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.ch_tst, null);

        TextView txtv_message = toastView.findViewById(R.id.tst_message);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceAddress);
        txtv_message.setTypeface(typeface);
        txtv_message.setText(message);

        CardView focusLayout = toastView.findViewById(R.id.tst_layout);
        focusLayout.setCardBackgroundColor(context.getResources().getColor(color));

        if (toast != null) {
            toast.cancel();
        }

        toast = new Toast(context);
        toast.setView(toastView);

        final Toast shown = toast;
        switch (duration) {
            case _500ms:
                toast.setDuration(Toast.LENGTH_SHORT);
                // The two shortest lengths use the short platform length and are cut off by a
                // cancel posted on the calling thread's Handler after 500 or 1000 ms, so the
                // calling thread needs a Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels this toast when the delay ends, not a newer one.
                        shown.cancel();
                    }
                }, 500);
                break;
            case _1000ms:
                toast.setDuration(Toast.LENGTH_SHORT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shown.cancel();
                    }
                }, 1000);
                break;
            // The two longer lengths rely only on the platform's short and long durations, with no
            // timed cancel.
            case _2000ms:
                toast.setDuration(Toast.LENGTH_SHORT);
                break;
            case _3500ms:
                toast.setDuration(Toast.LENGTH_LONG);
                break;
        }

        toast.show();
    }

    public void showError(String message) {
        chToastTime duration;

        // The thresholds run on message length: 29 characters gives _500ms, 45 gives _1000ms, 60
        // gives _2000ms, and 70 or more gives _3500ms.
        if (message.length() < 30) {
            duration = chToastTime._500ms;
        } else if (message.length() < 50) {
            duration = chToastTime._1000ms;
        } else if (message.length() < 70) {
            duration = chToastTime._2000ms;
        } else {
            duration = chToastTime._3500ms;
        }

        // An empty message still gets a length computed, but nothing is shown.
        if (!message.isEmpty()) {
            showToastTimed(message, duration, R.color.md_red_500, "fonts/Iran_Sans.ttf");
        }
    }

    /**
     * Passes the int duration straight to showToast, so only the two platform constants take
     * effect.
     */
    public void showErrorWithDuration(String message, int duration) {
        showToast(message, duration, R.color.md_red_500, "fonts/Iran_Sans.ttf");
    }

    public void showErrorWithTime(String message, chToastTime duration) {
        showToastTimed(message, duration, R.color.md_red_500, "fonts/Iran_Sans.ttf");
    }

    public void showSuccess(String message) {
        chToastTime duration;

        // Same length thresholds as showError; only the green color differs.
        if (message.length() < 30) {
            duration = chToastTime._500ms;
        } else if (message.length() < 50) {
            duration = chToastTime._1000ms;
        } else if (message.length() < 70) {
            duration = chToastTime._2000ms;
        } else {
            duration = chToastTime._3500ms;
        }

        if (!message.isEmpty()) {
            showToastTimed(message, duration, R.color.md_green_500, "fonts/Iran_Sans.ttf");
        }
    }

    public void showSuccessWithDuration(String message, int duration) {
        showToast(message, duration, R.color.md_green_500, "fonts/Iran_Sans.ttf");
    }

    public void showSuccessWithTime(String message, chToastTime duration) {
        showToastTimed(message, duration, R.color.md_green_500, "fonts/Iran_Sans.ttf");
    }

    public void showInfo(String message) {
        chToastTime duration;

        // Same thresholds again, with the indigo color.
        if (message.length() < 30) {
            duration = chToastTime._500ms;
        } else if (message.length() < 50) {
            duration = chToastTime._1000ms;
        } else if (message.length() < 70) {
            duration = chToastTime._2000ms;
        } else {
            duration = chToastTime._3500ms;
        }

        if (!message.isEmpty()) {
            showToastTimed(message, duration, R.color.md_indigo_400, "fonts/Iran_Sans.ttf");
        }
    }

    public void showInfoWithDuration(String message, int duration) {
        showToast(message, duration, R.color.md_indigo_400, "fonts/Iran_Sans.ttf");
    }

    public void showInfoWithTime(String message, chToastTime duration) {
        showToastTimed(message, duration, R.color.md_indigo_400, "fonts/Iran_Sans.ttf");
    }
}
