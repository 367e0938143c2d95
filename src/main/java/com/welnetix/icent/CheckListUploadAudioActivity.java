/*
 * Lets a user attach an audio file to a checklist or description item and submit it, showing the
 * item's HTML description in a web view. onCreate reads the intent extras, styles the two buttons
 * and builds a picker dialog; the library pick (code 116) or the recording (code 115) comes back
 * through onActivityResult, which checks the file size, keeps the Uri in file_uri and turns on the
 * submit button. Submitting runs uploadAudio, which either sends the file through UploadFiles or,
 * when the item is already done, goes straight to checklistdone. checklistdone flips
 * checkListStatus on the server and locally, redraws the buttons through enabledisablebutton and
 * broadcasts the new state. GetDescription fills the web view separately.
 */
package com.welnetix.icent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import helper.Network.FileUploadListner;
import helper.Network.HttpClientPut;
import helper.Network.UploadFiles;
import helper.PlayAudioFiles;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import models.ModelGAConstants;
import models.Model_Url;
import models.responseModels.DescriptionResponse;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AccessPermissions;
import utils.AppInstituteConfig;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;

import view.CoustomWebView;

/**
 * Screen for one checklist or description entry. checkListStatus, file_uri and prevUploadedImage
 * are shared by the button logic, the picker result, the upload callback and the status update, so
 * each of those reads what the others last wrote.
 */
public class CheckListUploadAudioActivity extends ActionBarHomeActivity {


    AppInstituteConfig appInstituteConfig;
    private final String TAG = CheckListDoneActivity.class
            .getName();
    /**
     * Identifiers from the launching intent. menuId and checkListId become MenuID and ChildMenuID
     * for checklist uploads and MenuID and CheckListID for the status update; DescId is used only
     * by GetDescription.
     */
    private String checkListId, menuId, DescId;
    /**
     * Filled from the MENU_PREV_URL extra; sent as MenuID only when pageUrl is DescPageVoice.
     */
    private String parentId;
    /**
     * Holds only "true", "false" or whatever lower-case text the intent gave. enabledisablebutton,
     * uploadAudio and checklistdone all branch on it, and checklistdone is the only place that
     * changes it after onCreate.
     */
    String checkListStatus = "";
    /**
     * Uri of the accepted audio file, set in onActivityResult only after the size check passes;
     * uploadAudio sends whatever it holds at that moment.
     */
    Uri file_uri;
    Button btnChkDone, btnUpload;
    private CoustomWebView mWebView;

    private String checkUrlStr;

    /**
     * pageUrl decides the request shape: DescPageVoice versus anything else in uploadAudio, and
     * ChecklistVoice in the upload success callback.
     */
    private String mParentMenuName, pageUrl;

    /**
     * Remote path of the audio already attached, taken from the intent and replaced by the
     * FilePath of a new upload; checklistdone broadcasts it as ChecklistImageUrl.
     */
    String prevUploadedImage = "";
    /**
     * Player bound to the preview controls; rebuilt each time enableaudiopreview runs, paused in
     * onPause and stopped in onDestroy.
     */
    PlayAudioFiles playAudioFiles;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
// Called before super.onCreate so the inherited activity field already points here while the
// parent class sets up.
setactivity();

        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity=this;
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        // The inflated layout goes to the parent's setcontentlayout, not setContentView, so the
        // lookups below run against the view tree the parent builds around it.
        setcontentlayout(inflater.inflate(R.layout.check_list_upload, null));
        ViewGroup root = findViewById(android.R.id.content);
        ActionBarHomeActivity.setTextSize(root, this);
        appInstituteConfig = new AppInstituteConfig(mSharedPreferences);
        findViewById(R.id.checklist_upload_view).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        //Setting description title
        mParentMenuName = getIntent().getStringExtra("MENU_NAME");
        pageUrl = getIntent().getStringExtra("PAGE_URL");

