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

public class FlutterEmbeddingActivity extends FlutterActivity {
    private static final String PREFIX_ENGINE_ID = "com.welnetix.icent";
    private static final String METHOD_CHANNEL_NAME_PREFIX = "com.welnetix.icent.flutterChannel/";
    private static final String METHOD_CHANNEL_NAME_INIT_SETUP = "com.welnetix.icent.flutterChannel/initSetup";
    private static final String METHOD_CHANNEL_NOTIFICATION_MANAGER = "com.welnetix.icent.flutterChannel/notificationManager";
    private static final String METHOD_CHANNEL_NAME_FILE_MANAGER = "com.welnetix.icent.flutterChannel/fileManager";
    private static final String METHOD_CHANNEL_CACHE = "cache";

    public static final int UPDATE_APP = 195;
    private static final int UPDATE_UI = 198;
    private static final int REQUEST_LOCKSCREEN = 99;
    private static final int REQUEST_LOCATION = 199;

    private static final int REQUEST_CODE_CAMERA_PERMISSION = 1;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 2;
    private static final int REQUEST_CODE_PICK_FILE = 3;
    private static final int REQUEST_CODE_ONLY_STORAGE_PERMISSION = 4;
    public static final int REQUEST_CODE_AUDIO_INTENT = 5;

    boolean GPSPermissionAsked;
    BroadcastReceiver actionBasedPushReceiver;
    AppDynamiceTheme appDynamiceTheme;
    AppInstituteConfig appInstituteConfig;
    TwitterAuthClient authClient;
    CallbackManager callbackManager;
    private MethodChannel.Result channelResult;
    BroadcastReceiver countUpdateReceiver;
    Bundle extras;
    boolean fileChooserAllowMultiple;
    boolean fileChooserCameraPermissionDenied;
    ArrayList<String> fileChooserFileTypes;
    boolean fileChooserRecordAudioExternal;
    boolean fileChooserRecordAudioPermissionDenied;
    boolean fileChooserUseCamera;
    String fileManagerAction;
    MethodChannel fileManagerChannel;
    String fileManagerFileID;
    private MethodChannel.Result fileManagerPendingResult;
    String fileMangerAssociatedID;
    FlutterEngine flutterEngine;
    MethodChannel initialSetUpChannel;
    String institute_id;
    boolean locationPermissionasked;
    private MethodChannel.Result locationResult;
    SharedPreferences.Editor mFlutterEditor;
    SharedPreferences mFlutterSharePref;
    SharedPreferences mSharePref;
    SharedPreferences.Editor mlocalEditor;
    MethodChannel notificationManagerChannel;
    public String pageUrl;
    PrerequisiteChecklist prerequisite;
    CircluarProgressDialog progressDialog;
    AudioRecorderPlugin recorderPlugin;
    GetAppointmentforSlots selectedApptSlot;
    GetAppointmentReasons selectedReason;
    File tempOutputFile;
    TextToSpeech tts;
    HashMap<String, Object> uploadedFilesInFlutter;
    private String file_chooser_cache_name = "";
    String menulevelid = "";
    boolean updateFilePathToFlutter = false;
    boolean permissionasked = false;
    boolean pushdialogshowed = false;
    int n = 0;
    // index used in the cached image file name
    int i = 0;
    int v = 0;
    int l = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

            ControlCentre.adjustFontScale(this);
            ICentApplication.currentActivity = this;

            // Replaces the process-wide default handler. Uncaught exceptions on any thread now
            // reach UnCaughtException, holding this activity.
            Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
            if(ICentApplication.mFirebaseAnalytics == null) {
                ICentApplication.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            }
            ConnectionDetector connectionDetector = new ConnectionDetector(this);
            ICentApplication.internetconnected = connectionDetector.isNetworkAvailable();

            Intent intent = getIntent();
            extras = intent.getExtras();
            // extras is never null after this point, so later code can log or read it without a
            // check.
            if (extras == null) {
                extras = new Bundle();
            }

        try {
            HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity  on create called " + extras.toString(), this);
        } catch (Exception e) {
            e.printStackTrace();
            HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity  on create called " + e.getMessage(), this);
        }

