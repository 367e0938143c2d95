package com.welnetix.icent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import helper.Network.HttpPutDefaultConstants;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import models.ModelSharedConstants;
import models.PrerequisiteChecklist;
import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;
import utils.FileUtils;
import utils.MediaUtils;

public class FlutterEmbeddingActivity extends FlutterActivity
{
    public String pageUrl;
    boolean locationPermissionasked;
    Bundle extras;
    boolean updateFilePathToFlutter = false;
    SharedPreferences.Editor mlocalEditor;
    AppDynamiceTheme appDynamiceTheme;
    AppInstituteConfig appInstituteConfig;
    SharedPreferences mSharePref;
    PrerequisiteChecklist prerequisite;


    MethodChannel fileManagerChannel;
    private MethodChannel.Result fileManagerPendingResult;
    /**
     * Takes the file the user picked and sends it to Flutter. It answers the pending channel
     * result if one exists; otherwise it pushes the file through updateFilesToMethodChannel, but
     * only when updateFilePathToFlutter is set. Any exception is printed and the file is dropped.
     */
    private void handleFilesFromResult(Uri uri){
        try {
            // There is no file, so the pending result is answered with null and cleared. This
            // stops the Dart caller from waiting forever, and the stored upload keys are discarded
            // as well.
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
                String filePath = FileUtils.getPath(uri, FlutterEmbeddingActivity.this);

                // FileUtils.getPath is tried first. getPathFromUri is used only when it gives a
                // null or empty path.
                if (filePath == null || filePath.length() <= 0) {
                    filePath = FileUtils.getPathFromUri(FlutterEmbeddingActivity.this, uri);
                }
                if (filePath != null && filePath.length() > 0) {
                    HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity onactivityResult filePath " + filePath.toString(), this);
                    String mimeType = MediaUtils.getmimetype(uri, FlutterEmbeddingActivity.this);
                    long fileSize = new File(filePath).length();
                    String maxFile = null;
                    // Integer division truncates, so 1,572,864 bytes gives 1.
                    long sizeInMB = fileSize / 1024 /1024;
                    // Only the first matching type is checked against its limit. A mime type
                    // containing none of these words has no size limit at all.
                    if (mimeType.contains("image") && fileSize > appInstituteConfig.getAPP_MAX_IMAGE_SIZE_LIMIT())
                        maxFile = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_IMAGE_SIZE_LIMIT());
                    else if (mimeType.contains("video") && fileSize > appInstituteConfig.getAPP_MAX_VIDEO_SIZE_LIMIT())
                        maxFile = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_VIDEO_SIZE_LIMIT());
                    else if (mimeType.contains("audio") && fileSize > appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT())
                        maxFile = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT());
                    else if (mimeType.contains("application") && fileSize > appInstituteConfig.getAPP_MAX_DOC_SIZE_LIMIT())
                        maxFile = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_DOC_SIZE_LIMIT());


                    // A file over the limit is rejected. The pending result is answered with null,
                    // but the stored upload keys are kept.
                    if (maxFile != null) {
                        Dialog_Utils.showalertsinglevebutton(FlutterEmbeddingActivity.this, "File size", true,
                                "The file that you have selected is larger than " + maxFile + ". Select file lesser than " + maxFile + ".", true, "OK", true, "", false, true, appDynamiceTheme);
                        if (fileManagerPendingResult != null) {
                            fileManagerPendingResult.success(null);
                        }
                    }else {
                        HashMap<String, String> result = new HashMap<>();
                        //Creating thumbNail for pdf
                        if (mimeType.contains("pdf") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Alternates the thumbnail file suffix between 1 and 0 on each PDF
                            // pick, so the new thumbnail never overwrites the file from the
                            // previous pick. n starts at 0, so the first pick writes
                            // pdf_temp_thumbNail1.png.
                            n=n==0?1:0;
                            File f = new File(getFilesDir(), "pdf_temp_thumbNail" +n+ ".png");
                            // If the renderer returns null, no thumbnail is produced, and the
                            // result carries only filePath.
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
                        // A pending result is answered directly, so the stored upload keys are no
                        // longer needed.
                        if (fileManagerPendingResult != null) {
                            fileManagerPendingResult.success(result);
                            removedUploadedFiles();
                            removeFileUploadFileData();
                        } else if (updateFilePathToFlutter) {
                            updateFilesToMethodChannel(result);
                        }
                    }
                } else {
                    // The URI could not be turned into a path, so the call fails the same way as a
                    // null URI. Here, however, the pending result is not set to null.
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

    int n = 0;
    /**
     * Removes the stored list of uploaded files. apply writes it asynchronously.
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
     * Removes every key that ties a pick to its upload. All of them are removed together in a
     * single apply.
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
        HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity OnactivityResultCalled result file sent through methodChannel", FlutterEmbeddingActivity.this);
        // The missing keys read as empty strings, so Flutter always receives all three fields.
        String associatedId = mSharePref.getString("flutterFileUploadAssociatedID","");
        String action =mSharePref.getString("flutterFileUploadAction","");
        String fileID =mSharePref.getString("flutterFileUploadFileID","");
        final HashMap<String,Object> flutterParams = new HashMap<String,Object>();
        flutterParams.put("paths",params);
        flutterParams.put("associatedID",associatedId);
        flutterParams.put("action",action);
        flutterParams.put("fileID",fileID);

        // The reply arrives asynchronously. The upload keys are cleared only after Flutter
        // confirms with a true result, so a failed or pending delivery keeps them for the next
        // retry.
        fileManagerChannel.invokeMethod("updateFilePath", flutterParams, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object o4) {
                try {
                    if(o4!=null&&(boolean)o4){
                        HttpPutDefaultConstants.appendLog(new Date().toString() + "FlutterEmbedActivity OnactivityResultCalled result file updated through methodChannel successful", FlutterEmbeddingActivity.this);
                        removeFileUploadFileData();
                    }else {
                        // Flutter answered without a true confirmation, so the same paths are
                        // resent every 500 ms. There is no retry limit; this repeats until Flutter
                        // returns true.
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
                // The Dart side has no handler registered yet, so the call is retried every 200 ms
                // until one appears.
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



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HttpPutDefaultConstants.appendLog(new Date().toString()+"  on new intent called",this);
        // Replaces the stored intent so that later getIntent calls see this one instead of the
        // launch intent.
        setIntent(intent);
        extras = getIntent().getExtras();

        // An empty bundle stands in for null extras, so extras.getString below can't throw.
        if(extras==null){
            extras=new Bundle();
        }

        pageUrl = getIntent().getStringExtra(ModelSharedConstants.getSingleton().PAGE_URL);
        prerequisite=(PrerequisiteChecklist)getIntent().getSerializableExtra(ModelSharedConstants.getSingleton().PreRequisite);

        // Resets the flag so a permission prompt can be shown again for the new intent.
        locationPermissionasked=false;
        String recreate = extras.getString("recreate");
        if (recreate != null) {
            // Any non-null "recreate" extra triggers this, even an empty string. The page route
            // below is still invoked afterwards.
            recreate();
        }
        if(pageUrl != null){
            invokeOtherPageRoutes();
        }
    }
}
