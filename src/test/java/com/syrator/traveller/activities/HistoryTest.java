/*
 * Fills the stub server with one unbilled trip and 22 billed trips, then checks that A_t_H lists
 * them newest first, in pages, and that a row's bill button opens A_t_P with that trip's id.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.dt.models.ts;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.server.Trips;

public class HistoryTest extends ScreenTest {
    @Test
    public void listsFinishedTripsPageByPageAndOpensABill() {
        server.trips.request(user, new ts().withSource(36.3, 59.6, "Still riding"));
        Trips.Trip last = null;
        for (int i = 1; i <= 22; i++) {
            last = server.trips.request(user, new ts().withSource(36.3, 59.6, "Street " + i).withDest1(36.2, 59.5, "Airport"));
            server.invoices.bill(last, 1000 * i, 0);
        }
        A_t_H screen = Robolectric.buildActivity(A_t_H.class).setup().get();
        // The first page holds 20 rows. The 22 billed trips need a second page, and the unbilled
        // trip is never counted.
        Wait.until(() -> screen.adapter.getItemCount() == 20);
        assertEquals("Street 22", text(MessagesTest.row(screen.rv, 0, R.id.li_th_tv_from)));
        assertEquals("Airport", text(MessagesTest.row(screen.rv, 0, R.id.li_th_tv_to)));
        assertEquals(last.info.trCode, text(MessagesTest.row(screen.rv, 0, R.id.li_th_tv_id)));

        // Setting the load-more flag directly asks for the next page without scrolling.
        screen.loadMore.setLoadingMore(true);
        Wait.until(() -> screen.adapter.getItemCount() == 22);
        // Row 21, the last of the 22, is the oldest trip, Street 1.
        assertEquals("Street 1", text(MessagesTest.row(screen.rv, 21, R.id.li_th_tv_from)));

        click(MessagesTest.row(screen.rv, 0, R.id.li_th_tb_bill));
        Intent bill = started(screen);
        assertEquals(A_t_P.class.getName(), bill.getComponent().getClassName());
        assertEquals(last.info.tripId, bill.getLongExtra("tId", 0));
    }
}
