/*
 * Drives the password-change screen as a signed-in user and checks the result against what the
 * server's sign-on accepts. change builds a fresh screen, fills the current, new and repeated
 * password fields and presses submit. signOn sends a SignOn request through dart, so a test can
 * tell which password the account accepts right now. The success test ends by changing the
 * password back, because the failure test expects the original password to still sign in.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends SignedIn {

    /**
     * Returns the screen so the caller can wait on it or check whether it is finishing. The click
     * happens right away, so any check the screen makes before calling the server has already run
     * by the time this returns.
     */
    Newpasswordchange change(String old, String password, String again) {
        Newpasswordchange screen = Robolectric.buildActivity(Newpasswordchange.class, new Intent(app, Newpasswordchange.class)).setup().get();
        ((EditText) screen.findViewById(R.id.newpassword_old)).setText(old);
        ((EditText) screen.findViewById(R.id.pwd_field)).setText(password);
        ((EditText) screen.findViewById(R.id.newpassword_confirm)).setText(again);
        screen.findViewById(R.id.newpassword_submit).performClick();
        return screen;
    }

    /**
     * Only the password varies; the institute and account are fixed. Callers read Status as the
     * text "true" or "false", not as a boolean.
     */
    JsonObject signOn(String password) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        request.addProperty("EmailID", "maya.lee@student.example");
        request.addProperty("Password", password);
        return dart.put("SignOn", request);
    }

    @Test
    public void theNewPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        Newpasswordchange screen = change("valley-2026", "river-2027", "river-2027");
        // The screen finishing is the only sign of success this test waits for before asking the
        // server.
        DartSide.waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // The old password has to be refused first; a successful change alone would not prove the
        // old password was replaced.
        assertEquals("false", signOn("valley-2026").get("Status").getAsString());
        JsonObject session = signOn("river-2027");
        assertEquals("true", session.get("Status").getAsString());

        // Uses the UserID and SessionID from the new sign-in to change the password back to the
        // original. The other test in this class signs in with that original password.
        JsonObject restore = new JsonObject();
        restore.add("UserID", session.get("UserID"));
        restore.add("SessionID", session.get("SessionID"));
        restore.addProperty("OldPassword", "river-2027");
        restore.addProperty("NewPassword", "valley-2026");
        dart.put("ChangePassword", restore);
    }

    @Test
    public void aWrongCurrentPasswordOrMismatchedEntriesChangeNothing() throws Exception {
        Newpasswordchange mismatch = change("valley-2026", "river-2027", "river-2028");
        // No wait is needed here: the mismatch toast is already shown when change returns, so the
        // mismatch is caught before any server round trip.
        assertEquals(app.getString(R.string.password_mismatch), ShadowToast.getTextOfLatestToast());
        Newpasswordchange wrong = change("lake-2025", "river-2027", "river-2027");
        // A wrong current password is reported only after the server answers, so the test polls
        // for that toast text.
        DartSide.waitFor(() -> "The current password is not right.".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(mismatch.isFinishing() || wrong.isFinishing());
        // The original password still signing in shows that neither attempt changed anything on
        // the server.
        assertEquals("true", signOn("valley-2026").get("Status").getAsString());
    }
}
