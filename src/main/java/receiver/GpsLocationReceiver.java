/*
 * Keeps a list of geofenced pushes in preferences and registers them with the platform geofencing
 * client, all delivering to one PendingIntent for GeofenceTransitionsIntentService.
 * populateGeofenceList is both the entry point for a new push and the re-registration path that
 * onReceive takes when location providers change. read loads the stored list for both.
 */
package receiver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import models.GeoPush;
import services.GeofenceTransitionsIntentService;

/**
 * Geofenced notifications that wait for the user to reach their place. Each geo push is kept in
 * ExactPreference ("GeoPushList") and watched as a geofence with its notification id as request
 * id; GeofenceTransitionsIntentService shows it on entry. When location comes back on (this
 * receiver hears the providers change), the kept fences are registered again.
 */
public class GpsLocationReceiver extends BroadcastReceiver {

    public static final String GEO_PUSH_LIST = "GeoPushList";
    /**
     * Holds the one dynamically registered instance. Registration uses the application context, so
     * it outlives any activity that calls initgpsreceiver.
     */
    private static GpsLocationReceiver registered;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            // Passing null re-registers every kept push, whatever its fencecreated flag says.
            populateGeofenceList(context, null);
        }
    }

    /**
     * Starts listening for location being switched on or off, once per process.
     */
    public static void initgpsreceiver(Context context) {
        if (registered == null) {
            registered = new GpsLocationReceiver();
            context.getApplicationContext().registerReceiver(registered, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }
    }

    /**
     * Keeps the geo push (when one is given) and registers a geofence for every kept push whose
     * fence is not yet registered, or for every kept push when none is given.
     */
    @SuppressLint("MissingPermission")
    public static void populateGeofenceList(Context context, GeoPush geoPush) {
        SharedPreferences preferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        List<GeoPush> pushes = read(preferences);
        if (geoPush != null) {
            // An older push with the same notification id is removed, walking backwards so that
            // removals don't skip entries, and the new push goes to the end: kept [A, B] plus a
            // new B gives [A, new B].
            for (int i = pushes.size() - 1; i >= 0; i--) {
                if (pushes.get(i).getNotificationID().equals(geoPush.getNotificationID())) {
                    pushes.remove(i);
                }
            }
            pushes.add(geoPush);
        }
        // Without fine location permission no fence is built and no flag is set. The list is still
        // saved, so a later call made with permission registers those pushes.
        boolean allowed = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        List<Geofence> fences = new ArrayList<>();
        for (GeoPush push : pushes) {
            if (allowed && (geoPush == null || !push.isFencecreated())) {
                Geofence.Builder builder = new Geofence.Builder()
                        .setRequestId(push.getNotificationID())
                        .setCircularRegion(push.getLatitude(), push.getLongitude(), push.getRadius())
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER);
                // Expiry is taken as hours: 2 gives 2 × 3,600,000 = 7,200,000 ms. Zero or less
                // means the fence never expires.
                builder.setExpirationDuration(push.getExpiry() > 0 ? (long) (push.getExpiry() * 60 * 60 * 1000) : Geofence.NEVER_EXPIRE);
                fences.add(builder.build());
                // Marked before saving, so the stored list records which pushes already have a
                // fence.
                push.setFencecreated(true);
            }
        }
        preferences.edit().putString(GEO_PUSH_LIST, new Gson().toJson(pushes)).apply();
        if (!fences.isEmpty()) {
            // INITIAL_TRIGGER_ENTER fires at once for a fence the device is already inside.
            // Re-adding an existing request id replaces that fence instead of duplicating it.
            GeofencingRequest request = new GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .addGeofences(fences).build();
            Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);
            // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call,
            // so all fences report to one service intent.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            LocationServices.getGeofencingClient(context).addGeofences(request, pendingIntent);
        }
    }

    /**
     * The kept geo pushes, oldest first.
     */
    public static List<GeoPush> read(SharedPreferences preferences) {
        String json = preferences.getString(GEO_PUSH_LIST, "");
        List<GeoPush> pushes = null;
        if (json != null && !json.equals("")) {
            try {
                pushes = new Gson().fromJson(json, new TypeToken<ArrayList<GeoPush>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pushes != null ? pushes : new ArrayList<GeoPush>();
    }
}
