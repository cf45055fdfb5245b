/*
 * Walks a ride through the main screen from MainScreenBase, with the test server acting for the
 * driver and operator. request prices and sends a trip, and accepted adds the driver's acceptance.
 * Each test then pushes a server event and checks the screen, its dialogs, the started intents or
 * the trip backup. Screens the main screen starts, such as waiting and rating, are built
 * separately, since Robolectric only records the start.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.tgtr;
import com.syrator.traveller.tBox.bpServ.bpServCntrlImpl;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stub.server.Trips;

/** A ride from the request to the rating, with the server stand-in playing the driver and operator. */
public class RideTest extends MainScreenBase {

    /** Request the priced trip: the waiting screen opens for it. */
    Trips.Trip request() {
        chooseOriginAndDestination();
        // The request is sent only after the cost shows the price without the shared option.
        Wait.until(() -> text(screen.tvCost).equals(price(false, 0) + " Toman"));
        click(screen.tbReq);
        assertEquals(A_t_R.class.getName(), started(screen).getComponent().getClassName());
        // The newly requested trip is the last in the user's server list.
        return server.trips.of(user).get(server.trips.of(user).size() - 1);
    }

    Trips.Trip accepted() {
        Trips.Trip trip = request();
        server.operators.accept(trip.info.tripId, "Reza", "Karimi", "09150001111", "Peugeot 405", "12 B 345", "36");
        // Acceptance shows on the main screen once the driver's name is displayed.
        Wait.until(() -> text(screen.tvDriver).equals("Driver: Reza Karimi"));
        return trip;
    }

    static boolean near(double lat, double lng, LatLng position) {
        // Marker positions are compared within 1e-9 per coordinate instead of exactly.
        return Math.abs(position.latitude - lat) < 1e-9 && Math.abs(position.longitude - lng) < 1e-9;
    }

    void tapDialogButton(String title, int button) {
        click(dialog(title).findViewById(button));
    }

    @Test
    public void aRequestedRideIsAcceptedAndTheTripScreenShowsTheDriver() {
        Trips.Trip trip = request();
        assertTrue(trip.info.srcAddress.startsWith("Grand Bazaar"));
        assertTrue(trip.info.dest1Address.startsWith("Azadi Square"));
        // The waiting screen is built by hand and must finish once the trip is accepted.
        A_t_R waiting = Robolectric.buildActivity(A_t_R.class).setup().get();

        server.operators.accept(trip.info.tripId, "Reza", "Karimi", "09150001111", "Peugeot 405", "12 B 345", "36");
        Wait.until(waiting::isFinishing);
        Wait.until(() -> text(screen.tvDriver).equals("Driver: Reza Karimi"));
        assertEquals("Car: Peugeot 405", text(screen.tvCar));
        assertEquals("12 B 345", text(screen.tvPlaq));
        assertEquals("36", text(screen.tvPlaqSerie));
        assertEquals("Trip " + trip.info.trCode, text(screen.tvTripId));
        Wait.until(() -> screen.ivDriver.getDrawable() != null);
        assertTrue(screen.stepWizard.isStep(3));
        // Accepted trips are shown at step 3 with the request flipper on child 1.
        assertEquals(1, screen.vfReq.getDisplayedChild());
        assertEquals(2, screen.getMap().getMap().getPolylines().get(0).getPoints().size());
        assertEquals(new LatLng(trip.info.opLat, trip.info.opLng), screen.getMap().getServiceMarker().getPosition());
    }

    @Test
    public void aDeclinedRideOffersToRepeatTheRequest() {
        request();
        // A decline shows a dialog whose positive button sends the request again, making two
        // trips.
        server.operators.decline(server.trips.of(user).get(0).info.tripId);
        tapDialogButton("No driver accepted the trip", R.id.dialog_tv_positive);
        assertTrue(screen.stepWizard.isStep(3));
        Wait.until(() -> server.trips.of(user).size() == 2);
    }

