/*
 * Checks the screens opened around a trip: A_t_Dc for discount codes, A_t_R while waiting for a
 * driver, A_t_Pk for quick messages and A_t_O for the rating, plus the schduCntrlImpl polling
 * loop. Each test starts from a trip requested on the server, with its id saved under
 * backupTripIdKey. Some tests also save trip.info under backupTripInfoKey. Results come back as
 * sticky EventBus events or as changes to the server's trip record. start keeps the controller so
 * tearDown can take the screen down.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.dt.models.enums.nTy;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.ngtr;
import com.syrator.traveller.dt.models.pv;
import com.syrator.traveller.dt.models.ts;
import com.syrator.traveller.dt.models.tsr;
import com.syrator.traveller.dt.models.validateATDC;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.tBox.schdu.IschdTaskListener;
import com.syrator.traveller.tBox.schdu.schduCntrlImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import stub.server.Trips;

/** The screens the main screen opens while a trip is requested or running. */
public class TripScreensTest extends ScreenTest {
    private Trips.Trip trip;
    private ActivityController<? extends Activity> controller;

    /** A signed-in traveller with a requested trip, stored as the main screen stores it. */
    @Before
    public void setUp() {
        // The trip id is saved as a string, through the empty-string concatenation, inside tsr.
        trip = server.trips.request(user,
                new ts().withSource(36.30, 59.60, "Park").withDest1(36.28, 59.61, "Station"));
        jsonBakCntrlImpl.save(hwkKeys.backupTripIdKey, new tsr("" + trip.info.tripId));
    }

