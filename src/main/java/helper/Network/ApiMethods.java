/*
 * Wraps the app's server calls as static methods. Most of them build a JSON request, define a
 * NetworkListner for the success, failure and exception outcomes, and run an anonymous
 * HttpPutDefaultConstants (or the cloud variant) on the AsyncTask thread pool; that subclass's
 * retry usually calls the same method again with the same arguments. Results go to the
 * ExactPreference and FlutterSharedPreferences files, to LargeDataCollection's static lists, and
 * to callers through the small listener interfaces declared near the end. A login success fires
 * banner, offline-data, push-token and device-detail calls before it opens the dashboard, while
 * getInstituteConfig runs theme and prerequisite calls alongside and counts their answers before
 * it reports once. Unread chat and notification counters are kept in both preference files and are
 * adjusted locally after read and sent status updates.
 */
package helper.Network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnetix.icent.AnnouncementActivity;
import com.welnetix.icent.CheckListDoneActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;
import com.welnetix.icent.SelectLanguageActivity;
import com.welnetix.icent.SignUpActivity;
import com.welnetix.icent.SwitchDashboard;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import models.AppVersion;
import models.CampusList;
import models.DashboardListItem;
import models.DynamicLabel;
import models.GetInstituteProgramList;
import models.GetUIComponent;
import models.InstituteConfig;
import models.LargeDataCollection;
import models.ModelSharedConstants;
import models.Model_Url;
import models.OfflineData;
import models.OfflineDataContent;
import models.PrerequisiteChecklist;
import models.ProgramProfileItem;
import models.ResponseAppUserList;
import models.responseModels.CampusListResponse;
import models.responseModels.GetDynamicLabels;
import models.responseModels.GetInstituteBannerListResponse;
import models.responseModels.GetInstituteConfigResponse;
import models.responseModels.GetInstituteTCDataResponse;
import models.responseModels.GetInstituteThemeResponse;
import models.responseModels.GetOfflineDataListResponse;
import models.responseModels.GetOnlineStudents4ChatResponse;
import models.responseModels.GetPrerequisiteChecklistResponse;
import models.responseModels.GetProgramListResponse;
import models.responseModels.GetUserPrerequisiteStatusResponse;
import models.responseModels.GetUserProgramProfileResponse;
import models.responseModels.GetUserSwitchDashboardListResponse;
import models.responseModels.ValidateUserLoginAttemptResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.GeofenceTransitionsIntentService;

import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.AppUtilsMethods;
import utils.BadgerUtil;
import utils.DateUtils;
import utils.MediaUtils;

/**
 * Holds only static members, so every piece of shared state lives in preferences or in the static
 * collections of other classes, never in an instance.
 */
public class ApiMethods {

