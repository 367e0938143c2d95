/*
 * Base screen for menu content pages: onCreate applies locale and font scale, inflates a toolbar
 * layout with a content frame, reads the menu context (level id, institute id, position, Menus
 * item) from the launching intent, and colors the toolbar, title and home text from the dynamic
 * theme. Subclasses put their own view into the frame with setcontentlayout and may call
 * setupbottombar. For menu levels 2 to 4 with list swiping allowed, that method shows left and
 * right buttons and a fling detector, which send local broadcasts whose action starts with the
 * menu level id. A back receiver created there is registered in onResume and removed in onPause,
 * and closes the page with a slide matching the side clicked. Back navigation, from the toolbar or
 * the device key, reopens the submenu or checklist screen chosen by menulevel.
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
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import helper.Network.HttpClientPut;
import helper.SetLocale;
import helper.UnCaughtException;

import models.Menus;
import models.ModelSharedConstants;

import org.json.JSONObject;

import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;

/**
 * Views, theme and menu context are all filled in onCreate, so subclasses must call super.onCreate
 * before using any of them.
 */
public abstract class ActionBarTvActivity extends AppCompatActivity {

    TextView action_bar_title;
    FrameLayout action_bar_hme_content_lyt;
    public TextView action_bar_hme_icon;
    public Activity activity;
    // For preference page
    protected SharedPreferences mSharedPreferences;
    // declare shared preference
    protected SharedPreferences.Editor mEditor;
    /**
     * When true, dispatchTouchEvent stops feeding touches to the swipe detector; onResume resets
     * it to false.
     */
    protected boolean scrollingInChild = false;
    protected HttpClientPut mHttpClientPut;
    protected JSONObject json;
    protected Gson gson;
    private BroadcastReceiver backreceiver;
    ImageView bottombar_leftbtn;
    ImageView bottombar_rightbtn;
    public AppDynamiceTheme appDynamiceTheme;
    AppInstituteConfig appInstituteConfig;
    Menus menuItem;
    /**
     * Prefix for the slide broadcast actions; kept as an empty string rather than null when the
     * intent lacks it.
     */
    String menulevelid = "";
    /**
     * Read from the intent, with -1 when the extra is absent.
     */
    private int menuposition = -1;
    /**
     * Decides both the bottom bar and back navigation: 2 or 3 use the submenu slide broadcast and
     * return to SubMenuActivity, 4 uses the checklist slide broadcast and CheckListViewActivity;
     * 0, the initial value, shows no bar and keeps the default back.
     */
    int menulevel = 0;
    String institute_id;
    GestureDetector gestureDetector;
    /**
     * Only consulted by onFling when mPageURL is the events calendar page; both start true, which
     * lets swipes through.
     */
    boolean pagerlastpage = true, pagerfirstpage = true;
    String mPageURL;

    /**
     * Abstract hook each concrete screen implements to return its Activity.
     */
    public abstract Activity setactivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and the font scale before setContentView, so
        // the layout is inflated after both have run.
        SetLocale.SetAppLocale(activity);
        super.onCreate(savedInstanceState);
        ControlCentre.adjustFontScale(this);
        setContentView(R.layout.action_bar_tv);

