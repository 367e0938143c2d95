/*
 * A shared base screen that builds a themed header bar with back and home buttons, a content frame
 * that subclasses fill through setcontentlayout, an optional search box, and, at menu levels 2 to
 * 4, a bottom bar for moving between sibling items. The header colours, fonts and status bar
 * colour come from AppDynamiceTheme; the menu level id, position and institute id come from the
 * launching intent. Left or right clicks and horizontal flings send local broadcasts whose action
 * name is prefixed with the menu level id. Back navigation relaunches the parent submenu or
 * checklist screen, picked by menulevel. Subclasses must set menulevel, displayleft, displayright
 * and mPageURL before calling setupbottombar, and call it after onCreate has found the views.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import helper.Network.HttpClientPut;
import helper.SetLocale;
import helper.UnCaughtException;

import org.json.JSONObject;

import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.AppUtilsMethods;

/**
 * Every view lookup here targets ids in the action_bar_home layout, so subclasses share that
 * header, content frame and bottom bar rather than inflating their own.
 */
public abstract class ActionBarHomeActivity extends AppCompatActivity
{
    public Activity activity;
    protected JSONObject json;
    protected Gson gson;
    TextView action_bar_title;
    SearchView searchView;
    FrameLayout action_bar_hme_content_lyt;
    ImageView action_bar_hme_icon;
    AppCompatImageButton backbtn;
    protected HttpClientPut mHttpClientPut;
    /**
     * Both flags are static, so one screen's value is seen by all instances; setupbottombar reads
     * them only at the moment it runs to decide visibility and listeners.
     */
    public static boolean displayleft =false;
    public static boolean displayright =false;
    ImageView bottombar_rightbtn;
    ImageView bottombar_leftbtn;
    public AppDynamiceTheme appDynamiceTheme;
    public AppInstituteConfig appInstituteConfig;
    protected GestureDetector gestureDetector;
    String institute_id;
    protected SharedPreferences mSharedPreferences ;
    protected SharedPreferences.Editor mEditor;
    RelativeLayout headerbarlyt;
    /**
     * These values travel under the CLICkED_SIDE extra key; backreceiver compares the extra with
     * them to pick the slide animation, and its default of -1 matches neither, so no transition is
     * overridden.
     */
    public static int LEFT_CLICKED=0,RIGHT_CLICKED=1;
   public static String CLICkED_SIDE="ClickedSide";

    public static String DEFAULT_DASHBOARD="DefaultDashboard",PROSPECTIVE_DASHBOARD="ProspectiveDashboard",PARTNER_DASHBOARD="PartnerDashboard";
    /**
     * Used as a prefix for the slide broadcast action names, so a receiver must register for the
     * same prefixed action to hear this screen.
     */
    String menulevelid="";
    /**
     * When true, dispatchTouchEvent hides the soft keyboard on every touch.
     */
    boolean kepaddismiss=true;
    /**
     * Only the value "EventsCalendar" changes behaviour, in onFling, where it makes swipes depend
     * on the pager flags below.
     */
    String mPageURL;
    /**
     * Both start true so flings pass unless a subclass clears them while its pager is away from
     * the edges.
     */
    boolean pagerlastpage=true;
    boolean pagerfirstpage=true;
    /**
     * At 0 or any level outside 2 to 4 the bottom bar is hidden and back falls through to the
     * default behaviour; 2 and 3 mean a submenu, 4 a checklist.
     */
    int menulevel=0;
    /**
     * While true, touch events are not fed to the gesture detector, so a scrolling child cannot
     * also trigger a swipe.
     */
    boolean scrollingInChild=false;

    public abstract Activity setactivity();
    /**
     * Stays -1 when the intent has no MenuPosition extra; it is forwarded unchanged in every slide
     * broadcast.
     */
    private int menuposition=-1;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate and setContentView, so whatever it changes is in place before
        // the layout is inflated.
        SetLocale.SetAppLocale(activity);
        super.onCreate(savedInstanceState);

        ControlCentre.adjustFontScale(this);
        setContentView(R.layout.action_bar_home);


