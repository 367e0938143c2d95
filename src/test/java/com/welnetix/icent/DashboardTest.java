/*
 * Checks the native dashboard that a signed-in user lands on: the top menus it shows from the
 * server, and the two ways a session ends and returns to institute selection, which is the Dart
 * page reached through FlutterEmbeddingActivity.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import java.util.List;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends SignedIn {

    @Test
    public void afterSignInTheDashboardShowsTheInstitutesLiveTopMenus() throws Exception {
        IndexPageActivity dashboard = Robolectric.buildActivity(IndexPageActivity.class, started(IndexPageActivity.class)).setup().get();
        RecyclerView menus = dashboard.findViewById(R.id.view_recyclerview_id);
        DartSide.waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() > 0);

        // The dashboard should bind exactly fifteen live top menus for this institute.
        assertEquals(15, menus.getAdapter().getItemCount());
        List<String> texts = DartSide.visibleTexts(dashboard.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("North Valley College", "Welcome", "Getting started", "Chat")));
        // Items that the server does not offer as live top menus must stay off the screen.
        assertFalse(texts.contains("Before you arrive"));
        assertFalse(texts.contains("New timetable"));
    }

    @Test
    public void aSessionEndedBySigningInElsewhereTakesTheDashboardBackToInstituteSelection() throws Exception {
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("InstituteID", "101");
        elsewhere.addProperty("EmailID", "maya.lee@student.example");
        elsewhere.addProperty("Password", "valley-2026");
        // Signing the same user in again ends the session the test is using; the reply is ignored
        // because only the server-side effect matters.
        dart.put("SignOn", elsewhere);

        Robolectric.buildActivity(IndexPageActivity.class, started(IndexPageActivity.class)).setup();
        // Building the dashboard with the ended session makes it start the Dart page with
        // InstituteSelection as its PAGE_URL.
        Intent back = started(FlutterEmbeddingActivity.class);
        assertEquals("InstituteSelection", back.getStringExtra("PAGE_URL"));
    }

    @Test
    public void signingOutFromSettingsEndsTheSessionAndGoesBackToInstituteSelection() throws Exception {
        Menus settings = new Menus("14", "0", null, "101", "Settings", null, "", "Settings", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, settings, "", "", 1, null, null, false, "", 0);
        Setting_ViewActivity screen = Robolectric.buildActivity(Setting_ViewActivity.class, open).setup().get();
        screen.findViewById(R.id.newview_signOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes).performClick();

        Intent back = started(FlutterEmbeddingActivity.class);
        assertEquals("InstituteSelection", back.getStringExtra("PAGE_URL"));
        // Signing out clears the stored user id.
        assertEquals("", app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getString("SHARED_USER_ID", ""));
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        // The old session is refused afterwards, so signing out also reached the server.
        assertFalse(dart.putAsUser("GetPrerequisiteChecklist", request).get("Status").getAsBoolean());
    }
}
