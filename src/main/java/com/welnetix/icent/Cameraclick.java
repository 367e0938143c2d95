/*
 * Shows a user's profile picture or a chat group's picture, lets the user pick a replacement, and
 * uploads it. onCreate reads the user's identity from shared preferences and the mode (event) from
 * intent extras, then loads any existing picture with Glide. Tapping upload asks for camera
 * permission with request code 103. A RESULT_OK for code 103 in onActivityResult yields a URI and
 * a compressed bitmap, which init shows before revealing the save button. imageSave builds a
 * mode-specific URL and runs UploadImage; on success the new path is stored or broadcast, returned
 * to the caller, and the screen closes.
 */
package com.welnetix.icent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import chat.activities.ChatListActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import helper.Network.FileUploadListner;
import helper.Network.UploadImage;
import helper.SetLocale;
import helper.UnCaughtException;

import java.util.Locale;

import models.ModelGAConstants;
import models.Model_Url;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AccessPermissions;
import utils.AppDynamiceTheme;
import utils.ImageUtils;
import utils.MediaUtils;

public class Cameraclick extends AppCompatActivity {

    /**
     * Preview drawable built by init from the newly picked bitmap.
     */
    public Drawable drawable = null;
    /**
     * Opened from the "ExactPreference" file; the editor below stores the new ProfilePicture path
     * after a ONE2ONE upload.
     */
    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor mEditor;
    /**
     * Compressed bitmap set only by init and passed to UploadImage; it is null until an image has
     * been picked.
     */
    Bitmap output_image;
    ImageView closeButton, previewAdhocImage, btnSave, btnUpload;
    ProgressBar progressBar;
    AppDynamiceTheme appDynamiceTheme;
    /**
     * These start as "" so later equals calls have a value even when the extras don't set them;
     * thread_id, thread_type and thread_name are read only in GROUPLOGOUPDATE mode.
     */
    private String profilePicPath = "", thread_id = "", thread_type = "", thread_name = "";
    private final String TAG = Cameraclick.class.getName();
    /**
     * URI of the picked image, set in onActivityResult; imageSave uses it for the file extension
     * and as the upload source.
     */
    Uri output_image_uri;
    /**
     * Optional receiver from the caller; it is sent result code 1 only after a successful ONE2ONE
     * upload.
     */
    ResultReceiver resultReceiver;
    /**
     * Null-safe copy of the incoming thread name, taken before thread_name is replaced by a
     * localized header title, and used in analytics labels.
     */
    String gathreadname;
    /**
     * Mode string: "ONE2ONE", "GROUP" or "GROUPLOGOUPDATE" select an endpoint in imageSave; any
     * other value leaves its URL empty.
     */
    String event = "";
    String user_id, session_id, institute_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the layout is inflated.
        SetLocale.SetAppLocale(this);
        ICentApplication.currentActivity = this;
        setContentView(R.layout.activity_cameraclick);
        // Register the exception handler
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

