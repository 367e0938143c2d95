/*
 * Follows the sign-in gate to the profile screen for an account whose profile is missing a
 * required phone number. Save is refused until the phone is filled in. After that, the gate goes
 * on to the dashboard and the server holds the new number.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Lena's profile lacks the phone number North Valley College requires: the gate asks for it. */
public class ProfileTest extends SignedIn {

    {
        email = "lena.berg@student.example";
        password = "north-2027";
    }

    @Test
    public void anIncompleteProfileIsCompletedOnTheWayToTheDashboard() throws Exception {
        PersonalProfile profile = Robolectric.buildActivity(PersonalProfile.class, started(PersonalProfile.class)).setup().get();
        View save = profile.findViewById(R.id.my_view_btnperupdate);
        // The save button becomes visible only after the profile has loaded, so the field checks
        // below wait for it.
        DartSide.waitFor(() -> save.getVisibility() == View.VISIBLE);
        assertEquals("Lena", ((EditText) profile.findViewById(R.id.my_view_editperfname)).getText().toString());

        save.performClick();
        // The first save, with no phone, must be refused with a toast that starts with the "enter"
        // string resource. The rest of the toast is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(profile.getString(R.string.enter)));
        ((EditText) profile.findViewById(R.id.my_view_editperphone)).setText("+1 604 555 0142");
        save.performClick();

        // Reaching the dashboard shows the gate accepted the completed profile.
        started(IndexPageActivity.class);
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        // The number must come back from the server exactly as typed, spaces and plus sign
        // included.
        assertEquals("+1 604 555 0142", dart.putAsUser("GetUserProfile", request).getAsJsonObject("UserProfile").get("PhoneNo").getAsString());
    }
}
