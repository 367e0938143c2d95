/*
 * Hosts a Flutter engine inside an Android activity and connects it to native features through
 * method channels. Dart calls into the initSetup channel's dispatcher to pick, open, share and
 * save files, get the location, sign in with Facebook or Twitter, speak text, add calendar events,
 * sync caches and open native screens. The activity calls back into Dart to route to a page, hand
 * over picked file paths, and pass on notification counts and push payloads. A Dart call that must
 * wait for a native screen, a permission prompt or a location fix has its reply parked in
 * fileManagerPendingResult, locationResult or channelResult, and that reply is sent from
 * onActivityResult, onRequestPermissionsResult or a location callback. Two preference files are
 * shared: the native ExactPreference store and FlutterSharedPreferences, whose flutter.-prefixed
 * keys are copied into native keys; picked-file context is also written there so it survives
 * process death and can be replayed to Dart after a restore.
 */
package com.welnetix.icent;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import dialog.CircluarProgressDialog;

import helper.ConnectionDetector;
import helper.Network.HttpPutDefaultConstants;
import helper.UnCaughtException;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import models.GetAppointmentReasons;
import models.GetAppointmentforSlots;
import models.ModelSharedConstants;
import models.PrerequisiteChecklist;

import org.json.JSONException;
import org.json.JSONObject;
import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.Dialog_Utils;
import utils.ImageUtils;
import utils.MediaUtils;

