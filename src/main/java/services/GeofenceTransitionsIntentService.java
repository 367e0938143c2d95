/*
 * Reacts to geofence entries by matching each triggering fence's request id to a stored GeoPush's
 * notification id; each match not yet displayed is shown through shownotification and reported
 * through ApiMethods.UpdateNotificationSentStatus. The pushes are one JSON list under
 * GpsLocationReceiver.GEO_PUSH_LIST in the "ExactPreference" preferences, and
 * GpsLocationReceiver.read parses that list. shownotification saves the list back with the
 * displayed flag set, and removegeofence saves it without the given ids and unregisters their
 * fences.
 */
package services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.welnetix.icent.R;

import helper.Network.ApiMethods;

import java.util.ArrayList;
import java.util.List;

import models.GeoPush;
import receiver.ActivityChooser4Notification;
import receiver.GpsLocationReceiver;

/**
 * Geofenced notifications: when the user enters the place of a kept geo push, its notification is
 * shown and the server is told it was sent (UpdateNotificationSentStatus, which also drops the
 * fence). The notification opens like a normal push.
 */
public class GeofenceTransitionsIntentService extends IntentService {

    public GeofenceTransitionsIntentService() {
        super("GeofenceTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Errors, dwell and exit transitions are ignored, so only entering a fence can show a
        // push.
        if (event == null || event.hasError() || event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }
        SharedPreferences preferences = getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        List<GeoPush> pushes = GpsLocationReceiver.read(preferences);
        for (Geofence fence : event.getTriggeringGeofences()) {
            for (GeoPush push : pushes) {
                // Ids compare as strings, and the displayed flag keeps a second entry into the
                // same fence from notifying again.
                if (push.getNotificationID().equals(fence.getRequestId()) && !push.isPushdisplayed()) {
                    // The notification id doubles as the Android notification id and the
                    // PendingIntent request code, so it must parse as an int; otherwise
                    // Integer.parseInt throws and the rest of this event is not handled.
                    shownotification(getString(R.string.app_name), push, Integer.parseInt(push.getNotificationID()), this);
                    ApiMethods.UpdateNotificationSentStatus(this, push.getNotificationID(), push.instituteID);
                }
            }
        }
    }

    /**
     * Shows the geo push as a notification under the id, grouped with the institute's pushes, and
     * marks it as shown.
     */
    public static void shownotification(String title, GeoPush geoPush, int notificationId, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is shown and the push stays unmarked, so a later
        // entry can try again.
        if (manager == null) {
            return;
        }
        // Channels exist only from Android O; this one is created once, with high importance,
        // under the same id the builder uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel("App Notifications") == null) {
            manager.createNotificationChannel(new NotificationChannel("App Notifications", "App Notifications", NotificationManager.IMPORTANCE_HIGH));
        }
        Bundle extras = new Bundle();
        extras.putString("keyword", geoPush.getKeyword());
        extras.putString("title", geoPush.getSubject());
        extras.putString("message", geoPush.getMessage());
        extras.putString("notificationID", geoPush.getNotificationID());
        extras.putString("instituteID", geoPush.instituteID);
        extras.putString("instituteName", geoPush.instituteName);
        extras.putString("readMore", geoPush.getReadmore());
        Intent open = new Intent(context, ActivityChooser4Notification.class).putExtras(extras);
        // A tap sends a broadcast to ActivityChooser4Notification with the push's fields as string
        // extras. The request code keeps each push's PendingIntent apart, and FLAG_UPDATE_CURRENT
        // replaces the extras when the same id is shown again.
        PendingIntent content = PendingIntent.getBroadcast(context, notificationId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A null or empty subject falls back to the title, which is the app name when the call
        // comes from onHandleIntent.
        String subject = geoPush.getSubject() != null && !geoPush.getSubject().equals("") ? geoPush.getSubject() : title;
        // Html.fromHtml reduces the message's markup to plain text, and a null message shows as
        // empty.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "App Notifications")
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(subject)
                .setContentText(Html.fromHtml(geoPush.getMessage() == null ? "" : geoPush.getMessage()).toString())
                .setSubText(geoPush.instituteName)
                .setGroup(geoPush.instituteID)
                .setContentIntent(content);
        manager.notify(notificationId, builder.build());
        SharedPreferences preferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        // The list is read afresh and every entry with this notification id is flagged, duplicates
        // included; then the whole list is saved back asynchronously with apply.
        List<GeoPush> pushes = GpsLocationReceiver.read(preferences);
        for (GeoPush push : pushes) {
            if (push.getNotificationID().equals(geoPush.getNotificationID())) {
                push.setPushdisplayed(true);
            }
        }
        preferences.edit().putString(GpsLocationReceiver.GEO_PUSH_LIST, new Gson().toJson(pushes)).apply();
    }

    /**
     * Forgets the geo pushes of the ids and stops watching their fences.
     */
    public static void removegeofence(SharedPreferences preferences, SharedPreferences.Editor editor, List<String> notificationIds, Context context) {
        List<GeoPush> pushes = GpsLocationReceiver.read(preferences);
        List<GeoPush> kept = new ArrayList<>();
        for (GeoPush push : pushes) {
            if (!notificationIds.contains(push.getNotificationID())) {
                kept.add(push);
            }
        }
        // The write goes through the caller's editor, so apply also commits any other edits
        // already pending on it.
        editor.putString(GpsLocationReceiver.GEO_PUSH_LIST, new Gson().toJson(kept));
        editor.apply();
        // The catch covers only errors thrown while making the request; removeGeofences completes
        // later in Play services, and its outcome is not observed here.
        try {
            LocationServices.getGeofencingClient(context).removeGeofences(notificationIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