        // Replaces the process-wide default handler for threads without their own, and each newly
        // created subclass screen installs a fresh one.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(activity));
        // The editor is kept for subclasses; edits made through it only persist after apply or
        // commit.
        mSharedPreferences = getSharedPreferences("ExactPreference", MODE_PRIVATE);

        mEditor = mSharedPreferences.edit();

        appDynamiceTheme=new AppDynamiceTheme(activity);
        appInstituteConfig = new AppInstituteConfig(mSharedPreferences);
        String themename = mSharedPreferences.getString("user_selected_theme", "theme_day");
        institute_id= getIntent().getStringExtra("InstituteID");
        try {
            menulevelid= getIntent().getStringExtra("MenuLevelID");
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Without this, the string concatenation in the slide broadcasts would turn a missing id
        // into the literal prefix "null".
        if(menulevelid==null)
            menulevelid="";
        menuposition= getIntent().getIntExtra("MenuPosition",-1);

        findViewById(R.id.main_parent_lyt).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        headerbarlyt=findViewById(R.id.action_bar_home_appbarlyt_id );

        headerbarlyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());

        backbtn=findViewById(R.id.action_bar_backbtn);
        // Tinted with the header text colour so the arrow contrasts with the header background set
        // just above.
        ImageViewCompat.setImageTintList(backbtn, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
        backbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // Goes through the overridden onBackPressed so an open search box collapses first
                // and the menu-level navigation applies.
                onBackPressed();
            }
        });

        action_bar_title = (TextView)findViewById(R.id.action_bar_home_title);
        action_bar_title.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        action_bar_title.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        action_bar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

        action_bar_hme_content_lyt=(FrameLayout) findViewById(R.id.action_home_layout_view_id);
        action_bar_hme_content_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        action_bar_hme_icon = (ImageView)findViewById(R.id.action_bar_homeicon);
        action_bar_hme_icon.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        // CLEAR_TOP with SINGLE_TOP brings an existing home screen forward and drops the screens
        // above it instead of stacking a new copy.
        action_bar_hme_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(activity, FlutterEmbeddingActivity.class);
                intent.putExtra("PAGE_URL","Home");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
               activity.startActivity(intent);
            }
        });

        // Must come after action_bar_hme_icon is assigned, since it only toggles that view's
        // visibility.
        checkpreRequisteMode();

        //control status bar in lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();

            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }
    }

    /**
     * Reveals the search view from the layout and wraps the caller's close and click listeners so
     * the box widens on open and shrinks on close; each call also widens the title margins by
     * another 40dp.
     */
    public void initSearchView(SearchView.OnQueryTextListener QueryListener, final SearchView.OnCloseListener closeListener, final View.OnClickListener clickListener)
    {


        searchView = new SearchView(this);

        searchView = (SearchView) findViewById(R.id.action_bar_search);
        searchView.setVisibility(View.VISIBLE);

        searchView.setOnQueryTextListener(QueryListener);
        // Returning false lets SearchView run its own close handling after the width is reset to
        // WRAP_CONTENT and the caller's listener has run.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                ViewGroup.LayoutParams params = searchView.getLayoutParams();
                params.width=ViewGroup.LayoutParams.WRAP_CONTENT;

                if(closeListener!=null)
                    closeListener.onClose();

                return false;
            }
        });


        // The width is switched to MATCH_PARENT before the caller's listener runs, so that
        // listener sees the expanded state.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewGroup.LayoutParams params = searchView.getLayoutParams();
                params.width=ViewGroup.LayoutParams.MATCH_PARENT;

                if(clickListener!=null)
                    clickListener.onClick(v);
            }
        });

       ImageView icon = (ImageView) searchView.findViewById(R.id.search_button);
       icon.setColorFilter(Color.WHITE);

        // The right margin grows by 40dp in pixels and the left is copied from it so the title
        // stays centred; at density 2 with a starting margin of 0, px is 80 and both margins end
        // at 80.
        RelativeLayout.LayoutParams titlularylayoutparms = (RelativeLayout.LayoutParams) findViewById(R.id.action_home_title_parent).getLayoutParams();

        double px=AppUtilsMethods.dp2px(getResources(),40);
        titlularylayoutparms.rightMargin += px;
        titlularylayoutparms.leftMargin=titlularylayoutparms.rightMargin;
        EditText searchText  = (EditText) searchView.findViewById(R.id.search_src_text);

             searchText.setTextColor(Color.BLACK);
             searchText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
             searchText.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
             searchText.setText("");

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setColorFilter(getResources().getColor(android.R.color.darker_gray));

        closeButton.setBackgroundColor(Color.WHITE);


    }
    /**
     * Appends rather than replaces, so calling it twice stacks both children in the FrameLayout.
     */
    protected void setcontentlayout(View childview)
    {
        action_bar_hme_content_lyt.addView(childview);
    }

