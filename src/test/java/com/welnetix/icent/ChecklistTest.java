/*
 * Robolectric tests for a checklist opened from its dashboard tile. Each entry opens its own
 * screen: mark done, upload a picture or pdf, record a voice note, edit the emergency contact, or
 * fill a Dart form. Each test checks that the entry is marked done on the server and ticked back
 * in the list. openChecklist builds the list and waits for its five entries, and entries and
 * contact read the server's copy as JSON text. Entries are clicked by position, so the tests rely
 * on the server order, where positions 0 to 4 carry ids 211 to 215.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class ChecklistTest extends SignedIn {

    static boolean ticked(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of reading a list child, so the result
        // follows the adapter's current data even before the list is laid out again.
        return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.item_checklist_checkbox)).isChecked();
    }

    /** The checklist menu "Before you arrive" opened from its tile, its five entries shown. */
    ActivityController<CheckListViewActivity> openChecklist() throws InterruptedException {
        Menus menu = new Menus("21", "2", null, "101", "Before you arrive", null, "", "ChecklistPage", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 2, null, null, false, "2", 0);
        // The controller is returned rather than the activity, so tests can pause and resume the
        // list to make it reload.
        ActivityController<CheckListViewActivity> checklist = Robolectric.buildActivity(CheckListViewActivity.class, open).setup();
        ListView list = checklist.get().findViewById(R.id.checklist_view_lv);
        // Later clicks at positions 0 to 4 depend on this wait for exactly five entries.
        DartSide.waitFor(() -> list.getAdapter().getCount() == 5);
        return checklist;
    }

    /** Maya's entries of the checklist as the server keeps them. */
    String entries() {
        JsonObject request = new JsonObject();
        request.addProperty("MenuID", "21");
        request.addProperty("InstituteID", "101");
        try {
            // The whole reply is returned as text. Any failure gives an empty string, so contains
            // and matches checks simply fail.
            return dart.putAsUser("GetInstituteCheckListWithUserStatus", request).toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void markingAnEntryDoneTicksItInItsChecklist() throws Exception {
        ActivityController<CheckListViewActivity> checklist = openChecklist();
        ListView list = checklist.get().findViewById(R.id.checklist_view_lv);
        assertFalse(ticked(list, 0));

        list.performItemClick(null, 0, 0);
        // Clicking position 0 must start CheckListDoneActivity for entry 211.
        Intent entry = started(CheckListDoneActivity.class);
        assertEquals("211", entry.getStringExtra("SHARED_CHECKLIST_ID"));
        CheckListDoneActivity page = Robolectric.buildActivity(CheckListDoneActivity.class, entry).setup().get();
        page.findViewById(R.id.id_chk_done).performClick();
        DartSide.waitFor(() -> entries().contains("\"Status\":\"True\""));

        // Pause and resume make the list load again. Position 0 must then be ticked while position
        // 1 stays unticked.
        checklist.pause().resume();
        DartSide.waitFor(() -> ticked(list, 0));
        assertTrue(ticked(list, 0));
        assertFalse(ticked(list, 1));
    }

    /** The emergency contact as the server keeps it for Maya. */
    String contact() {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        try {
            return dart.putAsUser("GetUserEmergencyProfile", request).getAsJsonObject("emergencyUserProfile").toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void theEmergencyContactShowsTheSavedOneAndSavesAnEditButNotWithoutAPhone() throws Exception {
        Menus menu = new Menus("17", "0", null, "101", "Emergency contact", null, "", "ECDescPageForm", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class, open).setup().get();
        EditText phone = screen.findViewById(R.id.edit_primaryphone);
        // The saved phone fills first; the state spinner is awaited separately because it fills
        // later.
        DartSide.waitFor(() -> phone.getText().toString().equals("4165550123"));
        Spinner country = screen.findViewById(R.id.edit_country);
        Spinner state = screen.findViewById(R.id.edit_province);
        DartSide.waitFor(() -> state.getSelectedItem() != null && state.getSelectedItem().toString().equals("Ontario"));
        assertEquals("Canada", country.getSelectedItem().toString());

        // With an empty phone, the save must stop and show the enter_primphonenumber error on the
        // phone's TextInputLayout, checked right after the click with no wait.
        phone.setText("");
        screen.findViewById(R.id.btn_emergency_update).performClick();
        assertEquals(screen.getString(R.string.enter_primphonenumber),
                ((TextInputLayout) screen.findViewById(R.id.edit_primaryphone_til)).getError().toString());
        phone.setText("4165550199");
        ((EditText) screen.findViewById(R.id.edit_relationship)).setText("Aunt");
        // With a phone and a relationship set, the save must reach the server with the new number,
        // the relationship and state code ON for the selected Ontario.
        screen.findViewById(R.id.btn_emergency_update).performClick();
        DartSide.waitFor(() -> contact().contains("4165550199"));
        assertTrue(contact(), contact().contains("\"PhoneNo\":\"4165550199\"") && contact().contains("\"RelationShip\":\"Aunt\"")
                && contact().contains("\"StateCode\":\"ON\""));
    }

    @Test
    public void savingTheEmergencyContactAsAChecklistEntryMarksItDone() throws Exception {
        ListView list = openChecklist().get().findViewById(R.id.checklist_view_lv);
        // Position 2 starts the same contact screen. Saving the loaded data unchanged must mark
        // entry 213 done.
        list.performItemClick(null, 2, 2);
        EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class, started(EmergencyContactActivity.class)).setup().get();
        DartSide.waitFor(() -> ((EditText) screen.findViewById(R.id.edit_primaryphone)).getText().length() > 0);
        // the saved state is chosen once the country's states are in
        Spinner state = screen.findViewById(R.id.edit_province);
        DartSide.waitFor(() -> state.getSelectedItem() != null && state.getSelectedItem().toString().equals("Ontario"));
        screen.findViewById(R.id.btn_emergency_update).performClick();
        DartSide.waitFor(() -> entries().contains("\"Status\":\"True\""));
        // [^}]* forbids a closing brace between Id 213 and Status True, so both must sit in the
        // same JSON object.
        assertTrue(entries(), entries().matches(".*\"Id\":\"213\"[^}]*\"Status\":\"True\".*"));
    }

    @Test
    public void aPictureUploadedForAnEntryMarksItDoneAndShowsWhenItIsReopened() throws Exception {
        ActivityController<CheckListViewActivity> checklist = openChecklist();
        ListView list = checklist.get().findViewById(R.id.checklist_view_lv);
        // Position 1 starts the upload screen. The picked file's Uri is returned to the picker
        // intent through receiveResult.
        list.performItemClick(null, 1, 1);
        CheckListUploadActivity upload = Robolectric.buildActivity(CheckListUploadActivity.class, started(CheckListUploadActivity.class)).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        upload.findViewById(R.id.id_chk_upload).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("src/main/res/drawable-xhdpi/ic_picture.png"))));
        // With a picture picked, the done button must be enabled and the audio progress bar
        // hidden.
        assertTrue(upload.findViewById(R.id.id_check_list_upload_done).isEnabled());
        assertFalse(upload.findViewById(R.id.checklist_upload_audio_play_progress).isShown());
        upload.findViewById(R.id.id_check_list_upload_done).performClick();
        DartSide.waitFor(() -> entries().matches(".*\"Id\":\"212\"[^}]*\"Status\":\"True\".*"));
        // The server must list an ImageUrl under its files path that ends in entry id 212.
        assertTrue(entries(), entries().contains("\"ImageUrl\":\"" + server.baseUrl() + "files/user-5001-212"));

        checklist.pause().resume();
        DartSide.waitFor(() -> ticked(list, 1));
        // After the reload, reopening the entry must pass that stored url on in
        // SHARED_CHECKLIST_PREV_IMAGE; startsWith allows anything after the path.
        list.performItemClick(null, 1, 1);
        assertTrue(started(CheckListUploadActivity.class).getStringExtra("SHARED_CHECKLIST_PREV_IMAGE").startsWith(server.baseUrl() + "files/user-5001-212"));
    }

    @Test
    public void aVoiceNoteRecordedForAnEntryPlaysAndIsUploadedAndMarksItDone() throws Exception {
        // the device has a microphone and a recorder app
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        installed(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), "org.example.recorder", "Recorder");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        ListView list = openChecklist().get().findViewById(R.id.checklist_view_lv);
        list.performItemClick(null, 3, 3);
        CheckListUploadAudioActivity voice = Robolectric.buildActivity(CheckListUploadAudioActivity.class, started(CheckListUploadAudioActivity.class)).setup().get();
        voice.findViewById(R.id.id_chk_upload).performClick();
        // The upload button offers a choice dialog. Item 1 must start the recorder, which the
        // action of the next for-result intent confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent record = shadowOf(voice).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, record.getAction());
        File note = new File(app.getCacheDir(), "hello.mp3");
        Files.write(note.toPath(), new byte[2048]);
        // The note file only has to exist. ShadowMediaPlayer is told its duration is 3000 ms with
        // no preparation delay, so the player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(note)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(voice).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));

        shadowOf(getMainLooper()).idle();
        // Once the looper is idled, the timer shows the duration: 3000 ms is 3 seconds, shown as
        // 0:03.
        assertEquals("0:03", ((TextView) voice.findViewById(R.id.checklist_upload_audio_timercount)).getText().toString());
        // Play is tapped before upload. The upload must still mark entry 214 done and store a file
        // for that entry id.
        DartSide.tap(voice.findViewById(R.id.checklist_upload_audio_pause_play_button));
        voice.findViewById(R.id.id_check_list_upload_done).performClick();
        DartSide.waitFor(() -> entries().matches(".*\"Id\":\"214\"[^}]*\"Status\":\"True\".*"));
        assertTrue(entries(), entries().contains("\"ImageUrl\":\"" + server.baseUrl() + "files/user-5001-214"));
    }

    @Test
    public void anEntryWithDartsFormOpensItAndTheStatusDartSendsShowsInTheOpenList() throws Exception {
        ListView list = openChecklist().get().findViewById(R.id.checklist_view_lv);
        list.performItemClick(null, 4, 4);
        // Position 4 starts FlutterEmbeddingActivity. After setup, the last call sent on
        // DartSide.CHANNEL must name the ChecklistAdhocForm route with entry 215 and form 41.
        Intent form = started(FlutterEmbeddingActivity.class);
        Robolectric.buildActivity(FlutterEmbeddingActivity.class, form).setup();
        List<MethodCall> sent = app.flutterEngine.getDartExecutor().getSentCalls(DartSide.CHANNEL);
        Map<?, ?> route = (Map<?, ?>) sent.get(sent.size() - 1).arguments;
        assertEquals("ChecklistAdhocForm", route.get("route"));
        assertEquals("215", ((Map<?, ?>) route.get("checkListItem")).get("Id"));
        assertEquals("41", ((Map<?, ?>) route.get("adhocFormData")).get("AdhocFormID"));

        // Dart saves the form and marks the entry done on the server, then tells the host
        JsonObject done = new JsonObject();
        done.addProperty("InstituteID", "101");
        done.addProperty("MenuID", "21");
        done.addProperty("CheckListID", "215");
        done.addProperty("CheckListStatus", "1");
        dart.putAsUser("UpdateUserCheckListStatus", done);
        // With the status already set on the server, the updateCheckListStatus call with true is
        // what makes the open list tick entry 4. No pause and resume happens here.
        dart.call("updateCheckListStatus", "true");
        DartSide.waitFor(() -> ticked(list, 4));
        assertTrue(ticked(list, 4));
    }

    @Test
    public void aPdfUploadedFromAnUploadTileIsSentAndTheScreenCloses() throws Exception {
        Menus tile = new Menus("18", "0", null, "101", "Your visa", null, "", "DescPageUpload", null, null, null);
        // A DescPageUpload tile with description id 32 opens CheckListUploadActivity directly,
        // outside any checklist.
        tile.setMenuDescId("32");
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, tile, "", "", 1, null, null, false, "", 0);
        CheckListUploadActivity upload = Robolectric.buildActivity(CheckListUploadActivity.class, open).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        upload.findViewById(R.id.id_chk_upload).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        File visa = new File(app.getCacheDir(), "visa.pdf");
        // A pdf from the stub server's files is copied into the cache and returned from the
        // picker, so the upload handles a file that is not an image.
        Files.copy(new File("stubs/server/files/handbook.pdf").toPath(), visa.toPath());
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(visa)));
        upload.findViewById(R.id.id_check_list_upload_done).performClick();
        // With no checklist behind it, a successful upload finishes the screen and shows the
        // btn_txt_success toast.
        DartSide.waitFor(upload::isFinishing);

        assertTrue(upload.isFinishing());
        assertEquals(upload.getString(R.string.btn_txt_success), ShadowToast.getTextOfLatestToast());
    }
}
