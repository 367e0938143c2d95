/*
 * Displays one workshop and lets the user act on it: RSVP, check in by hand or by QR scan, add it
 * to the device calendar, share gallery media, open a venue map and pay. The workshop arrives in
 * one of two ways: as a serialized model in the intent, or from a server lookup by ID. Either way,
 * initiWorkshopdata fills the views and attaches the click handlers, so nothing interactive works
 * until it has run. The handlers share workshopmodel, rsvp_response, userRole and the payment
 * flags. Server replies update the model, and onBackPressed returns its state to the caller as
 * result extras.
 */
package com.welnetix.icent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import helper.DescriptionWebClient;
import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;
import helper.SetLocale;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import models.AdhocFormModel;
import models.GetWorkshopList;
import models.ModelGAConstants;
import models.responseModels.GetWorkshopListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.ChatMessageReply;

import utils.AccessPermissions;
import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;
import utils.MediaUtils;
import utils.barcode.BarcodeFragment;

import view.CoustomWebView;
import view.bubble.BubbleLayout;

/**
 * Several fields used here are declared nowhere in this class, so they are inherited from
 * ActionBarTvActivity or its ancestors. They include appDynamiceTheme, mSharedPreferences,
 * institute_id, menulevel, action_bar_hme_icon, bottombar_rightbtn, scrollingInChild, json, gson,
 * mHttpClientPut and activity.
 */
public class WorkshopDetailActivity extends ActionBarTvActivity {

    public static final String TAG = "WorkshopDetailActivity";
    public static final String WORKSHOP_ID = "WorkshopID";
    /**
     * Copied from the model's attendance-active flag in initiWorkshopdata. While it is false, the
     * check-in button stays hidden whatever the role.
     */
    private boolean attendState = false;
    /**
     * RSVP-active flag from the model. When it is false, a radio change shows the rsvp_no_response
     * alert instead of sending anything.
     */
    private boolean rsvpState = false;
    /**
     * The current RSVP answer. rsvpYes and rsvpNo set it to "Yes" or "No" just before it is sent,
     * and a failed send restores the model's value. onBackPressed returns it to the caller.
     * Comparisons lower-case and trim it, so " YES " counts as yes.
     */
    private String rsvp_response = "";
    private boolean shareImg = false;
    /**
     * Holds the filePath values from the model's file list, in order. It is built in
     * initiWorkshopdata and read by the pager adapter, the slide counter, the share button and the
     * gallery intent. It is null until initiWorkshopdata runs.
     */
    ArrayList<String> imageUrlList = null;
    ViewPager viewPager;
    ImageView shareBtn;
    ImageView calBtn;
    ImageView mapBtn;
    /**
     * Scratch arrays filled by splitting the reformatted dates and times in the calendar click
     * handler.
     */
    String[] fromDateArray;
    String[] toDateArray;
    String[] fromTimeArray;
    String[] toTimeArray;
    TextView wsTopic, wsPresenter, wsPlace, wsDateSt, wsDateEnd, wsSliderNo;
    Button attendance;
    RadioButton rsvpYes, rsvpNo, rsvpMaybe;
    /**
     * Times rewritten as "HH:mm:ss" by the calendar handler. They persist between taps, so a
     * failed parse keeps the previous value. On first use they are null, which selects the default
     * hours.
     */
    String stTime, endTime;
    GetWorkshopList workshopmodel;
    /**
     * Bitmap handed over by Glide just before shareimage runs. It is kept so shareimage can run
     * again from onRequestPermissionsResult once storage permission is granted.
     */
    Bitmap share_bitmap;
    RadioGroup radioGroup;
    String workshop_id;
    /**
     * MediaStore entry created by shareimage. onResume deletes it when the user comes back from
     * the share target.
     */
    Uri shareimageuri;
    LinearLayout parent_lyt;
    LinearLayout presenter_parent_lyt;
    /**
     * Starts from the SHARED_USER_ROLE preference, default 0, and may be replaced by an intent
     * value. The code treats roles 1 and 15 alike and role 3 separately. Any other role gets
     * neither set of check-in options.
     */
    int userRole;

    /**
     * The three payment fields are copied from the model in initiWorkshopdata. The pay icon shows
     * only while collectPayment is true and paymentStatus is false.
     */
    private boolean collectPayment = false;
    private boolean paymentStatus = false;
    private String paymentAmount;
    /**
     * Attendance modes, matched with contains against the model's attendance-type list.
     * USER_MANUAL and WORKSHOP_QRCODE give options to roles 1 and 15; ADMIN_MANUAL and USER_QRCODE
     * give options to role 3.
     */
    public final static String ATTENDANCE_MARK_TYPE_USER_MANUAL = "UserSelfCheckin";
    public final static String ATTENDANCE_MARK_TYPE_ADMIN_MANUAL = "iAdminCheckin";
    public final static String ATTENDANCE_MARK_TYPE_USER_QRCODE = "ScanUserQRCode";
    public final static String ATTENDANCE_MARK_TYPE_WORKSHOP_QRCODE = "ScanWorkshopQRCode";
    public final static String QRCODE_TYPE_USER = "UserQRCode";
    public final static String QRCODE_TYPE_WORKSHOP = "WorkshopQRCode";
    /**
     * True while the barcode scanner fragment is on the back stack. It stops a second scanner from
     * being added, and tells onBackPressed to pop the fragment instead of leaving the page.
     */
    boolean qrcodewindowdisplayed = false;
    /**
     * Venue address from the model. A non-empty value shows the map button and is passed on to the
     * map screen.
     */
    private String venueAddress;

