/*
 * Sends a crash-log intent and checks that it reaches SendError. SendError then hands on to
 * FlutterEmbeddingActivity, and the report is stored by the server under "AppExceptionLog" with
 * the signed-in user's ID.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ErrorReportTest extends SignedIn {

    @Test
    public void aCrashReportReachesTheServerAndTheUserGoesOnFromTheStart() throws Exception {
        Intent crash = new Intent("com.welnetix.icent.SEND_LOG");
        crash.putExtra("error_message", "Attempt to read from a null array");
        crash.putExtra("error_decription", "Error Report collected on : today");
        crash.putExtra("screen_name", "Android");
        // Resolving the action first proves the manifest routes SEND_LOG to SendError, so the
        // activity built below is the one the system would pick.
        assertEquals(SendError.class.getName(), app.getPackageManager().resolveActivity(crash, 0).activityInfo.name);

        Robolectric.buildActivity(SendError.class, crash).setup();
        started(FlutterEmbeddingActivity.class);
        DartSide.waitFor(() -> server.kept.containsKey("AppExceptionLog"));

        // Index 0 is read because this test sends exactly one report.
        JsonObject report = server.kept.get("AppExceptionLog").get(0).getAsJsonObject();
        assertEquals("Attempt to read from a null array", report.get("ErrorMessage").getAsString());
        assertEquals(dart.signOn.get("UserID"), report.get("UserID"));
    }
}
