package com.syrator.traveller.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.orhanobut.hawk.Hawk;
import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Accounts;
import stub.server.ApiServer;

/** The drawer's screens run for a signed-in user against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected ApiServer server;
    protected Accounts.User user;

    @BeforeClass
    public static void startServer() {
        ApiServer.get();
    }

    @Before
    public void signIn() throws ReflectiveOperationException {
        // Screens left open by earlier tests stay registered on the default bus: start a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // A tap whose re-enabling runnable was dropped with an earlier test's looper leaves
        // ButterKnife's shared debounce closed.
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        // The tests read the English texts: English is chosen as the app stores and applies it.
        lanFacImpl.setLanguage(RuntimeEnvironment.getApplication(), lan.EN);
        server = ApiServer.reset();
        user = server.accounts.user("09121112233");
        Hawk.put(hwkKeys.tokenKey, server.accounts.signIn(user.mobile));
    }

    /** A tap, then an idle so ButterKnife's debounce lets the next tap through. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String toast() {
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.tst_message));
    }

    static Intent started(Activity screen) {
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }
}