    @After
    public void tearDown() {
        // controller is null when a test never called start. Otherwise the screen goes through
        // pause, stop and destroy so it does not outlive the test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Keeps only the latest controller, so when a test starts two screens only the second is taken
     * down in tearDown.
     */
    private <T extends Activity> T start(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        controller = c;
        return c.get();
    }

    /**
     * Counts requests to exactly this path in the server log.
     */
    private long calls(String path) {
        return server.log.stream().filter(call -> call.path.equals(path)).count();
    }

    /**
     * Overloads the text helper for resource ids, returning the app's string for comparison with
     * toasts.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private ngtr acceptTrip() {
        // Has the server accept the trip with a fixed driver and car. The returned ngtr's id is
        // what server.operators.seen later holds.
        return server.operators.accept(trip.info.tripId, "Reza", "Karimi", "09150000000", "White sedan", "12-345", "36");
    }

    @Test
    public void aCodePostedByTheMainScreenIsValidatedAndSentBack() {
        // The screen shows 15 as the percent, 20000 as the maximum cost and the date as validity.
        // Matching ignores case, because spring finds SPRING.
        server.discounts.add("SPRING", 15, 20000, LocalDate.now().plusDays(30), 10);
        // The code arrives as a sticky event posted before the screen starts, and the screen
        // validates it without any tap.
        EventBus.getDefault().postSticky(new validateATDC("spring"));
        A_t_Dc screen = start(A_t_Dc.class);

        Wait.until(() -> screen.tvPercent.getText().toString().equals("15"));
        assertEquals("20000", screen.tvMaxCost.getText().toString());
        assertEquals(LocalDate.now().plusDays(30).toString(), screen.tvValidationDate.getText().toString());
        click(screen.tbSubmit);

        // Submitting posts the code as a sticky event and closes the screen.
        assertEquals("spring", EventBus.getDefault().getStickyEvent(pv.class).discountCode);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCodeChangedAfterItWasValidatedIsValidatedAndSentInsteadOfTheOldOne() {
        server.discounts.add("SPRING", 15, 20000, LocalDate.now().plusDays(30), 10);
        server.discounts.add("SUMMER", 25, 30000, LocalDate.now().plusDays(30), 10);
        A_t_Dc screen = start(A_t_Dc.class);
        screen.etDcCode.setText("spring");
        click(screen.tbValidation);
        Wait.until(() -> screen.tvPercent.getText().toString().equals("15"));

        // Editing the code after validation makes submit validate summer anew and send it in place
        // of spring.
        screen.etDcCode.setText("summer");
        click(screen.tbSubmit);
        Wait.until(screen::isFinishing);
        assertEquals("summer", EventBus.getDefault().getStickyEvent(pv.class).discountCode);
    }

    @Test
    public void emptyUnknownAndExpiredCodesShowTheirMessages() {
        server.discounts.add("OLD", 10, 5000, LocalDate.now().minusDays(1), 5);
        A_t_Dc screen = start(A_t_Dc.class);

        // Empty input gives different local messages for submit and for validation. The unknown
        // and expired codes are judged by the server, so their toasts are awaited.
        click(screen.tbSubmit);
        assertEquals(text(R.string.a_dc_tv_no_discount_code), toast());
        click(screen.tbValidation);
        assertEquals(text(R.string.a_dc_tv_dccode_null_err), toast());
        screen.etDcCode.setText("NOPE");
        click(screen.tbSubmit);
        Wait.until(() -> toast().equals("This discount code is not valid."));
        screen.etDcCode.setText("old");
        click(screen.tbValidation);
        // The expiry date appears in the ISO form that LocalDate.toString gives, for example
        // yesterday's date as yyyy-mm-dd.
        Wait.until(() -> toast().equals("This discount code expired on " + LocalDate.now().minusDays(1) + "."));

        assertFalse(screen.isFinishing());
        // No failed attempt closes the screen or posts an event.
        assertNull(EventBus.getDefault().getStickyEvent(pv.class));
    }

    @Test
    public void theCodeStoredWithTheRunningTripIsFilledInAndCanBeRemoved() {
        server.discounts.add("SPRING", 15, 20000, LocalDate.now().plusDays(30), 10);
        // A code saved with the running trip's info is filled in at start and validated. Cancel
        // then posts an empty code, which removes it.
        trip.info.discountCode = "SPRING";
        jsonBakCntrlImpl.save(hwkKeys.backupTripInfoKey, trip.info);
        A_t_Dc screen = start(A_t_Dc.class);

        assertEquals("SPRING", screen.etDcCode.getText().toString());
        Wait.until(() -> screen.tvPercent.getText().toString().equals("15"));
        click(screen.tbCancel);

        assertEquals("", EventBus.getDefault().getStickyEvent(pv.class).discountCode);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWaitingScreenClosesWhenADriverAccepts() {
        A_t_R screen = start(A_t_R.class);
        // Back is ignored while waiting for a driver.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        ngtr sent = acceptTrip();
        Wait.until(screen::isFinishing);

        // The posted notice carries the accept type and this trip's id, and the server later
        // records the notification as seen.
        ngtr posted = EventBus.getDefault().getStickyEvent(ngtr.class);
        assertEquals(nTy.acpt.getCode(), posted.type);
        assertEquals(trip.info.tripId, posted.tid);
        Wait.until(() -> server.operators.seen.contains(sent.id));
    }

    @Test
    public void notificationsOfOtherTripsAreIgnoredAndADeclineAlsoCloses() {
        // A decline for another trip of the same user is already queued. Two notification polls
        // pass and the screen stays open, so only a notice for the stored trip id closes it.
        Trips.Trip other = server.trips.request(trip.user, new ts().withSource(1, 1, "A").withDest1(2, 2, "B"));
        server.operators.decline(other.info.tripId);
        A_t_R screen = start(A_t_R.class);
        Wait.until(() -> calls("notifications") >= 2);
        assertFalse(screen.isFinishing());

        server.operators.decline(trip.info.tripId);
        Wait.until(screen::isFinishing);
        assertEquals(nTy.decline.getCode(), EventBus.getDefault().getStickyEvent(ngtr.class).type);
    }

    /** A task that counts its runs; delay 0 keeps it, a past epoch second makes it expire. */
    private static IschdTaskListener task(int[] runs, long delay) {
        return new IschdTaskListener() {
            @Override
            public void onTask() {
                runs[0]++;
            }

            @Override
            public long getDelay() {
                return delay;
            }
        };
    }

    private static void pass() {
        // Advances simulated time by one scheduler interval, letting the loop make one pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(schduCntrlImpl.getInterval()));
    }

    @Test
    public void thePollingLoopRunsOncePerPassAfterATaskExpiresOrTheTasksRunOut() {
        int[] runs = {0};
        // Starting from a stopped, empty scheduler keeps tasks from earlier tests out of the
        // count.
        schduCntrlImpl.stopLoop();
        schduCntrlImpl.clearAll();
        schduCntrlImpl.schedule("poll", task(runs, 0));
        // Delay 1 is an epoch second long past, so this task expires on the first pass.
        schduCntrlImpl.schedule("expired", task(new int[1], 1));
        schduCntrlImpl.startLoop();
        pass();
        // A second startLoop while the loop is running must not add a loop: after runs is reset,
        // one pass runs the poll task once, not twice.
        schduCntrlImpl.startLoop();
        runs[0] = 0;
        pass();
        assertEquals(1, runs[0]);

        // Once every task is cleared the loop runs out. A new schedule and startLoop must restart
        // it, again running once per pass.
        schduCntrlImpl.clearAll();
        pass();
        schduCntrlImpl.schedule("poll", task(runs, 0));
        schduCntrlImpl.startLoop();
        runs[0] = 0;
        pass();
        assertEquals(1, runs[0]);
        schduCntrlImpl.stopLoop();
        schduCntrlImpl.clearAll();
    }

    @Test
    public void cancelCancelsTheTripOnTheServerAndForgetsIt() {
        A_t_R screen = start(A_t_R.class);
        click(screen.tbCancel);
        Wait.until(screen::isFinishing);

        assertTrue(trip.cancelled);
        assertFalse(Hawk.contains(hwkKeys.backupTripIdKey));
        // The cancel notice carries the cancel-before-accept type.
        assertEquals(nTy.cancelByTravellerBeforeAccept.getCode(), EventBus.getDefault().getStickyEvent(ngtr.class).type);
    }

    public static class Notices {
        int count;

        @Subscribe
        public void onEvent(ngtr notice) {
            count++;
        }
    }

    @Test
    public void cancelWithNoStoredTripClosesOnceWithoutAskingTheServer() {
        // With no stored id the cancel is handled on the screen: it finishes right after the click
        // with no wait. The subscriber counts posts, so a sticky notice left by an earlier post
        // cannot pass for this one.
        jsonBakCntrlImpl.remove(hwkKeys.backupTripIdKey);
        Notices notices = new Notices();
        EventBus.getDefault().register(notices);
        try {
            A_t_R screen = start(A_t_R.class);
            click(screen.tbCancel);
            assertTrue(screen.isFinishing());
            assertEquals(1, notices.count);
        } finally {
            // Unregistering in finally keeps the subscriber from counting later tests' events even
            // when an assertion fails.
            EventBus.getDefault().unregister(notices);
        }
        assertEquals(0, calls("trips/cancel"));
    }

    @Test
    public void aQuickMessageReachesTheDriver() {
        acceptTrip();
        A_t_Pk screen = start(A_t_Pk.class);
        // The picker offers the poke string array in its resource order.
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.poke)),
                Arrays.asList(screen.pick.getDisplayedValues()));

        // Choosing value 2 makes the server record the single byte checked below.
        screen.pick.setValue(2);
        click(screen.tbSend);
        Wait.until(screen::isFinishing);

        assertEquals(Collections.singletonList((byte) 23), trip.pokes);
        assertEquals(text(R.string.a_pk_send_success), toast());
    }

    @Test
    public void quickMessagesNeedAStoredTripWithADriver() {
        // With a stored id but no driver, the server refuses and the screen stays open. With the
        // id removed, the screen refuses by itself and closes, and no poke reaches the trip.
        A_t_Pk screen = start(A_t_Pk.class);
        click(screen.tbSend);
        Wait.until(() -> toast().equals("No driver is on this trip."));
        assertFalse(screen.isFinishing());

        jsonBakCntrlImpl.remove(hwkKeys.backupTripIdKey);
        click(screen.tbSend);
        assertEquals(text(R.string.a_pk_trip_info_error), toast());
        assertTrue(screen.isFinishing());
        assertTrue(trip.pokes.isEmpty());
    }

    @Test
    public void theRatingReachesTheServer() {
        acceptTrip();
        // acceptTrip runs before the save, and the saved info is expected to name the driver.
        jsonBakCntrlImpl.save(hwkKeys.backupTripInfoKey, trip.info);
        A_t_O screen = start(A_t_O.class);
        assertEquals("Driver: Reza Karimi", screen.tvName.getText().toString());

        screen.rbDrv.setRating(4);
        screen.etOpinionDsc.setText("Smooth ride");
        click(screen.tbSubmit);
        Wait.until(screen::isFinishing);

        assertEquals(4f, trip.rating.driverScore, 0f);
        assertEquals("Smooth ride", trip.rating.comment);
        // A submitted rating also removes the saved trip info.
        assertFalse(Hawk.contains(hwkKeys.backupTripInfoKey));
    }

    @Test
    public void ratingNeedsAStoredTripAndOneToFiveStars() {
        // Without saved trip info, the rating screen closes at once.
        assertTrue(start(A_t_O.class).isFinishing());

        jsonBakCntrlImpl.save(hwkKeys.backupTripInfoKey, trip.info);
        A_t_O screen = start(A_t_O.class);
        // Submitting without setting any stars is refused with a toast, and no rating reaches the
        // server.
        click(screen.tbSubmit);
        Wait.until(() -> toast().equals("Choose one to five stars."));
        assertFalse(screen.isFinishing());
        assertNull(trip.rating);
    }
}