        mWebView = findViewById(R.id.my_view_webview);
        DescId = getIntent().getStringExtra("SHARED_DESCRIPTION_ID");
        menuId = getIntent().getStringExtra("MENU_ID");
        checkListId = getIntent().getStringExtra("SHARED_CHECKLIST_ID");
        checkListStatus = getIntent().getStringExtra("SHARED_CHECKLIST_STATUS");
        // Lower-casing lets "True" or "TRUE" from the intent match the "true" checks; an empty
        // extra becomes "false" just below.
        checkListStatus = checkListStatus.toLowerCase();
        if (checkListStatus.equals("")) {
            checkListStatus = "false";
        }
        parentId =getIntent().getStringExtra("MENU_PREV_URL");
        prevUploadedImage = getIntent().getStringExtra("SHARED_CHECKLIST_PREV_IMAGE");
        // menulevel is inherited; the upload success path uses it to choose between the bottom
        // bar's right button and finish().
        menulevel = getIntent().getIntExtra("MenuLevel", 0);

        setAction_bar_title(mParentMenuName);

        setupbottombar();
        // scrollingInChild becomes true whenever the horizontal over-scroll is not clamped,
        // meaning the web view can still move sideways and should keep the gesture.
        mWebView.setOnOverScrolledListener(new CoustomWebView.OnOverScrolledListener() {
            @Override
            public void onOverScrolled(int scrollX, int scrollY,boolean clampedX,boolean clampedY) {
                scrollingInChild = !clampedX;
            }
        });
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Zoom is switched off here and switched back on in onPageFinished, so users can zoom only
        // once the description has loaded.
        mWebView.getSettings().setLoadWithOverviewMode(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        mWebView.setAlpha(1);


        btnChkDone = findViewById(R.id.id_check_list_upload_done);
        btnChkDone.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btnChkDone.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());

