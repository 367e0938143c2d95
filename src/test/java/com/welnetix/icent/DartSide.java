/*
 * Plays the Dart half of the app against the test's AppServer. signIn makes the server calls that
 * Dart makes and writes the replies into FlutterSharedPreferences under flutter.-prefixed keys.
 * afterLogin and call then invoke the native MethodChannel handler directly, as Dart would. signIn
 * must succeed before putAsUser or afterLogin, since both take the user and session from signOn.
 * The static helpers read the view tree and drive Robolectric's main looper, so tests can wait for
 * asynchronous work and tap like a finger.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import appserver.AppServer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Does the Dart side's part of a sign-in, as the Flutter UI does it: signs in with the server's
 * SignOn, reads the institute's config and theme, stores in FlutterSharedPreferences what the native
 * code reads from Dart, and calls the channel methods Dart calls after a login.
 */
class DartSide {

    /**
     * Must equal the channel the app registers its handler on; otherwise getHandler(CHANNEL) finds
     * no handler and call throws.
     */
    static final String CHANNEL = "com.welnetix.icent.flutterChannel/initSetup";

    final AppServer server;
    final ICentApplication app;
    /**
     * Holds the latest SignOn reply, including a refusal; it is null until signIn runs.
     */
    JsonObject signOn;

    DartSide(AppServer server, ICentApplication app) {
        this.server = server;
        this.app = app;
    }

    JsonObject put(String endpoint, JsonObject request) throws Exception {
        // The endpoint name is appended with a trailing slash, so "SignOn" becomes baseUrl() +
        // "SignOn/"; the body is the request's JSON in UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + endpoint + "/").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        // Closing the output stream finishes the body before the reply is read; an error status
        // makes getInputStream throw.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** A call as the signed-in user: the request goes with the user's id and session. */
    JsonObject putAsUser(String endpoint, JsonObject request) throws Exception {
        // The caller's request is changed in place; signIn reuses one request for several calls,
        // which only overwrites the same two fields.
        request.add("UserID", signOn.get("UserID"));
        request.add("SessionID", signOn.get("SessionID"));
        return put(endpoint, request);
    }

    /** Signs in; false, with the server's refusal in signOn, where the server refuses. */
    boolean signIn(String instituteId, String email, String password) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", instituteId);
        request.addProperty("EmailID", email);
        request.addProperty("Password", password);
        signOn = put("SignOn", request);
        // A refusal returns before any preference is written, so the stored values from earlier
        // stay as they were.
        if (!signOn.get("Status").getAsBoolean()) {
            return false;
        }
        // A new request is built so the email and password are not sent along with the institute
        // calls.
        request = new JsonObject();
        request.addProperty("InstituteID", instituteId);
        JsonObject config = putAsUser("GetInstituteConfig", request);
        JsonObject theme = putAsUser("GetInstituteTheme", request);
        JsonObject profile = config.getAsJsonObject("ProgramProfile");

        SharedPreferences.Editor dart = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit();
        dart.putString("flutter.LocalApiUrl", server.baseUrl());
        dart.putString("flutter.SharedUserID", signOn.get("UserID").getAsString());
        dart.putString("flutter.SharedSessionID", signOn.get("SessionID").getAsString());
        dart.putString("flutter.UserFirstName", signOn.get("FirstName").getAsString());
        dart.putString("flutter.UserLastName", signOn.get("LastName").getAsString());
        dart.putLong("flutter.SharedUserRole", profile.get("UserRole").getAsLong());
        dart.putString("flutter.SharedUserStudentID", profile.get("StudentID").getAsString());
        dart.putString("flutter.SharedCampusID", profile.get("CampusID").getAsString());
        dart.putString("flutter.SharedProgramID", profile.get("ProgramID").getAsString());
        dart.putString("flutter.SharedStudentCategoryID", profile.get("UserCategoryID").getAsString());
        dart.putString("flutter.SharedInstituteID", instituteId);
        dart.putString("flutter.LoggedInInstituteID", instituteId);
        dart.putString("flutter.SharedInstituteName", config.get("InstituteName").getAsString());
        dart.putString("flutter.SharedInstituteCountryName", config.get("InstituteCountryName").getAsString());
        // The server's Code and Value lists are stored as flat JSON maps, in the form built by
        // map.
        dart.putString("flutter.SharedInstituteConfigList", map(config, "InstituteConfigList"));
        dart.putString("flutter.SharedDynamicLabelList", map(config, "DynamicLabel"));
        dart.putString("flutter.SharedDynamicThemeList", map(theme, "UIComponent"));
        dart.putBoolean("flutter.SharedInstituteUserChatEnabled", config.get("UserChatEnabled").getAsBoolean());
        dart.putBoolean("flutter.SharedInstituteUserPushNotificationEnabled", config.get("UserNotificationEnabled").getAsBoolean());
        dart.putBoolean("flutter.SwitchDashboardEnabled", config.get("SwitchDashboardEnabled").getAsBoolean());
        dart.putBoolean("flutter.PreRequisiteMode", false);
        // The offline list is stored as the raw JSON text of the reply's array.
        dart.putString("flutter.OfflineDataList", putAsUser("GetOfflineDataList", request).get("OfflineDataList").toString());
        // commit writes synchronously, so native code that reads these keys straight after signIn
        // sees them.
        dart.commit();
        return true;
    }

