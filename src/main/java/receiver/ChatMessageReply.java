/*
 * Handles the inline reply of a chat notification. It builds a SendChatMessage request from the
 * typed text and from the thread and institute ids in the extras, and sends it through
 * HttpPutDefaultConstants. On success it clears that thread's notification. The static helpers
 * cancel one notification together with its group summary, or every notification in an institute's
 * group.
 */
package receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.RemoteInput;

import com.welnetix.icent.ControlCentre;

import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import models.Model_Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply action of a chat notification: the typed text is sent to the notification's thread
 * (SendChatMessage), and the thread's notification is taken away. Its statics clear notifications
 * by id or by institute: normal pushes are grouped by the institute id, chat pushes by the text of
 * the institute id's hash.
 */
public class ChatMessageReply extends BroadcastReceiver {

    /**
     * The RemoteInput key the notification's reply action must use; the typed text is looked up
     * under it.
     */
    public static final String KEY_TEXT_REPLY = "key_reply";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle reply = RemoteInput.getResultsFromIntent(intent);
        final Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (reply == null || reply.getCharSequence(KEY_TEXT_REPLY) == null) {
            return;
        }
        // Missing extras fall back to empty strings, so instituteID.hashCode() below never meets
        // null.
        final String instituteID = extras.getString("instituteID", "");
        JSONObject request = new JSONObject();
        try {
            request.put("ThreadID", extras.getString("threadID", ""));
            request.put("Message", reply.getCharSequence(KEY_TEXT_REPLY).toString());
            request.put("MessageType", "Text");
            request.put("InstituteID", instituteID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject sent = request;
        NetworkListner listner = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                // Missing notification ids read as 0 from the Bundle. The group is the text of the
                // institute id's hash, matching chat grouping: for instituteID "12" it is "1569".
                cancelNotification(context, extras.getInt("threadNotificationID"), extras.getInt("summaryNotificationID"),
                        String.valueOf(instituteID.hashCode()));
            }

            // On failure or exception the notification is left in place.
            @Override
            public void failure(JSONObject response) {
            }

            @Override
            public void Exception(Exception ex) {
            }
        };
        // Runs on the thread pool executor instead of AsyncTask's default serial one, so it does
        // not queue behind other tasks.
        new HttpPutDefaultConstants(sent, context.getApplicationContext(), false, true,
                Model_Url.getSingleton().CHAT_SENDCHATMESSAGE, listner, true) {
            @Override
            public void retry() {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels one notification, and its group's summary once no other notification of the group
     * is left.
     */
    public static void cancelNotification(Context context, int notificationId, int summaryId, String group) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.cancel(notificationId);
        // Any remaining notification in the same group, other than the summary, keeps the summary
        // alive. A null group never matches, so in that case the summary is always cancelled.
        for (StatusBarNotification active : manager.getActiveNotifications()) {
            if (active.getId() != summaryId && group != null && group.equals(active.getNotification().getGroup())) {
                return;
            }
        }
        manager.cancel(summaryId);
    }

    /**
     * Cancels every notification of the institute of the kind the key names: ControlCentre's
     * "Chat" key for chat pushes, any other key for normal pushes.
     */
    public static void cancelNotificationBasedOnGroup(Context context, String instituteID, String key) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || instituteID == null) {
            return;
        }
        // Chat notifications are grouped under the hash text of the institute id and others under
        // the id itself: for "12", chat uses "1569" and normal pushes use "12".
        String group = ControlCentre.CONSENT_KEY_CHAT.equals(key) ? String.valueOf(instituteID.hashCode()) : instituteID;
        for (StatusBarNotification active : manager.getActiveNotifications()) {
            // Notifications without a group return null here and are never cancelled.
            if (group.equals(active.getNotification().getGroup())) {
                manager.cancel(active.getId());
            }
        }
    }
}