        btnUpload = findViewById(R.id.id_chk_upload);
        btnUpload.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btnUpload.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());


        // A path from an earlier submission shows the player straight away; a null or empty extra
        // leaves the preview hidden.
        if (prevUploadedImage != null) {
            if (!prevUploadedImage.equals("")) {
                enableaudiopreview(prevUploadedImage);
            }
        }
        // Must run after both buttons are looked up, since it styles and enables them from
        // checkListStatus.
        enabledisablebutton();
        btnChkDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAudio();
            }
        });

        // Menu entries are matched back by their displayed text in the click handler, so each
        // string resource must differ from the others.
        final ArrayList<String> options = new ArrayList<String>();
        options.add(getResources().
                getString(R.string.audio_library));
        // Recording is offered only when the device has a microphone and some installed app
        // answers RECORD_SOUND_ACTION; otherwise the list is just the library entry and the close
        // entry.
        if (hasMicrophone()) {
            Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            if (intent.resolveActivity(getPackageManager()) != null) {
                options.add(getResources().
                        getString(R.string.
                                record_audio));
            }
        }

        options.add(getResources().
                getString(R.string.btn_close));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this, R.layout.view_textview, options);


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                this, 5);
        builder.setTitle(getString(R.string.select_option));
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The close entry matches neither branch, so choosing it does nothing beyond the
                // dialog closing on item click.
                if (which < options.size()) {
                    if (options.get(which).contentEquals(
                            getResources()
                                    .getString(R.string.audio_library))) {
                        // Request code 116 must match the branch in onActivityResult that
                        // validates a library pick.
                        AccessPermissions.startActivity(116,
                                CheckListUploadAudioActivity.this
                        );
                    } else if (options.get(which).contentEquals(getResources()
                            .getString(R.string.record_audio))) {
                        // Code 115 is reused by onRequestPermissionsResult and by the recording
                        // branch of onActivityResult, so all three must stay in step.
                        AccessPermissions.
                                askForPermission(Manifest.permission.RECORD_AUDIO,
                                        115,
                                        CheckListUploadAudioActivity.this
                                );
                    }
                }
            }
        });
        // Built once and shown again on each Upload tap, so the option list reflects the device as
        // it was when the screen was created.
        final android.app.AlertDialog dialog = builder.create();
        btnUpload.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        // Placeholder text stays until GetDescription's reply replaces it; a failed or non-true
        // reply leaves it showing.
        mWebView.loadData("Loading","text/html", "UTF-8");
        GetDescription();


    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API levels 21 through 25 the override configuration is dropped entirely; on other
        // levels it is passed up as usual.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 25) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Sets both buttons from checkListStatus and whether a student id is needed and present. With
     * a student id: "true" enables the done button labelled as resubmit and disables Upload;
     * "false" enables Upload and leaves done disabled until onActivityResult accepts a file.
     * Without a required id, or with any status other than "true" or "false" (for example "yes"),
     * both stay disabled.
     */
    public void enabledisablebutton() {
        String studentId = mSharedPreferences.getString("SHARED_STUDENT_ID", "");
        boolean isStudentId = true;
        // A student id is required only when the program profile is not hidden; an empty stored id
        // then blocks both buttons and shows a toast each time this runs.
        if (!appInstituteConfig.hideProgramProfile() &&( studentId==null || studentId.equals(""))) {
            isStudentId = false;
            AppUtilsMethods.showtoast(this, getResources().getString(R.string.update_your_studentid));
        }
        if (checkListStatus.equals("true")) {

            if (isStudentId) {
                btnChkDone.setText(R.string.btn_txt_resubmit);
                btnChkDone.setEnabled(true);
                btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                // The background resource is set first so the current drawable is the border shape
                // before its fill colour changes; the cast assumes edit_text_border resolves to a
                // GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent();
                drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());

                btnUpload.setBackgroundResource(R.drawable.edit_text_border);
                btnUpload.setEnabled(false);
                GradientDrawable drawable1 = (GradientDrawable) btnUpload.getBackground().getCurrent();
                drawable1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
            } else {
                btnChkDone.setEnabled(false);
                btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent();
                drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());

                btnUpload.setBackgroundResource(R.drawable.edit_text_border);
                btnUpload.setEnabled(false);
                GradientDrawable drawable1 = (GradientDrawable) btnUpload.getBackground().getCurrent();
                drawable1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
                btnChkDone.setText(R.string.submit_action);
            }
        } else if (checkListStatus.equals("false")) {

            if (isStudentId) {
                btnChkDone.setEnabled(false);
                btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent();
                drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());

                btnUpload.setBackgroundResource(R.drawable.edit_text_border);
                btnUpload.setEnabled(true);
                GradientDrawable drawable1 = (GradientDrawable) btnUpload.getBackground().getCurrent();
                drawable1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                btnChkDone.setText(R.string.submit_action);
            } else {
                btnChkDone.setEnabled(false);
                btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent();
                drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());


                btnUpload.setBackgroundResource(R.drawable.edit_text_border);
                btnUpload.setEnabled(false);
                GradientDrawable drawable1 = (GradientDrawable) btnUpload.getBackground().getCurrent();
                drawable1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
                btnChkDone.setText(R.string.submit_action);
            }
        } else {
            btnChkDone.setEnabled(false);
            btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
            GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent();
            drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());

            btnUpload.setBackgroundResource(R.drawable.edit_text_border);
            btnUpload.setEnabled(false);
            GradientDrawable drawable1 = (GradientDrawable) btnUpload.getBackground().getCurrent();
            drawable1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
            btnChkDone.setText(R.string.submit_action);
        }
    }


    @Override
    public Activity setactivity() {
        activity=this;
        return null;
    }

    private void trackScreen() {
        // Screen name sent to analytics depends on pageUrl: exactly DescPageVoice gives the
        // description label, any other value the checklist label.
        if (pageUrl.contentEquals("DescPageVoice")) {
            ModelGAConstants.trackScreen(this, "Description Podcast for " + mParentMenuName);
        } else {
            ModelGAConstants.trackScreen(this, "Checklist Podcast for " + mParentMenuName);
        }
    }

    /**
     * Shows the audio row and builds a new PlayAudioFiles over the shared controls for the given
     * path or Uri string; an empty string leaves the row as it was.
     */
    private void enableaudiopreview(String prevUploadedImage) {

        if (prevUploadedImage.equals("")) {
            return;
        }

        findViewById(R.id.checklist_upload_audio_parent_lyt).setVisibility(View.VISIBLE);
        ImageView btnPlay = findViewById(R.id.checklist_upload_audio_pause_play_button);

        SeekBar seekbar = findViewById(R.id.checklist_upload_audio_play_progress);
        ProgressBar audioBuffLyt = findViewById(R.id.checklist_upload_audio_progress);
        TextView txtTimeCount = findViewById(R.id.checklist_upload_audio_timercount);
        playAudioFiles = new PlayAudioFiles(this, btnPlay, seekbar, audioBuffLyt,
                prevUploadedImage, txtTimeCount, true
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String
            permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only when at least one permission came back and the first one is now granted; a
        // denial does nothing here.
        if (permissions.length > 0
                && ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == 115) {
                // Calls askForPermission again with the same code 115 now that the permission
                // check passes, leaving AccessPermissions to carry the recording flow on.
                AccessPermissions.askForPermission(Manifest.permission.RECORD_AUDIO, 115, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 116 handles a library pick and 115 a recording; both branches do the same work. A
        // cancelled result or null data changes nothing.
        if (requestCode == 116 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // Size is read as the available() count of a freshly opened stream and
                    // compared with the configured limit; a pick at or below the limit is kept.
                    int imageSize = getContentResolver().openInputStream(data.getData()).available();
                    if ((imageSize) <= appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT()) {
                        // Only file_uri and the done button change; btnUpload stays enabled, so
                        // the user can pick again and the newer Uri replaces the old one.
                        file_uri = data.getData();
                        btnChkDone.setEnabled(true);
                        btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                        GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent();
                        drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                        btnChkDone.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
                        enableaudiopreview(file_uri.toString());
                    } else {
                        // Oversized files are rejected with the limit shown twice in readable
                        // form, and any previous file_uri stays in place.
                        Dialog_Utils.showalertsinglevebutton(CheckListUploadAudioActivity.this, "File size", true,
                                "The file that you have selected is larger than " + AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT()) + ". Select file lesser than " +
                                        AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT()) + "."
                                , true, "OK", true, "", false, true,appDynamiceTheme);
                    }
                } catch (IOException e) {
                    // An IOException from opening the stream is only logged, so the pick is
                    // silently ignored.
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 115 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    int imageSize = getContentResolver().openInputStream(data.getData()).available();
                    if ((imageSize) <= appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT()) {
                        file_uri = data.getData();
                        btnChkDone.setEnabled(true);
                        btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                        GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent();
                        drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                        btnChkDone.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
                        enableaudiopreview(file_uri.toString());
                    } else {
                        Dialog_Utils.showalertsinglevebutton(CheckListUploadAudioActivity.this, "File size", true,
                                "The file that you have selected is larger than " + AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT()) + ". Select file lesser than " +
                                        AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT()) + "."
                                , true, "OK", true, "", false, true,appDynamiceTheme);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With checkListStatus "true" the done button acts as resubmit and only clears the status
     * through checklistdone. Otherwise it uploads file_uri with a query string built from the
     * session, institute and menu ids, the mp3 extension and pageUrl.
     */
    public void uploadAudio() {

        if (checkListStatus.equals("true")) {
            checklistdone();
        } else {
            String userId = mSharedPreferences.getString("SHARED_USER_ID",
                    "");
            String sessionId = mSharedPreferences.getString("SHARED_SESSION_ID"
                    , "");

            String UpdateImageUrl = "";
            String query = "";
            // For DescPageVoice the parent id is MenuID and menuId is ChildMenuID; for other pages
            // menuId is MenuID and checkListId is ChildMenuID.
            if (pageUrl.contentEquals("DescPageVoice")) {
                query = "UserID=" + userId + "&SessionID=" + sessionId
                        + "&InstituteID=" + institute_id
                        + "&MenuID=" + parentId
                        + "&ChildMenuID=" + menuId
                        + "&Extension=" + "mp3"
                        + "&PageURL=" + pageUrl;
                // The query is appended directly to the base URL from Model_Url, so that base must
                // end where parameters can follow.
                UpdateImageUrl = Model_Url.getSingleton().
                        getUPDATE_INSTITUTE_SUBMENUFORM_IMAGE(CheckListUploadAudioActivity.this)
                        + query;

            } else {
                query = "UserID=" + userId + "&SessionID=" + sessionId
                        + "&InstituteID=" + institute_id
                        + "&MenuID=" + menuId
                        + "&ChildMenuID=" + checkListId
                        + "&Extension=" + "mp3"
                        + "&PageURL=" + pageUrl;
                UpdateImageUrl = Model_Url.getSingleton().
                        getUPDATE_INSTITUTE_SUBMENUFORM_IMAGE(CheckListUploadAudioActivity.this)
                        + query;
            }
            new UploadFiles(CheckListUploadAudioActivity.this, file_uri
                    , UpdateImageUrl, new FileUploadListner() {
                @Override
                public void uploadsuccess(JSONObject jsonresponce) {

                    // A ChecklistVoice upload keeps the returned FilePath and goes on to mark the
                    // item done; if FilePath is missing the JSONException is logged and
                    // prevUploadedImage becomes empty.
                    if (pageUrl.contentEquals("ChecklistVoice")) {
                        String filepath = "";
                        try {
                            filepath = jsonresponce.getString("FilePath");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        prevUploadedImage = filepath.trim();
                        checklistdone();
                    } else {
                        toast(getResources().getString(R.string.btn_txt_success));
                        btnChkDone.setEnabled(false);
                        btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                        GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent();
                        drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
                        btnChkDone.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());

                        ICentApplication application = (ICentApplication) getApplication();
                        application.trackEvent("Description", "Uploaded Podcast for " + mParentMenuName, ICentApplication.TrackerName.APP_TRACKER);
                        // On menu levels 2 and 3 the bottom bar's right button is clicked
                        // programmatically; callOnClick returns false when it has no listener, and
                        // then plain back navigation runs instead.
                        if (menulevel == 2 || menulevel == 3) {
                            if (bottombar_rightbtn != null) {
                                if(!bottombar_rightbtn.callOnClick()){
                                    CheckListUploadAudioActivity.super.onBackPressed();
                                }
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                }

                // Failure and exception callbacks are empty, so nothing here changes on a failed
                // upload; the button state stays as it was.
                @Override
                public void uploadfailure(JSONObject mErrObject) {
                }

                @Override
                public void uploadException(Exception e) {
                }

                @Override
                public void uploadProgress(int i) {

                }
            }, UploadFiles.PROGRESS_STYLE_DIALOG_CIRCULAR, false, getResources().getString(R.string.app_name)) {
                @Override
                public void retry() {
                    try {
                        uploadAudio();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Sends the toggled status for this checklist to UpdateUserCheckListStatus: "0" when it is
     * currently "true" and "1" otherwise. A reply with status "true" flips checkListStatus to
     * match, redraws the buttons and broadcasts the change.
     */
    public void checklistdone() {
        JSONObject mJSONOBJECTS = new JSONObject();
        String mUserID = mSharedPreferences.getString("SHARED_USER_ID",
                "");
        try {
            mJSONOBJECTS.put("UserID", mUserID);
            mJSONOBJECTS.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID"
                    , ""));
            mJSONOBJECTS.put("InstituteID", institute_id);
            mJSONOBJECTS.put("MenuID", menuId);
            mJSONOBJECTS.put("CheckListID", checkListId);
            if (checkListStatus.equals("true")) {
                mJSONOBJECTS.put("CheckListStatus", "0");
            } else {
                mJSONOBJECTS.put("CheckListStatus", "1");
            }

        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());

        }
        try {
            mHttpClientPut = new HttpClientPut() {

                // Progress dialog and parsed reply live in the task instance, so each request gets
                // its own.
                CircluarProgressDialog pd;
                private DescriptionResponse data;

                @Override
                public void retry() {
                    try {
                        uploadAudio();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    try {
                        pd = new CircluarProgressDialog(CheckListUploadAudioActivity.this,
                                mParentMenuName,
                                "Please wait", true, false,appDynamiceTheme);
                        // The dialog is shown only while the activity is not finishing, since
                        // showing it on a closing activity can throw; any exception is logged.
                        if (!CheckListUploadAudioActivity.this.isFinishing()) {

                            pd.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    try {
                        // The dialog is dismissed before parsing so it never stays up, even when
                        // the reply is null or malformed.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null) {

                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(
                                    new StringReader(response));
                            // Lenient reading accepts slightly malformed JSON, but the top level
                            // must still be an object or getAsJsonObject throws.
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();

                            JsonObject elem = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(elem, DescriptionResponse.class);
                            if (data.getStatus().contentEquals("true")) {

                                // The local status is flipped only after the server agrees, so it
                                // stays aligned with what the server was told in CheckListStatus.
                                if (checkListStatus.equals("true")) {
                                    ICentApplication application = (ICentApplication) getApplication();
                                    application.trackEvent("Checklist", "UnChecked " + mParentMenuName + " for resubmission", ICentApplication.TrackerName.APP_TRACKER);
                                    checkListStatus = "false";
                                } else {
                                    ICentApplication application = (ICentApplication) getApplication();
                                    application.trackEvent("Checklist", "Uploaded Podcast for " + mParentMenuName, ICentApplication.TrackerName.APP_TRACKER);
                                    checkListStatus = "true";
                                }
                                // Redrawing after the flip turns a resubmit into an enabled Upload
                                // button and a fresh submit into the resubmit state.
                                enabledisablebutton();
                                // Action name is prefixed with the inherited menulevelid, so only
                                // receivers registered for that exact name get the new status and
                                // audio path.
                                Intent intent = new Intent(menulevelid + "broadcastCheckListSlide");
                                intent.putExtra("ChecklistAction", "ChecklistActionUpdate");
                                intent.putExtra("ChecklistStatus", checkListStatus);
                                intent.putExtra("ChecklistImageUrl", prevUploadedImage);
                                LocalBroadcastManager.getInstance(CheckListUploadAudioActivity.this).sendBroadcast(intent);
                                // Only a submission that ends in "true" shows success and leaves
                                // the screen; a resubmit that ends in "false" stays so a new file
                                // can be chosen.
                                if (checkListStatus.equals("true")) {
                                    toast(getString(R.string.btn_txt_success));

                                    if (bottombar_rightbtn != null) {
                                        if(!bottombar_rightbtn.callOnClick()){
                                            CheckListUploadAudioActivity.super.onBackPressed();
                                        }
                                    } else {
                                        finish();
                                    }
                                }
                            } else {
                                // Any reply whose status is not "true" is handed to the shared
                                // error handler with the parsed object.
                                AppUtilsMethods.errorhandler(elem, CheckListUploadAudioActivity.this);

                            }
                        } catch (JsonIOException | JsonSyntaxException | Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // execute AsyncTask
            if (Build.VERSION.SDK_INT >= 11) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "UpdateUserCheckListStatus/",
                        mJSONOBJECTS.toString());
            } else
                mHttpClientPut.execute("UpdateUserCheckListStatus/",
                        mJSONOBJECTS.toString());

        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());

        }


    }



    /**
     * Keeps every link tap inside the app: phone and mail links go to system apps, PDFs to
     * Layer_WebActivity.openNativeOrLayer, and everything else opens in Layer_WebActivity, so the
     * description view itself never navigates.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The dialer opens only on devices with telephony; without it the tap is still
            // consumed and nothing happens.
            if (url.startsWith("tel:")) {
                if (getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_TELEPHONY)) {
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            } else if (url.startsWith("mailto:")) {
                String email = "";
                email = url.substring(7, url.length());
                Intent emailIntent = new Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto",
                                email, null));
                emailIntent.putExtra(
                        Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        "");
                startActivity(Intent.createChooser(
                        emailIntent, "Send email"));
                return true;
            } else {
                // Any URL containing ".pdf" anywhere, including in a query string, takes the PDF
                // path.
                if (url.contains(".pdf")) {
                    Layer_WebActivity.openNativeOrLayer(CheckListUploadAudioActivity.this, url);
                } else {
                    checkUrlStr = url;
                    navigateWebWithUrl(checkUrlStr);
                }
            }
            return true;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Every load error shows the same "Invalid url" toast, whatever the error code.
            Toast.makeText(CheckListUploadAudioActivity.this, "Invalid url", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getSettings().setBuiltInZoomControls(true);
            view.getSettings().setSupportZoom(true);
        }
    }

    /**
     * Ignores a second navigation within 1000 ms of the last one: taps at 5000 ms and 5400 ms open
     * only once, while a tap at 6100 ms opens again.
     */
    public void navigateWebWithUrl(String url) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The timestamp updates only when navigation goes ahead, so a burst of ignored taps does
        // not keep pushing the window forward.
        mLastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(CheckListUploadAudioActivity.this,
                Layer_WebActivity.class);
        intent.putExtra("url_list", url);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this)
                .reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Starts at 0, so the first tap passes the check as long as more than a second has passed
     * since boot.
     */
    private long mLastClickTime = 0;

    /**
     * Requests the entry's description for DescId with a fixed LanguageID and loads the returned
     * HTML into the web view. Retry calls this same method again, and no progress dialog is shown.
     */
    private void GetDescription() {


        JSONObject mJSONOBJECTS = new JSONObject();
        String mUserID = mSharedPreferences.getString("SHARED_USER_ID",
                "");
        try {
            mJSONOBJECTS.put("UserID", mUserID);
            mJSONOBJECTS.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID"
                    , ""));
            mJSONOBJECTS.put("InstituteID", institute_id);
            mJSONOBJECTS.put("DescriptionID", DescId);
            mJSONOBJECTS.put("LanguageID", "1");

        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());

        }
        try {
            mHttpClientPut = new HttpClientPut() {


                private DescriptionResponse data;

                @Override
                public void retry() {
                    try {
                        GetDescription();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    // This lookup is unused by the code below and does not affect the result.
                    String mUserID = mSharedPreferences.getString("SHARED_USER_ID",
                            "");

                    if (response != null) {
                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(
                                    new StringReader(response));
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();

                            JsonObject elem = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(elem, DescriptionResponse.class);
                            if (data.getStatus().contentEquals("true")) {


                                String myData = data.getModelDescription().getDescription();
                                // A missing description becomes an empty page instead of the
                                // "Loading" placeholder.
                                if (myData == null) {
                                    myData = "";
                                }

                                // A null base URL means relative links in the HTML have no base to
                                // resolve against; the custom client still intercepts every link
                                // that loads.
                                mWebView.loadDataWithBaseURL(null, myData, "text/html", "UTF-8", null);

                            } else {
                                AppUtilsMethods.errorhandler(elem, CheckListUploadAudioActivity.this);

                            }
                        } catch (JsonIOException | JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // execute AsyncTask
            if (Build.VERSION.SDK_INT >= 11) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "GetDescription/",
                        mJSONOBJECTS.toString());
            } else
                mHttpClientPut.execute("GetDescription/",
                        mJSONOBJECTS.toString());

        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());

        }


    }

    /**
     * True only when the device reports a microphone; used once in onCreate to decide whether to
     * offer recording.
     */
    protected boolean hasMicrophone() {
        PackageManager pmanager = this.getPackageManager();
        return pmanager.hasSystemFeature(
                PackageManager.FEATURE_MICROPHONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen tracking runs on every resume, not just on create, so returning to this screen
        // logs it again.
        trackScreen ();
        ICentApplication.activityResumed();
        ICentApplication.currentActivity=this;
    }

    @Override
    protected void onPause() {
        super.onPause();
      try {
            // Playback is paused, not released, so resuming keeps the same player; any error from
            // the player is logged and does not block the pause.
            if (playAudioFiles != null) {
                playAudioFiles.pauseaudio();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ICentApplication.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Playback is stopped on destroy so audio does not outlive the screen; playAudioFiles
            // is null when no preview was ever shown.
            if (playAudioFiles != null) {
                playAudioFiles.stopaudio();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
