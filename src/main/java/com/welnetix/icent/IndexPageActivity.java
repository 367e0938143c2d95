package com.welnetix.icent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fragments.DashboardMenu;

import helper.Network.ApiMethods;

import java.util.Map;

import models.GetInstituteSocialMedia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native dashboard: the institute's menus as a grid (fragments.DashboardMenu, loaded from
 * GetInstituteMenu) under the action bar with the institute's name. Pulling down reloads them; when
 * the institute has draft menus, a switch shows them instead of the live ones. Opened with the
 * InstituteID and PAGE_URL extras; PAGE_URL "UserFavoriteDashboard" shows only the favourites.
 * Its statics serve other screens: location check, tab title fitting, the copy of the native
 * cache for Dart, and opening an institute's social media page.
 */
public class IndexPageActivity extends ActionBarHomeActivity implements DashboardMenu.onDashboardInteractionListner {

    /**
     * Set by the media pages while their video is paused.
     */
    public static boolean paused;

    DashboardMenu dashboardMenu;
    SwipeRefreshLayout swipeRefreshLayout;
    Switch draftSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_index_page, null));
        if (institute_id == null || institute_id.equals("")) {
            institute_id = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");
        }
        String instituteName = mSharedPreferences.getString("SHARED_INSTITUTE_NAME", "");
        setAction_bar_title(instituteName);
        backbtn.setVisibility(View.INVISIBLE);

        swipeRefreshLayout = findViewById(R.id.index_page_srl);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMenus();
            }
        });
        draftSwitch = findViewById(R.id.index_page_draft_switch);
        draftSwitch.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        draftSwitch.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        draftSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    dashboardMenu.SwitchMenus(!isChecked);
                }
            }
        });

        dashboardMenu = DashboardMenu.init(appDynamiceTheme, mSharedPreferences);
        dashboardMenu.setOnDashboardInteractionListner(this);
        dashboardMenu.setInstituteName(instituteName);
        dashboardMenu.allowFav = appInstituteConfig.isDisplayFavoriteList();
        getSupportFragmentManager().beginTransaction().replace(R.id.index_page_menu_lyt, dashboardMenu).commitNow();
        loadMenus();
    }

    void loadMenus() {
        JSONObject menuParam = new JSONObject();
        try {
            menuParam.put("InstituteID", institute_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dashboardMenu.loadDashboardMenus(this, swipeRefreshLayout, menuParam, new ApiMethods.BooleanResponseListner() {
            @Override
            public void responseJson(boolean value) {
                if (DashboardMenu.MenuScreenUrl.USER_FAVORITE_DASHBOARD.equals(getIntent().getStringExtra("PAGE_URL"))) {
                    dashboardMenu.loadFavourites(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.currentActivity = this;
        ICentApplication.activityResumed();
        if (dashboardMenu != null) {
            dashboardMenu.updateMenusCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }

    @Override
    public void onFavDraftListner(boolean draft_fav, boolean isLive) {
        draftSwitch.setVisibility(draft_fav ? View.VISIBLE : View.GONE);
        draftSwitch.setChecked(!isLive);
    }

    @Override
    public void onChangeLanguageCalled() {
        recreate();
    }

    @Override
    public void onNoResultsActionClicked() {
        dashboardMenu.loadFavourites(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 198) {
            dashboardMenu.updateMenusCount();
        }
    }

    /**
     * True when the device reports its GPS or network location as switched on.
     */
    public static boolean isLocationServicesAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Fits a menu or tab title to its tile: a title longer than 20 characters is broken onto two
     * lines at the space nearest its middle.
     */
    public static String initMenuTextSize(String title, Context context) {
        if (title == null || title.length() <= 20 || title.contains("\n")) {
            return title;
        }
        int middle = title.length() / 2;
        int before = title.lastIndexOf(' ', middle), after = title.indexOf(' ', middle);
        int at = before < 0 ? after : after < 0 ? before : (middle - before <= after - middle ? before : after);
        return at < 0 ? title : title.substring(0, at) + "\n" + title.substring(at + 1);
    }

    /**
     * The values the native screens changed, written back into Dart's FlutterSharedPreferences
     * under Dart's names (the reverse of FlutterEmbeddingActivity.updateNativeCache); native keys
     * already named "flutter.*" are copied as they are.
     */
    public static void copyLocalCacheToFlutterCache(SharedPreferences local, Activity activity) {
        SharedPreferences.Editor flutter = activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, ?> entry : local.getAll().entrySet()) {
            String key = entry.getKey();
            String flutterKey = key.startsWith("flutter.") ? key : FLUTTER_NAMES.get(key);
            if (flutterKey == null) {
                continue;
            }
            Object value = entry.getValue();
            if (value instanceof String) flutter.putString(flutterKey, (String) value);
            else if (value instanceof Boolean) flutter.putBoolean(flutterKey, (Boolean) value);
            else if (value instanceof Integer) flutter.putLong(flutterKey, (Integer) value);
            else if (value instanceof Long) flutter.putLong(flutterKey, (Long) value);
        }
        flutter.apply();
    }

    private static final Map<String, String> FLUTTER_NAMES = new java.util.HashMap<String, String>() {{
        put("SHARED_USER_ID", "flutter.SharedUserID");
        put("SHARED_SESSION_ID", "flutter.SharedSessionID");
        put("SHARED_INSTITUTE_ID", "flutter.SharedInstituteID");
        put("ProfilePicture", "flutter.UserProfilePicture");
        put("FirstName", "flutter.UserFirstName");
        put("LastName", "flutter.UserLastName");
        put("DateOfBirth", "flutter.UserDateOfBirth");
        put("UserStatus", "flutter.UserStatus");
        put("SHARED_USER_QR_CODE", "flutter.UserQRCode");
        put("DocumentVaultScreenLockConsent", "flutter.DocumentVaultScreenLockConsent");
        put("SHARED_USER_ROLE", "flutter.SharedUserRole");
        put("SHARED_INSTITUTE_NAME", "flutter.SharedInstituteName");
        put("SHARED_CAMPUS_ID", "flutter.SharedCampusID");
        put("SHARED_PROGRAM_ID", "flutter.SharedProgramID");
        put("ChatFlag", "flutter.SharedInstituteUserChatEnabled");
        put("SHARED_PUSH_NOTIFICATION", "flutter.SharedInstituteUserPushNotificationEnabled");
        put("user_selected_theme", "flutter.user_selected_theme");
        put("CALENDAR_RESCHEDULE_MODE", "flutter.CALENDAR_RESCHEDULE_MODE");
        put("SCHEDULED_BOOK_APPOINTMENT_ADMINID", "flutter.SCHEDULED_BOOK_APPOINTMENT_ADMINID");
        put("SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID", "flutter.SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID");
        put("SCHEDULED_DESC", "flutter.SCHEDULED_DESC");
    }};

    /**
     * Opens an institute's social media page in the app that handles its link; false when no app
     * can. With trackEvent set, the tap is reported under the category and action.
     */
    public static boolean socialmediaclick(GetInstituteSocialMedia socialMedia, Activity activity, String category, String action, boolean trackEvent) {
        if (socialMedia.getUrl() == null || socialMedia.getUrl().equals("")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMedia.getUrl()));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        if (trackEvent) {
            ((ICentApplication) activity.getApplication()).trackEvent(category, socialMedia.getCode() + action, ICentApplication.TrackerName.APP_TRACKER);
        }
        return true;
    }
}
