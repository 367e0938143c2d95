/*
 * Calls the Flutter host's method-channel handlers as Dart would, through the dart helper, and
 * checks the Android side effect of each. Those effects include started intents, dialogs,
 * content-resolver inserts, shared preferences, files in the cache or external storage, calls sent
 * back to Dart and mail to a local socket. Answers come back as DartSide.Answer, whose value and
 * answered flag the tests read. Calls the host makes toward Dart are read per channel from the
 * engine's DartExecutor sent-call lists, and started activities are read with next(), one intent
 * per call in start order.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.speech.tts.TextToSpeech;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import helper.ConnectionDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import models.Menus;
import models.ModelSharedConstants;

import utils.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** What the Flutter host does when Dart asks it, as Dart calls it on the initSetup channel. */
public class HostMethodsTest extends SignedIn {

    Intent next() {
        // Robolectric removes and returns the oldest recorded start, so consecutive calls walk the
        // starts in order and get null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theDeviceDialsMailsReadsAloudOpensTheStoreListingAndSocialPagesAndShowsTheKeyboard() throws Exception {
        forgetStarted();
        dart.call("callNumber", "4165550100");
        // The number arrives as a bare string and must come out as a tel: URI.
        assertEquals("tel:4165550100", next().getDataString());

        dart.call("sendEmail", "anna.berg@college.example");
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, and the
        // address sits first in the EXTRA_EMAIL array.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("anna.berg@college.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        HashMap<String, Object> speech = new HashMap<>();
        speech.put("action", "speak");
        speech.put("text", "<p>The library opens at <b>nine</b></p>");
        DartSide.Answer spoken = dart.call("invokeTextToSpeech", speech);
        // the device's speech engine is ready
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The answer is checked only after the speech engine reports SUCCESS to its init listener;
        // the markup is stripped, so "<p>The library opens at <b>nine</b></p>" is spoken as "The
        // library opens at nine".
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(true, spoken.value);
        assertEquals("The library opens at nine", voice.getLastSpokenText());
        // The same map is reused with action "kill", which must stop the engine.
        speech.put("action", "kill");
        dart.call("invokeTextToSpeech", speech);
        assertTrue(voice.isStopped());

        dart.call("openPlayStoreAppStore", null);
        // The store listing is opened by a market: URI naming the app's own package.
        assertEquals("market://details?id=com.welnetix.icent", next().getDataString());

        // a social media page opens in the app that takes it, when there is one
        HashMap<String, Object> social = new HashMap<>();
        social.put("code", "FB");
        social.put("url", "https://social.example/northvalley");
        // While no app takes the URL the call answers false; once installed registers an
        // ACTION_VIEW activity for it, the call answers true and starts that view intent.
        assertEquals(false, dart.call("handleSocialMediaApps", social).value);
        installed(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/northvalley")), "org.example.browser", "org.example.browser.Browser");
        assertEquals(true, dart.call("handleSocialMediaApps", social).value);
        assertEquals("https://social.example/northvalley", next().getDataString());
        // Play services are reported unavailable in this test environment.
        assertEquals(false, dart.call("checkGooglePlayServices", null).value);

        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        dart.call("openKeyBoard", null);
        // The soft keyboard's state is read back from the shadow InputMethodManager.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        dart.call("hideKeyBoard", null);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void anEventDartNamesIsAddedToTheCalendarAtItsTimeAndAPastOneIsNot() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        SimpleDateFormat day = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
        // Dates go to the host in English month abbreviations, such as "Jan-31-" plus the year; a
        // week is 7 × 24 × 3600 × 1000 = 604,800,000 ms, and the trailing L makes the product a
        // long.
        String nextWeek = day.format(new Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L));
        String lastWeek = day.format(new Date(System.currentTimeMillis() - 7 * 24 * 3600 * 1000L));
        HashMap<String, String> event = new HashMap<>();
        event.put("fromDate", nextWeek);
        event.put("fromTime", "02:30 PM");
        event.put("toDate", nextWeek);
        event.put("toTime", "04:00 PM");
        event.put("subject", "Study skills");
        event.put("description", "Library room 2");
        dart.call("addEventsToCalendar", event);
        // The host asks before adding; its positive button confirms, and idling the main looper
        // lets the insert run before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ContentValues added = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Study skills", added.getAsString(CalendarContract.Events.TITLE));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(added.getAsLong(CalendarContract.Events.DTSTART));
        // "02:30 PM" must give a start of 14:30 in local time.
        assertEquals(14, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));