/**
 * Hides the home icon when the FlutterSharedPreferences file has no PreRequisiteMode entry,
 * because the default is true; INVISIBLE keeps its space so the title does not shift.
 */
public void checkpreRequisteMode()
{
    SharedPreferences flutterExactApp =getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);

    boolean mPreRequisiteMode = flutterExactApp.getBoolean("flutter.PreRequisiteMode", true);

    if(mPreRequisiteMode)
        action_bar_hme_icon.setVisibility(View.INVISIBLE);
    else
        action_bar_hme_icon.setVisibility(View.VISIBLE);
}

    public void setupbottombar()
    {

        // Outside levels 2 to 4, or when the institute config disallows list swipe, the bar is
        // GONE and no gesture detector or back receiver is created.
        if ((menulevel==2 ||menulevel==3||menulevel==4) && appInstituteConfig.isAllowListSwipe()) {

            RelativeLayout bottombarlyt = (RelativeLayout) findViewById(R.id.action_bar_home_bottombar_lyt_id);
            bottombarlyt.setBackgroundColor(Color.TRANSPARENT);
            bottombarlyt.setVisibility(View.VISIBLE);
            // Raised above its siblings so the buttons draw over the content frame.
            bottombarlyt.bringToFront();

            // mutate keeps the tint from reaching other users of red_circle; the single wrapped
            // drawable is then shared by both buttons.
            Drawable plainImage = getResources().getDrawable(R.drawable.red_circle).mutate();
            Drawable wrappedDrawable = DrawableCompat.wrap(plainImage);
            DrawableCompat.setTint(wrappedDrawable, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            bottombar_leftbtn = (ImageView) findViewById(R.id.action_bar_home_bottombar_swipeleft_btn_id);
            bottombar_rightbtn = (ImageView) findViewById(R.id.action_bar_home_bottombar_swiperight_btn_id);
            bottombar_leftbtn.setBackground(wrappedDrawable);
            bottombar_rightbtn.setBackground(wrappedDrawable);
            ImageViewCompat.setImageTintList(bottombar_leftbtn, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
            ImageViewCompat.setImageTintList(bottombar_rightbtn, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));

            if (displayleft) {
                bottombar_leftbtn.setVisibility(View.VISIBLE);
                bottombar_leftbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Disabled on first click so repeated taps or flings cannot send a second
                        // broadcast; onResume enables it again.
                        bottombar_leftbtn.setEnabled(false);
                        Intent intent2 = null;
                        // Only levels 4, 2 and 3 are handled, which matches the only levels for
                        // which this bar is set up.
                        switch (menulevel) {

                            case 4:
                                // With menulevelid "12" the action becomes
                                // "12broadcastCheckListSlide".
                                intent2 = new Intent(menulevelid+"broadcastCheckListSlide");
                                intent2.putExtra("ChecklistAction", "ChecklistActionSlide");
                                intent2.putExtra("MenuLevel", menulevel);
                                intent2.putExtra("MenuPosition", menuposition);
                                intent2.putExtra(CLICkED_SIDE, LEFT_CLICKED);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent2);


                                break;
                            case 2:
                            case 3:
                                intent2 = new Intent(menulevelid+"broadcastSubmenuSlide");
                                intent2.putExtra("MenuLevel", menulevel);
                                intent2.putExtra("MenuPosition", menuposition);
                                intent2.putExtra(CLICkED_SIDE, LEFT_CLICKED);

                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent2);
                                break;
                        }
                    }
                });
            } else {
                bottombar_leftbtn.setVisibility(View.INVISIBLE);
                bottombar_leftbtn.setOnClickListener(null);
            }
             // Mirrors the left button, sending the same broadcasts with RIGHT_CLICKED as the
             // side.
             if (displayright) {
                bottombar_rightbtn.setVisibility(View.VISIBLE);
                bottombar_rightbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottombar_rightbtn.setEnabled(false);
                        Intent intent2 = null;
                        switch (menulevel) {
                            case 4:
                                intent2 = new Intent(menulevelid+"broadcastCheckListSlide");
                                intent2.putExtra("ChecklistAction", "ChecklistActionSlide");

                                intent2.putExtra("MenuLevel", menulevel);
                                intent2.putExtra("MenuPosition", menuposition);
                                intent2.putExtra(CLICkED_SIDE, RIGHT_CLICKED);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent2);

                                break;
                            case 2:
                            case 3:

                                intent2 = new Intent(menulevelid+"broadcastSubmenuSlide");
                                intent2.putExtra("MenuLevel", menulevel);
                                intent2.putExtra("MenuPosition", menuposition);
                                intent2.putExtra(CLICkED_SIDE, RIGHT_CLICKED);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent2);
                                break;
                        }
                    }
                });
            } else {
                bottombar_rightbtn.setVisibility(View.INVISIBLE);
                bottombar_rightbtn.setOnClickListener(null);
            }
            // Fed from dispatchTouchEvent, so it sees touches even when a child view consumes
            // them.
            gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                private static final int SWIPE_THRESHOLD = 100;

                private static final int SWIPE_VELOCITY_THRESHOLD = 100;

                @Override
                public void onLongPress(MotionEvent e) {

                    super.onLongPress(e);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    boolean result = false;

                    try {
                        // A swipe counts only if its horizontal travel exceeds the vertical,
                        // exceeds 100 pixels, and moves faster than 100 pixels per second; for
                        // example diffX -150, diffY 30 and velocityX -400 presses the right
                        // button.
                        float diffY = e2.getY() - e1.getY();
                        float diffX = e2.getX() - e1.getX();

                        if (Math.abs(diffX) > Math.abs(diffY)) {
                            if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {

                                // A positive diffX means the finger moved right, which presses the
                                // left button.
                                if (diffX > 0) {

                                    // on the events calendar pager, only swipe away from the first page
                                    if(mPageURL!=null && mPageURL.trim().contentEquals("EventsCalendar"))
                                    {
                                        if(!pagerfirstpage)
                                            return false;

                                    }
                                    // Checking isEnabled means a second fling before the next
                                    // resume does nothing, matching the click listener's own
                                    // disabling.
                                    if (bottombar_leftbtn.isEnabled())
                                        bottombar_leftbtn.callOnClick();
                                } else {
                                    // on the events calendar pager, only swipe away from the last page
                                    if(mPageURL!=null && mPageURL.trim().contentEquals("EventsCalendar"))
                                    {
                                        if(!pagerlastpage)
                                            return false;

                                    }
                                     if (bottombar_rightbtn.isEnabled())
                                         bottombar_rightbtn.callOnClick();

                                }
                                // Reported as handled even when the button was disabled or hidden
                                // and nothing was sent.
                                result = true;
                            }

                        } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                            result = true;
                        } else
                            result = false;

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    return result;

                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return true;
                }
            });



                // Created here but registered only in onResume, so a receiver built after this
                // cycle's resume waits for the next one. It calls the framework back directly,
                // bypassing this class's search collapse and menu-level relaunch, then picks the
                // slide direction from the side extra.
                backreceiver=new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                           ActionBarHomeActivity.super.onBackPressed();
                           int clickedside= intent.getIntExtra(ActionBarHomeActivity.CLICkED_SIDE,-1);
                        if(clickedside==ActionBarHomeActivity.LEFT_CLICKED)
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        else if(clickedside==ActionBarHomeActivity.RIGHT_CLICKED)
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                };


        }
        else
        {
            RelativeLayout bottombarlyt = (RelativeLayout) findViewById(R.id.action_bar_home_bottombar_lyt_id);
            bottombarlyt.setVisibility(View.GONE);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item reuses onBackPressed so both back paths behave the same.
        switch (item.getItemId()) {
            case android.R.id.home:
            {

              onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        // An expanded search box takes the first back press and nothing else happens.
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }


        Intent intent2 = null;
        // Levels 2 and 3 reopen the submenu from the MenuSubmenuID and MenuSubmenuName extras;
        // CLEAR_TOP reuses an existing submenu screen and finish removes this one from the stack.
        switch(menulevel){
            case 2:
            case 3:
                intent2 = new Intent(activity, SubMenuActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.putExtra("MENU_ID", getIntent().getStringExtra("MenuSubmenuID"));

                intent2.putExtra("InstituteID", institute_id);
                intent2.putExtra("MENU_NAME", getIntent().getStringExtra("MenuSubmenuName"));
                startActivity(intent2);
                finish();

                break;
            case 4:
                // Level 4 reopens the checklist, using MenuLevelID as its MENU_ID and
                // MENU_PREV_NAME as its title.
                intent2 = new Intent(activity, CheckListViewActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.putExtra("MENU_ID",getIntent().getStringExtra("MenuLevelID"));
                intent2.putExtra("InstituteID", institute_id);
                intent2.putExtra("MENU_NAME", getIntent().getStringExtra("MENU_PREV_NAME"));
                startActivity(intent2);
                finish();
                break;
            default:
                super.onBackPressed();
                break;

        }

    }

    protected void setAction_bar_title(String title)
    {
        action_bar_title.setText(title);
    }
    protected void toast(String message)
    {
        Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when msg has a non-whitespace character: null, "" and "   " give false, "
     * a " gives true.
     */
    public boolean checkIsNULL(String msg){
        boolean bool;

        if (msg != null && !msg.isEmpty() && !msg.trim().isEmpty() )  {

            bool=true;
        }
        else bool=false;

        return bool;
    }
    /**
     * The keyboard is hidden before dispatch, and the gesture detector sees the event only after
     * the normal dispatch; its own result is ignored, so the return value is always what the view
     * tree reported.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // hide the soft keyboard on any touch
        if(kepaddismiss) {
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            }
        }
        View view = getCurrentFocus();

        boolean ret = super.dispatchTouchEvent(ev);

        if (gestureDetector != null ){
            if(!scrollingInChild)
            gestureDetector.onTouchEvent(ev);
        }

        return ret;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);



    }

 /**
  * Delegates with asc set to true.
  */
 public static void setTextSize(final View view,Context context)
 {
setTextSize(view,context,true);
 }
    @Override
    protected void onResume()
    {
        // Registration here is paired with removal in onPause, so only the resumed screen hears
        // the unprefixed broadcastSubmenuSlideBack action.
        if(backreceiver!=null)
            LocalBroadcastManager.getInstance(activity).registerReceiver(backreceiver,new IntentFilter("broadcastSubmenuSlideBack"));
        // Enables again the buttons that a click or fling disabled, so the bar works after
        // returning to this screen.
        if(bottombar_leftbtn!=null)
           bottombar_leftbtn.setEnabled(true);
        if(bottombar_rightbtn!=null)
           bottombar_rightbtn.setEnabled(true);
        super.onResume();
    }
    @Override
    protected  void onPause()
    {
       if(backreceiver!=null)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(backreceiver);
        super.onPause();
    }

    public static void setTextSize(final View view,Context context,boolean asc) {
    }

    /**
     * Stays null unless setupbottombar took the bottom-bar branch, and the null checks in onResume
     * and onPause rely on that.
     */
    private BroadcastReceiver backreceiver;
}
