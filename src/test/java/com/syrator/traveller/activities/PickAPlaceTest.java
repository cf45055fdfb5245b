/*
 * Exercises the place-picking screens against the test server. Each test builds activities with
 * open, feeds them data through server.places, saved SavedAddr rows or sticky EventBus events, and
 * drives them through pick, row and click. Results are read back from result intents, sticky
 * events, the server's user record and its request log. Screens started by another screen are
 * built from the started intent, because Robolectric only records the start. Results are handed
 * back with receiveResult.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.adp.AddressMdl;
import com.syrator.traveller.adp.SLocationsMdl;
import com.syrator.traveller.dt.models.SavedAddr;
import com.syrator.traveller.dt.models.favLoc;
import com.syrator.traveller.dt.models.loc;
import com.syrator.traveller.u.autoCtv.ChAutoCtv;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;


/** Address search with its history, saved places, the favourite editor and the map picker. */
public class PickAPlaceTest extends ScreenTest {

    /**
     * The address passed to favLoc is the title followed by " street", so "Home" gives "Home
     * street".
     */
    private static favLoc favourite(String title, double lat, double lng) {
        favLoc place = new favLoc(new LatLng(lat, lng), title + " street");
        place.title = title;
        return place;
    }

    /** A tap on a row of the search field's drop-down. */
    private static void pick(ChAutoCtv search, int position) {
        // Shows the drop-down and idles the main looper before the click, so that the popup is
        // open and holds the adapter's rows.
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).performItemClick(position);
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying the list out at 480 by 800 creates view holders for the visible
        // positions. Without it, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private long placeRequests() {
        // Counts every logged call whose path starts with "places/", whatever the endpoint.
        return server.log.stream().filter(call -> call.path.startsWith("places/")).count();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void typedAddressListsPlacesAndThePickedOneComesBackAsAPoint() {
        A_t_A screen = open(A_t_A.class, new Intent());
        ChAutoCtv search = screen.findViewById(R.id.a_a_actv_search);
        // Two letters plus two seconds of idle time bring no suggestions and no places request.
        // The third letter then brings one request with three results.
        search.append("A");
        search.append("z");
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(0, search.getAdapter().getCount());
        assertEquals(0, placeRequests());

        search.append("a");
        Wait.until(() -> search.getAdapter().getCount() == 3);
        assertEquals(1, placeRequests());
        pick(search, 0);
        // Picking a suggestion finishes the screen only after the server returns the point, hence
        // the wait.
        Wait.until(screen::isFinishing);

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(36.2970, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(59.6062, result.getDoubleExtra("lon", 0), 1e-9);
        assertEquals(36.2970, EventBus.getDefault().getStickyEvent(loc.class).lat, 1e-9);
        // A fresh search screen lists the picked place as history row 0, so a pick is stored in
        // the history.
        RecyclerView history = open(A_t_A.class, new Intent()).findViewById(R.id.a_a_recyclerview);
        assertEquals("Azadi Square", ((TextView) row(history, 0).findViewById(R.id.li_a_a_tv_address)).getText().toString());
    }

    @Test
    public void historyListsTheTenLatestSearchesAndATapReturnsItsPointWithoutTheServer() {
        for (int i = 1; i <= 11; i++) {
            // Latitudes run from 36.01 to 36.11, as 36 + i/100, so Place 11 is 36.11.
            new SavedAddr(new AddressMdl("Place " + i, "Street " + i, 36 + i / 100.0, 59.5)).save();
        }
        A_t_A screen = open(A_t_A.class, new Intent());
        RecyclerView history = screen.findViewById(R.id.a_a_recyclerview);
        assertEquals(10, history.getAdapter().getItemCount());
        // Only ten of eleven are listed, newest first: row 0 is Place 11 and row 1 is Place 10.
        assertEquals("Place 10", ((TextView) row(history, 1).findViewById(R.id.li_a_a_tv_address)).getText().toString());

        click(row(history, 0).findViewById(R.id.li_a_a_ll_content));

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(36.11, shadowOf(screen).getResultIntent().getDoubleExtra("lat", 0), 1e-9);
        // The history point is returned from local data, so the places log stays empty.
        assertEquals(0, placeRequests());
    }

    @Test
    public void savedPlacesAreListedDeletedAndPicked() {
        server.places.save(user, favourite("Home", 36.30, 59.60));
        server.places.save(user, favourite("Work", 36.32, 59.55));
        // A controller is kept so the search screen can be stopped and later restarted around the
        // saved-places screen.
        ActivityController<A_t_A> searchScreen = Robolectric.buildActivity(A_t_A.class, new Intent()).setup();
        click(searchScreen.get().findViewById(R.id.a_a_tb_selected_places));
        searchScreen.pause().stop();
        // The saved-places screen is built from the intent the search screen started.
        A_t_Sl screen = open(A_t_Sl.class, shadowOf(searchScreen.get()).getNextStartedActivity());
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);

        click(row(list, 0).findViewById(R.id.li_a_sl_ivb_go_fav));
        // Deleting row 0 goes through a confirmation dialog, and only its positive button removes
        // Home on the server.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive));
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, user.favourites.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(row(list, 0).findViewById(R.id.li_a_sl_ll_content));
        assertTrue(screen.isFinishing());
        SLocationsMdl picked = EventBus.getDefault().getStickyEvent(SLocationsMdl.class);
        assertEquals("Work", picked.name);
        assertEquals(59.55, picked.location.getLongitude(), 1e-9);
        // Restarting the search screen after a saved place was picked finishes it as well.
        searchScreen.restart();
        assertTrue(searchScreen.get().isFinishing());
    }