        mSharedPreferences = getSharedPreferences("ExactPreference", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        appDynamiceTheme = new AppDynamiceTheme(this);

        user_id = mSharedPreferences.getString("SHARED_USER_ID", "");
        session_id = mSharedPreferences.getString("SHARED_SESSION_ID", "");
        // An institute ID from the intent takes precedence; a missing or empty one falls back to
        // the stored SHARED_INSTITUTE_ID.
        institute_id = getIntent().getStringExtra("InstituteID");
        if (institute_id == null || institute_id.equals("")) {
            institute_id = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");
        }

        String fullname = mSharedPreferences.getString("FirstName", "") + " " + mSharedPreferences.getString("LastName", "");
        if (getIntent().getExtras() != null) {
            event = getIntent().getStringExtra("ProfilePic");
            profilePicPath = getIntent().getStringExtra("ProfilePicPath");
            if (event.equals("GROUPLOGOUPDATE")) {
                thread_id = getIntent().getStringExtra("thread_id");
                thread_type = getIntent().getStringExtra("thread_type");
                thread_name = getIntent().getStringExtra("thread_name");
            }
            resultReceiver = getIntent().getParcelableExtra("updateProfilePictureListner");
        }
        // Captured here because the block below overwrites thread_name. For example,
        // GROUPLOGOUPDATE with type GROUP and name "Class 5A" shows the group_picture string in
        // the header, while analytics still reports "Class 5A picture".
        if (thread_name == null) {
            gathreadname = "";
        } else {
            gathreadname = thread_name;
        }
        btnSave = findViewById(R.id.save_pic);
        progressBar = findViewById(R.id.profile_pic_upload_pb);
        TextView header = findViewById(R.id.profilepic_preview_header);
        btnUpload = findViewById(R.id.edit_pic);
        closeButton = findViewById(R.id.close_preview);
        header.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

        // Tints the spinner with the theme's header/footer colour.
        progressBar.getIndeterminateDrawable().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), PorterDuff.Mode.MULTIPLY);

        // Chooses the header title by mode. For GROUPLOGOUPDATE on a ONE2ONE thread, the header
        // keeps the passed name and both action buttons are hidden, so the picture can only be
        // viewed.
        if (event.equals("ONE2ONE")) {
            thread_name = getResources().getString(R.string.profile_picture);
        } else if (event.equals("GROUP")) {
            thread_name = getResources().getString(R.string.group_picture);
        } else if (event.equals("GROUPLOGOUPDATE")) {
            if (thread_type.equals("GROUP")) {
                thread_name = getResources().getString(R.string.group_picture);
            } else if (thread_type.equals("ONE2ONE")) {
                btnUpload.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
            }
        }
        header.setText(thread_name);

        progressBar.setVisibility(View.GONE);
        // Save stays invisible, keeping its layout space, until init has a new bitmap to upload.
        btnSave.setVisibility(View.INVISIBLE);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The upload starts first, then the click is reported to analytics under a
                // mode-specific label.
                imageSave();
                if (event.equals("ONE2ONE")) {
                    ((ICentApplication) getApplication()).trackEvent("User profile picture", "User profile picture save icon click", ICentApplication.TrackerName.APP_TRACKER);
                } else {
                    ((ICentApplication) getApplication()).trackEvent(gathreadname + " picture", gathreadname + " picture save icon click", ICentApplication.TrackerName.APP_TRACKER);
                }
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 103 is the same request code that onActivityResult handles for a picked
                // image.
                AccessPermissions.askForPermission(Manifest.permission.CAMERA,
                        103, Cameraclick.this);
                if (event.equals("ONE2ONE")) {
                    ((ICentApplication) getApplication()).trackEvent("User profile picture", "User profile picture update icon click", ICentApplication.TrackerName.APP_TRACKER);
                } else {
                    ((ICentApplication) getApplication()).trackEvent(gathreadname + " picture", gathreadname + " picture update icon click", ICentApplication.TrackerName.APP_TRACKER);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        previewAdhocImage = findViewById(R.id.imagepreview1);
        // An existing picture path is loaded through Glide with the application context; the
        // spinner shows until the load either finishes or fails.
        if (profilePicPath != null && !profilePicPath.contentEquals("")) {
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).asBitmap().load(profilePicPath).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Both callbacks hide the spinner, so it never stays visible after the load
                    // ends.
                    super.onLoadFailed(errorDrawable);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Cameraclick.this, "Sorry! Unable to fetch the image, Try after some time", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    progressBar.setVisibility(View.GONE);
                    previewAdhocImage.setImageBitmap(resource);
                }
            });
        } else {
            // With no existing picture, a placeholder is chosen: the group placeholder when the
            // thread type or the mode is GROUP, otherwise the profile placeholder.
            if (event.equals("ONE2ONE")) {
                previewAdhocImage.setImageResource(R.drawable.ic_profilepic_placeholder);
            } else if ((thread_type != null && thread_type.equals("GROUP")) || event.equals("GROUP")) {
                previewAdhocImage.setImageResource(R.drawable.ic_group_profilepic_placeholder);
            } else {
                previewAdhocImage.setImageResource(R.drawable.ic_profilepic_placeholder);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is reapplied and portrait is forced again on each configuration change.
        SetLocale.SetAppLocale(this);
        lockScreenRotation(1);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void lockScreenRotation(int i) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the default state is saved and restored here.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Builds the endpoint URL by appending query parameters directly to the base URL for the
     * current mode. For example, ONE2ONE with user 42, session s1, institute 7 and a jpg file
     * gives base + "UserID=42&SessionID=s1&InstituteID=7&Extension=jpg"; GROUPLOGOUPDATE also adds
     * ThreadID.
     */
    private void imageSave() {
        String url = "";
        String extension = MediaUtils.getfileextension(output_image_uri, Cameraclick.this);
        if (event.equals("ONE2ONE")) {
            url = Model_Url.getSingleton().getUPDATE_PROFILE_PIC(this) +
                    "UserID=" + user_id + "&" +
                    "SessionID=" + session_id + "&" +
                    "InstituteID=" + institute_id + "&" +
                    "Extension=" + extension;
        } else if (event.equals("GROUP")) {
            url = Model_Url.getSingleton().getUPLOADCHATGROUPLOGO(this) +
                    "UserID=" + user_id + "&" +
                    "SessionID=" + session_id + "&" +
                    "InstituteID=" + institute_id + "&" +
                    "Extension=" + extension;
        } else if (event.equals("GROUPLOGOUPDATE")) {
            url = Model_Url.getSingleton().getUPDATECHATGROUPLOGO(this) +
                    "UserID=" + user_id + "&" +
                    "SessionID=" + session_id + "&" +
                    "InstituteID=" + institute_id + "&" +
                    "ThreadID=" + thread_id + "&" +
                    "Extension=" + extension;
        }

        // An unrecognised mode leaves the URL empty, so nothing is uploaded.
        if (url.equals("")) {
            return;
        }
        // The upload task receives the image URI, URL, listener, spinner and bitmap. Running it on
        // THREAD_POOL_EXECUTOR lets it run in parallel instead of queueing behind other AsyncTasks
        // on the serial default executor.
        new UploadImage(this, output_image_uri, url, new FileUploadListner() {
            // Progress, failure and exception callbacks do nothing here, so a failed upload leaves
            // the screen open with no message from this class.
            @Override
            public void uploadProgress(int uploadProgress) {

            }

            @Override
            public void uploadfailure(JSONObject jsonObject) {

            }

            @Override
            public void uploadException(Exception e) {

            }

            @Override
            public void uploadsuccess(JSONObject jsonObject) {
                try {
                    if (event.equals("ONE2ONE")) {
                        // The server's "profile_picture" path is written with commit, which writes
                        // synchronously, before the caller is notified and the activity finishes.
                        String photo_path = jsonObject.getString("profile_picture");
                        mEditor.putString("ProfilePicture", photo_path);
                        mEditor.commit();
                        if (resultReceiver != null) {
                            Bundle profile_image = new Bundle();
                            // Notify the caller about the new profile picture
                            profile_image.putString("profile_picture", photo_path);
                            resultReceiver.send(1, profile_image);
                        }
                        toast(getString(R.string.img_uploaded_success));
                        finish();
                    } else if (event.equals("GROUP") || event.equals("GROUPLOGOUPDATE")) {
                        // Group modes read "FilePath", broadcast it to the thread list with action
                        // "UpdateThreadPic", and return it as the result data URI.
                        String msgFilePath = jsonObject.getString("FilePath");
                        ChatListActivity.sendBroadcastToThreadListPage(null,
                                thread_type,
                                thread_name, msgFilePath, "",
                                "UpdateThreadPic", Cameraclick.this, thread_id, "",
                                institute_id,
                                "");
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(msgFilePath));
                        setResult(Activity.RESULT_OK, intent);
                        toast(getString(R.string.img_uploaded_success));
                        finish();
                    }
                } catch (JSONException e2) {
                    // A response missing the expected key lands here: the error is only logged,
                    // and the activity stays open without a toast.
                    e2.printStackTrace();
                }

            }
        }, progressBar, output_image, false, "") {
            @Override
            public void retry() {
                try {
                    imageSave();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
         * tracker for the page
         */
        ICentApplication.currentActivity = this;
        // Paired with activityPaused in onPause so the application can track whether a screen is
        // in the foreground.
        ICentApplication.activityResumed();
        Log.d("display_lang", Locale.getDefault().getDisplayLanguage());
        // The screen view is reported under a label chosen by mode, the same way the button clicks
        // are.
        if (event.equals("ONE2ONE")) {
            ModelGAConstants.trackScreen(this, "User profile picture screen viewed");
        } else {
            ModelGAConstants.trackScreen(this, gathreadname + " picture screen viewed");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ICentApplication.activityPaused();// On Pause notify the Application
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only permissions[0] is checked, and grantResults is not read. An empty permissions array
        // skips the switch, and the switch runs whenever that first permission is now held.
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            // Each recognised code asks for the camera again once the permission is held; codes
            // 101 and 103 reuse their own code, while 107 switches to 103.
            switch (requestCode) {
                case 101: {
                    AccessPermissions.askForPermission(Manifest.permission.CAMERA, 101, this);
                    break;
                }
                case 103: {
                    AccessPermissions.askForPermission(Manifest.permission.CAMERA, 103, this);
                    break;
                }
                case 107: {
                    AccessPermissions.askForPermission(Manifest.permission.CAMERA, 103, this);
                    break;

                }
            }
        }
    }

    /**
     * Shows a newly picked bitmap. A null bitmap only produces a toast, and the current preview
     * stays.
     */
    private void init(Bitmap resultBitmap) {
        if (resultBitmap == null) {
            Toast.makeText(this,"Sorry Unable to retrieve the image",Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing the view's Glide request stops a slow load of the old picture from replacing
        // the new one when it finishes.
        Glide.with(this).clear(previewAdhocImage);
        drawable = new BitmapDrawable(getResources(), resultBitmap);
        btnSave.setVisibility(View.VISIBLE);
        previewAdhocImage.setImageDrawable(drawable);
        previewAdhocImage.setVisibility(View.VISIBLE);
        // The field set here is the bitmap that imageSave passes to the upload task.
        output_image = resultBitmap;
    }

    /**
     * Returns RESULT_CANCELED with an empty intent and closes the screen.
     */
    public void userCancelled() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SetLocale.SetAppLocale(this);
        // The switch runs on the result code, so a cancelled result for any request code closes
        // the whole screen through userCancelled.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 103) {
                    try {

                        // A null URI means nothing usable came back, so the method returns before
                        // any state changes.
                        Uri imageUri = ImageUtils.getPickImageResultUri(data,this);
                        if (imageUri == null) {
                            Toast.makeText(this,"Sorry Unable to retrieve the image",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // This local variable shadows the field; the field is set only through
                        // init.
                        Bitmap output_image = ImageUtils.getCompressed(imageUri, Cameraclick.this);
                        // The URI is stored before init, so it is kept even when compression
                        // returns null.
                        output_image_uri = imageUri;
                        init(output_image);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while reading or compressing the image ends in this toast,
                        // and the previous preview stays.
                        Toast.makeText(getApplicationContext(), "Unable to fetch image", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case RESULT_CANCELED:
                userCancelled();
                break;
        }
    }

    /**
     * Uses the application context, so the toasts shown just before finish() are not tied to the
     * closing activity.
     */
    protected void toast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
