/*
 * Feeds FCM data messages into MyFirebaseMessagingService and checks what follows: posted
 * notifications, calls sent to Dart over method channels, delivered and read flags on the server,
 * stored preferences, and chat ticks. The deliver overloads build the data map and hand it to a
 * freshly created service. posted picks out tappable notifications by title, and notification41
 * and history read server state back. Taps are replayed by taking the saved Intent out of a
 * notification's PendingIntent and passing it to the app's receiver. Where Dart would respond, the
 * test calls the Dart-side method itself with the arguments the host sent. Many steps post work to
 * the main looper, so tests idle it before asserting.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import chat.activities.ChatListActivity;

import helper.LocationService;

import com.google.android.gms.location.Geofence;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import receiver.ActivityChooser4Notification;
import receiver.ChatMessageReply;
import receiver.GpsLocationReceiver;
import services.GeofenceTransitionsIntentService;
import services.MyFirebaseMessagingService;

/** Push messages as FCM delivers them, and tapping what they post. */
public class PushTest extends SignedIn {

    /** Notification 41 as the server keeps it for Maya. */
    String notification41() {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        try {
            // Takes the first entry of the list as JSON text, not the entry whose ID is 41, so the
            // checks depend on 41 being listed first.
            return dart.putAsUser("GetUserNotifications", request).getAsJsonArray("Notifications").get(0).toString();
        } catch (Exception e) {
            // Any failure gives an empty string, so the contains checks fail without throwing and
            // a waitFor poll can try again.
            return "";
        }
    }

    /** A data message as FCM hands it to the app's service. */
    void deliver(Map<String, String> data) {
        // These keys are written into the caller's own map. A map delivered twice keeps them, and
        // later puts change only the keys they name.
        data.put("receiverID", "5001");
        data.put("instituteID", "101");
        data.put("instituteName", "North Valley College");
        // A new service instance is created for every message, so nothing carries over in service
        // fields between deliveries.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("5001@fcm.example").setData(data).build());
    }

    /** A push that posts a notification, of the keyword (NORMAL_PUSH or REMINDER), as FCM delivers it. */
    void deliver(String keyword, String notificationId, String title, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("keyword", keyword);
        data.put("notificationID", notificationId);
        data.put("title", title);
        data.put("message", message);
        deliver(data);
    }

    /** The geo push of the library's fence, which the app keeps until the user enters it. */
    void deliverLibraryFence() {
        Map<String, String> fence = new HashMap<>();
        fence.put("keyword", "SILENT_GEO");
        fence.put("notificationID", "88");
        fence.put("title", "Welcome to the library");
        fence.put("message", "Ask at the desk for a tour.");
        fence.put("latitude", "43.6629");
        fence.put("longitude", "-79.3957");
        fence.put("radius", "150");
        // The coordinates and radius match the Geofence that the entry test builds, and the
        // request ID there is this notificationID, 88.
        fence.put("expiry", "24");
        fence.put("readMore", "");
        deliver(fence);
    }

    /** The notifications shown with the title that open something when tapped (not the institute's summaries). */
    List<Notification> posted(String title) {
        List<Notification> found = new ArrayList<>();
        for (Notification each : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // String.valueOf makes a missing title the text "null", so it never matches. A null
            // contentIntent marks the institute's summary notifications, which are left out.
            if (title.equals(String.valueOf(each.extras.getCharSequence(Notification.EXTRA_TITLE))) && each.contentIntent != null) {
                found.add(each);
            }
        }
        return found;
    }

