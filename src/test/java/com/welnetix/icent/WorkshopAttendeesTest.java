/*
 * Robolectric tests that mark workshop attendance through the app's screens, then confirm it by
 * asking the server for the workshop's marked users. One test feeds a QR payload to the workshop
 * page's scanner. The other checks a student in from the unmarked list, then reopens the attendee
 * screen to test that the student is gone from that list. It also exercises search, paging
 * alongside the checked-in tab, and the campus filter. Both tests rely on fixed user ids, workshop
 * ids and names on the server side.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Dana, who runs North Valley College's workshops, marks who came. */
public class WorkshopAttendeesTest extends SignedIn {

    {
        // This instance initializer sets the account the tests act as, before any test method
        // runs.
        email = "dana.ruiz@staff.example";
        password = "valley-staff";
    }

    /** Whom the server lists as present at the workshop. */
    String present(String workshopId) {
        // Requests only the first page of already-marked users in institute 101, with no filter,
        // so a marked user beyond that page would not be found.
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        request.addProperty("WorkshopID", workshopId);
        request.addProperty("PageNumber", 1);
        request.addProperty("OnlyMarkedUsers", true);
        request.addProperty("OnlyNotMarkedUsers", false);
        request.add("FilterProperty", new JsonArray());
        try {
            // The list is returned as JSON text for substring checks; any failure, including a
            // missing UserList, yields an empty string, so those checks come out false instead of
            // throwing.
            return dart.putAsUser("GetWorkshopUserList", request).get("UserList").toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void anAdminMarksAStudentByScanningTheStudentsQrCode() throws Exception {
        WorkshopDetailActivity page = workshop(1);
        page.findViewById(R.id.rsvp_attnd).performClick();
        // Runs the posted main-thread work so the click's effects exist before the scanner is
        // fetched.
        shadowOf(getMainLooper()).idle();
        // The payload names user 5001 and institute 101, the institute that present() queries.
        WorkshopTest.scanner(page).onScanned(WorkshopTest.code("{\"PageURL\":\"UserQRCode\",\"UserID\":\"5001\",\"InstituteID\":\"101\"}"));
        DartSide.waitFor(() -> present("62").contains("5001"));
        // Matching the quoted key and value means an id such as 50010 cannot satisfy it.
        assertTrue(present("62").contains("\"UserID\":\"5001\""));
    }

    @Test
    public void anAdminMarksAStudentFromTheWorkshopsUnmarkedList() throws Exception {
        WorkshopDetailActivity page = workshop(0);
        page.findViewById(R.id.rsvp_attnd).performClick();

        // The attendee screen is built from the intent returned by
        // started(ViewPagerActivity.class).
        ViewPagerActivity attendees = Robolectric.buildActivity(ViewPagerActivity.class, started(ViewPagerActivity.class)).setup().get();
        View screen = attendees.getWindow().getDecorView();
        RecyclerView unmarked = attendees.findViewById(R.id.frag_recyclerview_rv);
        DartSide.waitFor(() -> DartSide.visibleTexts(screen).contains("Maya Lee"));
        // the select-all row, then Maya, Priya, Omar and Lena; Dana is staff
        assertEquals(5, unmarked.getAdapter().getItemCount());

        // Checking one student's box must make the submit button visible.
        DartSide.withText(screen, R.id.ws_student_item_parent, "Maya Lee").findViewById(R.id.ws_student_cb_id).performClick();
        Button submit = attendees.findViewById(R.id.view_pager_submitbtn);
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        DartSide.waitFor(attendees::isFinishing);
        String present = present("61");
        // The server's list is the failure message; user 5003 must still be unmarked.
        assertTrue(present, present.contains("\"UserID\":\"5001\"") && !present.contains("5003"));

        // A new instance built from the same intent reloads the unmarked list, which must now omit
        // the marked student.
        ViewPagerActivity again = Robolectric.buildActivity(ViewPagerActivity.class, attendees.getIntent()).setup().get();
        View shown = again.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).contains("Priya Shah"));
        assertFalse(DartSide.visibleTexts(shown).contains("Maya Lee"));
        ((SearchView) again.findViewById(R.id.action_bar_searchbar)).setQuery("berg", true);
        DartSide.waitFor(() -> !DartSide.visibleTexts(shown).contains("Priya Shah"));
        assertTrue(DartSide.visibleTexts(shown).contains("Lena Berg"));
        ((SearchView) again.findViewById(R.id.action_bar_searchbar)).setQuery("", true);
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).contains("Priya Shah"));

        // the unmarked list's end asks for its next page while the checked-in tab loads its first
        RecyclerView list = again.findViewById(R.id.frag_recyclerview_rv);
        // The row count from before the two overlapping loads must match the count after, so the
        // checked-in tab's results must not end up in this list.
        int rows = list.getAdapter().getItemCount();
        again.search_query_listener.onQueryTextSubmit("");
        ((ViewPager) again.findViewById(R.id.view_pager_id)).setCurrentItem(1);
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).contains("Maya Lee"));
        // The cast requires the RecyclerView's parent to be a SwipeRefreshLayout.
        DartSide.waitFor(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        assertEquals(rows, list.getAdapter().getItemCount());
        ((ViewPager) again.findViewById(R.id.view_pager_id)).setCurrentItem(0);

        // the filter keeps the students of City campus, from its first page
        again.findViewById(R.id.action_bar_homeicon).performClick();
        shadowOf(getMainLooper()).idle();
        ListView campuses = again.findViewById(R.id.chat_filters_sub_filter_lv_id);
        DartSide.waitFor(() -> campuses.getChildCount() == 2);
        // Position 1 and id 1 select the second of the two entries.
        campuses.performItemClick(campuses.getChildAt(1), 1, 1);
        again.findViewById(R.id.chat_filter_dialog_apply_btn_id).performClick();
        shadowOf(getMainLooper()).idle();
        DartSide.waitFor(() -> !DartSide.visibleTexts(shown).contains("Priya Shah"));
        assertFalse(DartSide.visibleTexts(shown).contains("Priya Shah"));
        assertTrue(DartSide.visibleTexts(shown).contains("Lena Berg"));
        ((ViewPager) again.findViewById(R.id.view_pager_id)).setCurrentItem(1);
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).contains("Maya Lee"));
        assertTrue(DartSide.visibleTexts(shown).contains("Maya Lee"));
    }
}