        // Replaces the process-wide default handler, so uncaught exceptions on any thread without
        // its own handler go to UnCaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
                activity));
        // One editor is created here and shared with subclasses through mEditor.
        mSharedPreferences = getSharedPreferences(ModelSharedConstants.getSingleton().ExactPreference,
                Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        appDynamiceTheme = new AppDynamiceTheme(activity);
        appInstituteConfig = new AppInstituteConfig(mSharedPreferences);
        menuItem = (Menus) getIntent().getSerializableExtra("MenuItem");

        // Missing extras give null here; the checks below turn them into defaults.
        try {
            menulevelid = getIntent().getStringExtra(ModelSharedConstants.getSingleton().MenuLevelID);
            institute_id = getIntent().getStringExtra(ModelSharedConstants.getSingleton().InstituteID);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (menulevelid == null)
            menulevelid = "";
        // Institute id falls back from the intent to the stored preference, then to an empty
        // string; no extra and no stored value yields "".
        if (institute_id == null || institute_id.equals(""))
            institute_id = mSharedPreferences.getString(ModelSharedConstants.getSingleton().SHARED_INSTITUTE_ID, "");
        menuposition = getIntent().getIntExtra(ModelSharedConstants.getSingleton().MenuPosition, -1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_home_toolbar);
        // setSupportActionBar must run first, because the getSupportActionBar calls right after it
        // depend on the toolbar being installed.
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's own title is hidden because the page title is shown in action_bar_title
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Tinted after the up button is enabled, which is when the toolbar has a navigation icon
        // to tint.
        toolbar.getNavigationIcon().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR(), PorterDuff.Mode.SRC_ATOP);

        action_bar_title = (TextView) findViewById(R.id.action_bar_home_title);
        action_bar_title.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        action_bar_title.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());

        action_bar_hme_content_lyt = (FrameLayout) findViewById(R.id.action_home_layout_view_id);
        action_bar_hme_content_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        action_bar_hme_icon = (TextView) findViewById(R.id.action_bar_homeicon);
        action_bar_hme_icon.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        action_bar_hme_icon.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());

    }

    /**
     * Adds the subclass layout to the themed content frame; calling it twice stacks both views in
     * the frame.
     */
    protected void setcontentlayout(View childview) {
        action_bar_hme_content_lyt.addView(childview);
    }

    /**
     * The value of menulevel at call time decides the branch, so it must be set first; for any
     * level other than 2, 3 or 4, or when list swiping is off, the bar is hidden with GONE and no
     * detector or back receiver is created.
     */
    public void setupbottombar() {
        if (menulevel == 2 || menulevel == 3 || menulevel == 4) {
            if (appInstituteConfig.isAllowListSwipe()) {
                RelativeLayout rellyt = (RelativeLayout) findViewById(R.id.action_bar_home_bottombar_lyt_id);
                rellyt.setBackgroundColor(Color.TRANSPARENT);
                rellyt.setVisibility(View.VISIBLE);
                // Brought to front so the buttons sit above the content frame's children.
                rellyt.bringToFront();

                Drawable buttonDrawable = getResources().getDrawable(R.drawable.red_circle);

                // Mutating before tinting gives this screen its own drawable state, so the tint
                // does not change red_circle wherever else it is used; both buttons share this one
                // instance.
                buttonDrawable = DrawableCompat.wrap(buttonDrawable.mutate());
                DrawableCompat.setTint(buttonDrawable, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());

                bottombar_leftbtn = (ImageView) findViewById(R.id.action_bar_home_bottombar_swipeleft_btn_id);
                bottombar_rightbtn = (ImageView) findViewById(R.id.action_bar_home_bottombar_swiperight_btn_id);

                bottombar_leftbtn.setBackground(buttonDrawable);
                bottombar_rightbtn.setBackground(buttonDrawable);

                ImageViewCompat.setImageTintList(bottombar_leftbtn, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
                ImageViewCompat.setImageTintList(bottombar_rightbtn, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
                // displayleft and displayright are static flags on ActionBarHomeActivity read at
                // setup time; a hidden button is INVISIBLE, not GONE, and loses its listener.
                if (ActionBarHomeActivity.displayleft) {
                    bottombar_leftbtn.setVisibility(View.VISIBLE);

                    bottombar_leftbtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Disabled on first click so repeated taps or flings cannot send a
                            // second broadcast; onResume enables it again.
                            bottombar_leftbtn.setEnabled(false);
                            if (menulevel == 2 || menulevel == 3) {

                                // The action is the menu level id plus the submenu slide suffix,
                                // so only a receiver registered for this exact level id hears it;
                                // level and side ride as extras.
                                Intent intent = new Intent(menulevelid + ModelSharedConstants.getSingleton().broadcastSubmenuSlide);
                                intent.putExtra(ModelSharedConstants.getSingleton().MenuLevel, menulevel);

                                intent.putExtra(ActionBarHomeActivity.CLICkED_SIDE, ActionBarHomeActivity.LEFT_CLICKED);

                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            } else if (menulevel == 4) {
                                // Level 4 uses the checklist slide action and also carries the
                                // slide checklist action extra.
                                Intent intent = new Intent(menulevelid + ModelSharedConstants.getSingleton().broadcastCheckListSlide);
                                intent.putExtra(ModelSharedConstants.getSingleton().ChecklistAction,
                                        ModelSharedConstants.getSingleton().ChecklistActionSlide);
                                intent.putExtra(ModelSharedConstants.getSingleton().MenuLevel, menulevel);

                                intent.putExtra(ActionBarHomeActivity.CLICkED_SIDE, ActionBarHomeActivity.LEFT_CLICKED);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            }

                        }
                    });
                } else {
                    bottombar_leftbtn.setVisibility(View.INVISIBLE);
                    bottombar_leftbtn.setOnClickListener(null);
                }

                if (ActionBarHomeActivity.displayright) {
                    bottombar_rightbtn.setVisibility(View.VISIBLE);
                    bottombar_rightbtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Same flow as the left button, with RIGHT_CLICKED as the side.
                            bottombar_rightbtn.setEnabled(false);
                            if (menulevel == 2 || menulevel == 3) {

                                Intent intent = new Intent(menulevelid + ModelSharedConstants.getSingleton().broadcastSubmenuSlide);
                                intent.putExtra(ModelSharedConstants.getSingleton().MenuLevel, menulevel);

                                intent.putExtra(ActionBarHomeActivity.CLICkED_SIDE, ActionBarHomeActivity.RIGHT_CLICKED);

                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            } else if (menulevel == 4) {
                                Intent intent = new Intent(menulevelid + ModelSharedConstants.getSingleton().broadcastCheckListSlide);
                                intent.putExtra(ModelSharedConstants.getSingleton().ChecklistAction,
                                        ModelSharedConstants.getSingleton().ChecklistActionSlide);
                                intent.putExtra(ModelSharedConstants.getSingleton().MenuLevel, menulevel);

                                intent.putExtra(ActionBarHomeActivity.CLICkED_SIDE, ActionBarHomeActivity.RIGHT_CLICKED);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                            }
                        }
                    });
                } else {
                    bottombar_rightbtn.setVisibility(View.INVISIBLE);
                    bottombar_rightbtn.setOnClickListener(null);
                }


                // The detector is fed from dispatchTouchEvent; until this line runs, touches are
                // not checked for swipes.
                gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    private static final int SWIPE_THRESHOLD = 100;
                    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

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
                        // Returning true claims confirmed single taps; dispatchTouchEvent ignores
                        // the detector's return value, so this does not change delivery to views.
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                        boolean result = false;
                        try {
                            float diffY = e2.getY() - e1.getY();
                            float diffX = e2.getX() - e1.getX();
                            // A fling counts as horizontal only when it moves more along x than y
                            // and passes both thresholds; a drag from x=50 to x=250 with y moving
                            // 30 at 500 px/s gives diffX=200, so it clicks the left button.
                            if (Math.abs(diffX) > Math.abs(diffY)) {
                                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                                    if (diffX > 0) {
                                        // On the events calendar page a rightward fling returns
                                        // false without clicking unless pagerfirstpage is true,
                                        // and a leftward one likewise needs pagerlastpage.
                                        if (null != mPageURL && mPageURL.trim().contentEquals(ModelSharedConstants.getSingleton().EventsCalendar)) {
                                            if (!pagerfirstpage) {
                                                return false;
                                            }

                                            // callOnClick runs the button listener directly,
                                            // including its disable step, so a fling and a tap
                                            // share one path.
                                            if (bottombar_leftbtn.isEnabled())
                                                bottombar_leftbtn.callOnClick();
                                        } else if (bottombar_leftbtn.isEnabled())
                                            bottombar_leftbtn.callOnClick();
                                    } else {
                                        if (null != mPageURL && mPageURL.trim().contentEquals(ModelSharedConstants.getSingleton().EventsCalendar)) {
                                            if (!pagerlastpage) {
                                                return false;
                                            }
                                            if (bottombar_rightbtn.isEnabled())
                                                bottombar_rightbtn.callOnClick();

                                        } else {
                                            if (bottombar_rightbtn.isEnabled())
                                                bottombar_rightbtn.callOnClick();
                                        }
                                    }
                                    result = true;

                                }
                            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                                result = true;
                            }
                        } catch (Exception exception) {
                            // Exceptions are printed and the fling is reported as unhandled.
                            exception.printStackTrace();
                        }
                        return result;
                    }
                });
                // Only created when the bottom bar is set up, so onResume registers nothing on
                // pages without it.
                backreceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Calls AppCompatActivity's back handling directly, skipping this class's
                        // level-based onBackPressed, so the page just closes; left slides in from
                        // the left, right from the right, and any other side keeps the default
                        // transition.
                        ActionBarTvActivity.super.onBackPressed();
                        int ClickedSide = intent.getIntExtra(ActionBarHomeActivity.CLICkED_SIDE, -1);
                        if (ClickedSide == ActionBarHomeActivity.LEFT_CLICKED) {
                            ActionBarTvActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else if (ClickedSide == ActionBarHomeActivity.RIGHT_CLICKED) {
                            ActionBarTvActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                };
            } else {

                findViewById(R.id.action_bar_home_bottombar_lyt_id).setVisibility(View.GONE);
            }
        } else {

            findViewById(R.id.action_bar_home_bottombar_lyt_id).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is routed to this class's onBackPressed, so it follows the same
        // level-based navigation as the device back key.
        if (item.getItemId() == android.R.id.home) {
            // app icon in action bar clicked; goto parent activity.
            ActionBarTvActivity.this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    protected void setAction_bar_title(String msg) {
        action_bar_title.setText(msg);
    }

    protected void setAction_action_text(String msg) {
        action_bar_hme_icon.setText(msg);

    }

    protected void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only for text with at least one non-whitespace character: null, "" and "  "
     * give false, while " a " gives true.
     */
    public boolean checkIsNULL(String step) {
        if (step != null && !step.isEmpty() && !step.trim().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Every touch first hides the soft keyboard if a view has focus, then goes through normal
     * dispatch; the swipe detector sees the event afterwards, only when it exists and no child is
     * scrolling, and its result does not change the value returned.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        getCurrentFocus();
        boolean dis = super.dispatchTouchEvent(event);
        if (gestureDetector != null && !scrollingInChild)
            gestureDetector.onTouchEvent(event);
        return dis;
    }

    /**
     * Levels 2 and 3 reopen SubMenuActivity with the submenu id and name passed to this page;
     * level 4 reopens CheckListViewActivity with this page's level id as its menu id; any other
     * level uses the default back.
     */
    public void onBackPressed() {
        if (menulevel == 2 || menulevel == 3) {
            Intent intent = new Intent(activity, SubMenuActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and removes the
            // screens above it instead of stacking a new copy; finish then closes this page too.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ModelSharedConstants.getSingleton().MENU_ID, getIntent().getStringExtra(ModelSharedConstants.getSingleton().MenuSubmenuID));
            intent.putExtra(ModelSharedConstants.getSingleton().InstituteID, institute_id);
            intent.putExtra(ModelSharedConstants.getSingleton().MENU_NAME, getIntent().getStringExtra(ModelSharedConstants.getSingleton().MenuSubmenuName));
            startActivity(intent);
            finish();
        } else if (menulevel == 4) {
            Intent intent = new Intent(activity, CheckListViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ModelSharedConstants.getSingleton().MENU_ID, getIntent().getStringExtra(ModelSharedConstants.getSingleton().MenuLevelID));
            intent.putExtra(ModelSharedConstants.getSingleton().MENU_NAME, getIntent().getStringExtra(ModelSharedConstants.getSingleton().MENU_PREV_NAME));
            intent.putExtra(ModelSharedConstants.getSingleton().InstituteID, institute_id);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Registered on each resume and removed in onPause, so slide-back broadcasts only close
        // the page while it is in the foreground; this action has no level id prefix, unlike the
        // slide broadcasts the buttons send.
        if (backreceiver != null)
            LocalBroadcastManager.getInstance(activity).registerReceiver(backreceiver,
                    new IntentFilter(ModelSharedConstants.getSingleton().broadcastSubmenuSlideBack));
        // Re-enables the buttons disabled by their last click, so tapping and swiping work again
        // when the page returns to the foreground.
        if (bottombar_leftbtn != null)
            bottombar_leftbtn.setEnabled(true);
        if (bottombar_rightbtn != null)
            bottombar_rightbtn.setEnabled(true);
        scrollingInChild = false;
        // The background color is read again from the theme on every resume, not only in onCreate.
        action_bar_hme_content_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (backreceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(backreceiver);
        super.onPause();
    }

    /**
     * Removes the up arrow and sizes the spacing view to the pixel width of the home text at call
     * time, so call it after setAction_action_text; text measured at 48 px wide makes the spacing
     * 48 px.
     */
    public void hideBack() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        Rect bounds = new Rect();
        Paint textPaint = action_bar_hme_icon.getPaint();
        String text = action_bar_hme_icon.getText().toString();
        // getTextBounds measures the tight box around the glyphs with the view's own paint, so the
        // width reflects the font and bold style set in onCreate.
        textPaint.getTextBounds(text, 0, action_bar_hme_icon.getText().length(), bounds);
        int height = bounds.height();
        int width = bounds.width();
        findViewById(R.id.spacing).getLayoutParams().width = width;
    }

}
