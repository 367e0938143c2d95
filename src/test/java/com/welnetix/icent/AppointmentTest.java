package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import models.GetAppointmentReasons;
import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AppointmentTest extends SignedIn {

    @Test
    public void theCalendarListsTheDatesWithFreeSlotsAndADateShowsItsSlots() throws Exception {
        Menus calendar = new Menus("7", "0", null, "101", "Book an appointment", null, "", "CalAppt", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, calendar, "", "", 1, null, null, false, "", 0);
        ICalendarViewActivity screen = Robolectric.buildActivity(ICalendarViewActivity.class, open).setup().get();
        ListView dates = screen.findViewById(R.id.icalendar_dates);
        DartSide.waitFor(() -> dates.getAdapter().getCount() > 0);
        assertEquals(1, dates.getAdapter().getCount());
        assertEquals("12/16/2026", dates.getAdapter().getItem(0));

        dates.performItemClick(null, 0, 0);
        Intent day = started(AppointmentSlotViewActivity.class);
        assertEquals("7001", day.getStringExtra("AdminID"));
        assertEquals("1", ((GetAppointmentReasons) day.getSerializableExtra("Reason")).getID());
        AppointmentSlotViewActivity slots = Robolectric.buildActivity(AppointmentSlotViewActivity.class, day).setup().get();
        View shown = slots.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).contains("Room 12, Main building"));
        List<String> texts = DartSide.visibleTexts(shown);
        assertTrue(texts.toString(), texts.contains("Dec-16-2026, 10:00 AM to 10:30 AM"));
        // the 11:00 slot another student booked is not the user's to book or edit
        assertFalse(texts.toString(), texts.contains("Dec-16-2026, 11:00 AM to 11:30 AM") || texts.contains(slots.getString(R.string.edit_apptbtn)));
    }

    /** The calendar tile, then the first date with slots, as the user taps them. */
    AppointmentSlotViewActivity openFirstDate() throws InterruptedException {
        Menus calendar = new Menus("7", "0", null, "101", "Book an appointment", null, "", "CalAppt", null, null, null);
        ICalendarViewActivity screen = Robolectric.buildActivity(ICalendarViewActivity.class,
                DashboardMenu.setMainMenuAdapterEvents(app, calendar, "", "", 1, null, null, false, "", 0)).setup().get();
        ListView dates = screen.findViewById(R.id.icalendar_dates);
        DartSide.waitFor(() -> dates.getAdapter().getCount() > 0);
        dates.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(AppointmentSlotViewActivity.class, started(AppointmentSlotViewActivity.class)).setup().get();
    }

    /** The booking dialog of the day's first slot, once its Book button shows and is tapped. */
    static Dialog bookingOfTheFirstSlot(View shown) throws InterruptedException {
        DartSide.waitFor(() -> shown.findViewById(R.id.btnBook) != null);
        // taps within a second of the last one are ignored
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown.findViewById(R.id.btnBook).performClick();
        DartSide.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bookAppoint) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The request for the course-advice slots with Anna Berg at the main campus on the 16th. */
    static JsonObject slotsOfTheDay() {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        request.addProperty("AdminID", "7001");
        request.addProperty("CampusID", "1");
        request.addProperty("ReasonID", "1");
        request.addProperty("AppointmentDate", "12/16/2026");
        return request;
    }

    /** The slots of the day as the server shows them to Maya, or her own. */
    String slots(String endpoint) {
        try {
            return dart.putAsUser(endpoint, slotsOfTheDay()).getAsJsonArray("AppointmentSlots").toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void aFreeSlotIsHeldThenBookedAndCancelled() throws Exception {
        AppointmentSlotViewActivity day = openFirstDate();
        View shown = day.getWindow().getDecorView();
        Dialog booking = bookingOfTheFirstSlot(shown);
        ((EditText) booking.findViewById(R.id.txtDesc)).setText("Choosing my second-year courses");
        booking.findViewById(R.id.bookAppoint).performClick();
        DartSide.waitFor(() -> slots("GetMyAppointmentSlots").contains("\"ID\":\"301\""));
        assertTrue(slots("GetAppointmentSlots4Date"), slots("GetAppointmentSlots4Date").contains("\"IsBooked\":true"));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the list reloaded after the booking
        DartSide.waitFor(() -> shown.findViewById(R.id.btnBook) != null);
        shown.findViewById(R.id.btnBook).performClick();
        DartSide.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cancelAppoint) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancelAppoint).getVisibility() == View.VISIBLE);
        assertEquals("Choosing my second-year courses", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtDesc)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelAppoint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes).performClick();
        DartSide.waitFor(() -> !slots("GetMyAppointmentSlots").contains("\"ID\":\"301\""));
        assertTrue(slots("GetAppointmentSlots4Date").contains("\"IsBooked\":false"));
    }

    /** The 16th's free slots as another student, Priya, sees them. */
    String freeForPriya() {
        return freeForPriya("12/16/2026", "1");
    }

    /** A day's free slots for a reason as another student, Priya, sees them. */
    String freeForPriya(String date, String reasonId) {
        try {
            JsonObject signOn = new JsonObject();
            signOn.addProperty("InstituteID", "101");
            signOn.addProperty("EmailID", "priya.shah@student.example");
            signOn.addProperty("Password", "valley-priya");
            JsonObject priya = dart.put("SignOn", signOn);
            JsonObject request = slotsOfTheDay();
            request.addProperty("AppointmentDate", date);
            request.addProperty("ReasonID", reasonId);
            request.add("UserID", priya.get("UserID"));
            request.add("SessionID", priya.get("SessionID"));
            return dart.put("GetAppointmentSlots4Date", request).getAsJsonArray("AppointmentSlots").toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void aSlotHeldWhileBookingIsReleasedWhenTheUserLeavesIt() throws Exception {
        AppointmentSlotViewActivity day = openFirstDate();
        DartSide.waitFor(() -> day.findViewById(R.id.btnBook) != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        day.findViewById(R.id.btnBook).performClick();
        DartSide.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close_preview) != null);
        assertFalse(freeForPriya().contains("\"ID\":\"301\""));

        DartSide.tap(ShadowDialog.getLatestDialog().findViewById(R.id.close_preview));
        DartSide.waitFor(() -> freeForPriya().contains("\"ID\":\"301\""));
        assertTrue(freeForPriya().contains("\"ID\":\"301\""));
    }

    @Test
    public void aBookedSlotIsRescheduledOnceToAnotherFreeSlot() throws Exception {
        AppointmentSlotViewActivity day = openFirstDate();
        View shown = day.getWindow().getDecorView();
        bookingOfTheFirstSlot(shown).findViewById(R.id.bookAppoint).performClick();
        DartSide.waitFor(() -> slots("GetMyAppointmentSlots").contains("\"ID\":\"301\""));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the list reloaded after the booking
        DartSide.waitFor(() -> shown.findViewById(R.id.btnBook) != null);
        shown.findViewById(R.id.btnBook).performClick();
        DartSide.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.resheduleAppoint) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.resheduleAppoint).getVisibility() == View.VISIBLE);
        ShadowDialog.getLatestDialog().findViewById(R.id.resheduleAppoint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes).performClick();
        ICalendarViewActivity calendar = Robolectric.buildActivity(ICalendarViewActivity.class, started(ICalendarViewActivity.class)).setup().get();
        ListView dates = calendar.findViewById(R.id.icalendar_dates);
        DartSide.waitFor(() -> dates.getAdapter().getCount() > 0);
        dates.performItemClick(null, 0, 0);
        AppointmentSlotViewActivity free = Robolectric.buildActivity(AppointmentSlotViewActivity.class, started(AppointmentSlotViewActivity.class)).setup().get();
        View freeShown = free.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(freeShown).contains("Dec-16-2026, 01:00 PM to 01:30 PM"));
        assertFalse(DartSide.visibleTexts(freeShown).contains("Dec-16-2026, 10:00 AM to 10:30 AM"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        freeShown.findViewById(R.id.btnBook).performClick();
        DartSide.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bookAppoint) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bookAppoint).getVisibility() == View.VISIBLE);
        ShadowDialog.getLatestDialog().findViewById(R.id.bookAppoint).performClick();

        DartSide.waitFor(() -> slots("GetMyAppointmentSlots").contains("\"ID\":\"304\""));
        String mine = slots("GetMyAppointmentSlots");
        assertTrue(mine, !mine.contains("\"ID\":\"301\"") && mine.contains("\"AllowReschedule\":false"));
    }

    @Test
    public void aReasonWithAFormAsksItWhileTheSlotIsHeldThenBooks() throws Exception {
        // the answers Maya gave for an earlier booking, her location among them
        JsonObject earlier = filledFor("42", "AppointmentCalendarBooking", "3");
        JsonArray answers = new JsonArray();
        JsonObject location = new JsonObject();
        location.addProperty("FieldID", "2");
        location.addProperty("FieldValue", "{\"Latitude\":\"43.65\",\"Longitude\":\"-79.38\",\"Address1\":\"12 King St\",\"Address2\":\"Toronto, Ontario\"}");
        answers.add(location);
        earlier.add("Fields", answers);
        dart.putAsUser("UpdateInstituteAdhocForm", earlier);

        Menus tile = new Menus("7", "0", null, "101", "Book an appointment", null, "", "CalAppt", null, null, null);
        ICalendarViewActivity calendar = Robolectric.buildActivity(ICalendarViewActivity.class,
                DashboardMenu.setMainMenuAdapterEvents(app, tile, "", "", 1, null, null, false, "", 0)).setup().get();
        Spinner reason = calendar.findViewById(R.id.icalendar_reason);
        ListView dates = calendar.findViewById(R.id.icalendar_dates);
        DartSide.waitFor(() -> reason.getAdapter() != null && reason.getAdapter().getCount() == 3);
        reason.setSelection(2);
        DartSide.waitFor(() -> dates.getAdapter().getCount() > 0 && "12/17/2026".equals(dates.getAdapter().getItem(0)));
        dates.performItemClick(null, 0, 0);
        AppointmentSlotViewActivity day = Robolectric.buildActivity(AppointmentSlotViewActivity.class, started(AppointmentSlotViewActivity.class)).setup().get();
        DartSide.waitFor(() -> day.findViewById(R.id.btnBook) != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        day.findViewById(R.id.btnBook).performClick();

        Adhoc_Form_Activity form = Robolectric.buildActivity(Adhoc_Form_Activity.class, started(Adhoc_Form_Activity.class)).setup().get();
        View shown = form.getWindow().getDecorView();
        DartSide.waitFor(() -> !WorkshopTest.fields(shown, new ArrayList<>()).isEmpty());
        assertFalse("held", freeForPriya("12/17/2026", "3").contains("\"ID\":\"305\""));
        assertEquals("Toronto, Ontario", ((TextView) form.findViewById(R.id.adhoc_gps_location_filedValue)).getText().toString());
        // the door and street the location gave are corrected by hand
        form.findViewById(R.id.doorStreetEdit).performClick();
        Dialog street = ShadowDialog.getLatestDialog();
        assertEquals("12 King St", ((EditText) street.findViewById(R.id.dialog_edit_editbox)).getText().toString());
        ((EditText) street.findViewById(R.id.dialog_edit_editbox)).setText("14 King St");
        street.findViewById(R.id.dialog_edit_updateBtn).performClick();
        assertEquals("14 King St", ((TextView) form.findViewById(R.id.doorStreet_text)).getText().toString());
        WorkshopTest.fields(shown, new ArrayList<>()).get(0).setText("X1234567");
        form.findViewById(R.id.adhoc_button_id).performClick();
        DartSide.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bookAppoint) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bookAppoint).performClick();
        DartSide.waitFor(() -> ShadowDialog.getLatestDialog() != null && DartSide.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your appointment is booked."));

        JsonObject request = slotsOfTheDay();
        request.addProperty("ReasonID", "3");
        assertTrue(dart.putAsUser("GetMyAppointmentSlots", request).toString().contains("\"ID\":\"305\""));
        String saved = savedAnswers("42", "AppointmentCalendarBooking", "3").toString();
        assertTrue(saved, saved.contains("\"FieldValue\":\"X1234567\"") && saved.contains("14 King St") && saved.contains("Toronto, Ontario"));
    }
}
