package com.welnetix.icent;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import helper.Network.HttpPutDefaultConstants;
import helper.SetLocale;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import models.GetAppointmentReasons;
import models.GetAppointmentforSlots;
import models.GetInstituteSocialMedia;
import models.Menus;
import models.ModelGAConstants;
import models.ModelSharedConstants;
import models.PrerequisiteChecklist;
import org.json.JSONObject;

import receiver.ChatMessageReply;

import utils.AccessPermissions;
import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.AppUtilsMethods;
import utils.BadgerUtil;
import utils.MediaUtils;
import utils.StorageUtil;

import view.FlutterView.AudioRecorderPlugin;
import view.showCase.MaterialShowcaseView;

/**
 * Hosts the Flutter engine and serves native requests from Dart over one method channel. Several
 * replies are stored in fields and answered later from activity or permission callbacks.
 */
public class FlutterEmbeddingActivity extends FlutterActivity {
    MethodChannel initialSetUpChannel;
    SharedPreferences mFlutterSharePref;
    SharedPreferences mSharePref;
    AppInstituteConfig appInstituteConfig;
    AppDynamiceTheme appDynamiceTheme;
    SharedPreferences.Editor mlocalEditor;
    String menulevelid = "";
    public  String pageUrl;
    GetAppointmentforSlots selectedApptSlot;
    GetAppointmentReasons selectedReason;
    PrerequisiteChecklist prerequisite;
    Bundle extras;
    boolean locationPermissionasked;
    boolean fileChooserCameraPermissionDenied;
    boolean fileChooserRecordAudioPermissionDenied;
    private MethodChannel.Result channelResult;
    private MethodChannel.Result fileManagerPendingResult;
    File tempOutputFile;//holds temp output file path
    boolean fileChooserUseCamera;
    AudioRecorderPlugin recorderPlugin;
    boolean fileChooserAllowMultiple;
    ArrayList<String> fileChooserFileTypes;
    boolean fileChooserRecordAudioExternal;
    String fileManagerAction;
    String fileManagerFileID;
    String fileMangerAssociatedID;
    FlutterEngine flutterEngine;
    String institute_id;
    private MethodChannel.Result locationResult;
    TextToSpeech tts;
    HashMap<String, Object> uploadedFilesInFlutter;
    int i = 0;


