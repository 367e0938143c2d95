package com.welnetix.icent;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import models.DashboardListItem;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SwitchDashboardTest extends SignedIn {

    ListView switchList() throws Exception {
        started(IndexPageActivity.class);
        dart.call("onSwitchClick", null);
        SwitchDashboard screen = Robolectric.buildActivity(SwitchDashboard.class, started(SwitchDashboard.class)).setup().get();
        ListView list = screen.findViewById(R.id.switch_dashboard_lv);
        DartSide.waitFor(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void choosingAnotherOfTheUsersInstitutesOpensItsDashboard() throws Exception {
        ListView list = switchList();
        assertEquals("Harbour Language School", ((DashboardListItem) list.getAdapter().getItem(1)).instituteName);

        list.performItemClick(null, 1, 1);
        Intent dashboard = started(IndexPageActivity.class);

        assertEquals("102", dashboard.getStringExtra("InstituteID"));
        assertEquals("Harbour Language School", app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getString("SHARED_INSTITUTE_NAME", ""));
    }

    @Test
    public void anInstituteWithOneLanguageMakesItTheUsersLanguage() throws Exception {
        SharedPreferences dartPreferences = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        dartPreferences.edit().putString("flutter.SharedUserSelectedLanguageID", "fr").commit();
        ListView list = switchList();

        list.performItemClick(null, 0, 0);
        started(IndexPageActivity.class);

        assertEquals("en", dartPreferences.getString("flutter.SharedUserSelectedLanguageID", ""));
    }
}
