/*
 * Lets the user pick a video for one field of an ad hoc form, previews it, uploads it, and returns
 * the server file path to the calling activity. onCreate reads the form, field and institute
 * identifiers from the launching intent and themes the screen. It then calls handlevideoviews,
 * which shows either the existing video or an upload prompt. The upload button requests the camera
 * permission with request code 119. A successful result for that code in onActivityResult checks
 * the size, stores the picked Uri and enables the save button. savevideo then posts the file
 * through UploadFiles and finishes with the returned path.
 */
package com.welnetix.icent;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import chat.Fragments.VideoExoPlayerFragment;

import helper.ConnectionDetector;
import helper.Network.FileUploadListner;
import helper.Network.UploadFiles;
import helper.SetLocale;
import helper.UnCaughtException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import models.ModelGAConstants;
import models.ModelSharedConstants;
import models.Model_Url;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AccessPermissions;
import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;
import utils.MediaUtils;

public class VideoView_Adhoc extends AppCompatActivity {
    LinearLayout upload_view_icon_lyt;
    AppDynamiceTheme appDynamiceTheme;
    /**
     * Uri of the picked video, set only in onActivityResult. savevideo needs it non-null, and this
     * holds because the save button is enabled at that same point.
     */
    private Uri output_video_uri;
    /**
     * Starts as an empty string rather than null so handlevideoviews can call equals on it. An
     * empty value means there is no video to preview.
     */
    private String videoPath = "";
    /**
     * strFeildId is sent as FieldID and returned as field_id. strFeildType decides whether a
     * successful upload returns RESULT_OK or RESULT_CANCELED.
     */
    private String strFeildId, strFeildType, strFeildName, mParentmenuname,
            adHocFormID;
    /**
     * Disabled at start and enabled only once a picked video passes the size check, which keeps
     * savevideo from running without a Uri.
     */
    Button btnSave;
    protected SharedPreferences mSharedPreferences;
    String institute_id;
    /**
     * Rebuilt by every savevideo call, including each retry.
     */
    String postUrl;
    AppInstituteConfig appInstituteConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ConnectionDetector(this);
        SetLocale.SetAppLocale(VideoView_Adhoc.this);
        ICentApplication.currentActivity = VideoView_Adhoc.this;
        setContentView(R.layout.adhocform_voice_upload);
        // Replaces the process-wide default handler, so uncaught exceptions on any thread reach
        // UnCaughtException, not only those raised by this screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
                this));
        appDynamiceTheme = new AppDynamiceTheme(this);
        mSharedPreferences = getSharedPreferences(
                "ExactPreference",
                MODE_PRIVATE);
        mSharedPreferences.edit();
        appInstituteConfig = new AppInstituteConfig(mSharedPreferences);
        ActionBarHomeActivity.setTextSize((ViewGroup) findViewById(android.R.id.content), VideoView_Adhoc.this);
        Intent intent = getIntent();
        mParentmenuname = intent
                .getStringExtra("MENU_NAME");
        Intent intent1 = getIntent();
        adHocFormID = intent1
                .getStringExtra("Adhoc_Form_ID");
        Intent intent2 = getIntent();
        strFeildType = intent2
                .getStringExtra("FieldType");
        Intent intent3 = getIntent();
        // The field identifier arrives under the extra key "Video", not under a field-id key.
        strFeildId = intent3.getStringExtra("Video");
        Intent intent4 = getIntent();
        strFeildName = intent4
                .getStringExtra("FieldName");
        // A caller may omit this extra. The null it then yields is turned into the empty string,
        // meaning no existing video.
        videoPath = getIntent().getStringExtra(ModelSharedConstants.getSingleton().ADHOC_FORM_VIDEOPATH);
        if (videoPath == null) {
            videoPath = "";
        }

        Intent instituteIDIntent = getIntent();
        institute_id = instituteIDIntent
                .getStringExtra("InstituteID");
        // A missing or empty InstituteID extra falls back to the institute stored in preferences,
        // which may itself be the empty default.
        if (institute_id == null || institute_id.equals("")) {
            institute_id = mSharedPreferences.getString(
                    "SHARED_INSTITUTE_ID", "");
        }

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(appDynamiceTheme.
                getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        setSupportActionBar(toolbar);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_header_titile);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText(
                strFeildName);
        toolbar_title.setTypeface(appDynamiceTheme.
                getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        LinearLayout mainlayout = (LinearLayout) findViewById(R.id.video_adhoc_lyt_parent);
        mainlayout.setBackgroundColor(appDynamiceTheme
                .getDYNAMIC_SKIN_BGTHEME_COLOR());
        TextView upload_video_icon_lyt_tv = (TextView) findViewById(R.id.upload_video_icon_lyt_tv);
        upload_video_icon_lyt_tv.setTypeface(appDynamiceTheme
                .getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        Button my_view_btnvedioupdate = (Button) findViewById(R.id.my_view_btnvedioupdate);
        my_view_btnvedioupdate.setTypeface(appDynamiceTheme
                .getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        my_view_btnvedioupdate.setEnabled(true);
        my_view_btnvedioupdate.setBackgroundColor(appDynamiceTheme.
                getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        my_view_btnvedioupdate.setTextColor(appDynamiceTheme.
                getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        btnSave = (Button) findViewById(R.id.btn_done);
        btnSave.setTypeface(appDynamiceTheme
                .getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btnSave.setEnabled(false);
        btnSave.setBackgroundColor(appDynamiceTheme.
                getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
        btnSave.setTextColor(appDynamiceTheme.
                getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                savevideo();
            }
        });
        my_view_btnvedioupdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks for the camera permission. The flow continues through
                // onRequestPermissionsResult and onActivityResult with request code 119.
                AccessPermissions.askForPermission(Manifest.permission.CAMERA, 119, VideoView_Adhoc.this);
            }
        });
        // Must be looked up before handlevideoviews runs, because that method toggles its
        // visibility.
        upload_view_icon_lyt = (LinearLayout) findViewById(R.id.upload_view_icon_lyt);

        handlevideoviews(videoPath);
    }

    /**
     * With a non-empty path, puts an ExoPlayer fragment into video_view_lyt and hides the upload
     * prompt; an empty path shows the prompt instead. Using replace means a second call swaps out
     * the earlier player rather than adding another one. Any exception, such as the null pointer a
     * null path would raise, is only printed.
     */
    private void handlevideoviews(String Videopath) {
        try {
            if (!Videopath.equals("")) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.video_view_lyt, VideoExoPlayerFragment.init(0, Videopath, ""));
                ft.commit();
                upload_view_icon_lyt.setVisibility(View.GONE);
            } else {
                upload_view_icon_lyt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the SetLocale setting again after a handled configuration change such as
        // rotation.
        SetLocale.SetAppLocale(VideoView_Adhoc.this);
    }


    /*
     * Menu items Layout and items performing operations
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow acts like the back key, and the item is still handed to the
            // superclass afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void toast(String message) {
        // Uses the application context, so the toast can still show when finish follows straight
        // after it in the upload callback.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                .show();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only permissions[0] is checked, so the result assumes a single permission was requested.
        // An empty permissions array means the request was interrupted, so nothing is done.
        if (permissions.length == 0) {
            return;
        }
        // Reads the current permission state rather than grantResults, so a permission that is
        // already held also counts as granted.
        int permissionVal = ContextCompat.checkSelfPermission(VideoView_Adhoc.this,
                permissions[0]);

        if (permissionVal == PackageManager.PERMISSION_GRANTED) {
            // Both 119 and 107 lead to the same camera request with code 119, the only request
            // code onActivityResult acts on.
            switch (requestCode) {
                case 119:
                    AccessPermissions.askForPermission(Manifest.permission.CAMERA, 119, VideoView_Adhoc.this);
                    break;
                case 107:
                    AccessPermissions.askForPermission(Manifest.permission.CAMERA, 119, VideoView_Adhoc.this);
                    break;
            }
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SetLocale.SetAppLocale(VideoView_Adhoc.this);

        // Cancelled picks are ignored, leaving any earlier selection and the save button's state
        // unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 119:

                    Uri pickedUri = data.getData();

                    // A result without a data Uri cannot be previewed or uploaded, so only the
                    // toast is shown.
                    if (pickedUri == null) {
                        Toast.makeText(this, "Sorry Unable to retrieve the image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {

                        InputStream iStream =   getContentResolver().openInputStream(pickedUri);

                        // The size is the count that available() reports on the freshly opened
                        // stream. For example, with a limit of 10485760 and a reported 12000000,
                        // the alert is shown and the pick is dropped.
                        int sizeInBytes = iStream.available();


                        if (sizeInBytes > appInstituteConfig.getAPP_MAX_VIDEO_SIZE_LIMIT()) {
                            Dialog_Utils.showalertsinglevebutton(VideoView_Adhoc.this, "File size", true, "The Media file that you have selected is larger than " + AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_VIDEO_SIZE_LIMIT()) + ". Select file lesser than " + AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_VIDEO_SIZE_LIMIT()) + ".", true, "OK", true, "", false, true, appDynamiceTheme);

                            return;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Reached only after the size check passes. The Uri string doubles as the path
                    // given to the player fragment.
                    output_video_uri = pickedUri;
                    videoPath = output_video_uri.toString();

                    handlevideoviews(videoPath);

                    btnSave.setEnabled(true);
                    btnSave.setBackgroundColor(appDynamiceTheme.
                            getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                    btnSave.setTextColor(appDynamiceTheme.
                            getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
                    break;
            }
        }
    }

    /**
     * Builds the upload query from intent values and the stored user and session, appends it to
     * the institute upload address, and starts an UploadFiles task. It needs output_video_uri to
     * be set, and the save button's enabled state guards this.
     */
    private void savevideo() {

        String extension = MediaUtils.getfileextension(output_video_uri,
                VideoView_Adhoc.this);
        String userID = mSharedPreferences.getString(
                "SHARED_USER_ID", "");
        String sessionID = mSharedPreferences.getString(
                "SHARED_SESSION_ID", "");

        // The trimmed id is stored back into the field, so field_id in the result intent is
        // trimmed too.
        strFeildId = strFeildId.trim();
        // For example, form 12, field 5, institute 3, user 40, session abc and extension mp4 give
        // FormID=12&FieldID=5&InstituteID=3&UserID=40&SessionID=abc&Extension=mp4.
        final String propertiesvideo = "FormID=" + adHocFormID
                + "&FieldID=" + strFeildId.trim()
                + "&InstituteID=" + institute_id + "&UserID=" + userID
                + "&SessionID=" + sessionID + "&Extension=" + extension;

        // The base address and the query string are joined directly, with no separator added here.
        postUrl = Model_Url.getSingleton().
                getINSTITUTE_ADHOC_UPLOADIMAGE(VideoView_Adhoc.this)
                + propertiesvideo;

        UploadFiles uploadfiles = new UploadFiles(VideoView_Adhoc.this,
                output_video_uri, postUrl, new FileUploadListner() {
            // Progress, exception and failure callbacks do nothing here. The activity stays open
            // and any feedback is left to UploadFiles.
            @Override
            public void uploadProgress(int value) {

            }

            @Override
            public void uploadException(Exception exception) {

            }

            @Override
            public void uploadsuccess(JSONObject jsonObject) {
                // Only a field of type Video returns the uploaded path with RESULT_OK. Any other
                // type finishes with RESULT_CANCELED and an empty path, even though the upload
                // succeeded.
                if (strFeildType.contentEquals("Video")) {
                    String editedUrl = null;
                    try {
                        // If the response has no FilePath, the exception is printed and get_path
                        // is returned as null.
                        editedUrl = jsonObject.getString("FilePath");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    toast("Video Uploaded successfully");
                    ((ICentApplication) getApplication()).trackEvent(mParentmenuname
                            + strFeildName + "  Video Upload", "Video Uploaded successfully", ICentApplication.TrackerName.APP_TRACKER);
                    Intent intent3 = new Intent();
                    intent3.putExtra("get_path",
                            editedUrl);
                    intent3.putExtra("field_id", strFeildId);
                    setResult(RESULT_OK, intent3);
                    finish();
                } else {
                    Intent intent3 = new Intent();
                    intent3.putExtra("get_path", "");
                    intent3.putExtra("field_id", strFeildId);
                    setResult(RESULT_CANCELED, intent3);
                    finish();

                }
            }

            @Override
            public void uploadfailure(JSONObject jsonObject) {

            }
        }, UploadFiles.PROGRESS_STYLE_DIALOG_CIRCULAR, true, strFeildName) {
            @Override
            public void retry() {
                savevideo();
            }

        };

        // THREAD_POOL_EXECUTOR lets the upload run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        uploadfiles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentActivity is set again on every resume, since another activity may have taken it
        // over while this one was in the background.
        ICentApplication.currentActivity = VideoView_Adhoc.this;
        ICentApplication.activityResumed();
        ModelGAConstants.trackScreen(this,
                mParentmenuname + " Video Upload AdHoc Form viewed");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the activityResumed call in onResume.
        ICentApplication.activityPaused();
    }
}
