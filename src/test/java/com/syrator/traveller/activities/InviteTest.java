/*
 * Tests A_t_G. The screen shows the presenter code that the server holds for the user, together
 * with its description, and shares a text through a chooser intent. When the server rejects the
 * stored token, the screen finishes without leaving a dialog on screen.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.orhanobut.hawk.Hawk;
import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.dt.models.hwkKeys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class InviteTest extends ScreenTest {
    @Test
    public void showsTheUsersCodeAndSharesIt() {
        A_t_G screen = Robolectric.buildActivity(A_t_G.class).setup().get();
        Wait.until(() -> !text(screen.tvPresenterCode).isEmpty());
        assertEquals(server.profiles.of(user).idStr, text(screen.tvPresenterCode));
        assertEquals("A friend who signs up with this code gets 5000 Toman of credit.", text(screen.tvDsc));

        click(screen.findViewById(R.id.a_g_tb_share_link));
        Intent chooser = started(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, and the text is read from that
        // inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me on Cheetap with my invite code: CH1201", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aServerErrorClosesTheScreen() {
        // A token the server does not know makes every request fail, so the screen's error path
        // runs.
        Hawk.put(hwkKeys.tokenKey, "a token the server never issued");
        A_t_G screen = Robolectric.buildActivity(A_t_G.class).setup().get();
        Wait.until(screen::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