    @Test
    public void cancellingWhileWaitingBringsTheRequestBack() {
        Trips.Trip trip = request();
        A_t_R waiting = Robolectric.buildActivity(A_t_R.class).setup().get();
        // Cancelling from the waiting screen returns the main screen to step 2 with the request
        // view showing.
        click(waiting.findViewById(R.id.a_r_tb_cancel));
        Wait.until(() -> screen.stepWizard.isStep(2));
        assertTrue(trip.cancelled);
        assertEquals(0, screen.vfReq.getDisplayedChild());
    }

    @Test
    public void theDriverIsFollowedOverTheSocketAndWithoutItByTheServicesTicks() {
        Trips.Trip trip = accepted();
        server.operators.move(trip.info.tripId, 36.2930, 59.6100);
        // The socket's position update is written to the trip backup as well as to the marker.
        Wait.until(() -> jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey, tgtr.class).getValue().opLat == 36.2930);
        Wait.until(() -> near(36.2930, 59.6100, screen.getMap().getServiceMarker().getPosition()));
        click(screen.ibLocateDriver);
        assertEquals(new LatLng(36.2930, 59.6100), screen.getMap().getMap().getCameraPosition().target);

        // With the socket dropped, the next move and the arrival reach the screen only once the
        // service is created and the looper runs ten seconds.
        server.sockets.drop(user);
        Wait.until(() -> !screen.isSocketConnected());
        server.operators.move(trip.info.tripId, 36.2950, 59.6080);
        server.operators.arrive(trip.info.tripId);
        Robolectric.buildService(bpServCntrlImpl.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Wait.until(() -> near(36.2950, 59.6080, screen.getMap().getServiceMarker().getPosition()));
        dialog("The driver has arrived");
        click(screen.findViewById(R.id.a_m_tb_call));
        // The call button dials the driver's number from the acceptance.
        assertEquals("tel:09150001111", started(screen).getDataString());
    }

    @Test
    public void taxiListsPushedOverTheSocketRedrawTheTaxisWhileChoosingTheOrigin() {
        open();
        moveTo(BAZAAR);
        Wait.until(() -> text(screen.tvTo).equals("1 cheetahs available"));
        // A second taxi placed near the bazaar raises the count from 1 to 2.
        server.taxis.place(2, 36.2872, 59.6150, 0);
        Wait.until(() -> text(screen.tvTo).equals("2 cheetahs available"));
        assertEquals(2, screen.getMap().getTaxis().size());
    }

    @Test
    public void tripEventsShowTheirDialogsAndAct() {
        Trips.Trip trip = accepted();
        server.operators.arrive(trip.info.tripId);
        tapDialogButton("The driver has arrived", R.id.dialog_tv_positive);

        server.operators.driverMessage(trip.info.tripId, 25);
        assertEquals("I have arrived.", text(dialog("Message from the driver").findViewById(R.id.dialog_tv_content)));
        tapDialogButton("Message from the driver", R.id.dialog_tv_negative);
        // The negative button of the driver's message starts A_t_Pk.
        assertEquals(A_t_Pk.class.getName(), started(screen).getComponent().getClassName());

        server.operators.edit(trip.info.tripId, true, info -> info.dest1Address = "Central Railway Station");
        server.log.clear();
        tapDialogButton("The trip was changed", R.id.dialog_tv_negative);
        // Confirming the change shows the new destination.
        Wait.until(() -> text(screen.tvTo).equals("To: Central Railway Station"));

        server.operators.cancel(trip.info.tripId);
        tapDialogButton("The driver cancelled the trip", R.id.dialog_tv_positive);
        // A cancellation by the driver clears the trip backup. The apology's positive button then
        // requests again, making two trips.
        assertNull(jsonBakCntrlImpl.load(hwkKeys.backupTripInfoKey, tgtr.class).getValue());
        tapDialogButton("We apologise", R.id.dialog_tv_positive);
        Wait.until(() -> server.trips.of(user).size() == 2);
    }