    @Test
    public void aNormalPushIsPostedReportedDeliveredAndItsTapOpensItAsRead() throws Exception {
        deliver("NORMAL_PUSH", "41", "Orientation moved", "Orientation is now in the main hall.");
        // the push's own notification, beside the institute's summary
        Notification posted = posted("Orientation moved").get(0);
        // Idling for a second lets delayed main-looper work run before the sent calls are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Dart is told, to update its unread count
        List<MethodCall> counted = app.flutterEngine.getDartExecutor().getSentCalls("com.welnetix.icent.flutterChannel/notificationManager");
        // Only the latest call on the notification-manager channel is checked, so earlier calls on
        // that channel do not matter.
        assertEquals("updateNotificationCount", counted.get(counted.size() - 1).method);
        assertEquals("41", ((Map<?, ?>) counted.get(counted.size() - 1).arguments).get("notificationID"));
        // The delivered flag is set by a server request, so the test polls until it shows.
        DartSide.waitFor(() -> notification41().contains("\"IsDelivered\":true"));
        assertTrue(notification41(), notification41().contains("\"IsDelivered\":true"));

        // the tap, while the app shows, reaches Dart through the host, and Dart opens the push
        new ActivityChooser4Notification().onReceive(app, shadowOf(posted.contentIntent).getSavedIntent());
        // Runs the work the receiver posted, so the call to Dart is recorded before it is read.
        shadowOf(getMainLooper()).idle();
        List<MethodCall> sent = app.flutterEngine.getDartExecutor().getSentCalls(DartSide.CHANNEL);
        MethodCall open = sent.get(sent.size() - 1);
        assertEquals("openScreenForPush", open.method);
        assertEquals("41", ((Map<?, ?>) open.arguments).get("notificationID"));
        // The test plays Dart's part and sends the host's own arguments back, copied into a new
        // map, to openPushPayLoadScreens.
        dart.call("openPushPayLoadScreens", new HashMap<>((Map<?, ?>) open.arguments));
        // The screen is built from the Intent that call started. Opening it is what marks
        // notification 41 as read on the server.
        Robolectric.buildActivity(PushReceiveActivity.class, started(PushReceiveActivity.class)).setup();
        DartSide.waitFor(() -> notification41().contains("\"IsRead\":true"));
        assertTrue(notification41(), notification41().contains("\"IsRead\":true"));

        // Dart clears the read one from the tray
        Map<String, Object> clear = new HashMap<>();
        clear.put("instituteID", "101");
        clear.put("notificationID", "41");
        dart.call("clearSinglePushNotification", clear);
        // After the clear, no notification that opens something may remain; only summaries without
        // a contentIntent may stay.
        for (Notification each : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            assertTrue(each.contentIntent == null);
        }
    }

    @Test
    public void aReminderIsPostedAndItsTapOpensTheNotification() throws Exception {
        deliver("REMINDER", "40", "Your card is waiting", "Pick up your student card at the front desk.");
        Notification posted = posted("Your card is waiting").get(0);

        new ActivityChooser4Notification().onReceive(app, shadowOf(posted.contentIntent).getSavedIntent());
        shadowOf(getMainLooper()).idle();
        List<MethodCall> sent = app.flutterEngine.getDartExecutor().getSentCalls(DartSide.CHANNEL);
        // Clearing the record of started Intents here means the started check below can only see
        // what openPushPayLoadScreens launched.
        forgetStarted();
        dart.call("openPushPayLoadScreens", new HashMap<>((Map<?, ?>) sent.get(sent.size() - 1).arguments));
        // The notification ID has to survive from the push, through the tap and Dart, into the
        // opened screen's extras.
        assertEquals("40", started(PushReceiveActivity.class).getStringExtra("notificationID"));
    }