    /** A list of {Code, Value} as the JSON map of codes to values that Dart stores. */
    static String map(JsonObject reply, String key) {
        // Turns [{"Code":"A","Value":1}] into {"A":1}; a repeated code keeps its last value,
        // values stay JSON rather than strings, and a missing key throws.
        JsonObject map = new JsonObject();
        for (JsonElement pair : reply.getAsJsonArray(key)) {
            map.add(pair.getAsJsonObject().get("Code").getAsString(), pair.getAsJsonObject().get("Value"));
        }
        return map.toString();
    }

    /**
     * The channel calls Dart makes after a login, ending in the native dashboard, or, while the
     * user's prerequisites are not all met, in the native prerequisite gate with their status.
     */
    void afterLogin(String instituteId) throws Exception {
        Map<String, String> ip = new HashMap<>();
        // A fixed loopback address is reported as the public IP.
        ip.put("publicIP", "127.0.0.1");
        call("updateExternalIP&LocalUrl", ip);
        call("registerPushNotifications", null);
        call("updateNativeCache", null);
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", instituteId);
        Map<String, Object> steps = new HashMap<>();
        // The checklist maps each step to whether it is done; one false step sends Dart to the
        // prerequisite gate instead of the dashboard.
        for (Map.Entry<String, JsonElement> step : putAsUser("GetPrerequisiteChecklist", request).getAsJsonObject("PrerequisiteChecklist").entrySet()) {
            steps.put(step.getKey(), step.getValue().getAsBoolean());
        }
        if (steps.containsValue(false)) {
            call("continuePreRequisite", steps);
            return;
        }
        Map<String, String> dashboard = new HashMap<>();
        dashboard.put("InstituteID", instituteId);
        call("invokeMainDashboard", dashboard);
    }

    /** What the app answers Dart through the call's Result: answered once it does, with the value or error code. */
    static class Answer {
        /**
         * Stays false after notImplemented and while the handler holds the Result to answer later,
         * so tests can tell a pending answer from one already given.
         */
        boolean answered;
        Object value;
    }

    Answer call(String method, Object arguments) {
        Answer answer = new Answer();
        // The handler runs on the calling thread; if it keeps the Result, a later success or error
        // fills this same Answer. An error puts its code in value, so only the content tells it
        // apart from a success.
        app.flutterEngine.getDartExecutor().getHandler(CHANNEL).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.answered = true;
                answer.value = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer.answered = true;
                answer.value = errorCode;
            }

            @Override
            public void notImplemented() {
            }
        });
        return answer;
    }

    /** The texts the screen shows, top to bottom. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so none of its children's texts are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Texts are gathered depth-first in child order, and empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first view with the id below the root whose texts hold the text; null when none does. */
    static View withText(View root, int id, String text) {
        // The match is a substring of the joined list's text, so a partial text also matches, and
        // the first match in depth-first order wins.
        if (root.getId() == id && visibleTexts(root).toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the middle of the view as its window lays it out: the tap reaches whatever is drawn there. */
    static void tap(View view) {
        shadowOf(getMainLooper()).idle();
        // isShown needs every ancestor to be visible; views narrower or shorter than 40 px fail as
        // untappable.
        if (!view.isShown() || view.getWidth() < 40 || view.getHeight() < 40) {
            throw new AssertionError("no finger can hit " + view + " (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at (100, 200) in the window that is 80x60, the touch lands at (140, 230).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the root view, so whatever view is drawn on top at that point receives
        // the tap, not necessarily this view.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 60 ms after it touches down, a short press rather than a long one.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 20 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 50 ms gives the 20 s. Each round moves the looper clock forward and
        // also sleeps in real time, so HTTP work on other threads can finish. Running out of time
        // does not fail here; the caller's asserts fail instead.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A last idle runs anything that was posted when the condition became true.
        shadowOf(getMainLooper()).idle();
    }
}