    /**
     * Sends the login request with device make, model, OS release, a fixed app version text and an
     * IP added, then on success stores the session and profile and opens SwitchDashboard.
     * fromSplash marks an automatic login: there a stored session ID that differs from the
     * server's logs the user out, and the dashboard opens on the previously selected institute
     * with the caller's extras. listner receives SUCCESS, FAILURE or EXCEPTION.
     */
    public static void validateUserLoginAttempt(JSONObject val, final Context context, final IntResponseListner listner, Bundle extras, boolean fromSplash) {

        try {
            String external_ipaddress = "";
            // The cached external address is used unless it is null, empty or contains HTML tags;
            // otherwise the integer address of the current Wi-Fi connection is formatted as dotted
            // text instead.
            if (ICentApplication.external_ipaddress == null || ICentApplication.external_ipaddress.equals("")
                    || AppUtilsMethods.hasHTMLTags(ICentApplication.external_ipaddress)) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                try {
                    external_ipaddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                } catch (Exception e) {
                    // A failure reading the Wi-Fi info leaves the IP empty rather than stopping
                    // the login.
                    external_ipaddress = "";
                    e.printStackTrace();
                }
            } else {
                external_ipaddress = ICentApplication.external_ipaddress;
            }
            val.put("Make", Build.MANUFACTURER);
            val.put("Model", android.os.Build.MODEL);
            val.put("OSVer", Build.VERSION.RELEASE);
            val.put("iCentAppVer", "6.4.0");
            val.put("IP", external_ipaddress);

        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject success) {
                ValidateUserLoginAttemptResponse response = new Gson().fromJson(success.toString(), ValidateUserLoginAttemptResponse.class);
                SharedPreferences myPreference = context.getSharedPreferences("ExactPreference", 0);
                android.content.SharedPreferences.Editor mEditor = myPreference.edit();

                // Only an automatic login checks the session. An empty stored ID (no earlier
                // login) passes, a stored ID equal to the server's passes, and any other ID logs
                // out and skips everything below, including the listener call.
                if (fromSplash) {
                    String old_user = myPreference.getString("SHARED_SESSION_ID", "");
                    if (!old_user.equals("")&&!old_user.equals(response.sessionID)) {
                        //session no longer matches the server's session token,
                        //so the user is logged out of the app.
                        AppUtilsMethods.logout(context);
                        return;
                    }
                }
                // The server's Android app version is kept in ModelSharedConstants for later
                // comparison, and the force-upgrade flag is stored as text.
                AppVersion appVersion = response.appVersion;
                ModelSharedConstants.APP_PLAYSTORE_VERSION=appVersion.androidAppVersion;
                mEditor.putString("FORCE_UPGRADE",appVersion.androidForceUpgrade);
                mEditor.putString("SHARED_USER_ID", response.userID);
                mEditor.putString("SHARED_SESSION_ID", response.sessionID);
                // The Firebase Analytics user ID and the user property both take the server's user
                // ID; errors here are logged so that they cannot stop the login.
                try {
                    if (ICentApplication.mFirebaseAnalytics != null) {
                        ICentApplication.mFirebaseAnalytics.setUserId(response.userID);
                        ICentApplication.mFirebaseAnalytics.setUserProperty("iCentUserID", response.userID);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The profile fields are applied before the fields taken from the request below.
                // They therefore persist even if reading the request throws.
                mEditor.putString("ProfilePicture", response.userProfile.ProfilePicture);
                mEditor.putString("FirstName", response.userProfile.getFirstName());
                mEditor.putString("LastName", response.userProfile.getLastName());
                mEditor.putString("DateOfBirth", response.userProfile.getDateOfBirth());
                mEditor.putString("UserStatus", response.userProfile.getUserStatus());
                mEditor.putString("SHARED_USER_QR_CODE", response.userProfile.QRCode);
                mEditor.putString(ModelSharedConstants.getSingleton().PHONE_NUMBER, response.userProfile.getPhoneNo());
                mEditor.apply();


                // The request must hold LoginMethod, AccessToken, SSOType and InstituteID.
                // getString throws JSONException for a missing key, and that skips the follow-up
                // calls, the navigation and the SUCCESS callback. StudentID is optional and is
                // stored only when present.
                try {
                    mEditor.putString("LoginMethod", val.getString("LoginMethod"));
                    mEditor.putString("SSO_AccessToken", val.getString("AccessToken"));
                    mEditor.putString("SSO_Type", val.getString("SSOType"));
                    if(val.has("StudentID")){
                        mEditor.putString("LoggedInStudentID", val.getString("StudentID"));
                    }
                    // Each successful login resets the document vault lock consent to false, so
                    // that consent has to be given again.
                    mEditor.putBoolean("DocumentVaultScreenLockConsent", false);
                    String instituteid = (String) val.get("InstituteID");
                    mEditor.putString("default_institute_id", instituteid);
                    mEditor.apply();

                    // A fresh object holding only InstituteID lacks IsInstituteSpecific, so
                    // getOfflineDataList takes its full-list path and replaces the whole offline
                    // cache.
                    JSONObject params = new JSONObject();
                    params.put("InstituteID", instituteid);

                    // The banner, offline data, push registration and device detail calls start
                    // without waiting. Each runs as its own task, and the dashboard opens whatever
                    // their outcome.
                    getInstituteBannerList(params,context,false,null,mEditor,myPreference);
                    getOfflineDataList(params, context,listner);
                    RegisterGCMPushNotification(context);
                    GetAndroidDeviceDetails(context);


                    Intent i = new Intent(context, SwitchDashboard.class);
                    // On an automatic login the dashboard opens on Selected_institute_id. If none
                    // was saved, SHARED_INSTITUTE_ID is used and remembered as the selection: for
                    // example, an empty selection and a stored institute of 42 make both the saved
                    // selection and the intent's InstituteID 42.
                    if (fromSplash) {
                        String select_institute_id = myPreference.getString("Selected_institute_id", "");
                        if (select_institute_id == null || select_institute_id.equals("")) {
                            select_institute_id = myPreference.getString("SHARED_INSTITUTE_ID", "");
                            mEditor.putString("Selected_institute_id", select_institute_id);
                            mEditor.apply();
                        }
                        i.putExtras(extras);
                        i.putExtra("autoLogin", true);
                        instituteid = select_institute_id;
                    } else {
                        i.putExtra("autoLogin", false);
                    }
                    i.putExtra("PAGE_URL", "MainDashboard");
                    i.putExtra("InstituteID", instituteid);
                    i.putExtra("ShowCloseButton", false);
                    context.startActivity(i);
                    // SUCCESS is reported only after the dashboard start has been requested, so
                    // the caller can treat the login screen as done.
                    listner.responseInt(SUCCESS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(JSONObject failure) {
                // A refused login reports FAILURE and an exception reports EXCEPTION; no
                // preferences are touched on either path.
                listner.responseInt(FAILURE);
            }

            @Override
            public void Exception(Exception e) {
                listner.responseInt(EXCEPTION);

            }
        };
        // A retry calls the whole method again, which puts the device fields onto the same val
        // once more, overwriting the earlier values, and repeats the success chain.
        new HttpPutDefaultConstants(val, context, false, false, "ValidateUserLoginAttempt/", o, false) {
            @Override
            public void retry() {
                validateUserLoginAttempt(val, context, listner, extras, fromSplash);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Refreshes the cached offline data list, then brings the Offline Pdf folder in line with it:
     * missing referenced files are downloaded and files the list no longer refers to are deleted.
     * With IsInstituteSpecific in val, the server's entries are added to the cache instead of
     * replacing it. listner is only passed on to retries.
     */
    public static void getOfflineDataList(JSONObject val, final Context context, final IntResponseListner listner) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("ExactPreference", 0);
        // With IsInstituteSpecific present, the request is skipped when the cached
        // OFFLINE_DATA_LIST already contains an entry equal, by OfflineData.equals, to new
        // OfflineData(instId). Without the key the server is always asked.
        if (val.has("IsInstituteSpecific")) {
            Type type = new TypeToken<List<OfflineData>>() {
            }.getType();
            ArrayList<OfflineData> offlineDataArrayList = null;
            String listString = mSharedPreferences.getString("OFFLINE_DATA_LIST", "");
            if (listString == null || listString.equals("")) {
                offlineDataArrayList = new ArrayList<>();
            } else {
                offlineDataArrayList = new Gson().fromJson(listString, type);
            }
            String instId = null;
            try {
                instId = val.getString("InstituteID");
            } catch (JSONException e) {
                e.printStackTrace();
                // In institute-specific mode a missing InstituteID ends the call without any
                // request.
                return;
            }
            if (offlineDataArrayList != null && offlineDataArrayList.size() > 0 &&
                    offlineDataArrayList.contains(new OfflineData(instId))) {
                // already downloaded.
                // no need to download again from server
                return;
            }
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject success) {
                Gson gson = new Gson();
                GetOfflineDataListResponse response = gson.fromJson(success.toString(), GetOfflineDataListResponse.class);
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                ArrayList<OfflineData> offlineDataArrayList = null;
                // In institute-specific mode the new entries are flagged partneroffline and
                // appended to the cached list. Otherwise the server list replaces the cache
                // outright, which also drops any entries appended earlier.
                if (val.has("IsInstituteSpecific")) {
                    Type type = new TypeToken<List<OfflineData>>() {
                    }.getType();
                    // The cache is read again here instead of reusing the copy read before the
                    // request, so entries saved in the meantime are kept in the appended list.
                    String listString = mSharedPreferences.getString("OFFLINE_DATA_LIST", "");
                    if (listString == null || listString.equals("")) {
                        offlineDataArrayList = new ArrayList<>();
                    } else {
                        offlineDataArrayList = new Gson().fromJson(listString, type);
                    }
                    for (OfflineData offlineData : response.offlineDataList) {
                        offlineData.partneroffline = true;
                    }
                    offlineDataArrayList.addAll(response.offlineDataList);
                    String list = new Gson().toJson(offlineDataArrayList);
                    mEditor.putString("OFFLINE_DATA_LIST", list);
                    mEditor.apply();
                } else {
                    offlineDataArrayList = response.offlineDataList;
                    String list = gson.toJson(offlineDataArrayList);
                    mEditor.putString("OFFLINE_DATA_LIST", list);
                    mEditor.apply();
                }
                // pdfFilesList collects every file name the current list refers to. In appended
                // mode that includes the cached entries, so the cleanup below keeps their files.
                ArrayList<String> pdfFilesList = new ArrayList<>();
                File localPDFFolder = new File(context.getFilesDir(), "Offline Pdf");
                // collect the names of all files the server list refers to,
                // downloading the ones that are missing locally
                for (OfflineData offData : offlineDataArrayList) {
                    if (offData.contentList != null && offData.contentList.size() > 0) {
                        for (OfflineDataContent content : offData.contentList) {
                            if (content.dataType.equals("file")) {
                                // The local name is derived by MediaUtils.getName from the same
                                // data value that is later used as the download URL.
                                String fileName = MediaUtils.getName(content.data);
                                if (!localPDFFolder.exists()) {
                                    localPDFFolder.mkdirs();
                                }
                                File localFilePath = new File(context.getFilesDir(), "Offline Pdf" + File.separator + fileName);
                                // A name that resolves outside the folder, for example one
                                // containing ../, is skipped and not recorded.
                                if (!isInsideFolder(localPDFFolder, localFilePath)) {
                                    continue;
                                }
                                // Only missing files are fetched; a file already on disk under the
                                // same name is kept as it is. The download runs on its own thread,
                                // so this loop does not wait for it.
                                if (!localFilePath.exists()) {
                                    // download the file to the path
                                    downloadFilesToFileObject(content.data.trim(), localFilePath);
                                }
                                pdfFilesList.add(fileName);
                            }
                        }
                    }
                }
                // list() returns null when the folder does not exist, which skips the cleanup.
                // Otherwise every file whose name was not recorded is deleted: with a.pdf and
                // b.pdf on disk and a list referring to b.pdf and c.pdf, a.pdf is deleted, b.pdf
                // is kept and c.pdf is being downloaded.
                String[] localfilesList = localPDFFolder.list();
                if (localfilesList != null && localfilesList.length > 0) {
                    List<String> localfilenameList = new ArrayList<>(Arrays.asList(localfilesList));
                    // gives the local files which are not there in server
                    localfilenameList.removeAll(pdfFilesList);
                    for (String localfilename : localfilenameList) {
                        File localFilePath = new File(context.getFilesDir(), "Offline Pdf" + File.separator + localfilename);
                        try {
                            localFilePath.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void failure(JSONObject failure) {

            }

            @Override
            public void Exception(Exception e) {
                // A transport exception is not reissued here. Repeating the request is left to
                // the retry of the request class.
            }

        };
        // The request is built with val, so retries of an institute-specific call keep that mode.
        new HttpPutDefaultConstants(val, context, false, true, "GetOfflineDataList/", o, true) {

            @Override
            public void retry() {
                getOfflineDataList(val, context,listner);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Fetches the switch dashboard list, hands the parsed response to listner, then stores the
     * unread chat and notification totals summed over all dashboard items. Failure and exception
     * report nothing.
     */
    public static void getUserSwitchDashboardList(JSONObject val, final Context context, ObjectResponseListner<GetUserSwitchDashboardListResponse> listner) {
        NetworkListner o = new NetworkListner() {

            @Override
            public void success(JSONObject jsonObject) {
                GetUserSwitchDashboardListResponse response = new Gson().fromJson(jsonObject.toString(), GetUserSwitchDashboardListResponse.class);
                // The caller is notified before the totals are written, so a listener that reads
                // TotalUnReadChatCount at once still sees the previous totals.
                listner.responseJson(response);
                int totalchatunreadcount = 0;
                int totalnotificationunreadcount = 0;
                // Chat counts are added only for items with chat enabled, while notification
                // counts are added for every item. For example, chat counts 3 (enabled) and 2
                // (disabled) with notification counts 1 and x give 3 and 1.
                for (DashboardListItem item : response.dashboardList) {
                    try {
                        // A count that is null or not a number throws NumberFormatException and
                        // adds nothing for that item; the other items still count.
                        if (item.chatFeatureEnabled)
                            totalchatunreadcount = totalchatunreadcount + Integer.valueOf(item.unreadChatCount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        totalnotificationunreadcount = totalnotificationunreadcount + Integer.valueOf(item.unreadNotificationCount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                SharedPreferences sharedPreference = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = sharedPreference.edit();
                mEditor.putInt("TotalUnReadChatCount", totalchatunreadcount);
                mEditor.putInt("TotalUnReadNotificationCount", totalnotificationunreadcount);
                mEditor.apply();
            }

            @Override
            public void failure(JSONObject jsonObject) {

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        new HttpPutDefaultConstants(val, context, false, true, "GetUserSwitchDashboardList/", o, false) {

            @Override
            public void retry() {
                getUserSwitchDashboardList(request, context, listner);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Fetches the institute configuration and, alongside it, the theme and the prerequisite
     * checklist. On config success it stores profile, config, label, unread-count and language
     * settings and may also fetch the user's prerequisite status. listener receives the checklist
     * once, filled with showlang and the status response, after all expected answers have arrived.
     * type is only passed on to retries, and context must be an Activity because it is cast for
     * the checklist and status calls.
     */
    public static void getInstituteConfig(JSONObject param, final Context context, String type, ObjectResponseListner<PrerequisiteChecklist> listener) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("ExactPreference", 0);
        android.content.SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        // A one-element array lets the config success callback raise the expected count from 3 to
        // 4 while childlistener reads it; a captured local int could not be changed from inside
        // the callback.
        int[] totalservicecalls = {3};
        // collects the results of the parallel calls and reports once all have answered
        ObjectResponseListner childlistener = new ObjectResponseListner() {
            // apicalls counts answers of any kind. The other fields hold the pieces as they
            // arrive, which can be in any order because the calls run in parallel.
            int apicalls = 0;
            PrerequisiteChecklist preRequiste;
            boolean showlang;
            GetUserPrerequisiteStatusResponse userPrerequisiteStatusResponse;

            @Override
            public void responseJson(Object data) {
                try {
                    // Answers are told apart by runtime type: the checklist response, the status
                    // response, and a Boolean from the config's language check. The theme's
                    // integer codes and null answers match none of these and only count.
                    if (data instanceof GetPrerequisiteChecklistResponse) {
                        preRequiste = ((GetPrerequisiteChecklistResponse) data).getPrerequisiteChecklist();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }try {
                    if (data instanceof GetUserPrerequisiteStatusResponse) {
                        userPrerequisiteStatusResponse = (GetUserPrerequisiteStatusResponse) data;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // showlang is the inverse of the language check's valid flag, so it is true
                    // when the user still has to pick a language.
                    if (data instanceof Boolean) {
                        showlang=!((boolean)data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every answer is counted, including null answers from the prerequisite status
                // failure path and the theme call's SUCCESS, FAILURE or EXCEPTION.
                apicalls++;
                // The result is delivered only when the count equals the total and a checklist
                // arrived. With 3 expected, the theme, checklist and language answers complete it
                // in any order.
                if (apicalls == totalservicecalls[0]) {
                    if(preRequiste!=null) {
                        preRequiste.showlang=showlang;
                        preRequiste.getUserPrerequisiteStatusResponse = userPrerequisiteStatusResponse;
                        listener.responseJson(preRequiste);
                    }
                }
            }
        };
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject success) {
                Gson gson = new Gson();
                GetInstituteConfigResponse response = gson.fromJson(success.toString(), GetInstituteConfigResponse.class);
                mEditor.putInt("SHARED_USER_ROLE", response.programProfile.userRole);
                mEditor.putString("SHARED_STUDENT_ID", response.programProfile.instconfigstudentId);
                String inst_id = "";
                try {
                    inst_id = (String) param.get("InstituteID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The institute ID stored as current comes from the request, not from the
                // response, and it is also set as a Firebase Analytics user property.
                mEditor.putString("SHARED_INSTITUTE_ID", inst_id);
                FirebaseAnalytics fanalytics = ICentApplication.mFirebaseAnalytics;
                if (fanalytics != null)
                    fanalytics.setUserProperty("InstituteID", inst_id);
                mEditor.putString("SHARED_INSTITUTE_NAME", response.InstituteName);
                mEditor.putString("InstituteCountryName", response.instituteCountryName);
                mEditor.putString("SHARED_CAMPUS_ID", response.programProfile.getCampusID());
                mEditor.putString("SHARED_PROGRAM_ID", response.programProfile.programID);
                mEditor.putString("SHARED_STUDENTCATAGORY", response.programProfile.userCategoryID);
                mEditor.putBoolean("SwitchDashboardEnabled", response.switchDashboardEnabled);
                mEditor.apply();


                // Config entries are flattened into a code-to-value map saved as JSON; when a code
                // appears twice, the last value wins. The dynamic labels below are stored the same
                // way.
                HashMap<String, String> instituteConfigList = new HashMap<>();
                for (InstituteConfig config : response.instituteConfigList) {
                    instituteConfigList.put(config.code, config.value);
                }
                String listString = gson.toJson(instituteConfigList);
                mEditor.putString("SHARED_INSTITUTE_CONFIG_LIST", listString);
                mEditor.apply();


                HashMap<String, String> dynamicLabelList = new HashMap<>();
                for (DynamicLabel config : response.dynamicLabel) {
                    dynamicLabelList.put(config.code, config.value);
                }
                listString = gson.toJson(dynamicLabelList);
                mEditor.putString("SHARED_DYNAMIC_LABEL_LIST", listString);
                mEditor.apply();

                // The unread counts arrive as strings; a null or unparsable value is stored as 0.
                int chatcount, notificationcount;
                try {
                    chatcount = Integer.valueOf(response.unreadChatCount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    chatcount = 0;
                }
                try {
                    notificationcount = Integer.valueOf(response.unreadNotificationCount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    notificationcount = 0;
                }
                mEditor.putInt("UnReadChatCount", chatcount);
                mEditor.putInt("UnReadNotificationCount", notificationcount);
                mEditor.putBoolean("ChatFlag", response.userChatEnabled);
                mEditor.putBoolean("SHARED_PUSH_NOTIFICATION", response.userNotificationEnabled);
                mEditor.apply();
                // An empty or null institute default language falls back to en.
                String default_language = response.defaultLanguageCode;
                if (default_language == null || default_language.equals("")) {
                    default_language = "en";
                }
                // valid first becomes true only when the previously chosen language ID appears in
                // the institute's language list, and in that case the choice is written back
                // unchanged.
                String sharedlangvalue = mSharedPreferences.getString("flutter.SharedUserSelectedLanguageID", "");
                boolean valid = false;
                if (response.languageList != null && response.languageList.size() > 0) {
                    for (int i = 0; i < response.languageList.size(); i++) {
                        if (response.languageList.get(i).code.equals(sharedlangvalue)) {
                            valid = true;
                            break;
                        }
                    }
                }
                mEditor.putString("flutter.SharedInstituteDefaultLanguageCode", default_language);
                if (valid)
                    mEditor.putString("flutter.SharedUserSelectedLanguageID", sharedlangvalue);

                // With fewer than two languages the choice is forced to the default, and valid
                // then means that nothing had been chosen before. For example, a saved fr, a list
                // of [en] and default en give the selection en and valid false, so the notice
                // below shows and valid then becomes true.
                if (response.languageList == null || response.languageList.size() < 2) {
                    // only one language: the institute default is used
                    mEditor.putString("flutter.SharedUserSelectedLanguageID", default_language);
                    if (sharedlangvalue.equals("")) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                }
                // The language, partner institute and support institute lists are each saved as
                // JSON text, and each is applied right away.
                String jsonSTRLANG = new Gson().toJson(response.languageList);
                Log.d("TAG", "jsonSTRLANG = " + jsonSTRLANG);
                mEditor.putString("SHARED_LANGUAGE_LIST", jsonSTRLANG);
                mEditor.apply();

                String jsonPARTNERINS = new Gson().toJson(response.partnerInstituteList);
                Log.d("TAG", "jsonSTRLANG = " + jsonSTRLANG);
                mEditor.putString("SHARED_PARTNER_INSTITUTE_LIST", jsonPARTNERINS);
                mEditor.apply();

                String jsonSUPPORTINS = new Gson().toJson(response.supportInstituteList);
                Log.d("TAG", "jsonSTRLANG = " + jsonSTRLANG);
                mEditor.putString("SHARED_SUPPORT_INSTITUTE_LIST", jsonSUPPORTINS);
                mEditor.apply();


                // This is reached only with a forced single language and an earlier saved choice.
                // The notice shows only when that saved choice differs from the new default, and
                // valid is then set so that no language pick is asked for.
                if (!valid && (response.languageList == null || response.languageList.size() < 2)) {
                    String template_lang_changed = context.getResources().getString(R.string.app_lang_changed);
                    String institute_lang_changed = template_lang_changed.replace("*n", SelectLanguageActivity.getLangName(default_language, context.getResources()));
                    //default language changed .
                    if (!sharedlangvalue.equals(default_language))
                        AppUtilsMethods.showtoast(context, institute_lang_changed);
                    valid = true;
                }
                // AppInstituteConfig sees the config map written above because apply updates the
                // in-memory preferences at once. The status call is added only when dynamic
                // prerequisites are enabled and a cloud base URL is given, and the total is raised
                // before childlistener receives valid below, so the count cannot reach 3 first.
                AppInstituteConfig instituteConfig = new AppInstituteConfig(mSharedPreferences);
                if (instituteConfig.isDisplayDynamicPrerequisite()) {
                    String apiCloudBaseUrl = response.apiCloudBaseUrl;
                    if (apiCloudBaseUrl != null && !apiCloudBaseUrl.isEmpty()) {
                        totalservicecalls[0] = 4;
                        // The cloud status call is authorized with the encoded institute ID from
                        // this response.
                        getUserPrerequisiteStatus((Activity) context, false, response.apiCloudBaseUrl, response1 -> {
                            childlistener.responseJson(response1);
                        }, response.encodedInstituteID);
                    }
                }
                // On config success the config call adds its own counted answer here, the Boolean
                // from the language check.
                childlistener.responseJson(valid);
            }

            // A config failure or exception adds no answer, so the count stays below the total and
            // listener is not called.
            @Override
            public void failure(JSONObject failure) {
            }

            @Override
            public void Exception(Exception e) {
            }
        };
        new HttpPutDefaultConstants(param, context, false, true, "GetInstituteConfig/", o, false) {

            @Override
            public void retry() {
                getInstituteConfig(request, context, type, listener);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The theme and checklist requests start right after the config request is queued, without
        // waiting for it, and both report into childlistener.
        String instituteID = "";
        try {
            instituteID = (String) param.get("InstituteID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A stored theme_night asks for the night palette; any other value, including the default
        // theme_day, asks for the day palette.
        String theme = mSharedPreferences.getString("user_selected_theme", "theme_day");
        boolean dashboard = true;
        if(theme!=null&&theme.equals("theme_night"))
                dashboard=false;
        GetInstituteTheme(context, dashboard, instituteID, childlistener, false);
        getPrerequisiteChecklist((Activity) context, false, childlistener, instituteID);
    }

    /**
     * Adds a program profile for inst_code, with display_undersswitch sent as DisplayUnderSwitch.
     * Only success is reported, as SUCCESS; failure and exception are silent. progressbar is
     * passed to the request class as its third argument.
     */
    public static void addUserProgramProfile(Context val, final String inst_code, final IntResponseListner listner, final boolean display_undersswitch, boolean progressbar) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("InstituteID", inst_code);
            obj.put("DisplayUnderSwitch", display_undersswitch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                listner.responseInt(SUCCESS);
            }

            @Override
            public void failure(JSONObject jsonObject) {

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        new HttpPutDefaultConstants(obj, val, progressbar, true, "AddUserProgramProfile/", o, false) {
            @Override
            public void retry() {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    //GetCampusList
    public static void getCampusListService(final Context context, final ArraylistListner<CampusList> arraylistListner, boolean showprogress, String instituteid) {
        // Fetches the campuses of instituteid and hands their list to arraylistListner on success
        // only; failure and exception report nothing.
        JSONObject obj = new JSONObject();
        try {
            obj.put("InstituteID", instituteid);
        } catch (JSONException e) {
            Log.d(context.getClass().getName(), e.getMessage());
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject success) {
                CampusListResponse response = new Gson().fromJson(success.toString(), CampusListResponse.class);
                arraylistListner.responseArraylist(response.getcampusList());

            }

            @Override
            public void failure(JSONObject failure) {

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        new HttpPutDefaultConstants(obj, context, showprogress, true, "GetInstituteCampusList/", o, false) {
            @Override
            public void retry() {
                getCampusListService(context, arraylistListner, showprogress, instituteid);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the programs for the selected campuses, which are sent as CampusIDList with the
     * single CampusID left empty. The listener gets the list on success and null on failure.
     */
    public static void getProgramListService(final Context context, final ArrayList<String> campus_ids, final ArraylistListner<GetInstituteProgramList> arraylistListner, String searchtext, String instituteid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("InstituteID", instituteid);
            obj.put("CampusID", "");
            obj.put("CampusIDList", new JSONArray(campus_ids));
        } catch (JSONException e) {
            Log.d(context.getClass().getName(), e.getMessage());
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject success) {
                GetProgramListResponse response = new Gson().fromJson(success.toString(), GetProgramListResponse.class);
                arraylistListner.responseArraylist(response.getProgramArray());
            }

            @Override
            public void failure(JSONObject failure) {
                // The listener is given null before the body is examined, so a failure with no
                // body still reaches the caller.
                arraylistListner.responseArraylist(null);
                if (failure == null) {
                    return;
                }
                org.json.JSONObject ExtraInfoType = null;
                try {
                    ExtraInfoType = failure.getJSONObject("ErrorType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (ExtraInfoType == null) {
                    try {
                        ExtraInfoType = failure.getJSONObject("errorType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        new HttpPutDefaultConstants(obj, context, true, true, "GetInstituteProgramList/", o, false) {
            @Override
            public void retry() {
                getProgramListService(context, campus_ids, arraylistListner, searchtext, instituteid);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /**
     * Fetches the institute's UI component values for the day or night palette, sending a fixed
     * Code value with the institute ID, and stores them as a code-to-value JSON map in both
     * preference files. callable receives SUCCESS, FAILURE or EXCEPTION as an Integer, which
     * getInstituteConfig counts as one answer.
     */
    public static void GetInstituteTheme(Context val
            , final boolean dayTheme, String instituteid, final ObjectResponseListner callable, boolean showcircularprogressbar) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Code", "ICENT$$INS$LI$t");
            jsonObject.put("InstituteID", instituteid);
            jsonObject.put("IsDayTheme", dayTheme);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {

                Gson gson = new Gson();
                GetInstituteThemeResponse response = gson.fromJson(jsonObject.toString(), GetInstituteThemeResponse.class);
                ArrayList<GetUIComponent> themeList = response.getUiComponents();

                // The same map is also written under a flutter.-prefixed key in
                // FlutterSharedPreferences, the file where the flutter.* unread counters used
                // elsewhere in this class are kept.
                SharedPreferences myPrefrence = val.getSharedPreferences("ExactPreference", 0);
                android.content.SharedPreferences.Editor mEditor = myPrefrence.edit();
                HashMap<String, String> instituteThemeList = new HashMap<>();
                // When a component code appears twice, the last value wins.
                for (GetUIComponent config : themeList) {
                    instituteThemeList.put(config.getCode(), config.getValue());
                }
                String listString = gson.toJson(instituteThemeList);
                mEditor.putString("SHARED_INSTITUTE_THEME_LIST", listString);
                mEditor.apply();

                SharedPreferences myPrefrence2 = val.getSharedPreferences("FlutterSharedPreferences", 0);
                android.content.SharedPreferences.Editor mEditor2 = myPrefrence2.edit();
                mEditor2.putString("flutter.SharedDynamicThemeList", listString);
                mEditor2.apply();


                callable.responseJson(SUCCESS);

            }

            // A refusal or an unreadable answer is counted too, with its own code; a request
            // that got no answer is queued and answers when it is sent again.
            @Override
            public void failure(JSONObject jsonObject) {
                if (jsonObject != null)
                    callable.responseJson(FAILURE);
            }

            @Override
            public void Exception(Exception e) {
                callable.responseJson(EXCEPTION);
            }
        };
        (new HttpPutDefaultConstants(jsonObject, val, showcircularprogressbar, false, "GetInstituteTheme/", o, false) {

            @Override
            public void retry() {
                GetInstituteTheme(val, dayTheme, instituteid, callable, showcircularprogressbar);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Posts the notification IDs to the endpoint named by API, which selects between delivery and
     * read status. Local state changes only when API contains UpdateNotificationReadStatus/: the
     * unread totals go down, the badge is refreshed and the dashboard screen is told about the
     * read. Failure and exception are silent.
     */
    public static void UpdateNotificationDeliveryReadStatus(JSONArray NotificationIDList, Context context, String API, String instituteid) {
        Log.d("notification_delivery","notification_delivery_api_called");
        try {
            JSONObject object = new JSONObject();
            object.put("NotificationIDList", NotificationIDList);
            object.put("InstituteID", instituteid);

            NetworkListner o = new NetworkListner() {
                @Override
                public void success(JSONObject jsonObject) {
                    if (API.contains("UpdateNotificationReadStatus/")) {
                        SharedPreferences preferences = context.getSharedPreferences("FlutterSharedPreferences", 0);
                        SharedPreferences.Editor editor = preferences.edit();
                        String selectedinstituteid = preferences.getString("flutter.SharedInstituteID", "");
                        // Counts are stored as longs in the flutter file and narrowed to int here.
                        // Each call subtracts one whatever the number of IDs sent, so a total of 5
                        // becomes 4; the institute count changes only when instituteid is the
                        // selected institute.
                        int totalnotificationcount = (int) preferences.getLong("flutter.TotalUnReadNotificationCount", 0);
                        int notificationcountofselectedinstitute = (int) preferences.getLong("flutter.SharedInstituteUnReadNotificationCount", 0);
                        editor.putLong("flutter.TotalUnReadNotificationCount", (totalnotificationcount - 1));
                        if (selectedinstituteid != null && selectedinstituteid.equals(instituteid)) {
                            editor.putLong("flutter.SharedInstituteUnReadNotificationCount", (notificationcountofselectedinstitute - 1));
                        }

                        editor.apply();
                        BadgerUtil.setBadge(context, true);
                        // UpdateSwitchDashBoardScreen receivers get the institute, the keyword
                        // NORMAL_PUSH and a ReadCount of 1.
                        Intent i = new Intent("UpdateSwitchDashBoardScreen");
                        Bundle bundle = new Bundle();
                        bundle.putString("instituteID", instituteid);
                        bundle.putString("keyword", "NORMAL_PUSH");
                        bundle.putInt("ReadCount", 1);
                        i.putExtras(bundle);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);


                    }
                }

                @Override
                public void failure(JSONObject jsonObject) {

                }

                @Override
                public void Exception(Exception e) {

                }
            };

            (new HttpPutDefaultConstants(object, context, false, true, API, o, true) {
                @Override
                public void retry() {
                    UpdateNotificationDeliveryReadStatus(NotificationIDList, context, API,instituteid);

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks chat messages as read (read true) or as delivered. For a read, the list's size is
     * subtracted from the unread counters and the list is then cleared. callable runs first on any
     * success.
     */
    public static void update_chat_readdelivery(final ArrayList<String> messagedidsList, final boolean read,final SharedPreferences mSharedPreferences, final Context context, final Callable callable, final String intituteid) {
        String tempsalt = Model_Url.getSingleton().getBASE_URL(context).trim();
        // on the shared gateway the institute's local API URL is fetched first
        if (tempsalt.equals("https://gateway.example/AppService.svc/")) {
            JSONObject object_req = new JSONObject();
            try {
                object_req.put("Code", "ICENT$$INS$LI$t");
                object_req.put("InstituteID", intituteid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // After the local URL is stored, the whole method runs again. That second run sends
            // the request only if getBASE_URL no longer returns the shared gateway base; otherwise
            // it asks for the local URL again.
            getInstituteLocalAPIUrl(context, object_req, mSharedPreferences.edit(), new Callable() {

                @Override
                public Object call() throws Exception {
                    update_chat_readdelivery(messagedidsList, read, mSharedPreferences, context, callable, intituteid);
                    return null;
                }
            });
        } else {
            JSONObject main_obj = new JSONObject();
            try {
                main_obj.put("MessageIDList", new JSONArray(messagedidsList));
                main_obj.put("InstituteID", intituteid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // read selects between the read and delivery endpoints; only the read endpoint changes
            // local counts below.
            String api = read ? "UpdateChatReadStatus/" : "UpdateChatDeliveryStatus/";
            NetworkListner o = new NetworkListner() {
                @Override
                public void success(JSONObject jsonObject) {
                    try {
                        // callable runs before the count update; if it throws, the same catch also
                        // skips the count update.
                        if(callable!=null)
                            callable.call();
                        if (read) {
                            //update local count here
                            SharedPreferences preferences = context.getSharedPreferences("FlutterSharedPreferences", 0);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The flutter total is used first, and the ExactPreference total
                            // stands in when it is zero or less. The read IDs are then subtracted
                            // with no floor: flutter 0, stored 7 and three IDs give 4.
                            int totalcount = (int) preferences.getLong("flutter.TotalUnReadChatCount", 0);
                            if (totalcount <= 0) {
                                totalcount = mSharedPreferences.getInt("TotalUnReadChatCount", 0);
                            }
                            totalcount = totalcount - messagedidsList.size();

                            editor.putLong("flutter.TotalUnReadChatCount", totalcount);
                            SharedPreferences myPreference = mSharedPreferences;
                            String institute_id = myPreference.getString("SHARED_INSTITUTE_ID", "");
                            // The per-institute count changes only when intituteid is the current
                            // SHARED_INSTITUTE_ID, and it is floored at 0, so 2 with three IDs
                            // becomes 0.
                            if (institute_id != null && institute_id.equals(intituteid)) {
                                totalcount = (int) preferences.getLong("flutter.SharedInstituteUnReadChatCount", 0);
                                if (totalcount <= 0) {
                                    totalcount = myPreference.getInt("UnReadChatCount", 0);
                                }
                                totalcount = totalcount - messagedidsList.size();
                                if (totalcount <= 0)
                                    totalcount = 0;
                                editor.putLong("flutter.SharedInstituteUnReadChatCount", totalcount);

                            }
                            editor.apply();
                            Intent i = new Intent("UpdateSwitchDashBoardScreen");
                            Bundle bundle = new Bundle();
                            bundle.putString("instituteID", intituteid);
                            bundle.putString("keyword", "CHAT");
                            // ReadCount uses the list size, so the list is cleared only after the
                            // broadcast is built. Clearing also empties the caller's list, since
                            // it is the same object.
                            bundle.putInt("ReadCount", messagedidsList.size());
                            i.putExtras(bundle);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                            BadgerUtil.setBadge(context, true);
                            messagedidsList.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(JSONObject jsonObject) {

                }

                @Override
                public void Exception(Exception e) {

                }
            };
            (new HttpPutDefaultConstants(main_obj, context, false, true, api, o, true) {

                @Override
                public void retry() {
                    update_chat_readdelivery(messagedidsList, read, mSharedPreferences, context, callable, intituteid);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * A non-empty SHARED_USER_ID, which a login success writes, counts as a logged-in user.
     */
    public static boolean isUserDefaultsAvailable(final Context context) {
        SharedPreferences myPrefrence = context.getSharedPreferences("ExactPreference", 0);
        String userid = myPrefrence.getString("SHARED_USER_ID", "");
        return userid != null && !userid.equals("");
    }

    /**
     * Reports a location fix as decimal strings with empty accuracy fields, tagged with
     * default_institute_id. location must be non-null; the request uses the eight-argument
     * constructor with a trailing false.
     */
    public static void UpdateUserGeoLocation(final Location location, final Context context) {
        boolean valid_user = isUserDefaultsAvailable(context);
        if (!valid_user) {
            // no logged-in user, so there is no location to update
            return;
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("Latitude", String.valueOf(location.getLatitude()));
            object.put("Longitude", String.valueOf(location.getLongitude()));
            object.put("Altitude", String.valueOf(location.getAltitude()));
            object.put("HorizontalAccuracy", "");
            object.put("VerticalAccuracy", "");
            SharedPreferences myPreferences = context.getSharedPreferences("ExactPreference", 0);
            object.put("InstituteID", myPreferences.getString("default_institute_id", ""));

            NetworkListner o = new NetworkListner() {
                @Override
                public void success(JSONObject success) {
                    try {
                        Log.d("geo_loc", "locationresponsexecuted");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(JSONObject failure) {

                }

                @Override
                public void Exception(Exception e) {

                }
            };
            (new HttpPutDefaultConstants(object, context, false, true, "UpdateUserGeoLocation/", o, true, false) {

                @Override
                public void retry() {
                    UpdateUserGeoLocation(location, context);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a background lookup of the public IP. The listener receives the trimmed reply, or an
     * empty string on any error or HTML reply.
     */
    public static void getexternalip(StringResponseListner stringResponseListner) {
        (new Getexternalip(stringResponseListner)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Calls the status endpoint on a separate cloud base URL through HttpPutDefaultCloudConstants,
     * with InstituteID sent as AuthorizationKey (getInstituteConfig passes the encoded ID).
     * Success delivers the parsed response, and a failure with a body delivers null. An exception
     * issues the same call again at once.
     */
    public static void getUserPrerequisiteStatus(Activity activity, boolean showcircular, String cloudserverapiurl, ObjectResponseListner responseListner, String InstituteID) {
        JSONObject object = new JSONObject();
        try {
            object.put("AuthorizationKey", InstituteID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is added directly to the base, so cloudserverapiurl has to end with a
        // separator: a base of host/api/ gives host/api/GetUserPrerequisiteStatus/.
        String url = cloudserverapiurl + "GetUserPrerequisiteStatus/";
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // Parse errors and errors thrown by the listener are both caught here, so
                    // neither reaches the request class.
                    GetUserPrerequisiteStatusResponse response = new Gson().fromJson(jsonObject.toString(), GetUserPrerequisiteStatusResponse.class);
                    if (responseListner != null)
                        responseListner.responseJson(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {
                if (responseListner != null && jsonObject != null) {
                    responseListner.responseJson(null);
                }
            }

            @Override
            public void Exception(Exception e) {
                ApiMethods.getUserPrerequisiteStatus((Activity) activity, showcircular, cloudserverapiurl, responseListner, InstituteID);
            }
        };
        new HttpPutDefaultCloudConstants(object, activity, showcircular, false, url, o, false) {
            @Override
            public void retry() {
                getUserPrerequisiteStatus((Activity) activity, showcircular, cloudserverapiurl, responseListner, InstituteID);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    //GetPrerequisiteChecklist
    public static void getPrerequisiteChecklist(Activity activity, boolean showcircular, ObjectResponseListner responseListner, String InstituteID) {
        JSONObject object = new JSONObject();
        try {
            object.put("InstituteID", InstituteID);
            object.put("ArrivalDetailsAdded", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    GetPrerequisiteChecklistResponse response = new Gson().fromJson(jsonObject.toString(), GetPrerequisiteChecklistResponse.class);
                    if (responseListner != null)
                        responseListner.responseJson(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {

            }

            @Override
            public void Exception(Exception e) {
                ApiMethods.getPrerequisiteChecklist((Activity) activity, showcircular, responseListner, InstituteID);
            }
        };
        new HttpPutDefaultConstants(object, activity, showcircular, true, "GetPrerequisiteChecklist/", o, false) {
            @Override
            public void retry() {
                getPrerequisiteChecklist((Activity) activity, showcircular, responseListner, InstituteID);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    //GetInstituteTCData

    public static void getInstituteTCData(Activity activity, String from, String instituteid, boolean showcircularprogress, PrerequisiteChecklist prerequisiteChecklist, Bundle bundle) {
        if (LargeDataCollection.instituteTCDataListItems == null)
            LargeDataCollection.instituteTCDataListItems = new ArrayList<>();
        // The shared list is emptied before the request, so the previous terms are gone while it
        // runs.
        LargeDataCollection.instituteTCDataListItems.clear();

        JSONObject object = new JSONObject();
        try {
            object.put("InstituteID", instituteid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    GetInstituteTCDataResponse response = new Gson().fromJson(jsonObject.toString(), GetInstituteTCDataResponse.class);
                    // It is cleared again before the refill, so it holds exactly this response's
                    // items.
                    LargeDataCollection.instituteTCDataListItems.clear();
                    LargeDataCollection.instituteTCDataListItems.addAll(response.getInstituteTCDataList());
                    if (LargeDataCollection.instituteTCDataListItems != null) {
                        if (LargeDataCollection.instituteTCDataListItems.size() > 1) {
                            // show list view all the TermsConditionalItems
                            Intent i = new Intent(activity, AnnouncementActivity.class);
                            if (from.equals("Login")) {
                                // The checklist and the bundle are attached only when a checklist
                                // was given.
                                if (prerequisiteChecklist != null) {
                                    i.putExtra("PreRequisite", prerequisiteChecklist);
                                    i.putExtras(bundle);
                                }
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            }

                            i.putExtra("MENU_URL", "");
                            i.putExtra("MENU_NAME", activity.getResources().getString(R.string.lbl_terms_and_condtion));
                            i.putExtra("MENU_ID", "");
                            i.putExtra("PAGE_URL", "Terms&Condition");
                            i.putExtra("InstituteID", instituteid);
                            i.putExtra("from", from);
                            activity.startActivity(i);
                            if (from.equals("Login")) {
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                activity.finish();
                            }
                        } else if (LargeDataCollection.instituteTCDataListItems.size() > 0) {
                            // Exactly one item opens its detail screen directly, passing its
                            // description, title, ID, agreed state and description type.
                            Intent i = new Intent(activity, CheckListDoneActivity.class);
                            if (from.equals("Login")) {
                                if (prerequisiteChecklist != null) {
                                    i.putExtra("PreRequisite", prerequisiteChecklist);
                                    i.putExtras(bundle);
                                }
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            String announcment = "";
                            // For an agreed item, a literal placeholder in the agreed_on text is
                            // replaced with the stored agreement time; otherwise the i_agree text
                            // is shown.
                            if (LargeDataCollection.instituteTCDataListItems.get(0).isAgreed()) {
                                announcment = activity.getResources().getString(R.string.agreed_on).replace("18-6-20", LargeDataCollection.instituteTCDataListItems.get(0).getAgreedOn());
                            } else {
                                announcment = activity.getResources().getString(R.string.i_agree);
                            }
                            i.putExtra("MENU_PREV_URL", LargeDataCollection.instituteTCDataListItems.get(0).getDescription());
                            i.putExtra("MENU_PREV_NAME", announcment);
                            i.putExtra("PAGE_URL", "Terms&Condition");
                            i.putExtra("MENU_NAME", LargeDataCollection.instituteTCDataListItems.get(0).getTitle());
                            i.putExtra("MENU_ID", LargeDataCollection.instituteTCDataListItems.get(0).getTCID());
                            i.putExtra("InstituteID", instituteid);
                            i.putExtra("isagreed", LargeDataCollection.instituteTCDataListItems.get(0).isAgreed());
                            i.putExtra("descriptiontype", LargeDataCollection.instituteTCDataListItems.get(0).getDescriptionType());
                            i.putExtra("from", from);
                            activity.startActivity(i);
                            if (from.equals("Login")) {
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                activity.finish();
                            }
                        } else {
                            // An empty list shows only the no-records notice and opens nothing.
                            AppUtilsMethods.showtoast(activity, activity.getResources().getString(R.string.no_records_found));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        new HttpPutDefaultConstants(object, activity, showcircularprogress, true, "GetInstituteTCData/", o, false) {
            @Override
            public void retry() {
                getInstituteTCData(activity, from, instituteid, showcircularprogress, prerequisiteChecklist, bundle);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Posts the agreement request, then on success marks each local item whose TCID is in the
     * request's TC_ID_List as agreed now and reports whether every mandatory item is agreed.
     * mSharedPreferences and editor are only passed on to retries.
     */
    public static void updateuserTCstatus(JSONObject request_json, Activity activity, SharedPreferences mSharedPreferences, SharedPreferences.Editor editor, BooleanResponseListner api_callable) {
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                // update the instituteTCDataList
                boolean alltermsagreed = false;
                for (int i = 0; i < LargeDataCollection.instituteTCDataListItems.size(); i++) {
                    String tcid = LargeDataCollection.instituteTCDataListItems.get(i).getTCID();
                    try {
                        // The IDs come from the request that was sent, not from the response, and
                        // they are compared as text through toString.
                        JSONArray tcidlist = request_json.getJSONArray("TC_ID_List");
                        for (int j = 0; j < tcidlist.length(); j++) {
                            if (tcid.equals(request_json.getJSONArray("TC_ID_List").get(j).toString())) {
                                LargeDataCollection.instituteTCDataListItems.get(i).setAgreed(true);
                                Date agreedon = new Date();

                                // The agreement time is the device's current time, formatted as
                                // text in the given pattern and stored on the item.
                                String onlydate = DateUtils.getonlydatestring(agreedon, "MMM-dd-yyyy h:mm a");
                                LargeDataCollection.instituteTCDataListItems.get(i).setAgreedOn(onlydate);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //check all are mandatory are agreed
                for (int i = 0; i < LargeDataCollection.instituteTCDataListItems.size(); i++) {
                    if (LargeDataCollection.instituteTCDataListItems.get(i).isMandate()) {
                        if (!LargeDataCollection.instituteTCDataListItems.get(i).isAgreed()) {
                            alltermsagreed = false;
                            break;
                        }
                        alltermsagreed = true;
                    }
                }
                try {
                    if (api_callable != null)
                        api_callable.responseJson(alltermsagreed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        new HttpPutDefaultConstants(request_json, activity, true, true, "UpdateUserTCStatus/", o, false) {
            @Override
            public void retry() {
                updateuserTCstatus(request_json, activity, mSharedPreferences, editor, api_callable);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Refreshes SHARED_DYNAMIC_LABEL_LIST for the institute, then runs api_call on success,
     * failure or exception alike, so the caller continues either way. On failure the previously
     * saved labels stay.
     */
    public static void GetDynamicLabel(Context val, String instituteid, Callable api_call, boolean circularprogress) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Code", "ICENT$$INS$LI$t");
            jsonObject.put("InstituteID", instituteid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                // Parsing and storing have their own try, so a response that cannot be read still
                // reaches api_call.
                try {
                    Gson gson = new Gson();
                    GetDynamicLabels response = gson.fromJson(jsonObject.toString(), GetDynamicLabels.class);
                    SharedPreferences myPrefrence = val.getSharedPreferences("ExactPreference", 0);
                    android.content.SharedPreferences.Editor mEditor = myPrefrence.edit();
                    HashMap<String, String> dynamicLabelList = new HashMap<>();
                    for (DynamicLabel config : response.getDynamicLabels()) {
                        dynamicLabelList.put(config.code, config.value);
                    }
                    String listString = gson.toJson(dynamicLabelList);
                    mEditor.putString("SHARED_DYNAMIC_LABEL_LIST", listString);
                    mEditor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    api_call.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {
                try {
                    api_call.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Exception(Exception e) {
                try {
                    api_call.call();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        (new HttpPutDefaultConstants(jsonObject, val, circularprogress, false, "GetDynamicLabels/", o, false) {
            @Override
            public void retry() {
                GetDynamicLabel(val, instituteid, api_call, circularprogress);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private static void storeDynamicLabel(ArrayList<DynamicLabel> dynamicLabelItems, SharedPreferences.Editor mEditor) {
        mEditor.apply();
    }

    //GetUserProgramProfile
    public static void GetUserProgramProfile(Context val, boolean showprogress, Callable api_call, JsonResponseListner api_response, String instituteid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("InstituteID", instituteid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkListner o = new NetworkListner() {

            @Override
            public void success(JSONObject jsonObject) {
                try {
                    GetUserProgramProfileResponse response = new Gson().fromJson(jsonObject.toString(), GetUserProgramProfileResponse.class);
                    SharedPreferences myPrefrence = val.getSharedPreferences("ExactPreference", 0);
                    android.content.SharedPreferences.Editor mEditor = myPrefrence.edit();
                    Log.d("pp_up", "program_profile filled before checking condition");
                    // With an empty profile list the stored IDs keep their old values and only the
                    // category is updated.
                    if (response.getProgramProfile().size() > 0) {
                        String studentid = ((ProgramProfileItem) response.getProgramProfile().get(0)).getStudentId();
                        String campus_id = "";
                        campus_id = ((ProgramProfileItem) response.getProgramProfile().get(0)).getCampusID();
                        mEditor.putString("SHARED_STUDENT_ID", studentid);
                        mEditor.putString("SHARED_INSTITUTE_NAME", ((ProgramProfileItem) response.getProgramProfile().get(0)).getInstituteName());
                        mEditor.putString("SHARED_CAMPUS_ID", campus_id);
                        mEditor.putString("SHARED_PROGRAM_ID", ((ProgramProfileItem) response.getProgramProfile().get(0)).getProgramId());
                    }
                    // StudentCategoryID is required: a missing key throws and skips both the
                    // saving and the api_response callback. Quote marks are removed and the value
                    // trimmed, so 5 wrapped in quotes with a trailing space becomes 5.
                    String studentcategory = jsonObject.getString("StudentCategoryID");
                    studentcategory = studentcategory.replace("\"", "");
                    mEditor.putString("SHARED_STUDENTCATAGORY", studentcategory.trim());
                    mEditor.apply();

                    Log.d("pp_up", "program_profile filled after checking condition2");

                    api_response.responseJson(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {
            }

            @Override
            public void Exception(Exception e) {

            }
        };

        new HttpPutDefaultConstants(jsonObject, val, showprogress, true, "GetUserProgramProfile/", o, false) {

            @Override
            public void retry() {
                GetUserProgramProfile(val, showprogress, api_call, api_response, instituteid);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the Firebase instance ID token without blocking and sends it as DeviceRegistrationID
     * with an empty AuthorizationKey. A retry runs the whole method, so the token is fetched
     * again. A token error is only logged, and no server call is made then.
     */
    public static void RegisterGCMPushNotification(final Context context) {
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String newToken = instanceIdResult.getToken();
                    org.json.JSONObject object = new org.json.JSONObject();
                    try {

                        object.put("AuthorizationKey", "");
                        object.put("DeviceRegistrationID", newToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NetworkListner o = new NetworkListner() {
                        @Override
                        public void success(JSONObject jsonObject) {
                        }

                        @Override
                        public void failure(JSONObject jsonObject) {


                        }

                        @Override
                        public void Exception(Exception e) {

                        }
                    };
                    new HttpPutDefaultConstants(object, context, false, true, "RegisterGCMPushNotification/", o, true) {

                        @Override
                        public void retry() {
                            RegisterGCMPushNotification(context);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the chat conversation list into LargeDataCollection.chat_threadlist and passes the raw
     * JSON to the listener. The refresh indicator is turned on first and off on every outcome, and
     * each change is guarded so that a null layout cannot stop the call.
     */
    public static void Getuserchathistory(final Context context, final JSONObject object, JsonResponseListner jsonResponseListner, SwipeRefreshLayout swipeRefreshLayout) {
        try {
            swipeRefreshLayout.setRefreshing(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SharedPreferences myPrefrence = context.getSharedPreferences("ExactPreference", 0);
            // The request gains the user role from SHARED_USER_ROLE, or 0 when none is stored.
            object.put("UserRole", myPrefrence.getInt("SHARED_USER_ROLE", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkListner networkListner = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The shared thread list is cleared before parsing, so a response that cannot
                    // be read leaves it empty and the listener is not called.
                    LargeDataCollection.chat_threadlist.clear();
                    GetOnlineStudents4ChatResponse response = new Gson().fromJson(jsonObject.toString(), GetOnlineStudents4ChatResponse.class);
                    LargeDataCollection.chat_threadlist.addAll(response.getConversationList());
                    jsonResponseListner.responseJson(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Exception(Exception e) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        (new HttpPutDefaultConstants(object, context, false, true, "GetOnlineUsers4Chat/", networkListner, false) {

            @Override
            public void retry() {
                Getuserchathistory(context, object, jsonResponseListner, swipeRefreshLayout);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Drains ICentApplication.api_links, sending each held request again according to its type:
     * retry for the request and upload classes, a fresh execute for a pending sign-up task.
     * Entries of any other type are removed without action. Each entry is removed after it has
     * been dispatched.
     */
    public static void executepenidngapis() {
        try {
            Iterator iterator = ICentApplication.api_links.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                if (pair != null && pair.getValue() instanceof HttpClientPut) {
                    ((HttpClientPut) pair.getValue()).retry();
                } else if (pair != null && pair.getValue() instanceof HttpPutDefaultConstants) {
                    ((HttpPutDefaultConstants) pair.getValue()).retry();
                } else if (pair != null && pair.getValue() instanceof UploadImage) {
                    ((UploadImage) pair.getValue()).retry();
                } else if (pair != null && pair.getValue() instanceof UploadFiles) {
                    ((UploadFiles) pair.getValue()).retry();
                } else if (pair != null && pair.getValue() instanceof SignUpActivity.RegisterNow) {
                    ((SignUpActivity.RegisterNow) pair.getValue()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                System.out.println(pair.getKey() + " = " + pair.getValue());
                iterator.remove(); // avoids a ConcurrentModificationException
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the public IP address from a plain-text IP lookup service off the main thread and
     * hands the result to the listener in onPostExecute, which AsyncTask runs on the main thread.
     */
    private static class Getexternalip extends AsyncTask<String, Void, String> {

        StringResponseListner stringResponseListner;

        Getexternalip(StringResponseListner stringResponseListner) {
            this.stringResponseListner = stringResponseListner;
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection client = null;
            try {
                URL url = new URL("https://ipinfo.io/ip");
                client = (HttpURLConnection) url.openConnection();
                client.setRequestMethod("GET");
                client.setRequestProperty("X-Restli-Protocol-Version", "2.0.0");
                BufferedReader in = null;
                // A reply other than 200 reads the error stream instead, so its body becomes the
                // result and is filtered in onPostExecute.
                if (client.getResponseCode() == 200)
                    in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                else in = new BufferedReader(new InputStreamReader(client.getErrorStream()));
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    Log.i("result", inputLine);
                    response.append(inputLine);
                }
                in.close();
                return response.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (client != null)
                    client.disconnect();
            }
            // Any exception, including a missing error stream, yields an empty string.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A reply containing HTML tags is replaced by an empty string, and the result is
            // trimmed before it is delivered.
            if (s == null || AppUtilsMethods.hasHTMLTags(s)) {
                s="";
            }
            if (stringResponseListner != null) {
                stringResponseListner.responseString(s.trim());
            }
        }
    }


    /**
     * Outcome codes passed to IntResponseListner, and passed by the theme call to
     * ObjectResponseListner as Integers.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int EXCEPTION = 2;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Charset ISO = Charset.forName("ISO-8859-1");


    /**
     * Sends the device manufacturer and stores the Component and Package values of the returned
     * AndroidDeviceDetails in ExactPreference. Failure and exception leave the stored values
     * unchanged.
     */
    public static void GetAndroidDeviceDetails(Context context) {
        org.json.JSONObject object = new org.json.JSONObject();
        String make = Build.MANUFACTURER;
        try {
            object.put("Make", make);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                String componentname="";
                String packagename="";
                try {
                    componentname=jsonObject.getJSONObject("AndroidDeviceDetails").getString("Component");
                    packagename=jsonObject.getJSONObject("AndroidDeviceDetails").getString("Package");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing field or object keeps the empty default, and the text null in any
                // letter case also becomes empty, so NULL is stored as an empty string.
                if(componentname==null||componentname.toLowerCase().equals("null"))
                    componentname="";
                if(packagename==null||packagename.toLowerCase().equals("null"))
                    packagename="";
               SharedPreferences preferences= context.getSharedPreferences("ExactPreference",0);
               SharedPreferences.Editor mEditor=preferences.edit();
               mEditor.putString("Component",componentname);
                mEditor.putString("Package",packagename);
                mEditor.apply();
            }

            @Override
            public void failure(JSONObject jsonObject) {

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        new HttpPutDefaultConstants(object, context, false, true, "GetAndroidDeviceDetails/", o, true) {

            @Override
            public void retry() {
                GetAndroidDeviceDetails(context);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Reports that the pushed notification whose ID is parsedinstitutePushBody arrived, using
     * default_institute_id when no institute is given. Success raises the unread notification
     * counts, tells the open screen about the current institute, refreshes the badge and removes
     * the notification's geofence. Failure only removes the geofence, and an exception does
     * neither.
     */
    public static void UpdateNotificationSentStatus(Context context, String parsedinstitutePushBody, String instituteid) {

        org.json.JSONObject object = new org.json.JSONObject();
        SharedPreferences mPrefrence = context.getSharedPreferences("ExactPreference", 0);
        SharedPreferences.Editor mEditor = mPrefrence.edit();
        try {
            object.put("NotificationID", parsedinstitutePushBody);
            if (instituteid == null || instituteid.equals("")) {
                object.put("InstituteID", mPrefrence.getString("default_institute_id", ""));
            } else {
                object.put("InstituteID", instituteid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // Update the shared prefrence for notifications count
                    SharedPreferences preferences = context.getSharedPreferences("FlutterSharedPreferences", 0);
                    SharedPreferences.Editor editor = preferences.edit();

                    // As on the chat path, the flutter total is used first and the ExactPreference
                    // total stands in when it is zero or less; one is then added, so flutter 0
                    // with a stored 3 gives 4.
                    int totalnotificationcount = (int) preferences.getLong("flutter.TotalUnReadNotificationCount", 0);
                    if(totalnotificationcount<=0){
                        totalnotificationcount=mPrefrence.getInt("TotalUnReadNotificationCount",0);
                    }
                    editor.putLong("flutter.TotalUnReadNotificationCount", (totalnotificationcount+1));
                    SharedPreferences myPreference = mPrefrence;
                    String institute_id = myPreference.getString("SHARED_INSTITUTE_ID", "");
                    // The comparison uses the instituteid argument as passed, not the fallback
                    // above, so an empty argument matches only an empty SHARED_INSTITUTE_ID.
                    if (institute_id != null && institute_id.equals(instituteid)) {
                        totalnotificationcount = (int) preferences.getLong("flutter.SharedInstituteUnReadNotificationCount", 0);
                        if(totalnotificationcount<=0){
                            totalnotificationcount=myPreference.getInt("UnReadNotificationCount",0);
                        }
                        totalnotificationcount=totalnotificationcount+1;
                        editor.putLong("flutter.SharedInstituteUnReadNotificationCount", totalnotificationcount);
                    }
                    editor.apply();

                    if (institute_id != null && institute_id.equals(instituteid)){
                        Intent i=new Intent("newnormalnotification");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                    BadgerUtil.setBadge(context, true);
                    List<String> lists = new ArrayList<>();
                    lists.add(parsedinstitutePushBody);
                    GeofenceTransitionsIntentService.removegeofence(mPrefrence, mEditor, lists, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {
                try {
                    List<String> lists = new ArrayList<>();
                    lists.add(parsedinstitutePushBody);
                    GeofenceTransitionsIntentService.removegeofence(mPrefrence, mEditor, lists, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Exception(Exception e) {

            }
        };
        new HttpPutDefaultConstants(object, context, false, true, "UpdateNotificationSentStatus/", o, true) {

            @Override
            public void retry() {
                UpdateNotificationSentStatus(context, parsedinstitutePushBody,instituteid);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads url into outputFile through DownloadTask. On success it shows a snackbar on the
     * activity's root view whose Open action views the returned file_uri as a PDF through a
     * chooser. context must be an Activity for the snackbar; failure, progress and exceptions are
     * ignored here.
     */
    public static void downloadfile(Context context, final File outputFile, int style, AppDynamiceTheme theme, String url) {
        FileUploadListner listner = new FileUploadListner() {
            @Override
            public void uploadsuccess(JSONObject success) {
                try {
                    // The snackbar is attached to the first child of the content view, which is
                    // the layout set by the activity.
                    Snackbar.make((ViewGroup) ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).getChildAt(0), context.getResources().getString(R.string.btn_txt_success), Snackbar.LENGTH_LONG).setAction("Open", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String str_file_uri = "";
                            try {
                                str_file_uri = success.getString("file_uri");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Uri imageuri = Uri.parse(str_file_uri);
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myIntent.setDataAndType(imageuri, "application/pdf");
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent j = Intent.createChooser(myIntent, "Open File");
                            try {
                                // The chooser starts only if some activity can handle it, and the
                                // chosen app is granted read access to the URI.
                                if (j.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(j);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void uploadfailure(JSONObject failure) {

            }

            @Override
            public void uploadProgress(int progress) {

            }

            @Override
            public void uploadException(Exception exception) {

            }
        };
        try {
            (new DownloadTask(context, outputFile, "", false, style, null, theme, listner) {
                @Override
                public void retry() {
                    downloadfile(context, outputFile, style, theme, url);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the checklist status and reports 1 to listner on success; failure and exception report
     * nothing.
     */
    public static void checklistdone(Context context, JSONObject checklist, IntResponseListner listner) {
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                listner.responseInt(1);
            }

            @Override
            public void failure(JSONObject jsonObject) {

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        new HttpPutDefaultConstants(checklist, context, true, true, "UpdateUserCheckListStatus/", o, false) {

            @Override
            public void retry() {
                checklistdone(context, checklist, listner);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Looks up the institute's local API URL, saves it as ApiLocalUrl and, after a success, runs
     * callable even when the URL field is missing. update_chat_readdelivery uses this to call
     * itself again once the URL is known.
     */
    public static void getInstituteLocalAPIUrl(Context context, JSONObject val, SharedPreferences.Editor mEditor, Callable callable) {
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    String apilocalurl = jsonObject.getString("LocalAPIURL");
                    mEditor.putString("ApiLocalUrl", apilocalurl);
                    mEditor.apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure and exception do not call this again here. Repeating the request is left
            // to the retry of the request class.
            @Override
            public void failure(JSONObject jsonObject) {
            }

            @Override
            public void Exception(Exception e) {
            }
        };
        new HttpPutDefaultConstants(val, context, false, false, "GetInstituteLocalAPIURL/", o, false) {

            @Override
            public void retry() {
                getInstituteLocalAPIUrl(context, val, mEditor, callable);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the favorite list update and reports true on success and false on failure or
     * exception; a null listener is allowed.
     */
    public static void updateUserFavoriteList(JSONObject req, Context context, BooleanResponseListner listner) {
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                if (listner != null) {
                    listner.responseJson(true);
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {
                if (listner != null) {
                    listner.responseJson(false);
                }
            }

            @Override
            public void Exception(Exception e) {
                if (listner != null) {
                    listner.responseJson(false);
                }
            }
        };
        new HttpPutDefaultConstants(req, context, false, true, "UpdateUserFavoriteList/", o, false) {

            @Override
            public void retry() {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Delivers the parsed user list on success and null on failure or exception; a null listener
     * is allowed.
     */
    public static void getAppUserList(JSONObject object, Context context, ObjectResponseListner<ResponseAppUserList> listner) {
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                if (listner != null) {
                    listner.responseJson(new Gson().fromJson(jsonObject.toString(), ResponseAppUserList.class));
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {
                if (listner != null) {
                    listner.responseJson(null);
                }
            }

            @Override
            public void Exception(Exception e) {
                if (listner != null) {
                    listner.responseJson(null);
                }
            }
        };
        new HttpPutDefaultConstants(object, context, true, true, "GetAppUserList/", o, false) {
            @Override
            public void retry() {
                getAppUserList(request, context, listner);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Receives the result of the public IP lookup: the trimmed address or an empty string.
     */
    public interface StringResponseListner {
        void responseString(String str);
    }

    public interface JsonResponseListner {
        void responseJson(JSONObject json);
    }

    /**
     * Used raw in several places, so its argument can be a response object, a Boolean, an Integer
     * outcome code or null.
     */
    public interface ObjectResponseListner<T> {
        void responseJson(T type);
    }

    public interface IntResponseListner {
        void responseInt(int value);
    }

    public interface ArraylistListner<T> {
        void responseArraylist(ArrayList<T> arraylist);
    }

    /**
     * Carries a boolean despite the method name: success or failure for simple updates, or the
     * all-mandatory-terms-agreed flag.
     */
    public interface BooleanResponseListner {
        void responseJson(boolean value);
    }

    /**
     * Sends the appointment slot block update and reports true on success and false on failure or
     * exception. It uses the eight-argument request constructor with a trailing false.
     */
    public static void updateAppointmentSlotBlockStatus(JSONObject object, Context context, boolean showprog, BooleanResponseListner respList) {
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                if (respList != null) {
                    respList.responseJson(true);
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {
                if (respList != null) {
                    respList.responseJson(false);
                }
            }

            @Override
            public void Exception(Exception e) {
                if (respList != null) {
                    respList.responseJson(false);
                }
            }
        };
        new HttpPutDefaultConstants(object, context, showprog, true, "UpdateAppointmentSlotBlockStatus/", o, false, false) {
            @Override
            public void retry() {
                updateAppointmentSlotBlockStatus(object, context, showprog, respList);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caches the institute's banner list as AppBannerList, tagged with the request's institute ID.
     * When the cached list belongs to another institute, the stored pre-dashboard banner shown ID
     * and sequence are reset, so that state is not carried over. meditor should come from mPref,
     * because the comparison reads mPref and the writes go through meditor.
     */
    public static void getInstituteBannerList(JSONObject object, Context context, boolean showprog, BooleanResponseListner respList, SharedPreferences.Editor meditor, SharedPreferences mPref) {
        NetworkListner o = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
               Gson gson =new Gson();
                GetInstituteBannerListResponse response = gson.fromJson(jsonObject.toString(), GetInstituteBannerListResponse.class);
                String instituteID = "";
                try {
                    instituteID = object.getString("InstituteID");
                    response.instituteID=instituteID;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Type type = new TypeToken<GetInstituteBannerListResponse>() {
                }.getType();
                String bannerlistresponse = mPref.getString("AppBannerList", "");
                if(!bannerlistresponse.equals("")) {
                    GetInstituteBannerListResponse responseold = new Gson().fromJson(bannerlistresponse, type);
                    // another institute: reset the pre-dashboard banner state
                    if(!response.instituteID.equals(responseold.instituteID)){
                        meditor.putString("AppPreDashboardBannerShownID","");
                        meditor.putString("AppPreDashboardBannerShownSequence","");
                    }
                }
                String listString = gson.toJson(response);
                meditor.putString("AppBannerList", listString);
                meditor.apply();
                if (respList != null) {
                    respList.responseJson(true);
                }
            }

            // On failure an empty response tagged with the institute ID replaces the cache,
            // clearing previously stored banners; the shown-state keys are left as they are.
            @Override
            public void failure(JSONObject jsonObject) {
                try {
                    GetInstituteBannerListResponse response = new GetInstituteBannerListResponse();
                    String instituteID = "";
                    instituteID = object.getString("InstituteID");
                    response.instituteID = instituteID;
                    String listString = new Gson().toJson(response);
                    meditor.putString("AppBannerList", listString);
                    meditor.apply();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (respList != null) {
                    respList.responseJson(false);
                }
            }

            @Override
            public void Exception(Exception e) {
                if (respList != null) {
                    respList.responseJson(false);
                }
            }
        };
        new HttpPutDefaultConstants(object, context, showprog, true, "GetInstituteBannerList/", o, false, false) {
            @Override
            public void retry() {
                getInstituteBannerList(object, context, showprog, respList,meditor,mPref);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Compares canonical paths, which resolves .. and links. The trailing separator keeps a
     * sibling such as Offline Pdf2 from passing as a prefix match, and an IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the stream to its end in chunks of up to 4096 bytes and returns all the bytes read. It
     * does not close the stream; the caller does.
     */
    static byte[] readAllBytes(InputStream din) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = din.read(buffer)) != -1) {
            bout.write(buffer, 0, read);
        }
        return bout.toByteArray();
    }

    /**
     * Starts a new thread that downloads url into outputFile and returns at once. Any error in the
     * download is swallowed, so the caller gets no result.
     */
    public static void downloadFilesToFileObject(final String url, File outputFile) {
        try {
            Runnable runnable2 = new Runnable() {
                public void run() {
                    try {
                        URL url2 = new URL(url);
                        // The whole body is read into one array, sized from the Content-Length
                        // header when one is sent, and the file is written only after it has all
                        // been read. The header is read from a separate connection from the one
                        // that streams the body.
                        int lenghtOfFile = url2.openConnection().getContentLength();
                        DataInputStream din = new DataInputStream(url2.openStream());
                        byte[] data;
                        if (lenghtOfFile >= 0) {
                            data = new byte[lenghtOfFile];
                            din.readFully(data);
                        } else {
                            data = readAllBytes(din);
                        }
                        din.close();
                        DataOutputStream st = new DataOutputStream(new FileOutputStream(outputFile));
                        st.write(data);
                        st.flush();
                        st.close();
                    } catch (Exception exception) {

                    }
                }
            };
            new Thread(runnable2).start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The same download with a result callback: true after the file has been written, false on any
     * exception. The callback runs on the worker thread, so any UI work inside it has to be posted
     * to the main thread.
     */
    public static void downloadFilesToFileObject(final String url, File outputFile, final BooleanResponseListner callbac) {
        try {
            Runnable runnable2 = new Runnable() {
                public void run() {
                    try {
                        URL url2 = new URL(url);
                        int lenghtOfFile = url2.openConnection().getContentLength();
                        DataInputStream din = new DataInputStream(url2.openStream());
                        byte[] data = new byte[lenghtOfFile];
                        din.readFully(data);
                        din.close();
                        DataOutputStream st = new DataOutputStream(new FileOutputStream(outputFile));
                        st.write(data);
                        st.flush();
                        st.close();
                        callbac.responseJson(true);
                    } catch (FileNotFoundException exception) {
                        callbac.responseJson(false);
                    } catch (IOException e) {
                        callbac.responseJson(false);
                    } catch (Exception e) {
                        callbac.responseJson(false);
                    }
                }
            };
            new Thread(runnable2).start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