    @Test
    public void theBadgeShowsTheUnreadCountAndAnInstitutesNotificationsAreCleared() throws Exception {
        // commit writes synchronously, so setBadge reads these counts: for example, 2 unread
        // notifications plus 1 unread chat gives a badge of 3.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putLong("flutter.TotalUnReadNotificationCount", 2).putLong("flutter.TotalUnReadChatCount", 1).commit();
        dart.call("setBadge", null);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The badge is the latest broadcast. A default of 0 for a missing extra makes the check
        // fail rather than throw.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(3, badge.getIntExtra("badge_count", 0));

        deliver("NORMAL_PUSH", "41", "Orientation moved", "Orientation is now in the main hall.");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(manager.getActiveNotifications().length > 0);
        Map<String, Object> clear = new HashMap<>();
        clear.put("instituteID", "101");
        // The key "Notification" selects which of the institute's notifications to clear. The
        // check expects none left active.
        clear.put("key", "Notification");
        dart.call("clearPushNotifications", clear);
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void enteringAGeofenceShowsItsKeptPushOnceAndTellsTheServer() throws Exception {
        deliverLibraryFence();

        // the entry as Play services hands it to the app's service
        Parcel parcel = Parcel.obtain();
        ((Parcelable) new Geofence.Builder().setRequestId("88").setCircularRegion(43.6629, -79.3957, 150)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()).writeToParcel(parcel, 0);
        // Each fence is passed as a marshalled Parcel in a list of byte arrays, under the
        // transition and geofence-list extras that the service reads.
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        Intent entered = new Intent(app, GeofenceTransitionsIntentService.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
        SharedPreferences counts = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // The unread count before the entry is kept, so the check below needs an increase, not a
        // fixed value.
        long before = counts.getLong("flutter.TotalUnReadNotificationCount", 0);
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, entered).create().handleIntent();
        // The same entry is handled twice; the single post checked below shows the kept push is
        // shown only once.
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, entered).create().handleIntent();

        assertEquals(1, posted("Welcome to the library").size());
        // the server's answer to UpdateNotificationSentStatus counts it unread
        DartSide.waitFor(() -> {
            // Idling inside the poll lets the main-looper handling of the server's answer run
            // between checks.
            shadowOf(getMainLooper()).idle();
            return counts.getLong("flutter.TotalUnReadNotificationCount", 0) > before;
        });
        assertTrue(counts.getLong("flutter.TotalUnReadNotificationCount", 0) > before);
    }

    @Test
    public void onceAllowedTheUsersLocationIsReportedToTheServer() throws Exception {
        DartSide.Answer answer = dart.call("invokeLocationAndNotificationUpdate", null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(host.get()).getLastRequestedPermission().requestedPermissions[0]);
        // The call to Dart is not answered while the permission request is pending.
        assertFalse(answer.answered);

        // the user allows it, and Android starts the tracking service the app asked for
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is set on the app first and then reported to the host's result callback, and
        // that callback is what answers the pending call.
        host.get().onRequestPermissionsResult(204, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(answer.answered);
        Intent tracking = shadowOf(app).getNextStartedService();
        // Other services may have been started earlier, so started-service Intents are drained
        // until one targets LocationService. filterEquals compares action, data, type, class and
        // categories, and ignores extras.
        while (!new Intent(app, LocationService.class).filterEquals(tracking)) {
            tracking = shadowOf(app).getNextStartedService();
        }
        // Starting the service from the Intent the app asked for lets it begin listening for
        // fixes.
        Robolectric.buildService(LocationService.class, tracking).create().startCommand(0, 1);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.6629);
        here.setLongitude(-79.3957);
        // The simulated fix reaches listeners registered with the LocationManager. The test then
        // waits for the server to keep an UpdateUserGeoLocation request.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        DartSide.waitFor(() -> server.kept.containsKey("UpdateUserGeoLocation"));
        // Only the first kept request body is checked, with its coordinates compared as text.
        JsonObject reported = server.kept.get("UpdateUserGeoLocation").get(0).getAsJsonObject();
        assertEquals("43.6629", reported.get("Latitude").getAsString());
        assertEquals("-79.3957", reported.get("Longitude").getAsString());
        assertEquals("101", reported.get("InstituteID").getAsString());
    }

    /** The tick a sent message shows beside its time. */
    int tick(View screen, String message) {
        TextView time = DartSide.withText(screen, R.id.chat_text_msg_parent_lyt, message).findViewById(R.id.chat_msg_time_id);
        // Index 2 of getCompoundDrawables is the right-hand drawable. The resource it was created
        // from tells which of the sent, delivered or read icons is showing.
        return shadowOf(time.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void anOpenConversationShowsItsSentMessageDeliveredThenRead() throws Exception {
        Map<String, String> chat = new HashMap<>();
        chat.put("keyword", "CHAT");
        chat.put("threadID", "9001");
        chat.put("threadName", "Priya Shah");
        chat.put("threadType", "ONE2ONE");
        forgetStarted();
        // Opening the conversation the way a chat push would, through openPushPayLoadScreens, and
        // not by building the screen directly.
        dart.call("openPushPayLoadScreens", new HashMap<String, Object>(chat));
        ChatListActivity conversation = startedConversation();
        View screen = conversation.getWindow().getDecorView();
        ((EditText) conversation.findViewById(R.id.chat_list_input)).setText("On my way");
        conversation.findViewById(R.id.chat_list_send).performClick();
        // The bubble appears only after sending completes, so the test polls for it before reading
        // its tick.
        DartSide.waitFor(() -> DartSide.withText(screen, R.id.chat_text_msg_parent_lyt, "On my way") != null);
        assertEquals(R.drawable.ic_sent_icon, tick(screen, "On my way"));

        Map<String, String> status = new HashMap<>();
        status.put("threadID", "9001");
        status.put("keyword", "CHAT_DELIVERED");
        // Status pushes carry only the thread and keyword. The same map is reused, so the second
        // delivery keeps the receiver and institute keys the first one added.
        deliver(status);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ic_delivered_icon, tick(screen, "On my way"));
        status.put("keyword", "CHAT_READ");
        deliver(status);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ic_read_icon_blue, tick(screen, "On my way"));
    }

