/*
 * The test consumes the dashboard intent left by sign-in, has Dart call onSwitchClick, and opens
 * the SwitchDashboard list of the user's two institutes. Choosing the second row must start
 * IndexPageActivity for institute "102" and store that institute's name under
 * SHARED_INSTITUTE_NAME in the "ExactPreference" preferences.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import models.DashboardListItem;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SwitchDashboardTest extends SignedIn {

    @Test
    public void choosingAnotherOfTheUsersInstitutesOpensItsDashboard() throws Exception {
        // Taking the sign-in's dashboard intent first means the later started call finds the one
        // that the switch produces.
        started(IndexPageActivity.class);
        dart.call("onSwitchClick", null);
        SwitchDashboard screen = Robolectric.buildActivity(SwitchDashboard.class, started(SwitchDashboard.class)).setup().get();
        ListView list = screen.findViewById(R.id.switch_dashboard_lv);
        DartSide.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Harbour Language School", ((DashboardListItem) list.getAdapter().getItem(1)).instituteName);

        list.performItemClick(null, 1, 1);
        Intent dashboard = started(IndexPageActivity.class);

        assertEquals("102", dashboard.getStringExtra("InstituteID"));
        assertEquals("Harbour Language School", app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getString("SHARED_INSTITUTE_NAME", ""));
    }
}
