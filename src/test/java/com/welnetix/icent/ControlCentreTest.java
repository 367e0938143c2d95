/*
 * Drives the native control-centre screen as a signed-in user and checks that its switches and
 * selectors reach both the server and the preference files the app later reads. notificationsOn
 * asks the server directly, so the server side of a toggle can be counted before and after it.
 * Each test builds the activity, waits on the looper for the list to fill, acts on a row by its
 * position, and then waits until the stored value changes.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import utils.AppDynamiceTheme;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ControlCentreTest extends SignedIn {

    /**
     * Counts the consent entries whose UserNotificationEnabled is true, asking the server on every
     * call; with two institutes enabled it returns 2, whatever the switches on screen show.
     */
    int notificationsOn() throws Exception {
        JsonObject request = new JsonObject();
        int on = 0;
        for (JsonElement each : dart.putAsUser("GetUserConsentList", request).getAsJsonArray("UserConsentList")) {
            on += each.getAsJsonObject().get("UserNotificationEnabled").getAsBoolean() ? 1 : 0;
        }
        return on;
    }

    @Test
    public void turningNotificationsOffForAllInstitutesAsksFirstThenTellsTheServer() throws Exception {
        ControlCentre screen = Robolectric.buildActivity(ControlCentre.class, new Intent(app, ControlCentre.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.controlcentre_listview_id);
        // Rows are bound only after the server replies, so the looper is run until more than five
        // exist before any position is used.
        DartSide.waitFor(() -> list.getAdapter().getItemCount() > 5);
        // Two enabled institutes is the starting point that the later count of 0 is measured
        // against.
        assertEquals(2, notificationsOn());

        ((CompoundButton) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.my_switch)).setChecked(false);
        // Unchecking the switch sends nothing yet: the count stays at 2 until the confirmation
        // dialog's yes button is pressed.
        assertEquals(2, notificationsOn());
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes).performClick();
        // The preference changes only once the confirmation has been handled, so waiting on it
        // lets that work finish before the server is asked again.
        DartSide.waitFor(() -> !app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getBoolean("SHARED_PUSH_NOTIFICATION", true));

        assertEquals(0, notificationsOn());
        assertFalse(app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getBoolean("SHARED_PUSH_NOTIFICATION", true));
    }

    @Test
    public void textToSpeechTheNightThemeAndTheFontSizeAreKeptWhereTheAppReadsThem() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        ControlCentre screen = Robolectric.buildActivity(ControlCentre.class, new Intent(app, ControlCentre.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.controlcentre_listview_id);
        DartSide.waitFor(() -> list.getAdapter().getItemCount() > 5);
        // the accessibility rows come last: text-to-speech, font size, theme
        int theme = list.getAdapter().getItemCount() - 1;
        // A RecyclerView binds only rows near the viewport, and findViewHolderForAdapterPosition
        // returns null for the rest, so the last row is scrolled into view and awaited before use.
        list.scrollToPosition(theme);
        DartSide.waitFor(() -> list.findViewHolderForAdapterPosition(theme) != null);
        ((CompoundButton) list.findViewHolderForAdapterPosition(theme - 2).itemView.findViewById(R.id.my_switch)).setChecked(true);
        // No wait is needed here: checking the switch writes TexttospeechFlag before setChecked
        // returns.
        assertTrue(prefs.getBoolean("TexttospeechFlag", false));

        // tap sends a real touch to the middle of the selector, so a selector that is hidden or
        // covered fails the test.
        DartSide.tap(list.findViewHolderForAdapterPosition(theme).itemView.findViewById(R.id.theme_selector_night));
        DartSide.waitFor(() -> ControlCentre.theme_night.equals(prefs.getString("user_selected_theme", "")));
        // A fresh AppDynamiceTheme reads the stored theme, so its header and footer colour shows
        // the choice was saved where the app reads it.
        assertEquals(Color.parseColor("#263238"), new AppDynamiceTheme(app).getDYNAMIC_SKIN_HEAD_FOOT_COLOR());

        // the screen comes back in the night theme
        ControlCentre night = Robolectric.buildActivity(ControlCentre.class, new Intent(app, ControlCentre.class)).setup().get();
        RecyclerView rows = night.findViewById(R.id.controlcentre_listview_id);
        DartSide.waitFor(() -> rows.getAdapter().getItemCount() > 5);
        rows.scrollToPosition(theme);
        DartSide.waitFor(() -> rows.findViewHolderForAdapterPosition(theme) != null);
        // The rebuilt screen has the same rows, so theme - 1 is still the font-size row.
        DartSide.tap(rows.findViewHolderForAdapterPosition(theme - 1).itemView.findViewById(R.id.font_selector_frontsizelareg));
        // The font size is read back from ExactPreference under the flutter.-prefixed key with no
        // wait, so the tap stores it synchronously.
        assertEquals(ControlCentre.font_large, prefs.getString("flutter.userSelectedFontSize", ""));
    }
}