        event.put("fromDate", lastWeek);
        event.put("toDate", lastWeek);
        int before = shadowOf(app.getContentResolver()).getInsertStatements().size();
        // The latest dialog is noted so the check below can tell that a past event opens no new
        // one.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        dart.call("addEventsToCalendar", event);
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        // No row is inserted for the past event either.
        assertEquals(before, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void anEventOverAMonthsEndIsAddedForEachOfItsDays() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // Next year keeps the event in the future whenever the test runs, since a past event is
        // refused.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        HashMap<String, String> event = new HashMap<>();
        event.put("fromDate", "Jan-31-" + year);
        event.put("fromTime", "02:30 PM");
        event.put("toDate", "Feb-01-" + year);
        event.put("toTime", "04:00 PM");
        event.put("subject", "Orientation");
        event.put("description", "Main hall");
        dart.call("addEventsToCalendar", event);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The event_added toast marks the end of the inserts, so they are read only after it
        // shows.
        DartSide.waitFor(() -> app.getString(R.string.event_added).equals(ShadowToast.getTextOfLatestToast()));
        List<Integer> days = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            // Only inserts titled "Orientation" count; an event from Jan-31 to Feb-01 gives one
            // insert per day, starting on days 31 and 1.
            if ("Orientation".equals(insert.getContentValues().getAsString(CalendarContract.Events.TITLE))) {
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(insert.getContentValues().getAsLong(CalendarContract.Events.DTSTART));
                days.add(start.get(Calendar.DAY_OF_MONTH));
            }
        }
        assertEquals(Arrays.asList(31, 1), days);
    }

    @Test
    public void theCacheAnswersDartAndKeepsWhatItIsTold() throws Exception {
        // The value is written to the "ExactPreference" file, where getCacheData looks it up by
        // key and type.
        app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).edit().putString("SHARED_CAMPUS_NAME", "Main campus").commit();
        Map<String, Object> ask = new HashMap<>();
        ask.put("cacheKey", "SHARED_CAMPUS_NAME");
        ask.put("cacheType", "String");
        assertEquals("Main campus", dart.call("getCacheData", ask).value);

        dart.call("updateAppPlayStoreVersion", "9.1.0");
        // The version Dart sends is kept in a static field of ModelSharedConstants.
        assertEquals("9.1.0", ModelSharedConstants.APP_PLAYSTORE_VERSION);
        // A tour never marked as shown reads as false.
        assertFalse((Boolean) dart.call("tutorialShown", "dashboard_tour").value);
    }

    @Test
    public void aPdfDartNamesIsFetchedAndHandedToAViewer() throws Exception {
        forgetStarted();
        String handbook = server.baseUrl() + "files/handbook.pdf";
        dart.call("openPDFInNative", handbook);
        // The PDF is fetched before the viewer starts, so the wait is on the first recorded start.
        DartSide.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer gets ACTION_VIEW with type application/pdf, and the copy cached under "Cached
        // Pdf" must match the served file byte for byte.
        assertTrue(view.getDataString(), view.getDataString().endsWith("handbook.pdf"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/handbook.pdf")),
                Files.readAllBytes(new File(app.getCacheDir(), "Cached Pdf/handbook.pdf").toPath()));
    }

    @Test
    public void dartsTilesAndTheHomeIconsGoBetweenTheDartHomeAndTheNativeScreens() throws Exception {
        forgetStarted();
        Map<String, Object> tile = new HashMap<>();
        // The tile travels as the JSON of a Menus whose page is "InstituteNews", which opens
        // AnnouncementActivity.
        tile.put("menuStr", new Gson().toJson(new Menus("40", "0", null, "101", "Campus news", null, "", "InstituteNews", null, null, null)));
        tile.put("GAAction", "Campus news");
        tile.put("GACat", "Dashboard");
        tile.put("saveInstID", false);
        tile.put("position", 0);
        dart.call("invokeNativeScreens", tile);
        AnnouncementActivity news = Robolectric.buildActivity(AnnouncementActivity.class, started(AnnouncementActivity.class)).setup().get();

        news.findViewById(R.id.action_bar_homeicon).performClick();
        Intent home = started(FlutterEmbeddingActivity.class);
        assertEquals("Home", home.getStringExtra("PAGE_URL"));
        // Delivering the home intent to the running host makes it send invokeHome to Dart as the
        // latest call on the channel.
        host.newIntent(home);
        List<MethodCall> sent = app.flutterEngine.getDartExecutor().getSentCalls(DartSide.CHANNEL);
        assertEquals("invokeHome", sent.get(sent.size() - 1).method);

        assertEquals(true, dart.call("onHomeClick", null).value);
        // Masking tests that FLAG_ACTIVITY_CLEAR_TOP is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(IndexPageActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        SharedPreferences cache = app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        cache.edit().putBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, true)
                .putString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID, "302").commit();
        dart.call("removeReschedule", null);
        // getBoolean defaults to true here, so false can only come from a stored false, while the
        // slot ID must be gone altogether.
        assertFalse(cache.getBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, true));
        assertFalse(cache.contains(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID));

        dart.call("openOfflineDetails", "101");
        shadowOf(getMainLooper()).idle();
        // networkFailureDialogFragment is a static field of ConnectionDetector, added only once
        // the main looper has run.
        assertTrue(ConnectionDetector.networkFailureDialogFragment.isAdded());

        HashMap<String, Object> feedback = new HashMap<>();
        feedback.put("AdhocFormLinkType", "WorkshopFeedback");
        dart.call("goBacktoLastWorkshop", feedback);
        assertEquals(WorkshopDetailActivity.class.getName(), next().getComponent().getClassName());
        // A "WorkshopFeedback" link goes back to WorkshopDetailActivity and finishes the host.
        assertTrue(host.get().isFinishing());

        HashMap<String, Object> slots = new HashMap<>();
        slots.put("action", "openCalendarScreen");
        dart.call("openSlots", slots);
        assertEquals(ICalendarViewActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aPickedFileReachesDartWhichOpensSharesSavesAndDownloadsFiles() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both storage permissions granted, the host answers true.
        assertEquals(true, dart.call("askStoragePermission", null).value);
        HashMap<String, Object> pick = new HashMap<>();
        pick.put("allowCamera", false);
        pick.put("allowMultiple", false);
        pick.put("allowRecordAudioExternal", false);
        pick.put("fileTypes", new ArrayList<>(Collections.singletonList("Pdf")));
        DartSide.Answer picked = dart.call("getFiles", pick);
        // The picker is started for a result from the host; its EXTRA_INTENT carries the requested
        // type, with "Pdf" mapped to application/pdf.
        Intent picker = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", picker.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());
        File handbook = new File(app.getCacheDir(), "handbook.pdf");
        Files.copy(Paths.get("stubs/server/files/handbook.pdf"), handbook.toPath());
        shadowOf(host.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(handbook)));
        DartSide.waitFor(() -> picked.answered);
        // The answer is given only once the result arrives, and it holds the picked file's path
        // under "filePath".
        assertEquals(handbook.getPath(), ((Map<?, ?>) picked.value).get("filePath"));

        forgetStarted();
        HashMap<String, Object> file = new HashMap<>();
        file.put("filePath", handbook.getPath());
        file.put("mimeType", "application/pdf");
        file.put("fromCache", true);
        file.put("displayName", "cv");
        dart.call("openFiles", file);
        // With fromCache set, the file is opened from a copy named after displayName, so "cv"
        // gives a name ending "_cv.pdf".
        Intent open = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString(), open.getDataString().endsWith("iCent_cv.pdf"));
        dart.call("shareFile", file);
        Uri shared = next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.toString().endsWith("iCent_cv.pdf"));
        // The shared stream points at that same copy, whose bytes equal the picked file.
        assertArrayEquals(Files.readAllBytes(handbook.toPath()), Files.readAllBytes(new File(app.getCacheDir(), "iCent_cv.pdf").toPath()));

        file.put("displayName", "handbook");
        file.put("fileType", "application/pdf");
        assertEquals(true, dart.call("saveFilesToPhoneStorage", file).value);
        // Saving puts the file in the Documents folder under StorageUtil.folder_name on external
        // storage, named from displayName, so "handbook" gives "handbook.pdf".
        File saved = new File(Environment.getExternalStorageDirectory(), StorageUtil.folder_name + "/Documents/handbook.pdf");
        assertArrayEquals(Files.readAllBytes(handbook.toPath()), Files.readAllBytes(saved.toPath()));
        dart.call("openiCentDirectory", null);
        // The folder is offered through a wrapped intent of type "resource/folder".
        assertEquals("resource/folder", next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        dart.call("downloadWebFiles", server.baseUrl() + "files/handbook.pdf");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Web files go to the system DownloadManager, whose first queued request must carry the
        // URL unchanged.
        assertEquals(server.baseUrl() + "files/handbook.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void aPictureChosenWhileTheHostWasRecreatedReachesDartCompressed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HashMap<String, Object> pick = new HashMap<>();
        pick.put("allowCamera", false);
        pick.put("allowMultiple", false);
        pick.put("allowRecordAudioExternal", false);
        pick.put("fileTypes", new ArrayList<>(Collections.singletonList("Image")));
        pick.put("associatedID", "41");
        pick.put("action", "ProfilePicture");
        dart.call("getFiles", pick);
        Intent picker = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        // Recreating the host between starting the picker and delivering its result checks that
        // associatedID and action outlive the activity instance and still come back with the file.
        host.recreate();
        File photo = new File(app.getCacheDir(), "fountain.png");
        Files.copy(Paths.get("stubs/server/files/fountain.png"), photo.toPath());
        // the compressed copy is read back through the app's FileProvider, whose file descriptor
        // Robolectric can't open on this Java: the resolver hands the same file's stream instead
        File compressed = new File(new File(app.getCacheDir(), "camera"), "iCent_Image_0.jpg");
        // The supplier must be registered before the result is delivered, because the compressed
        // copy is read while that result is handled; a missing file fails the test through
        // AssertionError.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                FileProvider.getUriForFile(app, app.getPackageName() + ".provider", compressed), () -> {
                    try {
                        return new FileInputStream(compressed);
                    } catch (FileNotFoundException e) {
                        throw new AssertionError(e);
                    }
                });
        shadowOf(host.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String channel = "com.welnetix.icent.flutterChannel/fileManager";
        // Each poll idles the main looper first so the work queued by the result runs; the first
        // call on the fileManager channel is then read.
        DartSide.waitFor(() -> {
            shadowOf(getMainLooper()).idle();
            return !app.flutterEngine.getDartExecutor().getSentCalls(channel).isEmpty();
        });
        MethodCall sent = app.flutterEngine.getDartExecutor().getSentCalls(channel).get(0);
        assertEquals("updateFilePath", sent.method);
        Map<?, ?> arguments = (Map<?, ?>) sent.arguments;
        assertEquals("41", arguments.get("associatedID"));
        assertEquals("ProfilePicture", arguments.get("action"));
        String path = (String) ((Map<?, ?>) arguments.get("paths")).get("filePath");
        // The path Dart receives must hold the same bytes as the compressed copy.
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void dartsErrorsAreHandledAndAFailedServerCallIsMailedToSupport() throws Exception {
        forgetStarted();
        HashMap<String, Object> error = new HashMap<>();
        HashMap<String, Object> type = new HashMap<>();
        type.put("ErrorCode", "600010");
        type.put("ErrorDescription", "Choose your institute again");
        error.put("ErrorType", type);
        // An error with this code and description must send the user to SwitchDashboard with
        // PAGE_URL "SwitchDashBoard".
        dart.call("handleiCentError", error);
        assertEquals("SwitchDashBoard", started(SwitchDashboard.class).getStringExtra("PAGE_URL"));

        // a support mail server on this machine, which takes one mail
        List<String> mail = new ArrayList<>();
        // Port 0 has the system choose a free loopback port, with a backlog of one; that port and
        // the recipient are then written to the preferences for the host to mail through.
        try (ServerSocket smtp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).edit()
                    .putString("SupportMailServer", "127.0.0.1:" + smtp.getLocalPort()).putString("SupportMailTo", "support@college.example").commit();
            HashMap<String, Object> failed = new HashMap<>();
            failed.put("url", server.baseUrl() + "GetInstituteNews");
            failed.put("responseCode", "503");
            failed.put("response", "Service Unavailable");
            failed.put("requestBody", "{\"InstituteID\":\"101\"}");
            dart.call("handleApiError", failed);
            // accept waits at most 10 seconds and then throws, so a mail that never comes fails
            // the test instead of hanging it.
            smtp.setSoTimeout(10000);
            try (Socket client = smtp.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
                // A minimal SMTP exchange: greet with 220, record each command and answer 250, and
                // on DATA answer 354 and record message lines until a lone "." before the 250;
                // QUIT ends the loop with 221.
                out.write("220 ready\r\n");
                out.flush();
                for (String line = in.readLine(); line != null && !line.equals("QUIT"); line = in.readLine()) {
                    mail.add(line);
                    if (line.equals("DATA")) {
                        out.write("354 go on\r\n");
                        out.flush();
                        while (!(line = in.readLine()).equals(".")) {
                            mail.add(line);
                        }
                    }
                    out.write("250 ok\r\n");
                    out.flush();
                }
                out.write("221 bye\r\n");
                out.flush();
            }
        }
        // The recorded lines hold the envelope commands, headers and body, so the recipient, the
        // subject (status code plus failed URL) and the request must each match a whole line.
        assertTrue(mail.toString(), mail.contains("RCPT TO:<support@college.example>"));
        assertTrue(mail.toString(), mail.contains("Subject: Server error 503: " + server.baseUrl() + "GetInstituteNews"));
        assertTrue(mail.toString(), mail.contains("Request: {\"InstituteID\":\"101\"}"));
    }

    @Test
    public void theLanguageAndTextSizeDartStoresAreTakenByTheApp() throws Exception {
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.SharedUserSelectedLanguageID", "fr_CA").putString("flutter.userSelectedFontSize", ControlCentre.font_large).commit();
        Locale before = Locale.getDefault();
        try {
            assertEquals(true, dart.call("setAppLocale", null).value);
            // "fr_CA" must become Locale.CANADA_FRENCH in the app's configuration.
            assertEquals(Locale.CANADA_FRENCH, app.getResources().getConfiguration().getLocales().get(0));
        } finally {
            // The JVM default locale is put back whatever happens, so a change made by
            // setAppLocale doesn't carry into other tests.
            Locale.setDefault(before);
        }
        assertEquals(true, dart.call("adjustFontScale", null).value);
        // font_large must give a font scale of 1.3 on the host, within 0.001.
        assertEquals(1.3f, host.get().getResources().getConfiguration().fontScale, 0.001f);
    }

    /** Dart's call on one of the audio plugins' channels, and its answer. */
    Object audio(String channel, String method, Object arguments) {
        // The one-element array lets the anonymous Result store the answer; since it is read
        // straight after onMethodCall, it holds a value only when the handler answers before
        // returning, and null otherwise.
        Object[] answer = new Object[1];
        app.flutterEngine.getDartExecutor().getHandler(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                // An error becomes "code: message" and notImplemented becomes a fixed string, so a
                // test can compare any outcome as one value.
                answer[0] = code + ": " + message;
            }

            @Override
            public void notImplemented() {
                answer[0] = "not implemented";
            }
        });
        return answer[0];
    }

    @Test
    public void theAudioPluginsPlayAFileAndRecordOne() throws Exception {
        String note = server.baseUrl() + "files/hello.m4a";
        // Robolectric's MediaPlayer plays a source only with media info registered for it; here
        // that is a 4000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note), new ShadowMediaPlayer.MediaInfo(4000, 0));
        String player = "com.welnetix.icent.flutterChannel/audioPlayer";
        assertEquals(true, audio(player, "play", Collections.singletonMap("url", note)));
        shadowOf(getMainLooper()).idle();
        List<MethodCall> heard = app.flutterEngine.getDartExecutor().getSentCalls(player);
        // After idling, the player's last call to Dart must report that duration, 4000.
        assertEquals("onDuration", heard.get(heard.size() - 1).method);
        assertEquals(4000, heard.get(heard.size() - 1).arguments);
        assertEquals(true, audio(player, "stop", null));

        String recorder = "com.welnetix.icent.flutterChannel/audioRecorder";
        String path = (String) audio(recorder, "start", null);
        // The recording goes to a file under the cache dir, and stop returns that same path in a
        // map.
        assertTrue(path, path.startsWith(app.getCacheDir().getPath()));
        assertEquals(true, audio(recorder, "isRecording", null));
        Map<?, ?> recording = (Map<?, ?>) audio(recorder, "stop", null);
        assertEquals(path, recording.get("path"));
        assertEquals(false, audio(recorder, "isRecording", null));
    }
}
