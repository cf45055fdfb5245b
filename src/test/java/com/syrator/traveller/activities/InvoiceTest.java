/*
 * Opens A_t_P for one trip billed on the stub server. The tests check the payable sum, both ways
 * to pay, and how the screen handles a missing or unknown trip id. open(cost, discount) creates
 * the trip and its bill, starts the screen with the tId extra, and waits until the pay button is
 * enabled, which these tests take as the bill having loaded.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syrator.traveller.Wait;
import com.syrator.traveller.dt.models.ts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.Invoices;
import stub.server.Trips;

public class InvoiceTest extends ScreenTest {
    /**
     * Set by open(cost, discount) and read after paying, to check the invoice status the server
     * holds.
     */
    private Trips.Trip trip;

    private A_t_P open(long cost, long discount) {
        trip = server.trips.request(user, new ts().withSource(36.3, 59.6, "Home"));
        server.invoices.bill(trip, cost, discount);
        A_t_P screen = open(trip.info.tripId);
        Wait.until(() -> screen.tbPay.isEnabled());
        return screen;
    }

    /**
     * Starts the screen with only the tId extra, so a test can pass an id the server has no trip
     * for.
     */
    private static A_t_P open(long tripId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), A_t_P.class).putExtra("tId", tripId);
        return Robolectric.buildActivity(A_t_P.class, intent).setup().get();
    }

    @Test
    public void paysByCreditFromTheBalanceTheServerKeeps() {
        user.credit = 10000;
        A_t_P screen = open(15000, 3000);
        assertEquals("15000 Toman", text(screen.tvTravelCost));
        assertEquals("3000 Toman", text(screen.tvTravelDiscount));
        // The payable sum is the cost minus the discount: 15000 minus 3000 is 12000.
        assertEquals("12000 Toman", text(screen.tvTravelPayable));
        assertEquals("Not paid yet", text(screen.tvPayStatusDsc));
        assertEquals("Pay", text(screen.tbPay));

        click(screen.tbPay);
        // Pay does nothing but warn until a payment way is chosen.
        assertEquals("Choose how to pay first.", toast());
        click(screen.tbPayCredit);
        click(screen.tbPay);
        // With 10000 against 12000 the server refuses. Raising the balance to 20000 and paying
        // again leaves 20000 minus 12000, which is 8000.
        Wait.until(() -> toast().startsWith("Not enough"));
        assertEquals("Not enough credit: you have 10000 of 12000 Toman.", toast());

        user.credit = 20000;
        click(screen.tbPay);
        Wait.until(screen::isFinishing);
        assertEquals(8000, user.credit);
        assertEquals(Invoices.PAID, trip.info.tripInvoiceStatus);
    }

    @Test
    public void paysOnlineThroughTheGatewayPageAndTheStatusCardAsksAgain() {
        A_t_P screen = open(15000, 0);
        click(screen.tbPayOnline);
        click(screen.tbPay);
        assertEquals("https://gateway.example/pay?ref=P1", started(screen).getDataString());
        // The online route records the payable sum in rials: 15000 Toman is 150000.
        assertEquals(150000, server.credit.payments.get(0).rials);
        assertEquals(Invoices.UNPAID, trip.info.tripInvoiceStatus);

        server.credit.paid("P1");
        // Tapping the status card asks the server again. After an online payment the screen stays
        // open, whereas the credit payment above finishes it.
        click(screen.cvbPayStatus);
        Wait.until(() -> text(screen.tvPayStatusDsc).equals("Paid online"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void closesWithoutATripIdOrForAnUnknownTrip() {
        assertTrue(Robolectric.buildActivity(A_t_P.class).setup().get().isFinishing());
        // 999 is an id for which the server holds no trip; the screen finishes and shows the
        // refusal as a toast.
        A_t_P screen = open(999);
        Wait.until(screen::isFinishing);
        assertEquals("No such trip.", toast());
    }
}
