/*
 * Lets a user view a description and upload a file (an image or a PDF) for one menu or checklist
 * entry, and toggle the checklist's completion status. On creation the activity reads its settings
 * from Intent extras, previews any previously submitted file, and fetches description HTML into a
 * web view through GetDescription. A picked file comes back through onActivityResult and is stored
 * in output_image_uri and mimetype, and init then enables the Done button. The Done button calls
 * uploadImage, which either uploads through imageSave and then calls checklistdone, or calls
 * checklistdone directly to unmark a completed checklist. Most steps read and write the shared
 * fields checkListStatus, output_image_uri, mimetype and prevUploadedImage.
 */
package com.welnetix.icent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.squareup.picasso.Picasso;

import dialog.CircluarProgressDialog;

import helper.Network.DownloadTask;
import helper.Network.FileUploadListner;
import helper.Network.HttpClientPut;
import helper.Network.UploadFiles;
import helper.Network.UploadImage;
import helper.SetLocale;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
import utils.ImageUtils;
import utils.MediaUtils;

import view.CoustomWebView;
import view.CropUtil;
import view.ZoomImageView;

/**
 * Inherited members of ActionBarHomeActivity are used throughout: mSharedPreferences,
 * appDynamiceTheme, institute_id, menulevel, menulevelid, mHttpClientPut, bottombar_rightbtn,
 * gson, activity and scrollingInChild.
 */
public class CheckListUploadActivity extends ActionBarHomeActivity {

    /**
     * The log tag is built from CheckListDoneActivity's class name, not this class's name.
     */
    private final String TAG = CheckListDoneActivity.class.getName();

    /**
     * Its content comes from GetDescription, and CustomWebViewClient intercepts every link the
     * user taps in it.
     */
    private CoustomWebView mWebView;
    Button btnChkDone, btnUpload;
    /**
     * pageUrl selects the upload mode ("DescPageUpload", "DescPageCoopWorkPermit",
     * "ChecklistUpload", "ChecklistCoopWorkPermit"). checkListStatus holds the strings "true" or
     * "false". prevUploadedImage is the server path of the last submitted file.
     */
    String pageUrl, parentId, checkListStatus, prevUploadedImage;
    private String menuId;
    private String checkListId;
    TextView submittedFile;
    private ImageView prevChecklistImage;

    /**
     * Sent as DescriptionID in the GetDescription request.
     */
    private String DescId;
    /**
     * Holds the most recent non-PDF link tapped in the web view.
     */
    private String checkUrlStr;
    /**
     * Becomes true once description HTML has been loaded into the web view.
     */
    private Boolean isDescLoaded = false;
    /**
     * output_image is the compressed bitmap of a picked image, and UploadImage receives it.
     * output_image_uri points at the picked file, or at the downloaded copy of a previously
     * submitted PDF.
     */
    Bitmap output_image;
    Uri output_image_uri;
    /**
     * Every non-PDF link tapped in the web view is appended here. Duplicates are kept.
     */
    private ArrayList<String> stringArrayList;
    AppInstituteConfig appInstituteConfig;
    /**
     * The bitmap of the newest selection, wrapped as a drawable so showImagePreview can show it
     * without reloading.
     */
    public Drawable drawable = null;
    /**
     * True when the preview was opened before any new selection, so showImagePreview loads the
     * remote prevUploadedImage. False after init, so the local drawable is shown instead.
     */
    private Boolean initialPreview = false;
    /**
     * Empty until a file is known, so both the "image" and the "pdf" checks fail and
     * showImagePreview opens nothing.
     */
    String mimetype = "";
    String mParentMenuName;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigns the inherited activity field before super.onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        // The layout is inflated here and handed to the base class, which places it, so the
        // findViewById calls below only work after this step.
        setcontentlayout(getLayoutInflater().inflate(R.layout.check_list_upload, null));
        appInstituteConfig = new AppInstituteConfig(mSharedPreferences);
        ActionBarHomeActivity.setTextSize((ViewGroup) findViewById(android.R.id.content),this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }
        findViewById(R.id.checklist_upload_view).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        pageUrl = this.getIntent().getStringExtra("PAGE_URL");
        DescId = this.getIntent().getStringExtra("SHARED_DESCRIPTION_ID");
        menuId = this.getIntent().getStringExtra("MENU_ID");
        checkListId = this.getIntent().getStringExtra("SHARED_CHECKLIST_ID");
        // Lower-cased so "True" and "TRUE" match. An empty value becomes "false". Any other value
        // leaves both buttons disabled in enabledisablebutton.
        checkListStatus = this.getIntent().getStringExtra("SHARED_CHECKLIST_STATUS").toLowerCase();
        if (checkListStatus.equals("")) 
            checkListStatus = "false";

