/*
 * Base class for tests that begin signed in. Before each test it starts the local AppServer and
 * builds the app's launcher activity inside the Flutter host. It then uses DartSide to run the
 * sign-in and after-login calls for institute 101 with the class's email and password. After each
 * test it stops the server. Subclasses reach the server through the static server field and drive
 * Dart through dart. The helpers open the workshops list, wait for the next started activity,
 * query the server as the user, and register intent handlers. Every helper that waits polls
 * through DartSide.waitFor, so it returns only once its condition holds.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import appserver.AppServer;

import chat.activities.ChatListActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import models.Menus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * A test that starts where the app is after a sign-in: a server stand-in of its own, the
 * launcher up, Maya (or the class's user) signed in to North Valley College by the Dart side, the
 * dashboard or the prerequisite gate asked for.
 */
@RunWith(AppTestRunner.class)
public abstract class SignedIn {

    static AppServer server;
    ICentApplication app;
    /** The launcher's Flutter host, where Dart's calls arrive. */
    ActivityController<FlutterEmbeddingActivity> host;
    DartSide dart;
    /** Who signs in: Maya, unless a test class names another user of North Valley College. */
    String email = "maya.lee@student.example";
    String password = "valley-2026";

    @After
    public void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        server = AppServer.start();
        app = (ICentApplication) RuntimeEnvironment.getApplication();
        // The activity is built from the package's launch intent, so the test starts from whatever
        // the manifest marks as launcher. setup() drives it to resumed before any Dart call is
        // made.
        host = Robolectric.buildActivity(FlutterEmbeddingActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        dart = new DartSide(server, app);
        // Sign-in runs before the after-login calls, both for institute "101". The boolean that
        // signIn returns is ignored here, so a refused sign-in shows up only in later assertions.
        dart.signIn("101", email, password);
        dart.afterLogin("101");
    }

    /** Forgets what the app has started so far, so that only what follows counts. */
    void forgetStarted() {
        // getNextStartedActivity removes each intent as it returns it, so looping until null
        // empties the queue. All the work happens in the loop condition.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The detail of the workshop at the position in the workshops menu's list (61, 62, 63, 64 in the seed). */
    WorkshopDetailActivity workshop(int position) throws InterruptedException {
        Menus menu = new Menus("10", "0", null, "101", "Workshops", null, "", "Workshop", null, null, null);
        WorkshopListActivity list = Robolectric.buildActivity(WorkshopListActivity.class,
                DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0)).setup().get();
        RecyclerView rows = list.findViewById(R.id.workshop_list);
        // The adapter is filled from the server asynchronously, so the wait needs both a non-null
        // adapter and more items than position. With position 1, for example, it waits for at
        // least two rows.
        DartSide.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        rows.scrollToPosition(position);
        // Idling the main looper lets the RecyclerView lay out after the scroll.
        // findViewHolderForAdapterPosition then finds the row's holder rather than returning null.
        shadowOf(getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.workshop_parent_lyt).performClick();
        // The click makes the app start WorkshopDetailActivity. started waits for that intent, and
        // the detail activity is built from it, so it carries the chosen workshop.
        return Robolectric.buildActivity(WorkshopDetailActivity.class, started(WorkshopDetailActivity.class)).setup().get();
    }

    /** The conversation with Priya as the server holds it for Maya; "" while the server can't be asked. */
    String history() {
        JsonObject request = new JsonObject();
        request.addProperty("ThreadID", "9001");
        try {
            // Any failure of putAsUser yields the empty string instead of an exception, so a wait
            // that checks the text's contents simply keeps polling.
            return dart.putAsUser("GetUserChatHistory", request).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A request about a form of North Valley College's, for what it is filled for. */
    static JsonObject filledFor(String formId, String linkType, String linkId) {
        // The link type and link ID say what the form was filled for, for example
        // "WorkshopQuestionnaire" and "62" in WorkshopTest.
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        request.addProperty("FormID", formId);
        request.addProperty("AdhocFormLinkType", linkType);
        request.addProperty("AdhocFormLinkTypeID", linkId);
        return request;
    }

    /** The fields of a form with the answers the server keeps for Maya, for what it was filled for. */
    JsonArray savedAnswers(String formId, String linkType, String linkId) throws Exception {
        // Only the answer's Fields array is returned; callers turn it into a string and look for
        // FieldValue entries.
        return dart.putAsUser("GetInstituteAdhocForm", filledFor(formId, linkType, linkId)).getAsJsonArray("Fields");
    }

    /** The device has an app, the package's activity, that takes the intent. */
    void installed(Intent intent, String packageName, String activity) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = packageName;
        handler.activityInfo.name = activity;
        // Registering the handler on the shadow package manager makes later resolution of an equal
        // intent find this package and activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    /** The conversation the app started, once its messages are in. */
    ChatListActivity startedConversation() throws InterruptedException {
        ChatListActivity conversation = Robolectric.buildActivity(ChatListActivity.class, started(ChatListActivity.class)).setup().get();
        // The cast and getAdapter() assume that the RecyclerView and its adapter exist once setup
        // returns. The wait only checks that at least one message is bound.
        DartSide.waitFor(() -> ((RecyclerView) conversation.findViewById(R.id.chat_list_rv)).getAdapter().getItemCount() > 0);
        return conversation;
    }

    /** The next screen the app starts, once it is this one. */
    Intent started(Class<?> screen) throws InterruptedException {
        ShadowApplication shadow = shadowOf(app);
        // peekNextStartedActivity does not remove the intent, so a non-matching one stays queued
        // and the wait goes on. Only the head of the queue is compared, so forgetStarted or an
        // earlier started call must clear intents that come first.
        DartSide.waitFor(() -> shadow.peekNextStartedActivity() != null
                && shadow.peekNextStartedActivity().getComponent().getClassName().equals(screen.getName()));
        return shadow.getNextStartedActivity();
    }
}
