/*
 * Robolectric tests of the application class against the stub ApiServer. They cover start-up,
 * dialling the support phone from the cache or the server, the no-network dialog, toasts, the JSON
 * backup store and the retrying HTTP client. One server is started for the class. Each test takes
 * its server from ApiServer.reset, sets fields such as supportPhone and reads log, the requests
 * the server received.
 */
package com.syrator.traveller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.loc;
import com.syrator.traveller.dt.srv.fac.bs.bsFc;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.u.message.ChToast;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CheetapTest {
    private ApiServer server;
    private Cheetap app;
    private Activity screen;

    @BeforeClass
    public static void startServer() {
        ApiServer.get();
    }

    @Before
    public void setUp() {
        server = ApiServer.reset();
        app = (Cheetap) RuntimeEnvironment.getApplication();
        screen = Robolectric.setupActivity(Activity.class);
    }

    private String cachedPhone() {
        return Hawk.get(hwkKeys.backupCellPhoneKey, "");
    }

    /**
     * Waits until the screen has started an activity and returns that intent; the one-element
     * array lets the lambda hand the intent out.
     */
    private Intent dialed() {
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void startUpPreparesTheAppAndCachesTheSupportNumber() {
        server.supportPhone = "05137654321";
        // Written before onCreate so that start-up reads English as the language; the last
        // assertion checks that requests then carry "en" in Accept-Language.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(hwkKeys.langKey, "en").commit();
        app.onCreate();

        assertTrue(Hawk.isBuilt());
        assertEquals(lan.EN, Cheetap.getLanguage());
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals(app, FlowManager.getContext());
        assertFalse(Fabric.getKit(Crashlytics.class).core.isDisabled());
        Wait.until(() -> cachedPhone().contains("05137654321"));
        assertTrue(server.log.stream().anyMatch(call -> "en".equals(call.header("Accept-Language"))));
    }

    @Test
    public void dialSupportUsesTheCachedNumberWithoutARequest() {
        // Waits for start-up's own fetch to fill the cache, so the saved 0511 is written after it
        // and is not overwritten.
        Wait.until(() -> !cachedPhone().isEmpty());
        jsonBakCntrlImpl.save(hwkKeys.backupCellPhoneKey, "0511");
        // Cleared so the final check proves that dialling made no request.
        server.log.clear();

        Cheetap.dialSupportPhone(screen);

        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:0511", dial.getDataString());
        assertTrue(server.log.isEmpty());
    }

    @Test
    public void dialSupportFetchesCachesAndDialsWhenNothingIsCached() {
        Wait.until(() -> !cachedPhone().isEmpty());
        // The cache is emptied so dialSupportPhone has to ask the server, which answers
        // 05139990000.
        jsonBakCntrlImpl.remove(hwkKeys.backupCellPhoneKey);
        server.supportPhone = "05139990000";

        Cheetap.dialSupportPhone(screen);

        assertEquals("tel:05139990000", dialed().getDataString());
        assertEquals("05139990000", jsonBakCntrlImpl.load(hwkKeys.backupCellPhoneKey, String.class).getValue());
    }

    @Test
    public void dialSupportShowsTheErrorWhenTheServerCannotBeReached() {
        Wait.until(() -> !cachedPhone().isEmpty());
        jsonBakCntrlImpl.remove(hwkKeys.backupCellPhoneKey);
        server.stop();
        // The finally restarts the server even when the wait fails, so later tests still have it.
        try {
            Cheetap.dialSupportPhone(screen);
            Wait.until(() -> ShadowToast.getLatestToast() != null);
        } finally {
            server.start();
        }
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tst_message);
        assertTrue(text.getText().toString().startsWith("ارتباط با سرور برقرار نشد"));
        // After a failure, no dial intent may be started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theNoNetworkDialogsExitClosesTheShownDialogAndTheScreen() {
        Cheetap.showNoNetworkDialog(screen);
        Dialog shown = ShadowDialog.getLatestDialog();
        // The negative button is the exit: it must both dismiss the dialog and finish the screen.
        shown.findViewById(R.id.dialog_tv_negative).performClick();
        assertFalse(shown.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aShortToastsTimerLeavesTheNextToastShowing() {
        new ChToast(screen).showError("No network");
        new ChToast(screen).showError("The server did not answer in time; please try again in a minute.");
        Toast second = ShadowToast.getLatestToast();
        // After a second of main-looper time, the first toast's timer has run; the second toast
        // must not have been cancelled by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(second).isCancelled());
    }

    @Test
    public void aStoredListComesBackAsTheModelsItHeld() {
        jsonBakCntrlImpl.saveList("places", Arrays.asList(new loc(36.3, 59.6)));
        List<loc> places = jsonBakCntrlImpl.loadList("places", loc.class).getValue();
        // A longitude of exactly 59.6 shows that the entry came back as a loc with its fields set.
        assertEquals(59.6, places.get(0).getLng(), 0);
    }

    /** The client that repeats a failed request, as the app's service factories build it. */
    private static class RetryingClient extends bsFc {
        static Retrofit build() {
            return createRetrofitWithRetry(2);
        }
    }

    @Test
    public void aRepeatedFailedRequestReleasesItsConnectionEachTime() throws IOException {
        Retrofit retrofit = RetryingClient.build();
        OkHttpClient client = (OkHttpClient) retrofit.callFactory();
        // A failing path makes the client repeat the request; close releases the last response.
        client.newCall(new Request.Builder().url(retrofit.baseUrl() + "no/such/service").build()).execute().close();
        // Four logged attempts with one pooled connection mean each failed attempt released its
        // connection for the next one to reuse.
        assertEquals(4, server.log.stream().filter(call -> call.path.equals("no/such/service")).count());
        assertEquals(1, client.connectionPool().connectionCount());
    }
}
