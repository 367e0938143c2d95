package com.welnetix.icent;
import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import helper.LocationService;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import models.ModelSharedConstants;
import receiver.GpsLocationReceiver;

import services.ReleaseSlotService;

import utils.AccessPermissions;
import utils.AppInstituteConfig;
import utils.Dialog_Utils;
import utils.FileUtils;

public class FlutterEmbeddingActivity extends FlutterActivity {
    Bundle extras;

    File tempOutputFile;
    boolean permissionasked = false;
    boolean pushdialogshowed= false;
    private MethodChannel.Result locationResult;

    SharedPreferences mSharePref;
    SharedPreferences.Editor mlocalEditor;

    int i = 0;
    MethodChannel notificationManagerChannel;
    MethodChannel initialSetUpChannel;
    AppInstituteConfig appInstituteConfig;


    BroadcastReceiver countUpdateReceiver;
    BroadcastReceiver actionBasedPushReceiver;


    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();

    }

    /**
     * Slot release and cache cleanup run before super.onDestroy() while the activity context is
     * still usable; the receivers are unregistered last so no broadcast reaches a half-torn-down
     * activity.
     */
    @Override
    protected void onDestroy() {
        /**
         * Release appointment
         */
        releaseApptSlots();
        /**
         * Clearing media files from cache
         */
        FileUtils.deleteCacheFiles(this);
        // Failure to remove the temporary output file is logged and ignored so it cannot stop the
        // rest of teardown.
        try {
            if (tempOutputFile != null && tempOutputFile.exists()) {
                tempOutputFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countUpdateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionBasedPushReceiver);
        super.onDestroy();
    }

    /**
     * Reads the slot id that the Flutter side stored under its "flutter." prefix in the
     * FlutterSharedPreferences file. An empty or missing value means no slot is held, and nothing
     * is sent.
     */
    private void releaseApptSlots() {
        try {
            Log.d("ClearFromRecentService", "ondestroy");
            SharedPreferences prefs = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            String selectedSlotId = prefs.getString("flutter.SelectedSlotID", "");
            if (selectedSlotId != null && !selectedSlotId.equals("")) {
                Log.d("ClearFromRecentService", "ondestroy : selectedSlotID");
                // The slot id travels as the "slotID" extra, so the receiving side must read that
                // exact key.
                Intent intent_service = new Intent(getBaseContext(), ReleaseSlotService.class);
                intent_service.putExtra("slotID", selectedSlotId);
                sendBroadcast(intent_service);
                // The stored id is reset to "" right after the send, so a later destroy does not
                // send the same slot again.
                SharedPreferences.Editor prefWriter = prefs.edit();
                prefWriter.putString("flutter.SelectedSlotID", "");
                prefWriter.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both receivers turn every intent extra into a map entry of the same key and forward it to
     * Dart. The two channel fields must be assigned before either receiver can fire. An intent
     * with no extras is dropped, and nothing is invoked.
     */
    private void initBroadCastListener() {
        countUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();

                    Map<String, Object> objects = new HashMap<>();
                    for (String key : bundle.keySet()) {
                        objects.put(key, bundle.get(key));
                    }

                    // The Dart side gets the raw extras map under "updateNotificationCount"; it
                    // receives whatever keys the sender put in, unfiltered.
                    notificationManagerChannel.invokeMethod("updateNotificationCount", objects);
                }
            }
        };

        actionBasedPushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();

                    Map<String, Object> objects = new HashMap<>();
                    for (String key : bundle.keySet()) {
                        objects.put(key, bundle.get(key));
                    }
                    // Push actions are routed through initialSetUpChannel, not the notification
                    // channel, under "openScreenForPush".
                    initialSetUpChannel.invokeMethod("openScreenForPush", objects);
                }
            }
        };
    }

    /**
     * Mirrors values the Flutter side saved, under "flutter."-prefixed keys in
     * FlutterSharedPreferences, into the "ExactPreference" file under the key names native code
     * reads. A missing source key becomes "", false or 0 in the copy. Most keys are renamed on the
     * way, for example "flutter.LoggedInInstituteID" becomes "default_institute_id", so both names
     * must change together.
     */
    void updateNativeCache(MethodChannel.Result result) {
        SharedPreferences prefs = this.getSharedPreferences("ExactPreference", MODE_PRIVATE);
        SharedPreferences flutterPrefs = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE);
        SharedPreferences.Editor prefWriter = prefs.edit();
        String sharedUserID = flutterPrefs.getString("flutter.SharedUserID", "");
        prefWriter.putString("SHARED_USER_ID", sharedUserID);
        String sharedSessionID = flutterPrefs.getString("flutter.SharedSessionID", "");
        prefWriter.putString("SHARED_SESSION_ID", sharedSessionID);
        String sharedInstituteID = flutterPrefs.getString("flutter.SharedInstituteID", "");
        prefWriter.putString("SHARED_INSTITUTE_ID", sharedInstituteID);
        String sharedForceUpgrade = flutterPrefs.getString("flutter.AppForceUpgrade", "");
        prefWriter.putString("FORCE_UPGRADE", sharedForceUpgrade);
        String sharedLocalUrl = flutterPrefs.getString("flutter.LocalApiUrl", "");
        prefWriter.putString("ApiLocalUrl", sharedLocalUrl);
        String sharedPP = flutterPrefs.getString("flutter.UserProfilePicture", "");
        prefWriter.putString("ProfilePicture", sharedPP);
        String sharedFirst = flutterPrefs.getString("flutter.UserFirstName", "");
        prefWriter.putString("FirstName", sharedFirst);
        String sharedLast = flutterPrefs.getString("flutter.UserLastName", "");
        prefWriter.putString("LastName", sharedLast);
        String sharedDate = flutterPrefs.getString("flutter.UserDateOfBirth", "");
        prefWriter.putString("DateOfBirth", sharedDate);
        String sharedUserStatus = flutterPrefs.getString("flutter.UserStatus", "");
        prefWriter.putString("UserStatus", sharedUserStatus);
        String sharedUserQRCode = flutterPrefs.getString("flutter.UserQRCode", "");
        prefWriter.putString("SHARED_USER_QR_CODE", sharedUserQRCode);
        boolean sharedDocumentVaultScreenLockConsent = flutterPrefs.getBoolean("flutter.DocumentVaultScreenLockConsent", false);
        prefWriter.putBoolean("DocumentVaultScreenLockConsent", sharedDocumentVaultScreenLockConsent);
        String sharedLoggedInInstitute = flutterPrefs.getString("flutter.LoggedInInstituteID", "");
        prefWriter.putString("default_institute_id", sharedLoggedInInstitute);
        String sharedOfflineData = flutterPrefs.getString("flutter.OfflineDataList", "");
        prefWriter.putString("OFFLINE_DATA_LIST", sharedOfflineData);
        String sharedComponentName = flutterPrefs.getString("flutter.PushComponentForPermission", "");
        prefWriter.putString("Component", sharedComponentName);
        String sharedPackageName = flutterPrefs.getString("flutter.PushPackageNameForPermission", "");
        prefWriter.putString("Package", sharedPackageName);
        // apply() is called after each batch and the same editor is reused afterwards; each
        // apply() writes the changes queued since the previous one, so all three batches end up
        // stored.
        prefWriter.apply();

        // Counts are kept as longs on the Flutter side but stored here as ints through a narrowing
        // cast; for example a stored 7L becomes 7.
        long sharedTotalUnReadChatCount = flutterPrefs.getLong("flutter.TotalUnReadChatCount", 0);
        prefWriter.putInt("TotalUnReadChatCount", (int) sharedTotalUnReadChatCount);
        long sharedTotalUnReadNotificationCount = flutterPrefs.getLong("flutter.TotalUnReadNotificationCount", 0);
        prefWriter.putInt("TotalUnReadNotificationCount", (int) sharedTotalUnReadNotificationCount);
        long sharedUserRole = flutterPrefs.getLong("flutter.SharedUserRole", 0);
        prefWriter.putInt("SHARED_USER_ROLE", (int) sharedUserRole);
        String sharedUserStudentId = flutterPrefs.getString("flutter.SharedUserStudentID", "");
        prefWriter.putString("SHARED_STUDENT_ID", sharedUserStudentId);
        String sharedInstituteName = flutterPrefs.getString("flutter.SharedInstituteName", "");
        prefWriter.putString("SHARED_INSTITUTE_NAME", sharedInstituteName);
        String sharedInstituteCountryName = flutterPrefs.getString("flutter.SharedInstituteCountryName", "");
        prefWriter.putString("InstituteCountryName", sharedInstituteCountryName);
        String sharedCampusID = flutterPrefs.getString("flutter.SharedCampusID", "");
        prefWriter.putString("SHARED_CAMPUS_ID", sharedCampusID);
        String sharedProgramID = flutterPrefs.getString("flutter.SharedProgramID", "");
        prefWriter.putString("SHARED_PROGRAM_ID", sharedProgramID);
        String sharedCategory = flutterPrefs.getString("flutter.SharedStudentCategoryID", "");
        prefWriter.putString("SHARED_STUDENTCATAGORY", sharedCategory);
        boolean sharedSwitchDashboardEnabled = flutterPrefs.getBoolean("flutter.SwitchDashboardEnabled", false);
        prefWriter.putBoolean("SwitchDashboardEnabled", sharedSwitchDashboardEnabled);
        prefWriter.apply();
        String sharedInstituteConfigList = flutterPrefs.getString("flutter.SharedInstituteConfigList", "");
        prefWriter.putString("SHARED_INSTITUTE_CONFIG_LIST", sharedInstituteConfigList);
        String sharedDynamicLabelList = flutterPrefs.getString("flutter.SharedDynamicLabelList", "");
        prefWriter.putString("SHARED_DYNAMIC_LABEL_LIST", sharedDynamicLabelList);
        String sharedInstituteDynamicTheme = flutterPrefs.getString("flutter.SharedDynamicThemeList", "");
        prefWriter.putString("SHARED_INSTITUTE_THEME_LIST", sharedInstituteDynamicTheme);
        long sharedInstituteUnReadChatCount = flutterPrefs.getLong("flutter.SharedInstituteUnReadChatCount", 0);
        prefWriter.putInt("UnReadChatCount", (int) sharedInstituteUnReadChatCount);
        long sharedInstituteUnReadNotificationCount = flutterPrefs.getLong("flutter.SharedInstituteUnReadNotificationCount", 0);
        prefWriter.putInt("UnReadNotificationCount", (int) sharedInstituteUnReadNotificationCount);
        boolean sharedInstituteUserChatEnabled = flutterPrefs.getBoolean("flutter.SharedInstituteUserChatEnabled", false);
        prefWriter.putBoolean("ChatFlag", sharedInstituteUserChatEnabled);
        boolean sharedInstituteUserPushNotificationEnabled = flutterPrefs.getBoolean("flutter.SharedInstituteUserPushNotificationEnabled", false);
        prefWriter.putBoolean("SHARED_PUSH_NOTIFICATION", sharedInstituteUserPushNotificationEnabled);
        String sharedAppBannerImages = flutterPrefs.getString("flutter.AppBannerList", "");
        prefWriter.putString("AppBannerList", sharedAppBannerImages);
        String sharedLanguageList = flutterPrefs.getString("flutter.SharedInstituteLanguageList", "");
        prefWriter.putString("SHARED_LANGUAGE_LIST", sharedLanguageList);
        String sharedPartnerInstituteList = flutterPrefs.getString("flutter.SharedInstitutePartnerInstituteList", "");
        prefWriter.putString("SHARED_PARTNER_INSTITUTE_LIST", sharedPartnerInstituteList);
        String sharedSupportInstituteList = flutterPrefs.getString("flutter.SharedInstituteSupportInstituteList", "");
        prefWriter.putString("SHARED_SUPPORT_INSTITUTE_LIST", sharedSupportInstituteList);
        prefWriter.apply();
        // A null result lets this run as a plain refresh with no Dart caller waiting; otherwise
        // the caller is told true once all batches are applied.
        if (result != null) {
            result.success(true);
        }
    }

    /**
     * Runs its permission logic once per activity instance; permissionasked is set first, so every
     * later call skips straight to the killed-push prompt. Every path that does not show a dialog
     * ends in enablekillednotifications(), which answers locationResult.
     */
    private void checkPermissions() {
        if (!permissionasked) {
            permissionasked = true;
            if (appInstituteConfig.isTrackGeoLocation()) {
                SharedPreferences prefs = this.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
                // showfirst stays true, its default, until something stores false under the
                // permission name itself in ExactPreference; together with the rationale check it
                // separates first request, repeat request and already decided.
                boolean showfirst = prefs.getBoolean(Manifest.permission.ACCESS_FINE_LOCATION, true);
                // The rationale flag is true only after an earlier denial, so this branch handles
                // the repeat request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(FlutterEmbeddingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    //2nd time asking
                    if (AccessPermissions.askForPermission(Manifest.permission.ACCESS_FINE_LOCATION, 204, FlutterEmbeddingActivity.this)) {
                        // A running LocationService is stopped and started again, rather than left
                        // alone, so it restarts under the current permission state.
                        if (!isMyServiceRunning(LocationService.class)) {
                            startService(new Intent(this, LocationService.class));
                        } else {
                            stopService(new Intent(this, LocationService.class));
                            startService(new Intent(this, LocationService.class));
                        }
                        GpsLocationReceiver.populateGeofenceList(this, null);
                        GpsLocationReceiver.initgpsreceiver(getApplicationContext());
                    }

                } else if (showfirst) {
                    if (AccessPermissions.askForPermission(Manifest.permission.ACCESS_FINE_LOCATION, 204, FlutterEmbeddingActivity.this)) {
                        if (!isMyServiceRunning(LocationService.class)) {
                            startService(new Intent(this, LocationService.class));
                        } else {
                            stopService(new Intent(this, LocationService.class));
                            startService(new Intent(this, LocationService.class));
                        }
                        // GPS being off is checked separately from the permission; the service can
                        // hold the permission and still get no fixes.
                        if (!isLocationServicesAvailable(this)) {
                            // The flag is raised before the GPS dialog so
                            // enablekillednotifications() will not open a second dialog over it;
                            // both buttons clear it again.
                            pushdialogshowed = true;
                            if (!mSharePref.getBoolean("gpsdonotaskagainflag", false)) {
                                // Shown only while "gpsdonotaskagainflag" is false; the checkbox
                                // below writes that flag whichever way it is ticked.
                                Dialog_Utils.showalertdialogwithoutappthemecallbackscheckbox(this,
                                        "", "Your device GPS is currently disabled. To enable click on settings below", "Settings"
                                        , "Cancel", "Don't ask again", false, true, new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                pushdialogshowed = false;
                                                enablekillednotifications();
                                                return null;
                                            }
                                        }, new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                pushdialogshowed = false;
                                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                // 199 identifies the return from the system location
                                                // settings screen.
                                                startActivityForResult(intent, 199);
                                                return null;
                                            }
                                        }, new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                                                if (checked)
                                                    mlocalEditor.putBoolean("gpsdonotaskagainflag", true);
                                                else
                                                    mlocalEditor.putBoolean("gpsdonotaskagainflag", false);
                                                mlocalEditor.apply();
                                            }
                                        });
                            }
                        } else {
                            enablekillednotifications();
                        }
                        GpsLocationReceiver.populateGeofenceList(this, null);
                        GpsLocationReceiver.initgpsreceiver(getApplicationContext());
                    }
                } else {
                    // Reached when the user already decided earlier; a granted permission repeats
                    // the GPS check and service restart, a refusal goes straight to the push
                    // prompt.
                    if (ContextCompat.checkSelfPermission(FlutterEmbeddingActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        //Permission Granted
                        if (!isLocationServicesAvailable(this)) {
                            pushdialogshowed = true;
                            if (!mSharePref.getBoolean("gpsdonotaskagainflag", false)) {
                                Dialog_Utils.showalertdialogwithoutappthemecallbackscheckbox(this,
                                        "", "Your device GPS is currently disabled. To enable click on settings below", "Settings",
                                        "Cancel", "Don't ask again", false, true, new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                pushdialogshowed = false;
                                                enablekillednotifications();
                                                return null;
                                            }
                                        }, new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                pushdialogshowed = false;
                                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                startActivityForResult(intent, 199);
                                                return null;
                                            }
                                        }, new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                                                if (checked)
                                                    mlocalEditor.putBoolean("gpsdonotaskagainflag", true);
                                                else
                                                    mlocalEditor.putBoolean("gpsdonotaskagainflag", false);
                                                mlocalEditor.apply();
                                            }
                                        });
                            }
                        } else {
                            enablekillednotifications();
                        }
                        if (!isMyServiceRunning(LocationService.class)) {
                            startService(new Intent(this, LocationService.class));
                        } else {
                            stopService(new Intent(this, LocationService.class));
                            startService(new Intent(this, LocationService.class));
                        }
                        GpsLocationReceiver.populateGeofenceList(this, null);
                        GpsLocationReceiver.initgpsreceiver(getApplicationContext());
                    } else {
                        enablekillednotifications();
                    }
                }
            } else {
                // When the institute does not track location, a running LocationService is stopped
                // so it never outlives the config change.
                if (isMyServiceRunning(LocationService.class)) {
                    stopService(new Intent(this, LocationService.class));
                }
                enablekillednotifications();
            }
        } else {
            enablekillednotifications();
        }
    }

    /**
     * Matches by fully qualified class name across every running service the system reports; the
     * MAX_VALUE limit means none are cut off.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * From KITKAT on, the location mode setting decides; a missing setting leaves the mode at 0,
     * which equals LOCATION_MODE_OFF, so it counts as unavailable. Before KITKAT, any non-empty
     * allowed-providers string counts as available.
     */
    public static boolean isLocationServicesAvailable(Context context) {
        boolean isavailable = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            isavailable = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isavailable = !TextUtils.isEmpty(locationProviders);
        }
        return isavailable;
    }


    /**
     * Offers the vendor screen that lets pushes arrive while the app is killed. It is skipped when
     * the user ticked "Don't ask again", when either stored name is empty, or when another dialog
     * is open; those paths answer locationResult with true at once. locationResult must be set
     * before this runs.
     */
    private void enablekillednotifications() {
        // Both values come from updateNativeCache(), which copies them from the Flutter keys
        // PushComponentForPermission and PushPackageNameForPermission.
        String component = mSharePref.getString("Component", "");
        String pack = mSharePref.getString("Package", "");
// Enable Killed push Notification
        if (!mSharePref.getBoolean("killedpushpermissiondenied", false)) {
            if (!(component.equals("")) && !(pack.equals(""))) {
                if (!pushdialogshowed) {
                    pushdialogshowed = true;
                    Dialog_Utils.showalertdialogwithoutappthemecallbackscheckbox(this,
                            getResources().getString(R.string.app_name), "Your SmartPhone doesn't receive push notification when the app is killed. Update setting to receive push."
                            , "Update", "Cancel", "Don't ask again", true, true, new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    // Cancel completes the pending Dart call with true.
                                    locationResult.success(true);
                                    return null;
                                }
                            }, new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    try {
                                        Intent intent = new Intent();
                                        String manufacturer = component;
                                        String thepackage = pack;
                                        // The two stored strings are passed as the target package
                                        // and class in this order, so they must be stored in that
                                        // order.
                                        intent.setClassName(manufacturer, thepackage);
                                        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                                                PackageManager.MATCH_DEFAULT_ONLY);
                                        // The intent is started only if an activity resolves to
                                        // it, so a device without that vendor screen just gets no
                                        // action; any other failure is logged.
                                        if (list.size() > 0) {
                                            startActivity(intent);
                                        }
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                    return null;
                                }
                            }, new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                                    // The checkbox writes "killedpushpermissiondenied" either way,
                                    // and the next call reads that flag before showing anything.
                                    if (checked)
                                        mlocalEditor.putBoolean("killedpushpermissiondenied", true);
                                    else
                                        mlocalEditor.putBoolean("killedpushpermissiondenied", false);
                                    mlocalEditor.apply();
                                }
                            });
                } else {
                    locationResult.success(true);
                }
            } else {
                locationResult.success(true);
            }
        } else {
            locationResult.success(true);
        }
    }


}