    @Test
    public void anOptionChangedDuringTheTripIsSentAsAnEditWithTheNewPrice() {
        Trips.Trip trip = accepted();
        click(screen.findViewById(R.id.a_m_llb_setting_mutual));
        // Toggling the shared option during a trip updates the server trip and shows the shared
        // price.
        Wait.until(() -> text(screen.tvCost).equals(price(true, 0) + " Toman"));
        assertTrue(trip.info.isSweep);
    }

    @Test
    public void refreshRebuildsTheTripScreenFromTheServer() {
        Trips.Trip trip = accepted();
        trip.info.opFirstName = "Ali";
        click(screen.ibRefresh);
        // Refresh reloads the trip from the server, so a name changed there is shown.
        Wait.until(() -> text(screen.tvDriver).equals("Driver: Ali Karimi"));
    }

    @Test
    public void backDuringTheTripAsksAndCancelsIt() {
        Trips.Trip trip = accepted();
        click(screen.ibBack);
        tapDialogButton("Cancel the trip", R.id.dialog_tv_positive);
        Wait.until(() -> screen.stepWizard.isStep(2));
        assertTrue(trip.cancelled);
        // Cancelling through the back dialog clears the stored trip id.
        assertNull(jsonBakCntrlImpl.load(hwkKeys.backupTripIdKey, tgtr.class).getValue());
    }

    @Test
    public void theEndOfTheTripLeadsToTheRatingAndPayOpensTheInvoice() {
        Trips.Trip trip = accepted();
        click(screen.findViewById(R.id.a_m_tb_pay));
        Intent invoice = started(screen);
        assertEquals(A_t_P.class.getName(), invoice.getComponent().getClassName());
        // The invoice intent carries the trip id as the long extra "tId".
        assertEquals(trip.info.tripId, invoice.getLongExtra("tId", 0));

        server.operators.end(trip.info.tripId);
        tapDialogButton("The trip has ended", R.id.dialog_tv_positive);
        // Ending the trip resets the screen to step 0 and starts the rating screen.
        assertTrue(screen.stepWizard.isStep(0));
        assertEquals(A_t_O.class.getName(), started(screen).getComponent().getClassName());
        A_t_O rating = Robolectric.buildActivity(A_t_O.class).setup().get();
        rating.rbDrv.setRating(5);
        click(rating.findViewById(R.id.a_o_tb_submit));
        // Submitting a rating stores it on the server trip.
        Wait.until(() -> trip.rating != null);
    }

    @Test
    public void openingTheScreenDuringATripShowsTheTrip() {
        accepted();
        // Destroying and reopening the main screen shows the accepted trip again at step 3.
        controller.pause().stop().destroy();
        open();
        Wait.until(() -> text(screen.tvDriver).equals("Driver: Reza Karimi"));
        assertTrue(screen.stepWizard.isStep(3));
        assertEquals(1, screen.vfReq.getDisplayedChild());
    }

    @Test
    public void serverPushesOpenTheCreditScreenAndSetTheMapsReach() {
        server.taxis.place(2, 36.3050, 59.6155, 0);
        open();
        Wait.until(() -> server.sockets.connected(user));
        server.sockets.toFront(user);
        // A push to the front starts the credit screen.
        assertEquals(A_t_C.class.getName(), started(screen).getComponent().getClassName());

        moveTo(BAZAAR);
        Wait.until(() -> text(screen.tvTo).equals("1 cheetahs available"));
        server.sockets.state(user, 1, 3000);
        // The move is repeated on each poll until the pushed reach takes effect and a second taxi
        // appears.
        Wait.until(() -> {
            moveTo(new LatLng(36.2872, 59.6155));
            return text(screen.tvTo).equals("2 cheetahs available");
        });
    }
}
