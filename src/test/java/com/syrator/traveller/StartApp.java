/*
 * Walks the app's real chain of screens under Robolectric, starting from the package's launch
 * intent. Each pass of the loop builds the activity that the previous screen started, lets the
 * looper settle, prints what the screen shows, then reads the next intent that was started. The
 * loop stops when no intent was started or when an A_t_Ls screen is reached. print relies on
 * collect, which walks the view tree depth-first, so texts come out in layout order. An A_t_In
 * screen gets extra taps and a granted permission before the loop moves on.
 */
package com.syrator.traveller;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrator.traveller.activities.A_t_In;
import com.syrator.traveller.activities.A_t_Ls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.ApiServer;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false):
 * starts the server stand-in, launches the manifest's launcher activity under Robolectric and
 * follows the app from screen to screen, printing what each one shows. On the intro it taps
 * Finish, lets the location permission be granted and goes on to the landing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ReflectiveOperationException {
        ApiServer.get();
        System.out.println("Server stand-in on https://" + Cheetap.getServerHost() + "/cheetApi/api/ and socket.io on :8080");
        Context app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // screen starts as null, so the instanceof test is false on the first pass; a null launch
        // intent or a null next intent ends the loop.
        while (next != null && !(screen instanceof A_t_Ls)) {
            // The class is loaded by name from the intent's component, so only explicit intents
            // work here; asSubclass throws ClassCastException if the named class is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the whole start-up lifecycle through resume and visible. The intent is
            // passed on, so the screen sees the extras its predecessor put in it.
            screen = Robolectric.buildActivity(type, next).setup().get();
            settle();
            print(screen);
            if (screen instanceof A_t_In) {
                View nextCard = screen.findViewById(com.syrator.starter.R.id.starter_next);
                // Taps the next card until that button is hidden, which is taken as the last intro
                // card.
                while (nextCard.getVisibility() == View.VISIBLE) {
                    nextCard.performClick();
                    settle();
                    print(screen);
                }
                screen.findViewById(com.syrator.starter.R.id.starter_finish).performClick();
                settle();
                print(screen);
                // The finish tap is expected to open a dialog; a null here would fail on the next
                // line.
                Dialog ask = ShadowDialog.getLatestDialog();
                ask.findViewById(R.id.dialog_tv_positive).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("  (the location permission is granted)");
                // The permission is granted on the shadow application before the callback runs, so
                // any check the screen makes inside onRequestPermissionsResult sees it granted;
                // 12345 is passed through as is.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                screen.onRequestPermissionsResult(12345, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        new int[]{PackageManager.PERMISSION_GRANTED});
            }
            // Five seconds of looper time let delayed navigation run. getNextStartedActivity
            // consumes the intent it returns, so each started screen is seen once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    /** Lets the screen's timers and the server's answers run for a second. */
    private static void settle() {
        // Twenty rounds of 50 ms looper time and a 20 ms real sleep: the looper clock moves 1000
        // ms in total, and the sleeps give other threads about 400 ms of real time to post their
        // answers.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; the loop still runs all its
                // rounds.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        // Only the latest dialog is listed, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println(screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // An invisible view is skipped along with all its children, even children that are
        // themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and newlines become spaces so that each screen prints on one
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