    @Test
    public void aFavouriteNeedsANameAndIsThenSavedOnTheServer() {
        // The favourite editor reads its point and address from this sticky event, so it is posted
        // before the screen is built.
        EventBus.getDefault().postSticky(new favLoc(new LatLng(36.31, 59.58), "7 Park Lane"));
        A_t_Fv screen = open(A_t_Fv.class, new Intent());
        assertEquals("7 Park Lane", ((TextView) screen.findViewById(R.id.a_fv_tv_adrs)).getText().toString());

        click(screen.findViewById(R.id.a_fv_tb_submit));
        // Submitting without a name shows the error toast and sends nothing.
        assertEquals(screen.getString(R.string.a_fv_tv_place_name_err), toast());

        ((TextView) screen.findViewById(R.id.a_fv_et_adrs_name)).setText("Gym");
        click(screen.findViewById(R.id.a_fv_tb_submit));
        Wait.until(screen::isFinishing);
        assertEquals("Gym", user.favourites.get(0).title);
        assertEquals(36.31, user.favourites.get(0).lat, 1e-9);
        // A successful save also removes the sticky favLoc.
        assertNull(EventBus.getDefault().getStickyEvent(favLoc.class));
    }

    @Test
    public void mapPickerShowsFavouritesFollowsTheSearchAndReturnsTheCentre() {
        server.places.save(user, favourite("Home", 36.30, 59.60));
        new SavedAddr(new AddressMdl("Mellat Park", "District 1", 36.326, 59.547)).save();
        // Fine-location permission is granted before the map screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        A_t_Mp screen = open(A_t_Mp.class, new Intent());
        GoogleMap map = screen.getMapController().getMap();
        // The server's one favourite, Home, appears as the only marker once loaded.
        Wait.until(() -> map.getMarkers().size() == 1);
        assertEquals("Home", map.getMarkers().get(0).getTitle());

        click(screen.findViewById(R.id.a_mp_llb_search));
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        A_t_A searchScreen = open(A_t_A.class, search.intent);
        click(row(searchScreen.findViewById(R.id.a_a_recyclerview), 0).findViewById(R.id.li_a_a_ll_content));
        // The search result is handed back by hand, and the camera then moves to the picked Mellat
        // Park point.
        shadowOf(screen).receiveResult(search.intent, shadowOf(searchScreen).getResultCode(), shadowOf(searchScreen).getResultIntent());
        assertEquals(new LatLng(36.326, 59.547), map.getCameraPosition().target);
        // Tapping the favourite's marker moves the camera there at zoom 14. The pin then returns
        // that camera centre, Home's 36.30 and 59.60.
        map.clickMarker(map.getMarkers().get(0));
        assertEquals(14, map.getCameraPosition().zoom, 0);

        click(screen.findViewById(R.id.a_mp_iv_map_pin));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(36.30, shadowOf(screen).getResultIntent().getDoubleExtra("lat", 0), 1e-9);
        assertEquals(59.60, shadowOf(screen).getResultIntent().getDoubleExtra("lon", 0), 1e-9);
        // Back on an unused map picker returns RESULT_CANCELED.
        A_t_Mp again = open(A_t_Mp.class, new Intent());
        again.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void aPlaceTheServerNoLongerKnowsShowsItsMessageAndTheScreenStays() {
        A_t_A screen = open(A_t_A.class, new Intent());
        ChAutoCtv search = screen.findViewById(R.id.a_a_actv_search);
        search.setText("Kooh");
        Wait.until(() -> search.getAdapter().getCount() == 1);
        // Clearing the gazetteer after the suggestion has loaded makes the lookup of the picked
        // place fail.
        server.places.gazetteer.clear();
        pick(search, 0);
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("this place is no longer known", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        RecyclerView history = open(A_t_A.class, new Intent()).findViewById(R.id.a_a_recyclerview);
        // A failed pick leaves the history empty.
        assertEquals(0, history.getAdapter().getItemCount());
    }
}