    /**
     * Registers the handler for the initSetup channel and then routes to a page or the splash
     * screen. The channel name must match the one used on the Dart side.
     */
    public void initiMainChannel() {
        initialSetUpChannel =  new MethodChannel(flutterEngine.getDartExecutor(),"com.welnetix.icent.flutterChannel/initSetup");
        initialSetUpChannel.setMethodCallHandler(
                new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                        // Every branch runs inside this one try, so a missing argument key (a null
                        // unboxed to boolean or int), a wrong cast or a null field throws here and
                        // is only printed. Branches that throw before replying leave the Dart call
                        // without a reply.
                        try {
                            if (call.method.equals("handleiCentError")) {
                                //send error to the java method
                                HashMap input = (HashMap<String, String>)call.arguments;
                                JSONObject jsonObject = new JSONObject(input);
                                AppUtilsMethods.errorhandler(jsonObject, FlutterEmbeddingActivity.this, false);
                            }

                            else if(call.method.equals("handleApiError")){
                                HashMap input = (HashMap<String, String>)call.arguments;

                                Log.d("","");
                                int responseCode = 0;

                                try{
                                    // A missing or non-numeric code leaves responseCode at 0 for
                                    // the dialog.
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
                                // ends the whole process, so no reply is sent.
                                finishAffinity();
                                System.exit(0);
                            }
                            else if(call.method.equals("handleFirebaseAnalytics")){

                                try {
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
                                // The reply is kept so the file picker or permission callback can
                                // answer later. Both denial flags are reset so each request starts
                                // fresh.
                                fileManagerPendingResult = result;
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                fileChooserUseCamera = (boolean)arguments.get("allowCamera");
                                fileChooserAllowMultiple = (boolean)arguments.get("allowMultiple");
                                fileChooserRecordAudioExternal = (boolean)arguments.get("allowRecordAudioExternal");
                                fileChooserFileTypes = (ArrayList<String>)arguments.get("fileTypes");
                                fileChooserCameraPermissionDenied = false;
                                fileChooserRecordAudioPermissionDenied = false;

                                manageFilePermission();

                                // The map is cleared rather than recreated when it already exists,
                                // so holders of the old reference see it emptied.
                                if (uploadedFilesInFlutter != null) {
                                    uploadedFilesInFlutter.clear();
                                } else {
                                    uploadedFilesInFlutter = new HashMap<>();
                                }

                                fileMangerAssociatedID = (String) arguments.get("associatedID");
                                fileManagerAction = (String) arguments.get("action");
                                fileManagerFileID = (String) arguments.get("replaceFileID");

                            }

                            else if (call.method.equals("openFiles")) {
                                HashMap<String, Object> arguments = (HashMap) call.arguments;
                                String filePath = (String) arguments.get("filePath");
                                String mimeType = (String) arguments.get("mimeType");
                                //before opening this file it will be copied to the cache directory
                                boolean fromCache = (boolean) arguments.get("fromCache");
                                String displayName = (String) arguments.get("displayName");//Display name to be shown to end users

                                if(filePath == null) {
                                    return;
                                }

                                // Null or empty names fall back to "iCent"; that is five
                                // characters, so the prefix rule below does not apply to it.
                                if(displayName == null || displayName.equals("")) {
                                    //use default app name
                                    displayName = "iCent";
                                }

                                // Names of three characters or fewer get the prefix. For example,
                                // "cv" becomes "iCent_cv", while "resume" is kept as is.
                                if(displayName.length() <= 3) {
                                    //prefix short display names
                                    displayName = "iCent_" + displayName;
                                }


                                int useTempOutput = 0;
                                try {
                                    final File outputDir = getCacheDir();//we will open temporary file in the cache directory
                                    String fileExt=MediaUtils.getfileextension(Uri.parse(filePath),FlutterEmbeddingActivity.this);
                                    // The cache name is built from the display name and the source
                                    // extension. For example, display name "ab" with a pdf source
                                    // becomes "iCent_ab.pdf" in getCacheDir().
                                    tempOutputFile = new File(outputDir,displayName+"."+fileExt);

                                    // Deleting first ensures a name reused from an earlier open
                                    // starts from an empty file. tempOutputFile is a field, so
                                    // each call overwrites the previous path.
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

                                                // read() returns -1 at end of stream. The loop also
                                                // stops on a 0 return, copying at most 1024 bytes
                                                // per pass.
                                                while ((length = is.read(buffer)) > 0) {
                                                    os.write(buffer, 0, length);
                                                }
                                                // The flag is set only after the whole copy finishes
                                                // and the output stream closes. Any failure earlier
                                                // leaves it at 0, and the original path is offered
                                                // instead of a partial cache copy.
                                                useTempOutput = 1;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        } finally {
                                            // The input stream is closed here whether or not the
                                            // copy succeeded. The output stream is closed by
                                            // try-with-resources.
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

                                    // The authority must match the FileProvider declared as
                                    // package name plus ".provider". getUriForFile throws
                                    // IllegalArgumentException for files outside its configured
                                    // paths, and the outer catch swallows that, so nothing opens.
                                    Uri photoURI = FileProvider.getUriForFile(FlutterEmbeddingActivity.this,
                                            getPackageName() + ".provider",
                                            useTempOutput == 1 ? tempOutputFile : new File(filePath));
                                    // Grant read permission to each resolved app on older devices
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        // The intent has no data yet when queried here, because
                                        // setDataAndType comes after. So the resolved list
                                        // reflects only the action and flags.
                                        List<ResolveInfo> resInfoList = getPackageManager()
                                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                                        for (ResolveInfo resolveInfo : resInfoList) {
                                            String packageName = resolveInfo.activityInfo.packageName;
                                            grantUriPermission(packageName, photoURI,
                                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                    }
                                    intent.setDataAndType(photoURI, mimeType);
                                    // Wrapping in a chooser asks the user every time. A failed
                                    // start is only printed.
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
                                    // The share path uses the same cache naming and copy as
                                    // openFiles and overwrites the same tempOutputFile field.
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

                                    // If the copy failed, the original file is shared directly. It
                                    // must then also lie under the provider's paths, or
                                    // getUriForFile throws.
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
                                    // Only the type is set; the file travels in EXTRA_STREAM, not
                                    // as intent data.
                                    intent.setType(mimeType);
                                    // EXTRA_EMAIL is set to an empty String here, not a String
                                    // array.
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
                                HttpPutDefaultConstants.appendLog((String)call.arguments,FlutterEmbeddingActivity.this);
                            }
                            else if(call.method.equals("openKeyBoard"))
                            {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                            0);
                                }

                            }
                            else if(call.method.equals("hideKeyBoard"))
                            {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,
                                            0);
                                }

                            }
                            else if(call.method.equals("updateCheckListStatus")){
                                Intent intent = new Intent(menulevelid+"broadcastCheckListSlide");
                                intent.putExtra("ChecklistAction","ChecklistActionUpdate");
                                intent.putExtra("ChecklistStatus", (String) call.arguments);
                                LocalBroadcastManager.getInstance(FlutterEmbeddingActivity.this).sendBroadcast(intent);
                            }
                            else if(call.method.equals("manageWebNavigation")){
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                               String url = (String) arguments.get("url");
                               boolean newTab = (Boolean) arguments.get("openLayerWeb");
                               manageWebNavigation(url,result,newTab);
                            }
                            else if(call.method.equals("askStoragePermission")) {
                                boolean status = AccessPermissions.askForPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,4,FlutterEmbeddingActivity.this,false);
                                if(status == true) {
                                    result.success(status);
                                } else {
                                   // When permission is not yet granted, the reply is parked in
                                   // the same field getFiles uses and is answered from the
                                   // permission result. This replaces any reply already waiting
                                   // there.
                                   fileManagerPendingResult = result;
                                }
                            }

                            else if(call.method.equals("saveFilesToPhoneStorage")){
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String tempPath = (String) arguments.get("filePath");
                                String fileTtype = (String) arguments.get("fileType");
                                String displayName = (String) arguments.get("displayName");
                                try {
                                    copyFileToPhoneStorage(tempPath, fileTtype,displayName,result);
                                }catch (Exception es){es.printStackTrace();}
                            }

                            else if(call.method.equals("openiCentDirectory")){
                                Intent selectedUri = new Intent(Intent.ACTION_VIEW);
                                selectedUri.setDataAndType(Uri.parse(Environment.getExternalStorageDirectory().getPath() + File.separator + StorageUtil.folder_name + File.separator), "resource/folder");
                                try {
                                    startActivity(Intent.createChooser(selectedUri, "Open folder"));
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                            else if(call.method.equals("onHomeClick")){
                                Intent intent_obj = new Intent(FlutterEmbeddingActivity.this, IndexPageActivity.class);
                                intent_obj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent_obj);
                                result.success(true);
                            }
                            else if(call.method.equals("onSwitchClick")){
                                SwitchDashboard.openSwitchDash(FlutterEmbeddingActivity.this,true,false,"",getIntent().getExtras());
                            }
                            else if(call.method.equals("continuePreRequisite")){
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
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
                                        boolean filled = (boolean)item.get("IsFormFilled");

                                        if(prerequisite.getUserPrerequisiteStatusResponse != null && prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus != null) {
                                            // Entries are matched by position. The Dart list must
                                            // have the same order as, and no more items than, the
                                            // native prerequisiteConfigStatus list, or get(count)
                                            // throws.
                                            prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus.get(count).isFormFilled = filled;
                                        }

                                        count++;
                                    }
                                }

                                // The prerequisite object is read from the PreRequisite extra and
                                // must be present, or the setters above throw.
                                SwitchDashboard.checkPrerequiste(prerequisite,FlutterEmbeddingActivity.this,institute_id,getIntent().getExtras());
                                result.success(true);
                            }

                            else if(call.method.equals("updateAdhocResult")){
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String adhocFormLinkType =(String)arguments.get("AdhocFormLinkType");
                                Intent intent = new Intent();
                                intent.putExtra("adhocfilled", true);
                                intent.putExtra("AdhocFormLinkType",adhocFormLinkType);
                                // Only these link types report back, through the caller's
                                // resultReceiver with code 1. A missing receiver throws and is
                                // printed.
                                if(adhocFormLinkType.equals("AppointmentCalendarBooking")){
                                    intent.putExtra("DataType","My Appointments");

                                    try {
                                        Bundle bundle = intent.getExtras();
                                        ResultReceiver resultReceiver = getIntent().getParcelableExtra("resultReceiver");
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
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String action =(String)arguments.get("action");
                                // The calendar is opened with CLEAR_TOP and SINGLE_TOP, and this
                                // screen finishes. The other listed actions return the action name
                                // to the caller instead.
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
                                // commit() writes synchronously, so the values are on disk before
                                // they are copied to the Flutter cache and the calendar starts.
                                mlocalEditor.putBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, true);
                                // selectedApptSlot must be set before this call or the getters
                                // throw.
                                mlocalEditor.putString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_ADMINID, selectedApptSlot.getAdminID());
                                mlocalEditor.putString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID, selectedApptSlot.getID());
                                mlocalEditor.putString(ModelSharedConstants.getSingleton().SCHEDULED_DESC, selectedApptSlot.getDescription());
                                mlocalEditor.commit();

                                IndexPageActivity.copyLocalCacheToFlutterCache(mSharePref,FlutterEmbeddingActivity.this);

                                Intent intent_obj = new Intent(FlutterEmbeddingActivity.this, ICalendarViewActivity.class);
                                intent_obj.putExtra("rescheduleReason",selectedReason);
                                intent_obj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // This activity finishes before the calendar starts; the
                                // reschedule reason travels as an extra.
                                finish();
                                startActivity(intent_obj);
                            }
                            else if(call.method.equals("removeReschedule")){
                                // This clears the keys set by updateReschedule and leaves
                                // reschedule mode off.
                                mlocalEditor.putBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, false);
                                mlocalEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_ADMINID);
                                mlocalEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID);
                                mlocalEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_DESC);
                                mlocalEditor.commit();
                            }

                            else if(call.method.equals("goBacktoLastWorkshop")){
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String linkType = (String)arguments.get("AdhocFormLinkType");
                                // Both checks run independently; a link type outside these values
                                // does nothing.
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
                                // The reply is stored for the permission or location callback. The
                                // asked flag is reset so the permission prompt can be shown again.
                                locationResult = result;
                                locationPermissionasked = false;
                                checkLocationPermission();
                            }
                            else if(call.method.equals("updateNativeCache"))
                            {
                                // The theme and institute config are rebuilt after the cache
                                // update, and the recorder gets the new config so it does not keep
                                // the old one.
                                updateNativeCache(result);
                                appDynamiceTheme = new AppDynamiceTheme(FlutterEmbeddingActivity.this);
                                appInstituteConfig = new AppInstituteConfig(mSharePref);

                                if(recorderPlugin != null) {
                                    recorderPlugin.setAppInstituteConfig(appInstituteConfig);
                                }

                            }

                            else if(call.method.equals("registerPushNotifications")){

                                // The Flutter shared_preferences plugin stores keys with a
                                // "flutter." prefix. These values are copied to native keys before
                                // push registration reads them.
                                String SharedUserID = mFlutterSharePref.getString("flutter.SharedUserID","");
                                String SharedSessionID = mFlutterSharePref.getString("flutter.SharedSessionID","");

                                mlocalEditor.putString("SHARED_USER_ID", SharedUserID);
                                mlocalEditor.putString("SHARED_SESSION_ID", SharedSessionID);
                                mlocalEditor.apply();

                                ApiMethods.RegisterGCMPushNotification(FlutterEmbeddingActivity.this);

                            }

                            else if(call.method.equals("getCacheData")) {
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String cacheKey =(String)arguments.get("cacheKey");
                                String cacheType = (String)arguments.get("cacheType");

                                // Only "string", "int" and "boolean" (in any case) get a reply;
                                // any other type leaves the call unanswered.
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
                                String LocalApiUrl = mFlutterSharePref.getString("flutter.LocalApiUrl","");
                                mlocalEditor.putString("ApiLocalUrl", LocalApiUrl);
                                mlocalEditor.apply();

                                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                                // The local API URL is read from Flutter prefs, and the public IP
                                // comes from the arguments into a static field.
                                ICentApplication.external_ipaddress = arguments.get("publicIP");
                            }


                            else if(call.method.equals("setFirebaseUserProperty")){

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
                                try {
                                    if (ICentApplication.mFirebaseAnalytics != null)
                                        ICentApplication.mFirebaseAnalytics.setUserProperty("InstituteID", (String) call.arguments);
                                } catch (Exception ex) {
                                    ex.printStackTrace();

                                }
                                result.success(true);
                            }

                            else if(call.method.equals("updateAppPlayStoreVersion")){
                                ModelSharedConstants.APP_PLAYSTORE_VERSION = (String) call.arguments;
                            }

                            else if(call.method.equals("facebook&TwitterLogin")){
                                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                                String InstituteID = arguments.get("InstituteID");
                                String SSOType = arguments.get("SSOType");
                                // Each SSO path replies through its own login method and returns.
                                // Any other SSOType gets no reply.
                                if (SSOType != null && SSOType.equals("FBSSO")) {
                                    facebookLogin(InstituteID,result);
                                    return;
                                }

                                if (SSOType != null && SSOType.equals("TWSSO")) {
                                    // Twitter is initialized on every TWSSO call, with the key and
                                    // secret from string resources.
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
                                SetLocale.SetAppLocale(FlutterEmbeddingActivity.this);
                                result.success(true);
                            }

                            else if (call.method.equals("invokeMainDashboard"))
                            {
                                // The native cache is refreshed with no reply object before the
                                // extras are forwarded to the dashboard.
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
                                // NEW_TASK together with CLEAR_TASK removes every existing
                                // activity in the task, including this one.
                                mainDashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mainDashIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                result.success(true);
                            }

                            else if (call.method.equals("invokeSameDash"))
                            {
                                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                                String InstituteID = arguments.get("InstituteID");
                                String pageUrl = arguments.get("pageURL");

                                Intent mainDashIntent = new Intent(FlutterEmbeddingActivity.this, IndexPageActivity.class);
                                // Unlike invokeMainDashboard, no extras or flags are forwarded,
                                // and PAGE_URL may be null.
                                mainDashIntent.putExtra("PAGE_URL", pageUrl);
                                startActivity(mainDashIntent);
                                result.success(true);
                            }
                                else if (call.method.equals("updateUI"))
                                {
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
                                        // The caller's updateUI receiver gets code 1 with an empty
                                        // bundle after the native name and id keys are copied from
                                        // Flutter prefs.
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
                                String tag=(String)call.arguments;
                                boolean fired = MaterialShowcaseView.hasFired(FlutterEmbeddingActivity.this,tag);
                                result.success(fired);
                            }

                            else if (call.method.equals("invokeNativeScreens"))
                            {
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
                                    // The reply is kept for onActivityResult. Chat and
                                    // Notification start with request code 198 so their result can
                                    // reach Dart; other menus start without a result.
                                    channelResult = result;

                                    Intent intent = DashboardMenu.setMainMenuAdapterEvents(FlutterEmbeddingActivity.this,
                                            menuObj, GACat, GAAction,1,null,null,isGEOLOCATION,"",position);

                                    // getMenuPageURL must be non-null, or equals throws.
                                    if (menuObj.getMenuPageURL().equals("Chat") || menuObj.getMenuPageURL().equals("Notification"))
                                        startActivityForResult(intent, 198);
                                    else
                                        startActivity(intent);
                                }
                            }

                            else if(call.method.equals("invokeLocationAndNotificationUpdate")){
                                locationResult = result;
                                checkPermissions();
                            }
                            else if (call.method.equals("adjustFontScale"))
                            {
                                ControlCentre.adjustFontScale(FlutterEmbeddingActivity.this);
                                result.success(true);
                                // The intent is replaced with one that has empty extras before
                                // recreating. The recreated activity then finds no PAGE_URL,
                                // PreRequisite or pushPayload and goes through invokeSplash.
                                setIntent(new Intent().putExtras(new Bundle()));
                                recreate();
                            }
                            else if(call.method.equals("openOfflineDetails")){
                                String institute_id = (String) call.arguments;
                                AppUtilsMethods.showerrordialog(FlutterEmbeddingActivity.this,"dashboard");
                                ((ICentApplication) getApplication()).trackEvent(institute_id + " Program profile, right bar", "Program profile, right bar offline details clicked", ICentApplication.TrackerName.APP_TRACKER);
                            }
                            else if (call.method.equals("openPushPayLoadScreens"))
                            {
                                Intent launchIntent = null;
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                Bundle bundle = new Bundle();

                                for (Map.Entry<String, Object> entry : arguments.entrySet()) {
                                    // Every argument value is cast to String; a non-string value
                                    // throws and nothing is launched.
                                    bundle.putString(entry.getKey(), (String)entry.getValue());
                                }

                                String category = bundle.getString("keyword","");
                                String instituteID = bundle.getString("instituteID");

                                // Only these keywords launch a screen; other categories are
                                // ignored and get no reply.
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
                                // Below Lollipop the check is skipped and the call always
                                // succeeds.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

                                    boolean isDocVault = mSharePref.getBoolean("DocumentVaultScreenLockConsent", false);
                                    // The device credential prompt is shown only on a secure
                                    // keyguard when the document vault consent is off. Its result
                                    // returns with request code 99 through channelResult.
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

                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String action = (String)arguments.get("action");
                                String content = (String)arguments.get("text");

                                // After stopping, the engine reference is dropped, so the next
                                // request builds a new one.
                                if(action.equals("kill")) {
                                    if(tts != null)
                                        tts.stop();

                                    tts = null;
                                } else {
                                    // HTML is stripped so markup is not read aloud.
                                    content = AppUtilsMethods.stripHtml(content);
                                    initTextToSpeach(result, content);
                                }
                            }

                            else if(call.method.equals("clearPushNotifications")) {
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String instituteID =  (String)arguments.get("instituteID");
                                String key = (String)arguments.get("key");
                                ChatMessageReply.cancelNotificationBasedOnGroup(FlutterEmbeddingActivity.this, instituteID, key);
                            }
                            else if(call.method.equals("clearSinglePushNotification")) {
                                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                                String instituteID =  (String)arguments.get("instituteID");
                                String conversationId =  (String)arguments.get("notificationID");
                                // Both ids go through String.hashCode, and int addition wraps on
                                // overflow, so the request code is always a valid int. For
                                // example, "a" gives 97 and "b" gives 98, for a sum of 195.
                                int notificationId = conversationId.hashCode();
                                int requestCode = notificationId + instituteID.hashCode();
                                // The group id passed is the institute hash alone, not the
                                // combined request code.
                                ChatMessageReply.cancelNotification(FlutterEmbeddingActivity.this,requestCode,instituteID.hashCode(),instituteID);
                            }

                            else if(call.method.equals("checkPushPayLoad")) {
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
                                // The payload is returned once. Replacing the extras with an empty
                                // bundle makes later checkPushPayLoad calls return an empty map
                                // instead of replaying the same push.
                                extras = new Bundle();
                            }

                            else if(call.method.equals("downloadWebFiles")) {
                                String arguments = (String) call.arguments;
                                downloadWebFiles(arguments);
                            }

                            else if(call.method.equals("openPlayStoreAppStore")) {
                                openplaystoreicent();
                            }
                            else if(call.method.equals("addEventsToCalendar")) {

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
                                String number = (String) call.arguments;
                                // Empty or null numbers are ignored. ACTION_DIAL only opens the
                                // dialer with the number filled in.
                                if (TextUtils.isEmpty(number))
                                    return;

                                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                        Uri.fromParts("tel", number, null));
                                startActivity(phoneIntent);
                            }

                            else if(call.method.equals("sendEmail")) {
                                String emailId = (String) call.arguments;

                                if (TextUtils.isEmpty(emailId))
                                    return;

                                String[] emailIds = new String[1];
                                emailIds[0] = emailId;
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                emailIntent.setDataAndType(Uri.parse("mailto:"), "text/plain");
                                // setType clears the data set by setDataAndType, so the intent
                                // carries only the message/rfc822 type and the address array.
                                emailIntent.setType("message/rfc822");
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, emailIds);
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
                                emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_message));

                                try {
                                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                                } catch (ActivityNotFoundException ex) {
                                    // This shows a toast only when no app can handle the chooser.
                                    Toast.makeText(FlutterEmbeddingActivity.this, getResources().getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
                                }

                            }

                            else if(call.method.equals("openOneToOneChat")) {
                                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                                String buid = arguments.get("userID");
                                String firstName = arguments.get("firstName");
                                String lastName = arguments.get("lastName");
                                String profilePic = arguments.get("profilePic");
                                String instituteID = arguments.get("instituteID");

                                // The display name is first and last name joined with a space; a
                                // null part appears as "null".
                                BUser bUser = new BUser(buid, "", firstName + " " + lastName, profilePic);
                                ChatSearchActivity.createthread(bUser, "ONE2ONE", FlutterEmbeddingActivity.this, instituteID);
                            }

                            else if(call.method.equals("checkGooglePlayServices")) {
                                boolean hasPlayStore = AppUtilsMethods.checkGooglePlayServices(FlutterEmbeddingActivity.this);
                                result.success(hasPlayStore);
                            }

                            else if(call.method.equals("openPDFInNative")) {
                                String pdfUrl = (String) call.arguments;
                                SubwebviewActivity.openPdfInNative(FlutterEmbeddingActivity.this, pdfUrl);
                            }

                            else if(call.method.equals("setBadge")) {
                                BadgerUtil.setBadge(FlutterEmbeddingActivity.this, true);
                            }
                        } catch (Exception ex) {
                            // Any exception from a branch ends here, and only a stack trace is
                            // printed.
                            ex.printStackTrace();
                        }
                    }
                }
        );

        // Extras are read after the handler is registered, but handlers only run once Dart calls
        // in. A null bundle is replaced with an empty one, so checkPushPayLoad and
        // invokeMainDashboard can always read from it.
        extras = getIntent().getExtras();

        if(extras == null) {
            extras = new Bundle();
        }

        // A non-null PAGE_URL routes straight to the requested page below; without it the splash
        // flow runs. The adjustFontScale branch relies on this by clearing the intent extras
        // before recreate().
        pageUrl = getIntent().getStringExtra("PAGE_URL");
        prerequisite = (PrerequisiteChecklist) getIntent().getSerializableExtra("PreRequisite");
        locationPermissionasked = false;

        if(pageUrl != null) {
            invokeOtherPageRoutes();
        } else {
            invokeSplash();
        }
    }

}
