/*
 * Tests A_t_M from opening up to the price, each test starting from the MainScreenBase setup. The
 * tests cover start-up loading of the profile, unread messages, the badge, the notification and
 * update offers, and stored values that spare requests. They also cover the taxi count around the
 * pin, the pin steps that set origin and destination with route and price, and trip options, a
 * second destination and discount codes, each asking for a new estimate. Search, saved places, the
 * drawer, sign-out, back handling and the map helper's taxi list, marker slide and bearing are
 * tested too. Most waits depend on server replies reaching the main looper through Wait.until.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.orhanobut.hawk.Hawk;
import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.adp.SLocationsMdl;
import com.syrator.traveller.dt.models.favLoc;
import com.syrator.traveller.dt.models.gtr;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.profile;
import com.syrator.traveller.dt.models.pv;
import com.syrator.traveller.dt.models.validateATDC;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.tBox.map.mapCntlImpl;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** The main screen's jobs up to the request. */
public class MainScreenTest extends MainScreenBase {
    @Test
    public void opensWithTheServersProfileTheUnreadMessagesAndAnOfferedUpdate() {
        // Two unread messages are queued. The newer one is expected to become the single
        // notification, and both count toward the badge.
        server.messages.send(user, "Old news", "first", null);
        server.messages.send(user, "Spring offer", "Half price this week", null);
        // With 1.40 and 1.30 the update is offered but can be declined; with 1.40 in both places,
        // as in the forced-update test, it cannot. The [n] in the notes is shown as a line break.
        server.settings.release("1.40", "1.30", "Faster maps[n]Fewer bugs");
        Application app = RuntimeEnvironment.getApplication();
        // A home package that also resolves BADGE_COUNT_UPDATE is registered, so the screen's
        // badge broadcast has a receiver and goes out with the unread count checked below.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = launcher.resolvePackageName = "com.example.home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        open();

        // Drawer item 3 ends with the unread count once the messages have arrived.
        Wait.until(() -> text(screen.drawer.getItemView(3L)).endsWith("2 new"));
        assertEquals(2, shadowOf(app).getBroadcastIntents().get(0).getIntExtra("badge_count", 0));
        Wait.until(() -> shows(screen.getWindow().getDecorView(), "Sara Ahmadi"));
        assertEquals(new LatLng(36.288007, 59.615663), screen.getMap().getMap().getCameraPosition().target);
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the two messages, and it carries the title of the
        // newer one.
        Wait.until(() -> shadowOf(notifications).size() == 1);
        Notification note = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Spring offer", note.extras.getString(Notification.EXTRA_TITLE));
        // The notification's pending intent opens A_t_Mg.
        assertEquals(A_t_Mg.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());

        Dialog update = dialog("New version");
        assertTrue(text(update.findViewById(R.id.dialog_tv_content)).endsWith("Faster maps\nFewer bugs"));
        // The negative button closes an optional update, and the screen keeps running.
        click(update.findViewById(R.id.dialog_tv_negative));
        assertFalse(update.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aStoredLastPositionAndProfileAreUsedWithoutAsking() {
        profile stored = new profile();
        stored.setFname("Reza");
        stored.setLname("Karimi");
        // A backed-up profile and last position are read from storage, so the name shows and the
        // camera opens at SQUARE without a user/profile request.
        jsonBakCntrlImpl.save(hwkKeys.backupProfileKey, stored);
        jsonBakCntrlImpl.save(hwkKeys.backupLastPosKey, new com.syrator.traveller.dt.models.loc(SQUARE.latitude, SQUARE.longitude));
        open();
        Wait.until(() -> server.log.stream().anyMatch(call -> call.path.equals("messages/unread")));

        assertTrue(shows(screen.getWindow().getDecorView(), "Reza Karimi"));
        assertTrue(server.log.stream().noneMatch(call -> call.path.equals("user/profile")));
        assertEquals(SQUARE, screen.getMap().getMap().getCameraPosition().target);
    }

    @Test
    public void aForcedUpdateStopsStartUpAndWithoutNetworkTheRequirementsDialogShows() {
        server.settings.release("1.40", "1.40", "Required");
        open();
        Dialog forced = dialog("New version");
        // A forced update offers only the positive button; the negative one is GONE.
        assertEquals("OK", text(forced.findViewById(R.id.dialog_tv_positive)));
        assertEquals(View.GONE, forced.findViewById(R.id.dialog_tv_negative).getVisibility());
        // A second of looper time passes with no unread-messages request, showing that start-up
        // stopped at the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(server.log.stream().noneMatch(call -> call.path.equals("messages/unread")));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes a new screen show its Error dialog without asking for the
        // version.
        shadowOf(network).setActiveNetworkInfo(null);
        // Clearing the log means the check below sees only the second screen's requests.
        server.log.clear();
        Robolectric.buildActivity(A_t_M.class).setup();
        dialog("Error");
        assertTrue(server.log.stream().noneMatch(call -> call.path.equals("settings/version")));
    }

    @Test
    public void movingTheMapCountsTheTaxisWithinReachOfThePin() {
        // Taxi 2 is close to BAZAAR and taxi 3 lies far to the north-west, so with taxi 1 from
        // prepare exactly two are within reach of the pin.
        server.taxis.place(2, 36.2875, 59.6150, 90);
        server.taxis.place(3, 36.3260, 59.5471, 0);
        open();
        moveTo(BAZAAR);
        Wait.until(() -> text(screen.tvTo).equals("2 cheetahs available"));
        assertEquals(2, screen.getMap().getTaxis().size());

        // A point with no taxi nearby gives the no-taxi message.
        moveTo(new LatLng(36.40, 59.40));
        Wait.until(() -> text(screen.tvTo).equals("No cheetah available"));
    }

    @Test
    public void tappingThePinSetsTheOriginAndMyLocationMovesTheCamera() {
        open();
        // The tap comes before any taxi list has loaded around the pin, so it is refused with a
        // toast and the wizard stays at step 0.
        click(screen.ivMapPin);
        assertEquals("No service is available here.", toast());
        assertTrue(screen.stepWizard.isStep(0));
        moveTo(BAZAAR);
        Wait.until(() -> screen.getMap().getTaxis().size() == 1);
        click(screen.ivMapPin);
        Wait.until(() -> text(screen.tvFrom).equals("From: Grand Bazaar, District 8, Mashhad"));
        assertTrue(screen.stepWizard.isStep(1));
        assertEquals(BAZAAR, screen.getMap().getOriginMarker().getPosition());
        // Setting the origin switches the search view to its second child.
        assertEquals(1, screen.vfSearch.getDisplayedChild());

        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.31);
        fix.setLongitude(59.60);
        fix.setAccuracy(20);
        // The simulated GPS fix is what the locate button centres the camera on.
        shadowOf(locations).simulateLocation(fix);
        click(screen.ibLocate);
        assertEquals(new LatLng(36.31, 59.60), screen.getMap().getMap().getCameraPosition().target);
    }

    @Test
    public void tappingThePinAgainSetsTheDestinationDrawsTheRouteAndShowsThePrice() {
        // The spring code gives 20 percent off with a 5000 cap. For a cost of 30000, 20 percent is
        // 6000, which is capped to 5000, so 25000 would be shown.
        server.discounts.add("spring", 20, 5000, LocalDate.now().plusDays(3), 10);
        server.discounts.offer("spring", "Spring: 20% off");
        chooseOriginAndDestination();
        long cost = price(false, 0);
        Wait.until(() -> text(screen.tvCost).equals((cost - Math.min(5000, cost / 5)) + " Toman"));
        assertTrue(screen.stepWizard.isStep(2));
        assertEquals(SQUARE, screen.getMap().getDestinationMarker().getPosition());
        // With no second destination the route line has two points, origin and destination.
        assertEquals(2, screen.getMap().getMap().getPolylines().get(0).getPoints().size());
        Wait.until(() -> screen.getMap().getDestinationAddress().startsWith("Azadi Square"));
        assertEquals(View.VISIBLE, screen.ivSignPublicDiscount.getVisibility());
        click(screen.findViewById(R.id.a_m_flb_show_discount));
        // The discount button shows the offer text that was registered with offer().
        assertEquals("Spring: 20% off", text(dialog("Discount on this trip").findViewById(R.id.dialog_tv_content)));
    }

    @Test
    public void theRequestShowsTheDestinationsNameAndNotTheOriginsLateTaxiCount() {
        open();
        moveTo(BAZAAR);
        Wait.until(() -> text(screen.tvTo).equals("1 cheetahs available"));
        click(screen.ivMapPin);
        // The camera moves without idling, so the destination is set while the origin's taxi count
        // may still be on its way. The two extra seconds then prove that a late count does not
        // overwrite the destination name.
        screen.getMap().getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(SQUARE, 14));
        click(screen.ivMapPin);
        Wait.until(() -> text(screen.tvTo).startsWith("To: Azadi Square"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(text(screen.tvTo).startsWith("To: Azadi Square"));
    }

    @Test
    public void eachTripOptionAsksTheServerForANewPrice() {
        chooseOriginAndDestination();
        Wait.until(() -> text(screen.tvCost).equals(price(false, 0) + " Toman"));
        click(screen.findViewById(R.id.a_m_tb_travel_setting));
        // One second lets the options panel open before its items are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(screen.findViewById(R.id.a_m_llb_setting_mutual));
        Wait.until(() -> text(screen.tvCost).equals(price(true, 0) + " Toman"));

        // Spinner position 2 is priced with waiting 20. The wait covers a listener that runs on
        // layout rather than inside setSelection.
        screen.spWaitngTimes.setSelection(2);
        Wait.until(() -> text(screen.tvCost).equals(price(true, 20) + " Toman"));

        click(screen.findViewById(R.id.a_m_llb_setting_destin_2));
        Intent picker = started(screen);
        assertEquals(A_t_Mp.class.getName(), picker.getComponent().getClassName());
        LatLng third = new LatLng(36.3116, 59.6008);
        // The picker's result carries lat and lon extras. The stop goes into the fare and adds a
        // third point to the route line.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("lat", third.latitude).putExtra("lon", third.longitude));
        long withStop = server.fares.cost(BAZAAR.latitude, BAZAAR.longitude, SQUARE.latitude, SQUARE.longitude,
                third.latitude, third.longitude, true, 20);
        Wait.until(() -> text(screen.tvCost).equals(withStop + " Toman"));
        assertEquals(3, screen.getMap().getMap().getPolylines().get(0).getPoints().size());

        // Tapping the chosen second destination opens the picker again. A canceled result removes
        // the stop, and the price returns to the fare without it.
        click(screen.findViewById(R.id.a_m_tb_setting_destin_2_selected));
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_CANCELED, null);
        Wait.until(() -> text(screen.tvCost).equals(price(true, 20) + " Toman"));
        assertNull(screen.getMap().getSecondDestinationMarker());
    }

    @Test
    public void aDiscountCodeComesBackFromItsScreenAndIsSentWithANewEstimate() {
        server.discounts.add("spring", 20, 5000, LocalDate.now().plusDays(3), 10);
        chooseOriginAndDestination();
        // A code already held goes to the code screen as a sticky validateATDC event.
        screen.discountCode = "old";
        click(screen.findViewById(R.id.a_m_tb_discount));
        assertEquals(A_t_Dc.class.getName(), started(screen).getComponent().getClassName());
        assertEquals("old", EventBus.getDefault().getStickyEvent(validateATDC.class).code);

        // A sticky event built from the accepted code makes the screen ask for a new estimate with
        // that code.
        EventBus.getDefault().postSticky(new pv("spring"));
        long cost = price(false, 0);
        Wait.until(() -> text(screen.tvCost).equals((cost - Math.min(5000, cost / 5)) + " Toman"));
        assertEquals(View.VISIBLE, screen.vDiscountStatus.getVisibility());
        // The last request body carries the code under the key diccountCode.
        assertTrue(server.log.get(server.log.size() - 1).body.contains("\"diccountCode\":\"spring\""));
    }

    @Test
    public void searchAndSavedPlacesMoveTheMapAndTheStarSavesAPlace() {
        open();
        // The star refuses while the origin has no address.
        click(screen.findViewById(R.id.a_m_iv_fav));
        assertEquals("The origin has no address yet.", toast());

        click(screen.findViewById(R.id.a_m_llb_search_origin));
        Intent search = started(screen);
        assertEquals(A_t_A.class.getName(), search.getComponent().getClassName());
        // A search result moves the camera straight to the returned point.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("lat", 36.3152).putExtra("lon", 59.5258));
        assertEquals(new LatLng(36.3152, 59.5258), screen.getMap().getMap().getCameraPosition().target);

        favLoc park = new favLoc(new LatLng(36.3260, 59.5471), "Mellat Park");
        // The sticky saved-place event is picked up during the restart and resume, which move the
        // camera to the place.
        EventBus.getDefault().postSticky(new SLocationsMdl(1, "Park", "Mellat Park", "", park));
        controller.pause().stop().restart().resume();
        assertEquals(new LatLng(36.3260, 59.5471), screen.getMap().getMap().getCameraPosition().target);

        moveTo(BAZAAR);
        Wait.until(() -> screen.getMap().getTaxis().size() == 1);
        click(screen.ivMapPin);
        // The star needs the origin address, so the test waits for it before tapping.
        Wait.until(() -> !screen.getMap().getOriginAddress().isEmpty());
        click(screen.findViewById(R.id.a_m_iv_fav));
        assertEquals(A_t_Fv.class.getName(), started(screen).getComponent().getClassName());
        // The star hands the origin, with its address, to A_t_Fv as a sticky favLoc.
        assertTrue(EventBus.getDefault().getStickyEvent(favLoc.class).getAddress().startsWith("Grand Bazaar"));
    }

    @Test
    public void theDrawerLeadsToEveryScreenAndSignOutWipesTheStoredValues() {
        open();
        click(screen.ibMenu);
        assertTrue(screen.drawer.isDrawerOpen());
        // Drawer ids paired with the activity each one opens. Item 7 dials support and item 0
        // signs out; both are handled separately below.
        Object[][] items = {{1L, A_t_U.class}, {2L, A_t_C.class}, {3L, A_t_Mg.class}, {4L, A_t_H.class},
                {5L, A_t_Sl.class}, {6L, A_t_G.class}, {8L, A_t_St.class}, {9L, A_t_Ab.class}};
        assertEquals("Call support", text(screen.drawer.getItemView(7L)));
        assertEquals("Settings", text(screen.drawer.getItemView(8L)));
        for (Object[] item : items) {
            click(screen.drawer.getItemView((Long) item[0]));
            assertEquals(((Class<?>) item[1]).getName(), started(screen).getComponent().getClassName());
        }
        // The support number that the app fetches as it starts is in before the test stores its own.
        Wait.until(() -> Hawk.contains(hwkKeys.backupCellPhoneKey));
        jsonBakCntrlImpl.save(hwkKeys.backupCellPhoneKey, "05138000000");
        click(screen.drawer.getItemView(7L));
        assertEquals("tel:05138000000", started(screen).getDataString());

        profile edited = new profile();
        edited.setFname("Sara");
        edited.setLname("Rahimi");
        // A sticky edited profile changes the shown name at once, with no wait.
        EventBus.getDefault().postSticky(edited);
        assertTrue(shows(screen.getWindow().getDecorView(), "Sara Rahimi"));

        // A RESULT_OK from A_t_St finishes this screen, and the screen starts an explicit
        // activity.
        shadowOf(screen).receiveResult(new Intent(screen, A_t_St.class), Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertNotNull(started(screen).getComponent());

        // The first screen's profile answer is stored before the second opens, so none lands after sign-out.
        Wait.until(() -> Hawk.contains(hwkKeys.backupProfileKey));
        A_t_M second = Robolectric.buildActivity(A_t_M.class).setup().get();
        click(second.drawer.getItemView(0L));
        // Confirming Exit finishes the screen and clears every stored Hawk value, so the count is
        // 0.
        click(dialog("Exit").findViewById(R.id.dialog_tv_positive));
        assertTrue(second.isFinishing());
        assertEquals(0, Hawk.count());
    }

    @Test
    public void backStepsThroughTheChoicesAndASecondBackAtTheStartCloses() {
        open();
        moveTo(BAZAAR);
        Wait.until(() -> screen.getMap().getTaxis().size() == 1);
        click(screen.ivMapPin);
        assertTrue(screen.stepWizard.isStep(1));
        // Back from step 1 returns to step 0 and removes the origin marker.
        screen.onBackPressed();
        assertTrue(screen.stepWizard.isStep(0));
        assertNull(screen.getMap().getOriginMarker());

        screen.onBackPressed();
        // At step 0 the first back only warns with a toast; the second one closes the screen.
        assertEquals("Press back again to exit.", toast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds a taxi at a point with the given id; vehicleId is compared as a double below.
     */
    private static gtr taxi(double id, LatLng at) {
        gtr taxi = new gtr(at.latitude, at.longitude);
        taxi.vehicleId = id;
        return taxi;
    }

    private long markersAt(LatLng at) {
        // Counts the markers whose position equals the point exactly.
        return screen.getMap().getMap().getMarkers().stream().filter(marker -> marker.getPosition().equals(at)).count();
    }

    @Test
    public void aTaxiListThatRepeatsAnIdLeavesOneTaxiAndOneMarkerForIt() {
        open();
        LatLng at = new LatLng(36.2900, 59.6000);
        // The first list repeats id 70, and the second sends it once more. Together they must
        // leave one taxi and one marker, neither duplicated nor left stale.
        screen.getMap().updateTaxis(new ArrayList<>(Arrays.asList(taxi(70, at), taxi(70, at))), new aObserver<>());
        screen.getMap().updateTaxis(new ArrayList<>(Arrays.asList(taxi(70, at))), new aObserver<>());
        // Idling lets posted marker work finish before the counts are taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getMap().getTaxis().stream().filter(taxi -> taxi.vehicleId == 70).count());
        assertEquals(1, markersAt(at));
    }

    @Test
    public void theMapsMovesAndAnglesUseTheRealPositions() throws ReflectiveOperationException {
        open();
        Marker car = screen.getMap().getMap().addMarker(new MarkerOptions().position(BAZAAR));
        screen.getMap().slideMarker(car, SQUARE, false);
        // 200 ms of looper time let the slide end with the marker at SQUARE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(SQUARE, car.getPosition());

        // bearingBetween is called through reflection with access forced.
        Method bearing = mapCntlImpl.class.getDeclaredMethod("bearingBetween", LatLng.class, LatLng.class);
        bearing.setAccessible(true);
        // Due east along the equator gives 90 degrees, and due north along BAZAAR's longitude
        // gives 0, each within 0.01.
        assertEquals(90f, (float) bearing.invoke(screen.getMap(), new LatLng(0, 59), new LatLng(0, 60)), 0.01f);
        assertEquals(0f, (float) bearing.invoke(screen.getMap(), BAZAAR, new LatLng(36.30, BAZAAR.longitude)), 0.01f);

        // toLocation keeps the taxi's latitude and longitude unchanged.
        Location location = taxi(70, SQUARE).toLocation();
        assertEquals(SQUARE, new LatLng(location.getLatitude(), location.getLongitude()));
    }
}