import view.FlutterView.AudioRecorderPlugin;
import view.FlutterView.AudioplayerPlugin;
import view.FlutterView.NativewebPlugin;
import android.os.Build;
import android.os.Handler;
import androidx.annotation.Nullable;
import utils.AppUtilsMethods;
import utils.FileUtils;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import chat.Model.BUser;
import chat.activities.ChatListActivity;
import chat.activities.ChatSearchActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import fragments.DashboardMenu;
import helper.Network.ApiMethods;
import helper.SetLocale;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import models.GetInstituteSocialMedia;
import models.Menus;
import models.ModelGAConstants;
import receiver.ChatMessageReply;
import utils.AccessPermissions;
import utils.BadgerUtil;
import utils.StorageUtil;
import view.showCase.MaterialShowcaseView;
import android.content.Context;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import models.CheckListModel;
import models.PrerequisiteConfigStatusItem;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.MailTo;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.URLUtil;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import java.util.Locale;
import java.util.concurrent.Callable;
import android.Manifest;
import android.app.ActivityManager;
import android.provider.Settings;
import android.widget.CompoundButton;
import androidx.core.app.ActivityCompat;
import helper.LocationService;
import receiver.GpsLocationReceiver;
import services.ReleaseSlotService;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.speech.tts.UtteranceProgressListener;
import android.util.Base64;
import android.view.ViewGroup;
import com.google.android.material.snackbar.Snackbar;
import helper.Network.DownloadTask;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class FlutterEmbeddingActivity extends FlutterActivity {
    private static final String PREFIX_ENGINE_ID = "com.welnetix.icent";
    private static final String METHOD_CHANNEL_NAME_PREFIX = "com.welnetix.icent.flutterChannel/";
    /**
     * Same name that initiMainChannel passes as a literal; the Dart side must register its handler
     * on exactly this string for routing, splash and the native dispatcher calls to meet.
     */
    private static final String METHOD_CHANNEL_NAME_INIT_SETUP = "com.welnetix.icent.flutterChannel/initSetup";
    /**
     * Channel name used by initLifeCycleChannel; countUpdateReceiver pushes
     * updateNotificationCount to Dart over it.
     */
    private static final String METHOD_CHANNEL_NOTIFICATION_MANAGER = "com.welnetix.icent.flutterChannel/notificationManager";
    /**
     * Channel name used by initFileManagerChannel; the native side invokes updateFilePath and
     * updateSavedFiles on Dart through it after a file pick or a restore.
     */
    private static final String METHOD_CHANNEL_NAME_FILE_MANAGER = "com.welnetix.icent.flutterChannel/fileManager";
    private static final String METHOD_CHANNEL_CACHE = "cache";

    /**
     * Request code used when opening the store listing or the direct-download page in
     * openplaystoreicent, which passes the same value as a literal.
     */
    public static final int UPDATE_APP = 195;
    /**
     * Request code for native Chat and Notification screens started from invokeNativeScreens; a
     * RESULT_OK return answers the parked channelResult with true.
     */
    private static final int UPDATE_UI = 198;
    /**
     * Request code for the device-credential screen started by invokeLockScreen; a RESULT_OK
     * return stores the screen-lock consent and answers channelResult.
     */
    private static final int REQUEST_LOCKSCREEN = 99;
    /**
     * Request code for the system location-settings screen opened from the GPS-disabled dialogs in
     * checkLocationPermission and checkPermissions.
     */
    private static final int REQUEST_LOCATION = 199;

    /**
     * Permission request codes: 1 is camera and 2 is read storage, and both re-enter
     * manageFilePermission once granted; 3 is the file chooser result handled in onActivityResult;
     * 4 is the storage request from askStoragePermission, answered through
     * fileManagerPendingResult.
     */
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 1;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 2;
    private static final int REQUEST_CODE_PICK_FILE = 3;
    private static final int REQUEST_CODE_ONLY_STORAGE_PERMISSION = 4;
    public static final int REQUEST_CODE_AUDIO_INTENT = 5;

    /**
     * Set when the user went to location settings from the GPS dialog; if GPS is still off on
     * return, checkLocationPermission stops instead of showing the dialog again.
     */
    boolean GPSPermissionAsked;
    /**
     * Receives the local "OpenActionBasedPush" broadcast and forwards its extras to Dart as
     * openScreenForPush; created in initBroadCastListener and unregistered in onDestroy.
     */
    BroadcastReceiver actionBasedPushReceiver;
    AppDynamiceTheme appDynamiceTheme;
    AppInstituteConfig appInstituteConfig;
    /**
     * Kept in a field so onActivityResult can forward the Twitter authorization result to it;
     * stays null until a Twitter sign-in starts.
     */
    TwitterAuthClient authClient;
    /**
     * Recreated on each Facebook sign-in; onActivityResult forwards every activity result to it
     * before anything else so the SDK can finish its login flow.
     */
    CallbackManager callbackManager;
    /**
     * Dart reply held while a native screen (request 198) or the lock-screen check (request 99) is
     * open; onActivityResult answers it with true and clears it so it is answered at most once.
     */
    private MethodChannel.Result channelResult;
    /**
     * Receives the local "UpdateSwitchDashBoardScreen" broadcast and relays its extras to Dart as
     * updateNotificationCount.
     */
    BroadcastReceiver countUpdateReceiver;
    /**
     * Launch extras of the current intent; onCreate, onNewIntent, initiMainChannel and
     * invokeSplash all replace null with an empty Bundle, so later code can read from it without a
     * null check. checkPushPayLoad resets it so a push payload is delivered only once.
     */
    Bundle extras;
    /**
     * Whether the Dart caller allows picking several files; stored from the getFiles arguments.
     */
    boolean fileChooserAllowMultiple;
    /**
     * Set once the camera permission is refused, so manageFilePermission skips the camera prompt
     * and opens the chooser with storage only; reset on every getFiles call.
     */
    boolean fileChooserCameraPermissionDenied;
    /**
     * File categories requested by Dart, for example "Image", "Video" or "PDF";
     * manageFilePermission maps each one to MIME types and does nothing when the list is null or
     * empty.
     */
    ArrayList<String> fileChooserFileTypes;
    boolean fileChooserRecordAudioExternal;
    boolean fileChooserRecordAudioPermissionDenied;
    //holds temp output file path
    boolean fileChooserUseCamera;
    /**
     * Context of the current pick (action, file ID to replace, associated ID); onSaveInstanceState
     * writes these to preferences so updateFilesToMethodChannel can send them back with the path
     * after a restore.
     */
    String fileManagerAction;
    /**
     * Channel used for outbound calls to Dart with picked or restored file paths.
     */
    MethodChannel fileManagerChannel;
    String fileManagerFileID;
    /**
     * Dart reply for getFiles or askStoragePermission, answered later with a path map, null, or a
     * permission boolean.
     */
    private MethodChannel.Result fileManagerPendingResult;
    String fileMangerAssociatedID;
    /**
     * The engine held by the application object, set in provideFlutterEngine during
     * super.onCreate, before the rest of onCreate uses it to register plugins.
     */
    FlutterEngine flutterEngine;
    /**
     * Channel carrying the native dispatcher and the outbound routing calls invokeSplash,
     * invokeHome, initSetup&Route and openScreenForPush.
     */
    MethodChannel initialSetUpChannel;
    String institute_id;
    /**
     * True while waiting for the user to answer a location permission prompt or to return from
     * settings; onResume re-runs checkLocationPermission while it is set.
     */
    boolean locationPermissionasked;
    /**
     * Dart reply for getUserCurrentLocation or invokeLocationAndNotificationUpdate; answered with
     * an address map, null, or true.
     */
    private MethodChannel.Result locationResult;
    /**
     * Editors for the Dart-side store (mFlutterEditor) and the native ExactPreference store
     * (mlocalEditor); both use apply except where commit is chosen.
     */
    SharedPreferences.Editor mFlutterEditor;
    SharedPreferences mFlutterSharePref;
    SharedPreferences mSharePref;
    SharedPreferences.Editor mlocalEditor;
    MethodChannel notificationManagerChannel;
    /**
     * Route name taken from the PAGE_URL extra; when present, invokeOtherPageRoutes sends it to
     * Dart, and when absent the splash is shown.
     */
    public String pageUrl;
    /**
     * Prerequisite checklist from the launching intent; passed to Dart on routing and updated by
     * continuePreRequisite.
     */
    PrerequisiteChecklist prerequisite;
    /**
     * Progress dialog shown while waiting for a location fix; getUserCurrentLocation creates it
     * only when none exists, and it is dismissed and cleared on the first fix or when retries run
     * out.
     */
    CircluarProgressDialog progressDialog;
    AudioRecorderPlugin recorderPlugin;
    /**
     * Appointment slot and reason taken from the intent when an adhoc page is routed;
     * updateReschedule and goBacktoLastWorkshop read them later.
     */
    GetAppointmentforSlots selectedApptSlot;
    GetAppointmentReasons selectedReason;
    /**
     * Cache copy created by openFiles or shareFile so the receiving app sees the display name;
     * onDestroy deletes it.
     */
    File tempOutputFile;
    /**
     * Text-to-speech engine, created lazily by initTextToSpeach and dropped by the "kill" action
     * so the next request builds a new one.
     */
    TextToSpeech tts;
    /**
     * Files Dart already has for the current pick; cleared on each getFiles call and written to
     * preferences as JSON in onSaveInstanceState.
     */
    HashMap<String, Object> uploadedFilesInFlutter;
    /**
     * Cache file name chosen from the chooser broadcast: a video or camera target picks the
     * capture name built from v or i, any other target leaves it empty.
     */
    private String file_chooser_cache_name = "";
    /**
     * Prefix of the checklist broadcast action; never null after onCreate, so an empty prefix
     * gives the bare action name.
     */
    String menulevelid = "";
    /**
     * Set in onRestoreInstanceState; with no pending Dart reply, a picked file is then delivered
     * through updateFilesToMethodChannel instead.
     */
    boolean updateFilePathToFlutter = false;
    /**
     * Makes checkPermissions run its location flow once; later calls go straight to
     * enablekillednotifications until a granted result for request 204 resets it.
     */
    boolean permissionasked = false;
    /**
     * Guards against stacking the GPS dialog and the killed-push dialog: set while either is on
     * screen and cleared when it is dismissed.
     */
    boolean pushdialogshowed = false;
    /**
     * Alternates between 0 and 1 so consecutive PDF picks write their thumbnails to two different
     * file names.
     */
    int n = 0;
    // i: image capture file index, v: video capture file index, l: location request retry count
    // index used in the cached image file name
    int i = 0;
    /**
     * Video capture counter, toggled between 0 and 1 like i and used in the name set when the
     * chooser reports a video app.
     */
    int v = 0;
    /**
     * Location request rounds made without a fix; getUserCurrentLocation starts a new round only
     * while it is below 3 and resets it to 0 on a fix or when it gives up.
     */
    int l = 0;

    /**
     * Runs after super.onCreate has called provideFlutterEngine, so flutterEngine and the
     * initSetup handler already exist. It then wires plugins, channels and receivers onto that
     * engine and restores the camera cache index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

            // Applies the app's font-scale setting before any layout work.
            ControlCentre.adjustFontScale(this);
            // Global pointer to the foreground activity that other classes read; onResume sets it
            // again.
            ICentApplication.currentActivity = this;

            // Replaces the uncaught-exception handler for every thread in the process, each time
            // this activity is created.
            Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
            // Analytics is created lazily and shared across the app; Dart's analytics calls use
            // the same instance.
            if(ICentApplication.mFirebaseAnalytics == null) {
                ICentApplication.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            }
            ConnectionDetector connectionDetector = new ConnectionDetector(this);
            // A snapshot of connectivity taken at creation time; it is not refreshed here later.
            ICentApplication.internetconnected = connectionDetector.isNetworkAvailable();

            Intent intent = getIntent();
            // Keeps extras non-null for onSaveInstanceState, invokeOtherPageRoutes and
            // checkPushPayLoad, which read it without checking.
            extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }

        try {
            // Logged inside try/catch because building the message calls extras.toString(), which
            // reads every value in the bundle.
            HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity  on create called " + extras.toString(), this);
        } catch (Exception e) {
            e.printStackTrace();
            HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity  on create called " + e.getMessage(), this);
        }

        try {
            // Read inside try/catch; a missing extra gives null, which is turned into "" two lines
            // below so the broadcast action prefix is always a string.
            menulevelid = getIntent().getStringExtra(ModelSharedConstants.getSingleton().MenuLevelID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        institute_id = getIntent().getStringExtra(ModelSharedConstants.getSingleton().InstituteID);
        if (menulevelid == null) menulevelid = "";
        // Mode 0 is private. ExactPreference is the native store; FlutterSharedPreferences is the
        // store the Dart side writes, where keys carry a flutter. prefix.
        mSharePref = getSharedPreferences("ExactPreference", 0);
        mFlutterSharePref = getSharedPreferences("FlutterSharedPreferences",0);
        mlocalEditor = mSharePref.edit();
        mFlutterEditor = mFlutterSharePref.edit();
        // Holds the per-institute limits, such as the maximum file sizes checked in
        // handleFilesFromResult and the geo-tracking switch checked in checkPermissions;
        // updateNativeCache rebuilds it.
        appInstituteConfig = new AppInstituteConfig(mSharePref);

        // Registers the generated plugins, then adds the three hand-written ones. This depends on
        // flutterEngine having been set in provideFlutterEngine; without that the calls would hit
        // a null engine.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        flutterEngine.getPlugins().add(new NativewebPlugin());
        flutterEngine.getPlugins().add(new AudioplayerPlugin());
        // Kept in a field so updateNativeCache can hand the recorder a fresh config.
        recorderPlugin = new AudioRecorderPlugin(appInstituteConfig);
        flutterEngine.getPlugins().add(recorderPlugin);
        appDynamiceTheme = new AppDynamiceTheme(this);
        setupChannels();
        // Must run before the two registerReceiver calls below, because it is what creates the
        // receiver objects they register.
        initBroadCastListener();
        LocalBroadcastManager.getInstance(FlutterEmbeddingActivity.this).registerReceiver(countUpdateReceiver, new IntentFilter("UpdateSwitchDashBoardScreen"));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionBasedPushReceiver,
                new IntentFilter("OpenActionBasedPush"));
        // Restores the capture index saved in onSaveInstanceState, so after process death the
        // cache file name rebuilt in onActivityResult matches the one the camera wrote to.
        i = mSharePref.getInt("fileCacheNum", 0);
    }

        @Override
        protected void onStart() {
            super.onStart();
        }

        @SuppressLint("VisibleForTests")
        @Override
        public void onPostResume() {
            super.onPostResume();
        }

        /**
         * Logs the resume, re-checks location if a permission prompt or settings screen was
         * pending, and marks this activity as the foreground one.
         */
        @SuppressLint("VisibleForTests")
        @Override
        protected void onResume() {
            super.onResume();

            HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity  on resume called", this);
            // Returning from the permission dialog or location settings resumes the activity, so
            // this is where the location flow continues.
            if(locationPermissionasked) {
                checkLocationPermission();
            }

            ICentApplication.activityResumed();
            ICentApplication.currentActivity = FlutterEmbeddingActivity.this;
        }

    /**
     * Logs the pause and tells the application the activity is no longer visible.
     */
    @Override
    protected void onPause() {
        super.onPause();

        HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity  on pause called", this);
        ICentApplication.activityPaused();
    }

    /**
     * Creates the file-manager and notification channels; initSetup is created earlier in
     * provideFlutterEngine.
     */
    public void setupChannels() {

       initFileManagerChannel();
       initLifeCycleChannel();


    }

	/**
	 * Opens the file-manager channel on the engine's Dart executor. It is used outward by
	 * updateFilesToMethodChannel and updateStoredFiles.
	 */
	private void initFileManagerChannel() {
        fileManagerChannel = new MethodChannel(flutterEngine.getDartExecutor(),
                METHOD_CHANNEL_NAME_FILE_MANAGER);
        fileManagerChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {


            }
        });
    }

    /**
     * Opens the notification channel that countUpdateReceiver uses to push unread counts to Dart.
     */
    private void initLifeCycleChannel() {
        notificationManagerChannel = new MethodChannel(flutterEngine.getDartExecutor(),
                METHOD_CHANNEL_NOTIFICATION_MANAGER);

        notificationManagerChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

            }
        });
    }

    /**
     * Signs in with Facebook and replies to Dart with a profile map, or null on cancel or error. A
     * valid, unexpired token is reused and goes straight to the Graph request; otherwise the login
     * screen is started and its callback continues the same way.
     */
    private void facebookLogin(String instIdbyJp, MethodChannel.Result result) {

        // A fresh manager for each attempt; onActivityResult forwards results to whichever one is
        // current.
        callbackManager = CallbackManager.Factory.create();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken != null && !accessToken.isExpired()) {

            facebookGraphApi(accessToken, instIdbyJp, result);
        } else {
            LoginManager loginManager = LoginManager.getInstance();
            // The login UI returns through onActivityResult after this method has returned, so the
            // callback registered next is already in place when the result arrives.
            loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));

            loginManager.registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            facebookGraphApi(loginResult.getAccessToken(), instIdbyJp, result);
                        }

                        @Override
                        public void onCancel() {

                            // Cancel and error both answer null, so the Dart caller always gets a
                            // reply and treats it as no user.
                            result.success(null);
                        }

                        @Override
                        public void onError(FacebookException exception) {

                            result.success(null);
                        }
                    });
        }
    }

    /**
     * Fetches the signed-in user's name and email from the Graph API and replies to Dart with a
     * map holding InstituteID, EmailID, FirstName, LastName and SSOType "FBSSO". A field that is
     * missing from the response (for example an account with no email) becomes "" instead of
     * failing the reply.
     */
    private void facebookGraphApi(AccessToken accessToken, final String instIdbyJp, final MethodChannel.Result result) {

        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Logs the raw Graph response for debugging.
                        Log.v("LoginActivity", response.toString());
                        String email;
                        try {
                            email = object.getString("email");
                        } catch (JSONException e) {
                            e.printStackTrace();

                            email = "";
                        }
                        String firstName = "", lastName = "";
                        try {
                            firstName = object.getString("first_name");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            firstName = "";
                        }
                        try {
                            lastName = object.getString("last_name");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            lastName = "";
                        }

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("InstituteID", instIdbyJp);
                        map.put("EmailID", email);
                        map.put("FirstName", firstName);
                        map.put("LastName", lastName);
                        map.put("SSOType", "FBSSO");

                        result.success(map);
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the request to the fields read above plus id and picture.
        parameters.putString("fields", "id,first_name,email,last_name,picture");
        request.setParameters(parameters);
        // Runs off the UI thread; onCompleted fires later and is the only place the Dart reply is
        // sent.
        request.executeAsync();
    }

    /**
     * Starts Twitter authorization when no session is active, otherwise reuses the session; both
     * paths end in fetchTwitterEmail, and an authorization failure answers Dart with null. The
     * view argument is only passed along; the dispatcher passes null.
     */
    public void defaultLoginTwitter(final View view, final String instIdbyJp, final MethodChannel.Result listner) {
        final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if(session == null) {
            authClient = new TwitterAuthClient();
            authClient.authorize(this,  new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    fetchTwitterEmail(view, instIdbyJp, listner);
                }
                @Override
                public void failure(TwitterException e) {

                    listner.success(null);
                }
            });
        }else {

            fetchTwitterEmail(view, instIdbyJp, listner);
        }

    }

    /**
     * Reads the Twitter account profile, splits the display name and replies with the same map
     * shape as the Facebook path, using SSOType "TWSSO"; any failure answers null.
     */
    public  void fetchTwitterEmail(View view, final String instIdbyJp, final MethodChannel.Result resultFlutter) {
        try {
            TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(true, true, true).enqueue(new Callback<User>() {
                @Override
                public void success(Result<User> result) {
                    User user = result.data;
                    String fullname = user.name;
                    String profileImage = user.profileImageUrl;
                    String email = user.email;
                    String firstName="";
                    String lastName = "";
                    try {
                        // Splits at the last space: "Ada King Lovelace" gives first "Ada King" and
                        // last " Lovelace", keeping the leading space. A one-word name such as
                        // "Cher" makes lastIndexOf return -1, substring throws, both parts become
                        // "", and the check below sets FirstName to "Cher" with an empty LastName.
                        firstName = fullname.substring(0, fullname.lastIndexOf(" "));
                        lastName = fullname.substring(fullname.lastIndexOf(" "));
                    } catch (Exception ex) {
                        firstName = "";
                        lastName = "";
                        ex.printStackTrace();
                    }
                    if (firstName.equals("")) {
                        firstName = fullname;
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("InstituteID", instIdbyJp);
                    map.put("EmailID", email);
                    map.put("FirstName", firstName);
                    map.put("LastName", lastName);
                    map.put("SSOType", "TWSSO");

                    resultFlutter.success(map);
                }
                @Override
                public void failure(TwitterException exc) {
                    resultFlutter.success(null);
                }
            });

        }catch (Exception e) {

            e.printStackTrace();
            resultFlutter.success(null);
        }
    }

    /**
     * Forwards the result to the Facebook and Twitter SDKs first, then to super so Flutter plugins
     * see it, and then handles this activity's own request codes. Those are the file pick (3), a
     * native screen returning (198) and the credential check (99).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(callbackManager != null) {
            // Handing every result to the SDK manager lets it pick out its own login request code;
            // other codes are not its concern.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        try {
            if(authClient != null) {
                authClient.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
        HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity OnactivityResultCalled after super", this);

        try {
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_FILE) {
                // manageFilePermission clears flutterFirstLaunch just before it opens the chooser.
                // The flag being true here means the application object was recreated while the
                // chooser was open, so the in-memory pick context is gone and the user is told to
                // try again.
                if (((ICentApplication) getApplication()).flutterFirstLaunch) {
                    Dialog_Utils.showalertsinglevebutton(FlutterEmbeddingActivity.this,
                            "", false, "The process was killed by OS due low memory (RAM) on your device. Please clear the memory and try again",
                            true, "OK", true, "", false, true, appDynamiceTheme);
                } else {
                    HttpPutDefaultConstants.appendLog("FlutterEmbedActivity OnactivityResultCalled result ok", this);
                    // A returned URI is a gallery or document pick. Images are recompressed first;
                    // other files are resolved to a path directly.
                    if(data != null && data.getData() != null) {
                        String mimeType = MediaUtils.getmimetype(data.getData(), FlutterEmbeddingActivity.this);
                        if(mimeType != null && mimeType.toLowerCase().trim().contains("image")) {
                            compressAndUploadImage(data.getData());
                        }else {
                            handleFilesFromResult(data.getData());
                        }
                    }else {
                        // No data returned: the image was captured by the camera into the cache file
                        Uri fileUri = ImageUtils.getCaptureImageOutputOnlyCacheUri(FlutterEmbeddingActivity.this,
                                mSharePref.getString("fileCacheName", "iCent_Image_"+ i + ".jpg"));

                        // Recompresses the camera output too, so both image sources reach
                        // handleFilesFromResult the same way.
                        compressAndUploadImage(fileUri);
                    }
                }

            } else if(resultCode == RESULT_OK && requestCode == UPDATE_UI) {
                if(channelResult != null) {
                    channelResult.success(true);
                    channelResult = null;
                }
            }
            else if(resultCode == RESULT_OK && requestCode == REQUEST_LOCKSCREEN){
                // Records consent with commit-free apply so the next invokeLockScreen call sees it
                // in memory and skips the credential prompt.
                mlocalEditor.putBoolean(ModelSharedConstants.getSingleton().DocumentVaultScreenLockConsent, true);
                mlocalEditor.apply();
                if(channelResult != null) {
                    channelResult.success(true);
                    channelResult = null;
                }
            } else if(resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE_PICK_FILE){
                HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity OnactivityResultCalled result canceled", this);
                // Flips i between 0 and 1, the same two-value toggle manageFilePermission applies
                // when it builds a camera intent.
                i = i != 0 ? 0 : 1;
                try {
                    // A cancelled pick answers null, so the Dart future completes with no file.
                    if (fileManagerPendingResult != null) {
                        fileManagerPendingResult.success(null);
                        fileManagerPendingResult = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears the saved pick context so a later restore doesn't replay a pick the user
                // cancelled.
                removedUploadedFiles();
                removeFileUploadFileData();
                if (((ICentApplication) getApplication()).flutterFirstLaunch) {
                    Dialog_Utils.showalertsinglevebutton(FlutterEmbeddingActivity.this,
                            "", false, "The process was killed by OS due low memory (RAM) on your device. Please clear the memory and try again",
                            true, "OK", true, "", false, true, appDynamiceTheme);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the saved pick context is dropped, and the cause is written to the
            // app log with the message.
            removeFileUploadFileData();
            HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity OnactivityResultCalled result exception catched " +
                    e.getMessage(), this);
        }
    }

    /**
     * Shows a progress dialog, decodes a reduced bitmap from the URI, writes it as PNG into the
     * cache file named by the saved or current index, then passes that cache URI to
     * handleFilesFromResult. When the bitmap can't be decoded, the original URI is passed on
     * unchanged.
     */
    private void compressAndUploadImage(Uri fileUri) {

        final CircluarProgressDialog circluarProgressDialog = new CircluarProgressDialog(this, getResources().getString(R.string.app_name),
                "Please wait", false, false, null);
        circluarProgressDialog.show();
        // Uses the name saved in onSaveInstanceState when there is one, otherwise the name built
        // from the current i; this is the same name onActivityResult uses for camera output.
        final String cacheFileName = mSharePref.getString("fileCacheName", "iCent_Image_"+ i + ".jpg");
        // A null result sends the original URI through the else branch below, skipping
        // recompression.
        final Bitmap imageBitmap = ImageUtils.getCompressed(fileUri, this);
        final File outFile = ImageUtils.getCaptureImageOutputOnlyCacheUriFile(FlutterEmbeddingActivity.this,
                cacheFileName);


        try {
            if (imageBitmap != null) {
                // Encoding and file writing run on a worker thread to keep the UI responsive while
                // the dialog is shown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileOutputStream out = new FileOutputStream(outFile);
                            // PNG is lossless, so the quality value 90 has no effect on the
                            // output.
                            imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Returns to the main thread because handleFilesFromResult shows dialogs
                        // and toasts and answers the Flutter channel, which has to happen on the
                        // platform thread.
                        FlutterEmbeddingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Uri fileUri = ImageUtils.getCaptureImageOutputOnlyCacheUri(FlutterEmbeddingActivity.this,
                                        cacheFileName);
                                handleFilesFromResult(fileUri);
                                try {
                                    circluarProgressDialog.dismiss();
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            }else {
                handleFilesFromResult(fileUri);
                try {
                    circluarProgressDialog.dismiss();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns a picked URI into a file path and answers Dart with it. A null URI or an unresolvable
     * path answers null, clears the saved pick context and shows a toast. A file over its category
     * limit shows a dialog and answers null. Otherwise the reply is a map with filePath and, for
     * PDFs, thumbNailPath.
     */
    private void handleFilesFromResult(Uri uri){
        try {
            if(uri == null) {
                if (fileManagerPendingResult != null) {
                    fileManagerPendingResult.success(null);
                    fileManagerPendingResult = null;
                }
                removedUploadedFiles();
                removeFileUploadFileData();
                AppUtilsMethods.showtoast(FlutterEmbeddingActivity.this,"Sorry unable to retrieve the file");
            }else {
                HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity onactivityResult uri " + uri.toString(), this);
                // Tries two resolvers in turn; the second runs only when the first gives null or
                // "".
                String filePath = FileUtils.getPath(uri, FlutterEmbeddingActivity.this);

                if (filePath == null || filePath.length() <= 0) {
                    filePath = FileUtils.getPathFromUri(FlutterEmbeddingActivity.this, uri);
                }
                if (filePath != null && filePath.length() > 0) {
                    HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity onactivityResult filePath " + filePath.toString(), this);
                    String mimeType = MediaUtils.getmimetype(uri, FlutterEmbeddingActivity.this);
                    if (mimeType == null) mimeType = "";
                    // Size in bytes; the institute limits compared below are in the same unit.
                    long fileSize = new File(filePath).length();
                    String maxFile = null;
                    long sizeInMB = fileSize / 1024 /1024;
                    // Only the first category whose name appears in the MIME type is checked.
                    // Example: "image/jpeg" at 6,291,456 bytes against an image limit of 5,242,880
                    // sets maxFile to the formatted limit and stops the upload. A MIME type
                    // matching none of the four categories has no limit.
                    if (mimeType.contains("image") && fileSize > appInstituteConfig.getAPP_MAX_IMAGE_SIZE_LIMIT())
                        maxFile = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_IMAGE_SIZE_LIMIT());
                    else if (mimeType.contains("video") && fileSize > appInstituteConfig.getAPP_MAX_VIDEO_SIZE_LIMIT())
                        maxFile = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_VIDEO_SIZE_LIMIT());
                    else if (mimeType.contains("audio") && fileSize > appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT())
                        maxFile = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT());
                    else if (mimeType.contains("application") && fileSize > appInstituteConfig.getAPP_MAX_DOC_SIZE_LIMIT())
                        maxFile = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_DOC_SIZE_LIMIT());


                    if (maxFile != null) {
                        Dialog_Utils.showalertsinglevebutton(FlutterEmbeddingActivity.this, "File size", true,
                                "The file that you have selected is larger than " + maxFile + ". Select file lesser than " + maxFile + ".", true, "OK", true, "", false, true, appDynamiceTheme);
                        // Oversized files still complete the Dart call, with null, so the caller
                        // isn't left waiting.
                        if (fileManagerPendingResult != null) {
                            fileManagerPendingResult.success(null);
                        }
                    }else {
                        HashMap<String, String> result = new HashMap<>();
                        //Creating thumbNail for pdf
                        if (mimeType.contains("pdf") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Alternates the thumbnail name so a new PDF pick doesn't overwrite
                            // the previous thumbnail file.
                            n=n==0?1:0;
                            File f = new File(getFilesDir(), "pdf_temp_thumbNail" +n+ ".png");
                            // Renders the PDF's first page into a bitmap; a null result leaves the
                            // map without thumbNailPath.
                            Bitmap bitmap = PDFView_Adhoc.openRenderer(uri, FlutterEmbeddingActivity.this);

                            if (bitmap != null) {
                                try {
                                    FileOutputStream ostream = new FileOutputStream(f);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, ostream);
                                    ostream.flush();
                                    ostream.close();
                                    result.put("thumbNailPath", f.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        result.put("filePath", filePath);
                        // A live Dart reply gets the map directly, and the saved pick context is
                        // then cleared. After a restore (updateFilePathToFlutter) there is no live
                        // reply, so the map is pushed through the file-manager channel instead.
                        if (fileManagerPendingResult != null) {
                            fileManagerPendingResult.success(result);
                            removedUploadedFiles();
                            removeFileUploadFileData();
                        } else if (updateFilePathToFlutter) {
                            updateFilesToMethodChannel(result);
                        }
                    }
                } else {
                    if (fileManagerPendingResult != null) {
                        fileManagerPendingResult.success(null);
                    }
                    removedUploadedFiles();
                    removeFileUploadFileData();
                    AppUtilsMethods.showtoast(FlutterEmbeddingActivity.this,"Sorry unable to retrieve the file");
                }
            }
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Deletes the JSON list of files written by onSaveInstanceState.
     */
    private void removedUploadedFiles(){
        try {
            mlocalEditor.remove("flutterUploadedFiles");
            mlocalEditor.apply();
            HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity removed uploaded file data", this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Deletes every key onSaveInstanceState writes for a pick. Removing fileCacheNum makes the
     * next onCreate start i at 0.
     */
    private void removeFileUploadFileData(){
        try {
            mlocalEditor.remove("flutterFileUploadAssociatedID");
            mlocalEditor.remove("flutterFileUploadAction");
            mlocalEditor.remove("flutterFileUploadFileID");
            mlocalEditor.remove("fileCacheName");
            mlocalEditor.remove("fileCacheNum");
            mlocalEditor.apply();
            HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity removed file uploaded file data", this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //update the file path to flutter through a method channel, retrying until flutter confirms
    private void updateFilesToMethodChannel(final HashMap<String,String> params){
        // After a restore, sends the picked paths to Dart together with the action, associated ID
        // and file ID saved before the process died. Each of those three values is "" when it
        // wasn't saved.
        HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity OnactivityResultCalled result file sent through methodChannel", FlutterEmbeddingActivity.this);
        String associatedId = mSharePref.getString("flutterFileUploadAssociatedID","");
        String action =mSharePref.getString("flutterFileUploadAction","");
        String fileID =mSharePref.getString("flutterFileUploadFileID","");
        final HashMap<String,Object> flutterParams = new HashMap<String,Object>();
        flutterParams.put("paths",params);
        flutterParams.put("associatedID",associatedId);
        flutterParams.put("action",action);
        flutterParams.put("fileID",fileID);

        // Dart answers true once it has taken the paths, and the saved context is then cleared.
        // Any other answer retries after 500 ms. notImplemented, which is what happens while the
        // Dart handler isn't registered yet, retries after 200 ms. Retrying continues until Dart
        // answers true or reports an error.
        fileManagerChannel.invokeMethod("updateFilePath", flutterParams, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object o4) {
                try {
                    // A non-boolean reply throws a ClassCastException here; it is caught and
                    // logged, and no retry is scheduled.
                    if(o4!=null&&(boolean)o4){
                        HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity OnactivityResultCalled result file updated through methodChannel successful", FlutterEmbeddingActivity.this);
                        removeFileUploadFileData();
                    }else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateFilesToMethodChannel(params);
                            }
                        },500);
                        HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity OnactivityResultCalled result file updated through methodChannel unsuccessful params :" + flutterParams.toString(), FlutterEmbeddingActivity.this);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity OnactivityResultCalled result file updated through methodChannel exception :" + e.getMessage(), FlutterEmbeddingActivity.this);
                }
            }

            @Override
            public void error(String s, @Nullable String s1, @Nullable Object o) {

            }

            @Override
            public void notImplemented() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFilesToMethodChannel(params);
                    }
                },200);
                HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity OnactivityResultCalled result file update not implemented called", FlutterEmbeddingActivity.this);
            }
        });
    }




    /**
     * Reuses this activity for a new launch. The new intent replaces the old one, extras, route
     * and prerequisite are re-read, and the activity is recreated or routed as asked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HttpPutDefaultConstants.appendLog(new Date().toString()+"  on new intent called",this);
        // Without setIntent, later getIntent calls (invokeOtherPageRoutes, the dispatcher) would
        // still read the first launch's extras.
        setIntent(intent);
        extras = getIntent().getExtras();

        if(extras==null){
            extras=new Bundle();
        }

        pageUrl = getIntent().getStringExtra(ModelSharedConstants.getSingleton().PAGE_URL);
        prerequisite=(PrerequisiteChecklist)getIntent().getSerializableExtra(ModelSharedConstants.getSingleton().PreRequisite);

        // A new launch starts the location flow fresh, so a stale prompt state doesn't cut the
        // next request short.
        locationPermissionasked=false;
        // Any non-null "recreate" value rebuilds the activity; its value is not inspected.
        String recreate = extras.getString("recreate");
        if (recreate != null) {
            recreate();
        }
        // Routing happens only when the new intent names a page; otherwise the current Flutter
        // screen stays.
        if(pageUrl != null){
            invokeOtherPageRoutes();
        }
    }



    /**
     * Installs the dispatcher for every Dart-to-native call on the initSetup channel, then reads
     * the launch intent and either routes to the named page or shows the splash. It is called from
     * provideFlutterEngine, inside super.onCreate, so extras, pageUrl and prerequisite are set
     * before the rest of onCreate runs. Only some branches reply through result, and any exception
     * a branch throws is caught and logged at the bottom.
     */
    public void initiMainChannel() {
        initialSetUpChannel =  new MethodChannel(flutterEngine.getDartExecutor(),"com.welnetix.icent.flutterChannel/initSetup");
        initialSetUpChannel.setMethodCallHandler(
                new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                        try {
                            // Passes a Dart-side error map to the native error handler as JSON; no
                            // reply is sent.
                            if (call.method.equals("handleiCentError")) {
                                //send error to the java method
                                HashMap input = (HashMap<String, String>)call.arguments;
                                JSONObject jsonObject = new JSONObject(input);
                                AppUtilsMethods.errorhandler(jsonObject, FlutterEmbeddingActivity.this, false);
                            }

                            else if(call.method.equals("handleApiError")){
                                // Shows the server-down dialog for a failed API call that Dart
                                // reports.
                                HashMap input = (HashMap<String, String>)call.arguments;

                                Log.d("","");
                                int responseCode = 0;

                                try{
                                    // The code arrives as a string: "503" becomes 503. A null or
                                    // non-numeric value throws NumberFormatException, which is
                                    // caught here, so responseCode stays 0.
                                    responseCode=Integer.parseInt((String)input.get("responseCode"));
                                }
                                catch (NumberFormatException e)
                                {
                                    e.printStackTrace();
                                }


                                try{
                                    AppUtilsMethods.showserverdowndialog(FlutterEmbeddingActivity.this ,(String)input.get("url"),responseCode,(String)input.get("response"),(String)input.get("requestBody"),true,true);
                                }catch (Exception exception){
                                    exception.printStackTrace();
                                }
                            }
                            else if(call.method.equals("handleSocialMediaApps")){
                                // Wraps the code and URL in the social-media model and replies
                                // with whatever the dashboard's click handler returns.
                                HashMap input = (HashMap)call.arguments;
                                String code=(String)input.get("code");
                                String url=(String)input.get("url");

                                GetInstituteSocialMedia socialData = new GetInstituteSocialMedia();
                                socialData.setCode(code);
                                socialData.setUrl(url);
                                result.success(IndexPageActivity.socialmediaclick(socialData, FlutterEmbeddingActivity.this, "", "",false));
                            }
                            else if(call.method.equals("killPage")){
                                // finishAffinity closes this task's activities, then System.exit
                                // ends the whole process; no reply is sent.
                                finishAffinity();
                                System.exit(0);
                            }
                            else if(call.method.equals("handleFirebaseAnalytics")){

                                try {
                                // type "screen" logs a screen view and type "event" logs a
                                // category/action pair; any other type is ignored. A null type
                                // throws and is caught just below.
                                HashMap input = (HashMap)call.arguments;
                                String type=(String)input.get("type");

                                if(type.equals("screen")){
                                    String screenName = (String)input.get("screenName");
                                    Log.d("flutter_firebase","screen name :"+screenName);
                                    ModelGAConstants.trackScreen(FlutterEmbeddingActivity.this,screenName);
                                }
                                else if(type.equals("event")){
                                    String action=(String)input.get("action");
                                    String category=(String)input.get("category");
                                    Log.d("flutter_firebase","action :"+action);
                                    Log.d("flutter_firebase","category :"+category);
                                    ModelGAConstants.trackEvent(category,action);
                                }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            else if(call.method.equals("getFiles")) {
                                // The reply is parked before anything else, because
                                // manageFilePermission may show a permission prompt or launch the
                                // chooser, and the answer then comes from onActivityResult or
                                // onRequestPermissionsResult.
                                fileManagerPendingResult = result;
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                // All three booleans must be present: unboxing a missing value
                                // throws and the outer catch drops the call.
                                fileChooserUseCamera = (boolean)arguments.get("allowCamera");
                                fileChooserAllowMultiple = (boolean)arguments.get("allowMultiple");
                                fileChooserRecordAudioExternal = (boolean)arguments.get("allowRecordAudioExternal");
                                fileChooserFileTypes = (ArrayList<String>)arguments.get("fileTypes");
                                // A new pick asks for the camera again even if it was refused last
                                // time.
                                fileChooserCameraPermissionDenied = false;
                                fileChooserRecordAudioPermissionDenied = false;

                                manageFilePermission();

                                if (uploadedFilesInFlutter != null) {
                                    uploadedFilesInFlutter.clear();
                                } else {
                                    uploadedFilesInFlutter = new HashMap<>();
                                }

                                // These IDs are read only by onSaveInstanceState, which runs after
                                // the chooser has opened, so storing them after
                                // manageFilePermission is early enough.
                                fileMangerAssociatedID = (String) arguments.get("associatedID");
                                fileManagerAction = (String) arguments.get("action");
                                fileManagerFileID = (String) arguments.get("replaceFileID");

                            }

                            else if (call.method.equals("openFiles")) {
                                // Copies the file into the cache under a readable display name and
                                // opens it with a chooser of viewer apps. If the copy fails, the
                                // original file is shared through the FileProvider instead. A null
                                // path returns with no reply, and no path of this branch replies.
                                HashMap<String, Object> arguments = (HashMap) call.arguments;
                                String filePath = (String) arguments.get("filePath");
                                String mimeType = (String) arguments.get("mimeType");
                                //before opening this file it will be copied to the cache directory
                                boolean fromCache = (boolean) arguments.get("fromCache");
                                String displayName = (String) arguments.get("displayName");//Display name to be shown to end users

                                if(filePath == null) {
                                    return;
                                }

                                if(displayName == null || displayName.equals("")) {
                                    //use default app name
                                    displayName = "iCent";
                                }

                                if(displayName.length() <= 3) {
                                    //prefix short display names
                                    displayName = "iCent_" + displayName;
                                }


                                int useTempOutput = 0;
                                try {
                                    final File outputDir = getCacheDir();//we will open temporary file in the cache directory
                                    // The cache copy keeps the source extension, so "report" with
                                    // a PDF source becomes "report.pdf".
                                    String fileExt=MediaUtils.getfileextension(Uri.parse(filePath),FlutterEmbeddingActivity.this);
                                    tempOutputFile = new File(outputDir,displayName+"."+fileExt);

                                    // Deleting first means the copy doesn't reuse a stale file
                                    // from an earlier open or share.
                                    if (tempOutputFile.exists()) {
                                        tempOutputFile.delete();
                                    }

                                    InputStream is = null;

                                    File inputFile = new File(filePath);

                                    try {
                                        is = new FileInputStream(inputFile);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    if (is != null) {
                                        try {
                                            try (OutputStream os = new FileOutputStream(tempOutputFile)) {
                                                byte[] buffer = new byte[1024];
                                                int length;

                                                // Copies in 1 KB chunks until read returns -1 at the
                                                // end of the stream.
                                                while ((length = is.read(buffer)) > 0) {
                                                    os.write(buffer, 0, length);
                                                }
                                                // Set only after the whole copy has finished inside
                                                // the try-with-resources, so a partial copy is never
                                                // opened.
                                                useTempOutput = 1;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        } finally {
                                            is.close();
                                        }
                                    }

                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                    // The authority must match the FileProvider declared for this
                                    // package with the ".provider" suffix, and the file must sit
                                    // under a path that provider exposes.
                                    Uri photoURI = FileProvider.getUriForFile(FlutterEmbeddingActivity.this,
                                            getPackageName() + ".provider",
                                            useTempOutput == 1 ? tempOutputFile : new File(filePath));
                                    // Grant read permission to each resolved app on older devices
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        // Before API 21 the grant flag on the intent wasn't
                                        // carried to the chosen app, so each app that can handle
                                        // the intent is granted read access to the URI one by one.
                                        List<ResolveInfo> resInfoList = getPackageManager()
                                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                                        for (ResolveInfo resolveInfo : resInfoList) {
                                            String packageName = resolveInfo.activityInfo.packageName;
                                            grantUriPermission(packageName, photoURI,
                                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                    }
                                    intent.setDataAndType(photoURI, mimeType);
                                    Intent intent2 = Intent.createChooser(intent, "Open from");
                                    try {
                                        startActivity(intent2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                            else if (call.method.equals("shareFile")) {
                                // Same cache-copy step as openFiles, then an ACTION_SEND share
                                // with the URI as EXTRA_STREAM and the given MIME type. A null
                                // path returns with no reply.
                                HashMap<String, Object> arguments = (HashMap) call.arguments;
                                String filePath = (String) arguments.get("filePath");
                                String mimeType = (String) arguments.get("mimeType");
                                //before sharing this file it will be copied to the cache directory
                                boolean fromCache = (boolean) arguments.get("fromCache");
                                String displayName = (String) arguments.get("displayName");//Display name to be shown to end users

                                if(filePath == null) {
                                    return;
                                }

                                if(displayName == null || displayName.equals("")) {
                                    //use default app name
                                    displayName = "iCent";
                                }

                                if(displayName.length() <= 3) {
                                    //prefix short display names
                                    displayName = "iCent_" + displayName;
                                }

                                int useTempOutput = 0;
                                try {
                                    final File outputDir = getCacheDir();//we will open temporary file in the cache directory
                                    String fileExt=MediaUtils.getfileextension(Uri.parse(filePath),FlutterEmbeddingActivity.this);
                                    tempOutputFile = new File(outputDir,displayName+"."+fileExt);

                                    if (tempOutputFile.exists()) {
                                        tempOutputFile.delete();
                                    }

                                    InputStream is = null;

                                    File inputFile = new File(filePath);

                                    try {
                                        is = new FileInputStream(inputFile);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    if (is != null) {
                                        try {
                                            try (OutputStream os = new FileOutputStream(tempOutputFile)) {
                                                byte[] buffer = new byte[1024];
                                                int length;

                                                while ((length = is.read(buffer)) > 0) {
                                                    os.write(buffer, 0, length);
                                                }
                                                useTempOutput = 1;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        } finally {
                                            is.close();
                                        }
                                    }
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {

                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);

                                    Uri photoURI = FileProvider.getUriForFile(FlutterEmbeddingActivity.this,
                                                        getPackageName() + ".provider",
                                                        useTempOutput == 1 ? tempOutputFile : new File(filePath));

                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // Explicitly grant read permission to each resolved app on older devices
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        List<ResolveInfo> resInfoList = getPackageManager()
                                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                                        for (ResolveInfo resolveInfo : resInfoList) {
                                            String packageName = resolveInfo.activityInfo.packageName;
                                            grantUriPermission(packageName, photoURI,
                                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                    }
                                    intent.setType(mimeType);
                                    intent.putExtra(Intent.EXTRA_EMAIL, "");
                                    intent.putExtra(Intent.EXTRA_STREAM,
                                            photoURI);
                                    Intent intent2 = Intent.createChooser(intent, "Share with");
                                    try {
                                        startActivity(intent2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            else if(call.method.equals("LogApi")){
                                // Appends a Dart-side message to the native log file.
                                HttpPutDefaultConstants.appendLog((String)call.arguments,FlutterEmbeddingActivity.this);
                            }
                            else if(call.method.equals("openKeyBoard"))
                            {
                                // Shows the keyboard via the input method service; no reply is
                                // sent.
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                            0);
                                }

                            }
                            else if(call.method.equals("hideKeyBoard"))
                            {
                                // Hides the keyboard only when it was shown implicitly; no reply
                                // is sent.
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,
                                            0);
                                }

                            }
                            else if(call.method.equals("updateCheckListStatus")){
                                // The action is prefixed with menulevelid: with "12" it becomes
                                // "12broadcastCheckListSlide", so only the receiver registered for
                                // that menu level gets the status string.
                                Intent intent = new Intent(menulevelid+"broadcastCheckListSlide");
                                intent.putExtra("ChecklistAction","ChecklistActionUpdate");
                                intent.putExtra("ChecklistStatus", (String) call.arguments);
                                LocalBroadcastManager.getInstance(FlutterEmbeddingActivity.this).sendBroadcast(intent);
                            }
                            else if(call.method.equals("manageWebNavigation")){
                                // openLayerWeb must be present: unboxing a missing value throws
                                // and the call is dropped. manageWebNavigation always replies.
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                               String url = (String) arguments.get("url");
                               boolean newTab = (Boolean) arguments.get("openLayerWeb");
                               manageWebNavigation(url,result,newTab);
                            }
                            else if(call.method.equals("askStoragePermission")) {
                                // Already granted answers true at once. Otherwise the reply is
                                // parked in fileManagerPendingResult, and the result for request
                                // code 4 answers true or false.
                                boolean status = AccessPermissions.askForPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,4,FlutterEmbeddingActivity.this,false);
                                if(status == true) {
                                    result.success(status);
                                } else {
                                   fileManagerPendingResult = result;
                                }
                            }

                            else if(call.method.equals("saveFilesToPhoneStorage")){
                                // Copies a file Dart has downloaded into public phone storage;
                                // copyFileToPhoneStorage replies with the outcome.
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String tempPath = (String) arguments.get("filePath");
                                String fileTtype = (String) arguments.get("fileType");
                                String displayName = (String) arguments.get("displayName");
                                try {
                                    copyFileToPhoneStorage(tempPath, fileTtype,displayName,result);
                                }catch (Exception es){es.printStackTrace();}
                            }

                            else if(call.method.equals("openiCentDirectory")){
                                // Opens the app's folder on external storage with a folder-type
                                // view intent, if any app handles it; no reply is sent.
                                Intent selectedUri = new Intent(Intent.ACTION_VIEW);
                                selectedUri.setDataAndType(Uri.parse(Environment.getExternalStorageDirectory().getPath() + File.separator + StorageUtil.folder_name + File.separator), "resource/folder");
                                try {
                                    startActivity(Intent.createChooser(selectedUri, "Open folder"));
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                            else if(call.method.equals("onHomeClick")){
                                // CLEAR_TOP with SINGLE_TOP goes back to an existing dashboard
                                // instance instead of stacking a new one above this activity.
                                Intent intent_obj = new Intent(FlutterEmbeddingActivity.this, IndexPageActivity.class);
                                intent_obj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent_obj);
                                result.success(true);
                            }
                            else if(call.method.equals("onSwitchClick")){
                                // Opens the switch-dashboard flow with this activity's current
                                // extras; no reply is sent.
                                SwitchDashboard.openSwitchDash(FlutterEmbeddingActivity.this,true,false,"",getIntent().getExtras());
                            }
                            else if(call.method.equals("continuePreRequisite")){
                                // Copies the four agreement flags and each form's IsFormFilled
                                // from Dart into the checklist, then lets the dashboard decide the
                                // next prerequisite step and replies true.
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                // After a sign-in the launcher has no PreRequisite extra: the
                                // checklist is built from what Dart sends.
                                if (prerequisite == null) {
                                    prerequisite = new PrerequisiteChecklist();
                                }
                                boolean agreedTermsCondition = (boolean)arguments.get("TermsConditionAgreed");
                                prerequisite.setTermsConditionAgreed(agreedTermsCondition);

                                boolean agreedUserProfile = (boolean)arguments.get("UserProfileFilled");
                                prerequisite.setUserProfileFilled(agreedUserProfile);

                                boolean agreedProgramProfile = (boolean)arguments.get("ProgramProfileFilled");
                                prerequisite.setProgramProfileFilled(agreedProgramProfile);

                                boolean arrivalInfo = (boolean)arguments.get("ArrivalInfoFilled");
                                prerequisite.setArrivalInfoFilled(arrivalInfo);

                                int count = 0;
                                ArrayList<HashMap<String, Object>> preConfigStatus = (ArrayList<HashMap<String, Object>>)arguments.get("PrerequisiteConfigStatus");
                                if(preConfigStatus != null) {
                                    for (HashMap<String, Object> item : preConfigStatus) {
                                        // Items line up by position: item k of the Dart list
                                        // updates item k of the stored list. A Dart list longer
                                        // than the stored one throws on get and the call is
                                        // dropped by the outer catch.
                                        boolean filled = (boolean)item.get("IsFormFilled");

                                        if(prerequisite.getUserPrerequisiteStatusResponse != null && prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus != null) {
                                            prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus.get(count).isFormFilled = filled;
                                        }

                                        count++;
                                    }
                                }

                                SwitchDashboard.checkPrerequiste(prerequisite,FlutterEmbeddingActivity.this,institute_id,getIntent().getExtras());
                                result.success(true);
                            }

                            else if(call.method.equals("updateAdhocResult")){
                                // Reports a filled adhoc form back to the screen that launched
                                // this one through its resultReceiver, using code 1. Appointment
                                // bookings also carry DataType "My Appointments"; workshop types
                                // send only the two base extras; other link types send nothing.
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String adhocFormLinkType =(String)arguments.get("AdhocFormLinkType");
                                Intent intent = new Intent();
                                intent.putExtra("adhocfilled", true);
                                intent.putExtra("AdhocFormLinkType",adhocFormLinkType);
                                if(adhocFormLinkType.equals("AppointmentCalendarBooking")){
                                    intent.putExtra("DataType","My Appointments");

                                    try {
                                        Bundle bundle = intent.getExtras();
                                        ResultReceiver resultReceiver = getIntent().getParcelableExtra("resultReceiver");
                                        // A missing resultReceiver throws here; the exception is
                                        // caught and logged.
                                        resultReceiver.send(1, bundle);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                                if(adhocFormLinkType.equals("WorkshopQuestionnaire") || adhocFormLinkType.equals("WorkshopFeedback")){
                                    try {
                                        Bundle bundle = intent.getExtras();
                                        ResultReceiver resultReceiver = getIntent().getParcelableExtra("resultReceiver");
                                        resultReceiver.send(1, bundle);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }

                            else if(call.method.equals("openSlots")){
                                // "openCalendarScreen" replaces this screen with the calendar. The
                                // three slot actions are sent back to the launching screen's
                                // resultReceiver under the key "action". Any other action does
                                // nothing.
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String action =(String)arguments.get("action");
                                if(action.equals("openCalendarScreen")){
                                    Intent intent_obj = new Intent(FlutterEmbeddingActivity.this, ICalendarViewActivity.class);
                                    intent_obj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent_obj);
                                    finish();
                                }
                                else if(action.equals("openMyAppointmentsScreen") || action.equals("openAppointmentDateScreen") || action.equals("refreshSlots")){
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("action",action);
                                        ResultReceiver resultReceiver = getIntent().getParcelableExtra("resultReceiver");
                                        resultReceiver.send(1, bundle);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                            else if(call.method.equals("updateReschedule")){
                                // Turns reschedule mode on and saves the chosen slot's admin ID,
                                // slot ID and description. selectedApptSlot must have come in with
                                // the adhoc-page intent; if it is null the call throws and is
                                // dropped.
                                mlocalEditor.putBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, true);
                                mlocalEditor.putString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_ADMINID, selectedApptSlot.getAdminID());
                                mlocalEditor.putString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID, selectedApptSlot.getID());
                                mlocalEditor.putString(ModelSharedConstants.getSingleton().SCHEDULED_DESC, selectedApptSlot.getDescription());
                                // commit writes synchronously, so the values are on disk before
                                // the cache copy below and before the calendar screen starts.
                                mlocalEditor.commit();

                                IndexPageActivity.copyLocalCacheToFlutterCache(mSharePref,FlutterEmbeddingActivity.this);

                                Intent intent_obj = new Intent(FlutterEmbeddingActivity.this, ICalendarViewActivity.class);
                                intent_obj.putExtra("rescheduleReason",selectedReason);
                                intent_obj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // This screen is finished before the calendar is launched with the
                                // reschedule reason.
                                finish();
                                startActivity(intent_obj);
                            }
                            else if(call.method.equals("removeReschedule")){
                                // Undoes updateReschedule: reschedule mode goes off and the three
                                // saved slot values are removed.
                                mlocalEditor.putBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, false);
                                mlocalEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_ADMINID);
                                mlocalEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID);
                                mlocalEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_DESC);
                                mlocalEditor.commit();
                            }

                            else if(call.method.equals("goBacktoLastWorkshop")){
                                // For appointment bookings this screen simply closes. For workshop
                                // forms the workshop detail screen is brought back with CLEAR_TOP
                                // and this screen is finished; other link types do nothing.
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String linkType = (String)arguments.get("AdhocFormLinkType");
                                if(linkType.equals("AppointmentCalendarBooking")){
                                    finish();
                                }
                                if(linkType.equals("WorkshopQuestionnaire") || linkType.equals("WorkshopFeedback")){
                                    Intent intent_obj = new Intent(FlutterEmbeddingActivity.this, WorkshopDetailActivity.class);
                                    intent_obj.putExtra("rescheduleReason",selectedReason);
                                    intent_obj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    finish();
                                    startActivity(intent_obj);
                                }

                            }
                            else if(call.method.equals("getUserCurrentLocation")){
                                // Clearing the flag sends checkLocationPermission down the full
                                // permission path instead of its early-return branch.
                                locationResult = result;
                                locationPermissionasked = false;
                                checkLocationPermission();
                            }
                            else if(call.method.equals("updateNativeCache"))
                            {
                                // Copies the Dart-side cache into native keys and replies true.
                                // Theme and institute config are then rebuilt from the updated
                                // store, and the recorder plugin gets the new config. apply
                                // updates the in-memory preferences at once, so the rebuilt
                                // objects already see the new values.
                                updateNativeCache(result);
                                appDynamiceTheme = new AppDynamiceTheme(FlutterEmbeddingActivity.this);
                                appInstituteConfig = new AppInstituteConfig(mSharePref);

                                if(recorderPlugin != null) {
                                    recorderPlugin.setAppInstituteConfig(appInstituteConfig);
                                }

                            }

                            else if(call.method.equals("registerPushNotifications")){

                                // Copies the user and session IDs into the native store first,
                                // because the push registration call reads them from there.
                                String SharedUserID = mFlutterSharePref.getString("flutter.SharedUserID","");
                                String SharedSessionID = mFlutterSharePref.getString("flutter.SharedSessionID","");

                                mlocalEditor.putString("SHARED_USER_ID", SharedUserID);
                                mlocalEditor.putString("SHARED_SESSION_ID", SharedSessionID);
                                mlocalEditor.apply();

                                ApiMethods.RegisterGCMPushNotification(FlutterEmbeddingActivity.this);

                            }

                            else if(call.method.equals("getCacheData")) {
                                // cacheType is matched case-insensitively: {cacheKey: "X",
                                // cacheType: "Int"} answers getInt("X", 0). Any other type gets no
                                // reply, and a key stored under a different type throws and is
                                // caught.
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String cacheKey =(String)arguments.get("cacheKey");
                                String cacheType = (String)arguments.get("cacheType");

                                if(cacheType.toLowerCase().equals("string")) {
                                    result.success(mSharePref.getString(cacheKey, ""));
                                }

                                if(cacheType.toLowerCase().equals("int")) {
                                    result.success(mSharePref.getInt(cacheKey, 0));
                                }

                                if(cacheType.toLowerCase().equals("boolean")) {
                                    result.success(mSharePref.getBoolean(cacheKey, false));
                                }
                            }
                            else if(call.method.equals("logout"))
                                AppUtilsMethods.logout(FlutterEmbeddingActivity.this);

                            else if(call.method.equals("updateExternalIP&LocalUrl")){
                                // Copies the API URL from the Dart store to the native key, and
                                // stores the public IP Dart reports in the application-wide field.
                                String LocalApiUrl = mFlutterSharePref.getString("flutter.LocalApiUrl","");
                                mlocalEditor.putString("ApiLocalUrl", LocalApiUrl);
                                mlocalEditor.apply();

                                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                                ICentApplication.external_ipaddress = arguments.get("publicIP");
                            }


                            else if(call.method.equals("setFirebaseUserProperty")){

                                // The same user ID is set both as the analytics user ID and as the
                                // "iCentUserID" property. The reply is true even when analytics
                                // isn't ready or the call fails.
                                try {
                                    if (ICentApplication.mFirebaseAnalytics != null) {
                                        ICentApplication.mFirebaseAnalytics.setUserId((String) call.arguments);
                                        ICentApplication.mFirebaseAnalytics.setUserProperty("iCentUserID", (String) call.arguments);
                                    }
                                }catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                result.success(true);
                            }

                            else if(call.method.equals("setFirebaseInstituteProperty")){
                                // Tags analytics with the institute; replies true whatever
                                // happens.
                                try {
                                    if (ICentApplication.mFirebaseAnalytics != null)
                                        ICentApplication.mFirebaseAnalytics.setUserProperty("InstituteID", (String) call.arguments);
                                } catch (Exception ex) {
                                    ex.printStackTrace();

                                }
                                result.success(true);
                            }

                            else if(call.method.equals("updateAppPlayStoreVersion")){
                                // Stores the store version Dart fetched in a static field for
                                // native screens; no reply is sent.
                                ModelSharedConstants.APP_PLAYSTORE_VERSION = (String) call.arguments;
                            }

                            else if(call.method.equals("facebook&TwitterLogin")){
                                // "FBSSO" goes to the Facebook flow and "TWSSO" to the Twitter
                                // flow, and each replies with a profile map or null. Any other
                                // type, or a missing one, gets no reply.
                                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                                String InstituteID = arguments.get("InstituteID");
                                String SSOType = arguments.get("SSOType");
                                if (SSOType != null && SSOType.equals("FBSSO")) {
                                    facebookLogin(InstituteID,result);
                                    return;
                                }

                                if (SSOType != null && SSOType.equals("TWSSO")) {
                                    // Twitter is set up again on every sign-in request, with the
                                    // consumer key and secret taken from string resources and
                                    // debug logging turned on.
                                    TwitterConfig config = new TwitterConfig.Builder(FlutterEmbeddingActivity.this)
                                            .logger(new DefaultLogger(Log.DEBUG))//debug-level logging
                                            .twitterAuthConfig(new TwitterAuthConfig(getString(R.string.twitter_key), getString(R.string.twitter_secret)))
                                            //pass the created app Consumer KEY and Secret also called API Key and Secret
                                            .debug(true)//enable debug mode
                                            .build();
                                    //finally initialize twitter with created configs
                                    Twitter.initialize(config);
                                    defaultLoginTwitter(null,InstituteID,result);
                                    return;
                                }
                            }


                            else if (call.method.equals("setAppLocale"))
                            {
                                // Re-applies the stored language to the app's resources, then
                                // replies true.
                                SetLocale.SetAppLocale(FlutterEmbeddingActivity.this);
                                result.success(true);
                            }

                            else if (call.method.equals("invokeMainDashboard"))
                            {
                                // Copies the cache first with no reply of its own, because the new
                                // dashboard reads native keys as soon as it starts.
                                updateNativeCache(null);

                                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                                String InstituteID = arguments.get("InstituteID");
                                String pageUrl = arguments.get("pageURL");


                                Intent mainDashIntent = new Intent(FlutterEmbeddingActivity.this, IndexPageActivity.class);
                                mainDashIntent.putExtras(extras);
                                if(pageUrl != null) {
                                    mainDashIntent.putExtra("PAGE_URL", pageUrl);
                                }
                                mainDashIntent.putExtra("InstituteID", InstituteID);
                                // NEW_TASK together with CLEAR_TASK removes every activity in the
                                // task, this one included, and makes the dashboard the new root;
                                // the current extras and the optional page route are carried over.
                                mainDashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mainDashIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                result.success(true);
                            }

                            else if (call.method.equals("invokeSameDash"))
                            {
                                // Opens another dashboard instance on top with the given page
                                // route; the InstituteID read here isn't put on the intent.
                                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                                String InstituteID = arguments.get("InstituteID");
                                String pageUrl = arguments.get("pageURL");

                                Intent mainDashIntent = new Intent(FlutterEmbeddingActivity.this, IndexPageActivity.class);
                                mainDashIntent.putExtra("PAGE_URL", pageUrl);
                                startActivity(mainDashIntent);
                                result.success(true);
                            }
                                else if (call.method.equals("updateUI"))
                                {
                                   // Copies the name, category, student, campus and institute
                                   // fields from the Dart store, then tells the launching screen's
                                   // "updateUI" receiver to refresh, and replies true.
                                   String SharedfirstName = mFlutterSharePref.getString("flutter.UserFirstName","");
                                    mlocalEditor.putString("FirstName",SharedfirstName);

                                    String SharedLastName= mFlutterSharePref.getString("flutter.UserLastName","");
                                    mlocalEditor.putString("LastName", SharedLastName);

                                    String SharedStudentCategoryID = mFlutterSharePref.getString("flutter.SharedStudentCategoryID","");
                                    mlocalEditor.putString("SHARED_STUDENTCATAGORY", SharedStudentCategoryID);

                                    String SharedUserStudentID = mFlutterSharePref.getString("flutter.SharedUserStudentID","");
                                    mlocalEditor.putString("SHARED_STUDENT_ID", SharedUserStudentID);

                                    String SharedCampusID = mFlutterSharePref.getString("flutter.SharedCampusID","");
                                    mlocalEditor.putString("SHARED_CAMPUS_ID", SharedCampusID);

                                    String SharedInstituteName = mFlutterSharePref.getString("flutter.SharedInstituteName","");
                                    mlocalEditor.putString("SHARED_INSTITUTE_NAME", SharedInstituteName);
                                    mlocalEditor.apply();

                                    try {
                                        ResultReceiver resultReceiver = getIntent().getParcelableExtra("updateUI");
                                        Bundle bundle = new Bundle();
                                        resultReceiver.send(1, bundle);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                    result.success(true);
                            }
                            else if (call.method.equals("tutorialShown"))
                            {
                                // Replies whether the showcase tutorial with this tag has already
                                // been shown on this device.
                                String tag=(String)call.arguments;
                                boolean fired = MaterialShowcaseView.hasFired(FlutterEmbeddingActivity.this,tag);
                                result.success(fired);
                            }

                            else if (call.method.equals("invokeNativeScreens"))
                            {
                                // Rebuilds the menu item from its JSON and starts the matching
                                // native screen. Chat and Notification are started for result 198,
                                // so their OK return answers the parked reply with true. Other
                                // screens are started without a result. Invalid JSON leaves
                                // menuObj null and nothing happens.
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String menuStr = (String) arguments.get("menuStr");
                                String GAAction = (String) arguments.get("GAAction");
                                String GACat = (String) arguments.get("GACat");
                                boolean isGEOLOCATION = (boolean) arguments.get("saveInstID");
                                int position = (int) arguments.get("position");

                                Menus menuObj = null;
                                try {
                                    menuObj = new Gson().fromJson(menuStr, Menus.class);
                                } catch (JsonSyntaxException ex) {
                                    ex.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                if(menuObj != null) {
                                    channelResult = result;

                                    Intent intent = DashboardMenu.setMainMenuAdapterEvents(FlutterEmbeddingActivity.this,
                                            menuObj, GACat, GAAction,1,null,null,isGEOLOCATION,"",position);

                                    if (menuObj.getMenuPageURL().equals("Chat") || menuObj.getMenuPageURL().equals("Notification"))
                                        startActivityForResult(intent, 198);
                                    else
                                        startActivity(intent);
                                }
                            }

                            else if(call.method.equals("invokeLocationAndNotificationUpdate")){
                                // The reply is answered at the end of the checkPermissions chain,
                                // in enablekillednotifications.
                                locationResult = result;
                                checkPermissions();
                            }
                            else if (call.method.equals("adjustFontScale"))
                            {
                                // Replies before recreating, because recreate destroys the
                                // activity. The intent is replaced by an empty one so that, when
                                // initiMainChannel reads it again, PAGE_URL is null and the splash
                                // is shown instead of the old route.
                                ControlCentre.adjustFontScale(FlutterEmbeddingActivity.this);
                                result.success(true);
                                setIntent(new Intent().putExtras(new Bundle()));
                                recreate();
                            }
                            else if(call.method.equals("openOfflineDetails")){
                                // This local shadows the field institute_id; it is used only to
                                // build the analytics event label.
                                String institute_id = (String) call.arguments;
                                AppUtilsMethods.showerrordialog(FlutterEmbeddingActivity.this,"dashboard");
                                ((ICentApplication) getApplication()).trackEvent(institute_id + " Program profile, right bar", "Program profile, right bar offline details clicked", ICentApplication.TrackerName.APP_TRACKER);
                            }
                            else if (call.method.equals("openPushPayLoadScreens"))
                            {
                                // Every argument value must be a String, or the cast throws and
                                // the call is dropped. "NORMAL_PUSH", "SILENT_GEO" and "REMINDER"
                                // open the push screen, and "CHAT" opens the chat list. Any other
                                // keyword opens nothing.
                                Intent launchIntent = null;
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                Bundle bundle = new Bundle();

                                for (Map.Entry<String, Object> entry : arguments.entrySet()) {
                                    bundle.putString(entry.getKey(), (String)entry.getValue());
                                }

                                String category = bundle.getString("keyword","");
                                String instituteID = bundle.getString("instituteID");

                                if(category.equals("NORMAL_PUSH") || category.equals("SILENT_GEO") || category.equals("REMINDER"))
                                    launchIntent = new Intent(FlutterEmbeddingActivity.this,PushReceiveActivity.class);
                                else if (category.equals("CHAT"))
                                {
                                    launchIntent = new Intent(FlutterEmbeddingActivity.this,ChatListActivity.class);
                                    launchIntent.putExtra("activity","MyFirebaseMessagingService");
                                }

                                 if(launchIntent != null)
                                    {
                                        launchIntent.putExtras(bundle);
                                        launchIntent.putExtra("InstituteID", instituteID);
                                        startActivity(launchIntent);
                                    }
                            }

                            else if(call.method.equals("invokeLockScreen")) {
                                // Only on API 21 and later with a secured device and no stored
                                // consent is the credential screen shown; its reply waits for the
                                // RESULT_OK path in onActivityResult. Every other case replies
                                // true immediately.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

                                    boolean isDocVault = mSharePref.getBoolean("DocumentVaultScreenLockConsent", false);
                                    if(mKeyguardManager != null && mKeyguardManager.isKeyguardSecure() == true && isDocVault == false) {
                                        channelResult = result;
                                        Intent i = mKeyguardManager.createConfirmDeviceCredentialIntent(getResources().getString(R.string.security_alert_unlock_your_phone), "");
                                        startActivityForResult(i, 99);
                                    } else {
                                        result.success(true);
                                    }
                                } else {
                                    result.success(true);
                                }
                            }else if(call.method.equals("invokeTextToSpeech")) {

                                // "kill" stops speech and drops the engine. Any other action
                                // strips HTML from the text and hands it to initTextToSpeach,
                                // which replies true when it starts speaking and false when it
                                // stops.
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String action = (String)arguments.get("action");
                                String content = (String)arguments.get("text");

                                if(action.equals("kill")) {
                                    if(tts != null)
                                        tts.stop();

                                    tts = null;
                                } else {
                                    content = AppUtilsMethods.stripHtml(content);
                                    initTextToSpeach(result, content);
                                }
                            }

                            else if(call.method.equals("clearPushNotifications")) {
                                // Cancels every notification in the group identified by the
                                // institute and key.
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String instituteID =  (String)arguments.get("instituteID");
                                String key = (String)arguments.get("key");
                                ChatMessageReply.cancelNotificationBasedOnGroup(FlutterEmbeddingActivity.this, instituteID, key);
                            }
                            else if(call.method.equals("clearSinglePushNotification")) {
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String instituteID =  (String)arguments.get("instituteID");
                                String conversationId =  (String)arguments.get("notificationID");
                                // The request code is the sum of two string hashes: notificationID
                                // "a" (hash 97) with instituteID "b" (hash 98) gives 195. The int
                                // addition wraps on overflow, the same way it does wherever these
                                // notifications were posted with the same sum.
                                int notificationId = conversationId.hashCode();
                                int requestCode = notificationId + instituteID.hashCode();
                                ChatMessageReply.cancelNotification(FlutterEmbeddingActivity.this,requestCode,instituteID.hashCode(),instituteID);
                            }

                            else if(call.method.equals("checkPushPayLoad")) {
                                // Replies with the push payload the activity was launched with, as
                                // a map, or an empty map. extras is then reset so the same payload
                                // is never delivered twice.
                                Map<String, Object> pushMessage = new HashMap<>();
                                try {
                                Bundle bundle1 =  extras.getBundle("pushPayload");
                                if(bundle1 != null) {
                                    for (String key: bundle1.keySet())
                                    {
                                        pushMessage.put(key, bundle1.get(key));
                                    }
                                }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                result.success(pushMessage);
                                extras = new Bundle();
                            }

                            else if(call.method.equals("downloadWebFiles")) {
                                // The argument is a plain URL or a data: URL; downloadWebFiles
                                // handles both. No reply is sent.
                                String arguments = (String) call.arguments;
                                downloadWebFiles(arguments);
                            }

                            else if(call.method.equals("openPlayStoreAppStore")) {
                                // Opens the store page, falling back to a direct-download dialog;
                                // no reply is sent.
                                openplaystoreicent();
                            }
                            else if(call.method.equals("addEventsToCalendar")) {

                                // Dates are expected as "MMM-dd-yyyy" and times as "hh:mm a";
                                // addEventsToCalendar converts them.
                                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                                String Fromdate = arguments.get("fromDate");
                                String Fromtime = arguments.get("fromTime");
                                String Todate = arguments.get("toDate");
                                String Totime = arguments.get("toTime");
                                String Subject = arguments.get("subject");
                                String Description = arguments.get("description");

                                addEventsToCalendar(Fromdate,Fromtime,Todate,Totime,Subject,Description);
                            }

                            else if(call.method.equals("callNumber")) {
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is needed. An empty number returns with no
                                // reply.
                                String number = (String) call.arguments;
                                if (TextUtils.isEmpty(number))
                                    return;

                                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                        Uri.fromParts("tel", number, null));
                                startActivity(phoneIntent);
                            }

                            else if(call.method.equals("sendEmail")) {
                                // Opens a mail chooser addressed to the one given ID, with the
                                // subject and body from resources. When no mail app exists a toast
                                // is shown instead.
                                String emailId = (String) call.arguments;

                                if (TextUtils.isEmpty(emailId))
                                    return;

                                String[] emailIds = new String[1];
                                emailIds[0] = emailId;
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                emailIntent.setDataAndType(Uri.parse("mailto:"), "text/plain");
                                emailIntent.setType("message/rfc822");
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, emailIds);
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
                                emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_message));

                                try {
                                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(FlutterEmbeddingActivity.this, getResources().getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
                                }

                            }

                            else if(call.method.equals("openOneToOneChat")) {
                                // Builds a chat user with the first and last name joined by a
                                // space, and opens or creates a one-to-one thread for that
                                // institute.
                                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                                String buid = arguments.get("userID");
                                String firstName = arguments.get("firstName");
                                String lastName = arguments.get("lastName");
                                String profilePic = arguments.get("profilePic");
                                String instituteID = arguments.get("instituteID");

                                BUser bUser = new BUser(buid, "", firstName + " " + lastName, profilePic);
                                ChatSearchActivity.createthread(bUser, "ONE2ONE", FlutterEmbeddingActivity.this, instituteID);
                            }

                            else if(call.method.equals("checkGooglePlayServices")) {
                                // Replies whether Google Play services are available on the
                                // device.
                                boolean hasPlayStore = AppUtilsMethods.checkGooglePlayServices(FlutterEmbeddingActivity.this);
                                result.success(hasPlayStore);
                            }

                            else if(call.method.equals("openPDFInNative")) {
                                // Opens the PDF at this URL in the native viewer.
                                String pdfUrl = (String) call.arguments;
                                SubwebviewActivity.openPdfInNative(FlutterEmbeddingActivity.this, pdfUrl);
                            }

                            else if(call.method.equals("setBadge")) {
                                // Updates the launcher icon badge.
                                BadgerUtil.setBadge(FlutterEmbeddingActivity.this, true);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
        );

        // Reached once per provideFlutterEngine call, so a fresh activity reads its launch intent
        // here before onCreate's own code runs.
        extras = getIntent().getExtras();

        if(extras == null) {
            extras = new Bundle();
        }

        pageUrl = getIntent().getStringExtra("PAGE_URL");
        prerequisite = (PrerequisiteChecklist) getIntent().getSerializableExtra("PreRequisite");
        locationPermissionasked = false;

        // A route in the intent goes to that page; otherwise Dart is told to show the splash.
        if(pageUrl != null) {
            invokeOtherPageRoutes();
        } else {
            invokeSplash();
        }
    }

    /**
     * Called by FlutterActivity during super.onCreate. It returns the application's engine, which
     * is shared across activity instances, after installing the initSetup handler on it.
     */
    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {

            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity Provide flutter engine called",this);
        flutterEngine = ((ICentApplication) this.getApplication()).flutterEngine;


        // The handler must be installed before the engine is returned, because initiMainChannel
        // also sends the first route or splash call over this channel.
        initiMainChannel();

        ControlCentre.adjustFontScale(this);

        return flutterEngine;
    }

    /**
     * Refreshes extras from the current intent and asks Dart to show the splash. No reply callback
     * is passed, so there is no retry if Dart isn't listening yet.
     */
    public void invokeSplash() {
        extras = getIntent().getExtras();
        if(extras==null){
            extras = new Bundle();
        }
        initialSetUpChannel.invokeMethod("invokeSplash",null);
    }

    /**
     * Sends the current route to Dart. "Home" uses invokeHome. Any other route goes through
     * initSetup&Route with a map: route, instituteID, showclosebutton, and, when present,
     * MenuItem, checkListItem, preRequisite, plus adhocFormData for form and booking pages. Dart's
     * reply decides whether the call is retried.
     */
    public void invokeOtherPageRoutes(){
        Intent intent =  getIntent();
        institute_id =  intent.getStringExtra("InstituteID");
        mSharePref = getSharedPreferences("ExactPreference",0);
        HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity flutter engine "+pageUrl,this);
        if(pageUrl.equals("Home")){
            initialSetUpChannel.invokeMethod("invokeHome",null);
        }else{
            ControlCentre.adjustFontScale(this);
            HashMap<String,Object> urlPages = new HashMap<>();
            urlPages.put("route",pageUrl);
            // extras must be non-null here; every caller runs after extras has been given a
            // non-null Bundle.
            Menus menuItem = (Menus) extras.get("MenuItem");
            CheckListModel item = (CheckListModel) extras.get("checkListItem");
            if(menuItem!=null){
                HashMap<String,Object> menuMap = new HashMap<>();
                menuMap.put("IsFavorite",menuItem.isFavorite());
                menuMap.put("IsLive",menuItem.isLive());
                menuMap.put("ParentID",menuItem.getParentId());
                menuMap.put("Adhoc_Form_ID",menuItem.getAdhoc_Form_ID());
                menuMap.put("Id",menuItem.getMenuId());
                menuMap.put("InstituteID",menuItem.getInstituteID());
                menuMap.put("Name",menuItem.Name);
                menuMap.put("Description",menuItem.Description);
                menuMap.put("DescriptionID",menuItem.getMenuDescId());
                menuMap.put("ImageUrl",menuItem.getMenuIconUrl());
                menuMap.put("PageUrl",menuItem.getMenuPageURL());
                menuMap.put("PageUrlID",menuItem.getPageUrlID());
                menuMap.put("MasterPageUrl",menuItem.MasterPageUrl);
                menuMap.put("file_path",menuItem.getFile_path());
                menuMap.put("Image_List",menuItem.getImage_array());
                urlPages.put("MenuItem",menuMap);
            }
            if(item != null){
                HashMap<String,Object> checkListMap = new HashMap<>();
                checkListMap.put("Id",item.getId());
                checkListMap.put("Name",item.getName());
                checkListMap.put("DescriptionID",item.getDescriptionID());
                checkListMap.put("Status",item.getStatus());
                checkListMap.put("SequenceNo",item.getSequenceNo());
                checkListMap.put("InstituteID",item.getInstituteID());
                checkListMap.put("MenuID",item.getMenuID());
                checkListMap.put("UserID",item.getUserID());
                checkListMap.put("PageUrl",item.getPageUrl());
                checkListMap.put("ImageUrl",item.getImageUrl());
                checkListMap.put("AdhocFormID",item.getAdhocFormID());
                checkListMap.put("IsFavorite",item.isFavorite());
                urlPages.put("checkListItem",checkListMap);
            }

            if(prerequisite != null){
                HashMap<String,Object> preRequisiteMap = new HashMap<>();
                preRequisiteMap.put("TermsConditionAgreed",prerequisite.isTermsConditionAgreed());
                preRequisiteMap.put("UserProfileFilled",prerequisite.isUserProfileFilled());
                preRequisiteMap.put("ProgramProfileFilled",prerequisite.isProgramProfileFilled());
                preRequisiteMap.put("ArrivalInfoFilled",prerequisite.isArrivalInfoFilled());
                preRequisiteMap.put("skipPreRequiste",prerequisite.skipPreRequiste);
                if(prerequisite.getUserPrerequisiteStatusResponse != null){
                    // The status list is sent only when it has at least one item, with one map per
                    // item in the stored order; continuePreRequisite relies on that order when
                    // Dart sends it back.
                    if(prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus != null && prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus.size()>0) {
                        List<HashMap> statusArray = new ArrayList<>();
                        for(PrerequisiteConfigStatusItem status: prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus){
                            HashMap<String,Object> statusMap = new HashMap<>();
                            statusMap.put("IsFormFilled",status.isFormFilled);
                            statusMap.put("AssosiatedMenuName",status.assosiatedMenuName);
                            statusMap.put("Message",status.message);
                            statusMap.put("FormID",status.formID);
                            statusMap.put("formCode", status.formCode);
                            statusArray.add(statusMap);
                        }
                        preRequisiteMap.put("PrerequisiteConfigStatus",statusArray);
                    }
                }
                urlPages.put("preRequisite",preRequisiteMap);
            }


            // These three routes carry form data. Null link type, link type ID, component ID and
            // component type are sent as "" so the Dart side always gets strings.
            if(pageUrl.equals("AdhocForm") || pageUrl.equals("ChecklistAdhocForm") || pageUrl.equals("BookAppointmentScreen")){
                String Adhoc_Form_ID =  getIntent().getStringExtra("Adhoc_Form_ID");
                String menu_name =  getIntent().getStringExtra("MENU_NAME");
                String adhocLinkType =  getIntent().getStringExtra("AdhocFormLinkTypeID");
                String adhocLinkTypeName =  getIntent().getStringExtra("AdhocFormLinkType");
                String adhocComponentID = getIntent().getStringExtra("ComponentID");
                String adhocComponentType = getIntent().getStringExtra("ComponentType");

                selectedReason = (GetAppointmentReasons) getIntent().getSerializableExtra("SelectedReason");
                selectedApptSlot = (GetAppointmentforSlots) getIntent().getSerializableExtra("SelectedApptSlot");
                // A missing DefaultTimer extra gives 0.
                int defaultTimer = getIntent().getIntExtra("DefaultTimer",0);

                HashMap<String,Object> adhocMap = new HashMap<>();
                adhocMap.put("AdhocFormID",Adhoc_Form_ID);
                adhocMap.put("AdhocMenuName",menu_name);
                adhocMap.put("pageUrl",pageUrl);
                adhocMap.put("AdhocFormLinkTypeID",adhocLinkType == null? "":adhocLinkType);
                adhocMap.put("AdhocFormLinkType",adhocLinkTypeName == null? "":adhocLinkTypeName);
                adhocMap.put("AdhocFormComponentID",adhocComponentID == null? "":adhocComponentID);
                adhocMap.put("AdhocFormComponentType",adhocComponentType == null? "":adhocComponentType);

                if(adhocLinkTypeName == null) adhocLinkTypeName = "";

                if(adhocLinkTypeName.equals("AppointmentCalendarBooking")){

                    if(selectedReason != null){
                        HashMap<String,Object> selectedReasonMap = new HashMap<>();
                        selectedReasonMap.put("ID",selectedReason.getID());
                        selectedReasonMap.put("Reason",selectedReason.getReason());
                        selectedReasonMap.put("LinkedUserIDList", selectedReason.linkedUserIDList);
                        selectedReasonMap.put("AdhocFormID", selectedReason.adhocFormID);
                        selectedReasonMap.put("AdhocFormBlockMinutes", selectedReason.adhocFormBlockMinutes);
                        boolean selectedReasonExists = false;
                        if(ICalendarViewActivity.reasonArray != null && ICalendarViewActivity.reasonArray.size()>0){
                            // contains uses the model's equals, so this reports whether the picked
                            // reason is still in the calendar screen's current reason list.
                            selectedReasonExists = ICalendarViewActivity.reasonArray.contains(selectedReason);
                        }
                        selectedReasonMap.put("selectedReasonExits", selectedReasonExists);
                        adhocMap.put("SelectedReason",selectedReasonMap);
                    }
                    if(selectedApptSlot != null){
                        HashMap<String,Object> selectedApptSlotMap = new HashMap<>();
                        selectedApptSlotMap.put("AdminID",selectedApptSlot.getAdminID());
                        selectedApptSlotMap.put("CampusID",selectedApptSlot.getCampusID());
                        selectedApptSlotMap.put("Description",selectedApptSlot.getDescription());
                        selectedApptSlotMap.put("EndDateTime",selectedApptSlot.getEndDateTime());
                        selectedApptSlotMap.put("ID",selectedApptSlot.getID());
                        selectedApptSlotMap.put("IsBooked",selectedApptSlot.getBooked());
                        selectedApptSlotMap.put("Reason",selectedApptSlot.getReason());
                        selectedApptSlotMap.put("ReasonID",selectedApptSlot.getReasonID());
                        selectedApptSlotMap.put("StartDateTime",selectedApptSlot.getStartDateTime());
                        selectedApptSlotMap.put("CampusName",selectedApptSlot.getCampusName());
                        selectedApptSlotMap.put("AdminName",selectedApptSlot.getAdminName());
                        selectedApptSlotMap.put("Title",selectedApptSlot.getTitle());
                        selectedApptSlotMap.put("Venue",selectedApptSlot.getVenue());
                        selectedApptSlotMap.put("CampusAddress",selectedApptSlot.getCampusAddress());
                        selectedApptSlotMap.put("AllowReschedule",selectedApptSlot.isAllowReschedule());
                        adhocMap.put("SelectedApptSlot",selectedApptSlotMap);
                    }
                    adhocMap.put("DefaultTimer", defaultTimer);




                    // Sends the reschedule state that updateReschedule saved, so the booking form
                    // can tell a reschedule from a new booking.
                    adhocMap.put("rescheduleMode",mSharePref.getBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE,false));
                    adhocMap.put("rescheduleAdminID",mSharePref.getString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_ADMINID,""));
                    adhocMap.put("rescheduleApptSlotID", mSharePref.getString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID,""));
                    adhocMap.put("rescheduleDesc", mSharePref.getString(ModelSharedConstants.getSingleton().SCHEDULED_DESC,""));
                }
                if(adhocLinkTypeName.equals("WorkshopFeedback") || adhocLinkTypeName.equals("WorkshopQuestionnaire")){
                    // For workshop forms Dart is asked to keep its navigation stack instead of
                    // replacing it.
                    urlPages.put("maintainStack",true);
                }
                urlPages.put("adhocFormData",adhocMap);
            }

            // The close button is shown unless the launcher explicitly turns it off.
            boolean showCloseButton = getIntent().getBooleanExtra("ShowCloseButton", true);
            urlPages.put("instituteID",institute_id == null ? "":institute_id);
            urlPages.put("showclosebutton",showCloseButton);
            // A true reply means Dart has routed. false means Dart wasn't ready, so the route is
            // retried after 500 ms, or the splash is shown if pageUrl has since been cleared.
            // notImplemented, seen before the Dart handler is registered, retries after 200 ms. An
            // error is only logged.
            initialSetUpChannel.invokeMethod("initSetup&Route", urlPages, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                    try {
                        // A null or non-boolean reply throws here and is caught; no retry follows.
                        if((boolean) result){
                            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity flutter engine "+pageUrl+" success",FlutterEmbeddingActivity.this);
                        }else{
                            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity flutter engine "+pageUrl+" retried",FlutterEmbeddingActivity.this);
                            // Flutter side not ready yet, retry the routing shortly
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(pageUrl != null){
                                        invokeOtherPageRoutes();
                                    }else{
                                        invokeSplash();
                                    }
                                }
                            }, 500);
                        }
                        Log.d("splashMethod","success" + result.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                    HttpPutDefaultConstants.appendLog("FlutterEmbedActivity invoke route "+pageUrl+" : "+errorMessage,FlutterEmbeddingActivity.this);
                }
                @Override
                public void notImplemented() {
                    HttpPutDefaultConstants.appendLog("FlutterEmbedActivity invoke route "+pageUrl+" : not implemented",FlutterEmbeddingActivity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            invokeOtherPageRoutes();
                        }
                    }, 200);
                }
            });
        }
    }

    /**
     * Writes the current pick state to the ExactPreference store, because the process can be
     * killed while the camera or chooser is open: preferences survive that, fields don't. It then
     * copies the launch extras into the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(uploadedFilesInFlutter != null){
            Gson gson  = new Gson();
            String fileNames = gson.toJson(uploadedFilesInFlutter);
            mlocalEditor.putString("flutterUploadedFiles",fileNames);

            HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity onsavedInstanceStateCalled flutterUploadedFiles :"+fileNames,this);
        }

        if(fileMangerAssociatedID != null)
            mlocalEditor.putString("flutterFileUploadAssociatedID",fileMangerAssociatedID);
        if(fileManagerAction != null)
            mlocalEditor.putString("flutterFileUploadAction",fileManagerAction);
        if(fileManagerFileID != null)
            mlocalEditor.putString("flutterFileUploadFileID",fileManagerFileID);
        // Saves the capture file name from the current i, so after a restore onActivityResult and
        // compressAndUploadImage look in the same file the camera wrote to.
        mlocalEditor.putString("fileCacheName","iCent_Image_"+i+".jpg");
        mlocalEditor.putInt("fileCacheNum",i);
        try {
            HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity onsavedInstanceStateCalled image name"+"iCent_Image_"+i+".jpg",this);
        } catch (Exception e) {
           e.printStackTrace();
        }

        mlocalEditor.apply();
        try {
            HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity onsavedInstanceStateCalled "+extras.toString(),this);
        } catch (Exception e) {
           e.printStackTrace();
        }
        // The extras go into outState before super adds its own state.
        outState.putAll(extras);

        super.onSaveInstanceState(outState);
    }


    /**
     * A non-null bundle means the activity is being recreated, possibly in a new process. File
     * results are then delivered through the channel and the files Dart had are replayed. A null
     * bundle discards the saved file list.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            updateFilePathToFlutter = true;
            try {
                updateStoredFiles();
            }catch (Exception e){
                e.printStackTrace();
            }
            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled "+savedInstanceState.toString(),this);
        }else{
            removedUploadedFiles();
            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled bundle is null",this);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Reads the saved JSON file list and, when it isn't empty, sends it to Dart as
     * updateSavedFiles. A true reply deletes the saved list. Any other reply retries after 500 ms,
     * notImplemented retries after 200 ms, and an error is only logged.
     */
    private void updateStoredFiles(){
        Type type2 = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        String values = mSharePref.getString("flutterUploadedFiles","");
        HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled flutterUploadedFiles :"+values,this);
        if(!values.equals("")){
            Gson gson  = new Gson();
            // The JSON is a map from string keys to arbitrary values, matching what
            // onSaveInstanceState wrote from uploadedFilesInFlutter.
            HashMap<String, Object> flutterUploadedFiles = gson.fromJson(values,type2);
            if(flutterUploadedFiles != null && flutterUploadedFiles.size() >0){
                fileManagerChannel.invokeMethod("updateSavedFiles", flutterUploadedFiles, new MethodChannel.Result() {
                    @Override
                    public void success(@Nullable Object result) {
                        try {
                            if((result != null && (boolean) result)){
                                removedUploadedFiles();
                                HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled update files to flutter successful",FlutterEmbeddingActivity.this);
                            }else{
                                HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled update files to flutter unsuccessfull",FlutterEmbeddingActivity.this);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        updateStoredFiles();
                                    }
                                }, 500);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void notImplemented() {
                        HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled update files to flutter not implemented",FlutterEmbeddingActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                updateStoredFiles();
                            }
                        }, 200);
                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                        HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled update files to flutter error :"+errorMessage,FlutterEmbeddingActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Asks for camera and storage permissions and opens the file chooser
     */
    void manageFilePermission(){


        // Builds and opens the file chooser for getFiles. It asks for the camera first when
        // capture is allowed for images or video, then for read storage, and returns after any
        // prompt. onRequestPermissionsResult calls it again with codes 1 and 2, or after a camera
        // refusal with the camera left out. Nothing opens when no file types were requested or
        // storage isn't granted yet.
        if (fileChooserFileTypes != null && fileChooserFileTypes.size()>0) {
            ((ICentApplication) getApplication()).flutterFirstLaunch = false;
            // Stays false when the camera wasn't needed or was refused, so no capture intents are
            // added below.
            boolean cameraPermissionGranted = false;

            if (!fileChooserCameraPermissionDenied) {
                if (fileChooserUseCamera && (fileChooserFileTypes.contains("Image") || fileChooserFileTypes.contains("Video"))) {
                    /**Just try to get camera permission**/
                    cameraPermissionGranted = AccessPermissions.askForPermission(android.Manifest.permission.CAMERA, 1, FlutterEmbeddingActivity.this, false);
                    if(!cameraPermissionGranted)
                        return;

                }
            }
            // Read storage uses code 2. Without it the chooser isn't opened on this call; a
            // granted result for code 2 comes back here.
            boolean storagePermissionGranted = AccessPermissions.askForPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, 2, FlutterEmbeddingActivity.this, false);
            Intent cameraIntent = null,videoIntent = null;
            if (cameraPermissionGranted) {

                    if (fileChooserFileTypes.contains("Image")) {
                        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // toggle between two cache file names
                        i = (i==0)?1:0;
                        Uri outputFileUri = ImageUtils.getCaptureImageOutputOnlyCacheUri(FlutterEmbeddingActivity.this,"iCent_Image_"+i+".jpg");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // EXTRA_OUTPUT makes the camera write the full image into the cache
                            // file, which is why a camera result arrives with no data URI.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                            // Before API 21 the grant flags on the intent weren't enough, so each
                            // camera app that resolves it gets read and write access to the output
                            // URI.
                            List<ResolveInfo> resInfoList=getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                        }
                    }
                    if (fileChooserFileTypes.contains("Video")) {
                        videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // The video counter toggles the same way; the video intent sets no output
                        // URI.
                        v = (v==0)?1:0;
                        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        videoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
            }

            if (storagePermissionGranted) {
                    Intent fileIntent;
                    // ACTION_OPEN_DOCUMENT is used on API 19 to 22 and ACTION_GET_CONTENT
                    // everywhere else; CATEGORY_OPENABLE limits the results to files that can be
                    // streamed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        fileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    } else {
                        fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    }

                    fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    StringBuilder fileTypes = new StringBuilder();

                    for (int count = 0; count < fileChooserFileTypes.size(); count++) {
                        String fileType = fileChooserFileTypes.get(count).toLowerCase().trim();

                        if (fileType.contains("pdf")) {
                            fileTypes.append("application/pdf");
                        } else if (fileType.contains("word")) {
                            fileTypes.append("application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                        } else if (fileType.contains("excel")) {
                            fileTypes.append("application/vnd.ms-excel|application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                        } else {
                            fileTypes.append(fileType).append("/*");
                        }

                        // Stopping on the last entry keeps the separator from being appended after
                        // it.
                        if (count == fileChooserFileTypes.size() - 1) {
                            break;
                        }

                        fileTypes.append("|");
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    // EXTRA_MIME_TYPES needs an array, so a list with separators is split and a
                    // single type is wrapped on its own.
                    if(fileTypes.toString().contains("|"))
                    fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, fileTypes.toString().split("\\|"));
                    else
                        fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{fileTypes.toString()});

                    }


                    if (fileTypes.toString().equals("")) {
                        return;
                    }

                    fileIntent.setType(fileTypes.toString());


                // Records which app was picked in the chooser so the captured file name is known
                BroadcastReceiver broadcastReceiver =new BroadcastReceiver(){
                    public void onReceive(Context context, Intent intent){
                        unregisterReceiver(this);
                        try {
                            ComponentName componentName=intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                            String className=componentName.getShortClassName();
                            if(className.toLowerCase().trim().contains("video")){
                                file_chooser_cache_name = "iCent_Video_"+FlutterEmbeddingActivity.this.v+".mp4";
                            }
                            else if(className.toLowerCase().trim().contains("camera"))
                                file_chooser_cache_name = "iCent_Image_"+FlutterEmbeddingActivity.this.i+".jpg";
                            else
                                file_chooser_cache_name = "";

                            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onchooseResult "+file_chooser_cache_name+" className :"+componentName.getShortClassName(),FlutterEmbeddingActivity.this);
                        }catch(Exception e){
                            e.printStackTrace();
                            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onchooseResult "+e.getMessage(),FlutterEmbeddingActivity.this);
                        }
                    }

                };

                // The chooser sends this broadcast when the user picks an app, which is what
                // triggers the receiver above.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(FlutterEmbeddingActivity.this, 0, new Intent("icent_intent_chooser"), PendingIntent.FLAG_UPDATE_CURRENT);

                Intent chooserIntent;
                // The IntentSender form of createChooser exists only from API 22; older devices
                // get a plain chooser and file_chooser_cache_name isn't updated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    chooserIntent = Intent.createChooser(fileIntent, "Choose", pendingIntent.getIntentSender());
                }
                else
                    chooserIntent = Intent.createChooser(fileIntent, "Choose");

                ArrayList<Intent> otherIntents = new ArrayList<>();

                if (cameraIntent != null)
                    otherIntents.add(cameraIntent);

                if (videoIntent != null)
                    otherIntents.add(videoIntent);

                if(otherIntents.size()>0){
                    Intent[] extraIntents = new Intent[otherIntents.size()];
                    for (int i=0;i<otherIntents.size();i++){
                        extraIntents[i]=otherIntents.get(i);
                    }
                    // Initial intents put the camera and video capture options alongside the file
                    // pickers in the same chooser.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                }
                // Tells the Dart side, through its own store, that a native picker was launched.
                mFlutterEditor.putBoolean("flutter.intentcalled",true);
                mFlutterEditor.apply();
                // The receiver is registered just before the chooser starts, so the pick report
                // can't arrive before it exists.
                registerReceiver(broadcastReceiver,new IntentFilter("icent_intent_chooser"));
                startActivityForResult(chooserIntent, 3);

            }
        }
    }


    /**
     * Decides success by checking the first requested permission with checkSelfPermission rather
     * than reading grantResults. Granted: codes 1 and 2 re-enter manageFilePermission, 204 re-runs
     * checkPermissions, 4 answers true, and 104 re-runs checkLocationPermission. Refused: the
     * camera is marked denied and the chooser retried, storage answers false, 204 goes to the
     * killed-push dialog, and location answers null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(this,permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 2:
                case 1:
                    manageFilePermission();
                    break;
                case 204:
                    try {
                        // Clearing the guard lets checkPermissions run its full location flow
                        // again now that permission is granted.
                        permissionasked = false;
                        this.checkPermissions();

                    }
                    catch (SecurityException e){
                        e.printStackTrace();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try{
                        if(fileManagerPendingResult!=null)
                            fileManagerPendingResult.success(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
               case 104: //location service
                   checkLocationPermission();
                    break;
            }
        } else  {
            if(requestCode==1){
                // The chooser is still offered without camera options: the flag makes
                // manageFilePermission skip the camera prompt.
                fileChooserCameraPermissionDenied = true;
                manageFilePermission();
            }
            else if(requestCode==4){
                try{
                    if(fileManagerPendingResult!=null)
                        fileManagerPendingResult.success(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (requestCode==204) {
                enablekillednotifications();
            } else if (requestCode==104) {
                // A refused location prompt completes the Dart call with null and clears it, so it
                // can't be answered a second time.
                if(locationResult!=null) {
                    Log.v("location", "request permission executed");
                    try{
                        locationResult.success(null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    locationResult = null;
                }
            }

        }
    }


    /**
     * Picks a handler by URL, checking in this order: tel: opens the dialer if the device has
     * telephony, mailto: opens a mail chooser, a maps short link opens the maps app, a valid PDF
     * URL opens the native or layer viewer, and anything else opens the layer web screen only when
     * showinlayer is true. Each branch replies true when something was opened and false otherwise.
     */
    public void manageWebNavigation(String url, MethodChannel.Result result, boolean showinlayer){
        if (url.startsWith("tel:")) {
            PackageManager manager = getPackageManager();
            if (manager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse(url));
                startActivity(i);
                result.success(true);
            } else {
                result.success(false);
            }
        } else if(url.startsWith("mailto:")){
            // Missing to, subject or body parts of the mailto URL become "" instead of null
            // extras.
            MailTo mt = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setData(Uri.parse("mailto:"));
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo() != null ? mt.getTo() : ""});
            i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject() != null ? mt.getSubject() : "");
            i.putExtra(Intent.EXTRA_TEXT, mt.getBody() != null ? mt.getBody() : "");
            startActivity(Intent.createChooser(i, "Send email"));
            result.success(true);
        } else if(url.contains("maps.app.goo.gl")){
            // The real destination is read from the link's "link" query parameter and opened only
            // if the maps app is installed.
            String link = Uri.parse(url).getQueryParameter("link");
            Intent googleMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            googleMapIntent.setPackage("com.google.android.apps.maps");
            if (googleMapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(googleMapIntent);
                result.success(true);
            } else
                result.success(false);
        } else if (URLUtil.isValidUrl(url) && MediaUtils.getmimetype(Uri.parse(url),this).contains("pdf")) {
            Layer_WebActivity.openNativeOrLayer(FlutterEmbeddingActivity.this,url);
            result.success(true);
        } else if(showinlayer) {
            Intent newIntent = new Intent(this, Layer_WebActivity.class);
            newIntent.putExtra("url_list", url);
            startActivity(newIntent);
            result.success(true);
        } else {
            result.success(false);
        }
    }


    /**
     * Copies a file into public storage under a name and folder that StorageUtil picks from the
     * MIME type and extension, then replies with the outcome. A null path or a null target answers
     * false, and a failure while writing or closing answers false.
     */
    public void copyFileToPhoneStorage(String path, String intentMimeType, String fileName, MethodChannel.Result result) {

        if (path == null) {
            result.success(false);
            return;
        }

        boolean success = true;
        try {
            String extension = MediaUtils.getfileextension(Uri.parse(path),this);

            // The MIME type is lower-cased and trimmed before StorageUtil uses it to choose the
            // folder.
            File target = StorageUtil.getFileBasedOnMimeType(path, fileName, intentMimeType.toLowerCase().trim(), extension);
            if (target == null) {
                success = false;
            }
            else {
                File source = new File(path);

                InputStream inputStream= null;

                try{
                    inputStream = new FileInputStream(source);
                }catch (FileNotFoundException fe){
                    fe.printStackTrace();
                }

                if (inputStream != null) {
                    try (OutputStream outputStream = new FileOutputStream(target)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        // Same 1 KB chunk copy as openFiles; the output stream is closed by
                        // try-with-resources and the input stream in the finally block.
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        success = false;
                    } finally {
                        try {
                            inputStream.close();
                        }catch (IOException ioe){
                            ioe.printStackTrace();
                            success = false;
                        }
                    }
                }
                else
                    return;

            }

            result.success(success);

        } catch (Exception ex) {
            ex.printStackTrace();
            result.success(false);
        }
    }


    /**
     * Requests high-accuracy location updates when location services are on, showing a progress
     * dialog while it waits. Each call starts one request round and increments l. The first
     * location reported is geocoded and sent to Dart, updates are removed, and the dialog is
     * closed. After three rounds without a fix, the dialog is dismissed and l reset.
     */
    @SuppressLint("MissingPermission")
    public void getUserCurrentLocation(){

        if(IndexPageActivity.isLocationServicesAvailable(this)) {

            final FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // The dialog is created only once per attempt, so retry rounds don't stack more
            // dialogs.
            if (progressDialog == null) {
                try {
                    progressDialog = new CircluarProgressDialog(this, getResources().getString(R.string.app_name), "Please wait", false, false, null);
                    progressDialog.show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(l<3) {
                // 100 ms intervals with a 50 m smallest displacement.
                LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(100).setSmallestDisplacement(50f).setFastestInterval(100);

                l++;

                fusedLocationClient.requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult1) {
                        // A null result starts another round through the same method, which counts
                        // toward the limit of three.
                        if (locationResult1 == null) {
                            getUserCurrentLocation();
                            return;
                        }
                        // only the first reported location is used
                        for (Location location : locationResult1.getLocations()) {
                            UpdateLocationToFlutter(location);
                            fusedLocationClient.removeLocationUpdates(this);
                            try {
                                if(progressDialog!=null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    l = 0;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            break;
                        }
                    }
                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {
                        super.onLocationAvailability(locationAvailability);
                    }
                },Looper.getMainLooper() );
            }
            else {
                l = 0;
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

    }


    /**
     * Reverse-geocodes one location in English and replies to Dart with Address1, Address2,
     * Latitude and Longitude as strings. A null location or an empty geocoder result sends
     * nothing, and locationResult stays as it was.
     */
    private void UpdateLocationToFlutter(Location location) {
        if(location!=null) {

            l = 0;
            Geocoder geocoder = new Geocoder(FlutterEmbeddingActivity.this, Locale.ENGLISH);

            List<Address> addresses = null;
            try {
                // Asks for at most one address; an IOException, such as no network for the
                // geocoder, leaves the list null.
                addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        1); // at most one result
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addresses != null && !addresses.isEmpty()) {
                String doorno = null, street = null, address2 = null, city = null, state = null, country = null, postalCode = null, address3 = null;
                Address address = addresses.get(0);
                doorno = addresses.get(0).getSubThoroughfare();
                street = addresses.get(0).getThoroughfare();
                address2 = addresses.get(0).getSubLocality();
                city = address.getLocality();
                state = addresses.get(0).getAdminArea();
                country = addresses.get(0).getCountryName();
                postalCode = address.getPostalCode();
                HashMap<String, String> currentAddress = new HashMap<>();

                StringBuilder str = new StringBuilder();

                // Address2 joins the non-empty parts with ", " and ends with ".": sublocality
                // "Andheri", city "Mumbai", state "Maharashtra", country "India" and postal code
                // "400053" give "Andheri, Mumbai, Maharashtra, India, 400053.". Without a postal
                // code it ends "India, .".
                if (address2 != null && !address2.isEmpty()) {
                    str.append(address2).append(", ");
                }

                if (city != null && !city.isEmpty()) {
                    str.append(city).append(", ");
                }

                if (state != null && !state.isEmpty()) {
                    str.append(state).append(", ");
                }

                if (country != null && !country.isEmpty()) {
                    str.append(country).append(", ");
                }

                if (postalCode != null && !postalCode.isEmpty()) {
                    str.append(postalCode);
                }


                address2 = str.append(".").toString();


                str = new StringBuilder();

                // Address1 is the house number and street: "12" and "MG Road" give "12, MG Road",
                // and a number with no street gives "12, ".
                if (doorno != null && !doorno.isEmpty()) {
                    str.append(doorno).append(", ");
                }

                if (street != null && !street.isEmpty()) {
                    str.append(street);
                }

                address3 = str.toString();

                currentAddress.put("Address1", address3);
                currentAddress.put("Latitude", String.valueOf(location.getLatitude()));
                currentAddress.put("Longitude", String.valueOf(location.getLongitude()));
                currentAddress.put("Address2", address2);

                HttpPutDefaultConstants.appendLog("Location : location native address found", this);

                // The reply is sent once and the slot cleared, so later location updates can't
                // answer the same call twice.
                if (locationResult != null) {
                    HttpPutDefaultConstants.appendLog("Location : location native sent", this);
                    try{
                        locationResult.success(currentAddress);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    locationResult=null;
                }
            }

        }
    }


    /**
     * Drives the location request. Returning from a permission prompt with the permission still
     * refused ends the flow. Otherwise the permission is requested with code 104, or, when already
     * granted, GPS is checked: if it is off a settings dialog is shown, and if it is on
     * getUserCurrentLocation runs.
     */
    private void checkLocationPermission(){
        // The asked flag being set means the user is coming back from the prompt or settings;
        // still no permission means they refused, so the flow stops instead of prompting again in
        // a loop.
        if (locationPermissionasked && ContextCompat.checkSelfPermission(FlutterEmbeddingActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationPermissionasked = false;
            return;
        }

        // Already granted returns true. Otherwise a prompt for code 104 is shown and the method
        // falls to the else branch, which marks the request as pending.
        boolean permissionGranted = AccessPermissions.askForPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 104, FlutterEmbeddingActivity.this, false);
        if(permissionGranted){
            locationPermissionasked = false;

            // The user went to settings from the dialog and came back with GPS still off; the flow
            // ends instead of showing the dialog again.
            if(GPSPermissionAsked && !IndexPageActivity.isLocationServicesAvailable(FlutterEmbeddingActivity.this)){
                locationPermissionasked = false;
                GPSPermissionAsked = false;
                return;
            }

            if(!IndexPageActivity.isLocationServicesAvailable(FlutterEmbeddingActivity.this)){
                // Cancel clears the pending flag. Settings marks both the pending flag and the GPS
                // flag, so onResume re-runs this check when the user returns from the settings
                // screen.
                Dialog_Utils.showalertdialogwithoutappthemecallbacks(FlutterEmbeddingActivity.this, "",true,"Your device GPS is currently disabled. To enable click on settings below", true,"Settings", true,"Cancel",true,false, new Callable() {
                    @Override
                    public Object call() {
                        locationPermissionasked = false;
                        return null;
                    }
                }, new Callable() {
                    @Override
                    public Object call() {
                        locationPermissionasked = true;
                        GPSPermissionAsked = true;
                        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(gpsOptionsIntent, 199);
                        return null;
                    }
                });
            }
            else {
                getUserCurrentLocation();
            }
        }
        else {
            // Marks a prompt as pending, so onResume, which runs after the system dialog closes,
            // re-runs this check.
            locationPermissionasked = true;
        }
    }



    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();

    }


    /**
     * Releases any appointment slot still held, deletes cached media and the open/share temp copy,
     * and unregisters both local receivers before super tears the engine link down.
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
     * A slot ID in the Dart store means a slot is still held; a broadcast to the release service
     * carries the ID, and the key is then blanked so the same slot isn't released twice.
     */
    private void releaseApptSlots() {
        try {
            Log.d("ClearFromRecentService", "ondestroy");
            SharedPreferences prefs = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            String selectedSlotId = prefs.getString("flutter.SelectedSlotID", "");
            if (selectedSlotId != null && !selectedSlotId.equals("")) {
                Log.d("ClearFromRecentService", "ondestroy : selectedSlotID");
                Intent intent_service = new Intent(getBaseContext(), ReleaseSlotService.class);
                intent_service.putExtra("slotID", selectedSlotId);
                sendBroadcast(intent_service);
                SharedPreferences.Editor prefWriter = prefs.edit();
                prefWriter.putString("flutter.SelectedSlotID", "");
                prefWriter.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Both receivers copy every extra of the incoming broadcast into a map and send it to Dart:
     * counts go over the notification channel and push actions over initSetup. Values must be
     * types the Flutter standard codec can encode.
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
                    initialSetUpChannel.invokeMethod("openScreenForPush", objects);
                }
            }
        };
    }


    /**
     * Copies the Dart-side store (flutter.-prefixed keys) into the native key names that native
     * screens read, such as flutter.SharedUserID to SHARED_USER_ID and flutter.LoggedInInstituteID
     * to default_institute_id. Missing keys become "", false or 0. Replies true when a result is
     * passed; invokeMainDashboard passes null.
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
        // The edits are applied in three batches on the same editor; each apply writes whatever
        // has been put since the last one.
        prefWriter.apply();

        // The Dart store keeps integers as longs, so counts and the role are read with getLong and
        // narrowed to int; a value above the int range would wrap.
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
        if (result != null) {
            result.success(true);
        }
    }


    /**
     * Runs once per guard reset. When the institute tracks geolocation, it asks for fine location
     * with code 204, restarts the location service, sets up geofences and may show the
     * GPS-disabled dialog. Without geolocation it stops the service. Every path ends in
     * enablekillednotifications, which answers the parked locationResult.
     */
    private void checkPermissions() {
        if (!permissionasked) {
            permissionasked = true;
            if (appInstituteConfig.isTrackGeoLocation()) {
                SharedPreferences prefs = this.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
                boolean showfirst = prefs.getBoolean(Manifest.permission.ACCESS_FINE_LOCATION, true);
                // The rationale flag is true after one refusal; in that case the permission is
                // asked again and, if already granted, the service and geofences are set up
                // without the GPS dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(FlutterEmbeddingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    //2nd time asking
                    if (AccessPermissions.askForPermission(Manifest.permission.ACCESS_FINE_LOCATION, 204, FlutterEmbeddingActivity.this)) {
                        // A running service is stopped and started again, so it restarts with the
                        // current settings.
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
                        if (!isLocationServicesAvailable(this)) {
                            pushdialogshowed = true;
                            // The GPS dialog is skipped when the user ticked "Don't ask again".
                            // Cancel moves on to the killed-push dialog, and Settings opens
                            // location settings with code 199.
                            if (!mSharePref.getBoolean("gpsdonotaskagainflag", false)) {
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
                            } else {
                                pushdialogshowed = false;
                                enablekillednotifications();
                            }
                        } else {
                            enablekillednotifications();
                        }
                        GpsLocationReceiver.populateGeofenceList(this, null);
                        GpsLocationReceiver.initgpsreceiver(getApplicationContext());
                    }
                } else {
                    // Neither first ask nor rationale, for example after "don't ask again" on the
                    // system prompt: the flow goes ahead only if permission is already granted,
                    // otherwise straight to the killed-push step.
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
                            } else {
                                pushdialogshowed = false;
                                enablekillednotifications();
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
                // Geo tracking is off for this institute, so a running location service is
                // stopped.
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
     * Matches running services by class name. On newer Android versions getRunningServices reports
     * only this app's own services, which is all this check needs.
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
     * On API 19 and later, reads the location mode; a missing setting leaves the mode at 0, which
     * is LOCATION_MODE_OFF, so the result is false. Older versions count location as on when any
     * provider is allowed.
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
     * Offers to open a device-specific settings screen so pushes arrive while the app is killed,
     * but only when the screen's two stored values exist, the user hasn't opted out and no dialog
     * is showing. Update, Cancel and every skipped case all reply true to locationResult.
     */
    private void enablekillednotifications() {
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
                                        // The two stored strings name the activity to open; it is
                                        // started only if an activity resolves for them.
                                        intent.setClassName(manufacturer, thepackage);
                                        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                                                PackageManager.MATCH_DEFAULT_ONLY);
                                        if (list.size() > 0) {
                                            startActivity(intent);
                                        }
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                    locationResult.success(true);
                                    return null;
                                }
                            }, new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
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


    /**
     * Creates the engine on first use, and the engine's init callback starts speaking; an existing
     * engine toggles straight away. The progress listener is attached but its callbacks do
     * nothing.
     */
    public void initTextToSpeach(MethodChannel.Result result, String texttoread) {
        if (tts == null) {
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int i) {
                    Log.d("ttf", i + "");
                    toggleTextToSpeach(result, texttoread);
                }
            });
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {
                }

                @Override
                public void onDone(String s) {
                }

                @Override
                public void onError(String s) {
                }
            });

        } else {
            toggleTextToSpeach(result, texttoread);
        }
    }


    /**
     * Acts as a toggle: while speaking, a call stops the speech and replies false. Otherwise it
     * speaks the text in chunks no longer than the engine's input limit and replies true.
     */
    public void toggleTextToSpeach(MethodChannel.Result result, String text) {
        if (tts.isSpeaking()) {
            tts.stop();
            result.success(false);
        } else {
            int maxlength = 3999;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // From API 18 the engine reports its own input limit; older versions use 3999.
                maxlength = TextToSpeech.getMaxSpeechInputLength();
            }
            String totalString = "";
            if (text.length() > maxlength) {
                totalString = text.trim().substring(0, maxlength - 1);
            } else {
                totalString = text.trim();
            }
            int index = 0;
            // QUEUE_FLUSH drops anything still queued, so the first chunk replaces earlier speech,
            // and QUEUE_ADD appends the rest after it.
            tts.speak(totalString.trim(), TextToSpeech.QUEUE_FLUSH, null);
            // queue the rest of the text in chunks the engine accepts
            for (index = maxlength; text.trim().length() > index; index = index + maxlength) {
                try {
                    int i = 0;
                    if ((text.trim().length() - index) <= maxlength) {
                        i = text.trim().length();
                    } else {
                        i = index + maxlength;
                    }
                    String totaltxt = text.trim().substring(index, i);
                    tts.speak(totaltxt.trim(), TextToSpeech.QUEUE_ADD, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.success(true);
        }
    }


    /**
     * Asks for write storage with code 118 and does nothing until it is granted. A data: URL is
     * decoded into Downloads; any other URL is queued with DownloadManager into the app's external
     * Downloads folder, with a completion notification. When that throws, a second attempt
     * downloads through ApiMethods into a StorageUtil target with a progress dialog, and a further
     * failure shows a toast.
     */
    public void downloadWebFiles(String url) {
        try {
            if (AccessPermissions.askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 118, FlutterEmbeddingActivity.this)) {
                if (url.trim().startsWith("data:")) {
                    createAndSaveFileFromBase64Url(url.trim());
                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.trim()));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    request.setDestinationInExternalFilesDir(FlutterEmbeddingActivity.this, Environment.DIRECTORY_DOWNLOADS, MediaUtils.getName(url.trim()));

                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                    Toast.makeText(FlutterEmbeddingActivity.this, "Downloading File", Toast.LENGTH_LONG).show();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            UnCaughtException.collectMessage(this, e);
            try {
                if (AccessPermissions.askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 118, FlutterEmbeddingActivity.this)) {
                    String downloadurl = url;
                    // The fallback file name is the last path segment without its extension, for
                    // example "report" for ".../files/report.pdf"; an empty segment is replaced by
                    // the current time in milliseconds.
                    String filename = downloadurl.substring(downloadurl.lastIndexOf('/') + 1);
                    if (filename.isEmpty()) {
                        filename = System.currentTimeMillis() + "";
                    } else {
                        filename = filename.substring(0, filename.lastIndexOf('.'));
                    }
                    String fileextension = MediaUtils.getfileextension(Uri.parse(url), FlutterEmbeddingActivity.this);
                    ApiMethods.downloadfile(FlutterEmbeddingActivity.this,
                            StorageUtil.getFileBasedOnMimeType("", filename, MediaUtils.getmimetype(Uri.parse(url), FlutterEmbeddingActivity.this).toLowerCase().trim(), fileextension),
                            DownloadTask.PROGRESS_STYLE_DIALOG_CIRCULAR, appDynamiceTheme, url);
                }
            } catch (final Exception e2) {
                e2.printStackTrace();
                UnCaughtException.collectMessage(FlutterEmbeddingActivity.this, e2);
                AppUtilsMethods.showtoast(FlutterEmbeddingActivity.this, "Something went wrong try again later");
            }
        }

    }


    /**
     * Saves a data: URL into the public Downloads folder as "<current millis>.<subtype>";
     * "data:image/png;base64,..." is saved as a .png file. It then scans the file into the media
     * store and shows a snackbar whose Open action views it. The path is returned whether or not
     * the write succeeded.
     */
    public String createAndSaveFileFromBase64Url(String url) {
        File downloadsdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final String filetype = url.substring(url.indexOf("/") + 1, url.indexOf(";"));
        final String filename = System.currentTimeMillis() + "." + filetype;
        final File file = new File(downloadsdir, filename);
        try {
            File parentdir = file.getCanonicalFile().getParentFile();
            // The subtype is cut from the URL, so it could contain a slash; the canonical parent
            // check rejects any name that would land outside the Downloads folder.
            if (parentdir == null || !parentdir.equals(downloadsdir.getCanonicalFile())) {
                throw new IOException("Invalid file name " + filename);
            }
            if (!downloadsdir.exists()) {
                downloadsdir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Everything after the first comma is the Base64 payload.
            String base64EncodedString = url.substring(url.indexOf(",") + 1);
            byte[] decodedBytes = Base64.decode(base64EncodedString, Base64.DEFAULT);
            OutputStream fos = new FileOutputStream(file);
            fos.write(decodedBytes);
            fos.close();
            MediaScannerConnection.scanFile(FlutterEmbeddingActivity.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            Snackbar.make((ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0), getResources().getString(R.string.btn_txt_success), Snackbar.LENGTH_LONG)
                    .setAction("Open", new View.OnClickListener() {
                        public void onClick(final View view) {
                            final String filemimetype = url.substring(url.indexOf(":") + 1, url.indexOf(";"));
                            final Intent shareIntent = new Intent();
                            (shareIntent).setAction(Intent.ACTION_VIEW);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri newFileUri = FileProvider.getUriForFile(FlutterEmbeddingActivity.this, FlutterEmbeddingActivity.this.getApplicationContext().getPackageName() + ".provider", file);
                            try {
                                shareIntent.setDataAndType(newFileUri, !filemimetype.contains("application") ? filemimetype + "/*" : filemimetype);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent shareIntentNew = Intent.createChooser(shareIntent, "Open File");
                                if (shareIntentNew.resolveActivity(getPackageManager()) != null) {
                                    startActivity(shareIntentNew);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(FlutterEmbeddingActivity.this, "Unable to open the file. Find your downloaded file in downloads", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .show();
        } catch (IOException e) {
            Log.w("ExternalStorage", "Error writing " + file, e);
            Toast.makeText(getApplicationContext(), "Error downloading the file try after sometime", Toast.LENGTH_LONG).show();
        }
        return file.toString();
    }


    /**
     * Opens the app's store listing with request code 195. On devices with no store app, a dialog
     * offers a direct download in the browser instead, and it is marked force-upgrade when
     * flutter.AppForceUpgrade is "true", ignoring case and surrounding spaces.
     */
    public void openplaystoreicent() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welnetix.icent")), 195);
        } catch (ActivityNotFoundException anfe) {
            String forceupgrade = mFlutterSharePref.getString("flutter.AppForceUpgrade", "");
            boolean isforceupgrade = false;
            if (forceupgrade != null && forceupgrade.toLowerCase().trim().equals("true")) {
                isforceupgrade = true;
            }
            Dialog_Utils.showalertdialogwithoutappthemecallbacks(FlutterEmbeddingActivity.this,
                    getResources().getString(R.string.update_available),
                    true, "It looks like you don't have access to playstore, click the below button for direct download",
                    true, "Direct Download",
                    true, "", false, false, null, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse("https://downloads.vendor.example/app-release.apk"));
                            startActivityForResult(browserIntent, 195);
                            return null;
                        }
                    }, isforceupgrade);
        }
    }


    /**
     * Turns Dart's date and time strings into calendar events after a permission check with code
     * 125. A same-day range adds one event; a longer range adds one event per day, each with the
     * start and end time of day. Nothing is added when the end moment, or the start when there is
     * no end date, is already past.
     */
    public void addEventsToCalendar(String stadate, String statime, String eddate, String edtime, String title, String des) {
        String Tstadate = "", Tedate = "";
        try {
            // Dates are converted from a month abbreviation with day and year to numeric
            // month/day/year, which is split on "/" further down.
            SimpleDateFormat inputFormatter = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
            SimpleDateFormat outputFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            Date date = inputFormatter.parse(stadate);
            Date date2 = inputFormatter.parse(eddate);
            Tstadate = outputFormatter.format(date);
            Tedate = outputFormatter.format(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String Ttstatime = null, Ttedtime = null;
        try {
            // Input times such as "02:30 PM" are re-emitted as "14:30:00". A parse failure leaves
            // that time null, so the defaults further down apply.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            try {
                Ttstatime = (statime != null) ? sdf2.format(sdf.parse(statime)) : null;
            } catch (ParseException e) {
                e.printStackTrace();
                Ttstatime = null;
            }
            try {
                Ttedtime = (edtime != null) ? sdf2.format(sdf.parse(edtime)) : null;
            } catch (ParseException e) {
                e.printStackTrace();
                Ttedtime = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final SimpleDateFormat format = new SimpleDateFormat("MMM-dd-yyyy h:mm a", Locale.ENGLISH);
        Date date = null;
        try {
            // The cut-off is the end date and end time, or 11:59 PM when the time is empty; with
            // no end date the start date is used the same way, and with neither, now.
            if (eddate != null && !eddate.equals("")) {
                if (edtime != null && !edtime.equals("")) {
                    date = format.parse(eddate + " " + edtime);
                } else {
                    date = format.parse(eddate + " 11:59 PM");
                }
            } else if (stadate != null && !stadate.equals("")) {
                if (statime != null && !statime.equals("")) {
                    date = format.parse(stadate + " " + statime);
                } else {
                    date = format.parse(stadate + " 11:59 PM");
                }
            } else {
                date = new Date();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (System.currentTimeMillis() > date.getTime()) {
            return;
        }

        final String[] startdate = Tstadate.split("/");
        final int smonth = Integer.parseInt(startdate[0]);
        final int sday = Integer.parseInt(startdate[1]);
        final int syear = Integer.parseInt(startdate[2]);
        int emonth;
        int eday;
        int eyear;
        // With no end date the event ends on the start day.
        if (eddate == null) {
            emonth = Integer.parseInt(startdate[0]);
            eday = Integer.parseInt(startdate[1]);
            eyear = Integer.parseInt(startdate[2]);
        } else {
            final String[] enddate = Tedate.split("/");
            emonth = Integer.parseInt(enddate[0]);
            eday = Integer.parseInt(enddate[1]);
            eyear = Integer.parseInt(enddate[2]);
        }

        final int shour;
        final int smin;
        final int ssec;
        // A missing or unparsable start time defaults to 09:00:00, and a missing end time to
        // 23:59:59.
        if (Ttstatime == null) {
            shour = 9;
            smin = 0;
            ssec = 0;
        } else {
            final String[] starttime = Ttstatime.split(":");
            shour = Integer.parseInt(starttime[0]);
            smin = Integer.parseInt(starttime[1]);
            ssec = Integer.parseInt(starttime[2]);
        }
        final Calendar cals = Calendar.getInstance();
        final Calendar calsp = Calendar.getInstance();
        int ehour;
        int emin;
        int esec;
        if (Ttedtime == null) {
            ehour = 23;
            emin = 59;
            esec = 59;
        } else {
            final String[] endtime = Ttedtime.split(":");
            ehour = Integer.parseInt(endtime[0]);
            emin = Integer.parseInt(endtime[1]);
            esec = Integer.parseInt(endtime[2]);
        }
        cals.set(syear, smonth - 1, sday, shour, smin, ssec);
        calsp.set(eyear, emonth - 1, eday, ehour, emin, esec);
        // Despite its name, this is the number of days to cover, rounded up. Start at 10:00 with
        // the end two days later at 12:00 gives 2 days 2 hours, about 2.08, rounded up to 3 events
        // on consecutive days.
        final int hours = (int) Math.round(Math.ceil(((float) (calsp.getTimeInMillis() - cals.getTimeInMillis())) / (24 * 60 * 60 * 1000)));

        // Identical date strings mean a single event running from the start time to the end time.
        if (stadate.equals(eddate)) {
            cals.set(syear, smonth - 1, sday, shour, smin);
            calsp.set(eyear, emonth - 1, eday, ehour, emin);
            final long startTime = cals.getTimeInMillis();
            final long endTime = calsp.getTimeInMillis();
            if (AccessPermissions.askForPermission(Manifest.permission.WRITE_CALENDAR, 125, this)) {
                addEvent(startTime, endTime, title, des);
            }
        } else {
            final Calendar calendar = Calendar.getInstance();
            final Calendar calendars = Calendar.getInstance();

            calendar.set(syear, smonth - 1, sday, shour, smin, ssec);
            // For multi-day ranges both calendars start on the first day, one at the start time
            // and one at the end time; eventAdd moves both forward one day per event.
            calendars.set(syear, smonth - 1, sday, ehour, emin, esec);
            if (AccessPermissions.askForPermission(Manifest.permission.WRITE_CALENDAR, 125, this)) {
                eventAdd(calendar, calendars, hours, title, des);
            }
        }
    }


    /**
     * Inserts one event into calendar ID 1 in the device's time zone, with an alarm, and then adds
     * a 10-minute alert reminder. The new event's ID is the last path segment of the URI the
     * insert returns.
     */
    public void evetAdder(long startTime, final long endTime, String title, String des) {
        try {
            Uri EVENTS_URI;
            // API 7 and earlier used the older calendar authority; later versions use the
            // com.android.calendar provider.
            if (Build.VERSION.SDK_INT <= 7) {
                EVENTS_URI = Uri.parse("content://calendar/events");
            } else {
                EVENTS_URI = Uri.parse("content://com.android.calendar/events");
            }
            ContentResolver cr = getContentResolver();
            TimeZone timeZone = TimeZone.getDefault();
            // Inserting an event in calendar.
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, des);
            values.put(CalendarContract.Events.ALL_DAY, 0);
            // event starts at
            values.put(CalendarContract.Events.DTSTART, startTime);
            // ends at
            values.put(CalendarContract.Events.DTEND, endTime);
            // time zone
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri event = cr.insert(EVENTS_URI, values);
            // The reminders URI is the provider base plus "reminders".
            Uri REMINDERS_URI = Uri.parse(getCalendarUriBase(true) + "reminders");
            values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(event.getLastPathSegment()));
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            values.put(CalendarContract.Reminders.MINUTES, 10);
            cr.insert(REMINDERS_URI, values);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for confirmation, then on a background thread inserts one event per day for the given
     * number of days, shifting both start and end forward by one day each time, and shows a toast
     * on the UI thread when all are added.
     */
    public void eventAdd(final Calendar calendar, final Calendar calendars, final int hours, final String title, final String des) {
        AlertDialog builder = new AlertDialog.Builder(this, 3).create();
        builder.setTitle(title);
        builder.setMessage(getResources().getString(R.string.add_to_calendar));
        builder.setCancelable(true);
        builder.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < hours; i++) {
                            final long startTime = calendar.getTimeInMillis();
                            final long endtime = calendars.getTimeInMillis();
                            evetAdder(startTime, endtime, title, des);
                            calendar.add(Calendar.DAY_OF_MONTH, +1);
                            calendars.add(Calendar.DAY_OF_MONTH, +1);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_added), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                ((ICentApplication) getApplication()).trackEvent("Basic event calendar", title + ", Added to Calendar", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Asks for confirmation and then inserts one event on the calling thread, shows a toast and
     * records an analytics event.
     */
    public void addEvent(final long startTime, final long endTime, final String title, final String des) {
        AlertDialog builder = new AlertDialog.Builder(this, 3).create();
        builder.setTitle(title);
        builder.setMessage(getResources().getString(R.string.add_to_calendar));
        builder.setCancelable(true);
        builder.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                evetAdder(startTime, endTime, title, des);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_added), Toast.LENGTH_SHORT).show();
                ((ICentApplication) getApplication()).trackEvent("Basic event calendar", title + ", Added to Calendar", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * true gives the provider base URI, to which callers append a table name; false gives the
     * calendars table.
     */
    private String getCalendarUriBase(boolean eventUri) {
        Uri calendarURI = null;
        try {
            if (Build.VERSION.SDK_INT <= 7) {
                calendarURI = (eventUri) ? Uri.parse("content://calendar/") : Uri.parse("content://calendar/calendars");
            } else {
                calendarURI = (eventUri) ? Uri.parse("content://com.android.calendar/") : Uri.parse("content://com.android.calendar/calendars");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarURI.toString();
    }


    /**
     * Lets plugins on the shared engine receive this activity's lifecycle and activity-result
     * callbacks while it is shown.
     */
    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }
}
