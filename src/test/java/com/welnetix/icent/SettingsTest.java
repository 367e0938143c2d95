/*
 * Opens the Settings tile the way the dashboard menu does and checks that changes made there reach
 * the server and come back when Settings opens again. openSettings builds a new Settings screen
 * from the tile's Intent each time, and profile reads the user's profile from the server. The
 * tests change the status, and the photo through the picker, then compare the server's answer with
 * what the screens show.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import java.io.File;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Settings tile: the user's name, status and photo, and the way to the Control Centre. */
public class SettingsTest extends SignedIn {

    Setting_ViewActivity openSettings() {
        Menus settings = new Menus("14", "0", null, "101", "Settings", null, "", "Settings", null, null, null);
        // The Intent comes from the same menu code a tile tap runs, so the screen gets the extras
        // the dashboard would pass.
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, settings, "", "", 1, null, null, false, "", 0);
        return Robolectric.buildActivity(Setting_ViewActivity.class, open).setup().get();
    }

    JsonObject profile() throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        // Reads with the user's session, so the result is what the server keeps and not what the
        // screen shows.
        return dart.putAsUser("GetUserProfile", request).getAsJsonObject("UserProfile");
    }

    @Test
    public void aNewStatusIsSavedAndShownWhenSettingsOpenAgain() throws Exception {
        Setting_ViewActivity settings = openSettings();
        assertTrue(DartSide.visibleTexts(settings.getWindow().getDecorView()).contains("Maya Lee"));
        EditText status = settings.findViewById(R.id.settings_status_edit_ed_id);
        // The save icon is tapped once before the text is changed and once after. The test then
        // waits for the field to be disabled before it checks the server.
        DartSide.tap(settings.findViewById(R.id.settings_status_edit_save_iv_id));
        status.setText("Looking for a study group");
        DartSide.tap(settings.findViewById(R.id.settings_status_edit_save_iv_id));
        DartSide.waitFor(() -> !status.isEnabled());

        assertEquals("Looking for a study group", profile().get("UserStatus").getAsString());
        // A second, separate Settings screen must load the saved status, not keep it from the
        // first.
        EditText again = openSettings().findViewById(R.id.settings_status_edit_ed_id);
        assertEquals("Looking for a study group", again.getText().toString());

        // Clicking the control-centre view on the first Settings screen must start ControlCentre;
        // started fails otherwise.
        settings.findViewById(R.id.newview_controlcentre).performClick();
        started(ControlCentre.class);
    }

    @Test
    public void aPhotoFromThePickerBecomesTheProfilePicture() throws Exception {
        openSettings().findViewById(R.id.camera_img).performClick();
        // The camera screen is built from the Intent the photo view started.
        Cameraclick photo = Robolectric.buildActivity(Cameraclick.class, started(Cameraclick.class)).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        photo.findViewById(R.id.edit_pic).performClick();
        // The picker started for a result is captured so its answer can be sent back to the same
        // request.
        Intent picker = shadowOf(photo).getNextStartedActivityForResult().intent;
        // A file URI to an image in the app's resources stands for the picked photo. The path is
        // relative to the directory the tests run in.
        Intent picked = new Intent().setData(Uri.fromFile(new File("src/main/res/drawable-xhdpi/ic_picture.png")));
        shadowOf(photo).receiveResult(picker, Activity.RESULT_OK, picked);
        photo.findViewById(R.id.save_pic).performClick();
        // The screen finishing is the sign the upload has ended.
        DartSide.waitFor(photo::isFinishing);

        String picture = profile().get("ProfilePicture").getAsString();
        assertTrue(picture, picture.startsWith(server.baseUrl() + "files/"));
        // The stored picture address must equal the server's, so the upload's answer is what the
        // app keeps.
        assertEquals(picture, app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getString("ProfilePicture", ""));
        openSettings().findViewById(R.id.camera_img).performClick();
        // Reopening the camera screen from a new Settings screen passes the current picture
        // address as ProfilePicPath.
        assertEquals(picture, started(Cameraclick.class).getStringExtra("ProfilePicPath"));
    }
}
