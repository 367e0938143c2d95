package com.welnetix.icent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The feedback and the query the user writes from their menus, kept by the server. */
public class MessageFormsTest extends SignedIn {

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
        assertEquals(dart.signOn.get("UserID"), feedback.get("UserID"));
    }

    @Test
    public void aQueryReachesTheServerAsTheUsers() throws Exception {
        JsonObject query = send(DropQueryActivity.class, "DropQuery", "Visa letter");

        assertEquals("Visa letter", query.get("Subject").getAsString());
        assertEquals(dart.signOn.get("UserID"), query.get("UserID"));
    }
}
