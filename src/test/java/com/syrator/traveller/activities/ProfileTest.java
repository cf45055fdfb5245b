/*
 * Checks the profile screen against the server's stored profile and its local backup. open writes
 * known values into the server's profile, builds the screen and waits for them to load. The tests
 * then edit fields and tap tbEdit. They check the server's user record, the sticky profile event,
 * the backup read by backup(), and toasts.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.syrator.pick.ChNumPick;
import com.syrator.traveller.R;
import com.syrator.traveller.Wait;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.models.profile;
import com.syrator.traveller.tBox.jsonBak.jsonBakCntrlImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends ScreenTest {
    @After
    public void clearSticky() {
        // Sticky profile events posted by a save are removed after each test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private A_t_U open() {
        // The server's profile is changed in place before the screen is built, so the screen loads
        // these values.
        profile kept = server.profiles.of(user);
        kept.fname = "Sara";
        kept.lname = "Karimi";
        kept.email = "sara@example.com";
        kept.address = "12 Park Street";
        kept.birthDate = "13700515";
        kept.phoneNo = "05131234567";
        A_t_U screen = Robolectric.buildActivity(A_t_U.class).setup().get();
        // A non-empty first name shows that the server's profile has arrived.
        Wait.until(() -> screen.etName.length() > 0);
        return screen;
    }

    private static String backup() {
        // Reads the first name from the profile stored locally under backupProfileKey.
        return jsonBakCntrlImpl.load(hwkKeys.backupProfileKey, profile.class).getValue().getFname();
    }

    @Test
    public void showsTheServersProfileAndSavesAnEdit() {
        A_t_U screen = open();
        assertEquals("Sara Karimi", text(screen.tvFullName));
        // The mobile shown is the signed-in user's number, not the profile's phoneNo.
        assertEquals("09121112233", text(screen.etMobile));
        // The stored "13700515" is shown as groups of four, two and two digits split by slashes.
        assertEquals("1370 / 05 / 15", text(screen.etBirthday));
        assertEquals(1, screen.spGender.getSelectedItemPosition());
        // Loading the profile already writes the backup.
        assertEquals("Sara", backup());

        click(screen.etBirthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ChNumPick) picker.findViewById(R.id.msh_picker_year)).setValue(52);
        click(picker.findViewById(R.id.button_save));
        assertEquals("1372 / 05 / 15", text(screen.etBirthday));
        screen.etName.setText("Sarah");
        // Gender position 0 is saved as sex true.
        screen.spGender.setSelection(0);
        click(screen.tbEdit);

        Wait.until(() -> EventBus.getDefault().getStickyEvent(profile.class) != null);
        assertEquals("Sarah", EventBus.getDefault().getStickyEvent(profile.class).getFname());
        assertEquals("Sarah", user.profile.fname);
        assertEquals("13720515", user.profile.birthDate);
        assertTrue(user.profile.sex);
        assertEquals("Sarah", backup());
        assertEquals("Your profile has been saved.", toast());
        // The edit button is enabled again once the save completes.
        assertTrue(screen.tbEdit.isEnabled());
    }

    @Test
    public void aSaveIsComparedWithTheLastSavedProfileAndKeepsTheMobile() {
        A_t_U screen = open();
        // The second number is the one first loaded, yet it is still sent, because a save is
        // compared with the last saved profile.
        for (String phone : new String[]{"05137654321", "05131234567"}) {
            screen.etPhone.setText(phone);
            click(screen.tbEdit);
            Wait.until(() -> phone.equals(user.profile.phoneNo) && screen.tbEdit.isEnabled());
        }
        // The mobile in both the sticky event and the backup stays the signed-in number.
        assertEquals("09121112233", EventBus.getDefault().getStickyEvent(profile.class).getMobile());
        assertEquals("09121112233", jsonBakCntrlImpl.load(hwkKeys.backupProfileKey, profile.class).getValue().getMobile());
    }

    @Test
    public void badFieldsGiveTheirMessageAndAnUnchangedProfileIsNotSent() {
        A_t_U screen = open();
        // Server calls made so far, used to prove that no case below sends a request.
        int asked = server.log.size();
        String[][] cases = {
                {"", "Karimi", "", "", "Enter your first name."},
                {"Sa", "Karimi", "", "", "The first name needs at least 3 letters."},
                {"Sara", "", "", "", "Enter your last name."},
                {"Sara", "Karimi", "0513", "", "The phone number needs at least 8 digits."},
                {"Sara", "Karimi", "", "sara@", "The e-mail address is not valid."},
                {"Sara", "Karimi", "05131234567", "sara@example.com", null}};
        // Each row holds first name, last name, phone, e-mail and the expected toast. A null toast
        // marks the last row, which matches the loaded profile.
        for (String[] c : cases) {
            screen.etName.setText(c[0]);
            screen.etLastName.setText(c[1]);
            screen.etPhone.setText(c[2]);
            screen.etEmail.setText(c[3]);
            click(screen.tbEdit);
            if (c[4] != null) {
                assertEquals(c[4], toast());
            }
        }
        // Neither invalid input nor an unchanged profile reaches the server.
        assertEquals(asked, server.log.size());
    }

    @Test
    public void theLanguageButtonSwitchesTheLanguageAndReturnsOk() {
        A_t_U screen = open();
        click(screen.tbArabic);
        // The chosen language is read back through lanFacImpl.
        assertEquals(lan.AR, lanFacImpl.getLanguage(screen));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
