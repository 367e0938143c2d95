/*
 * Exercises a student's path through workshops. It covers the list and RSVP answers, and the
 * questionnaire that a Yes opens, with its text, signature, picture, video and PDF fields. It also
 * covers a completed workshop's feedback form, adding a workshop to the calendar, checking in by
 * hand or by QR code, and paying by card. Each test drives the activities under Robolectric, then
 * asks the server through DartSide what it stored; served, answer and attended read GetAllWorkshop
 * for one workshop. Robolectric does not pass results between activities, so the tests take each
 * result from the finished activity's shadow and hand it to the one that started it. The field
 * page holds the detail activity so that such a result can be handed back to it.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import models.GetWorkshopList;
import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import utils.barcode.BarcodeReader;

public class WorkshopTest extends SignedIn {

    /** The workshop as the server lists it for the user; an empty object while the server can't be asked. */
    JsonObject served(String workshopId) {
        // Expects workshopList to hold the requested workshop first. Any failure, including an
        // empty list, gives an empty object, so the has() checks below return false.
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        request.addProperty("WorkshopID", workshopId);
        try {
            return dart.putAsUser("GetAllWorkshop", request).getAsJsonArray("workshopList").get(0).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    String answer(String workshopId) {
        JsonObject workshop = served(workshopId);
        // A missing RSVPResponse gives the empty string rather than an exception.
        return workshop.has("RSVPResponse") ? workshop.get("RSVPResponse").getAsString() : "";
    }

    /** Whether the server has the user down as present at the workshop. */
    boolean attended(String workshopId) {
        JsonObject workshop = served(workshopId);
        // False both when the field is missing and when the server cannot be asked, so a waitFor
        // on attended just keeps polling.
        return workshop.has("AttendanceMarked") && workshop.get("AttendanceMarked").getAsBoolean();
    }

    @Test
    public void theWorkshopsMenuListsTheWorkshopsAndANoInTheDetailIsTheUsersAnswer() throws Exception {
        Menus menu = new Menus("10", "0", null, "101", "Workshops", null, "", "Workshop", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        WorkshopListActivity list = Robolectric.buildActivity(WorkshopListActivity.class, open).setup().get();
        View shown = list.getWindow().getDecorView();
        // Waiting for one title means the server's list has been bound. After that, the empty-list
        // message, with the menu name put in for its "*", must not appear.
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).contains("Resume writing"));
        List<String> texts = DartSide.visibleTexts(shown);
        assertTrue(texts.toString(), texts.contains("Study skills"));
        assertFalse(texts.contains(list.getString(R.string.it_seems_like_no_workshop).replace("*", "Workshops")));

        RecyclerView rows = list.findViewById(R.id.workshop_list);
        // After the wait, child 0 is the first row laid out, and its parent layout carries the
        // click handler.
        rows.getChildAt(0).findViewById(R.id.workshop_parent_lyt).performClick();
        Intent detail = started(WorkshopDetailActivity.class);
        // The serialized GetWorkshopList extra supplies the ID, so the server check targets
        // whichever workshop is listed first.
        String workshopId = ((GetWorkshopList) detail.getSerializableExtra("workshopModel")).getId();
        WorkshopDetailActivity page = Robolectric.buildActivity(WorkshopDetailActivity.class, detail).setup().get();
        RadioGroup answers = page.findViewById(R.id.radio_tab);
        // The No button is found by its label, not by its position in the group.
        for (int i = 0; i < answers.getChildCount(); i++) {
            if (((RadioButton) answers.getChildAt(i)).getText().toString().equals("No")) {
                DartSide.tap(answers.getChildAt(i));
            }
        }
        // A toast marks that the answer request has finished; the No slider must then be hidden.
        DartSide.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(page.findViewById(R.id.ws_slider_no).isShown());

        // The server's RSVPResponse must now be "No", and the latest toast must be the success
        // text.
        assertEquals("No", answer(workshopId));
        assertEquals(page.getString(R.string.workshop_success), ShadowToast.getTextOfLatestToast());
    }

    /** The EditTexts below the view, in the order they are shown. */
    static List<EditText> fields(View root, List<EditText> found) {
        // A shown EditText is collected and not searched further; other groups are walked depth
        // first, so indexes follow view-tree order. Hidden boxes are skipped, so an index counts
        // shown boxes only.
        if (root instanceof EditText && root.isShown()) {
            found.add((EditText) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                fields(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Set to the workshop detail activity so that a later step can deliver the questionnaire's
     * result to it.
     */
    WorkshopDetailActivity page;

    /** Sends the form and waits for its thanks. */
    static void submit(Adhoc_Form_Activity form, String thanks) throws InterruptedException {
        // Waits for a dialog whose visible texts include the thanks message. A validation toast
        // produces no such dialog, so the wait keeps going.
        form.findViewById(R.id.adhoc_button_id).performClick();
        DartSide.waitFor(() -> ShadowDialog.getLatestDialog() != null && DartSide.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(thanks));
    }

    /** Resume writing's detail (page) from the workshops menu, the user's Yes, and the questionnaire that then opens. */
    Intent questionnaire() throws Exception {
        // workshop(1) opens workshop 62, and page keeps its detail activity.
        page = workshop(1);
        RadioGroup answers = page.findViewById(R.id.radio_tab);
        for (int i = 0; i < answers.getChildCount(); i++) {
            // setChecked on a RadioButton inside a RadioGroup changes the group's checked item,
            // which fires the group's change listener.
            if (((RadioButton) answers.getChildAt(i)).getText().toString().equals("Yes")) {
                ((RadioButton) answers.getChildAt(i)).setChecked(true);
            }
        }
        // the answer given, the questionnaire opens at once
        return started(Adhoc_Form_Activity.class);
    }

    @Test
    public void aYesOpensTheWorkshopsQuestionnaireWhoseRequiredAnswerIsCheckedAndWhoseAnswersAreSaved() throws Exception {
        Intent open = questionnaire();
        Adhoc_Form_Activity form = Robolectric.buildActivity(Adhoc_Form_Activity.class, open).setup().get();
        View shown = form.getWindow().getDecorView();
        // Once loaded, the questionnaire shows six text boxes. Boxes 0 and 1 take typed answers;
        // boxes 3, 4 and 5 open the picture, video and PDF screens.
        DartSide.waitFor(() -> fields(shown, new ArrayList<>()).size() == 6);
        List<EditText> boxes = fields(shown, new ArrayList<>());
        // Only the second box is filled, so sending must stop at the required first question with
        // a toast naming it.
        boxes.get(1).setText("2");
        form.findViewById(R.id.adhoc_button_id).performClick();
        assertEquals("What do you hope to learn? required", ShadowToast.getTextOfLatestToast());

        boxes.get(0).setText("Writing a first resume");
        submit(form, "Thank you, your answers are saved.");
        // Yes on the thanks dialog finishes the form, as the next assertion checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes).performClick();
        assertTrue(form.isFinishing());
        // The form's result code and intent are passed to the detail page along with the intent
        // that opened the form.
        shadowOf(page).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        // The server marks the questionnaire as filled for workshop 62, and form 41's answers for
        // that workshop must hold both typed values.
        assertTrue(served("62").get("IsQuestionnaireFilled").getAsBoolean());
        String saved = savedAnswers("41", "WorkshopQuestionnaire", "62").toString();
        assertTrue(saved, saved.contains("\"FieldValue\":\"Writing a first resume\"") && saved.contains("\"FieldValue\":\"2\""));
    }

    @Test
    public void aSignatureDrawnInTheFormIsUploadedAndSavedWithTheAnswers() throws Exception {
        Adhoc_Form_Activity form = Robolectric.buildActivity(Adhoc_Form_Activity.class, questionnaire()).setup().get();
        View shown = form.getWindow().getDecorView();
        DartSide.waitFor(() -> fields(shown, new ArrayList<>()).size() == 6);
        form.findViewById(R.id.adhoc_signature_btnuploadsign_id).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        View signature = pad.findViewById(R.id.dialog_signature_sign_id);
        // the pad laid out in its window
        shadowOf(getMainLooper()).idle();
        // Down, move and up events with rising event times and coordinates draw one stroke on the
        // pad before OK is tapped.
        signature.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 20, 0));
        DartSide.tap(pad.findViewById(R.id.dialog_sign_ok_id));
        // The form's signature image becomes visible once the upload returns, and the pad dialog
        // must be closed by then.
        DartSide.waitFor(() -> form.findViewById(R.id.adhoc_signature_ivsign_id).getVisibility() == View.VISIBLE);
        assertFalse(pad.isShowing());

        fields(shown, new ArrayList<>()).get(0).setText("Writing a first resume");
        submit(form, "Thank you, your answers are saved.");
        String saved = savedAnswers("41", "WorkshopQuestionnaire", "62").toString();
        // Only the prefix is checked: the server's files URL followed by form-41-4-5001.
        assertTrue(saved, saved.contains("\"FieldValue\":\"" + server.baseUrl() + "files/form-41-4-5001"));
    }

    @Test
    public void aPictureFieldTakesThePickedPictureUploadedThroughItsScreen() throws Exception {
        Adhoc_Form_Activity form = Robolectric.buildActivity(Adhoc_Form_Activity.class, questionnaire()).setup().get();
        View shown = form.getWindow().getDecorView();
        DartSide.waitFor(() -> fields(shown, new ArrayList<>()).size() == 6);
        // Granting on the shadow application makes camera permission checks pass without any
        // request dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Box 3 opens ImageViewAdhoc_Form, and the file picked is a drawable from the app's own
        // sources.
        attach(form, 3, ImageViewAdhoc_Form.class, new File("src/main/res/drawable-xhdpi/ic_picture.png"));

        fields(shown, new ArrayList<>()).get(0).setText("Writing a first resume");
        submit(form, "Thank you, your answers are saved.");
        String saved = savedAnswers("41", "WorkshopQuestionnaire", "62").toString();
        assertTrue(saved, saved.contains("\"FieldValue\":\"" + server.baseUrl() + "files/form-41-5-5001"));
    }

    /**
     * Opens the form's file field at the position among its text boxes, takes the file as the
     * field's screen gets it from the camera or picker, and hands the uploaded file back to the form.
     */
    void attach(Adhoc_Form_Activity form, int field, Class<? extends Activity> screen, File file) throws InterruptedException {
        // The file field is one of the shown EditTexts. Clicking it starts the field's screen for
        // a result, which is read from the form's shadow.
        fields(form.getWindow().getDecorView(), new ArrayList<>()).get(field).performClick();
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity opened = Robolectric.buildActivity(screen, open).setup().get();
        // The screen's upload button starts the camera or picker for a result. receiveResult then
        // returns RESULT_OK with the file's URI as the data.
        opened.findViewById(R.id.my_view_btnvedioupdate).performClick();
        Intent picker = shadowOf(opened).getNextStartedActivityForResult().intent;
        shadowOf(opened).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Done uploads the file and finishes the screen. Waiting for isFinishing means the result
        // code and intent read next are the ones the screen set.
        opened.findViewById(R.id.btn_done).performClick();
        DartSide.waitFor(opened::isFinishing);
        shadowOf(form).receiveResult(open, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** The views of a kind below the root, in the order they are shown. */
    static <T extends View> List<T> all(View root, Class<T> kind, List<T> found) {
        // Unlike fields, a matching view is still searched below, so nested matches are collected
        // too. Hidden views are skipped.
        if (kind.isInstance(root) && root.isShown()) {
            found.add(kind.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), kind, found);
            }
        }
        return found;
    }

    @Test
    public void aVideoAndAPdfFieldTakeTheRecordedAndPickedFilesUploadedThroughTheirScreens() throws Exception {
        Adhoc_Form_Activity form = Robolectric.buildActivity(Adhoc_Form_Activity.class, questionnaire()).setup().get();
        View shown = form.getWindow().getDecorView();
        DartSide.waitFor(() -> fields(shown, new ArrayList<>()).size() == 6);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Box 4 takes the video and box 5 the PDF. Their saved values are checked below by the
        // files URLs form-41-6-5001 and form-41-7-5001.
        attach(form, 4, VideoView_Adhoc.class, clip);
        File draft = new File(app.getCacheDir(), "draft.pdf");
        // A real PDF is copied from stubs/server/files into the cache dir so the picker returns a
        // readable file.
        Files.copy(Paths.get("stubs/server/files/handbook.pdf"), draft.toPath());
        attach(form, 5, PDFView_Adhoc.class, draft);

        fields(shown, new ArrayList<>()).get(0).setText("Writing a first resume");
        submit(form, "Thank you, your answers are saved.");
        String saved = savedAnswers("41", "WorkshopQuestionnaire", "62").toString();
        assertTrue(saved, saved.contains("\"FieldValue\":\"" + server.baseUrl() + "files/form-41-6-5001"));
        assertTrue(saved, saved.contains("\"FieldValue\":\"" + server.baseUrl() + "files/form-41-7-5001"));
    }

    @Test
    public void aCompletedWorkshopsFeedbackFormTakesEachKindOfAnswer() throws Exception {
        // workshop(2) opens workshop 63, and the test waits for a dialog with a Yes button before
        // going on.
        page = workshop(2);
        // the workshop is over: its feedback is asked for
        DartSide.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes).performClick();
        Adhoc_Form_Activity form = Robolectric.buildActivity(Adhoc_Form_Activity.class, started(Adhoc_Form_Activity.class)).setup().get();
        View shown = form.getWindow().getDecorView();
        // The form counts as loaded once at least one RatingBar is shown.
        DartSide.waitFor(() -> !all(shown, RatingBar.class, new ArrayList<>()).isEmpty());

        // Each kind of field is set through its shown widgets: 4 stars, the first toggle on, only
        // the radio labelled Just right, and only the checkbox labelled The guide.
        all(shown, RatingBar.class, new ArrayList<>()).get(0).setRating(4);
        all(shown, ToggleButton.class, new ArrayList<>()).get(0).setChecked(true);
        for (RadioButton each : all(shown, RadioButton.class, new ArrayList<>())) {
            each.setChecked(each.getText().toString().equals("Just right"));
        }
        for (CheckBox each : all(shown, CheckBox.class, new ArrayList<>())) {
            each.setChecked(each.getText().toString().equals("The guide"));
        }
        List<Spinner> lists = all(shown, Spinner.class, new ArrayList<>());
        // Spinner 4's adapter fills only after spinner 3 is set, so the test waits for more than
        // two entries before choosing in it.
        lists.get(3).setSelection(2);
        DartSide.waitFor(() -> lists.get(4).getAdapter().getCount() > 2);
        lists.get(4).setSelection(1);
        lists.get(5).setSelection(2);
        form.findViewById(R.id.adhoc_button_id).performClick();
        // With the e-Consent box left unticked, sending stops with this toast.
        assertEquals("Select the e-Consent checkbox", ShadowToast.getTextOfLatestToast());

        for (CheckBox each : all(shown, CheckBox.class, new ArrayList<>())) {
            each.setChecked(each.getText().toString().equals("The guide") || each.getText().toString().contains("I agree"));
        }
        submit(form, "Thank you for your feedback.");
        StringBuilder saved = new StringBuilder();
        // The values of form 43's fields for workshop 63 are joined in field order, each followed
        // by a comma, so empty answers show as empty slots.
        for (JsonElement field : savedAnswers("43", "WorkshopFeedback", "63")) {
            saved.append(field.getAsJsonObject().get("FieldValue").getAsString()).append(',');
        }
        // Saved values are the options' stored values, not their labels: Just right is saved as
        // right, The guide as guide, and the toggle as YES.
        assertEquals(",4,YES,right,guide,,,,IN,KA,,,,,true,video,", saved.toString());
    }

    @Test
    public void theDetailsCalendarButtonAddsTheWorkshopAsServed() throws Exception {
        // WRITE_CALENDAR is granted before the page opens so the calendar insert can be made.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        page = workshop(0);
        assertEquals("Dec-20-2026, 10:00 AM", ((TextView) page.findViewById(R.id.ws_sdate_txt)).getText().toString());
        DartSide.tap(page.findViewById(R.id.datecalendar));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work queued by the click finish before the resolver's inserts are read.
        shadowOf(getMainLooper()).idle();
        // Only the first insert statement is read; it must be the event for the first workshop in
        // the list.
        ContentValues added = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Study skills", added.getAsString(CalendarContract.Events.TITLE));
        // Times are formatted in the JVM's default zone at minute precision, and the event must
        // end two hours after it starts.
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        assertEquals("2026-12-20 10:00", minute.format(new Date(added.getAsLong(CalendarContract.Events.DTSTART))));
        assertEquals("2026-12-20 12:00", minute.format(new Date(added.getAsLong(CalendarContract.Events.DTEND))));
    }

    @Test
    public void aStudentChecksInToAWorkshopByHand() throws Exception {
        page = workshop(0);
        // The check-in button must be shown before it is clicked; a confirm dialog follows, and
        // its Yes sends the request.
        View checkIn = page.findViewById(R.id.rsvp_attnd);
        assertEquals(View.VISIBLE, checkIn.getVisibility());
        checkIn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes).performClick();

        // the button is also off while the request runs: the server's answer is what counts
        DartSide.waitFor(() -> attended("61"));
        assertTrue(attended("61"));
        DartSide.waitFor(() -> !checkIn.isEnabled());
        assertFalse(checkIn.isEnabled());
    }

    @Test
    public void aPaidWorkshopIsPaidByCardOnceTheCardProcessorTakesIt() throws Exception {
        // workshop(3) opens workshop 64. Its pay action is the action bar's home icon, which
        // becomes visible once the page has loaded the workshop.
        page = workshop(3);
        View pay = page.findViewById(R.id.action_bar_homeicon);
        DartSide.waitFor(() -> pay.getVisibility() == View.VISIBLE);
        pay.performClick();

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started(PaymentActivity.class)).setup().get();
        // The pay button reads the save text followed by the fee, formatted with two decimals.
        assertEquals(payment.getString(R.string.save_btn_txt) + " $25.00", ((Button) payment.findViewById(R.id.btnPay)).getText().toString());
        ((EditText) payment.findViewById(R.id.editNumber)).setText("4111111111111111");
        // The expiry date is chosen through a month and year picker dialog, not typed. Month 7
        // then shows padded to two digits before the year.
        DartSide.tap(payment.findViewById(R.id.editExpiredate));
        shadowOf(getMainLooper()).idle();
        AlertDialog expiry = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) expiry.findViewById(R.id.month_year_month_np)).setValue(7);
        ((NumberPicker) expiry.findViewById(R.id.month_year_year_np)).setValue(2029);
        expiry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("07/2029", ((TextView) payment.findViewById(R.id.editExpiredate)).getText().toString());
        ((EditText) payment.findViewById(R.id.editcardCvv)).setText("123");
        ((EditText) payment.findViewById(R.id.editName)).setText("Maya Lee");

        // the card processor declines until it is told to accept
        payment.findViewById(R.id.btnPay).performClick();
        Dialog outcome = ShadowDialog.getLatestDialog();
        // The progress dialog's OK button appears once the payment request has answered; the
        // message then tells the outcome.
        DartSide.waitFor(() -> outcome.findViewById(R.id.payment_progress_ok_btn).getVisibility() == View.VISIBLE);
        assertEquals("The card was declined.", ((TextView) outcome.findViewById(R.id.payment_progress_message_tv)).getText().toString());
        // Closing the declined dialog means the next getLatestDialog returns the one opened by the
        // second attempt.
        ShadowDialog.getLatestDialog().dismiss();

        // After acceptPayments, the same card details go through, and the server must then report
        // the workshop as paid.
        server.acceptPayments();
        payment.findViewById(R.id.btnPay).performClick();
        Dialog paid = ShadowDialog.getLatestDialog();
        DartSide.waitFor(() -> paid.findViewById(R.id.payment_progress_ok_btn).getVisibility() == View.VISIBLE);
        assertEquals("Payment received, thank you.", ((TextView) paid.findViewById(R.id.payment_progress_message_tv)).getText().toString());
        assertTrue(served("64").get("PaymentStatus").getAsBoolean());
    }

    /** A QR code's text as the app's codes hold it: Base64 of its JSON. */
    static Barcode code(String json) {
        Barcode code = new Barcode();
        // displayValue is standard Base64 of the JSON's UTF-8 bytes.
        code.displayValue = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        return code;
    }

    /** The listener that the workshop page's QR scanner hands its codes to. */
    static BarcodeReader.BarcodeReaderListener scanner(WorkshopDetailActivity page) {
        // Reads the private listener field of the scanner fragment by reflection. The callers open
        // the scanner and idle the looper first so that the fragment is in place.
        return ReflectionHelpers.getField(page.getSupportFragmentManager().findFragmentById(R.id.qrcode_Scanner_lyt_id), "listener");
    }

    @Test
    public void aStudentChecksInByScanningTheWorkshopsQrCode() throws Exception {
        page = workshop(1);
        // On workshop 62's page, the check-in button and the confirm dialog's Yes open the QR
        // scanner.
        page.findViewById(R.id.rsvp_attnd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes).performClick();
        shadowOf(getMainLooper()).idle();
        // the scanner's listener gets the code as the detector hands it on
        BarcodeReader.BarcodeReaderListener scanner = scanner(page);

        // A code naming workshop 61, scanned on workshop 62's page, must be refused with the
        // invalid QR code toast. The code for 62 then marks attendance.
        scanner.onScanned(code("{\"PageURL\":\"WorkshopQRCode\",\"WorkshopID\":\"61\"}"));
        shadowOf(getMainLooper()).idle();
        assertEquals(page.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
        scanner.onScanned(code("{\"PageURL\":\"WorkshopQRCode\",\"WorkshopID\":\"62\"}"));
        DartSide.waitFor(() -> attended("62"));
        assertTrue(attended("62"));
    }
}
