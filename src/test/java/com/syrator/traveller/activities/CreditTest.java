/*
 * Tests the A_t_C screen against the stub server. A preset top-up fills the amount field and opens
 * the payment page with an ACTION_VIEW intent, and the shown balance rises only after the server
 * marks the payment paid and the screen resumes. Amounts under the local minimum never reach the
 * server; amounts that are too large are refused by the server and leave the button usable.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.syrator.traveller.R;
import com.syrator.traveller.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.server.Credit;

public class CreditTest extends ScreenTest {
    /**
     * Waits until the credit text matches exactly, so the asserts that follow see the settled
     * value.
     */
    private A_t_C shown(A_t_C screen, String credit) {
        Wait.until(() -> text(screen.tvCredit).equals(credit));
        return screen;
    }

    @Test
    public void aPresetTopUpOpensTheGatewayAndThePaidAmountShowsOnReturn() {
        user.credit = 12000;
        ActivityController<A_t_C> controller = Robolectric.buildActivity(A_t_C.class).setup();
        A_t_C screen = shown(controller.get(), "12000 Toman");

        click(screen.findViewById(R.id.a_c_ll_increase_20));
        // The 20 preset writes 20,000 with a thousands separator and moves the marker from the
        // first triangle to the second.
        assertEquals("20,000", text(screen.etIncreaseValue));
        assertEquals(View.VISIBLE, screen.ivTriangle2.getVisibility());
        assertEquals(View.INVISIBLE, screen.ivTriangle1.getVisibility());
        click(screen.tbIncreaseCredit);

        Intent page = started(screen);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://gateway.example/pay?ref=P1", page.getDataString());
        Credit.Payment payment = server.credit.payments.get(0);
        // The 20,000 Toman top-up is recorded as 200000 rials, ten rials to the Toman.
        assertEquals(200000, payment.rials);
        assertFalse(payment.paid);
        // The balance does not change until the server is told that the payment was made.
        assertEquals(12000, user.credit);

        server.credit.paid(payment.ref);
        // Pausing and resuming makes the screen read the balance again: 12000 plus the 20000 paid
        // gives 32000.
        controller.pause().resume();
        shown(screen, "32000 Toman");
    }

    @Test
    public void tooSmallAmountsStayHereAndTheServersRefusalIsShown() {
        A_t_C screen = shown(Robolectric.buildActivity(A_t_C.class).setup().get(), "0 Toman");
        // The log size is recorded so the later check proves that the 50 Toman try sent no
        // request.
        int asked = server.log.size();
        screen.etIncreaseValue.setText("50");
        click(screen.tbIncreaseCredit);
        assertEquals("The amount must be at least 100 Toman.", toast());
        assertEquals(asked, server.log.size());

        screen.etIncreaseValue.setText("600000");
        // Typed digits are reformatted with separators, just as the preset amount was.
        assertEquals("600,000", text(screen.etIncreaseValue));
        click(screen.tbIncreaseCredit);
        Wait.until(() -> toast().startsWith("At most"));
        assertEquals("At most 500000 Toman can be added at once.", toast());
        assertTrue(server.credit.payments.isEmpty());
        assertTrue(screen.tbIncreaseCredit.isEnabled());
    }
}
