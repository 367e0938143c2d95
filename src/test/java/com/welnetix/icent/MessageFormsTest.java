/*
 * Fills in the message forms reached from dashboard menus, presses send, and checks the JSON body
 * the test server kept for the matching service method. Feedback and queries share send(), since
 * both use the subject and description fields and finish their screen after sending. The
 * appointment test adds the date rule and picker values, and the LOA test adds the copy count.
 * Waiting for isFinishing before reading server.kept orders the read after the request.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feedback, the query and the appointment request the user writes from their menus, kept by the server. */
public class MessageFormsTest extends SignedIn {

    /**
     * Opens the menu whose page is pageUrl in screenClass, submits subject with a fixed
     * description and waits for the screen to finish. It returns the first body kept.
     * LeaveFeedback maps to AddFeedBack and any other page to AddDropQuery, so the helper fits
     * only these two forms.
     */
    JsonObject send(Class<? extends Activity> screenClass, String pageUrl, String subject) throws Exception {
        Menus menu = new Menus("8", "0", null, "101", "Write to us", null, "", pageUrl, null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        Activity screen = Robolectric.buildActivity(screenClass, open).setup().get();
        ((EditText) screen.findViewById(R.id.edit_subject)).setText(subject);
        ((EditText) screen.findViewById(R.id.edit_description)).setText("Please open on Sundays.");
        screen.findViewById(R.id.btn_send).performClick();
        DartSide.waitFor(screen::isFinishing);
        return server.kept.get(pageUrl.equals("LeaveFeedback") ? "AddFeedBack" : "AddDropQuery").get(0).getAsJsonObject();
    }

    @Test
    public void feedbackReachesTheServerAsTheUsers() throws Exception {
        JsonObject feedback = send(FeedbackActivity.class, "LeaveFeedback", "Library hours");

        assertEquals("Library hours", feedback.get("Subject").getAsString());
        // UserID comes from the signed-in session, not from anything typed into the form.
        assertEquals(dart.signOn.get("UserID"), feedback.get("UserID"));
    }

    @Test
    public void aQueryReachesTheServerAsTheUsers() throws Exception {
        JsonObject query = send(DropQueryActivity.class, "DropQuery", "Visa letter");

        assertEquals("Visa letter", query.get("Subject").getAsString());
        assertEquals(dart.signOn.get("UserID"), query.get("UserID"));
    }

    @Test
    public void anAppointmentRequestNeedsADateAndReachesTheServerWithItsDateAndTime() throws Exception {
        Menus menu = new Menus("13", "0", null, "101", "Request an appointment", null, "", "BookAppointment", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        DropQueryActivity screen = Robolectric.buildActivity(DropQueryActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.edit_subject)).setText("Course change");
        ((EditText) screen.findViewById(R.id.edit_description)).setText("I would like to move to the evening class.");
        screen.findViewById(R.id.btn_send).performClick();
        // Sending without a date is refused with the date-empty toast, and nothing is kept under
        // AddAppointments.
        assertEquals(screen.getString(R.string.dateemepty), ShadowToast.getTextOfLatestToast());
        assertNull(server.kept.get("AddAppointments"));

        // The date and time fields are opened with a touch-down through touch(), not performClick.
        touch(screen.findViewById(R.id.edit_date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 is January, which the request writes as
        // month 01 in month-day-year order.
        date.updateDate(2027, 0, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        touch(screen.findViewById(R.id.edit_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The 24-hour time 14:30 is sent with seconds added, as 14:30:00.
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.btn_send).performClick();
        DartSide.waitFor(screen::isFinishing);

        JsonObject request = server.kept.get("AddAppointments").get(0).getAsJsonObject();
        assertEquals("01-20-2027", request.get("RequestDate").getAsString());
        assertEquals("14:30:00", request.get("RequestTime").getAsString());
        assertEquals("Course change", request.get("Subject").getAsString());
    }

    /**
     * Sends one ACTION_DOWN at the view's origin, then idles the main looper so that any dialog it
     * posts exists before ShadowDialog.getLatestDialog is read.
     */
    static void touch(View field) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aRequestForLoaCopiesReachesTheServerWithTheCountChosen() throws Exception {
        Menus menu = new Menus("16", "0", null, "101", "Request LOA", null, "", "RequestLOA", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        Activity screen = Robolectric.buildActivity(RequestLOAActivity.class, open).setup().get();
        ((Spinner) screen.findViewById(R.id.my_view_spinnercopies)).setSelection(2);
        // setSelection delivers its selection callback through the looper, so idling runs it
        // before send is tapped.
        shadowOf(getMainLooper()).idle();
        DartSide.tap(screen.findViewById(R.id.btn_send));
        DartSide.waitFor(screen::isFinishing);

        JsonObject request = server.kept.get("AddStudentLOA").get(0).getAsJsonObject();
        assertEquals("3", request.get("CopiesCount").getAsString());
        assertEquals(screen.getString(R.string.requestsentsuccessfully), ShadowToast.getTextOfLatestToast());
    }
}
