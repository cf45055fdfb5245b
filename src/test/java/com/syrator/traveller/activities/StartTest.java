/*
 * Runs the app's start for someone signed out: the launcher splash A_t_Sp, the three-card intro
 * A_t_In with its location-permission gate, and the landing A_t_Ls with its language buttons and
 * server version check. Later screens read state stored by earlier ones. The a_intro flag in
 * default shared preferences decides whether the splash opens the intro or the landing. The Hawk
 * status key decides whether the landing forwards to A_t_M. Version tests set the release on
 * server.settings before building the landing.
 */
package com.syrator.traveller.activities;

import static com.syrator.traveller.activities.MainScreenTest.dialog;
import static com.syrator.traveller.activities.MainScreenTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.syrator.starter.views.FlowingGradient;
import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app as it starts for someone not signed in: splash, intro, landing screen. */
public class StartTest extends ScreenTest {
    @Before
    public void signedOut() {
        // With no stored status, the landing shows its buttons instead of forwarding to A_t_M.
        Hawk.deleteAll();
    }

    /**
     * Returns the class name of the next activity the screen started; SignInTest uses it too.
     */
    static String startedClass(android.app.Activity screen) {
        return started(screen).getComponent().getClassName();
    }

    @Test
    public void theLauncherShowsLogoAndVersionThenTheIntroOnceAndLaterTheLanding() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The controller stops short of visible(), so the splash is checked first. Only after
        // controller.visible() is it expected to have started A_t_In and be finishing.
        ActivityController<A_t_Sp> controller = Robolectric.buildActivity(A_t_Sp.class, launch).create().start().resume();
        A_t_Sp splash = controller.get();
        assertEquals(A_t_Sp.class.getName(), launch.getComponent().getClassName());
        assertEquals("Version 1.32", text(splash.tvVer));
        assertTrue(splash.ivLogo.getDrawable() != null);
        // Back is ignored on the splash, which stays open.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        controller.visible();
        assertEquals(A_t_In.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());

