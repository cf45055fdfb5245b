/*
 * Runs a three-card intro slider. When its finish button is pressed, it checks for fine location
 * permission before moving on. Below Marshmallow, or when the permission is already granted, it
 * stores "a_intro" as true in the default shared preferences, starts A_t_Sp and finishes.
 * Otherwise it shows a two-button dialog. Accepting requests the permission with code 12345, and
 * the result either moves on or runs the check again. Declining only shows an error toast, so the
 * user stays on the intro.
 */
package com.syrator.traveller.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.syrator.starter.StarterActivity;
import com.syrator.starter.StarterCard;
import com.syrator.traveller.R;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.dialog.ChDialog;
import com.syrator.traveller.u.dialog.ChDialogMessage;
import com.syrator.traveller.u.dialog.IChDialogDoubleEvents;
import com.syrator.traveller.u.message.ChToast;

import java.util.ArrayList;
import java.util.List;

public class A_t_In extends StarterActivity {

    /**
     * Holds the latest permission dialog so the next check, or a button in the dialog itself, can
     * dismiss it.
     */
    ChDialog dialog;

    private void initSlides() {
        // slides
        StarterCard slide1 = new StarterCard(getString(R.string.a_in_p1_title), getString(R.string.a_in_p1_content), R.drawable.splash_logo);
        StarterCard slide2 = new StarterCard(getString(R.string.a_in_p2_title), getString(R.string.a_in_p2_content), R.drawable.map_pic);
        StarterCard slide3 = new StarterCard(getString(R.string.a_in_p3_title), getString(R.string.a_in_p3_content), R.drawable.gift_pic);
        // Card colors are passed as resource ids, as are the title and description colors set
        // below.
        slide1.setBackgroundColor(R.color.ch_black_transparent);
        slide2.setBackgroundColor(R.color.ch_black_transparent);
        slide3.setBackgroundColor(R.color.ch_black_transparent);
        List<StarterCard> slides = new ArrayList<>();
        slides.add(slide1);
        slides.add(slide2);
        slides.add(slide3);
        // properties
        for (StarterCard sl : slides) {
            sl.setTitleColor(R.color.white);
            sl.setDescriptionColor(R.color.grey_200);
        }
        setFinishButtonTitle(R.string.a_in_tv_login);
        showNavigationControls(true);
        setImageBackground(R.drawable.intro_pic);
        setFont(Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans.ttf"));
        setInactiveIndicatorColor(R.color.grey_600);
        setActiveIndicatorColor(R.color.white);
        // apply on slider
        setCards(slides);
    }

    /**
     * show general dialog for asking the location;
     * go and accept permission for devices with higher versions than marshmellow
     */
    private void checkLocationPermission() {
        // Closes any dialog still open so repeated checks, such as one after a denial, do not
        // stack dialogs.
        if (dialog != null) dialog.dismissDialog();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // older than Marshmallow
            // no runtime permission needed
            goToNextScreen();
        } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // show a message for ask permission
            dialog = new ChDialog(A_t_In.this);
            dialog.showDoubleChoice(new ChDialogMessage(getString(R.string.a_in_tv_permission_title)
                            ,getString(R.string.a_in_tv_permission_content)
                            ,getString(R.string.submit)
                            ,getString(R.string.cancel))
                    , false, R.color.traveller_main_color, new IChDialogDoubleEvents() {
                        // This dialog is built only on API 23 or newer, so calling
                        // requestPermissions from it is valid.
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onPositive() {
                            // The request code has to match the case in
                            // onRequestPermissionsResult, which is the only place the grant is
                            // handled.
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12345);
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onNegative() {
                            // Declining leaves the permission missing and keeps the user on the
                            // intro; pressing the finish button again shows the dialog once more.
                            showMessage(getString(R.string.a_in_tv_permission_err));
                            dialog.dismissDialog();
                        }
            });
        } else {
            // location permission already granted
            goToNextScreen();
        }
    }

    /**
     * mark the intro as seen and go to the next activity
     */
    private void goToNextScreen() {
        // Marks the intro as seen only on the way out through the permission check; apply writes
        // the flag asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("a_intro", true).apply();
        startActivity(new Intent(A_t_In.this, A_t_Sp.class));
        // Finishing the intro means pressing back on the next screen does not return here.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void showMessage(String message) {
        new ChToast(this).showError(message);
    }

    /**
     * when user click on last slider button "startApp"
     */
    @Override
    public void onFinishButtonPressed() {
        checkLocationPermission();
    }

    /**
     * finish the intro with a fade animation
     */
    private void finishIntro() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the intro without writing the seen flag.
        finishIntro();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSlides();
    }

    /**
     * request for getting user location by manifest request.
     *
     * @param requestCode  code of your request
     * @param permissions  permissions you requested
     * @param grantResults grantResult (the result of your request)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 12345: // location permission
                // An empty result array, which the system delivers when the request is
                // interrupted, is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToNextScreen();
                } else {
                    // A denial reruns the check, which finds the permission still missing and
                    // shows the dialog again.
                    checkLocationPermission();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored language is reapplied on each resume so the slides use the selected language
        // after a change made elsewhere.
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }
}