        try {
            // The menu level id is normalised to "" below when the extra is absent.
            menulevelid = getIntent().getStringExtra(ModelSharedConstants.getSingleton().MenuLevelID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        institute_id = getIntent().getStringExtra(ModelSharedConstants.getSingleton().InstituteID);
        if (menulevelid == null) menulevelid = "";
        mSharePref = getSharedPreferences("ExactPreference", 0);
        mFlutterSharePref = getSharedPreferences("FlutterSharedPreferences",0);
        mlocalEditor = mSharePref.edit();
        mFlutterEditor = mFlutterSharePref.edit();
        appInstituteConfig = new AppInstituteConfig(mSharePref);

        // Plugins and channels are attached to flutterEngine, so it must refer to the running
        // engine before these calls.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        flutterEngine.getPlugins().add(new NativewebPlugin());
        flutterEngine.getPlugins().add(new AudioplayerPlugin());
        // The recorder plugin is kept in a field, unlike the other plugins, so that it can be used
        // after registration.
        recorderPlugin = new AudioRecorderPlugin(appInstituteConfig);
        flutterEngine.getPlugins().add(recorderPlugin);
        appDynamiceTheme = new AppDynamiceTheme(this);
        setupChannels();
        initBroadCastListener();
        // Both receivers are registered with LocalBroadcastManager, so they only get broadcasts
        // sent inside this app with these exact actions.
        LocalBroadcastManager.getInstance(FlutterEmbeddingActivity.this).registerReceiver(countUpdateReceiver, new IntentFilter("UpdateSwitchDashBoardScreen"));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionBasedPushReceiver,
                new IntentFilter("OpenActionBasedPush"));
        // Restores the cache file index saved earlier, so file names stay consistent across
        // activity instances. It defaults to 0.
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

        @SuppressLint("VisibleForTests")
        @Override
        protected void onResume() {
            super.onResume();

            HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity  on resume called", this);
            // The location check is repeated on resume once it has been asked, to pick up a choice
            // the user made in the system settings screen.
            if(locationPermissionasked) {
                checkLocationPermission();
            }

            // Marks the app as in the foreground and makes this activity the current one again,
            // since another activity may have replaced it while paused.
            ICentApplication.activityResumed();
            ICentApplication.currentActivity = FlutterEmbeddingActivity.this;
        }

    @Override
    protected void onPause() {
        super.onPause();

        HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity  on pause called", this);
        ICentApplication.activityPaused();
    }

    public void setupChannels() {

       initFileManagerChannel();
       initLifeCycleChannel();


    }

	private void initFileManagerChannel() {
        fileManagerChannel = new MethodChannel(flutterEngine.getDartExecutor(),
                METHOD_CHANNEL_NAME_FILE_MANAGER);
        fileManagerChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {


            }
        });
    }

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
     * A fresh CallbackManager is created on every call, and onActivityResult forwards to the
     * latest one. A valid cached token skips the login screen and goes straight to the Graph
     * request.
     */
    private void facebookLogin(String instIdbyJp, MethodChannel.Result result) {

        callbackManager = CallbackManager.Factory.create();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken != null && !accessToken.isExpired()) {

            facebookGraphApi(accessToken, instIdbyJp, result);
        } else {
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));

            loginManager.registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            facebookGraphApi(loginResult.getAccessToken(), instIdbyJp, result);
                        }

                        @Override
                        public void onCancel() {

                            // Cancel and error both answer Flutter with null rather than an error,
                            // so Dart treats them as "no login".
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
     * Requests the user's profile fields and replies to Flutter with a map tagged "FBSSO". Each
     * missing field becomes "", so a user without an email still gets a map.
     */
    private void facebookGraphApi(AccessToken accessToken, final String instIdbyJp, final MethodChannel.Result result) {

        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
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
        // Only these fields are returned by the Graph request. The callback reads email,
        // first_name and last_name.
        parameters.putString("fields", "id,first_name,email,last_name,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * An existing Twitter session is reused. Otherwise the authorize flow runs first, and its
     * result arrives through onActivityResult.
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

    public  void fetchTwitterEmail(View view, final String instIdbyJp, final MethodChannel.Result resultFlutter) {
        try {
            // Asks for the email too. user.email may be null when the account has no readable
            // email, and it is sent to Flutter as is.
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
                        // Splits at the last space. "Ann Marie Lee" gives first "Ann Marie" and
                        // last " Lee", keeping the leading space. A name with no space throws
                        // here, and the whole name then becomes the first name.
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
            // Any failure to start the request still answers Flutter with null, so the Dart call
            // always completes.
            resultFlutter.success(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both SDK callback holders see every result before the activity's own handling. They are
        // created only when their login flow ran, so either may still be null.
        if(callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        try {
            if(authClient != null) {
                authClient.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // super forwards the result to the Flutter engine's plugins. The activity's own request
        // codes are handled after it.
        super.onActivityResult(requestCode, resultCode, data);
        HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity OnactivityResultCalled after super", this);

        try {
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_FILE) {
                // flutterFirstLaunch being set when a pick result arrives means the process was
                // recreated while the picker was open. The user is told to retry, and the result
                // is not handled.
                if (((ICentApplication) getApplication()).flutterFirstLaunch) {
                    Dialog_Utils.showalertsinglevebutton(FlutterEmbeddingActivity.this,
                            "", false, "The process was killed by OS due low memory (RAM) on your device. Please clear the memory and try again",
                            true, "OK", true, "", false, true, appDynamiceTheme);
                } else {
                    HttpPutDefaultConstants.appendLog("FlutterEmbedActivity OnactivityResultCalled result ok", this);
                    // A picker returns a content Uri in data. A camera capture writes to the cache
                    // file and returns no data, so the else branch reads that file instead.
                    if(data != null && data.getData() != null) {
                        String mimeType = MediaUtils.getmimetype(data.getData(), FlutterEmbeddingActivity.this);
                        // Only images go through compression. Other types, and a null mime type,
                        // are passed to Flutter unchanged.
                        if(mimeType != null && mimeType.toLowerCase().trim().contains("image")) {
                            compressAndUploadImage(data.getData());
                        }else {
                            handleFilesFromResult(data.getData());
                        }
                    }else {
                        // No data returned: the image was captured by the camera into the cache file
                        Uri fileUri = ImageUtils.getCaptureImageOutputOnlyCacheUri(FlutterEmbeddingActivity.this,
                                mSharePref.getString("fileCacheName", "iCent_Image_"+ i + ".jpg"));

                        compressAndUploadImage(fileUri);
                    }
                }

            } else if(resultCode == RESULT_OK && requestCode == UPDATE_UI) {
                // channelResult is answered once and then cleared. A second success on the same
                // Flutter result would throw, and clearing it prevents a later result from reusing
                // it.
                if(channelResult != null) {
                    channelResult.success(true);
                    channelResult = null;
                }
            }
            else if(resultCode == RESULT_OK && requestCode == REQUEST_LOCKSCREEN){
                // Screen lock consent is stored only when the lock screen returns RESULT_OK.
                mlocalEditor.putBoolean(ModelSharedConstants.getSingleton().DocumentVaultScreenLockConsent, true);
                mlocalEditor.apply();
                if(channelResult != null) {
                    channelResult.success(true);
                    channelResult = null;
                }
            } else if(resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE_PICK_FILE){
                HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity OnactivityResultCalled result canceled", this);
                // On a cancelled pick the cache index flips between 0 and 1, so the next default
                // name alternates, for example "iCent_Image_0.jpg" then "iCent_Image_1.jpg". Any
                // other value of i becomes 0.
                i = i != 0 ? 0 : 1;
                try {
                    // The pending Flutter call is completed with null so Dart is not left waiting
                    // on a cancelled pick. It is cleared so it is answered only once.
                    if (fileManagerPendingResult != null) {
                        fileManagerPendingResult.success(null);
                        fileManagerPendingResult = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            removeFileUploadFileData();
            HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity OnactivityResultCalled result exception catched " +
                    e.getMessage(), this);
        }
    }

    /**
     * Shows a blocking progress dialog and writes the compressed bitmap to the named cache file
     * off the main thread. The cached file's Uri is then handed to Flutter on the UI thread. If
     * compression yields no bitmap, the original Uri is passed on instead.
     */
    private void compressAndUploadImage(Uri fileUri) {

        final CircluarProgressDialog circluarProgressDialog = new CircluarProgressDialog(this, getResources().getString(R.string.app_name),
                "Please wait", false, false, null);
        circluarProgressDialog.show();
        // The name is read once into a final local so that the background write and the later Uri
        // lookup use the same file, even if i changes in between.
        final String cacheFileName = mSharePref.getString("fileCacheName", "iCent_Image_"+ i + ".jpg");
        final Bitmap imageBitmap = ImageUtils.getCompressed(fileUri, this);
        final File outFile = ImageUtils.getCaptureImageOutputOnlyCacheUriFile(FlutterEmbeddingActivity.this,
                cacheFileName);


        try {
            if (imageBitmap != null) {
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

                        // handleFilesFromResult and the dialog dismissal must run on the UI
                        // thread. The callback runs even if the write failed, so Flutter always
                        // gets an answer.
                        FlutterEmbeddingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Uri fileUri = ImageUtils.getCaptureImageOutputOnlyCacheUri(FlutterEmbeddingActivity.this,
                                        cacheFileName);
                                handleFilesFromResult(fileUri);
                                try {
                                    // The dialog may already be gone if the activity finished
                                    // during the write. That exception is swallowed.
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


}
