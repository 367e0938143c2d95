package com.welnetix.icent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import fragments.DashboardMenu;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedbackTest extends SignedIn {

    @Test
    public void feedbackFromItsMenuReachesTheServer() throws Exception {
        Menus menu = new Menus("8", "0", null, "101", "Tell us", null, "", "LeaveFeedback", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.edit_subject)).setText("Library hours");
        ((EditText) screen.findViewById(R.id.edit_description)).setText("Please open on Sundays.");
        screen.findViewById(R.id.btn_send).performClick();
        DartSide.waitFor(screen::isFinishing);

        assertEquals(1, server.feedback.size());
        assertEquals("Library hours", server.feedback.get(0).getAsJsonObject().get("Subject").getAsString());
        assertEquals(dart.signOn.get("UserID"), server.feedback.get(0).getAsJsonObject().get("UserID"));
    }
}
