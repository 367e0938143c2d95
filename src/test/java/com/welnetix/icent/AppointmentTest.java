package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import fragments.DashboardMenu;

import java.util.List;

import models.GetAppointmentReasons;
import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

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
}