    /**
     * Keeps the inherited scrollingInChild flag true from the first scroll callback until the
     * pager settles to idle. It also updates the slide counter whenever the selected page changes.
     */
    ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                scrollingInChild = false;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            scrollingInChild = true;

        }

        @Override
        public void onPageSelected(int position) {
            // Positions are 0-based but shown 1-based. Selecting position 2 with five images shows
            // "3", then the of string, then "5".
            wsSliderNo.setText((position + 1) + " " + getResources().getString(R.string.of) + " " + imageUrlList.size());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigns the inherited activity field before super.onCreate, so it is already set when
        // the base class's onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        // Static reference to the foreground activity; onResume sets it again.
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.workshop_detail_activity, null));
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }
        // The menu level decides how the page is left. Levels 2 and 3 use the normal back path;
        // any other level returns a result and finishes. It defaults to 0 when the extra is
        // absent.
        menulevel = getIntent().getIntExtra("MenuLevel", 0);
        setupbottombar();
        findViewById(R.id.main_container).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        findViewById(R.id.main_description).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        parent_lyt = (LinearLayout) findViewById(R.id.main_desc_parentlyt);
        // Every label, colon and value text takes the theme's menu font, menu text color and
        // 18-step size. The size is applied with COMPLEX_UNIT_PX, so the theme supplies pixel
        // values.
        TextView ws_topic_lbl = (TextView) this.findViewById(R.id.ws_topic_lbl);
        ws_topic_lbl.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ws_topic_lbl.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ws_topic_lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());   // 18

        TextView ws_present_lbl = (TextView) this.findViewById(R.id.ws_present_lbl);
        ws_present_lbl.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ws_present_lbl.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ws_present_lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());    //18

        TextView ws_place_lbl = (TextView) this.findViewById(R.id.ws_place_lbl);
        ws_place_lbl.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ws_place_lbl.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ws_place_lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        TextView ws_sdate_lbl = (TextView) this.findViewById(R.id.ws_sdate_lbl);
        ws_sdate_lbl.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ws_sdate_lbl.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ws_sdate_lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        TextView ws_edate_lbl = (TextView) this.findViewById(R.id.ws_edate_lbl);
        ws_edate_lbl.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ws_edate_lbl.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ws_edate_lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        // The five colon separators get the same styling as the labels.
        TextView ws_colon1 = (TextView) this.findViewById(R.id.ws_colon1);
        TextView ws_colon2 = (TextView) this.findViewById(R.id.ws_colon2);
        TextView ws_colon3 = (TextView) this.findViewById(R.id.ws_colon3);
        TextView ws_colon4 = (TextView) this.findViewById(R.id.ws_colon4);
        TextView ws_colon5 = (TextView) this.findViewById(R.id.ws_colon5);

        ws_colon1.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ws_colon1.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ws_colon1.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        ws_colon2.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ws_colon2.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ws_colon2.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        ws_colon3.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ws_colon3.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ws_colon3.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        ws_colon4.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ws_colon4.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ws_colon4.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        ws_colon5.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ws_colon5.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ws_colon5.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());


        shareBtn = (ImageView) this.findViewById(R.id.button_share);
        ImageView play_btn = (ImageView) this.findViewById(R.id.video_play_icon);

        mapBtn = (ImageView) this.findViewById(R.id.ws_mapbtn);
        calBtn = (ImageView) this.findViewById(R.id.datecalendar);

        wsTopic = (TextView) this.findViewById(R.id.ws_topic_txt);
        wsTopic.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        wsTopic.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        wsTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        presenter_parent_lyt = (LinearLayout) findViewById(R.id.detail_2);
        wsPresenter = (TextView) this.findViewById(R.id.ws_present_txt);
        wsPresenter.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        wsPresenter.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        wsPresenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        wsPlace = (TextView) this.findViewById(R.id.ws_place_txt);
        wsPlace.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        wsPlace.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        wsPlace.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        wsDateSt = (TextView) this.findViewById(R.id.ws_sdate_txt);
        wsDateSt.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        wsDateSt.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        wsDateSt.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        wsDateEnd = (TextView) this.findViewById(R.id.ws_edate_txt);
        wsDateEnd.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        wsDateEnd.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        wsDateEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());

        radioGroup = (RadioGroup) findViewById(R.id.radio_tab);
        // The RSVP container's background is a shape drawable. Its fill is set to the header color
        // lightened by 0.3.
        GradientDrawable rsvpGradientDrawable = (GradientDrawable) findViewById(R.id.rsvp_parent_lyt).getBackground().getCurrent();
        rsvpGradientDrawable.setColor(AppUtilsMethods.lighter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), 0.3f));
        rsvpYes = (RadioButton) findViewById(R.id.rsvp_yes);
        rsvpYes.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        rsvpYes.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        rsvpYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        rsvpNo = (RadioButton) findViewById(R.id.rsvp_no);
        rsvpNo.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        rsvpNo.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        rsvpNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        rsvpMaybe = (RadioButton) findViewById(R.id.rsvp_maybe);
        // Only Yes and No are offered, so the maybe button is hidden.
        rsvpMaybe.setVisibility(View.GONE);
        attendance = (Button) findViewById(R.id.rsvp_attnd);
        attendance.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        attendance.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        attendance.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        attendance.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        attendance.setText(getResources().getString(R.string.check_in));
        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls SetLocale.SetAppLocale on the view's context before initAttendance reads
                // its option labels from string resources.
                SetLocale.SetAppLocale(v.getContext());
                initAttendance(attendance);
            }
        });

        wsSliderNo = (TextView) this.findViewById(R.id.ws_slider_no);
        wsSliderNo.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        wsSliderNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_FOURTEEN());

        viewPager = (ViewPager) findViewById(R.id.pager_slider);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);

        // There are two entry paths. A serialized "workshopModel" extra is shown at once;
        // otherwise "PageUrlID" is used to fetch the workshop from the server.
        Bundle bundle = getIntent().getExtras();

        workshopmodel = (GetWorkshopList) bundle.getSerializable("workshopModel");
        Bundle bu = getIntent().getExtras();
        String id = bu.getString("PageUrlID");
        SharedPreferences prefs = mSharedPreferences;
        userRole = prefs.getInt("SHARED_USER_ROLE", 0);
        if (workshopmodel != null) {
            initiWorkshopdata();
        } else if (id != null && !id.equals("")) {
            String from = "";
            Bundle bun = getIntent().getExtras();
            String userRoleStr = "";
            from = bun.getString("from");

            // An intent "userRole" string overrides the stored role for this fetch and for the
            // rest of the page. "3" gives role 3, while a non-numeric value is caught and leaves
            // the stored role in place.
            if (bun.containsKey("userRole")) {
                try {
                    userRoleStr = bun.getString("userRole");
                    if (userRoleStr != null && !userRoleStr.equals("")) {
                        userRole = Integer.parseInt(userRoleStr);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }


            // Requests page 1 for this single workshop ID, with no sort or search, scoped by the
            // current role.
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("PageNumber", 1);
                requestObject.put("WorkshopID", id);
                requestObject.put("SortBy", "");
                requestObject.put("SearchBy", "");
                requestObject.put("UserRole", userRole);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Effectively final copy of from, needed by the anonymous listener below.
            String finalFrom = from;
            WorkshopListActivity.workshopListService(this, requestObject, institute_id, mSharedPreferences, new ApiMethods.ObjectResponseListner<GetWorkshopListResponse>() {
                @Override
                public void responseJson(GetWorkshopListResponse workshopListResponse) {
                    // When Status is not "true", nothing further happens: no alert is shown and no
                    // view is filled.
                    if (workshopListResponse.getStatus().contentEquals("true")) {
                        ArrayList<GetWorkshopList> postList = workshopListResponse.getWorkshopList();
                        // The result count picks the path. Zero results show a no-records alert,
                        // and one result is displayed here. More than one is either narrowed to
                        // the first, for notification launches, or handed to the list screen.
                        if (postList.size() > 0) {
                            if (postList.size() > 1) {
                                if (finalFrom != null && finalFrom.equals("Notification")) {
                                    workshopmodel = postList.get(0);
                                    if (workshopmodel != null) {
                                        initiWorkshopdata();
                                    } else {
                                        // Closing the alert leaves the page. Menu levels other
                                        // than 2 and 3 simply finish. Levels 2 and 3 tap the
                                        // bottom bar's right button, and fall back to the base
                                        // back handling when callOnClick reports that no click
                                        // listener was attached.
                                        Dialog_Utils.showalertdialogwithoutappthemecallbacks(WorkshopDetailActivity.this, getResources().getString(R.string.app_name),
                                                true, getResources().getString(R.string.no_records_found), true,
                                                getResources().getString(R.string.OK), true, "",
                                                false, true, null, new Callable() {
                                                    @Override
                                                    public Object call() {
                                                        if (menulevel != 2 && menulevel != 3) {
                                                            finish();
                                                            return null;
                                                        }

                                                        if (bottombar_rightbtn != null) {
                                                            if (!bottombar_rightbtn.callOnClick()) {
                                                                WorkshopDetailActivity.super.onBackPressed();

                                                            }
                                                        } else {
                                                            finish();
                                                        }
                                                        return null;
                                                    }
                                                });
                                    }
                                } else {
                                    // With several matching workshops, the list screen opens in
                                    // "reccuringWorkshop" mode with the fetched list and no
                                    // transition animation. This activity then finishes 300 ms
                                    // later through a Handler.
                                    Intent intent = new Intent(WorkshopDetailActivity.this, WorkshopListActivity.class);
                                    intent.putExtra("action", "reccuringWorkshop");
                                    intent.putExtra("workshopList", postList);
                                    try {
                                        // If reading the first subject throws, the exception is
                                        // printed and MENU_NAME is left out of the intent.
                                        intent.putExtra("MENU_NAME", postList.get(0).getSubject());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 300);
                                }

                            } else {
                                // Single-result path. The null check covers a null entry in the
                                // returned list.
                                workshopmodel = postList.get(0);
                                if (workshopmodel != null) {
                                    initiWorkshopdata();
                                } else {
                                    Dialog_Utils.showalertdialogwithoutappthemecallbacks(WorkshopDetailActivity.this, getResources().getString(R.string.app_name),
                                            true, getResources().getString(R.string.no_records_found), true,
                                            getResources().getString(R.string.OK), true, "",
                                            false, true, null, new Callable() {
                                                @Override
                                                public Object call() {
                                                    if (menulevel != 2 && menulevel != 3) {
                                                        finish();
                                                        return null;
                                                    }

                                                    if (bottombar_rightbtn != null) {
                                                        if (!bottombar_rightbtn.callOnClick()) {
                                                            WorkshopDetailActivity.super.onBackPressed();

                                                        }
                                                    } else {
                                                        finish();
                                                    }
                                                    return null;
                                                }
                                            });
                                }
                            }

                        } else {
                            // Empty list: the same no-records alert and exit rules as above apply.
                            Dialog_Utils.showalertdialogwithoutappthemecallbacks(WorkshopDetailActivity.this, getResources().getString(R.string.app_name),
                                    true, getResources().getString(R.string.no_records_found), true,
                                    getResources().getString(R.string.OK), true, "",
                                    false, true, null, new Callable() {
                                        @Override
                                        public Object call() {
                                            if (menulevel != 2 && menulevel != 3) {
                                                finish();
                                                return null;
                                            }

                                            if (bottombar_rightbtn != null) {
                                                if (!bottombar_rightbtn.callOnClick()) {
                                                    WorkshopDetailActivity.super.onBackPressed();

                                                }
                                            } else {
                                                finish();
                                            }
                                            return null;
                                        }
                                    });
                        }
                    }

                }
            }, null);

            // Notification handling runs right after the fetch is started; it does not wait for
            // the reply.
            String notificaitonId = null;
            String notificaitoninstid = null;
            try {
                Bundle bundle1 = getIntent().getExtras();
                notificaitonId = bundle1.getString("notificationID");
                notificaitoninstid = getIntent().getExtras().getString("InstituteID");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (notificaitonId != null && !notificaitonId.equals("")) {
                // Cancels the posted notification identified by the int sum of the notificationID
                // and institute_id hash codes, which wraps on overflow. The read status is then
                // sent using the intent's InstituteID, and the ID is added to
                // PushReceiveActivity.notification_idtwo.
                ChatMessageReply.cancelNotification(this, notificaitonId.hashCode() + institute_id.hashCode(), institute_id.hashCode(), institute_id);
                JSONArray notifiationArray = new JSONArray();
                notifiationArray.put(notificaitonId);
                ApiMethods.UpdateNotificationDeliveryReadStatus(notifiationArray, this, "UpdateNotificationReadStatus/", notificaitoninstid);
                PushReceiveActivity.notification_idtwo.add(notificaitonId);

            }
        }

    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The override configuration is skipped on API 21 to 25, Lollipop through N_MR1, and applied
        // on all other levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // the override configuration is not applied on API 21 to 25
        } else {
            super.applyOverrideConfiguration(overrideConfiguration);
        }

    }


    /**
     * Points the inherited activity field at this instance. It returns null, and onCreate ignores
     * the return value.
     */
    @Override
    public Activity setactivity() {
        activity = this;
        return null;
    }

    /**
     * Fills every view from workshopmodel and attaches the calendar, pay, map, share and RSVP
     * handlers, so workshopmodel must be non-null before the call. onCreate reaches it once,
     * either directly or from the fetch callback.
     */
    private void initiWorkshopdata() {

        parent_lyt.setVisibility(View.VISIBLE);

        // Runs first, so the feedback prompt appears as soon as the details are shown.
        initFeedBackAdhoc();

        collectPayment = workshopmodel.isCollectPayment();
        paymentStatus = workshopmodel.isPaymentStatus();
        paymentAmount = workshopmodel.getPaymentAmount();
        // The action-bar home icon serves as the pay button. It shows only while payment is
        // collected and not yet made.
        if (collectPayment && !paymentStatus)
        {
            action_bar_hme_icon.setVisibility(View.VISIBLE);
        } else {
            action_bar_hme_icon.setVisibility(View.INVISIBLE);
        }
        // A null or empty presenter hides the whole presenter row.
        if (workshopmodel.getPresenter() != null && !workshopmodel.getPresenter().isEmpty()) {
            presenter_parent_lyt.setVisibility(View.VISIBLE);
        } else {
            presenter_parent_lyt.setVisibility(View.GONE);
        }

        // The HTML description is shown in a web view created here and appended to parent_lyt.
        final CoustomWebView coustomWebView = new CoustomWebView(WorkshopDetailActivity.this);
        coustomWebView.setOnOverScrolledListener(new CoustomWebView.OnOverScrolledListener() {
            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                // When horizontal scrolling hits the web view's edge, clampedX is true and the
                // inherited scrollingInChild flag is cleared.
                scrollingInChild = !clampedX;
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int leftPadding, rightPading, bottamPadding;
        // getDimension returns pixels, and dividing by density turns that into a dp count, which
        // is then used as a pixel margin. With padding_medium at 24 px on a density-3 screen, the
        // side and bottom margins come out at 8 px.
        leftPadding = rightPading = (int) (getResources().getDimension(R.dimen.padding_medium) / getResources().getDisplayMetrics().density);
        bottamPadding = (int) (getResources().getDimension(R.dimen.padding_medium) / getResources().getDisplayMetrics().density);
        layoutParams.setMargins(leftPadding, 0, rightPading, bottamPadding);
        coustomWebView.setLayoutParams(layoutParams);
        // A transparent background lets the theme color set on main_description show through.
        coustomWebView.setBackgroundColor(0x00000000);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Uses a hardware layer on KitKat and later, and a software layer below it.
            coustomWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            coustomWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        coustomWebView.setWebViewClient(new DescriptionWebClient(this));
        coustomWebView.getSettings().setJavaScriptEnabled(true);
        // Loads the description HTML directly as UTF-8, with no base URL.
        coustomWebView.loadDataWithBaseURL(null, workshopmodel.getDescription(), "text/html", "UTF-8", null);
        parent_lyt.addView(coustomWebView);

        // Once attendance is marked, roles 1 and 15 see a disabled, lightened button, while other
        // roles keep it enabled. If attendance is not yet marked, the button is always enabled.
        if (workshopmodel.isAttendanceMarked()) {
            if (userRole != 1 && userRole != 15) {
                attendance.setEnabled(true);
                attendance.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            } else {
                attendance.setEnabled(false);
                attendance.setBackgroundColor(AppUtilsMethods.lighter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), 0.3f));
            }

        } else {
            attendance.setEnabled(true);
            attendance.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        }

        // Each file entry is a map whose "filePath" value becomes one slide.
        ArrayList<HashMap<String, String>> fileSrc_List = workshopmodel.getfilePath_List();
        imageUrlList = new ArrayList<>();

        if (fileSrc_List != null && !fileSrc_List.isEmpty()) {
            for (int i = 0; i < fileSrc_List.size(); i++) {
                String filePath = fileSrc_List.get(i).get("filePath");
                imageUrlList.add(filePath);
            }
        }
        // The counter is set before the empty check. With no files the text reads "1 of 0", but
        // it is hidden with the slider that holds it.
        wsSliderNo.setText("1" + " " + getResources().getString(R.string.of) + " " + imageUrlList.size());
        if (imageUrlList == null || imageUrlList.size() == 0) {
            findViewById(R.id.image_slider).setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            // The adapter reads imageUrlList directly, so the list must be filled before this
            // point.
            ImagePagerAdapter adapter = new ImagePagerAdapter();
            viewPager.setAdapter(adapter);
        }
        wsPresenter.setText(workshopmodel.getPresenter());
        wsPlace.setText(workshopmodel.getVenue());
        venueAddress = workshopmodel.getVenueAddress();
        if (venueAddress != null && !venueAddress.equals("")) {
            mapBtn.setVisibility(View.VISIBLE);
        } else {
            mapBtn.setVisibility(View.GONE);
        }
        // These three lines set the plain dates; the time branches below overwrite them.
        wsDateSt.setText(workshopmodel.getStartDate());
        wsDateEnd.setText(workshopmodel.getEndDate());
        wsTopic.setText(workshopmodel.getSubject());
        workshop_id = workshopmodel.getId();

        // The RSVP and attendance fields are read from the model here, before the visibility rules
        // further down use them.
        final boolean userInvited = workshopmodel.getUserInvited();
        String startTime = workshopmodel.getStartTime();
        String endTime = workshopmodel.getEndTime();
        attendState = workshopmodel.getAttendanceActive();
        rsvpState = workshopmodel.getRSVP_Active();
        rsvp_response = workshopmodel.getRSVPResponse();
        // Four cases, by whether an end date and an end time are present. With neither, the end
        // row detail_5 and the calendar button are hidden. With no end date but an end time, both
        // rows use the start date: 10:00 AM and 05:00 PM give the start date plus ", 10:00 AM" and
        // the start date plus ", 05:00 PM".
        if (workshopmodel.getEndDate() == null || workshopmodel.getEndDate().equals("")) {
            if (endTime == null || endTime.equals("")) {
                if (startTime.equals(""))
                    wsDateSt.setText(workshopmodel.getStartDate());
                else
                    wsDateSt.setText(workshopmodel.getStartDate() + ", " + startTime);
                findViewById(R.id.detail_5).setVisibility(View.GONE);
                calBtn.setVisibility(View.GONE);
            } else {
                // With an empty start time, the end row keeps the empty end date set above.
                if (startTime.equals(""))
                    wsDateSt.setText(workshopmodel.getStartDate());
                else {
                    wsDateSt.setText(workshopmodel.getStartDate() + ", " + startTime);
                    wsDateEnd.setText(workshopmodel.getStartDate() + ", " + endTime);
                }
            }
        } else {
            // With an end date but no end time, the end row shows the date alone.
            if (endTime == null || endTime.equals("")) {
                if (startTime.equals(""))
                    wsDateSt.setText(workshopmodel.getStartDate());
                else
                    wsDateSt.setText(workshopmodel.getStartDate() + ", " + startTime);
                wsDateEnd.setText(workshopmodel.getEndDate());
            } else {
                // With both an end date and an end time, each date gets its own time appended.
                wsDateSt.setText(workshopmodel.getStartDate() + ", " + startTime);
                wsDateEnd.setText(workshopmodel.getEndDate() + ", " + endTime);
            }
        }
        calBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Continues only when askForPermission returns true for WRITE_CALENDAR.
                // onRequestPermissionsResult has no case for request code 125, so nothing resumes
                // automatically after a grant.
                if (AccessPermissions.askForPermission(Manifest.permission.WRITE_CALENDAR, 125, WorkshopDetailActivity.this)) {
                    String titleStr = workshopmodel.getSubject();
                    String descStr = workshopmodel.getDescription();
                    String stDate = workshopmodel.getStartDate();
                    String sttime = workshopmodel.getStartTime();
                    String edDate = workshopmodel.getEndDate();

                    String eDateTime = workshopmodel.getEndTime();
                    String fstartDate = "";
                    String fendDate = "";
                    try {
                        // Dates arrive as an English month abbreviation, day and year separated by
                        // dashes, and are rewritten as numeric MM/dd/yyyy so the split below gives
                        // month, day and year. If the end date is empty, its parse throws after
                        // the start date has already been converted. That leaves fendDate empty,
                        // and the empty-end-date branch below then reuses the start date.
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
                        SimpleDateFormat projformat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                        java.util.Date fdate = sdf.parse(stDate);
                        fstartDate = projformat.format(fdate);
                        java.util.Date edate = sdf.parse(edDate);
                        fendDate = projformat.format(edate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Times are parsed with "hh:mm a" and rewritten as "HH:mm:ss", so each has
                        // exactly three ':'-separated parts for the split below.
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                        // Both times share this try, so if the start time fails to parse, the end
                        // time is not tried either.
                        SimpleDateFormat projformat2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                        Date date = sdf.parse(sttime);
                        stTime = projformat2.format(date);
                        Date edDate1 = sdf.parse(eDateTime);
                        WorkshopDetailActivity.this.endTime = projformat2.format(edDate1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After the split, index 0 is the month, 1 the day and 2 the year.
                    fromDateArray = fstartDate.split("/");

                    int startDay = Integer.parseInt(fromDateArray[1]);
                    int startMonth = Integer.parseInt(fromDateArray[0]);
                    int startYear = Integer.parseInt(fromDateArray[2]);
                    int endDay, endMonth, endYear;
                    // With no end date, the end day equals the start day.
                    if (edDate == null || edDate.equals("")) {
                        endDay = Integer.parseInt(fromDateArray[1]);
                        endMonth = Integer.parseInt(fromDateArray[0]);
                        endYear = Integer.parseInt(fromDateArray[2]);
                    } else {
                        toDateArray = fendDate.split("/");
                        endDay = Integer.parseInt(toDateArray[1]);
                        endMonth = Integer.parseInt(toDateArray[0]);
                        endYear = Integer.parseInt(toDateArray[2]);
                    }
                    int sttimeHour, stTimemin, startTimeSec;
                    // Without a parsed start time the event starts at 09:00:00; without a parsed
                    // end time it ends at 23:59:59.
                    if (stTime == null) {
                        sttimeHour = 9;
                        stTimemin = 00;
                        startTimeSec = 00;
                    } else {
                        fromTimeArray = stTime.split(":");
                        sttimeHour = Integer.parseInt(fromTimeArray[0]);
                        stTimemin = Integer.parseInt(fromTimeArray[1]);
                        startTimeSec = Integer.parseInt(fromTimeArray[2]);
                    }
                    int edTimeHour, endTimeMin, endTimeSec;
                    if (WorkshopDetailActivity.this.endTime == null) {
                        edTimeHour = 23;
                        endTimeMin = 59;
                        endTimeSec = 59;
                    } else {
                        toTimeArray = WorkshopDetailActivity.this.endTime.split(":");
                        edTimeHour = Integer.parseInt(toTimeArray[0]);
                        endTimeMin = Integer.parseInt(toTimeArray[1]);
                        endTimeSec = Integer.parseInt(toTimeArray[2]);
                    }

                    Calendar beginTime = Calendar.getInstance();
                    Calendar endTime = Calendar.getInstance();

                    // This pair is used only to measure the span in days. Month is passed with
                    // the same -1 used below, since Calendar months are 0-based.
                    beginTime.set(startYear, startMonth - 1, startDay, sttimeHour, stTimemin, startTimeSec);
                    endTime.set(endYear, endMonth - 1, endDay, edTimeHour, endTimeMin, endTimeSec);
                    // The subtraction is done in long and then stored as a float before the day
                    // count is taken.
                    float miliDifference = endTime.getTimeInMillis() - beginTime.getTimeInMillis();
                    float noOfDays1 = miliDifference / (1000 * 60 * 60 * 24);
                    // Example: a span of 2.5 days gives floor 2, plus 1, so 3 daily events. The
                    // span is computed in float milliseconds before the division.
                    int noOfDays = (int) Math.floor(noOfDays1) + 1;
                    // The raw date strings are compared. Equal strings give a single event between
                    // the two moments. The five-argument set leaves in place the seconds set by
                    // the calls above.
                    if (stDate.equals(edDate)) {
                        beginTime.set(startYear, startMonth - 1, startDay, sttimeHour, stTimemin);
                        endTime.set(endYear, endMonth - 1, endDay, edTimeHour, endTimeMin);
                        long startTime1 = beginTime.getTimeInMillis();
                        long endTime1 = endTime.getTimeInMillis();
                        addEvent(startTime1, endTime1, titleStr, descStr);
                    } else {

                        // Different strings, including an empty end date, give one event per day.
                        // The first runs on the start date from the start time to the end time,
                        // and eventAdd repeats that window on each following day. A three-day
                        // workshop from 10:00 to 17:00 gives three events, each 10:00 to 17:00.
                        // With an empty end date the span is under a day, so there is one event.
                        Calendar beginTime1 = Calendar.getInstance();
                        Calendar endTime1 = Calendar.getInstance();

                        beginTime1.set(startYear, startMonth - 1, startDay, sttimeHour, stTimemin, startTimeSec);
                        endTime1.set(startYear, startMonth - 1, startDay, edTimeHour, endTimeMin, endTimeSec);
                        eventAdd(beginTime1, endTime1, noOfDays, titleStr, descStr);
                    }
                }

            }

        });
        action_bar_hme_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay screen gets the topic, the workshop id, the model's merchant account
                // list, the amount and "Workshop" as the payment type. An analytics event is
                // logged after the navigation.
                Intent intent = new Intent(WorkshopDetailActivity.this, PaymentActivity.class);
                intent.putExtra("WORKSHOP_TOPIC", wsTopic.getText());
                intent.putExtra("SHARED_WORKSHOP_EVENT_ID", workshop_id);
                intent.putExtra(" SHARED_MERCHENT_ID", workshopmodel.getMerchaneAccountLists());
                intent.putExtra("SHARED_PAYMENT_AMOUNT", paymentAmount);
                intent.putExtra("SHARED_PAYMENT_FOR", "Workshop");
               intent.putExtra("InstituteID",institute_id);
                startActivity(intent);

               ((ICentApplication)getApplication()).trackEvent("Workshop - Pay now button",  wsTopic.getText() + " Payment gateway navigation",
                       ICentApplication.TrackerName.APP_TRACKER);
            }
        });

        mapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openMap();
            }
        });

        // The title is the workshop subject, and the action text is the pay label.
        setAction_bar_title(workshopmodel.getSubject());
        setAction_action_text(getResources().getString(R.string.btn_txt_pay));

        // Uninvited users see neither RSVP nor check-in. For invited users, the check-in button
        // needs attendance to be active plus a mode that matches the role. Roles 1 and 15 need
        // UserSelfCheckin or ScanWorkshopQRCode; role 3 needs iAdminCheckin or ScanUserQRCode.
        // Role 3 with only UserSelfCheckin, for example, gets no button.
        if (userInvited) {
            if (attendState && (userRole == 1 || userRole == 15) && (workshopmodel.getAttendanceType().contains(ATTENDANCE_MARK_TYPE_USER_MANUAL) || workshopmodel.getAttendanceType().contains(ATTENDANCE_MARK_TYPE_WORKSHOP_QRCODE)))
                attendance.setVisibility(View.VISIBLE);
            else if (attendState && userRole == 3 && (workshopmodel.getAttendanceType().contains(ATTENDANCE_MARK_TYPE_ADMIN_MANUAL) || workshopmodel.getAttendanceType().contains(ATTENDANCE_MARK_TYPE_USER_QRCODE)))
                attendance.setVisibility(View.VISIBLE);
            else
                attendance.setVisibility(View.GONE);

            if (rsvpState) {
                radioGroup.setVisibility(View.VISIBLE);
                // Shows any saved answer. For a saved yes, it also offers the questionnaire
                // through a confirmation dialog.
                initrsvp(true);
            } else {
                radioGroup.setVisibility(View.GONE);
            }
        } else {
            radioGroup.setVisibility(View.GONE);
            attendance.setVisibility(View.GONE);
        }
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shareImg) {
                    // Shares the page currently shown. Image MIME types are fetched as a bitmap
                    // through Glide and passed to shareimage. Other types, or any exception such
                    // as one from a null MIME type, share the URL as plain text.
                    final String imageUrl = imageUrlList.get(viewPager.getCurrentItem());
                    String mimeType = MediaUtils.getmimetype(Uri.parse(imageUrl), WorkshopDetailActivity.this);
                    try {
                        if (mimeType.contains("image")) {
                            // Glide is bound to the application context, so the load is not tied
                            // to this activity's lifecycle.
                            Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    Toast.makeText(WorkshopDetailActivity.this, "Try after some time", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    share_bitmap = resource;
                                    shareimage();
                                }
                            });
                        } else {
                            shareTextUrl(imageUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        shareTextUrl(imageUrl);
                    }
                }
            }
        });


        // Reads the checked button and restyles it through rsvpYes or rsvpNo, which also set
        // rsvp_response, then sends that answer. The selected button is made unclickable, so
        // tapping the same answer again sends nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int id2 = group.getCheckedRadioButtonId();

                switch(id2) {
                    case R.id.rsvp_yes:
                        if (rsvpState) {
                            rsvpYes();
                            rsvpResponseService();
                        } else {
                            workshopAlert(getResources().getString(R.string.rsvp_no_response), workshopmodel.getSubject(), WorkshopDetailActivity.this);
                        }
                        break;
                    case R.id.rsvp_no:
                        if (rsvpState) {
                            rsvpNo();
                            rsvpResponseService();
                        } else {
                            workshopAlert(getResources().getString(R.string.rsvp_no_response), workshopmodel.getSubject(), WorkshopDetailActivity.this);
                        }
                        break;
                }
            }
        });
        // A click on the group itself opens the questionnaire form directly, without the
        // confirmation dialog, when initQuestionnaire's conditions hold.
        radioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("radiogr", "jgjhj");
                initQuestionnaire(false);
            }
        });

    }

    /**
     * Offers the feedback form when three conditions hold: the workshop is completed, feedback is
     * not yet filled, and a feedback form ID exists. Continue opens Adhoc_Form_Activity with
     * request code 1 and link type WorkshopFeedback, and onActivityResult reads the outcome.
     */
    private void initFeedBackAdhoc() {
        if (workshopmodel.isWorkshopCompleted() && !workshopmodel.isFeedbackFilled() &&
                workshopmodel.getFeedbackAdhocFormID() != null && !workshopmodel.getFeedbackAdhocFormID().equals("")) {
            Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity, workshopmodel.getSubject(), true, getResources().
                    getString(R.string.would_you_like_to_share_feedback), true, getResources().getString(R.string.cnt_alert), true, getResources().
                    getString(R.string.btn_txt_cancel), true, true, null, new Callable() {
                @Override
                public Object call() throws Exception {
                    Intent adhoc = new Intent(activity, Adhoc_Form_Activity.class);
                    adhoc.putExtra("Adhoc_Form_ID", workshopmodel.getFeedbackAdhocFormID());
                    adhoc.putExtra("MENU_NAME", workshopmodel.getSubject());
                    adhoc.putExtra("AdhocFormLinkType", "WorkshopFeedback");
                    adhoc.putExtra("AdhocFormLinkTypeID", workshopmodel.getId());
                    adhoc.putExtra("InstituteID", institute_id);
                    startActivityForResult(adhoc, 1);
                    return null;
                }
            }, true);
        }
    }

    /**
     * The questionnaire requires a yes answer, a questionnaire not yet filled, and a questionnaire
     * form ID. With isProceed true a dialog asks first; with false the form opens at once. Both
     * launches use request code 1 and link type WorkshopQuestionnaire.
     */
    private void initQuestionnaire(boolean isProceed) {
        if (rsvp_response.toLowerCase().trim().equals("yes") &&
                !workshopmodel.isQuestionnaireFilled() && workshopmodel.getQuestionnaireAdhocFormID() != null && !workshopmodel.getQuestionnaireAdhocFormID().equals("")) {
            if (isProceed) {
                Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity, workshopmodel.getSubject(), true, getResources().
                        getString(R.string.we_need_know_more_details_provide_now), true, getResources().getString(R.string.cnt_alert), true, getResources().
                        getString(R.string.btn_txt_cancel), true, true, null, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        Intent adhoc = new Intent(activity, Adhoc_Form_Activity.class);
                        adhoc.putExtra("Adhoc_Form_ID", workshopmodel.getQuestionnaireAdhocFormID());
                        adhoc.putExtra("MENU_NAME", workshopmodel.getSubject());
                        adhoc.putExtra("AdhocFormLinkType", "WorkshopQuestionnaire");
                        adhoc.putExtra("AdhocFormLinkTypeID", workshopmodel.getId());
                        adhoc.putExtra("InstituteID", institute_id);
                        startActivityForResult(adhoc, 1);
                        return null;
                    }
                }, true);
            } else {
                Intent adhoc = new Intent(activity, Adhoc_Form_Activity.class);
                adhoc.putExtra("Adhoc_Form_ID", workshopmodel.getQuestionnaireAdhocFormID());
                adhoc.putExtra("MENU_NAME", workshopmodel.getSubject());
                adhoc.putExtra("AdhocFormLinkType", "WorkshopQuestionnaire");
                adhoc.putExtra("AdhocFormLinkTypeID", workshopmodel.getId());
                adhoc.putExtra("InstituteID", institute_id);
                startActivityForResult(adhoc, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both forms share request code 1, so the returned AdhocFormLinkType decides which flag to
        // set. The updated flags are what onBackPressed returns and what the next
        // initQuestionnaire check sees. A null data intent is caught by the try.
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                String adHocType = data.getStringExtra("AdhocFormLinkType");
                boolean isFilled = data.getBooleanExtra("adhocfilled", false);
                if (adHocType != null && adHocType.equals("WorkshopQuestionnaire")) {
                    workshopmodel.setQuestionnaireFilled(isFilled);
                } else if (adHocType != null && adHocType.equals("WorkshopFeedback")) {
                    workshopmodel.setFeedbackFilled(isFilled);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    private void initAttendance(final Button button) {
        // Builds the labels of the check-in options open to the current role. The labels come from
        // string resources and are later matched by their text.
        final ArrayList<String> attendance_types = new ArrayList<>();

        // An empty attendance-type list goes straight to initManualAttendance, where neither mode
        // matches, so nothing is done.
        if (workshopmodel.getAttendanceType().size() > 0) {

            if ((userRole == 1 || userRole == 15) && workshopmodel.getAttendanceType().contains(ATTENDANCE_MARK_TYPE_USER_MANUAL)) {
                attendance_types.add(getResources().getString(R.string.check_in_manually));
            } else if (userRole == 3 && workshopmodel.getAttendanceType().contains(ATTENDANCE_MARK_TYPE_ADMIN_MANUAL))
                attendance_types.add(getResources().getString(R.string.check_in_manually));


            if ((userRole == 1 || userRole == 15) && workshopmodel.getAttendanceType().contains(ATTENDANCE_MARK_TYPE_WORKSHOP_QRCODE)) {
                attendance_types.add(getResources().getString(R.string.scan_qr_code));
            } else if (userRole == 3 && workshopmodel.getAttendanceType().contains(ATTENDANCE_MARK_TYPE_USER_QRCODE))
                attendance_types.add(getResources().getString(R.string.scan_qr_code));


            // A single option runs at once. Manual check-in goes to initManualAttendance. A QR
            // scan opens the scanner directly for role 3, but asks roles 1 and 15 to confirm
            // first.
            if (attendance_types.size() == 1) {
                if (attendance_types.contains(getResources().getString(R.string.check_in_manually))) {
                    initManualAttendance(button);
                } else if (attendance_types.contains(getResources().getString(R.string.scan_qr_code))) {

                    if (userRole != 1 && userRole != 15) {
                        initQrCodeAttendance(button);
                    } else {
                        String message = getResources().getString(R.string.you_are_about_to_check_in).replace("#", workshopmodel.getSubject());
                        Dialog_Utils.showalertdialogwithoutappthemecallbacks(WorkshopDetailActivity.this, workshopmodel.getSubject(),
                                true, message, true,
                                getResources().getString(R.string.cnt_alert), true, getResources().getString(R.string.btn_txt_cancel),
                                true, true, null, new Callable() {
                                    @Override
                                    public Object call() {
                                        initQrCodeAttendance(button);
                                        return null;
                                    }
                                });
                    }
                }


            } else {
                // Otherwise, the options are listed in a bubble popup half the screen wide, placed
                // above the check-in button.
                View parentView;
                LinearLayout layout;
                BubbleLayout bubbleLayout;
                ListView listView;
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                parentView = layoutInflater.inflate(R.layout.popupwindow_tooltipview_listview, null);
                bubbleLayout = parentView.findViewById(R.id.bubbleview);
                bubbleLayout.setStrokeWidth(2);
                bubbleLayout.setStrokeColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
                bubbleLayout.setBubbleColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
                layout = (LinearLayout) parentView.findViewById(R.id.layout_listview_prnt_id);
                layout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_medium),
                        getResources().getDimensionPixelSize(R.dimen.padding_medium),
                        getResources().getDimensionPixelSize(R.dimen.padding_medium),
                        getResources().getDimensionPixelSize(R.dimen.padding_medium));
                listView = (ListView) parentView.findViewById(R.id.layout_lv_id);
                // The arrow sits at a quarter of the screen width, which is the middle of the
                // half-width popup. On a 1080 px screen the popup is 540 px wide and the arrow
                // sits at 270.
                bubbleLayout.setArrowPosition(AppUtilsMethods.getScreenWidth() / 2 / 2);
                final PopupWindow attendance_type = new PopupWindow(WorkshopDetailActivity.this);
                // Each row is inflated fresh and styled with the theme's menu font, 16-step size
                // and menu text color.
                ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(this, R.layout.row_tv_wrapcontent, attendance_types) {
                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        convertView = inflater.inflate(R.layout.row_tv_wrapcontent, null);
                        TextView textView = convertView.findViewById(R.id.my_view_checkedtext);
                        textView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
                        textView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                        textView.setText(attendance_types.get(position));
                        return convertView;
                    }
                };
                listView.setAdapter(langAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The popup closes before the chosen action runs, since that action may
                        // open a dialog or fragment.
                        if (attendance_type.isShowing()) {
                            attendance_type.dismiss();
                        }
                        String attendanceType = attendance_types.get(position);
                        // Options are matched by their label text, the same way as in the
                        // single-option case.
                        if (attendanceType.trim().contains(getResources().getString(R.string.check_in_manually))) {
                            initManualAttendance(button);
                        } else if (attendanceType.trim().contains(getResources().getString(R.string.scan_qr_code))) {
                            if (userRole != 1 && userRole != 15) {
                                initQrCodeAttendance(button);
                            } else {
                                String message = getResources().getString(R.string.you_are_about_to_check_in).replace("#", workshopmodel.getSubject());
                                Dialog_Utils.showalertdialogwithoutappthemecallbacks(WorkshopDetailActivity.this, workshopmodel.getSubject(),
                                        true, message, true,
                                        getResources().getString(R.string.cnt_alert), true, getResources().getString(R.string.btn_txt_cancel),
                                        true, true, null, new Callable() {
                                            @Override
                                            public Object call() {
                                                initQrCodeAttendance(button);
                                                return null;
                                            }
                                        });
                            }
                        }
                    }
                });
                attendance_type.setContentView(parentView);
                // Width is half the screen; height wraps the list.
                attendance_type.setWidth(AppUtilsMethods.getScreenWidth() / 2);
                attendance_type.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable, so the list takes focus. The empty BitmapDrawable gives the popup
                // window a non-null background.
                attendance_type.setFocusable(true);
                attendance_type.setBackgroundDrawable(new BitmapDrawable());
                // The popup is positioned from the screen bottom, raised by the button's height
                // plus the navigation bar's height when there is one. A 120 px button over a 126
                // px bar gives an offset of 246.
                int buttonY = attendance.getHeight();
                if (AppUtilsMethods.hasNavBar(getResources())) {
                    buttonY = buttonY + AppUtilsMethods.getNavigationBarHeight(this);
                }
                attendance_type.showAtLocation(attendance, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, buttonY);
            }
        } else {
            initManualAttendance(button);

        }
    }


    /**
     * Roles 1 and 15 with self check-in confirm, then mark their own attendance on the server.
     * Role 3 with admin check-in opens a list screen instead. Any other combination does nothing.
     */
    private void initManualAttendance(final Button button) {
        if ((userRole == 1 || userRole == 15) && workshopmodel.getAttendanceType().contains(ATTENDANCE_MARK_TYPE_USER_MANUAL)) {
            String message = getResources().getString(R.string.you_are_about_to_check_in).replace("#", workshopmodel.getSubject());
            Dialog_Utils.showalertdialogwithoutappthemecallbacks(WorkshopDetailActivity.this, workshopmodel.getSubject(),
                    true, message, true,
                    getResources().getString(R.string.cnt_alert), true, getResources().getString(R.string.btn_txt_cancel),
                    true, true, null, new Callable() {
                        @Override
                        public Object call() {
                            // Sends only the signed-in user's ID. UpdateWorkshopAttendanceService
                            // removes an empty ID before sending.
                            HashSet<String> userIdinHashset = new HashSet<String>();
                            userIdinHashset.add(mSharedPreferences.getString("SHARED_USER_ID", ""));
                            // The true argument is the attendance value sent, and the callback
                            // receives it back when Status is true. The service disables the
                            // button during the request and re-enables it when the request ends;
                            // this callback then disables it again for roles 1 and 15.
                            UpdateWorkshopAttendanceService(WorkshopDetailActivity.this, userIdinHashset, workshop_id, institute_id, new ApiMethods.ObjectResponseListner<Boolean>() {
                                @Override
                                public void responseJson(Boolean attendance_marked) {
                                    if (attendance_marked) {
                                        workshopAlert(getResources().getString(R.string.checked_in), workshopmodel.getSubject(), WorkshopDetailActivity.this);
                                    } else {
                                        workshopAlert(getResources().getString(R.string.unchecked), workshopmodel.getSubject(), WorkshopDetailActivity.this);
                                    }
                                    if (userRole != 1 && userRole != 15)
                                        return;
                                    workshopmodel.setAttendanceMarked(attendance_marked);
                                    button.setEnabled(false);
                                    button.setBackgroundColor(AppUtilsMethods.lighter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), 0.3f));
                                }
                            }, true, button);
                            return null;
                        }
                    });
            ((ICentApplication) getApplication()).trackEvent("Workshop", workshopmodel.getSubject() + " user check-in through manually clicked",
                    ICentApplication.TrackerName.APP_TRACKER);
        } else if ((userRole == 3 && workshopmodel.getAttendanceType().contains(ATTENDANCE_MARK_TYPE_ADMIN_MANUAL))) {
            // Role 3 marks attendance from a list page: ViewPagerActivity opens with PAGE_URL set
            // to WorkShopStudentList, plus the workshop and institute IDs.
            Intent intent = new Intent(this, ViewPagerActivity.class);
            intent.putExtra("PAGE_URL", "WorkShopStudentList");
            intent.putExtra("MENU_NAME", workshopmodel.getSubject());
            intent.putExtra("InstituteID", institute_id);
            intent.putExtra("WorkshopID", workshopmodel.getId());
            startActivity(intent);
            ((ICentApplication) getApplication()).trackEvent("Workshop", workshopmodel.getSubject() + " admin check-in through manually clicked",
                    ICentApplication.TrackerName.APP_TRACKER);
        }
    }

    /**
     * Adds the barcode fragment into qrcode_Scanner_lyt_id on the back stack, so back removes it.
     * The pay icon is hidden until onBackPressed restores it. The flag stops a second scanner
     * while one is showing. WorkshopQrScanListener receives this activity and the button.
     */
    private void initQrCodeAttendance(final Button button) {
        if (!qrcodewindowdisplayed) {
            if (userRole == 1 || userRole == 15) {
                ((ICentApplication) getApplication()).trackEvent("Workshop", workshopmodel.getSubject() + " user checked-in through QR code clicked",
                        ICentApplication.TrackerName.APP_TRACKER);
            } else if (userRole == 3)
                ((ICentApplication) getApplication()).trackEvent("Workshop", workshopmodel.getSubject() + " admin checked-in through QR code clicked",
                        ICentApplication.TrackerName.APP_TRACKER);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.qrcode_Scanner_lyt_id, BarcodeFragment.initBarcodeFragment(appDynamiceTheme, new WorkshopQrScanListener(this, button)));
            ft.addToBackStack(null);
            ft.commit();
            qrcodewindowdisplayed = true;
            action_bar_hme_icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restyles the buttons to match rsvp_response; a null or empty answer leaves them unchanged. A
     * yes also runs initQuestionnaire with isProceed. The first display therefore asks before
     * opening the form, while the call after an RSVP reply opens it directly.
     */
    public void initrsvp(final boolean isProceed) {
        if (rsvp_response != null && !rsvp_response.equals("")) {
            if (rsvp_response.toLowerCase().trim().equals("yes")) {
                rsvpYes();
                initQuestionnaire(isProceed);
            } else if (rsvp_response.toLowerCase().trim().equals("no")) {
                rsvpNo();
            }
        }
    }

    /**
     * Pager adapter that builds a new ImageView for a URL in imageUrlList each time a page is
     * instantiated.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrlList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(WorkshopDetailActivity.this);
            final String imageUrl = imageUrlList.get(position);
            // Both parts are lowercased, so the whole string ends up lowercase; a path ending in
            // Photo.JPG ends in photo.jpg. The lowered string is used for both MIME detection and
            // loading.
            final String imageloader = imageUrl.substring(0, 1).toLowerCase() + imageUrl.substring(1).toLowerCase();
            String mediaFormat = MediaUtils.getmimetype(Uri.parse(imageloader), WorkshopDetailActivity.this);
            // An unknown type becomes an empty string. The page then shows nothing, but tapping it
            // still opens the gallery.
            if (mediaFormat == null) {
                mediaFormat = "";
            }
            if (mediaFormat.toLowerCase().contains("image")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(WorkshopDetailActivity.this).load(imageloader).into(imageView);
            } else if (mediaFormat.toLowerCase().contains("video")) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Videos show a static play icon rather than a frame.
                imageView.setImageResource(R.drawable.video_play);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorkshopDetailActivity.this, ImageSliderActivity.class);
                    // The gallery opens at the tapped position, with the full list as stored in
                    // imageUrlList.
                    intent.putExtra("currentIndex",position);
                    intent.putExtra("MENU_NAME", "Workshop Gallery");
                    intent.putStringArrayListExtra("Image_List", imageUrlList);
                    startActivity(intent);
                    ((ICentApplication)getApplication()).trackEvent("Workshop",  wsTopic.getText() + " Gallery View navigation clicked",
                            ICentApplication.TrackerName.APP_TRACKER);
                }
            });
            ((ViewPager) container).addView(imageView, 0);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        /**
         * Each page's view is also its key object, so an identity comparison is enough.
         * destroyItem casts the same object back to remove it.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shares a URL as plain text through a chooser titled Share Video.
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the share target to be cleared from this task when
     * the task is reset.
     */
    private void shareTextUrl(String imageurl) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_TEXT, imageurl);
        startActivity(Intent.createChooser(share, "Share Video"));
    }

    /**
     * Asks for coarse, then fine, location, both with request code 104. A grant reruns openMap
     * from onRequestPermissionsResult, which checks both again, so a missing fine permission is
     * requested on that pass. The map screen gets the venue text, the address and the topic.
     */
    public void openMap() {
        if (AccessPermissions.askForPermission(Manifest.permission.ACCESS_COARSE_LOCATION, 104, this)) {
            if (AccessPermissions.askForPermission(Manifest.permission.ACCESS_FINE_LOCATION, 104, this)) {
                Intent intent = new Intent(this, WorkshopMapActivity.class);
                intent.putExtra("VENUE", wsPlace.getText());
                intent.putExtra("VENUE_ADDRESS", venueAddress);
                intent.putExtra("WORKSHOP_TOPIC", wsTopic.getText());
                intent.putExtra("activity_name", "Workshopdetail");
                startActivity(intent);
                ((ICentApplication) getApplication()).trackEvent("Workshop", wsTopic.getText() + " Location map button pressed",
                        ICentApplication.TrackerName.APP_TRACKER);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current state of only the first requested permission, rather than
        // grantResults. Code 104 reruns openMap and 118 reruns shareimage with the saved
        // share_bitmap; other codes are ignored.
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(WorkshopDetailActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 104:
                    openMap();
                    break;
                case 118:
                    shareimage();
                    break;

            }
        }


    }
    /**
     * Logs an analytics event naming the topic and the answer the server accepted.
     */
    private void trackRSVPButtons(String rsvp_response)
    {
        ((ICentApplication)getApplication()).trackEvent("Workshop",  wsTopic.getText() + " Response given as " + rsvp_response,
                ICentApplication.TrackerName.APP_TRACKER);
    }
    /**
     * Confirms with a yes/no dialog, then inserts one event. The event_added toast shows whether
     * or not the insert succeeded, since evetAdder returns nothing.
     */
    public void addEvent(final long startTime, final long endTime, final String titleStr, final String descStr) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle(titleStr);
        builder.setMessage(getResources().getString(R.string.add_to_calendar));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                evetAdder(startTime, endTime, titleStr, descStr);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_added), Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();


    }

    /**
     * Inserts into calendar id 1 with a 10-minute reminder, method 1. addUri is null if the insert
     * fails, and then no reminder is added.
     */
    public void evetAdder(long startTime, long endTime, String titleStr, String descStr) {
        // SDK 7 and below use the legacy calendar authority; later versions use
        // com.android.calendar.
        int id = Build.VERSION.SDK_INT;
        Uri EVENTS_URI = null;
        if (id <= 7) {
            EVENTS_URI = Uri.parse("content://calendar/events");
        } else {
            EVENTS_URI = Uri.parse("content://com.android.calendar/events");
        }
        ContentResolver cr = getContentResolver();
        TimeZone timeZone = TimeZone.getDefault();
        // values to insert
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, titleStr);
        values.put(CalendarContract.Events.DESCRIPTION, descStr);
        values.put(CalendarContract.Events.ALL_DAY, 0);
        values.put(CalendarContract.Events.DTSTART, startTime);
        values.put(CalendarContract.Events.DTEND, endTime);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // insert event to calendar
        Uri addUri = cr.insert(EVENTS_URI, values);
        if (addUri == null) {
            return;
        }
        // On SDK 8 and later the base is the com.android.calendar provider root, so appending
        // "reminders" addresses its reminders table.
        Uri REMINDERS_URI = Uri.parse(getCalendarUriBase(true) + "reminders");
        ContentValues values2 = new ContentValues();
        // The inserted event's ID is the last path segment of the returned URI; an insert
        // returning events/42 links the reminder to event 42.
        long eventID = Long.parseLong(addUri.getLastPathSegment());
        values2.put("event_id", Long.parseLong(addUri.getLastPathSegment()));
        values2.put("method", 1);
        values2.put("minutes", 10);
        try {
            cr.insert(REMINDERS_URI, values2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With eventUri true it returns the provider root with a trailing slash; with false, the
     * calendars table. Only the true form is used in this class.
     */
    private String getCalendarUriBase(boolean eventUri) {
        Uri calendarURI = null;
        try {
            if (Build.VERSION.SDK_INT <= 7) {
                calendarURI = (eventUri) ? Uri.parse("content://calendar/") : Uri.parse("content://calendar/calendars");
            } else {
                calendarURI = (eventUri) ? Uri.parse("content://com.android.calendar/") : Uri.parse("content://com.android.calendar/calendars");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarURI.toString();
    }

    /**
     * Adds noOfDays events, moving both Calendars forward one day after each insert. They are the
     * caller's objects and are changed in place. Adding to Calendar.DATE keeps the same wall-clock
     * times on each day. With noOfDays 3, events fall on the start day and the two days after.
     */
    public void eventAdd(final Calendar calendarstartDate, final Calendar calendarEndDate, final int
            noOfDays, final String title, final String desc) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle(title);
        builder.setMessage(getResources().getString(R.string.add_to_calendar));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < noOfDays; i++) {
                    long startTime = calendarstartDate.getTimeInMillis();
                    long endTime = calendarEndDate.getTimeInMillis();
                    evetAdder(startTime, endTime, title, desc);
                    calendarstartDate.add(Calendar.DATE, 1);
                    calendarEndDate.add(Calendar.DATE, 1);
                }

                // One toast after all days, whatever the individual inserts did.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_added), Toast.LENGTH_SHORT).show();


            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();


    }



    /**
     * Static, so other screens can show a one-button alert with any Context. The OK callback does
     * nothing.
     */
    public static void workshopAlert(String message, String title, Context context) {
        Dialog_Utils.showalertdialogwithoutappthemecallbacks(context, title, true, message, true,
                context.getResources().getString(R.string.OK), true, "",
                false, false, null, new Callable() {
                    @Override
                    public Object call() {
                        return null;
                    }
                }, true);
    }


    /**
     * Styles Yes as chosen: it gets a bordered shape filled with the header color, while No
     * becomes transparent. Yes is made unclickable so the same answer is not sent twice. The
     * radio's checked state is not changed here.
     */
    public void rsvpYes() {
        rsvpYes.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        rsvpYes.setBackgroundResource(R.drawable.rectanglewithonlyblackborder);
        GradientDrawable yesShape = (GradientDrawable) rsvpYes.getBackground().getCurrent();
        yesShape.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        rsvpNo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rsvpNo.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        rsvpYes.setClickable(false);
        rsvpNo.setClickable(true);
        rsvp_response = "Yes";
    }

    /**
     * Mirror of rsvpYes for the No answer, setting rsvp_response to "No".
     */
    public void rsvpNo() {
        rsvpYes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rsvpYes.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        rsvpNo.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        rsvpNo.setBackgroundResource(R.drawable.rectanglewithonlyblackborder);
        GradientDrawable noShape = (GradientDrawable) rsvpNo.getBackground().getCurrent();
        noShape.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        rsvp_response = "No";
        rsvpYes.setClickable(true);
        rsvpNo.setClickable(false);
    }

    /**
     * Sends rsvp_response for this workshop, with the user, session and institute IDs, in a PUT to
     * UpdateWorkshopRSVP/. The body lives in the inherited json field. retry calls this method
     * again, rebuilding the body from the current rsvp_response.
     */
    private void rsvpResponseService() {
        json = new JSONObject();
        String TAG = "WorkshopDetailActivity";
        try {
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);
            json.put("WorkshopID", workshop_id);
            json.putOpt("RSVPStatus", rsvp_response);
        } catch (JSONException exception) {
            Log.d(TAG, exception.getMessage());
        }
        try {
            mHttpClientPut = new HttpClientPut() {
                private CircluarProgressDialog cvprg;

                @Override
                public void retry() {
                    try {
                        rsvpResponseService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    cvprg = new CircluarProgressDialog(WorkshopDetailActivity.this, getResources().getString(R.string.app_name), "", false, false, appDynamiceTheme);
                    cvprg.show();

                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    cvprg.dismiss();
                    if (response != null) {
                        gson = new Gson();
                        JsonReader reader1 = new JsonReader(new StringReader(response));
                        reader1.setLenient(true);
                        JsonObject studentdetail_jsonObject = new JsonParser().parse(reader1).getAsJsonObject();
                        JsonElement status = studentdetail_jsonObject.get("Status");
                        // Status is compared through JsonElement.toString. A JSON boolean true
                        // prints as true and matches, while a string "true" prints with its quotes
                        // and goes down the error path.
                        String status_string = status.toString();
                        // On success, the answer is stored in the model, so later restores and
                        // onBackPressed see it.
                        if (status_string.contentEquals("true")) {
                            toast(getResources().getString(R.string.workshop_success));
                            workshopmodel.setRSVPResponse(rsvp_response);
                            trackRSVPButtons(rsvp_response);
                        } else {
                            rsvp_response = workshopmodel.getRSVPResponse();
                            AppUtilsMethods.errorhandler(studentdetail_jsonObject, WorkshopDetailActivity.this);
                        }
                    } else {
                        rsvp_response = workshopmodel.getRSVPResponse();
                    }
                    // A failure or null reply has already restored the model's last accepted
                    // answer, and this call restyles the buttons to whichever answer stands.
                    // Tapping No after Yes with a failed call returns the styling to Yes.
                    initrsvp(false);
                }
            };
            // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread-pool
            // executor lets this request run alongside other tasks.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UpdateWorkshopRSVP/", json.toString());
            } else {
                mHttpClientPut.execute("UpdateWorkshopRSVP/", json.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Static, so other screens can mark attendance for a set of users. The button is disabled
     * while the request runs and enabled again when it ends. Preferences are read from
     * "ExactPreference" directly, since a static method has no inherited mSharedPreferences. The
     * callback fires only when Status is true, passing back the attendState given here.
     */
    public static void UpdateWorkshopAttendanceService(final Context context, final HashSet<String> userids,
                                                       final String workshop_id, final String institute_id,
                                                       final ApiMethods.ObjectResponseListner<Boolean> workShopDetailResponse, final boolean attendState, final Button button) {
        button.setEnabled(false);
        JSONObject json = new JSONObject();
        String TAG = "WorkshopDetailActivity";
        SharedPreferences prefs = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        try {
            json.put("UserID", prefs.getString("SHARED_USER_ID", ""));
            json.put("SessionID", prefs.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);
            json.put("WorkshopID", workshop_id);
            json.putOpt("Attendance", attendState);
            // Removes an empty ID from the caller's own set before the set is serialized.
            userids.remove("");
            json.putOpt("UserIDList", new JSONArray(userids));
        } catch (JSONException exception) {
            Log.d(TAG, exception.getMessage());
        }
        try {
            HttpClientPut httpClient = new HttpClientPut() {
                private CircluarProgressDialog cvprg;

                @Override
                public void retry() {
                    try {
                        // retry repeats the whole call with the same arguments.
                        UpdateWorkshopAttendanceService(context, userids, workshop_id, institute_id, workShopDetailResponse, attendState, button);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    String title = context.getResources().getString(R.string.app_name);
                    String message = " ";
                    // A new theme object is built from the context, since the static method cannot
                    // use the inherited one.
                    AppDynamiceTheme appDynamiceTheme = new AppDynamiceTheme(context);
                    cvprg = new CircluarProgressDialog(context, title, message, false, false, appDynamiceTheme);
                    cvprg.show();

                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    try {
                        // A failing dismiss is logged, so the button is still re-enabled and the
                        // reply still handled.
                        cvprg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    button.setEnabled(true);
                    if (response != null) {
                        new Gson();
                        JsonReader reader1 = new JsonReader(new StringReader(response));
                        reader1.setLenient(true);
                        JsonObject studentdetail_jsonObject = new JsonParser().parse(reader1).getAsJsonObject();
                        JsonElement status = studentdetail_jsonObject.get("Status");
                        // Same Status rule as the RSVP reply: only an unquoted true counts as
                        // success. A null reply or a failing status leaves the callback uncalled.
                        String status_string = status.toString();
                        if (status_string.contentEquals("true")) {
                            workShopDetailResponse.responseJson(attendState);
                        } else {
                            AppUtilsMethods.errorhandler(studentdetail_jsonObject, context);
                        }
                    }


                }


            };
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                httpClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UpdateWorkshopAttendance/", json.toString());
            } else {
                httpClient.execute("UpdateWorkshopAttendance/", json.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Once storage permission is held, saves share_bitmap to MediaStore and shares the returned
     * content URI as image/png. The URI is kept so onResume can delete the entry. Without the
     * permission, onRequestPermissionsResult reruns this method for code 118.
     */
    private void shareimage() {
        if (AccessPermissions.askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 118, this)) {
            String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), share_bitmap, "Image Description", null);
            shareimageuri = Uri.parse(pathofBmp);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, shareimageuri);
            startActivity(Intent.createChooser(share, "Share Image"));
            ((ICentApplication)getApplication()).trackEvent("Workshop",  wsTopic.getText() + " Gallery Shared with Social Media",
                    ICentApplication.TrackerName.APP_TRACKER);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // With the scanner open, back pops its fragment. If that throws, the method returns early
        // and the flag stays set. Afterwards the pay icon returns under the same rule as in
        // initiWorkshopdata.
        if (qrcodewindowdisplayed) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            qrcodewindowdisplayed = false;
            if (collectPayment && !paymentStatus) {
                action_bar_hme_icon.setVisibility(View.VISIBLE);
            } else {
                action_bar_hme_icon.setVisibility(View.INVISIBLE);
            }

        } else {
            // Levels 2 and 3 use the default back. Otherwise the caller gets RESULT_OK with the
            // current RSVP answer and the attendance, feedback and questionnaire flags, each false
            // when no model was loaded.
            if (menulevel == 2 || menulevel == 3)
                super.onBackPressed();
            else {
                Intent intent = new Intent();
                intent.putExtra("rsvp_response", rsvp_response);
                try {
                    intent.putExtra("attendancemarked",(workshopmodel != null && workshopmodel.isAttendanceMarked()));
                    intent.putExtra("IsFeedbackFilled", (workshopmodel != null && workshopmodel.isFeedbackFilled()));
                    intent.putExtra("IsQuestionnaireFilled", (workshopmodel != null && workshopmodel.isQuestionnaireFilled()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports the activity start to Google Analytics for screen tracking.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Removes the image saved for the last share, now that the user is back on this
            // screen.
            if (shareimageuri != null)
                getContentResolver().delete(shareimageuri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


        SharedPreferences prefs = mSharedPreferences;
        // Marks this activity as current and resumed in the application's static state; onPause
        // clears the resumed mark.
        ICentApplication.currentActivity = this;
        ICentApplication.activityResumed();
        String amountString = prefs.getString("SHARED_PAYMENT_DONE","");
        // Any non-empty SHARED_PAYMENT_DONE value counts as paid, since the "Yes" check is already
        // covered by the length test. workshopmodel is still null while a server fetch is
        // pending, so it is checked first.
        if(workshopmodel != null && (amountString.length() > 0 || amountString.equals("Yes"))) {
            workshopmodel.setPaymentStatus(true);
        }
        // collectPayment becomes true only in initiWorkshopdata, so workshopmodel is always set
        // when this branch reads it. The pay icon hides once either the model or the stored
        // SHARED_PAYMENT_DONE value shows payment.
        if(collectPayment) {
            if (workshopmodel.isPaymentStatus()) {
                action_bar_hme_icon.setVisibility(View.INVISIBLE);
            } else {
                if(amountString.length() > 0 || amountString.equals("Yes")) {
                    action_bar_hme_icon.setVisibility(View.INVISIBLE);
                }
                else   {
                    action_bar_hme_icon.setVisibility(View.VISIBLE);
                }
            }
        }else   {
            action_bar_hme_icon.setVisibility(View.INVISIBLE);
        }
        // Tracks the screen under a name that includes the current topic text.
        ModelGAConstants.trackScreen(this, "Workshop Details for " + wsTopic.getText());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the resumed mark that onResume set.
        ICentApplication.activityPaused();
    }
}
