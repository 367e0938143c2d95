package services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import chat.Model.NotificationChatMessage;
import chat.activities.ChatListActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.IndexPageActivity;
import com.welnetix.icent.R;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.GeoPush;

import org.json.JSONArray;

import receiver.ActivityChooser4Notification;
import receiver.ChatMessageReply;
import receiver.GpsLocationReceiver;

import utils.BadgerUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";


    public static final String KEY_WORD_CHAT = "CHAT";
    public static final String KEY_WORD_NORMAL_PUSH = "NORMAL_PUSH";
    public static final String KEY_WORD_CHAT_DELEIVERED = "CHAT_DELIVERED";
    public static final String KEY_WORD_CHAT_READ = "CHAT_READ";
    public static final String KEY_WORD_SILENT_GEO = "SILENT_GEO";
    public String keyword = "";
    Bundle extras;


    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor mEditor;

    SharedPreferences mFlutterSharePref;
    SharedPreferences.Editor mFlutterEditor;


    public MyFirebaseMessagingService() {
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);
        SharedPreferences pre = getSharedPreferences("ExactPreference", MODE_PRIVATE);
        if (pre.getString("SHARED_USER_ID", "") != null && !pre.getString("SHARED_USER_ID", "").equals("")) {
            ApiMethods.RegisterGCMPushNotification(MyFirebaseMessagingService.this);
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "MESSAGE RECEIVED");

        mSharedPreferences = getSharedPreferences("ExactPreference", MODE_PRIVATE);
        mFlutterSharePref = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        mFlutterEditor = mFlutterSharePref.edit();
        mEditor = mSharedPreferences.edit();


        try {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Log.d(TAG, "Message Notification payload: " + remoteMessage.getNotification());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only data messages are handled. A payload with only a notification part falls through
        // with no action.
        if (remoteMessage.getData().size() > 0) {
            // The data map is copied into a Bundle so it can ride along on intents and
            // PendingIntents. The field is shared with initChatPush and initnormalpush, which read
            // it afterwards.
            extras = new Bundle();
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }

            // The keyword chooses the branch below. It is also reused as the notification channel
            // id for chat pushes.
            keyword = extras.getString("keyword");
            try {
                String receiverID = extras.getString("receiverID");
                // A missing receiverID throws here. The exception is caught, so the message is
                // still processed. Only a present, non-matching receiverID drops the message.
                if (!receiverID.equals(mSharedPreferences.getString("SHARED_USER_ID", ""))) {
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (keyword.equals(KEY_WORD_CHAT)) {
                initChatPush();
            } else if (keyword.equals(KEY_WORD_CHAT_DELEIVERED)) {
                Intent intent = new Intent("newDownstreamMessageDelivered");
                intent.putExtra("senderId", "");
                intent.putExtra("BUNDLE", extras);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else if (keyword.equals(KEY_WORD_CHAT_READ)) {
                Intent intent = new Intent("newDownstreamMessageDelivered");
                intent.putExtra("senderId", "");
                intent.putExtra("BUNDLE", extras);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else if (keyword.equals(KEY_WORD_NORMAL_PUSH)) {
                initnormalpush();
            } else if (keyword.equals("REMINDER")) {
                String title, _body;
                Spanned description;
                String notification_id = null;
                String institute_id = null, instituteName = null;
                title = extras.getString("title");
                instituteName = extras.getString("instituteName");
                _body = extras.getString("message");
                notification_id = extras.getString("notificationID");
                institute_id = extras.getString("instituteID");
                description = Html.fromHtml(_body);
                // Reminders without a notificationID are dropped, because the id seeds the
                // notification and request codes.
                if (notification_id == null || notification_id.equals(""))
                    return;
                try {

                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel1;
                        if (mNotificationManager.getNotificationChannel("App Notifications") != null) {
                            notificationChannel1 = mNotificationManager.getNotificationChannel("App Notifications");
                            notificationChannel1.setDescription("Use this to configure iCent chat notifications");
                        } else {
                            notificationChannel1 = new NotificationChannel("App Notifications", "App Notifications", NotificationManager.IMPORTANCE_HIGH);
                            // Configure the notification channel.
                            notificationChannel1.setDescription("Use this to configure iCent normal notifications");
                            notificationChannel1.enableLights(true);
                            notificationChannel1.setShowBadge(true);
                            notificationChannel1.setLightColor(Color.BLUE);
                            notificationChannel1.enableVibration(true);
                            notificationChannel1.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                            mNotificationManager.createNotificationChannel(notificationChannel1);
                        }

                    }
                    if (instituteName == null || instituteName.equals("")) {
                        instituteName = getResources().getString(R.string.app_name);
                    }
                    // Request code = hash(notificationID) + hash(instituteID), which may overflow
                    // and wrap. The notification posts under this code, and the group summary
                    // under the institute hash alone, so each institute keeps one summary that is
                    // replaced each time.
                    int mnotification_id = notification_id.hashCode();
                    // The reminder path takes the instituteID hash unguarded. A missing
                    // instituteID throws here, the outer catch logs it, and no notification is
                    // shown.
                    int mInstitute_id = institute_id.hashCode();
                    Intent notificationIntent = new Intent(this, ActivityChooser4Notification.class);
                    notificationIntent.putExtras(extras);


                    int requestCode = mnotification_id + mInstitute_id;

                    PendingIntent piContentIntent = PendingIntent.getBroadcast(this,
                            requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this, "App Notifications")
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .setAutoCancel(true)
                                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                    .setContentTitle(title)
                                    .setContentText(description)
                                    .setSubText(instituteName)
                                    .setGroup(institute_id)
                                    .setContentIntent(piContentIntent)
                                    .setChannelId("App Notifications");

                    NotificationCompat.Builder mBuilder_SUmmary = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "App Notifications")
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setAutoCancel(true)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setContentTitle(title)
                            .setContentText(description)
                            .setSubText(instituteName)
                            .setGroup(institute_id)
                            .setGroupSummary(true)
                            .setChannelId("App Notifications");

                    mNotificationManager.notify(requestCode, mBuilder.build());

                    // Group summaries are posted only on API 24 and up. Older devices instead
                    // record the id so it can be cleared later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mNotificationManager.notify(mInstitute_id, mBuilder_SUmmary.build());
                    } else {
                        updateUnclearedNotificationid(mSharedPreferences, requestCode, institute_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, e.getMessage());
                }
            } else if (keyword.equals(KEY_WORD_SILENT_GEO)) {
                String title, _body;
                String notification_id = null;
                String institute_id = null, instituteName = null;

                try {
                    title = extras.getString("title");
                    instituteName = extras.getString("instituteName");
                    _body = extras.getString("message");
                    notification_id = extras.getString("notificationID");
                    institute_id = extras.getString("instituteID");


                    double frence_latitude = 0;
                    double fenece_longitude = 0;
                    float fence_radius = 0;
                    float fence_expiry = 0;

                    // Each fence field is parsed on its own. A missing or malformed value leaves
                    // it at 0 rather than aborting the whole geofence.
                    try {
                        frence_latitude = Double.valueOf(extras.getString("latitude"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        fenece_longitude = Double.valueOf(extras.getString("longitude"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        fence_radius = Float.valueOf(extras.getString("radius"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        fence_expiry = Float.valueOf(extras.getString("expiry"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    String web_url = extras.getString("readMore");

                    boolean is_need_show_notification_immediatly = false;
                    if (IndexPageActivity.isLocationServicesAvailable(MyFirebaseMessagingService.this)) {
                        try {
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            if (locationManager != null) {
                                Location lastKnownLocation = null;
                                try {
                                    lastKnownLocation = getLastBestLocation(locationManager, MyFirebaseMessagingService.this);
                                    float distance[] = new float[1];
                                    Location.distanceBetween(frence_latitude, fenece_longitude, lastKnownLocation.getLatitude(),
                                            lastKnownLocation.getLongitude(), distance);
                                    Log.d(TAG, distance[0] + " " + fence_radius);
                                    // The fence counts as entered when the last known fix lies
                                    // within the radius in metres. If no fix is available, the
                                    // null location throws, the exception is caught, and the flag
                                    // stays false.
                                    if (distance[0] <= fence_radius) {
                                        is_need_show_notification_immediatly = true;
                                    }
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The notificationID must be a decimal integer. Otherwise this throws, the
                    // outer catch logs it, and no notification or geofence is created.
                    int new_notification_id = Integer.valueOf(notification_id);
                    // Below Oreo, being inside the fence is enough to show the notification. On
                    // Oreo and later it is shown immediately only while an activity is in the
                    // foreground. In every other case a geofence is registered so it fires on
                    // entry.
                    if (is_need_show_notification_immediatly && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        Log.d(TAG, "BELOW_OREO_WITHING RANGE");
                        GeoPush _geo_push = new GeoPush(title, notification_id, frence_latitude, fenece_longitude,
                                fence_radius, fence_expiry, web_url, false, _body, keyword, institute_id, instituteName);
                        GeofenceTransitionsIntentService.shownotification(getResources ().getString(R.string.app_name), _geo_push, new_notification_id, this);

                    } else if (is_need_show_notification_immediatly && ICentApplication.currentActivity != null && !ICentApplication.currentActivity.isFinishing()) {
                        Log.d(TAG, "ABOVE_OREO_WITHING RANGE");
                        GeoPush _geo_push = new GeoPush(title, notification_id, frence_latitude, fenece_longitude,
                                fence_radius, fence_expiry, web_url, false, _body, keyword, institute_id, instituteName);
                        GeofenceTransitionsIntentService.shownotification(getResources ().getString(R.string.app_name), _geo_push, new_notification_id, this);

                    } else {
                        Log.d(TAG, "INITIAETD TO CREATE FRENCE");
                        GeoPush _geo_push = new GeoPush(title, notification_id, frence_latitude, fenece_longitude,
                                fence_radius, fence_expiry, web_url, false, _body, keyword, institute_id, instituteName);
                        GpsLocationReceiver.populateGeofenceList(this, _geo_push);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, e.getMessage());
                }
            } else if (keyword.equals("SILENT_GEO_DELETE")) {

                String notification_id_list = extras.getString("notificationIDList");
                if (notification_id_list != null) {
                    // The list arrives as "[a,b,c]". The brackets are stripped and the text is
                    // split on commas. Spaces are not trimmed, so "[1, 2]" yields "1" and " 2". An
                    // empty "[]" yields one empty string, so the list size is still 1.
                    List<String> notification_ids_to_be_deleted = new ArrayList<String>(Arrays.asList(notification_id_list.replace("[", "").replace("]", "").split(",")));
                    if (notification_ids_to_be_deleted.size() > 0) {
                        try {
                            GeofenceTransitionsIntentService.removegeofence(mSharedPreferences, mEditor, notification_ids_to_be_deleted, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (keyword.equals("FORCE_UPGRADE")) {
                // This only records the flag. Acting on the upgrade happens wherever
                // "FORCE_UPGRADE" is read.
                mEditor.putString("FORCE_UPGRADE", "SILENTPUSH");
                mEditor.apply();
            }


        }

    }


    private void initnormalpush() {
        String title, _body;
        Spanned description;

        String notification_id = null;
        String institute_id = null, instituteName = null;
        title = extras.getString("title");
        _body = extras.getString("message");
        description = Html.fromHtml(_body);
        notification_id = extras.getString("notificationID");
        institute_id = extras.getString("instituteID");
        instituteName = extras.getString("instituteName");


        // Normal pushes without a notificationID are ignored entirely, with no counters, API call
        // or notification.
        if (notification_id != null && !notification_id.equals("")) {

            JSONArray notification_ids_arrray = new JSONArray();
            notification_ids_arrray.put(notification_id);

            final String finalInstitute_id = institute_id;
            final JSONArray finalNotification_ids_arrray = notification_ids_arrray;
            // The delivery-status update runs on the main looper one second later. The runnable
            // holds the service reference until then.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiMethods.UpdateNotificationDeliveryReadStatus(finalNotification_ids_arrray, MyFirebaseMessagingService.this, "UpdateNotificationDeliveryStatus/", finalInstitute_id);
                }
            }, 1000);


            int mUnReadNotificationCount = 0, mChatInstituteUnReadNotificationCount = 0;
            try {
                mUnReadNotificationCount = (int) mFlutterSharePref.getLong("flutter.TotalUnReadNotificationCount", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Flutter-side counter is preferred. The legacy preference is used only when the
            // Flutter value is zero or negative, so the two stores do not add together.
            if (mUnReadNotificationCount <= 0)
                mUnReadNotificationCount = mSharedPreferences.getInt("TotalUnReadNotificationCount", 0);

            mUnReadNotificationCount++;
            // Flutter's shared_preferences plugin stores ints as longs under a "flutter."-prefixed
            // key, so putLong and this prefix keep the value readable there.
            mFlutterEditor.putLong("flutter.TotalUnReadNotificationCount", mUnReadNotificationCount);
            String mInstitute_ID = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");
            // The per-institute counter grows only when the push belongs to the institute
            // currently selected in SHARED_INSTITUTE_ID.
            if (mInstitute_ID != null && mInstitute_ID.equals(institute_id)) {

                try {
                    mChatInstituteUnReadNotificationCount = (int) mFlutterSharePref.getLong("flutter.SharedInstituteUnReadNotificationCount", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mChatInstituteUnReadNotificationCount <= 0)
                    mChatInstituteUnReadNotificationCount = mSharedPreferences.getInt("UnReadNotificationCount", 0);

                mChatInstituteUnReadNotificationCount++;
                mFlutterEditor.putLong("flutter.SharedInstituteUnReadNotificationCount", mChatInstituteUnReadNotificationCount);
            }

            mFlutterEditor.apply();
            BadgerUtil.setBadge(MyFirebaseMessagingService.this, true);

            // The literal word "blockquote" is removed from the title. A null title throws here,
            // and that exception is not caught in this method.
            if (title.contains("blockquote")) {
                title = title.replace("blockquote", "");
            }
            if (instituteName == null || instituteName.equals("")) {
                instituteName = getResources().getString(R.string.app_name);
            }


            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                NotificationChannel notificationChannel1;
                if (notificationManager.getNotificationChannel("App Notifications") != null) {
                    notificationChannel1 = notificationManager.getNotificationChannel("App Notifications");
                    notificationChannel1.setDescription("Use this to configure iCent normal notifications");
                } else {
                    notificationChannel1 = new NotificationChannel("App Notifications", "App Notifications", NotificationManager.IMPORTANCE_HIGH);
                    // Configure the notification channel.
                    notificationChannel1.setDescription("Use this to configure iCent normal notifications");
                    notificationChannel1.enableLights(true);
                    notificationChannel1.setShowBadge(true);
                    notificationChannel1.setLightColor(Color.BLUE);
                    notificationChannel1.enableVibration(true);
                    notificationChannel1.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(notificationChannel1);
                }

            }

            int nnotification_id = 0;
            int new_ins_id = 0;
            // A missing id leaves its hash at 0, so the request code then depends on the other id
            // alone.
            try {
                nnotification_id = notification_id.hashCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                new_ins_id = institute_id.hashCode();
            } catch (Exception e) {
                e.printStackTrace();
            }


            Intent notificationIntent = new Intent(this, ActivityChooser4Notification.class);
            notificationIntent.putExtras(extras);
            // A unique action keeps PendingIntents with colliding request codes distinct, so
            // FLAG_UPDATE_CURRENT does not overwrite another notification's extras.
            notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

            int requestCode = nnotification_id + new_ins_id;

            PendingIntent piContentIntent = PendingIntent.getBroadcast(this,
                    requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, "App Notifications")
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setAutoCancel(true)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setContentTitle(title)
                            .setContentText(description)
                            .setSubText(instituteName)
                            .setGroup(institute_id)
                            .setContentIntent(piContentIntent)
                            .setChannelId("App Notifications");

            NotificationCompat.Builder mBuilder_SUmmary = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "App Notifications")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setSubText(instituteName)
                    .setGroup(institute_id)
                    .setChannelId("App Notifications")
                    .setGroupSummary(true);

            try {
                notificationManager.notify(requestCode, mBuilder.build());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notificationManager.notify(new_ins_id, mBuilder_SUmmary.build());
                } else {
                    updateUnclearedNotificationid(mSharedPreferences, requestCode, institute_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In-app pages are refreshed only for the active institute. The dashboard broadcast
            // below always fires.
            if (mInstitute_ID != null && mInstitute_ID.equals(institute_id)) {
                Intent intent = new Intent("newnormalnotification");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notificationpage"));
            }

            Intent intent = new Intent("UpdateSwitchDashBoardScreen");
            intent.putExtras(extras);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


        }
    }

    private void initChatPush() {


        int mUnReadChatCount = 0, mChatInstituteUnReadChatCount = 0;

        String institute_id = extras.getString("instituteID");
        try {
            mUnReadChatCount = (int) mFlutterSharePref.getLong("flutter.TotalUnReadChatCount", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unread chat counts follow the same fallback rule as normal pushes: the Flutter value
        // first, then the legacy int when it is zero or negative.
        if (mUnReadChatCount <= 0)
            mUnReadChatCount = mSharedPreferences.getInt("TotalUnReadChatCount", 0);

        mUnReadChatCount++;
        mFlutterEditor.putLong("flutter.TotalUnReadChatCount", mUnReadChatCount);

        String mInstitute_ID = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");
        if (mInstitute_ID != null && mInstitute_ID.equals(institute_id)) {

            try {
                mChatInstituteUnReadChatCount = (int) mFlutterSharePref.getLong("flutter.SharedInstituteUnReadChatCount", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mChatInstituteUnReadChatCount <= 0)
                mChatInstituteUnReadChatCount = mSharedPreferences.getInt("UnReadChatCount", 0);

            mChatInstituteUnReadChatCount++;
            mFlutterEditor.putLong("flutter.SharedInstituteUnReadChatCount", mChatInstituteUnReadChatCount);
        }


        // commit() writes synchronously, so the badge update below reads counts that are already
        // saved.
        mFlutterEditor.commit();
        BadgerUtil.setBadge(MyFirebaseMessagingService.this, true);


        Intent sendIntent = new Intent("newDownstreamMessage");
        sendIntent.putExtra("senderId", "");
        sendIntent.putExtra("BUNDLE", extras);
        LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);

        Intent sendIntent1 = new Intent("newDownstreamMessageThreadListPage");
        sendIntent1.putExtra("senderId", "");
        sendIntent1.putExtra("BUNDLE", extras);
        LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent1);
        if (mInstitute_ID != null && mInstitute_ID.equals(institute_id)) {
            Intent intent = new Intent("newnormalnotification");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }


        String messageType, message, threadpic, threadID, senderName, threadName, threadType, senderID, instituteName;

        messageType = extras.getString("messageType");
        message = extras.getString("message");
        threadID = extras.getString("threadID");
        threadpic = extras.getString("threadPic");
        threadType = extras.getString("threadType");
        senderID = extras.getString("senderID");
        threadName = extras.getString("threadName");
        instituteName = extras.getString("instituteName");
        senderName = extras.getString("senderName");
        threadName = extras.getString("threadName");
        String messageIDtosave = extras.getString("messageID");
        ArrayList<String> messages_delivered_message_ids = new ArrayList<>();
        messages_delivered_message_ids.clear();
        messages_delivered_message_ids.add(messageIDtosave);
        // The delivery acknowledgement is sent before the open-thread check, so a message in the
        // thread on screen is still marked delivered.
        ApiMethods.update_chat_readdelivery(messages_delivered_message_ids, false, mSharedPreferences, this.getApplicationContext(), null, institute_id);

        // No notification is built when the user is already viewing this thread. Counters and
        // broadcasts above have already run.
        if (ChatListActivity.notification_thread_id.equals(threadID))
            return;
        Type type = new TypeToken<ArrayList<NotificationChatMessage>>() {
        }.getType();
        ArrayList<NotificationChatMessage> mITNotificationChatMessageArrayList = null;

        // Unread chat lines persist as a JSON list so the inbox-style notification can show
        // earlier messages. Unparseable JSON resets the history to empty.
        String mChatMessagesList = mSharedPreferences.getString("Unread_notification_messages", "");
        if (mChatMessagesList != null && !mChatMessagesList.equals("")) {

            try {
                mITNotificationChatMessageArrayList = new Gson().fromJson(mChatMessagesList, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mITNotificationChatMessageArrayList = new ArrayList<>();
            }
        } else {
            mITNotificationChatMessageArrayList = new ArrayList<>();
        }
        if (messageType == null)
            messageType = "";


        // Media messages are replaced by an emoji and a label. "Text" and unknown types keep the
        // original message text.
        switch (messageType) {
            case "Text":
                break;
            case "Image":
                message = new String(Character.toChars(0x1F4F7)) + " Image";
                break;
            case "Audio":
                message = new String(Character.toChars(0x1F3A4)) + " Audio";
                break;

            case "Video":
                message = new String(Character.toChars(0x1F3A5)) + " Video";
                break;

            case "Location":
                message = new String(Character.toChars(0x1F4CD)) + " Location";
                break;
        }
        // Group threads prefix each line with the sender's name.
        if (threadType != null && threadType.equals("GROUP")) {
            message = senderName + " : " + message;
        }
        try {
            if (mITNotificationChatMessageArrayList.size() > 30) {
                mITNotificationChatMessageArrayList.subList(0, 0).clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mITNotificationChatMessageArrayList.add(new NotificationChatMessage(message, threadID, institute_id, messageIDtosave));

        String jsonCars = new Gson().toJson(mITNotificationChatMessageArrayList);
        Log.d("TAG", "jsonCars = " + jsonCars);

        mEditor.putString("Unread_notification_messages", jsonCars);
        mEditor.apply();


        NotificationManagerCompat notificationManagerCompat_NOTIFICATION_MANAGER = NotificationManagerCompat.from(this);

        NotificationChannel notificationChannel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library

            if (notificationManagerCompat_NOTIFICATION_MANAGER.getNotificationChannel(keyword) != null) {
                notificationChannel = notificationManagerCompat_NOTIFICATION_MANAGER.getNotificationChannel(keyword);
                notificationChannel.setDescription("Use this to configure iCent chat notifications");
            } else {
                notificationChannel = new NotificationChannel(keyword, "Chat", NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                notificationChannel.setDescription("Use this to configure iCent chat notifications");
                notificationChannel.enableLights(true);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManagerCompat_NOTIFICATION_MANAGER.createNotificationChannel(notificationChannel);
            }

        }
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        NotificationCompat.InboxStyle inboxStyle_INSTITUTE = new NotificationCompat.InboxStyle();
        String message1, _institute_id, _thread_id;
        try {
            // Iterating from newest to oldest puts the latest lines first. Stored entries with no
            // institute fall back to the current institute. Thread lines go to the per-thread
            // style, and institute lines to the summary style.
            for (int i = mITNotificationChatMessageArrayList.size() - 1; i >= 0; i--) {
                message1 = mITNotificationChatMessageArrayList.get(i).getMessage();
                _institute_id = mITNotificationChatMessageArrayList.get(i).institute_id;
                _thread_id = mITNotificationChatMessageArrayList.get(i).getThread_id();
                if (_institute_id == null) {
                    _institute_id = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");
                }
                if (_institute_id != null && !_institute_id.equals("")) {
                    // A missing instituteID in the payload throws here, and the catch leaves both
                    // inbox styles partly filled.
                    if (institute_id.equals(_institute_id)) {
                        inboxStyle_INSTITUTE.addLine(Html.fromHtml(message1));
                        if (threadID != null && threadID.equals(_thread_id)) {
                            inboxStyle.addLine(Html.fromHtml(message1));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        inboxStyle_INSTITUTE.setSummaryText(instituteName);
        inboxStyle_INSTITUTE.setBigContentTitle("");

        Spanned Description = Html.fromHtml(message);
        String mdescription = Description.toString();
        // The thread notification id and the summary id are put in the extras so the tap and reply
        // receivers can cancel the matching notifications.
        int nnotification_id = getThreadNotificationId(threadID);
        int snotification_id = getChatSummaryNotificationId(institute_id);
        extras.putInt("threadNotificationID", nnotification_id);
        extras.putInt("summaryNotificationID", snotification_id);


        Intent notificationIntent = new Intent(this, ActivityChooser4Notification.class);
        notificationIntent.putExtras(extras);
        PendingIntent piContentIntent = PendingIntent.getBroadcast(this,
                nnotification_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Chats are grouped by the institute id hash, a different key from the instituteID string
        // used to group normal pushes. A missing instituteID throws here, and nothing catches it.
        String CHAT_NOTIFICATION_GROUP_KEY = String.valueOf(institute_id.hashCode());

        NotificationCompat.Builder mBuilder_CHAT =
                new NotificationCompat.Builder(this, keyword)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setAutoCancel(true)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setContentText(mdescription)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setGroup(CHAT_NOTIFICATION_GROUP_KEY)
                        .setOnlyAlertOnce(true)
                        .setSubText(instituteName)
                        .setStyle(inboxStyle)
                        .setContentIntent(piContentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Key for the string that's delivered in the action's intent.
            String KEY_TEXT_REPLY = "key_reply";
            String replyLabel = "Enter your reply here";
            RemoteInput remoteInput = new RemoteInput.Builder(KEY_TEXT_REPLY)
                    .setLabel(replyLabel)
                    .build();
            Intent replyIntent;
            replyIntent = new Intent(this, ChatMessageReply.class);
            replyIntent.putExtras(extras);

            // The reply PendingIntent shares its request code with the content intent but targets
            // a different receiver class, so the two do not replace each other.
            PendingIntent replyPendingIntent =
                    PendingIntent.getBroadcast(this, nnotification_id, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Create the reply action and add the remote input.
            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(R.drawable.ic_chat_icon,
                            "REPLY", replyPendingIntent)
                            .addRemoteInput(remoteInput)
                            .setAllowGeneratedReplies(false)
                            .build();


            mBuilder_CHAT.addAction(action);
        }
        if (threadType != null && threadType.equals("GROUP")) {
            mBuilder_CHAT.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_group_profilepic_placeholder));
            mBuilder_CHAT.setContentTitle(threadName);
            inboxStyle.setBigContentTitle(threadName);
        } else {
            mBuilder_CHAT.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_profilepic_placeholder));
            mBuilder_CHAT.setContentTitle(threadName);
            inboxStyle.setBigContentTitle(threadName);
        }
        // The avatar loads asynchronously. The builder is only changed after the notification may
        // already have been posted, so the picture appears only if the builder is built and posted
        // again later.
        if (threadpic != null && !threadpic.equals("")) {
            final String finalThreadpic = threadpic;
            final NotificationCompat.Builder finalMBuilder_CHAT = mBuilder_CHAT;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide
                                .with(MyFirebaseMessagingService.this)
                                .asBitmap()
                                .load(finalThreadpic)
                                .apply(new RequestOptions().override(100, 100))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        try {
                                            if (bitmap != null) {
                                                finalMBuilder_CHAT.setLargeIcon(bitmap);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }


        NotificationCompat.Builder mBuilder_SUmmary = new NotificationCompat.Builder(this, keyword)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(threadName)
                .setContentText(mdescription)
                .setGroup(CHAT_NOTIFICATION_GROUP_KEY)
                .setStyle(inboxStyle_INSTITUTE)
                .setGroupSummary(true);

        // The thread notification is posted before the group summary, so the summary never refers
        // to an empty group.
        notificationManagerCompat_NOTIFICATION_MANAGER.notify(nnotification_id, mBuilder_CHAT.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationManagerCompat_NOTIFICATION_MANAGER.notify(snotification_id, mBuilder_SUmmary.build());
        } else {
            updateUnclearedNotificationid(mSharedPreferences, nnotification_id, CHAT_NOTIFICATION_GROUP_KEY);
        }

        Intent intent = new Intent("UpdateSwitchDashBoardScreen");
        intent.putExtras(extras);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


    }

    public static int getThreadNotificationId(String threadId) {
        int nnotification_id = 1;

        try {
            nnotification_id = threadId.hashCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Negative hash codes are mirrored to positive, because n - 2n equals -n. For example, a
        // hash of -5 becomes -5 - (-10) = 5. A null threadId keeps the default id 1.
        if (nnotification_id < 0)
            nnotification_id = nnotification_id - (2 * nnotification_id);
        return nnotification_id;
    }

    /**
     * The institute id is parsed as a decimal integer and used directly as the summary
     * notification id. Any id that does not parse, or is null, falls back to 1, so every such
     * institute shares summary id 1.
     */
    public static int getChatSummaryNotificationId(String instituteId) {
        int summary_notification_id = 1;
        try {
            summary_notification_id = Integer.valueOf(instituteId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return summary_notification_id;
    }

    /**
     * This keeps a JSON map from group key to the notification ids posted under it, stored under
     * "UnClearedNotifications". It is called only on pre-N devices, where no group summary
     * notification is posted. Duplicate ids are appended again rather than merged.
     */
    public static void updateUnclearedNotificationid(SharedPreferences sharedPreferences, int notification_id, String instituteID) {
        Type type = new TypeToken<HashMap<String, ArrayList<Integer>>>() {
        }.getType();
        HashMap<String, ArrayList<Integer>> mUnClearedNotifications = null;

        String mUnClearedNotificationsList = sharedPreferences.getString("UnClearedNotifications", "");
        // An empty string means nothing is stored yet. Corrupt JSON is discarded and replaced by
        // an empty map, which loses the earlier entries.
        if (mUnClearedNotificationsList.equals("")) {
            mUnClearedNotifications = new HashMap<>();
        } else {
            try {
                mUnClearedNotifications = new Gson().fromJson(mUnClearedNotificationsList, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mUnClearedNotifications = new HashMap<>();
            }

        }
        ArrayList<Integer> _new_list = null;
        // A key can be present with a null list after deserialising, so that case gets a fresh
        // list as well.
        if (mUnClearedNotifications.containsKey(instituteID)) {
            _new_list = mUnClearedNotifications.get(instituteID);
            if (_new_list != null) {
                _new_list.add(notification_id);
            } else {
                _new_list = new ArrayList<>();
                _new_list.add(notification_id);
                mUnClearedNotifications.put(instituteID, _new_list);
            }
        } else {
            _new_list = new ArrayList<>();
            _new_list.add(notification_id);
            mUnClearedNotifications.put(instituteID, _new_list);
        }


        String jsonCars = new Gson().toJson(mUnClearedNotifications);
        Log.d("TAG", "jsonCars = " + jsonCars);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("UnClearedNotifications", jsonCars);
        mEditor.apply();

    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        Log.d("MESSAGEERROR", s);
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        Log.d("MESSAGEERROR", s);
    }


    public static Location getLastBestLocation(LocationManager mLocationManager, Context _context) {
        Location gpslocation = null;
        Location networkLocation = null;
        // Both lookups share one try block, so if the GPS lookup throws a SecurityException the
        // network lookup is skipped and both stay null.
        try {
            gpslocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        long GPSLocationTime = 0;
        if (null != gpslocation) {
            GPSLocationTime = gpslocation.getTime();
            HttpPutDefaultConstants.appendLog("Location : GPS Location not null time:" + GPSLocationTime, _context);
        }

        long NetLocationTime = 0;
        if (null != networkLocation) {
            NetLocationTime = networkLocation.getTime();
            HttpPutDefaultConstants.appendLog("Location : Net Location not null time:" + NetLocationTime, _context);
        }
        // The GPS fix wins only when it is strictly newer. On a tie, or when both are missing
        // (both times 0), the network fix is returned, and that may be null. For example, GPS 1000
        // and network 1000 gives the network location.
        if (0 < GPSLocationTime - NetLocationTime) {
            return gpslocation;
        } else {
            return networkLocation;
        }
    }


}
