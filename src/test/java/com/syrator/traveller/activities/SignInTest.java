/*
 * Exercises sign-up and sign-in against the test server. The registration form A_t_Lr and the
 * login screen A_t_Ll each request a code, reject a wrong one and, given the right one, open
 * A_t_M. Each test starts with Hawk emptied and location already granted. landOnTheMainScreen is
 * the shared end check: it confirms the stored status and token, and that A_t_M uses the token
 * without being sent to A_t_Un.
 */
package com.syrator.traveller.activities;

import static com.syrator.traveller.activities.StartTest.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.dt.models.hwkKeys;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

/** Registration, login with the code the server sends, and a session the server no longer accepts. */
public class SignInTest extends ScreenTest {
    @Before
    public void signedOut() {
        // Hawk holds the token and the sign-in status, so clearing it keeps one test's session out
        // of the next.
        Hawk.deleteAll();
        // Both location permissions are held before any screen opens, including the main screen
        // that some tests reach.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens the main screen a sign-in started: its calls carry the issued token and none is refused. */
    void landOnTheMainScreen(Intent intent) {
        assertEquals(A_t_M.class.getName(), intent.getComponent().getClassName());
        // The "0" default makes a missing status fail this check, just as a wrong one would.
        assertEquals("1", Hawk.get(hwkKeys.currentStatusKey, "0"));
        String token = Hawk.get(hwkKeys.tokenKey, "");
        A_t_M main = Robolectric.buildActivity(A_t_M.class, intent).setup().get();
        // Finding a messages/unread request whose Authorization header is the stored token shows
        // that the token reached the server, not only storage.
        Wait.until(() -> server.log.stream().anyMatch(call -> call.path.equals("messages/unread") && token.equals(call.header("Authorization"))));
        noSessionExpired(main);
        assertFalse(main.isFinishing());
    }

    /**
     * Advances the main looper by one second so that delayed work runs. It then drains every
     * activity the screen started and fails on any A_t_Un. An intent without a component is
     * compared as an empty name, so it never matches.
     */
    static void noSessionExpired(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNotEquals(A_t_Un.class.getName(), next.getComponent() == null ? "" : next.getComponent().getClassName());
        }
    }

    /**
     * Only types the three fields. The gender spinner stays as built and nothing is submitted, so
     * each caller decides the next step.
     */
    A_t_Lr fill(String name, String last, String mobile) {
        A_t_Lr form = Robolectric.buildActivity(A_t_Lr.class).setup().get();
        form.etName.setText(name);
        form.etLastName.setText(last);
        form.etMobile.setText(mobile);
        return form;
    }

    @Test
    public void registeringSendsACodeAndTheRightCodeSignsIn() {
        // The assertions below expect this typed number to be shown and registered as 09351234567.
        A_t_Lr form = fill("Leila", "Hosseini", "**351234567");
        assertTrue(MainScreenTest.shows(form.getWindow().getDecorView(), "Invited by a friend?"));
        // Selection 1 is expected to register the account with profile.sex false, which is checked
        // below.
        form.spGender.setSelection(1);
        click(form.tbReg);
        // The code section appears only after the asynchronous registration answers, so the test
        // waits for it.
        Wait.until(() -> form.llCodeSection.getVisibility() == View.VISIBLE);
        assertEquals("Enter the code sent to 09351234567.", text(form.tvCodeTitle));
        assertFalse(form.etMobile.isEnabled());
        assertTrue(form.etCode.hasFocus());
        assertFalse(server.accounts.user("09351234567").profile.sex);
        String code = server.accounts.codeSentTo("09351234567");

        // The wrong code is chosen so it can never equal the real one: 111111, or 222222 when the
        // server sent 111111.
        form.etCode.setText(code.equals("111111") ? "222222" : "111111");
        click(form.tbReg);
        assertEquals("This code is not right.", toast());
        // After a refused code the button is enabled again, so the user can retry with the right
        // one.
        assertTrue(form.tbReg.isEnabled());
        form.etCode.setText(code);
        click(form.tbReg);
        landOnTheMainScreen(started(form));
        assertTrue(form.isFinishing());
    }

    @Test
    public void theRegistrationFormChecksEachFieldAndShowsTheServersRefusal() {
        // Each row holds first name, last name, mobile and the expected toast. "Le" is two
        // letters, one short of three. 08351234567 has eleven digits but does not start with 09.
        // The last row reuses the existing user's number.
        String[][] cases = {
                {"", "Hosseini", "09351234567", "Enter your first name."},
                {"Le", "Hosseini", "09351234567", "The first name needs at least 3 letters."},
                {"Leila", "", "09351234567", "Enter your last name."},
                {"Leila", "Ho", "09351234567", "The last name needs at least 3 letters."},
                {"Leila", "Hosseini", "", "Enter your mobile number."},
                {"Leila", "Hosseini", "08351234567", "Enter an 11-digit mobile number starting with 09."},
                {"Leila", "Hosseini", user.mobile, "This mobile number is already registered; log in instead."}};
        for (String[] wrong : cases) {
            A_t_Lr form = fill(wrong[0], wrong[1], wrong[2]);
            // Clearing recorded toasts before each case keeps the previous case's message from
            // satisfying the assertion.
            ShadowToast.reset();
            click(form.tbReg);
            assertEquals(wrong[3], toast());
            // Waiting until the button is enabled again lets any request finish before the next
            // form is built.
            Wait.until(() -> form.tbReg.isEnabled());
            assertEquals(View.GONE, form.llCodeSection.getVisibility());
        }
    }

