/*
 * Static helpers shared across the app's screens: handling of server error objects, a full logout,
 * and conversions for sizes, colours, pixels, locales and screen metrics. The four errorhandler
 * overloads read the same error object from different JSON types, and each one calls logout for
 * code 500007. That makes logout the common exit when a session ends: it wipes preferences, files,
 * notifications, analytics ids and geofences, then routes to the institute selection page. Other
 * helpers open external apps, the store, email clients and the filter fragment, and query install,
 * task and Play services state. Every method is static except deleteDirectoryAndContents, which
 * needs an instance.
 */
package utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.transition.Slide;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import chat.Fragments.ChatFilterFrag;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.JsonObject;
import com.welnetix.icent.ControlCentre;
import com.welnetix.icent.FlutterEmbeddingActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;
import com.welnetix.icent.SubwebviewActivity;
import com.welnetix.icent.SwitchDashboard;

import fragments.FilterFrag;
import fragments.NetworkFailureDialogFragment;

import helper.ConnectionDetector;
import helper.GMailSender;
import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.SetLocale;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import models.ErrorType;
import models.ModelSharedConstants;

import org.json.JSONException;
import org.json.JSONObject;

import services.GeofenceTransitionsIntentService;

import view.showCase.MaterialShowcaseView;

/**
 * Keeps no instance state of its own. Its fields are the HTML tag pattern and the page id string
 * that getFacebookPageURL returns when its lookup fails. The dialog used by showerrordialog is
 * held in a static field of ConnectionDetector.
 */
public class AppUtilsMethods {







    /**
     * Looks for the error object under "ErrorType" first, then under "errorType". The instanceof
     * checks make a JSON null, a missing key or a non-object value count as absent, so
     * getAsJsonObject is never called on the wrong type.
     */
    static public void errorhandler(JsonObject response, Context context){


        JsonObject errorType = response.get("ErrorType") instanceof JsonObject ? response.getAsJsonObject("ErrorType") : null;

        if(errorType == null){
            errorType = response.get("errorType") instanceof JsonObject ? response.getAsJsonObject("errorType") : null;
        }

        if(errorType == null){//some api can return errorType null
            return ;
        }

        // Acts only when ErrorCode is present, but then reads ErrorDescription without checking
        // for it. Codes are compared through toString, which gives the JSON text, so a numeric
        // 600010 matches while a string value keeps its quotes in that text and matches none of
        // the checks below.
        if (errorType.has("ErrorCode")) {
            Toast.makeText(context, errorType.get("ErrorDescription").toString(), Toast.LENGTH_SHORT).show();
            // Code 600010 sends the user to the switch dashboard.
            if(errorType.get("ErrorCode").toString().contentEquals("600010")){
                SwitchDashboard.openSwitchDash(context,false, true, "");
            }
            // Code 600020 closes the current screen, and only when the context is an Activity;
            // with an application context nothing happens.
            if(errorType.get("ErrorCode").toString().contentEquals("600020")){
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
            }
            // Code 500007 runs the full logout. The checks are separate ifs rather than else-ifs,
            // but a single code can match only one of them.
            if(errorType.get("ErrorCode").toString().contentEquals("500007")){
                logout(context);
            }
        }
    }
    /**
     * Same code handling for an already parsed ErrorType. Codes are compared as ints, so the text
     * form of the code plays no part, and errorType must not be null because it is dereferenced at
     * once.
     */
    static public void errorhandler(ErrorType errorType, Context context){


        Toast.makeText(context, errorType.getErrorDescription(), Toast.LENGTH_SHORT).show();
        if(errorType.getErrorCode() == 600010){
            SwitchDashboard.openSwitchDash(context,false, true, "");
        }
            if(errorType.getErrorCode() == 600020){
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
            }
            if(errorType.getErrorCode() == 500007){
                logout(context);
            }

    }