        // Once a_intro is true, as the intro stores it after location is granted, a fresh splash
        // goes to the landing instead of the intro.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("a_intro", true).apply();
        assertEquals(A_t_Ls.class.getName(), startedClass(Robolectric.buildActivity(A_t_Sp.class).setup().get()));
    }

    @Test
    public void theIntroShowsThreeCardsAndFinishNeedsTheLocationPermission() {
        A_t_In intro = Robolectric.buildActivity(A_t_In.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.starter_pager);
        View next = intro.findViewById(R.id.starter_next), finish = intro.findViewById(R.id.starter_finish);
        // Pages are indexed 0 to 2. Two taps on next reach index 2, previous returns to 1, and one
        // more next reaches the last page, where finish reads Start.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(shows(pager, "Welcome to Cheetap"));
        assertEquals(View.GONE, finish.getVisibility());
        click(next);
        assertTrue(shows(pager, "Pick it on the map"));
        click(next);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shows(pager, "Invite your friends"));
        assertEquals(View.INVISIBLE, next.getVisibility());
        click(intro.findViewById(R.id.starter_previous));
        assertEquals(1, pager.getCurrentItem());
        click(next);
        assertEquals("Start", text(finish));

        // Finish first asks through a dialog. Declining it only shows a toast and keeps the intro
        // open.
        click(finish);
        Dialog ask = dialog("Your location");
        assertTrue(text(ask.findViewById(R.id.dialog_tv_content)).startsWith("Cheetap needs your location"));
        click(ask.findViewById(R.id.dialog_tv_negative));
        assertEquals("Without your location the app cannot find you a taxi.", toast());
        assertFalse(intro.isFinishing());

        click(finish);
        click(dialog("Your location").findViewById(R.id.dialog_tv_positive));
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // The dialog's positive button requests fine location with code 12345, and each result
        // below is fed back with that same code.
        assertEquals(12345, shadowOf(intro).getLastRequestedPermission().requestCode);
        assertEquals(location[0], shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
        // A denial reopens the location dialog and leaves a_intro false, so the next start shows
        // the intro again.
        intro.onRequestPermissionsResult(12345, location, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialog("Your location").isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("a_intro", false));

        // With the permission both held by the app and reported as granted, a_intro is stored and
        // the intro restarts the splash, which now leads to the landing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        intro.onRequestPermissionsResult(12345, location, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("a_intro", false));
        assertEquals(A_t_Sp.class.getName(), startedClass(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aGradientBuiltInCodeCyclesItsDefaultBackground() {
        assertTrue(new FlowingGradient(RuntimeEnvironment.getApplication()).getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void aSignedInUserGoesStraightToTheMainScreen() {
        // Status "1" with no token is enough. create() alone suffices, because the landing
        // forwards during creation, before start or resume.
        Hawk.put(hwkKeys.currentStatusKey, "1");
        A_t_Ls landing = Robolectric.buildActivity(A_t_Ls.class).create().get();
        assertEquals(A_t_M.class.getName(), startedClass(landing));
        assertTrue(landing.isFinishing());
    }

    @Test
    public void theLandingOffersRegisterLoginAndTheLanguagesAndChecksTheVersionEachTime() {
        ActivityController<A_t_Ls> controller = Robolectric.buildActivity(A_t_Ls.class).setup();
        A_t_Ls landing = controller.get();
        // Waits for the Arabic button to become visible before any label is read.
        Wait.until(() -> landing.tbArabic.getVisibility() == View.VISIBLE);
        assertEquals("Register", text(landing.tbReg));
        assertEquals("Log in", text(landing.tbLogin));
        // Button names do not match what they do. From English, tbEnglish switches to Persian and
        // then reads English. tbArabic switches between Arabic and Persian, and its label shows
        // the other choice.
        assertEquals("فارسی", text(landing.tbEnglish));
        assertEquals("العربية", text(landing.tbArabic));

        click(landing.tbEnglish);
        assertEquals(lan.FA, lanFacImpl.getLanguage(landing));
        assertEquals("English", text(landing.tbEnglish));
        click(landing.tbArabic);
        assertEquals(lan.AR, lanFacImpl.getLanguage(landing));
        assertEquals("English", text(landing.tbEnglish));
        assertEquals("فارسی", text(landing.tbArabic));
        click(landing.tbArabic);
        assertEquals(lan.FA, lanFacImpl.getLanguage(landing));

        // A pause and resume must repeat the version check, giving two settings/version calls in
        // the log. With no newer release set, no dialog opens.
        controller.pause().resume();
        Wait.until(() -> server.log.stream().filter(call -> call.path.equals("settings/version")).count() == 2);
        assertTrue(ShadowDialog.getLatestDialog() == null);
        click(landing.tbReg);
        assertEquals(A_t_Lr.class.getName(), startedClass(landing));
        assertTrue(landing.isFinishing());
    }

    @Test
    public void aFirstStartIsInPersianAndTheChosenLanguageShowsOnLoginAndTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Removing the stored language and applying what getLanguage then returns rebuilds a first
        // start, which the landing shows in Persian.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(hwkKeys.langKey).commit();
        lanFacImpl.setLanguage(app, lanFacImpl.getLanguage(app));
        A_t_Ls landing = Robolectric.buildActivity(A_t_Ls.class).setup().get();
        assertEquals("ثبت\u200cنام", text(landing.tbReg));
        click(landing.tbArabic);
        assertEquals("التسجيل", text(landing.tbReg));
        click(landing.tbLogin);
        A_t_Ll login = Robolectric.buildActivity(A_t_Ll.class, started(landing)).setup().get();
        assertEquals("تسجيل الدخول", text(login.tvTitle));

        // A token issued by server.accounts.signIn for the test user lets A_t_M be built directly,
        // with the Arabic choice still in effect.
        Hawk.put(hwkKeys.tokenKey, server.accounts.signIn(user.mobile));
        A_t_M main = Robolectric.buildActivity(A_t_M.class).setup().get();
        // Drawer item 8L is the settings entry, and its label follows the language chosen earlier.
        assertEquals("الإعدادات", text(main.drawer.getItemView(8L)));
        click(main.drawer.getItemView(8L));
        Intent settings = started(main);
        A_t_St chooser = Robolectric.buildActivity(A_t_St.class, settings).setup().get();
        click(chooser.tbEnglish);
        // Passing the chooser's result code back to A_t_M makes it finish, and a rebuilt A_t_M
        // shows English.
        shadowOf(main).receiveResult(settings, shadowOf(chooser).getResultCode(), null);
        assertTrue(main.isFinishing());
        assertEquals("Settings", text(Robolectric.buildActivity(A_t_M.class).setup().get().drawer.getItemView(8L)));
    }

    @Test
    public void aNewerVersionIsOfferedOrForcedAndWithoutNetworkTheRetryDialogShows() {
        // With 1.30 as the second value, below the app's 1.32, the offer can be declined. With
        // 1.40 there, as below, the update is forced. Each [n] in the notes becomes a line break
        // in the dialog.
        server.settings.release("1.40", "1.30", "Faster maps[n]Fewer bugs");
        A_t_Ls landing = Robolectric.buildActivity(A_t_Ls.class).setup().get();
        Dialog offer = dialog("New version");
        assertTrue(text(offer.findViewById(R.id.dialog_tv_content)).endsWith("Faster maps\nFewer bugs"));
        click(offer.findViewById(R.id.dialog_tv_negative));
        assertFalse(landing.isFinishing());

        server.settings.release("1.40", "1.40", "Required");
        landing = Robolectric.buildActivity(A_t_Ls.class).setup().get();
        Dialog forced = dialog("New version");
        // The forced dialog can't be cancelled and hides its negative button, so the only way on
        // is the store intent, after which the landing finishes.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.findViewById(R.id.dialog_tv_negative).getVisibility());
        click(forced.findViewById(R.id.dialog_tv_positive));
        Intent store = started(landing);
        assertEquals("bazaar://details?id=com.syrator.traveller", store.getDataString());
        assertEquals("com.farsitel.bazaar", store.getPackage());
        assertTrue(landing.isFinishing());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the landing shows the Error dialog instead of asking the server.
        // Clearing the log first lets the last assertion cover only this landing.
        shadowOf(network).setActiveNetworkInfo(null);
        server.log.clear();
        landing = Robolectric.buildActivity(A_t_Ls.class).setup().get();
        Dialog retry = dialog("Error");
        assertEquals("Retry", text(retry.findViewById(R.id.dialog_tv_positive)));
        click(retry.findViewById(R.id.dialog_tv_negative));
        assertTrue(landing.isFinishing());
        assertTrue(server.log.stream().noneMatch(call -> call.path.equals("settings/version")));
    }

    @Test
    public void aVersionAnswerForALandingThatWasLeftShowsNoDialog() throws InterruptedException {
        server.settings.release("1.40", "1.30", "Faster maps");
        // The server answers only once the landing is left, as after a quick tap on Register.
        synchronized (server) {
            ActivityController<A_t_Ls> controller = Robolectric.buildActivity(A_t_Ls.class).setup();
            controller.get().tbReg.performClick();
            controller.pause().stop();
        }
        Wait.until(() -> server.log.stream().anyMatch(call -> call.path.equals("settings/version")));
        // The pause and the trivial wait leave time for the late version answer to be handled
        // before the test checks that no dialog appeared.
        Thread.sleep(500);
        Wait.until(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
