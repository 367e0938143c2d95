/*
 * Runs the sign-in gate for an account that has not yet agreed to the institute's terms. The test
 * opens the terms list from the Intent the sign-in started and agrees to the first term on its own
 * screen. It then resumes the list and leaves through its footer to the dashboard. Last, it asks
 * the server whether the agreement was recorded.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Omar has not agreed to North Valley College's terms: the gate after his sign-in asks him first. */
public class PrerequisiteTest extends SignedIn {

    {
        // The instance initializer replaces the inherited account for every test in this class. It
        // runs when JUnit constructs the test object, which is before any test method.
        email = "omar.haddad@student.example";
        password = "north-2026";
    }

    @Test
    public void aUserAgreesToTheInstitutesTermsOnTheWayToTheDashboard() throws Exception {
        ActivityController<AnnouncementActivity> list = Robolectric.buildActivity(AnnouncementActivity.class, started(AnnouncementActivity.class)).setup();
        AnnouncementActivity terms = list.get();
        View shown = terms.getWindow().getDecorView();
        // Entries without a star are shown with leading spaces in place of the star prefix, so the
        // exact text with three spaces is what the test waits for.
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).contains("   Photo consent"));
        // the mandatory terms are starred
        assertTrue(DartSide.visibleTexts(shown).toString(), DartSide.visibleTexts(shown).contains("* Student code of conduct"));

        ListView rows = terms.findViewById(R.id.my_view_listannouncement);
        // Taps the parent layout of the first row, which starts the screen for that single term.
        DartSide.tap(rows.getChildAt(0).findViewById(R.id.row_termsconditionstv_parent_lyt));
        // The term's screen is built from the Intent the tap started, so its extras match what the
        // list sent.
        CheckListDoneActivity term = Robolectric.buildActivity(CheckListDoneActivity.class, started(CheckListDoneActivity.class)).setup().get();
        term.findViewById(R.id.id_chk_done).performClick();
        DartSide.waitFor(term::isFinishing);
        // Pausing and resuming the controller runs the list's resume work again after the term was
        // agreed to, before the footer is tapped.
        list.pause().resume();

        DartSide.tap(terms.findViewById(R.id.announcement_view_fotter));
        // started fails unless the dashboard was launched, so the footer's tap led there.
        assertNotNull(started(IndexPageActivity.class));
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        // The flag is checked on the server with the user's own session; the list's appearance
        // alone is not trusted as proof.
        assertTrue(dart.putAsUser("GetPrerequisiteChecklist", request).getAsJsonObject("PrerequisiteChecklist").get("TermsConditionAgreed").getAsBoolean());
    }
}