    @Test
    public void loggingInFromTheLandingAsksForACodeAndTheRightCodeSignsIn() {
        A_t_Ls landing = Robolectric.buildActivity(A_t_Ls.class).setup().get();
        click(landing.tbLogin);
        // The login screen is built from the intent that the landing started, which follows the
        // same path a user takes.
        A_t_Ll login = Robolectric.buildActivity(A_t_Ll.class, started(landing)).setup().get();
        login.etMobile.setText(user.mobile);
        click(login.tbLogin);
        // codeSent becomes true only after the server answers, so the test polls for it.
        Wait.until(() -> login.codeSent);
        assertEquals("Enter the code sent to 09121112233.", text(login.tvHeader));
        assertTrue(login.etCode.isEnabled());
        String code = server.accounts.codeSentTo(user.mobile);

        login.etCode.setText(code.equals("111111") ? "222222" : "111111");
        click(login.tbLogin);
        assertEquals("This code is not right.", toast());
        assertTrue(login.tbLogin.isEnabled());
        login.etCode.setText(code);
        click(login.tbLogin);
        landOnTheMainScreen(started(login));
    }

    @Test
    public void loginChecksItsFieldsRefusesUnknownNumbersAndDialsSupport() {
        // One A_t_Ll is reused for every case, so each refusal must leave codeSent false and the
        // screen in mobile entry for the next case.
        A_t_Ll login = Robolectric.buildActivity(A_t_Ll.class).setup().get();
        String[][] cases = {{"", "Enter your mobile number."},
                {"0912111223", "Enter an 11-digit mobile number starting with 09."},
                {"09359999999", "No account uses this mobile number; register first."}};
        for (String[] wrong : cases) {
            login.etMobile.setText(wrong[0]);
            ShadowToast.reset();
            click(login.tbLogin);
            assertEquals(wrong[1], toast());
            Wait.until(() -> login.tbLogin.isEnabled());
            assertFalse(login.codeSent);
        }
        login.etMobile.setText(user.mobile);
        click(login.tbLogin);
        Wait.until(() -> login.codeSent);
        // A three-digit code is refused once the code step is open. ibBack then returns to mobile
        // entry, hiding llCode and clearing codeSent.
        login.etCode.setText("123");
        click(login.tbLogin);
        assertEquals("The verification code has 6 digits.", toast());
        click(login.ibBack);
        assertFalse(login.codeSent);
        assertEquals(View.GONE, login.llCode.getVisibility());

        click(login.findViewById(R.id.a_ll_tb_call_support));
        // The support button starts a dial intent whose tel: URI carries server.supportPhone.
        assertEquals("tel:" + server.supportPhone, started(login).getDataString());
    }

    @Test
    public void aRefusedTokenShowsLogInAgainOnceAndItLeadsToSignIn() {
        // A random token that the server never issued, paired with status "1", makes A_t_M start
        // as if signed in while the server refuses its calls.
        Hawk.put(hwkKeys.tokenKey, "not-issued-" + UUID.randomUUID());
        Hawk.put(hwkKeys.currentStatusKey, "1");
        A_t_M main = Robolectric.buildActivity(A_t_M.class).setup().get();
        Intent expired = started(main);
        assertEquals(A_t_Un.class.getName(), expired.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so back cannot return to the refused session.
        assertTrue((expired.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Three authorised calls are awaited so that several refusals have arrived.
        // noSessionExpired then fails if any of them started a further A_t_Un beyond the one
        // already read.
        Wait.until(() -> server.log.stream().filter(call -> call.header("Authorization") != null).count() >= 3);
        noSessionExpired(main);

        ActivityController<A_t_Un> again = Robolectric.buildActivity(A_t_Un.class, expired).setup();
        click(again.get().findViewById(R.id.a_un_go_login));
        // Both keys must be removed, not just overwritten, because Hawk.contains is what is
        // checked.
        assertFalse(Hawk.contains(hwkKeys.tokenKey));
        assertFalse(Hawk.contains(hwkKeys.currentStatusKey));
        assertEquals(A_t_Ll.class.getName(), startedClass(again.get()));
        assertTrue(again.get().isFinishing());
    }
}
