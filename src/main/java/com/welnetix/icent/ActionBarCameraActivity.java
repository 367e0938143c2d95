/*
 * Turns a parameter map from the launching intent into a system file chooser, optionally offering
 * camera photo and video capture, and reports the chosen file back through a ResultReceiver.
 * onCreate reads the "finisher" receiver and the "fileManagerParams" map, then calls
 * manageFilePermission. The permission callback calls manageFilePermission again until the chooser
 * can start. onActivityResult turns the returned uri into a path, checks it against per-type size
 * limits, adds a PDF thumbnail when it can, and sends result code 1 to the receiver. The
 * fileChooserCameraPermissionDenied flag is shared between the permission callback and
 * manageFilePermission, so a refused camera falls back to a storage-only chooser.
 */
package com.welnetix.icent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import helper.Network.HttpPutDefaultConstants;
import helper.UnCaughtException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import models.ModelSharedConstants;

import utils.AccessPermissions;
import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;
import utils.FileUtils;
import utils.ImageUtils;
import utils.MediaUtils;

public class ActionBarCameraActivity extends Activity
{
    /**
     * Request codes tell the two permission callbacks apart from the chooser's result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 1;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 2, REQUEST_CODE_PICK_FILE = 3, REQUEST_CODE_ONLY_STORAGE_PERMISSION = 4;
    /**
     * Comes from the "finisher" extra and may be null, so every send is guarded. Every outcome
     * uses result code 1, so the receiver tells a pick from a cancel, rejection or error by
     * whether the bundle holds "fileData".
     */
    ResultReceiver resultReceiver;
    /**
     * fileChooserUseCamera comes from "allowCamera". The denied flag is set once the camera is
     * refused and stays set for this instance, so later passes through manageFilePermission skip
     * the camera.
     */
    boolean fileChooserUseCamera, fileChooserCameraPermissionDenied;
    /**
     * Type labels from the caller. Camera checks match "Image" and "Video" exactly, while MIME
     * building lowercases and trims each label.
     */
    ArrayList<String> fileChooserFileTypes;
    /**
     * Never null after onCreate, so onPause and onSaveInstanceState can call toString and putAll
     * on it without a check.
     */
    Bundle extras;
    AppInstituteConfig appInstituteConfig;
    AppDynamiceTheme appDynamiceTheme;
    /**
     * Private "ExactPreference" store that AppInstituteConfig is built from; it supplies the size
     * limits used in onActivityResult.
     */
    SharedPreferences mSharePref;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actionbar_camera);

        // Sets the process-wide default handler for all threads, replacing any default handler set
        // earlier.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

        // Missing extras become an empty bundle rather than null.
        extras = getIntent().getExtras();
        if (extras == null)
        {
            extras = new Bundle();
        }


        try
        {
            HttpPutDefaultConstants.appendLog(new Date().toString()+"ActionBarCamera on create Called "+extras.toString(), this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            HttpPutDefaultConstants.appendLog(new Date().toString()+"ActionBarCamera on create Called "+e.getMessage(), this);
        }

        ModelSharedConstants.getSingleton();
        mSharePref = getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        appInstituteConfig = new AppInstituteConfig(mSharePref);
        appDynamiceTheme = new AppDynamiceTheme(this);


        resultReceiver = getIntent().getParcelableExtra("finisher");
        // Unchecked cast. The map must hold Boolean values under "allowCamera" and
        // "allowMultiple", because unboxing a missing value throws NullPointerException before the
        // chooser starts.
        final HashMap<String, Object> intentParams = (HashMap<String, Object>) getIntent().getSerializableExtra("fileManagerParams");
        fileChooserUseCamera = (boolean) intentParams.get("allowCamera");
        boolean allowMultiple = (boolean) intentParams.get("allowMultiple");
        fileChooserFileTypes = (ArrayList<String>) intentParams.get("fileTypes");

        // Starts the permission and chooser flow straight away. With a null or empty type list
        // nothing is launched and the activity stays open until touched.
        manageFilePermission();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        HttpPutDefaultConstants.appendLog(new Date().toString()+"ActionBarCamera on resume Called", this);
    }

    /**
     * Called from onCreate and again from onRequestPermissionsResult, so it must be safe to
     * re-run. Each run asks for any missing permission and builds and launches the chooser only
     * once storage access is granted.
     */
    void manageFilePermission()
    {
        if (fileChooserFileTypes != null && fileChooserFileTypes.size() > 0)
        {
            boolean isCameraPermissionGranted = false;

            // The camera is considered only if it was not refused earlier, the caller allowed it,
            // and the list names "Image" or "Video".
            if (!fileChooserCameraPermissionDenied && fileChooserUseCamera && (fileChooserFileTypes.contains("Image") || fileChooserFileTypes.contains("Video")))
            {
                isCameraPermissionGranted = AccessPermissions.askForPermission(Manifest.permission.CAMERA, REQUEST_CODE_CAMERA_PERMISSION, this, false);
                // Wait for the camera permission result before going on
                if (!isCameraPermissionGranted)
                {
                    return;
                }
            }
            // Asked on every pass. If it is not granted, nothing launches here, and the storage
            // callback re-enters this method.
            boolean isStoragePermissionGranted = AccessPermissions.askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_STORAGE_PERMISSION, this, false);
            Intent cameraIntent = null;
            Intent cameraIntent_video = null;
            // Stays false when the camera branch was skipped, so no capture intents are built
            // after a refusal.
            if (isCameraPermissionGranted)
            {
                if (fileChooserFileTypes.contains("Image"))
                {
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera app writes the photo to this uri rather than returning it in the
                    // result data.
                    Uri capturedData = ImageUtils.getCaptureImageOutputUri(this);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedData);

                    // From API 21 the grant flags on the intent are enough. Below that, each app
                    // that can handle the capture gets read and write access to the uri
                    // explicitly.
                    if (Build.VERSION.SDK_INT >= 21)
                    {
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    else
                    {
                        List<ResolveInfo> resolvedIntentActivities = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities)
                        {
                            String packageName = resolvedIntentInfo.activityInfo.packageName;
                            this.grantUriPermission(packageName, capturedData, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }
                }
                if (fileChooserFileTypes.contains("Video"))
                {
                    // No EXTRA_OUTPUT is set for video, so the capture app picks the location and
                    // returns its uri in the result data.
                    cameraIntent_video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    cameraIntent_video.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent_video.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            if (isStoragePermissionGranted)
            {
                Intent intent;
                // ACTION_GET_CONTENT below KitKat and from Marshmallow on, ACTION_OPEN_DOCUMENT on
                // API 19 to 22.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                else
                {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                }
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

                StringBuilder fileTypes = new StringBuilder();
                for (int k = 0; k < fileChooserFileTypes.size(); k++)
                {
                    String fType = fileChooserFileTypes.get(k).toLowerCase().trim();
                    if (fType.contains("pdf"))
                    {
                        fileTypes.append("application/pdf");
                    }
                    else if (fType.contains("word"))
                    {

                        fileTypes.append("application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                    }
                    else if (fType.contains("excel"))
                    {
                        fileTypes.append("application/vnd.ms-excel|application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    }
                    else
                    {
                        fileTypes.append(fType).append("/*");
                    }
                    if (k != fileChooserFileTypes.size() - 1)
                    {
                        fileTypes.append("|");
                    }
                }
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && fileTypes.toString().contains("|"))
                {
                    String[] types = fileTypes.toString().split("\\|");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
                }
                if (fileTypes.toString().equals(""))
                {
                    return;
                }
                intent.setType(fileTypes.toString());

                // Capture intents go in as EXTRA_INITIAL_INTENTS, so the camera apps appear beside
                // the document pickers, photo before video.
                Intent chooserIntent = Intent.createChooser(intent, "Choose");
                ArrayList<Intent> someIntents = new ArrayList<>();
                if (cameraIntent != null)
                {
                    someIntents.add(cameraIntent);
                }
                if (cameraIntent_video != null)
                {
                    someIntents.add(cameraIntent_video);
                }
                if (someIntents.size() > 0)
                {
                    Intent[] initialIntents = new Intent[someIntents.size()];
                    for (int i = 0; i < someIntents.size(); i++)
                    {
                        initialIntents[i] = someIntents.get(i);
                    }

                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
                }
                startActivityForResult(chooserIntent, REQUEST_CODE_PICK_FILE);
            }
        }
    }

    /**
     * Only the first requested permission is checked, using checkSelfPermission rather than
     * grantResults. An empty permissions array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int grantResult = permissions.length > 0 ? ContextCompat.checkSelfPermission(this, permissions[0]) : PackageManager.PERMISSION_DENIED;
        if (grantResult == PackageManager.PERMISSION_GRANTED)
        {
            // A granted camera or storage permission re-runs the flow, which then asks for the
            // next missing permission or launches the chooser.
            if (requestCode == REQUEST_CODE_CAMERA_PERMISSION || requestCode == REQUEST_CODE_STORAGE_PERMISSION)
            {
                manageFilePermission();
            }
        }
        else
        {
            // A refused camera is recorded and the flow re-runs without capture intents. A refused
            // storage permission leads to no chooser and no result sent.
            if (requestCode == REQUEST_CODE_CAMERA_PERMISSION)
            {
                fileChooserCameraPermissionDenied = true;
                manageFilePermission();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        HttpPutDefaultConstants.appendLog(new Date().toString()+" OnactivityResultCalled before super", this);
        super.onActivityResult(requestCode, resultCode, data);
        HttpPutDefaultConstants.appendLog(new Date().toString()+" OnactivityResultCalled after super", this);
        try
        {
            // Only the chooser's request code is handled. Results with other codes pass through
            // with no action.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_FILE)
            {

                HttpPutDefaultConstants.appendLog(new Date().toString()+" OnactivityResultCalled result ok", this);
                // A camera shot comes back without data; its picture is at the capture uri.
                Uri uri = ImageUtils.getPickImageResultUri(data, this);
                // A null uri throws here, and the catch block below reports an empty result and
                // closes.
                HttpPutDefaultConstants.appendLog(new Date().toString()+" onactivityResult uri "+uri.toString(), this);
                // Tries one resolver first and falls back to the other when it gives a null or
                // empty path.
                String filePath = FileUtils.getPath(uri, ActionBarCameraActivity.this);
                if (filePath == null || filePath.length() <= 0)
                {
                    filePath = FileUtils.getPathFromUri(ActionBarCameraActivity.this, uri);
                }
                if (filePath != null && filePath.length() > 0)
                {
                    HttpPutDefaultConstants.appendLog(new Date().toString()+" onactivityResult filePath "+filePath.toString(), this);
                    String appendMessage = null;

                    String fileMimeType = MediaUtils.getmimetype(uri, ActionBarCameraActivity.this);
                    long fileLength = new File(filePath).length();
                    // The first MIME family that matches decides the limit. Example: an
                    // "image/jpeg" file larger than the image limit sets appendMessage to that
                    // limit formatted by getFileSize. A PDF is "application/pdf", so it is checked
                    // against the document limit. A null MIME type throws and lands in the catch
                    // block.
                    if (fileMimeType.contains("image") && fileLength > appInstituteConfig.getAPP_MAX_IMAGE_SIZE_LIMIT())
                    {
                        appendMessage = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_IMAGE_SIZE_LIMIT());
                    }
                    else if (fileMimeType.contains("video") && fileLength > appInstituteConfig.getAPP_MAX_VIDEO_SIZE_LIMIT())
                    {
                        appendMessage = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_VIDEO_SIZE_LIMIT());
                    }
                    else if (fileMimeType.contains("audio") && fileLength > appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT())
                    {
                        appendMessage = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT());
                    }
                    else if (fileMimeType.contains("application") && fileLength > appInstituteConfig.getAPP_MAX_DOC_SIZE_LIMIT())
                    {
                        appendMessage = AppUtilsMethods.getFileSize(appInstituteConfig.getAPP_MAX_DOC_SIZE_LIMIT());
                    }
                    // A rejected file is reported as an empty bundle, the same as a cancel.
                    if (appendMessage != null)
                    {
                        Dialog_Utils.showalertsinglevebutton(this, "File size", true, "The file that you have selected is larger than " + appendMessage + ". Select file lesser than " + appendMessage + ".", true, "OK", true, "", false, true, appDynamiceTheme);
                        if (resultReceiver != null)
                        {
                            Bundle bundle = new Bundle();
                            resultReceiver.send(1, bundle);
                        }
                    }
                    else
                    {
                        HashMap<String, Object> dataMap = new HashMap<>();
                        if (fileMimeType.contains("pdf"))
                        {
                            // Thumbnails are made only on Lollipop and later. Below that, a PDF is
                            // sent with only its path.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                // A fixed name in internal storage, so each PDF pick overwrites
                                // the previous thumbnail. The receiver must use the thumbnail
                                // before the next PDF is picked.
                                String fileName = "pdf_temp_thumbNail.png";
                                File file = new File(getFilesDir(), fileName);
                                Bitmap bitmap = PDFView_Adhoc.openRenderer(uri, ActionBarCameraActivity.this);
                                if (bitmap != null)
                                {
                                    try
                                    {
                                        FileOutputStream outputStream = new FileOutputStream(file);
                                        // PNG is lossless, so the quality argument of 90 has no
                                        // effect.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                                        outputStream.flush();
                                        outputStream.close();
                                        dataMap.put("thumbNailPath", file.getAbsolutePath());
                                    }
                                    catch (Exception e)
                                    {
                                        // A failed thumbnail write only leaves out
                                        // "thumbNailPath"; the file path is still sent.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // "filePath" is present in every accepted result; "thumbNailPath" is
                        // present only for PDFs whose thumbnail was written.
                        dataMap.put("filePath", filePath);
                        if (resultReceiver != null)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("fileData", dataMap);
                            resultReceiver.send(1, bundle);
                        }
                    }
                    // The activity closes after an accepted file. After a size rejection it stays
                    // open behind the dialog, and Back closes it.
                    if (appendMessage == null)
                    {
                        finish();
                    }
                }
                else
                {
                    // When no path can be resolved, the activity closes with a toast and sends
                    // nothing to the receiver.
                    AppUtilsMethods.showtoast(ActionBarCameraActivity.this, "Sorry unable to retrieve the file");
                    finish();
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CODE_PICK_FILE)
            {
                // A cancelled chooser or camera sends an empty bundle and closes.
                HttpPutDefaultConstants.appendLog(new Date().toString()+" OnactivityResultCalled result canceled", this);
                if (resultReceiver != null)
                {
                    Bundle bundle = new Bundle();
                    resultReceiver.send(1, bundle);
                }
                finish();
            }
        }
        catch (Exception e)
        {
            // Any failure in handling the result still sends an empty bundle and closes, so the
            // caller gets an answer.
            e.printStackTrace();
            HttpPutDefaultConstants.appendLog(new Date().toString()+" OnactivityResultCalled result exception catched "+e.getMessage(), this);
            if (resultReceiver != null)
            {
                resultReceiver.send(1, new Bundle());
            }
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        HttpPutDefaultConstants.appendLog(new Date().toString()+"ActionBarCamera onsavedInstanceStateCalled "+extras.toString(), this);
        // Copies the launch extras into the saved state. onRestoreInstanceState below only logs
        // them.
        outState.putAll(extras);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // The if has no braces, so it guards only the log line. The super call always runs.
        if(savedInstanceState != null)
        HttpPutDefaultConstants.appendLog(new Date().toString()+"ActionBarCamera onRestoreInstanceCalled "+savedInstanceState.toString(), this);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        HttpPutDefaultConstants.appendLog(new Date().toString()+"ActionBarCamera on pause Called "+extras.toString(), this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Any touch that reaches this activity's window closes it before the event is dispatched,
        // and nothing is sent to the receiver.
        this.finish();
        return super.dispatchTouchEvent(ev);
    }
}