    /**
     * Variant for org.json. getJSONObject throws, rather than returning null, when the key is
     * missing or not an object. For that reason the fallback to "errorType" sits in the catch, and
     * a response with neither key returns quietly after logging the stack traces.
     */
    static public void errorhandler(JSONObject response, Context context){
        JSONObject errorType;
        try {
            errorType = response.getJSONObject("ErrorType");
        } catch (JSONException e1) {
            try{
                e1.printStackTrace();
                errorType = response.getJSONObject("errorType");
            }catch (JSONException e){
                e.printStackTrace();
                return;
            }

        }
        try {
            if(errorType == null){
                return;
            }
            // get throws JSONException when ErrorDescription or ErrorCode is missing, and the
            // catch below ends the handling, so a missing description also skips every code check.
            // Here toString of an Integer or a String holding 600010 gives the same text, so both
            // forms match.
            Toast.makeText(context, errorType.get("ErrorDescription").toString(), Toast.LENGTH_SHORT).show();
            if(errorType.get("ErrorCode").toString().contentEquals("600010")){
                SwitchDashboard.openSwitchDash(context,false, true, "");
            }
            if(errorType.get("ErrorCode").toString().contentEquals("600020")){
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
            }
            if(errorType.get("ErrorCode").toString().contentEquals("500007")){
                logout(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Same as the two-argument JSONObject overload, except that the toast is optional. The
     * description is still read first, so when it is missing no code is handled, even if showtoast
     * is false.
     */
    static public void errorhandler(JSONObject response, Context context, boolean showtoast ){

        JSONObject errorType;
        try {
            errorType = response.getJSONObject("ErrorType");
        } catch (JSONException e1) {
            try{
                e1.printStackTrace();
                errorType = response.getJSONObject("errorType");
            }catch (JSONException e){
                e.printStackTrace();
                return;
            }
        }
        try {
            if(errorType == null){
                return;
            }

            String error_message = errorType.get("ErrorDescription").toString();
            if(showtoast) Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
            if(errorType.get("ErrorCode").toString().contentEquals("600010")){
                SwitchDashboard.openSwitchDash(context,false, true, "");
            }
            if(errorType.get("ErrorCode").toString().contentEquals("600020")){
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
            }
            if(errorType.get("ErrorCode").toString().contentEquals("500007")) {
                logout(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the session. It clears both preference files, resets showcase, badge, locale,
     * notifications, files, analytics user values and geofences. Only if a session id had been
     * stored does it then open the institute selection page. The font size and the session id are
     * read before their files are cleared, so their values survive long enough to be used.
     */
    public static void logout(Context context) {
        // The "FlutterSharedPreferences" file is wiped completely; only the chosen font size is
        // carried forward, in a local variable.
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Activity.MODE_PRIVATE);
        boolean isAppClosed = prefs.getBoolean("flutter.AppClosed", false);
        String userSelectedFontSize = prefs.getString(ModelSharedConstants.getSingleton().USERSELECTEDFONTSIZE, "normal");
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();

        // The session id has to be read before the clear below. Whether it is empty later decides
        // if any navigation happens at all.
        prefs = context.getSharedPreferences(ModelSharedConstants.getSingleton().APPLICATION_PREFERENCES, Activity.MODE_PRIVATE);
        String sessionId = prefs.getString(ModelSharedConstants.getSingleton().SHARED_SESSION_ID, "");
        prefs = context.getSharedPreferences(ModelSharedConstants.getSingleton().APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
        editor = prefs.edit();
        try {
            // The clear and the puts are committed together by apply, and a clear in the same
            // editor is applied first. The file therefore ends up holding only the pre-login
            // property id and an empty "ApiLocalUrl".
            editor.clear();

            MaterialShowcaseView.resetAll(context);

            editor.putString(ModelSharedConstants.getSingleton().SHARED_PROPERTY_ID, ModelSharedConstants.getSingleton().PRE_LOGIN_PROPERTY_ID);
            editor.putString("ApiLocalUrl","" );
            editor.apply();
            BadgerUtil.setBadge(context, false);

            SetLocale.SetAppLocale(context);
            //remove all notifications
            try {
                // Has its own try, so a failure of the notification service does not stop the rest
                // of logout.
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // clear all files from the app's files directory
            String[] children = context.getApplicationContext().getFilesDir().list();
            // list returns null when the files directory cannot be read. Only top-level entries
            // are removed here, and File.delete does nothing to a non-empty directory;
            // clearApplicationData below deletes recursively.
            if(children != null) {
                for (String child : children) {
                    File file = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + child);
                    file.delete();
                }
            }

            // Deletes recursively everything under the app's data directory except lib, which
            // reaches further than the loop above.
            AppUtilsMethods.clearApplicationData(context);
            // Resets the analytics user id and the two user properties to "0", but only when the
            // analytics instance exists.
            if(ICentApplication.mFirebaseAnalytics != null) {
                ICentApplication.mFirebaseAnalytics.setUserId("0");
                ICentApplication.mFirebaseAnalytics.setUserProperty("InstituteID", "0");
                ICentApplication.mFirebaseAnalytics.setUserProperty("iCentUserID", "0");
            }

            // remove google geofences
            try {
                // Removal matches geofences registered with an equal PendingIntent, so
                // getGeofencePendingIntent must keep the service and request code used when they
                // were added. Only success is logged; a failed task is not observed.
                GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context);
                geofencingClient.removeGeofences(getGeofencePendingIntent(context))
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                Log.d("google_geofence_success", "fence_removed");
                            }
                        });
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // The font scale is adjusted only when the context is an Activity.
            if(context instanceof Activity){

                ControlCentre.adjustFontScale((Activity) context);

            }
            // With no stored session id the method stops here: nothing is logged and no screen is
            // opened, though the whole wipe above has already happened.
            if(sessionId == null || sessionId.equals("")){
                return;
            }
            if(userSelectedFontSize == null){
                userSelectedFontSize = "normal";
            }
            HttpPutDefaultConstants.appendLog("logout called", context);



                // Opens the institute selection page, adding the "recreate" extra when the saved
                // font size was anything other than "normal". CLEAR_TOP together with SINGLE_TOP
                // reuses an existing FlutterEmbeddingActivity in the task and drops the activities
                // above it.
                Intent intent = new Intent(context, FlutterEmbeddingActivity.class);
                intent.putExtra(ModelSharedConstants.getSingleton().PAGE_URL, "InstituteSelection");
                if(!userSelectedFontSize.equals("normal")) {
                    intent.putExtra("recreate", "recreate");
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);

            // The caller is finished unless it is the target activity itself, which SINGLE_TOP
            // keeps so that it receives the new intent.
            if(context instanceof Activity){
                if(!(context instanceof FlutterEmbeddingActivity)){
                    ((Activity)context).finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Performs the same wipe as logout(Context), but it keeps no font size and adds no "recreate"
     * extra. Navigation is deferred by 500 ms and then runs on the UI thread.
     */
    public static void logout(Context context, boolean unused) {
        // the flag is unused; it only distinguishes this overload (delayed navigation)

        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Activity.MODE_PRIVATE);
        boolean isAppClosed = prefs.getBoolean("flutter.AppClosed", false);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();

        prefs = context.getSharedPreferences(ModelSharedConstants.getSingleton().APPLICATION_PREFERENCES, Activity.MODE_PRIVATE);
        String sessionId = prefs.getString(ModelSharedConstants.getSingleton().SHARED_SESSION_ID, "");
        prefs = context.getSharedPreferences(ModelSharedConstants.getSingleton().APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
        editor = prefs.edit();
        try {
            editor.clear();

            MaterialShowcaseView.resetAll(context);

            editor.putString(ModelSharedConstants.getSingleton().SHARED_PROPERTY_ID, ModelSharedConstants.getSingleton().PRE_LOGIN_PROPERTY_ID);
            editor.putString("ApiLocalUrl","" );
            editor.apply();
            BadgerUtil.setBadge(context, false);

            SetLocale.SetAppLocale(context);
            //remove all notifications
            try {
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // clear all files from the app's files directory
            String[] children = context.getApplicationContext().getFilesDir().list();
            if(children != null) {
                for (String child : children) {
                    File file = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + child);
                    file.delete();
                }
            }

            AppUtilsMethods.clearApplicationData(context);
            if(ICentApplication.mFirebaseAnalytics != null) {
                ICentApplication.mFirebaseAnalytics.setUserId("0");
                ICentApplication.mFirebaseAnalytics.setUserProperty("InstituteID", "0");
                ICentApplication.mFirebaseAnalytics.setUserProperty("iCentUserID", "0");
            }
            // remove google geofences
            try {
                GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context);
                geofencingClient.removeGeofences(getGeofencePendingIntent(context))
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                Log.d("google_geofence_success", "fence_removed");
                            }
                        });
            }
            catch (Exception e){
                e.printStackTrace();
            }

            if(context instanceof Activity){

                ControlCentre.adjustFontScale((Activity) context);

            }

            if(sessionId == null || sessionId.equals("")){
                return;
            }
            HttpPutDefaultConstants.appendLog("logout called", context);

            // new Handler() binds to the calling thread's Looper, so the call must come from a
            // thread that has one. The delayed runnable casts context to Activity, so this
            // overload needs an Activity context.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // This method will be executed once the timer is over

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent(context, FlutterEmbeddingActivity.class);
                            intent.putExtra(ModelSharedConstants.getSingleton().PAGE_URL, "InstituteSelection");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);

                            if(context instanceof Activity){
                                if(!(context instanceof FlutterEmbeddingActivity)){
                                    ((Activity)context).finish();
                                }
                            }
                        }
                    });
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the PendingIntent for the geofence transition service with request code 0 and
     * FLAG_UPDATE_CURRENT. An equal intent yields the same token, which is what removeGeofences
     * relies on to find the registered fences.
     */
    private static PendingIntent getGeofencePendingIntent(Context context) {
        Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * Treats the parent of the cache directory as the app's data directory and deletes every entry
     * in it except "lib". If deleteDir fails on one entry, this loop still moves on to the next
     * name.
     */
    public static void clearApplicationData(Context context) {
        File cacheDirectory = context.getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Deletes depth-first, children before parents, because File.delete removes only empty
     * directories. The first failure returns false at once and leaves the remaining siblings in
     * place; a plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Picks the unit from the base-1024 logarithm of the size. Example: 1536 gives a ratio of
     * about 1.06, so group 1 and 1536/1024 = 1.5, printed as "1.5 KB"; 1023 gives group 0 and
     * "1,023 B" in an English locale. Zero or negative sizes return "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0){
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    // fix of color issue when value of color is -15xxxx
    public static String getcolor(int color){

        // Drops the sign and keeps at most the last six decimal digits of the int; values with six
        // digits or fewer come back unchanged. Example: -1 becomes "1", and -16777216 becomes
        // "777216".
        String value = String.valueOf(color).replace("-","");
        if(value.length() != 6) { //here not 6 and greter than 6 represent -15xxxxx so fix it
            if (value.length() > 6) {
                value = value.substring(value.length() - 6);
            }
        }
        return value;
    }



    /**
     * Converts using the display density through TypedValue, and the cast truncates. Example: 1.5
     * dp at density 1.5 is 2.25, returned as 2 px. sp2px works the same way but uses the scaled
     * density, which includes the user's font scale.
     */
    public static int dp2px(Resources resources, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
    public static int sp2px(Resources resources, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /**
     * Reads one string resource in the given language without changing the activity's own
     * configuration. API 17 and later use a configuration context; older releases build a
     * temporary Resources object.
     */
    @NonNull public static String getStringByLocal(Activity context, int id, String locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getStringByLocalPlus17(context, id, locale);
        } else {
            return getStringByLocalBefore17(context, id, locale);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @NonNull private static String getStringByLocalPlus17(Activity context, int id, String locale) {
        // Copies the current configuration so the activity's own stays untouched, swaps only the
        // locale, and resolves the id through a context built from the copy.
        android.content.res.Configuration conf = new android.content.res.Configuration(context.getResources().getConfiguration());
        conf.setLocale(new Locale(locale));
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources().getString(id);
    }

    /**
     * Before API 17, builds a second Resources over the same assets with the wanted locale.
     * Locale.setDefault changes the process-wide default and is not restored, so any later
     * formatting that uses the default locale follows it.
     */
    @NonNull private static String getStringByLocalBefore17(Context context, int id, String locale) {
        Resources currentResources = context.getResources();
        AssetManager assets = currentResources.getAssets();
        DisplayMetrics metrics = currentResources.getDisplayMetrics();
        Configuration config = new Configuration(currentResources.getConfiguration());
        Locale desiredLocale = new Locale(locale);

        Locale.setDefault(desiredLocale);
        config.locale = desiredLocale;
        Resources defaultResources = new Resources(assets, metrics, config);
        String name = defaultResources.getString(id);

        currentResources = new Resources(assets, metrics, currentResources.getConfiguration());

        return name;
    }
    /**
     * Resources.getSystem() needs no context; these helpers return raw pixels from the system
     * display metrics.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    /**
     * Only views whose layout params support margins are changed; any other view is left as it is,
     * with no error. The margin values are pixels.
     */
    public static void setViewMargins(View view, int l, int t,int r, int b){
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(l,t,r,b);
            view.requestLayout();
        }
    }
    /**
     * Queries every launcher activity and returns the class name of the first one whose package
     * equals this app's, compared without case. Returns null when none belongs to the app.
     */
    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for(ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if(pkgName.equalsIgnoreCase(context.getPackageName())) {
                String className = resolveInfo.activityInfo.name;
                return className;
            }
        }
        return null;
    }



    /**
     * Matches one tag: a "<", then any run of quoted strings or characters other than quotes and
     * ">", then a ">". Because quoted parts may contain ">", <a title="x>y"> counts as a single
     * tag.
     */
    private final static String HTML_PATTERN =
            "<(\"[^\"]*\"|'[^']*'|[^'\">])*>";


    /**
     * Shows the shared network failure dialog without adding a second copy. The first call creates
     * the dialog and shows it only when offline or when called from "dashboard". Later calls show
     * it again only if it is not attached and its show_called flag is false; if it is already
     * attached they just run its flip animation.
     */
    public static void showerrordialog(Activity activity, String from) {
        try {
            if(ConnectionDetector.networkFailureDialogFragment == null){
                ConnectionDetector.networkFailureDialogFragment = new NetworkFailureDialogFragment();
                if(!ICentApplication.internetconnected || from.equals("dashboard")) {
                    ConnectionDetector.networkFailureDialogFragment.show(activity.getFragmentManager(),
                            "Dialog Fragment");
                }

                return;
            }
            if(!ConnectionDetector.networkFailureDialogFragment.isAdded()){
                if(!ConnectionDetector.networkFailureDialogFragment.show_called) {
                    if (!ICentApplication.internetconnected || from.equals("dashboard")) {
                        ConnectionDetector.networkFailureDialogFragment.show(activity.getFragmentManager(),
                                "Dialog Fragment");
                    }
                }
                return;
            }

            ConnectionDetector.networkFailureDialogFragment.flipanimation();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only forwards the arguments to GMailSender, together with a callback that, when called, runs
     * ApiMethods.executepenidngapis.
     */
    public static void showserverdowndialog(Context context, String subject, int httpcode, String errorString, final String reasontocall, boolean is_notification, boolean from_dashboard) {
        GMailSender emailSender = new GMailSender(context);
        emailSender.sendMail(subject,
                httpcode,
                errorString,
                new Callable<Object>() {
                    @Override
                    public Object call() {
                        ApiMethods.executepenidngapis();
                        return null;
                    }
                }, is_notification, reasontocall, from_dashboard);
    }
    /**
     * Toggles the keyboard rather than only showing it, so calling this while the keyboard is up
     * hides it.
     */
    public static void showkeyboard(Activity activity, View view){
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED,0);
    }
    /**
     * getCurrentFocus is null when no view has focus. The resulting exception is caught and
     * logged, and nothing is hidden.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try{
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the given view's window token, so it works even when no view holds focus.
     */
    public static void hideKeyboard(View view, Activity activity){
        InputMethodManager imm=(InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }


    /**
     * Returns whether something was opened. The titles WA, WC, QQ and SLACK treat hosturl as a
     * package name: they launch that app, or send the user to its store page if it is missing.
     * Every other title opens fullurl with a VIEW intent limited to the playstorelnk package, and
     * falls back to the in-app web view when openwebview is true. Example: title "WA" with a
     * missing package opens the store page and returns true.
     */
    static public boolean  openapp(String playstorelnk, Context context, String hosturl, String fullurl, String  title, boolean openwebview){
        ArrayList<String> private_scheme_url = new ArrayList<>();
        private_scheme_url.add("WA");
        private_scheme_url.add("WC");
        private_scheme_url.add("QQ");
        private_scheme_url.add("SLACK");
        boolean isopened = false;

        try {
            // For these titles the package to check and launch comes from hosturl and replaces
            // playstorelnk.
            if (private_scheme_url.contains(title)) {
                playstorelnk = hosturl;
            }
            if (isAppInstalled(context, playstorelnk)) {
                isopened = true;
                String openurl = fullurl;
                // For "FB" the URL is rewritten by getFacebookPageURL; only the non-private branch
                // uses openurl.
                if (title.equals("FB")) {
                    openurl = getFacebookPageURL(context, fullurl);
                }
                if (private_scheme_url.contains(title)) {

                    // An installed package without a launch activity gives null here.
                    // startActivity then throws, and the catch returns false.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(playstorelnk);
                    context.startActivity(intent);

                }else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(openurl));

                    {
                        // setPackage limits resolution to that one app, so resolveActivity returns
                        // null when the app has no filter for the URL.
                        i.setPackage(playstorelnk);
                    }
                    if (i.resolveActivity(context.getPackageManager()) != null) {
                        isopened = true;
                        context.startActivity(i);

                    } else {// no activity of the app handles the url

                        // The web view fallback counts as opened, because isopened was already set
                        // to true above.
                        if (openwebview) {
                            Intent intent = new Intent(context, SubwebviewActivity.class);
                            intent.putExtra(ModelSharedConstants.getSingleton().FILE_PATH, fullurl);
                            intent.putExtra(ModelSharedConstants.getSingleton().MENU_NAME, title);
                            context.startActivity(intent);
                        } else {
                            isopened = false;
                        }
                    }
                }
            } else {// app not installed
                // Set to true in advance: both the store page and the web view count as opened,
                // and only a refused web view resets it.
                isopened = true;

                if(private_scheme_url.contains(title)){
                    openplaystore(context, playstorelnk);
                }else {
                    if (openwebview) {
                        Intent intent = new Intent(context, SubwebviewActivity.class);
                        intent.putExtra(ModelSharedConstants.getSingleton().FILE_PATH, fullurl);
                        intent.putExtra(ModelSharedConstants.getSingleton().MENU_NAME, title);
                        context.startActivity(intent);
                    } else {
                        isopened = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isopened = false;
        }
        return  isopened;
    }
    /**
     * The url argument is used as a package name. getApplicationInfo throws NameNotFoundException
     * for a package it cannot see, and that exception is the only one mapped to false.
     */
    public static boolean isAppInstalled(Context context, String url) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(url, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    /**
     * Returns the host part of the URL, or an empty string when it cannot be parsed; for example,
     * a bare host with no scheme throws MalformedURLException.
     */
    public static String gethostname(String url){
        URL url_obj;
        String hostName = "";
        try {
            url_obj = new URL(url);
            hostName = url_obj.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return hostName;

    }

    /**
     * Tries the market: scheme first. If no app handles it, startActivity throws and the web store
     * page is opened instead; a failure of that second start is not caught here and reaches the
     * caller.
     */
    public static void openplaystore(Context context, String playstorelnk){
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + playstorelnk));
            context.startActivity(i);
        }catch (Exception e){
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + playstorelnk));
            context.startActivity(i);
        }
    }


    //opening facebook url
        public static String FACEBOOK_PAGE_ID = "examplepage";
    //method to get the right URL to use in the intent
    public static String getFacebookPageURL(Context context,String facebookUrl) {
        // Chooses the deep link format from the installed app's versionCode for that package. At
        // 3002850 or above, the URL goes into the facewebmodal form; below that, it is appended
        // after the page path. When the package is absent, FACEBOOK_PAGE_ID is returned instead of
        // any URL.
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else { //older versions of fb app
                return "fb://page/" + facebookUrl;
            }
        } catch (PackageManager.NameNotFoundException e) {
                return FACEBOOK_PAGE_ID;
        }
    }

    private static String getinstagramurl(String url){

        // Removes one trailing slash, then keeps only the last path segment, which is appended
        // after the "_u/" path. Example: a profile URL ending in "name/" yields a link ending in
        // "_u/name".
        String instagramhuburl = url;
        if(instagramhuburl.endsWith("/")) {
            instagramhuburl = instagramhuburl.substring(0, instagramhuburl.length() - 1);
        }
        String ur = "http://instagram.com/_u/" + instagramhuburl.substring(instagramhuburl.lastIndexOf("/") + 1);
        return ur;
    }
    public static void openemaiclients(Context context, String email_add){
        // Builds a mailto URI with an empty subject and body; the address itself is inserted as
        // given, without encoding. An ActivityNotFoundException from the chooser becomes a toast.
        Uri uri1 = Uri.parse("mailto:" + email_add
                + "?subject=" + URLEncoder.encode("")
                + "&body=" + URLEncoder.encode("")
        );
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri1);
        try {
            context.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getResources().getString(R.string.no_email_client),
                    Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Relative luminance below 0.5 counts as dark. Black is 0 and white is 1, so mid grey
     * 0xFF808080, at about 0.22, is dark.
     */
    public static boolean isDark(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5;
    }
    public static void showtoast(Context context, String message){

        // Uses the short duration; the message must be non-null text.
        Toast  toast = Toast.makeText(context,message, Toast.LENGTH_SHORT);

        toast.show();
    }
    /**
     * Equal first-install and last-update times mean the package has never been updated. If the
     * package info cannot be read, the method assumes a first install and returns true.
     */
    public static boolean isFirstInstall(Context context) {// return true f App is First tiem install

        try {
            long firstInstallTime = ICentApplication.getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = ICentApplication.getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            if(firstInstallTime == lastUpdateTime) {
                return true;
            }else {
                return false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * The inverse of isFirstInstall, except that an unreadable package info gives false here.
     */
    public static boolean isInstallFromUpdate(Context context) {// return true f App is Updated (not first install time)

        try {
            long firstInstallTime = ICentApplication.getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = ICentApplication.getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            if(firstInstallTime == lastUpdateTime) {
                return false;
            }else {
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void isHostAvailable(final String address,final  int port, final int timeoutSeconds, final ApiMethods.BooleanResponseListner booleanResponseListner) {
        // no-op
    }


    /**
     * The pattern is recompiled on every call. Plain comparisons also match: "2 < 3 and 4 > 1"
     * contains "< 3 and 4 >", so it returns true.
     */
    public static boolean hasHTMLTags(String text){
        Pattern htmlPattern = Pattern.compile(HTML_PATTERN);
        // Any tag in the text counts.
        return htmlPattern.matcher(text).find();
    }

    /**
     * Parses the HTML into styled text and keeps only its characters, so markup is dropped and
     * entities such as &amp; become their characters. API 24 and later need the mode argument;
     * older releases use the one-argument form.
     */
    public static String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    /**
     * Recolours in place for the three drawable types that expose a fill colour. Any other type,
     * such as vector or bitmap drawables, is left unchanged.
     */
    public static void changeDrawablecolor(Drawable drawable, int colour){
        if(drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(colour);
        }else if(drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(colour);
        }else if(drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(colour);
        }
    }
    /**
     * mutate gives the drawable its own state before it is wrapped, so the tint does not spread to
     * other users of the same resource. A null drawable is returned as null.
     */
    public static Drawable tintVectorDrawable(Drawable drawable, int color){
        if(null != drawable){
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    public static void transparentToolbar(Activity activity) {
        // API 19 and 20 get the translucent status flag. From 19 on, the layout extends under the
        // status bar. From 21 on, the flag is cleared again and the bar colour is set to
        // transparent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 21) { //19 and 20
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } //make fully Android Transparent Status bar

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets or clears the given bits in the window's layout flags, then writes the attributes back,
     * which is what makes the change take effect.
     */
    private static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * Looks up the platform dimension by name; an id of 0 means the platform defines none, and 0
     * is returned.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * True only when the platform defines config_showNavigationBar and its value is true; a
     * missing resource gives false.
     */
    public static  boolean hasNavBar (Resources resources)
    {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
    /**
     * Moves each colour channel toward 255 by factor while keeping alpha, computing
     * channel*(1-factor)+255*factor and truncating. Example: red 100 with factor 0.5 gives 177.5,
     * truncated to 177; factor 0 keeps the colour and factor 1 gives white.
     */
    public static int lighter(int color, float factor) {
        final int alpha = Color.alpha(color);
        final int red = (int) ((Color.red(color) * (1 - factor) / 255 + factor) * 255);
        final int green = (int) ((Color.green(color) * (1 - factor) / 255 + factor) * 255);
        final int blue = (int) ((Color.blue(color) * (1 - factor) / 255 + factor) * 255);
        return Color.argb(alpha, red, green, blue);
    }

    // squared RGB distance compared with the squared threshold
    public static boolean ColorsAreClose(int a, int b, int threshold) {
        // Alpha is ignored. Example: (10,20,30) against (13,24,30) gives 9+16+0 = 25, so threshold
        // 5 counts as close and 4 does not.
        int redDiff = Color.red(a) - Color.red(b);
        int greenDiff = Color.green(a) - Color.green(b);
        int blueDiff = Color.blue(a) - Color.blue(b);
        return redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff <= threshold * threshold;
    }


    /**
     * Toggles the filter panel. An attached fragment is closed through back navigation. A detached
     * existing fragment gets its listener, selections and institute id again and replaces the
     * container's content. Null creates a new fragment with a bottom slide and adds it. Both show
     * paths push a back-stack entry and report 1 through responeinteger; the close path reports
     * nothing. The context must be a FragmentActivity, and callers keep the returned fragment for
     * the next toggle.
     */
    public static FilterFrag toggleCampusProgramCitizen(FilterFrag objFilterfragment,  HashMap<String, ArrayList<String>> selcted_items, Context actvity,
                                                        FilterFrag.OnFragmentInteractionListener onFragmentInteractionListener,
                                                        AppDynamiceTheme theme, int container, ApiMethods.IntResponseListner responeinteger, String title, String instituteId) {

        if(objFilterfragment != null){
            // if already shown close it, otherwise attach it again
            if (objFilterfragment.isAdded()) {
                // close it by pressing back act
                ((Activity) actvity).onBackPressed();
            } else {
                objFilterfragment.setmListener(onFragmentInteractionListener);
                objFilterfragment.setFinalSelected_items(selcted_items);
                objFilterfragment.instituteid = instituteId;
                FragmentTransaction transaction = ((FragmentActivity) actvity).getSupportFragmentManager().beginTransaction();
                transaction.replace(container, objFilterfragment, ChatFilterFrag.class.getName()).
                        addToBackStack(null).commit();
                responeinteger.responseInt(1);
            }
        }else {
            objFilterfragment = FilterFrag.newInstance(theme, actvity, selcted_items, title, instituteId);
            objFilterfragment.setmListener(onFragmentInteractionListener);
            objFilterfragment.instituteid = instituteId;
            try {
                // Slide transitions exist only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Slide slide = new Slide(Gravity.BOTTOM);
                    slide.setDuration(300);
                    objFilterfragment.setEnterTransition(slide);
                    objFilterfragment.setExitTransition(slide);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            FragmentTransaction transaction = ((FragmentActivity) actvity).getSupportFragmentManager().beginTransaction();
            transaction.add(container, objFilterfragment, ChatFilterFrag.class.getName())
                    .addToBackStack(null).commit();
            responeinteger.responseInt(1);
        }
        return objFilterfragment;
    }
    /**
     * Divides by the density (densityDpi/160) and rounds to a whole dp. Example: 300 px at 480 dpi
     * gives 100 dp, and 301 px gives 100.33, rounded to 100.
     */
    public static float convertPixelsToDp(float px) {
        return Math.round(px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }
    /**
     * Same lookup as getNavigationBarHeight, for the platform's status bar dimension; 0 when the
     * platform defines none.
     */
    public static int getStatusBarHeight(Resources resources) {
        int result = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Counts at most 10 running tasks. Exactly one gives false; any other count, including zero,
     * gives true. On newer platforms getRunningTasks lists only the caller's own tasks.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        int count = 0;
        for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(10)) {
            count++;
        }
        if(count ==1) {
            return false;
        }
        return true;
    }

    /**
     * From API 29 on, takes the short class name of the top activity in the first task. Below API
     * 29 no name is read, and the result is an empty string.
     */
    public static String getCurrentActivityVisible(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(10);
        Iterator< ActivityManager.RunningTaskInfo > iterator = taskInfo.iterator();
        String activity = null;
        try {
            if (taskInfo.size() > 0){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity = taskInfo.get(0).topActivity.getShortClassName();
                }
                Log.d("activity", activity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  activity ==null ? "":activity;
    }

    /**
     * Builds a filled oval outlined by a stroke 10 pixels wide; the width is in pixels, not dp.
     */
    public static GradientDrawable drawCircle(int fillColor, int strokeColor) {
        //around flavour
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setShape(GradientDrawable.OVAL);

        gd1.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        gd1.setColor(fillColor);
        gd1.setStroke(10, strokeColor);
        return gd1;
    }
    /**
     * Only ConnectionResult.SUCCESS counts. Any other status, such as an update being required,
     * returns false.
     */
    public static boolean checkGooglePlayServices(Context context) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Deletes only the direct children of path. Nested directories that are not empty stay,
     * because File.delete does nothing to them, and path itself is kept.
     */
    public void deleteDirectoryAndContents(File path) {
        if ( path.isDirectory() ) {
            for (String child : path.list() ) {
                new File( path, child ).delete();
            }
        }
    }
}
