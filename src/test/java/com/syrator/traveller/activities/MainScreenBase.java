/*
 * Shared setup for the A_t_M tests. Before each test it grants both location permissions, gives
 * the user's server profile a name and places taxi 1 near BAZAAR. The helpers open the screen,
 * move the map camera, search view trees for a text, wait for a dialog with a given title, and
 * drive the pin through origin and destination. price recomputes the fare with the server's own
 * rule from the marker positions, so a test can compare the shown price with that same number.
 */
package com.syrator.traveller.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.dt.models.profile;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** The main screen, started as login starts it, for a signed-in user, and the steps to a price. */
public abstract class MainScreenBase extends ScreenTest {
    /**
     * Fixed origin and destination points; taxi 1, placed in prepare, lies close to BAZAAR.
     */
    static final LatLng BAZAAR = new LatLng(36.2871, 59.6155), SQUARE = new LatLng(36.2970, 59.6062);
    ActivityController<A_t_M> controller;
    A_t_M screen;

    @Before
    public void prepare() {
        // Permissions are granted before open, so the screen can use location without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        profile me = server.profiles.of(user);
        me.setFname("Sara");
        me.setLname("Ahmadi");
        server.taxis.place(1, 36.2880, 59.6160, 0);
    }

    A_t_M open() {
        controller = Robolectric.buildActivity(A_t_M.class).setup();
        screen = controller.get();
        // open returns once the screen has sent its settings/version request, so later waits start
        // from a screen that has begun talking to the server.
        Wait.until(() -> server.log.stream().anyMatch(call -> call.path.equals("settings/version")));
        return screen;
    }

    void moveTo(LatLng point) {
        screen.getMap().getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(point, 14));
        // animateCamera is followed by 800 ms of looper time so that the camera move and the
        // screen's reaction to it can run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
    }

    static String visibleText(View view) {
        // A view that is not visible counts as having no text.
        return view.getVisibility() == View.VISIBLE ? text(view) : "";
    }

    /**
     * Unlike a visible-only walk, this depth-first search also matches text inside hidden views,
     * and the match must be exact.
     */
    static boolean shows(View root, String wanted) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(wanted)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Dialog dialog(String title) {
        // All three checks are needed: an older dialog that was closed may still be the latest
        // one, and another dialog may open first.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_title)).equals(title));
        return ShadowDialog.getLatestDialog();
    }

    /** Origin at the bazaar, destination at the square: the request screen with its price. */
    void chooseOriginAndDestination() {
        open();
        moveTo(BAZAAR);
        Wait.until(() -> text(screen.tvTo).equals("1 cheetahs available"));
        // The first pin tap sets the origin. Waiting for tvFrom makes sure the address has come
        // back before the camera moves away.
        click(screen.ivMapPin);
        Wait.until(() -> text(screen.tvFrom).startsWith("From: Grand Bazaar"));
        moveTo(SQUARE);
        click(screen.ivMapPin);
        // Returns once the estimate request has been sent, not once the price is shown.
        Wait.until(() -> server.log.stream().anyMatch(call -> call.path.equals("trips/estimate")));
    }

    long price(boolean shared, int waiting) {
        LatLng from = screen.getMap().getOriginMarker().getPosition(), to = screen.getMap().getDestinationMarker().getPosition();
        // Both markers must already exist, or getPosition fails on null. The two zeros are the
        // coordinates of a second destination, which is absent here.
        return server.fares.cost(from.latitude, from.longitude, to.latitude, to.longitude, 0, 0, shared, waiting);
    }

}