    @Test
    public void aChatPushIsReportedDeliveredAndOffersAReplyThatReachesTheConversation() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("keyword", "CHAT");
        data.put("threadID", "9001");
        data.put("threadType", "ONE2ONE");
        data.put("threadName", "Priya Shah");
        data.put("threadPic", "");
        data.put("senderID", "5003");
        data.put("senderName", "Priya Shah");
        data.put("messageID", "9001-1");
        data.put("messageType", "Text");
        data.put("message", "Are you coming to the welcome party?");
        // A full chat push with sender and message fields, which the service posts with a reply
        // action.
        deliver(data);
        // the message is reported delivered, not read
        DartSide.waitFor(() -> history().contains("\"IsRead\":false,\"IsDelivered\":true"));
        assertTrue(history(), history().contains("\"IsRead\":false,\"IsDelivered\":true"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Action reply = null;
        for (Notification each : shadowOf(manager).getAllNotifications()) {
            // The last notification carrying actions wins. The test expects its first action to be
            // the reply.
            if (each.actions != null && each.actions.length > 0) {
                reply = each.actions[0];
            }
        }
        assertEquals("REPLY", reply.title.toString());
        // The action's saved Intent is taken out of the PendingIntent, so the typed reply can be
        // added to it as a RemoteInput result.
        Intent typed = shadowOf(reply.actionIntent).getSavedIntent();
        Bundle answer = new Bundle();
        answer.putCharSequence(ChatMessageReply.KEY_TEXT_REPLY, "Yes, on my way");
        // addResultsToIntent stores the Bundle under the action's RemoteInput keys, where the
        // receiver reads KEY_TEXT_REPLY.
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, answer);
        new ChatMessageReply().onReceive(app, typed);

        // The reply reaches the conversation through the server, so the test polls the history for
        // it.
        DartSide.waitFor(() -> history().contains("Yes, on my way"));
        assertTrue(history(), history().contains("Yes, on my way"));
    }

    @Test
    public void aGeofencePushIsKeptUntilItsDeletePushAndAnUpgradePushIsRecorded() throws Exception {
        deliverLibraryFence();
        SharedPreferences prefs = app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        // The ID is checked with its quotes, so a longer ID that contains 88 would not pass.
        assertTrue(prefs.getString(GpsLocationReceiver.GEO_PUSH_LIST, ""), prefs.getString(GpsLocationReceiver.GEO_PUSH_LIST, "").contains("\"88\""));

        Map<String, String> delete = new HashMap<>();
        delete.put("keyword", "SILENT_GEO_DELETE");
        // The delete push names the IDs as a JSON array in one string.
        delete.put("notificationIDList", "[88]");
        deliver(delete);
        assertFalse(prefs.getString(GpsLocationReceiver.GEO_PUSH_LIST, ""), prefs.getString(GpsLocationReceiver.GEO_PUSH_LIST, "").contains("\"88\""));

        Map<String, String> upgrade = new HashMap<>();
        upgrade.put("keyword", "FORCE_UPGRADE");
        deliver(upgrade);
        // A force-upgrade push is recorded as the text SILENTPUSH under the key FORCE_UPGRADE.
        // Nothing else in the push is needed.
        assertEquals("SILENTPUSH", prefs.getString("FORCE_UPGRADE", ""));
    }
}
