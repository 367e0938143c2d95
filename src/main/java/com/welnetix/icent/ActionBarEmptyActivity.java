/*
 * Hosts a subclass's content view inside a themed frame and, for menu levels 2 to 4 when the
 * institute allows list swiping, adds a bottom bar of previous/next buttons. onCreate reads the
 * intent extras, the preferences and the theme. The subclass then calls setcontentlayout, which
 * adds its view and builds the bar, the fling detector and the back receiver. Buttons and
 * horizontal flings send local broadcasts whose action is prefixed with menulevelid. A receiver
 * registered in onResume and unregistered in onPause closes the screen with a slide when
 * "broadcastSubmenuSlideBack" arrives. Back navigation returns to a parent list screen chosen by
 * menu level.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import helper.SetLocale;
import helper.UnCaughtException;

import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;

/**
 * Nothing here assigns the activity field, yet onCreate passes it to the locale, crash-handler and
 * theme helpers first, so subclasses set it before calling super.onCreate.
 */
public abstract class ActionBarEmptyActivity extends AppCompatActivity {
    /**
     * Prefix for outgoing slide broadcast actions, taken from the "MenuLevelID" extra; a null
     * extra becomes "".
     */
    String menulevelid = "";
    /**
     * While true, every touch hides the soft keyboard if a view has focus.
     */
    boolean kepaddismiss = true;
    /**
     * Read only when mPageURL is "EventsCalendar": false blocks a leftward (next) fling.
     */
    boolean pagerlastpage = true;
    /**
     * Read only when mPageURL is "EventsCalendar": false blocks a rightward (previous) fling.
     */
    boolean pagerfirstpage = true;
    /**
     * From the "MenuLevel" extra, default 0; only 2, 3 and 4 enable the bottom bar and the custom
     * back navigation.
     */
    protected int menulevel = 0;
    /**
     * From the "MenuPosition" extra, default -1, and forwarded unchanged in every slide broadcast.
     */
    private int menuposition=-1;
    public Activity activity;
    String institute_id;
    public AppDynamiceTheme appDynamiceTheme;
    public AppInstituteConfig appInstituteConfig;
    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor mEditor;
    String mPageURL;
    public abstract Activity setactivity();
    public ImageView bottombar_leftbtn,bottombar_rightbtn;
    GestureDetector gestureDetector;
    private BroadcastReceiver backreceiver;
    /**
     * Extra key carrying which bottom bar button caused a slide, LEFT_CLICKED (0) or RIGHT_CLICKED
     * (1).
     */
    public static String CLICkED_SIDE="ClickedSide";
    public static int LEFT_CLICKED=0,RIGHT_CLICKED=1;
    public static String PROSPECTIVE_DASHBOARD="ProspectiveDashboard";
    public static String PARTNER_DASHBOARD="PartnerDashboard";
    public static String DEFAULT_DASHBOARD="DefaultDashboard";
    public Toolbar toolbar;
    FrameLayout action_bar_hme_content_lyt;
    /**
     * While true, touches bypass the fling detector so a scrolling child does not trigger page
     * changes.
     */
    boolean scrollingInChild=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate so resources inflated afterwards use it.
        SetLocale.SetAppLocale(activity);
        super.onCreate(savedInstanceState);
        // Font scale is adjusted before setContentView so the inflated layout picks it up.
        ControlCentre.adjustFontScale(this);
        setContentView(R.layout.action_bar_empty);
        // Replaces the default handler for every thread in the process, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(activity));
        mSharedPreferences = getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        appDynamiceTheme = new AppDynamiceTheme(activity);
        appInstituteConfig=new AppInstituteConfig(mSharedPreferences);
        String theme_mode = mSharedPreferences.getString("user_selected_theme", "theme_day");
        institute_id = getIntent().getStringExtra("InstituteID");
        // Exceptions from reading the extra are printed and menulevelid keeps its previous value.
        try {
            menulevelid = getIntent().getStringExtra("MenuLevelID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        menulevel = getIntent().getIntExtra("MenuLevel", 0);
        // Without this, string concatenation would build "nullbroadcastSubmenuSlide"; with it the
        // action becomes just "broadcastSubmenuSlide".
        if (menulevelid == null) {
            menulevelid = "";
        }
        menuposition=getIntent().getIntExtra("MenuPosition",-1);
        // The frame that setcontentlayout fills; it exists only after setContentView above.
        action_bar_hme_content_lyt = findViewById(R.id.action_home_layout_view_id);
        action_bar_hme_content_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        // Status bar colouring needs API 21 or later, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }
    }
    /**
     * Must run after onCreate, since the container is found there; if it runs in the subclass's
     * onCreate, backreceiver exists in time for onResume to register it.
     */
    protected void setcontentlayout(View layoutview) {
        action_bar_hme_content_lyt.addView(layoutview);
        setupbottombar();
    }
    public void setupbottombar(){
        // The bar appears only for menu levels 2 to 4 and only when the institute config allows
        // list swiping; otherwise it is hidden with GONE.
        if((menulevel==2||menulevel==3||menulevel==4)&&appInstituteConfig.isAllowListSwipe()){
            RelativeLayout actin_bar_bottombar_lyt=findViewById(R.id.action_bar_home_bottombar_lyt_id);
            // Transparent background, brought to the front so it draws over the content frame.
            actin_bar_bottombar_lyt.setBackgroundColor(0);
            actin_bar_bottombar_lyt.setVisibility(View.VISIBLE);
            actin_bar_bottombar_lyt.bringToFront();
            // mutate() gives this tint its own drawable state, so other users of red_circle keep
            // their look; the same tinted drawable backs both buttons.
            Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.red_circle).mutate());
            DrawableCompat.setTint(drawable, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            bottombar_leftbtn=findViewById(R.id.action_bar_home_bottombar_swipeleft_btn_id);
            bottombar_rightbtn=findViewById(R.id.action_bar_home_bottombar_swiperight_btn_id);
            bottombar_leftbtn.setBackground(drawable);
            bottombar_rightbtn.setBackground(drawable);
            ImageViewCompat.setImageTintList(bottombar_leftbtn, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
            ImageViewCompat.setImageTintList(bottombar_rightbtn, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
            // A static flag on ActionBarHomeActivity decides whether a previous item exists.
            if (ActionBarHomeActivity.displayleft){
                bottombar_leftbtn.setVisibility(View.VISIBLE);
                bottombar_leftbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled until onResume re-enables it, so repeated taps or flings cannot
                        // send several slides.
                        bottombar_leftbtn.setEnabled(false);
                        // Levels 2 and 3 send a submenu slide, level 4 a checklist slide; e.g.
                        // with menulevelid "7" the action is "7broadcastSubmenuSlide".
                        switch (menulevel){
                            case 2:
                            case 3:{
                                Intent submenubroadcast = new Intent(menulevelid + "broadcastSubmenuSlide");
                                submenubroadcast.putExtra("MenuLevel", menulevel);
                                submenubroadcast.putExtra("MenuPosition", menuposition);
                                submenubroadcast.putExtra(CLICkED_SIDE, LEFT_CLICKED);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(submenubroadcast);
                                break;
                            }
                            case 4:{
                                Intent broadcastIntent = new Intent(menulevelid + "broadcastCheckListSlide");
                                broadcastIntent.putExtra("ChecklistAction", "ChecklistActionSlide");
                                broadcastIntent.putExtra("MenuLevel", menulevel);
                                broadcastIntent.putExtra("MenuPosition", menuposition);
                                broadcastIntent.putExtra(CLICkED_SIDE, LEFT_CLICKED);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
                                break;
                            }
                        }
                    }
                });
            }else{
                // INVISIBLE keeps the button's layout space; with no listener, a fling's
                // callOnClick does nothing.
                bottombar_leftbtn.setVisibility(View.INVISIBLE);
                bottombar_leftbtn.setOnClickListener(null);
            }
            // Same as the left button, with RIGHT_CLICKED in the broadcast.
            if (ActionBarHomeActivity.displayright){
                bottombar_rightbtn.setVisibility(View.VISIBLE);
                bottombar_rightbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottombar_rightbtn.setEnabled(false);
                        switch (menulevel){
                            case 2:
                            case 3:{
                                Intent submenubroadcast = new Intent(menulevelid + "broadcastSubmenuSlide");
                                submenubroadcast.putExtra("MenuLevel", menulevel);
                                submenubroadcast.putExtra("MenuPosition", menuposition);
                                submenubroadcast.putExtra(CLICkED_SIDE, RIGHT_CLICKED);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(submenubroadcast);
                                break;
                            }
                            case 4:{
                                Intent broadcastIntent = new Intent(menulevelid + "broadcastCheckListSlide");
                                broadcastIntent.putExtra("ChecklistAction", "ChecklistActionSlide");
                                broadcastIntent.putExtra("MenuLevel", menulevel);
                                broadcastIntent.putExtra("MenuPosition", menuposition);
                                broadcastIntent.putExtra(CLICkED_SIDE, RIGHT_CLICKED);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
                                break;
                            }
                        }
                    }
                });
            }else{
                bottombar_rightbtn.setVisibility(View.INVISIBLE);
                bottombar_rightbtn.setOnClickListener(null);
            }
            // Horizontal flings trigger the bottom bar's previous/next buttons
            gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
                // Minimum travel in pixels and minimum speed in pixels per second for a fling to
                // count.
                private static final int SWIPE_THRESHOLD = 100;
                private static final int SWIPE_VELOCITY_THRESHOLD = 100;
                @Override
                public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                    boolean result = false;
                    try {
                        float diffY = me2.getY() - me1.getY();
                        float diffX = me2.getX() - me1.getX();
                        // Horizontal movement must dominate; e.g. diffX -150, diffY 40, velocityX
                        // 800 is a leftward fling that clicks the right (next) button.
                        if (Math.abs(diffX) > Math.abs(diffY)) {
                            if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                                // A finger moving right (positive diffX) means previous, so it
                                // clicks the left button.
                                if (diffX > 0) {
                                    // On the events calendar the fling only changes item when its
                                    // pager is at the matching edge; otherwise it is left
                                    // unconsumed.
                                    if (mPageURL != null && mPageURL.trim().contentEquals("EventsCalendar")) {
                                        if (!pagerfirstpage) {
                                            return false;
                                        }
                                    }
                                    if (bottombar_leftbtn.isEnabled()) {
                                        bottombar_leftbtn.callOnClick();
                                    }
                                } else {
                                    if (mPageURL != null && mPageURL.trim().contentEquals("EventsCalendar")) {
                                        if (!pagerlastpage) {
                                            return false;
                                        }
                                    }
                                    if (bottombar_rightbtn.isEnabled()) {
                                        bottombar_rightbtn.callOnClick();
                                    }
                                }
                                // The fling counts as handled even when the button was disabled.
                                result = true;
                            }
                        }
                        else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                            result = true;
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    return result;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Single taps are reported as handled to the detector; dispatchTouchEvent
                    // ignores its result anyway.
                    return true;
                }
            });
            // Triggered by "broadcastSubmenuSlideBack"; calling AppCompatActivity's onBackPressed
            // skips this class's override, so no parent screen is launched.
            backreceiver=new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ActionBarEmptyActivity.super.onBackPressed();
                    // The side picks the exit animation: LEFT_CLICKED slides in from the left,
                    // RIGHT_CLICKED from the right, and -1 uses the default transition.
                    int clicked_side=intent.getIntExtra(CLICkED_SIDE,-1);
                    if(clicked_side==LEFT_CLICKED){
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                    }else if(clicked_side==RIGHT_CLICKED){
                        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                    }
                }
            };
        }else{
            findViewById(R.id.action_bar_home_bottombar_lyt_id).setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same menu-level back navigation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Levels 2 and 3 return to SubMenuActivity and level 4 to CheckListViewActivity; any other
        // level uses the normal back behaviour.
        switch (menulevel) {
            case 2:
            case 3: {
                Intent intent = new Intent(activity, SubMenuActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance and removes the screens
                // above it instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The parent menu's id and name come from the "MenuSubmenuID" and
                // "MenuSubmenuName" extras passed to this screen.
                intent.putExtra("MENU_ID", getIntent().getStringExtra("MenuSubmenuID"));
                intent.putExtra("InstituteID", institute_id);
                intent.putExtra("MENU_NAME", getIntent().getStringExtra("MenuSubmenuName"));
                startActivity(intent);
                finish();
                break;
            }
            case 4: {
                Intent intent = new Intent(activity, CheckListViewActivity.class);
                // Reads the raw "MenuLevelID" extra, which may be null, not the normalized
                // menulevelid field.
                intent.putExtra("MENU_ID", getIntent().getStringExtra("MenuLevelID"));
                intent.putExtra("InstituteID", institute_id);
                intent.putExtra("MENU_NAME", getIntent().getStringExtra("MENU_PREV_NAME"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            }
            default:
                super.onBackPressed();
                break;
        }
    }
    /**
     * Returns true when the string has content: null, "" and "   " give false, " a " gives true.
     */
    public boolean checkIsNULL(String sCheck) {
        if (sCheck != null && !sCheck.isEmpty() && !sCheck.trim().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Acts only on a single TextView when isprev is false, replacing its text with
     * initMenuTextSize's result; a ViewGroup is skipped entirely and its children are not visited.
     */
    public static void initViews(View v, Context context, boolean isprev) {
        if (!(v instanceof ViewGroup)) {
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                if (!isprev) {
                    CharSequence chartxt = textView.getText();
                    String str = IndexPageActivity.initMenuTextSize(chartxt.toString(), context);
                    textView.setText(str);
                }
            }
        }
    }
    @Override
    public boolean dispatchTouchEvent( MotionEvent event ) {
        // The keyboard is hidden before the event is dispatched, on any touch anywhere.
        if(kepaddismiss&&getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService( INPUT_METHOD_SERVICE )).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        View w = getCurrentFocus();
        // Children receive the event first; the detector sees it afterwards and only the
        // children's result is returned.
        boolean ret = super.dispatchTouchEvent( event );
        if(gestureDetector!=null&&!scrollingInChild) {
            gestureDetector.onTouchEvent(event);
        }
        return ret;
    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        return super.onTouchEvent(motionEvent);
    }
    @Override
    protected void onResume(){
        // Outgoing actions are prefixed with menulevelid, but this filter is not, so any sender of
        // the plain action closes this screen.
        if(backreceiver!=null) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(backreceiver,new IntentFilter("broadcastSubmenuSlideBack"));
        }
        // Re-enables buttons that a click disabled before its broadcast led to another screen.
        if(bottombar_leftbtn!=null) {
            bottombar_leftbtn.setEnabled(true);
        }
        if(bottombar_rightbtn!=null) {
            bottombar_rightbtn.setEnabled(true);
        }
        super.onResume();
    }
    @Override
    protected void onPause(){
        // Paired with the registration in onResume, so a paused screen does not react to
        // back-slide broadcasts.
        if(backreceiver!=null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(backreceiver);
        }
        super.onPause();
    }
}
