/*
 * Opens the notifications menu, waits for the server's list, opens the first entry and checks that
 * doing so marks it read on the server. It then checks that the detail screen shares a PNG. read()
 * asks the server directly, as the signed-in user, for the user's notifications, independent of
 * what the screens show.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import java.util.List;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends SignedIn {

    /**
     * Returns IsRead for the notification with this ID. A missing ID, or any failure in the
     * request or parsing, gives false, so the method can be polled by waitFor until the server
     * reports the entry read.
     */
    boolean read(String notificationId) {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        try {
            for (com.google.gson.JsonElement each : dart.putAsUser("GetUserNotifications", request).getAsJsonArray("Notifications")) {
                if (each.getAsJsonObject().get("NotificationID").getAsString().equals(notificationId)) {
                    return each.getAsJsonObject().get("IsRead").getAsBoolean();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Test
    public void theNotificationsMenuListsTheUsersNotificationsAndOpeningOneReadsIt() throws Exception {
        Menus menu = new Menus("3", "0", null, "101", "Notifications", null, "", "Notification", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        Notification_Activity screen = Robolectric.buildActivity(Notification_Activity.class, open).setup().get();
        View shown = screen.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).contains("Orientation moved"));
        List<String> texts = DartSide.visibleTexts(shown);
        assertTrue(texts.toString(), texts.contains("Welcome to North Valley"));

        RecyclerView list = screen.findViewById(R.id.notificatin_list);
        list.getChildAt(0).findViewById(R.id.my_view_linearnotification).performClick();
        Intent detail = started(PushReceiveActivity.class);
        assertEquals("Orientation moved", detail.getStringExtra("title"));
        PushReceiveActivity opened = Robolectric.buildActivity(PushReceiveActivity.class, detail).setup().get();
        // The entry is marked read once the detail screen opens, which may lag behind setup, so
        // the server is polled.
        DartSide.waitFor(() -> read("41"));
        assertTrue(read("41"));

        DartSide.tap(opened.findViewById(R.id.my_webview_options_fab));
        // The options button shares through a chooser, whose inner intent must have the image/png
        // type.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
    }
}
