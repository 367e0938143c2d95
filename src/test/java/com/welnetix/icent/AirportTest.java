package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AirportTest extends SignedIn {

    @Test
    public void theArrivalIsSavedWithTheChosenAirlineAndNeedsAFlightNumber() throws Exception {
        Menus menu = new Menus("24", "2", null, "101", "Airport pick-up", null, "", "SubMenuAirportArrival", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 2, null, null, false, "2", 0);
        AirportPickUpFormActivity form = Robolectric.buildActivity(AirportPickUpFormActivity.class, open).setup().get();
        Spinner airline = form.findViewById(R.id.airport_airline);
        DartSide.waitFor(() -> airline.getAdapter() != null && airline.getAdapter().getCount() == 2);
        ((EditText) form.findViewById(R.id.airport_arrival_date)).setText("08/28/2026");
        form.findViewById(R.id.airport_submit).performClick();
        assertEquals(app.getString(R.string.airport_required), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        airline.setSelection(1);
        ((EditText) form.findViewById(R.id.airport_flight_number)).setText("WS 1702");
        form.findViewById(R.id.airport_submit).performClick();
        DartSide.waitFor(form::isFinishing);

        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        JsonObject saved = dart.putAsUser("GetAirportArrival", request).getAsJsonObject("DataList");
        assertTrue(form.isFinishing());
        assertEquals("WS 1702", saved.get("FlightNumber").getAsString());
        assertEquals("2", saved.get("AirlineID").getAsString());
        assertEquals("08/28/2026", saved.get("ArrivalDate").getAsString());
    }
}