        parentId = this.getIntent().getStringExtra("MENU_PREV_URL");
        prevUploadedImage = this.getIntent().getStringExtra("SHARED_CHECKLIST_PREV_IMAGE");
        mParentMenuName = this.getIntent().getStringExtra("MENU_NAME");
        // Defaults to 0 when absent. imageSave uses levels 2 and 3 to choose bottom-bar navigation
        // after a description upload.
        menulevel = this.getIntent().getIntExtra("MenuLevel", 0);
        setAction_bar_title(mParentMenuName);
        setupbottombar();

        // Label shown above the thumbnail. It says "submitted" for an earlier upload, and init
        // switches it to "selected" for a new pick.
        submittedFile = (TextView) findViewById(R.id.submitted_file);
        submittedFile.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        submittedFile.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        prevChecklistImage = (ImageView) findViewById(R.id.id_img_checklist_image);
        // This first listener opens the remote file. init replaces it once the user picks a new
        // file.
        prevChecklistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialPreview = true;
                showImagePreview();
            }
        });


        // A null or empty previous path hides nothing and leaves the thumbnail and label at their
        // layout defaults.
        if (prevUploadedImage != null && !prevUploadedImage.equals("")) {
             // The MIME type is taken from the remote path, and it also decides what
             // showImagePreview does before a new pick.
             mimetype = MediaUtils.getmimetype(Uri.parse(prevUploadedImage), this);
            prevChecklistImage.setVisibility(View.VISIBLE);
            submittedFile.setVisibility(View.VISIBLE);
            submittedFile.setText(this.getResources().getString(R.string.submited_file));
            // Lower-cases the first character and then the rest, so the whole URL ends up lower
            // case. showImagePreview builds the same string.
            final String uri = prevUploadedImage.substring(0,1).toLowerCase()+prevUploadedImage.substring(1).toLowerCase();
            if (mimetype.contains("image")) {

                // Glide decodes to at most 500 by 500 pixels, which keeps the thumbnail bitmap
                // small.
                RequestOptions requestOptions = new RequestOptions().override(500, 500);
                Glide.with(this)
                        .asBitmap()
                        .load(uri)
                        .apply(requestOptions)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                prevChecklistImage.setImageBitmap(resource);

                            }
                        });
            }
            else if (mimetype.contains("pdf")) {
                try {
                    // An IOException from getting the temp name skips the PDF thumbnail and only
                    // prints a stack trace.
                    String path = CropUtil.getTempFilename(this,"pdf");
                    geturlpdfpreview(prevChecklistImage, path , uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        mWebView = (CoustomWebView) findViewById(R.id.my_view_webview);
        // scrollingInChild stays true while the web view can still scroll horizontally, and turns
        // false once a horizontal edge clamps the scroll.
        mWebView.setOnOverScrolledListener(new CoustomWebView.OnOverScrolledListener() {
            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                       boolean clampedY) {
                scrollingInChild = !clampedX;
            }
        });
        mWebView.setWebViewClient(new CustomWebViewClient());
        // The progress callback is left empty, so page progress is not shown.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {}
        });
        stringArrayList = new ArrayList<>();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        mWebView.setAlpha(1.0f);

        btnChkDone = (Button) findViewById(R.id.id_check_list_upload_done);
        btnChkDone.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btnChkDone.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        btnUpload = (Button) findViewById(R.id.id_chk_upload);
        btnUpload.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btnUpload.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());

        // Sets the starting state of both buttons from checkListStatus and the student profile.
        enabledisablebutton();

        // The button's action depends on checkListStatus when it is clicked: "true" unmarks the
        // checklist, and anything else uploads the current selection.
        btnChkDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    uploadImage();
            }
        });

        // Requests camera permission with request code 121. Picker results are read in
        // onActivityResult under that same code.
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessPermissions.askForPermission(Manifest.permission.CAMERA, 121, CheckListUploadActivity.this);
            }
        });

        // Placeholder text until GetDescription replaces it with the real HTML.
        mWebView.loadData("Loading..", "text/html", "UTF-8");
        GetDescription();
        // Asks the runtime to collect garbage after setup. The JVM may ignore the request.
        System.gc();

    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 21 through 25 inclusive, super is not called, so the override configuration is
        // not applied. On every other level it passes through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
        } else {
            super.applyOverrideConfiguration(overrideConfiguration);
        }
    }

   /**
    * Sets three button states. With status "true" and a valid profile, Done reads "resubmit" and
    * is enabled while Upload is disabled. With status "false", Done is disabled (init enables it
    * after a pick) and Upload is enabled. Any other case disables both. The profile counts as
    * valid when hideProgramProfile is true or SHARED_STUDENT_ID is non-empty. Otherwise a toast
    * asks the user to update the student ID.
    */
   public void enabledisablebutton(){
       
       boolean profileupdated = true;
       String studentId = mSharedPreferences.getString("SHARED_STUDENT_ID", "");
       if(!appInstituteConfig.hideProgramProfile()){
           if(studentId==null || studentId.equals("")){
               profileupdated=false;
               AppUtilsMethods.showtoast(this,getResources().getString(R.string.update_your_studentid));
           }
       }

        if(checkListStatus.equals("true") && profileupdated==true) {
            btnChkDone.setText(R.string.btn_txt_resubmit);
            btnChkDone.setEnabled(true);
            // The cast needs the edit_text_border background to resolve to a GradientDrawable, or
            // it throws ClassCastException. The same holds for every recolouring below.
            btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
            ((GradientDrawable) btnChkDone.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
            btnUpload.setBackgroundResource(R.drawable.edit_text_border);
            btnUpload.setEnabled(false);
            ((GradientDrawable) btnUpload.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
        } else if(checkListStatus.equals("false") && profileupdated==true) {
            btnChkDone.setEnabled(false);
            btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
            ((GradientDrawable) btnChkDone.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
            btnUpload.setBackgroundResource(R.drawable.edit_text_border);
            btnUpload.setEnabled(true);
            ((GradientDrawable) btnUpload.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
            btnChkDone.setText(R.string.submit_action);
        }
        else {
            btnChkDone.setEnabled(false);
            btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
            ((GradientDrawable) btnChkDone.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
            btnUpload.setBackgroundResource(R.drawable.edit_text_border);
            btnUpload.setEnabled(false);
            ((GradientDrawable) btnUpload.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
            btnChkDone.setText(R.string.submit_action);
        }

    }
    @Override
    public Activity setactivity() {
        activity=this;
        return null;
    }

    /**
     * Called from onResume. Only "DescPageUpload" gets the description label. Every other pageUrl,
     * including "DescPageCoopWorkPermit", is tracked as a checklist upload.
     */
    private void trackScreen() {
        if(pageUrl.contentEquals("DescPageUpload")){
            ModelGAConstants.trackScreen(this,"Description Image Upload for "+mParentMenuName);
        }else{
            ModelGAConstants.trackScreen(this,"Checklist Image Upload for "+mParentMenuName);
        }

    }

    /**
     * Runs after a successful pick with either the compressed image or the rendered PDF bitmap. On
     * devices below Lollipop the PDF bitmap is null, and the drawable then wraps null. Done is
     * enabled here whatever checkListStatus says.
     */
    private void init(Bitmap bitmap){
        submittedFile.setText(this.getResources().getString(R.string.selected_file));

        btnChkDone.setEnabled(true);
        btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
        ((GradientDrawable)btnChkDone.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        drawable =  new BitmapDrawable(getResources(),bitmap);
        prevChecklistImage.setImageDrawable(drawable);
        prevChecklistImage.setVisibility(View.VISIBLE);
        submittedFile.setVisibility(View.VISIBLE);

        // Replaces the listener set in onCreate, so later previews show the local selection rather
        // than the remote file.
        prevChecklistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialPreview = false;
                showImagePreview();
            }
        });
    }

 /**
  * Logs a screen view and an analytics event, then shows the file by type. Images open in a
  * full-screen, non-cancelable dialog that only its close button dismisses. PDFs are handed to an
  * external viewer. For any other MIME type, only the analytics run.
  */
 private void  showImagePreview() {
     Tracker mTracker = ((ICentApplication) getApplication()).getTracker(ICentApplication.TrackerName.APP_TRACKER);
     mTracker.setScreenName("Image Upload Preview for " + mParentMenuName);
     mTracker.send(new HitBuilders.ScreenViewBuilder().build());

     ((ICentApplication) getApplication()).trackEvent("Image Upload Preview", "Uploaded Image Previewed", ICentApplication.TrackerName.APP_TRACKER);
     final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
     dialog.setCancelable(false);
     dialog.setContentView(R.layout.preview_image);
     final ZoomImageView imgView = (ZoomImageView) dialog.findViewById(R.id.preview);
     if (mimetype.contains("image")){
         // After a new pick, the already decoded drawable is shown, and no network request is
         // made.
         if (!initialPreview) {
             imgView.setImageDrawable(drawable);
             ((Button) dialog.findViewById(R.id.edit_btn)).setVisibility(View.INVISIBLE);
             ((Button) dialog.findViewById(R.id.close_preview)).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     dialog.dismiss();
                 }
             });
             dialog.show();

         } else {
             final String uri = prevUploadedImage.substring(0,1).toLowerCase()+prevUploadedImage.substring(1).toLowerCase();
             // Cancels any earlier Picasso load on this view, then starts both a Picasso and a
             // Glide load of the same URL. Whichever load finishes last sets the image.
             Picasso.get().cancelRequest(imgView);
             Picasso.get().load(uri).into(imgView);
               Glide.with(this).asBitmap() .load(uri).into(new SimpleTarget<Bitmap>() {
                 @Override
                 public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                     imgView.setImageBitmap(resource);

                 }
             });
             ((Button) dialog.findViewById(R.id.edit_btn)).setVisibility(View.INVISIBLE);
             ((Button) dialog.findViewById(R.id.close_preview)).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     dialog.dismiss();
                 }
             });
             dialog.show();
         }
     }
    else if (mimetype.contains("pdf")){
         Intent intent=new Intent(Intent.ACTION_VIEW);
         // Uses output_image_uri, which holds a new PDF pick or the FileProvider copy made by
         // geturlpdfpreview once its download has finished.
         intent.setDataAndType(output_image_uri,"application/pdf");
         intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
         // The read grant lets the external viewer open the content URI. NO_HISTORY keeps the
         // viewer out of the back stack.
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         Intent intent1 = Intent.createChooser(intent, "Open File");
         try {
             // With no app able to show PDFs, the exception is swallowed and nothing happens.
             startActivity(intent1);
         } catch(ActivityNotFoundException e) {
         }
    }

}

    /**
     * Checks the current grant state of the first requested permission rather than grantResults.
     * Both codes 107 and 121 lead to a new camera request under 121.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, skips the switch.
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 107:
                case 121:
                    AccessPermissions.askForPermission(Manifest.permission.CAMERA, 121, CheckListUploadActivity.this);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        SetLocale.SetAppLocale(this);
        if(resultCode == Activity.RESULT_OK) {

            switch(requestCode) {
                case 121:
                    try {
                        // The previous URI and type are saved so an oversized PDF can be rejected
                        // without losing the current selection.
                        Uri prevUri = output_image_uri;
                        String prevMimetype = mimetype;
                        output_image_uri = ImageUtils.getPickImageResultUri(imageReturnedIntent, this);
                        // A null URI returns early, and output_image_uri stays null until the next
                        // pick.
                        if (output_image_uri == null) {
                            Toast.makeText(this, "Sorry Unable to retrieve the file", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else{
                            mimetype = MediaUtils.getmimetype(output_image_uri, this);
                            // Images are compressed before display and upload. A null result shows
                            // a toast, and init is not called.
                            if (mimetype.toLowerCase().contains("image")) {
                                output_image = ImageUtils.getCompressed(output_image_uri, this);
                                if (output_image == null) {
                                    Toast.makeText(this, "Sorry Unable to retrieve the image", Toast.LENGTH_SHORT).show();
                                    return;
                                } else init(output_image);
                            }
                            else if (mimetype.toLowerCase().contains("pdf")){
                                InputStream is = getContentResolver().openInputStream(output_image_uri);
                                // The size is read from available() on the opened stream and
                                // compared with the configured limit. With a limit of 5,242,880
                                // bytes, a stream reporting 6,000,000 is rejected, and one
                                // reporting 4,000,000 is accepted.
                                long size = is.available();
                                // Too large: the alert is shown, the stream is closed, and the
                                // previous selection, including output_image_uri and mimetype,
                                // is restored.
                                if(size > appInstituteConfig.getAPP_MAX_DOC_SIZE_LIMIT()){
                                    Dialog_Utils.showalertdialogwithoutappthemecallbacks(this, "File size", true, "The file that you have selected is larger than "+  AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_DOC_SIZE_LIMIT())+ ". Select file lesser than "+AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_DOC_SIZE_LIMIT()) + ".", true, "OK", true, "", false, true, null, null);
                                    is.close();
                                    output_image_uri = prevUri;
                                    mimetype = prevMimetype;
                                }
                                else{
                                    is.close();
                                    Bitmap bm = null;
                                    // PDF rendering only runs on API 21 and above. Below that,
                                    // init receives a null bitmap.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        bm = PDFView_Adhoc.openRenderer(output_image_uri, this);
                                    init(bm);
                                }
                            }
                        }

                    } catch(Exception e) {
                        // Any exception here, such as a failed stream open, is caught and shown as
                        // a toast. Fields already updated in this pass keep their new values.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to fetch image", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }


    /**
     * Downloads the remote PDF at link into a new temp file in the cache directory. On success it
     * exposes the file through the package's ".provider" FileProvider authority, stores that URI
     * in output_image_uri for showImagePreview, and renders a thumbnail. The failure, exception,
     * progress and retry callbacks are empty, so a failed download leaves the thumbnail unset.
     */
    private void geturlpdfpreview(final ImageView imgView, String path, final String link) {
        try {
            final File temp_validation_file = File.createTempFile("PDF", "tmp", this.getCacheDir());
            new DownloadTask(this, temp_validation_file, mParentMenuName, false, UploadFiles.PROGRESS_STYLE_DIALOG_CIRCULAR, null, appDynamiceTheme, new FileUploadListner() {
                @Override
                public void uploadsuccess(JSONObject result) {
                    Bitmap bm = null;
                    output_image_uri = FileProvider.getUriForFile(CheckListUploadActivity.this, CheckListUploadActivity.this.getPackageName() + ".provider", temp_validation_file);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        bm = PDFView_Adhoc.openRenderer(output_image_uri, CheckListUploadActivity.this);
                    prevChecklistImage.setImageBitmap(bm);

                }

                @Override
                public void uploadfailure(JSONObject result) {

                }

                @Override
                public void uploadException(Exception e) {

                }

                @Override
                public void uploadProgress(int prog) {

                }
            }) {
                @Override
                public void retry() {

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    /**
     * Called by the Done button and by checklistdone's retry. Status "true" goes straight to
     * checklistdone to unmark the checklist. Any other status uploads through imageSave first.
     */
    public void uploadImage(){
        if(checkListStatus.equals("true")) {
            checklistdone();
        }else{
            imageSave();
        }
    }

    /**
     * Sends the opposite of the current status to UpdateUserCheckListStatus/. Current "true" sends
     * "0", and anything else sends "1". On a response whose status is "true", checkListStatus
     * flips, the buttons are reset and a local broadcast is sent. Example: after an upload, status
     * "false" sends "1" and becomes "true", a success toast shows and the screen navigates away.
     * Starting from "true", it sends "0", becomes "false", and stays open with Upload enabled.
     */
    public void checklistdone() {
        JSONObject jsonObject = new JSONObject();
        String userId = mSharedPreferences.getString("SHARED_USER_ID", "");
        try {
            jsonObject.put("UserID",  userId);
            jsonObject.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            jsonObject.put("InstituteID", institute_id);
            jsonObject.put("MenuID", menuId);
            jsonObject.put("CheckListID", checkListId);
            if(checkListStatus.equals("true"))
                jsonObject.put("CheckListStatus", "0");
            else
                jsonObject.put("CheckListStatus", "1");

        } catch (JSONException e) {
            // A JSON error is only logged, and the request still goes out with whatever fields
            // were set.
            Log.d(TAG, e.getMessage());
        }

        try {
            // Stored in the inherited mHttpClientPut, replacing any earlier request object held
            // there.
            mHttpClientPut = new HttpClientPut() {

                CircluarProgressDialog progressDialog;

                // Re-enters uploadImage, which decides again from the current checkListStatus.
                @Override
                public void retry() {
                    try {
                            CheckListUploadActivity.this.uploadImage();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    try {
                        progressDialog = new CircluarProgressDialog(CheckListUploadActivity.this, mParentMenuName, "Please wait", true, false, appDynamiceTheme);
                        // A dialog shown on a finishing activity can fail with a window token
                        // error, so it is skipped then.
                        if(!isFinishing()) {
                            progressDialog.show();
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        try {
                            Gson mGson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            // Lenient parsing accepts responses that are not strict JSON. A
                            // top-level value that is not an object still throws from
                            // getAsJsonObject, and that is caught below.
                            reader.setLenient(true);
                            // Throws IllegalStateException when the top-level value is not a JSON
                            // object. That exception is caught below, like the Gson parse errors.
                            JsonObject je_result = new JsonParser().parse(reader).getAsJsonObject();
                            DescriptionResponse descriptionResponse = mGson.fromJson(je_result, DescriptionResponse.class);

                            if (descriptionResponse.getStatus().contentEquals("true")) {
                                if(checkListStatus.equals("true")){
                                    ((ICentApplication) getApplication()).trackEvent("Checklist","UnChecked "+mParentMenuName+" for resubmission", ICentApplication.TrackerName.APP_TRACKER);
                                    checkListStatus = "false";
                                }else{
                                    ((ICentApplication) getApplication()).trackEvent("Checklist","Uploaded Image for "+mParentMenuName, ICentApplication.TrackerName.APP_TRACKER);
                                    checkListStatus = "true";
                                }

                                enabledisablebutton();
                                // The action name is prefixed with menulevelid, so only receivers
                                // registered for this menu level get the update.
                                Intent intent = new Intent(menulevelid + "broadcastCheckListSlide");
                                intent.putExtra("ChecklistAction", "ChecklistActionUpdate");
                                intent.putExtra("ChecklistStatus", checkListStatus);
                                // Carries the path stored by imageSave, or the path passed in
                                // through the Intent when the checklist is only unmarked.
                                intent.putExtra("ChecklistImageUrl", prevUploadedImage);

                                LocalBroadcastManager.getInstance(CheckListUploadActivity.this).sendBroadcast(intent);

                                if(checkListStatus.equals("true")){
                                    toast(getString(R.string.btn_txt_success));
                                    if (bottombar_rightbtn != null) {
                                        // callOnClick returns false when the button has no click
                                        // listener, and the activity then falls back to the base
                                        // class's back handling.
                                        if (!bottombar_rightbtn.callOnClick()) {
                                            CheckListUploadActivity.super.onBackPressed();
                                        }
                                    }else {
                                        finish();
                                    }
                                }

                            } else {
                                AppUtilsMethods.errorhandler(je_result, CheckListUploadActivity.this);
                            }

                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // executeOnExecutor needs API 11 or higher. On that path, requests can run in parallel
            // on the thread pool instead of the serial default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                (mHttpClientPut).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UpdateUserCheckListStatus/", jsonObject.toString());
            } else {
                (mHttpClientPut).execute("UpdateUserCheckListStatus/", jsonObject.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches call super, so the home item gets no special handling here.
        if (item.getItemId() == android.R.id.home) {
            super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Elapsed-realtime timestamp of the last accepted link navigation, used for debouncing.
     */
    private long mLastClickTime = 0;

    /**
     * Ignores calls less than 1000 ms after the last accepted one. Example: a tap at 5000 ms is
     * accepted, a tap at 5600 ms is dropped, and a tap at 6100 ms is accepted because 1100 is not
     * below 1000. Accepted URLs open in Layer_WebActivity under the extra "url_list".
     */
    public void navigateWebWithUrl(String url) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        Intent intent = new Intent(CheckListUploadActivity.this, Layer_WebActivity.class);
        intent.putExtra("url_list", url);
        startActivity(intent);
    }

    /*-------------------------Back Triggers-------------------------*/
    @Override
    public void onBackPressed() {
        // The locale is reapplied before the base back handling. The explicit finish then closes
        // the activity even if the base class did not.
        SetLocale.SetAppLocale(this);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the app's chosen locale after rotation or another configuration change.
        SetLocale.SetAppLocale(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts Google Analytics activity tracking, paired with the stop report in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Requests the description for DescId, with LanguageID fixed at "1". On a response whose
     * status is "true", the HTML is loaded into the web view with a null base URL, and a null
     * description shows an empty page. Other statuses go to AppUtilsMethods.errorhandler. Retry
     * calls this method again and rebuilds the request from current fields.
     */
    private void GetDescription() {
        JSONObject jsonObject = new JSONObject();
        String userId = mSharedPreferences.getString("SHARED_USER_ID", "");

        try {
            jsonObject.put("UserID", userId);
            jsonObject.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            jsonObject.put("InstituteID", institute_id);
            jsonObject.put("DescriptionID", DescId);
            jsonObject.put("LanguageID", "1");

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
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        try {
                            // Assigns the inherited gson field instead of a local variable.
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            // Unlike checklistdone, IllegalStateException is not caught here, so a
                            // non-object response escapes onPostExecute.
                            JsonObject je_result = new JsonParser().parse(reader).getAsJsonObject();
                            data = gson.fromJson(je_result, DescriptionResponse.class);
                            if (data.getStatus().contentEquals("true")) {

                                String description =  data.getModelDescription().getDescription();
                                    if(description == null){
                                        description = "";
                                    }
                                mWebView.loadDataWithBaseURL(null,description, "text/html", "UTF-8", null);
                                isDescLoaded = true;

                            } else {
                                AppUtilsMethods.errorhandler(je_result, CheckListUploadActivity.this);
                            }

                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                (mHttpClientPut).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetDescription/", jsonObject.toString());
            } else {
                (mHttpClientPut).execute("GetDescription/", jsonObject.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }






    private class CustomWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the web view never loads a tapped link itself. tel: links open
         * the dialer only on devices with telephony. mailto: links open a mail chooser. PDF links
         * go to Layer_WebActivity.openNativeOrLayer. Every other URL is recorded and opened
         * through navigateWebWithUrl.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            int width = getWindowManager().getDefaultDisplay().getWidth();

            if (url.startsWith("tel:")) {
                if (getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_TELEPHONY)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }
            else if (url.startsWith("mailto:")){
                final String address = url.substring(7,url.length());
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",address, null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "Send email"));
            } else {

                // Matches ".pdf" anywhere in the URL, including in the query string.
                if (url.contains(".pdf")){
                    Layer_WebActivity.openNativeOrLayer(CheckListUploadActivity.this,url);
                }else{
                    stringArrayList.add(url);
                    checkUrlStr = url;
                    navigateWebWithUrl(checkUrlStr);
                }

            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older overload reports every load error with the same "Invalid url" toast.
            Toast.makeText(CheckListUploadActivity.this, "Invalid url", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Single-column layout and zoom are reapplied after each page finishes, since onCreate
            // set zoom only once.
            view.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // enable pinch zoom in the webview
            view.getSettings().setBuiltInZoomControls(true);
            view.getSettings().setSupportZoom(true);
        }
    }



    /**
     * Builds an upload URL from the configured base and query parameters, then sends
     * output_image_uri. Images go through UploadImage together with the compressed bitmap, and
     * other files go through UploadFiles. Description pages send MenuID as parentId and
     * ChildMenuID as menuId. Checklist pages send MenuID as menuId and ChildMenuID as checkListId.
     * Values are appended without URL encoding.
     */
    private void imageSave() {

        String userId = mSharedPreferences.getString("SHARED_USER_ID", "");
        String sessionId =mSharedPreferences.getString("SHARED_SESSION_ID", "");
        String fileExtn = MediaUtils.getfileextension(output_image_uri, this);
        // This local variable hides the field and is recomputed from the current URI, so the
        // choice of uploader follows the file actually being sent.
        String mimetype = MediaUtils.getmimetype(output_image_uri, this);

        StringBuilder urlBuilder = new StringBuilder();
        if(pageUrl.contentEquals("DescPageUpload") || pageUrl.contentEquals("DescPageCoopWorkPermit")) {

            urlBuilder.append(Model_Url.getSingleton().getUPDATE_INSTITUTE_SUBMENUFORM_IMAGE(this)).append("UserID=").append(userId)
                    .append("&SessionID=").append(sessionId)
                    .append("&InstituteID=").append(institute_id)
                    .append("&MenuID=").append(parentId)
                    .append("&ChildMenuID=").append(menuId)
                    .append("&Extension=").append(fileExtn)
                    .append("&PageURL=").append(pageUrl);
        }else {
            urlBuilder.append(Model_Url.getSingleton().getUPDATE_INSTITUTE_SUBMENUFORM_IMAGE(this)).append("UserID=").append(userId)
                    .append("&SessionID=").append(sessionId)
                    .append("&InstituteID=").append(institute_id)
                    .append("&MenuID=").append(menuId)
                    .append("&ChildMenuID=").append(checkListId)
                    .append("&Extension=").append(fileExtn)
                    .append("&PageURL=").append(pageUrl);
        }

       if (mimetype.toLowerCase().contains("image")) {
           new UploadImage(this, output_image_uri, urlBuilder.toString(), new FileUploadListner() {
               @Override
               public void uploadsuccess(JSONObject result) {

                   // Checklist pages save the returned path and then mark the checklist done.
                   // Since the status was not "true" when this upload started, checklistdone sends
                   // "1".
                   if (pageUrl.contentEquals("ChecklistUpload") || pageUrl.contentEquals("ChecklistCoopWorkPermit")) {
                       String caption = "";

                       try{
                           // When FilePath is missing, caption stays "", and prevUploadedImage
                           // becomes empty.
                           caption = result.getString("FilePath");
                       }catch (JSONException ex){
                           ex.printStackTrace();
                       }

                       prevUploadedImage = caption.trim();
                       checklistdone();
                   } else {
                       toast(getString(R.string.btn_txt_success));
                       btnChkDone.setEnabled(false);
                       btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                       ((GradientDrawable) btnChkDone.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
                       ((ICentApplication) getApplication()).trackEvent("Description", "Uploaded Image for " + mParentMenuName, ICentApplication.TrackerName.APP_TRACKER);
                       // At menu levels 2 and 3, the bottom bar's right button handles the next
                       // step. It falls back to base back handling when it has no listener, and
                       // finishes when there is no button. All other levels just finish.
                       if (menulevel == 2 || menulevel == 3) {
                           if (bottombar_rightbtn!= null){
                               if (!bottombar_rightbtn.callOnClick()) {
                                   CheckListUploadActivity.super.onBackPressed();
                               }
                           }else {
                               finish();
                           }
                       } else {
                           finish();
                       }

                   }
               }

               @Override
               public void uploadfailure(JSONObject result) {

               }

               @Override
               public void uploadException(Exception e) {

               }

               @Override
               public void uploadProgress(int prog) {

               }
           }, null, output_image, true, mParentMenuName) {
               // Retry runs imageSave again, rebuilding the URL and reading output_image_uri and
               // output_image as they are then.
               @Override
               public void retry() {
                   try {
                       imageSave();
                   } catch (Exception ex) {
                       ex.printStackTrace();
                   }
               }
           }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
       } else {

           new UploadFiles(this, output_image_uri, urlBuilder.toString(), new FileUploadListner() {
               @Override
               public void uploadsuccess(JSONObject result) {

                   if (pageUrl.contentEquals("ChecklistUpload") || pageUrl.contentEquals("ChecklistCoopWorkPermit")) {
                       String caption = "";

                       try {
                           // Same FilePath handling as the image branch. Unlike that branch,
                           // non-checklist pages here always finish, whatever the menu level.
                           caption = result.getString("FilePath");
                       } catch (JSONException ex) {
                           ex.printStackTrace();
                       }

                       prevUploadedImage = caption.trim();
                       checklistdone();
                   } else {
                       toast(getString(R.string.btn_txt_success));
                       btnChkDone.setEnabled(false);
                       btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                       ((GradientDrawable) btnChkDone.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
                       ((ICentApplication) getApplication()).trackEvent("Description", "Uploaded Image for " + mParentMenuName, ICentApplication.TrackerName.APP_TRACKER);
                       finish();
                   }
               }

               @Override
               public void uploadfailure(JSONObject result) {

               }

               @Override
               public void uploadException(Exception e) {

               }

               @Override
               public void uploadProgress(int prog) {

               }
           },UploadFiles.PROGRESS_STYLE_DIALOG_CIRCULAR, false, mParentMenuName) {
               @Override
               public void retry() {
                   try {
                       imageSave();
                   } catch (Exception ex) {
                       ex.printStackTrace();
                   }
               }
           }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

       }


    }


    @Override
    protected void onResume() {
        super.onResume();
        trackScreen();
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = this;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activityResumed in onResume to mark the app as leaving the foreground.
        ICentApplication.activityPaused();
    }
}
