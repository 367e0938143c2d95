/*
 * Shows the details screen of a chat thread, either a one-to-one chat or a group. In a one-to-one
 * chat the user can block or report the other person; in a group the user can rename it, change
 * its picture, add or remove members, make admins and leave. onCreate reads the thread from Intent
 * extras and loads the member list from the retained configuration instance or the DataHolder
 * handoff. It then themes the views, and threadconditions picks which sections show for the thread
 * type and the user's admin rights. Server changes go out as HttpPutDefaultConstants PUT requests
 * whose success callbacks update the views, broadcast to the thread list and set changes to -1.
 * onBackPressed returns the name, picture and block state to the caller, hands the member list
 * over through DataHolder, and uses changes as the result code.
 */
package chat.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.Model.ThreadModelMembers;
import chat.adapter.ChatThreadMembersAdapter;
import chat.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.Cameraclick;
import com.welnetix.icent.ControlCentre;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import dialog.ReportDialog;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;
import helper.SetLocale;
import helper.UnCaughtException;

import java.util.ArrayList;

import models.ModelGAConstants;
import models.SupportInstitute;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.ChatMessageReply;

import services.MyFirebaseMessagingService;

import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.AppUtilsMethods;
import utils.DateUtils;

import static android.text.Html.FROM_HTML_MODE_LEGACY;
import static chat.activities.ChatListActivity.sendBroadcastToThreadListPage;

public class ChatThreadPreview extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    /**
     * Fraction of the app bar's total scroll range (0 when expanded, 1 when fully collapsed) at or
     * past which the toolbar title fades in; see handleToolbarTitleVisibility.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.3f;
    /**
     * Same 0.3 threshold, used by handleAlphaOnTitle to fade out the large title block, so both
     * swaps happen at the same point of the collapse.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    /**
     * Milliseconds for the title block fade; the toolbar fade uses twice this, 400 ms.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    private RecyclerView thread_parp_rv;
    private ImageView coverImage, thread_details_close, thread_group_name_edit;
    private Toolbar thread_name_toolbar;
    private TextView thread_name_one_tv, thread_parp_header_tv, thread_report_text_tv, thrad_add_parp_header_tv, thread_name_title_two, group_created_datetime_tv;
    private CircleImageView thread_pic_iv;
    private CardView add_parp_parent_lyt, thread_parp_parent_lyt, thread_exit_parent_lyt, thread_report_parent_lyt;
    private RelativeLayout framelayoutTitle;
    private LinearLayout linearlayoutTitle;
    private AppBarLayout appbar;
    /**
     * mIsTheTitleVisible records whether the toolbar title has been faded in, so each fade starts
     * only when the threshold is crossed and not on every offset callback. isblocked holds the
     * block state of the one-to-one partner and is returned to the caller.
     */
    private boolean mIsTheTitleVisible = false, isblocked;
    /**
     * Starts true because the large title block shows while the app bar is expanded.
     */
    private boolean mIsTheTitleContainerVisible = true;
    /**
     * Members of a group thread. The list is filled in onCreate, reordered by threadconditions,
     * replaced after members are added, and edited after removals. It passes between screens
     * through DataHolder and across configuration changes through
     * onRetainCustomNonConfigurationInstance.
     */
    private ArrayList<ThreadModelMembers> thread_parp = new ArrayList<>();
    private Switch thread_block_user_swtch;
    /**
     * Thread data read from the Intent; user_id is the signed-in user from shared preferences and
     * is compared with member IDs to find the current user's entry.
     */
    private String thread_pic = "", thread_name = "", thread_create_date_time = "", thread_type = "", thread_created_by = "", user_id, thread_id = "", receiver_userid = "";
    private ChatThreadMembersAdapter threadmember_adp;
    protected SharedPreferences mSharedPreferences;
    private AppDynamiceTheme appDynamiceTheme;
    private CollapsingToolbarLayout collapsing;
    /**
     * GA_THREAD_TYPE is the first argument of each trackEvent call in this class; threadconditions
     * sets it from the thread type and the user's admin rights.
     */
    private String institute_id = ""; public String GA_THREAD_TYPE = "";
    private ReportDialog reportDialog;
    private AppInstituteConfig appInstituteConfig;

    /**
     * Screen name that onResume passes to trackScreen; set in threadconditions.
     */
    private String GA_THREAD_TYPE_SCREEN = "";
    /**
     * Result code given to setResult in onBackPressed. It stays 0 (Activity.RESULT_CANCELED) until
     * a successful change sets it to -1 (Activity.RESULT_OK), so the result code shows whether
     * anything changed on this screen.
     */
    private int changes = 0;
    /**
     * The report row shows only when this Intent extra and the institute config both allow it.
     */
    private boolean displayreport = false;

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. Only the
     * close button and the round thread picture get their click listener here; the other sections
     * get theirs in threadconditions, depending on thread type.
     */
    private void findViews() {
        appbar = findViewById(R.id.thread_preview_appbar);
        coverImage = findViewById(R.id.thread_pic_placeholder);
        framelayoutTitle = findViewById(R.id.framelayout_thread_name);
        linearlayoutTitle = findViewById(R.id.linearlayout_thread_name);
        thread_name_title_two = findViewById(R.id.thread_name_two_tv);
        group_created_datetime_tv = findViewById(R.id.group_created_datetime_tv);
        thread_name_toolbar = findViewById(R.id.thread_name_toolbar);
        thread_name_one_tv = findViewById(R.id.thread_name_one_tv);
        thread_pic_iv = findViewById(R.id.thread_pic_iv);
        add_parp_parent_lyt = findViewById(R.id.thread_add_parp_parent_lyt);
        thrad_add_parp_header_tv = findViewById(R.id.thrad_add_parp_header_tv);
        thread_parp_parent_lyt = findViewById(R.id.thread_parp_parent_lyt);
        thread_parp_header_tv = findViewById(R.id.thread_parp_header_tv);
        thread_parp_rv = findViewById(R.id.thread_parp_rv);
        thread_exit_parent_lyt = findViewById(R.id.thread_exit_parent_lyt);
        thread_report_parent_lyt = findViewById(R.id.thread_report_parent_lyt);
        thread_report_text_tv = findViewById(R.id.thread_report_text_tv);
        thread_details_close = findViewById(R.id.thread_details_close);
        thread_group_name_edit = findViewById(R.id.thread_preview_editgroup_name);
        thread_block_user_swtch = findViewById(R.id.thread_block_user_switch);
        thread_details_close.setOnClickListener(this);
        thread_pic_iv.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetLocale.SetAppLocale(this);
        ICentApplication.currentActivity = this;
        ControlCentre.adjustFontScale(this);
        setContentView(R.layout.activity_chat_thread_preview);
        // Replaces the process-wide default uncaught exception handler, so it covers every thread
        // of the app, not only this screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(ChatThreadPreview.this));
        ActionBarHomeActivity.setTextSize(findViewById(android.R.id.content), this);
        mSharedPreferences = getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        // user_id is "" when no user ID is stored.
        user_id = mSharedPreferences.getString("SHARED_USER_ID", "");
        findViews();
        thread_name_toolbar.setTitle("");
        // The listener drives the title fades in onOffsetChanged as the app bar collapses and
        // expands.
        appbar.addOnOffsetChangedListener(this);
        setSupportActionBar(thread_name_toolbar);
        // Hides the toolbar title at once (duration 0), since the bar starts expanded and the
        // large title block shows the name instead.
        startAlphaAnimation(thread_name_one_tv, 0, View.INVISIBLE);
        // Without extras, every thread field keeps its empty default, and a thread_type of "" then
        // takes the group branch of threadconditions.
        if (getIntent().getExtras() != null) {
            thread_pic = getIntent().getStringExtra("thread_pic");
            thread_name = getIntent().getStringExtra("thread_name");
            thread_create_date_time = getIntent().getStringExtra("thread_create_date_time");
            thread_id = getIntent().getStringExtra("thread_id");
            thread_type = getIntent().getStringExtra("thread_type");
            thread_created_by = getIntent().getStringExtra("thread_created_by");
            isblocked = getIntent().getBooleanExtra("isblocked", false);
            // The senderid extra is the other user in a one-to-one chat; it is the target of a
            // block and the suspect of a user report.
            receiver_userid = getIntent().getStringExtra("senderid");
            // The member list comes from the list kept across a configuration change, or else from
            // DataHolder, never from the Intent. If nothing was stored, thread_parp stays the
            // empty list made at the field, and the group branch then shows zero participants.
            Object retained_parp = getLastCustomNonConfigurationInstance();
            if (retained_parp != null) {
                thread_parp = (ArrayList<ThreadModelMembers>) retained_parp;
            } else if (DataHolder.hasData()) {
                thread_parp = DataHolder.getData();
            }
            displayreport = getIntent().getBooleanExtra("displayReport", false);
            institute_id = getIntent().getStringExtra("InstituteID");
        }
        // The same URL feeds the cover image and the round picture; setthreadimage sizes the
        // bitmap differently for each of the two views.
        setthreadimage(coverImage, thread_pic);
        setthreadimage(thread_pic_iv, thread_pic);

        // From Android N the fromHtml overload that takes a mode is used; the older path turns the
        // result into plain text with toString. Either way, entities such as &amp; show decoded.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            thread_name_one_tv.setText(Html.fromHtml(thread_name, FROM_HTML_MODE_LEGACY));
            thread_name_title_two.setText(Html.fromHtml(thread_name, FROM_HTML_MODE_LEGACY));
        } else {
            thread_name_one_tv.setText(Html.fromHtml(thread_name).toString());
            thread_name_title_two.setText(Html.fromHtml(thread_name).toString());
        }
        // Must come before threadconditions, which reads appInstituteConfig, created in this call.
        setappdynamictheme();
        threadconditions(thread_type);
    }

    /**
     * Picks the picture for thread_iv. A null or empty URL, or a failed Glide load, shows the
     * placeholder for thread_type. A loaded bitmap goes full size to the round picture and as a 30
     * x 30 copy to the cover; any other view is left unchanged. Loading through the application
     * context ties the request to the application's lifecycle, not this activity's.
     */
    public void setthreadimage(final ImageView thread_iv, final String url) {
        if (url == null || url.equals("")) {
            setDefaultImg(thread_type, thread_iv);
        } else {
            Glide.with(getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    setDefaultImg(thread_type, thread_iv);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (thread_iv.getId() == R.id.thread_pic_iv) {
                        thread_iv.setImageBitmap(resource);
                    } else if (thread_iv.getId() == R.id.thread_pic_placeholder) {
                        // The cover always gets a 30 x 30 copy, whatever the size of the source
                        // bitmap.
                        thread_iv.setImageBitmap(Bitmap.createScaledBitmap(resource, 30, 30, true));
                    }
                }
            });
        }
    }

    /**
     * Only the exact value "GROUP" gets the group placeholder; "ONE2ONE" and any other type get
     * the single-profile placeholder. The parameter shadows the field of the same name, though
     * setthreadimage passes the field.
     */
    public void setDefaultImg(String thread_type, ImageView thread_iv) {
        if (thread_type.equals("GROUP")) {
            thread_iv.setImageResource(R.drawable.ic_group_profilepic_placeholder);
        } else {
            thread_iv.setImageResource(R.drawable.ic_profilepic_placeholder);
        }
    }

    /**
     * Creates appDynamiceTheme and appInstituteConfig, which later methods depend on. It then
     * applies their colours and font to the toolbar, header background, titles, labels and screen
     * background.
     */
    public void setappdynamictheme() {
        appDynamiceTheme = new AppDynamiceTheme(this);
        appInstituteConfig = new AppInstituteConfig(mSharedPreferences);
        setbackgrounddrawable(thread_name_toolbar, new ColorDrawable(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
        setbackgrounddrawable(findViewById(R.id.thread_name_background), new ColorDrawable(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
        thread_group_name_edit.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        thread_name_one_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        thread_name_one_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        thread_parp_header_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        thrad_add_parp_header_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        group_created_datetime_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        group_created_datetime_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        thread_name_title_two.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        thread_name_title_two.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        thread_report_text_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        findViewById(R.id.chatthread_preview_parent_lyt).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
    }

    public void setbackgrounddrawable(View view, Drawable drawable) {
        // setBackground exists only from API 16 (Jelly Bean), so older versions fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }


    /**
     * Sets which sections show, and which listeners are attached, by thread type. "ONE2ONE" reuses
     * the add-participants card as the block row with its switch, and hides members, exit and
     * rename. Every other value is handled as a group: creator and date, members with the current
     * user moved last, exit, rename, and add-participants only for qualifying admins below the
     * member limit. Both paths end with the report row check and set the two tracking names.
     */
    public void threadconditions(String thread_type) {
        if (thread_type.equals("ONE2ONE")) {
            add_parp_parent_lyt.setVisibility(View.VISIBLE);
            thread_parp_parent_lyt.setVisibility(View.GONE);
            thread_exit_parent_lyt.setVisibility(View.GONE);
            thread_group_name_edit.setVisibility(View.GONE);
            group_created_datetime_tv.setVisibility(View.GONE);
            thread_block_user_swtch.setVisibility(View.VISIBLE);
            // The card's existing layout params are edited in place to give it a top margin in the
            // one-to-one layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) add_parp_parent_lyt.getLayoutParams();
            params.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.padding_medium), getResources().getDisplayMetrics()));
            // The header names the action the switch will perform: when the user is already
            // blocked, it offers unblock.
            if (isblocked) {
                thrad_add_parp_header_tv.setText(getResources().getString(R.string.unblockuser));
            } else {
                thrad_add_parp_header_tv.setText(getResources().getString(R.string.blockuser));
            }
            // The checked state is set before the listener is attached, so restoring it sends no
            // request.
            thread_block_user_swtch.setChecked(isblocked);
            thread_block_user_swtch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                    // Every toggle, whether by the user or by the report dialog callback, sends
                    // the block request. On success (response 1), the block state, header text and
                    // result code are updated, the thread list gets an UpdateBlock broadcast, and
                    // a toast confirms. blockuser calls back only on success.
                    blockuser(isChecked, receiver_userid, ChatThreadPreview.this, new ApiMethods.IntResponseListner() {
                        @Override
                        public void responseInt(int response) {
                            if (response == 1) {
                                String toast_msg = "";
                                // toast_msg first holds the suffix for the tracking event, then is
                                // reused for the toast text shown to the user.
                                if (isChecked) {
                                    toast_msg = " blocked";
                                } else {
                                    toast_msg = " unblocked";
                                }
                                ((ICentApplication) getApplication()).trackEvent(GA_THREAD_TYPE,thread_name + toast_msg, ICentApplication.TrackerName.APP_TRACKER);
                                changes = -1;
                                isblocked = isChecked;
                                if (isChecked) {
                                    toast_msg = thread_name + " " + (getResources().getString(R.string.isblocked));
                                    thrad_add_parp_header_tv.setText(getResources().getString(R.string.unblockuser));
                                } else {
                                    toast_msg = thread_name + " " + (getResources().getString(R.string.isunblocked));
                                    thrad_add_parp_header_tv.setText(getResources().getString(R.string.blockuser));
                                }
                                sendBroadcastToThreadListPage(null, thread_type, thread_name, thread_pic, "", "UpdateBlock", ChatThreadPreview.this, thread_id, "", institute_id, isChecked, "");
                                AppUtilsMethods.showtoast(ChatThreadPreview.this, toast_msg);
                            }
                        }
                    }, true, institute_id);
                }
            });
            thread_report_text_tv.setText(getResources().getString(R.string.report_user));
            // Tracking names for a one-to-one thread; the group branch sets its own.
            GA_THREAD_TYPE_SCREEN = thread_name + " Chat Profile Viewed";
            GA_THREAD_TYPE = "SingleChat";
        } else {
            // Drops everything from the last '.' on, for example a fractional seconds part such as
            // ".123", to fit the "MM-dd-yyyy HH:mm:ss" pattern given to gmttoLocalDate. The stored
            // value must contain a '.'.
            String date_time = thread_create_date_time.substring(0, thread_create_date_time.lastIndexOf("."));
            GA_THREAD_TYPE_SCREEN = thread_name + " Chat Group Profile Viewed";
            String dateTime = DateUtils.getFormattedDate(DateUtils.gmttoLocalDate(date_time, "MM-dd-yyyy HH:mm:ss", ""), "stringtimedate", this);
            boolean iscreate_today = false, iscreate_yesterday = false;
            // The formatted text is checked for the localized today and yesterday words. Only
            // those relative forms leave out the "on" word; every other date reads as "created by:
            // name on" followed by the date.
            if (dateTime.contains(getResources().getString(R.string.today))) {
                iscreate_today = true;
            }
            if (dateTime.contains(getResources().getString(R.string.yesterday))) {
                iscreate_yesterday = true;
            }
            String create_date_text = "";
            if (iscreate_today || iscreate_yesterday) {
                create_date_text = getResources().getString(R.string.created_by) + ": " + thread_created_by + " " + dateTime;
            } else {
                create_date_text = getResources().getString(R.string.created_by) + ": " + thread_created_by + " " + getResources().getString(R.string.on) + " " + dateTime;
            }
            thrad_add_parp_header_tv.setText(getResources().getString(R.string.add_participants));
            group_created_datetime_tv.setText(create_date_text);
            try {
                thread_parp_header_tv.setText(getResources().getString(R.string.participants) + " : " + thread_parp.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Moves the current user's entry to the end of the list and renames it "You", for
            // example [A, me, B] becomes [A, B, You]. Only the first match is moved, and
            // isMember_admin records whether that entry is an admin. If the user is not in the
            // list, the order is kept and isMember_admin stays false.
            ThreadModelMembers threadModelMembers = null;
            boolean isMember_admin = false;
            for (int i = 0; i < thread_parp.size(); i++) {
                if (thread_parp.get(i).getUserID().equals(user_id)) {
                    threadModelMembers = thread_parp.get(i);
                    isMember_admin = thread_parp.get(i).isAdmin();
                    // The break right after the removal stops the loop before the shifted indices
                    // are read.
                    thread_parp.remove(i);
                    break;
                }
            }
            if (threadModelMembers != null) {
                threadModelMembers.setUserName("You");
                thread_parp.add(threadModelMembers);
            }
            group_created_datetime_tv.setVisibility(View.VISIBLE);

            // Chat tab config string, searched below for the words that let admins add members.
            String chatConfigStr = appInstituteConfig.getINSTITUTE_CONFIG_CHAT_TAB_CONFIG_STR();
            // Stored default institute, with "0" as fallback, used only to look up the support
            // institute list below.
            String temp_institute_id = mSharedPreferences.getString("default_institute_id", "0");
            if (temp_institute_id == null) { // To prevent crash coz of null value of institute id 
                temp_institute_id = "0";
            }
            ArrayList<SupportInstitute> supportInstituteList = appInstituteConfig.getSupportInstituteList();
            // Adding members needs the user to be a group admin and the config to contain "user"
            // or "staff", or else "support" while the default institute is in the support list.
            // The list lookup relies on SupportInstitute.equals, and the word checks match
            // anywhere in the string.
            if (isMember_admin && (chatConfigStr.contains("user") || chatConfigStr.contains("staff") || (chatConfigStr.contains("support") && supportInstituteList.contains(new SupportInstitute(temp_institute_id))))) {
                if (thread_parp != null) {
                    // Hides the add row once the group reaches the limit, counting the "You"
                    // entry. For example, with a limit of 50, 50 members hide it and 49 show it.
                    if (thread_parp.size() >= appInstituteConfig.getCHAT_MAX_GROUP_USER_LIMIT()) {
                        add_parp_parent_lyt.setVisibility(View.GONE);
                    } else {
                        add_parp_parent_lyt.setVisibility(View.VISIBLE);
                    }
                } else {
                    add_parp_parent_lyt.setVisibility(View.VISIBLE);
                }

                // Only qualifying admins get the add listener; for everyone else the row is hidden
                // and has none.
                add_parp_parent_lyt.setOnClickListener(this);
                GA_THREAD_TYPE = "Group Chat Admin";

            } else {
                add_parp_parent_lyt.setVisibility(View.GONE);
                GA_THREAD_TYPE = "Group Chat Participant";
            }
            thread_report_text_tv.setText(getResources().getString(R.string.report_group));
            thread_parp_parent_lyt.setVisibility(View.VISIBLE);
            thread_exit_parent_lyt.setVisibility(View.VISIBLE);
            thread_group_name_edit.setVisibility(View.VISIBLE);
            thread_block_user_swtch.setVisibility(View.GONE);
            thread_exit_parent_lyt.setOnClickListener(this);
            thread_group_name_edit.setOnClickListener(this);
            // Runs only for groups, so one-to-one threads never create threadmember_adp.
            setupparticipants(thread_parp, isMember_admin);
        }
        // Applies to both thread types: the report row needs the institute setting and the
        // displayReport extra.
        if (appInstituteConfig.isDisplayChatSpamReport() && displayreport) {
            thread_report_parent_lyt.setVisibility(View.VISIBLE);
            thread_report_parent_lyt.setOnClickListener(this);
        } else {
            thread_report_parent_lyt.setVisibility(View.GONE);
        }
    }

    public void setupparticipants(ArrayList<ThreadModelMembers> thread_parp, boolean isMember_admin) {
        // Vertical list with fixed size, 20 cached item views and the default animator; the
        // adapter gets the viewing user's ID, admin flag and institute.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        thread_parp_rv.setLayoutManager(mLayoutManager);
        thread_parp_rv.setHasFixedSize(true);
        thread_parp_rv.setItemViewCacheSize(20);
        thread_parp_rv.setDrawingCacheEnabled(true);
        thread_parp_rv.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        thread_parp_rv.setItemAnimator(new DefaultItemAnimator());
        threadmember_adp = new ChatThreadMembersAdapter(thread_parp, this, user_id, isMember_admin, institute_id);
        thread_parp_rv.setAdapter(threadmember_adp);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view ID. This listener is attached only to the views set up in findViews
        // and threadconditions, and each case matches one of them.
        switch (view.getId()) {
            case R.id.thread_details_close:
                onBackPressed();
                break;
            case R.id.thread_report_parent_lyt:
                // The dialog and its callback are built once and reused, while the name and
                // institute are refreshed on every open. Callback 3 turns the block switch on,
                // which fires its listener and sends the block request. Callback 4 runs the same
                // self-removal as the exit button. Callback 0 with report type 3 turns the switch
                // off again.
                if (reportDialog == null) {
                    reportDialog = new ReportDialog(this, appDynamiceTheme, new ApiMethods.IntResponseListner() {
                        @Override
                        public void responseInt(int response) {
                            if (response == 3) {
                                thread_block_user_swtch.setChecked(true);
                            } else if (response == 4) {
                                JSONArray removing_usersidlist = new JSONArray();
                                removing_usersidlist.put(user_id);
                                removemakeasadmingroupmember(removing_usersidlist, "", ChatThreadPreview.this, 0);
                            } else if (response == 0 && reportDialog.reporttype == 3) {
                                thread_block_user_swtch.setChecked(false);
                            }
                        }
                    }, thread_id, "", "");
                }
                reportDialog.threadname = thread_name;
                reportDialog.instituetid = institute_id;
                // One-to-one threads report the other user with type 3; groups report the thread
                // ID with type 4.
                if (thread_type.equals("ONE2ONE")) {
                    reportDialog.setSuspectid(receiver_userid);
                    reportDialog.showdialog(3);
                    ((ICentApplication) getApplication()).trackEvent(GA_THREAD_TYPE,thread_name + "  Report User Button Click", ICentApplication.TrackerName.APP_TRACKER);
                } else {
                    reportDialog.setSuspectid(thread_id);
                    reportDialog.showdialog(4);
                    ((ICentApplication) getApplication()).trackEvent(GA_THREAD_TYPE,thread_name + "  Report Group Button Click", ICentApplication.TrackerName.APP_TRACKER);
                }
                break;
            case R.id.thread_add_parp_parent_lyt:
                Intent intent = new Intent(this, ChatSearchActivity.class);
                intent.putExtra("search_action", "add_members");
                intent.putExtra("thread_id", thread_id);
                intent.putExtra("group_name", thread_name);
                intent.putExtra("InstituteID", institute_id);
                // Hands the member list to ChatSearchActivity through DataHolder; the updated list
                // comes back the same way in onActivityResult under request code 2.
                DataHolder.setData(thread_parp);
                startActivityForResult(intent, 2);
                ((ICentApplication) getApplication()).trackEvent(GA_THREAD_TYPE,"Add Participants Button Click", ICentApplication.TrackerName.APP_TRACKER);
                break;
            case R.id.thread_exit_parent_lyt:
                // Leaving a group is a removal of the current user. The empty member_id selects
                // the removal request, and position 0 is not read on this path.
                JSONArray removing_usersidlist = new JSONArray();
                removing_usersidlist.put(user_id);
                removemakeasadmingroupmember(removing_usersidlist, "", this, 0);
                break;
            case R.id.thread_preview_editgroup_name:
                updategroupname(thread_name);
                ((ICentApplication) getApplication()).trackEvent(GA_THREAD_TYPE,"Edit Group Name Button Click", ICentApplication.TrackerName.APP_TRACKER);
                break;
            case R.id.thread_pic_iv:
                // Opens Cameraclick to update the group picture; request code 1 brings the new
                // picture URI back in onActivityResult.
                Intent i = new Intent(this, Cameraclick.class);
                i.putExtra("ProfilePic", "GROUPLOGOUPDATE");
                i.putExtra("ProfilePicPath", thread_pic);
                i.putExtra("thread_id", thread_id);
                i.putExtra("thread_type", thread_type);
                i.putExtra("thread_name", thread_name);
                i.putExtra("InstituteID", institute_id);
                startActivityForResult(i, 1);
                ((ICentApplication) getApplication()).trackEvent(GA_THREAD_TYPE,thread_name + " DP View Click", ICentApplication.TrackerName.APP_TRACKER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled: request 1 is the picture change, request 2 the
        // return from adding members.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // data and its URI are read without checks, so a RESULT_OK from Cameraclick must
                // carry a data URI.
                thread_pic = data.getData().toString();
                changes = -1;
                setthreadimage(coverImage, thread_pic);
                setthreadimage(thread_pic_iv, thread_pic);
            } else if (requestCode == 2) {
                // If the search screen put no list into DataHolder, nothing changes. getData
                // empties the holder, so the returned list is consumed once.
                if (DataHolder.hasData()) {
                    changes = -1;
                    thread_parp = DataHolder.getData();
                    threadmember_adp.notifyDataSetChanged();
                    if (thread_parp.size() > 0) {
                        thread_parp_rv.scrollToPosition(0);
                    }
                    // Refreshes the count in the header and reapplies the member limit to the add
                    // row, as threadconditions does.
                    if (thread_parp != null) {
                        thread_parp_header_tv.setText(getResources().getString(R.string.participants) + " : " + thread_parp.size());
                        if (thread_parp.size() >= appInstituteConfig.getCHAT_MAX_GROUP_USER_LIMIT()) {
                            add_parp_parent_lyt.setVisibility(View.GONE);
                        } else {
                            add_parp_parent_lyt.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The list goes back through DataHolder and the other values through the result Intent.
        // setResult must come before super.onBackPressed, which finishes the activity.
        Intent intent = new Intent();
        intent.putExtra("thread_name", thread_name);
        intent.putExtra("thread_pic", thread_pic);
        intent.putExtra("isblocked", isblocked);
        DataHolder.setData(thread_parp);
        setResult(changes, intent);
        super.onBackPressed();
    }

    /**
     * Shows the rename dialog. The update button starts disabled and is enabled only while the
     * text is non-empty and differs from threadname; the counter shows 25 minus the current
     * length. Update dismisses the dialog and sends the trimmed text to editgroupname; cancel only
     * dismisses.
     */
    public void updategroupname(final String threadname) {
        // Both button drawables have a flat fill, with the same start and end colour, and 10 px
        // corners. The disabled drawable is swapped in whenever the update button is turned off.
        GradientDrawable gradientDrawable_button = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR(), appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR()});
        gradientDrawable_button.setCornerRadius(10);
        gradientDrawable_button.setStroke(0, Color.BLACK);
        gradientDrawable_button.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        final GradientDrawable disable_gradientDrawable_button = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR(), appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR()});
        disable_gradientDrawable_button.setCornerRadius(10);
        disable_gradientDrawable_button.setStroke(0, Color.BLACK);
        disable_gradientDrawable_button.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
        final Dialog dialog = new Dialog(this);
        LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = layoutinflater.inflate(R.layout.chat_edit_group_name, null);
        final Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The dialog is at least 90% of the visible window width, for example 972 px on a 1080 px
        // wide frame.
        dialogview.setMinimumWidth((int) (displayRectangle.width() *
                0.9f));
        LinearLayout edit_group_name_parent = dialogview.findViewById(R.id.edit_group_name_parent);
        TextView edit_name_label_tv = dialogview.findViewById(R.id.edit_name_label_tv);
        final EditText edit_thread_name_ed = dialogview.findViewById(R.id.edit_group_create_name);
        final TextView edit_name_counter_tv = dialogview.findViewById(R.id.edit_name_counter_tv);
        final Button edit_thread_cancel_btn = dialogview.findViewById(R.id.edit_thread_cancel_btn);
        final Button edit_thread_update_btn = dialogview.findViewById(R.id.edit_thread_update_btn);
        edit_name_label_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_thread_name_ed.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_name_counter_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_thread_cancel_btn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_thread_update_btn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_thread_cancel_btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        edit_thread_update_btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        setbackgrounddrawable(edit_thread_cancel_btn, gradientDrawable_button);
        setbackgrounddrawable(edit_thread_update_btn, disable_gradientDrawable_button);
        edit_thread_update_btn.setEnabled(false);
        edit_thread_name_ed.setText(threadname);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            edit_thread_name_ed.setText(Html.fromHtml(threadname, FROM_HTML_MODE_LEGACY));
        } else {
            edit_thread_name_ed.setText(Html.fromHtml(threadname).toString());
        }
        // Puts the cursor at the end of the current name.
        edit_thread_name_ed.setSelection(edit_thread_name_ed.getText().length());
        // The counter starts from the decoded name's length, for example 5 for a 20-character
        // name.
        edit_name_counter_tv.setText("" + (25 - edit_thread_name_ed.getText().length()));
        edit_thread_name_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates on every keystroke, before afterTextChanged decides the button state.
                edit_name_counter_tv.setText("" + (25 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also disables the button when the user clears the field or edits back to the
                // original name.
                if (editable.length() > 0 && !threadname.equals(editable.toString())) {
                    setbackgrounddrawable(edit_thread_update_btn, gradientDrawable_button);
                    edit_thread_update_btn.setEnabled(true);
                } else {
                    edit_thread_update_btn.setEnabled(false);
                    setbackgrounddrawable(edit_thread_update_btn, disable_gradientDrawable_button);
                }
            }
        });
        edit_thread_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        edit_thread_update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog closes before the request goes out; the titles change only once the
                // server confirms the new name.
                editgroupname(edit_thread_name_ed.getText().toString().trim());
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogview);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Sends the new name, with the thread and institute IDs, as a PUT to UpdateChatGroupName/.
     * Only a success updates thread_name, both titles and the result code, and tells the thread
     * list through an UpdateThreadName broadcast. An exception shows a toast, and a failure
     * response does nothing.
     */
    public void editgroupname(final String group_name) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ThreadID", thread_id);
            jsonObject.put("GroupName", group_name);
            jsonObject.put("InstituteID", institute_id);
            String url = "UpdateChatGroupName/";
            NetworkListner jsonResponse = new NetworkListner() {
                @Override
                public void success(JSONObject jsonResponse) {
                    thread_name = group_name;
                    sendBroadcastToThreadListPage(null, thread_type, thread_name, thread_pic, "", "UpdateThreadName", ChatThreadPreview.this, thread_id, "", institute_id, "");
                    changes = -1;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        thread_name_one_tv.setText(Html.fromHtml(thread_name, FROM_HTML_MODE_LEGACY));
                        thread_name_title_two.setText(Html.fromHtml(thread_name, FROM_HTML_MODE_LEGACY));
                    } else {
                        thread_name_one_tv.setText(Html.fromHtml(thread_name).toString());
                        thread_name_title_two.setText(Html.fromHtml(thread_name).toString());
                    }
                    ((ICentApplication) getApplication()).trackEvent(GA_THREAD_TYPE,"Group Name Renamed as " + thread_name, ICentApplication.TrackerName.APP_TRACKER);
                }

                @Override
                public void failure(JSONObject jsonInfo) {

                }

                @Override
                public void Exception(Exception e) {
                    Toast.makeText(ChatThreadPreview.this, "Try after some time", Toast.LENGTH_SHORT).show();
                }
            };
            // retry starts a fresh editgroupname call with the same name, which builds a new
            // request task.
            new HttpPutDefaultConstants(jsonObject, ChatThreadPreview.this, true, true, url, jsonResponse, false) {
                @Override
                public void retry() {
                    editgroupname(group_name);
                }
            } .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps the static request with this screen's thread ID and applies the result. A non-empty
     * member_id means the member at position was made admin. With an empty member_id the IDs in
     * members were removed: if the first is the current user, the user left and the screen closes;
     * otherwise the entry at position is dropped from the list. The callback runs only on server
     * success.
     */
    public void removemakeasadmingroupmember(final JSONArray members, final String member_id, final Context context, final int position) {
        removemakeasadmingroupmember(members, member_id, context, thread_id, new ApiMethods.BooleanResponseListner() {
            @Override
            public void responseJson(boolean resposneJson) {
                try {
                    if (!member_id.equals("")) {
                        // position must be a valid index into thread_parp; any exception raised in
                        // this callback is caught and printed below.
                        thread_parp.get(position).setAdmin(true);
                        threadmember_adp.notifyItemChanged(position);
                        Toast.makeText(ChatThreadPreview.this, thread_parp.get(position).getUserName() + " " + getResources().getString(R.string.has_been_made_admin), Toast.LENGTH_SHORT).show();
                        thread_parp_header_tv.setText(getResources().getString(R.string.participants) + " : " + thread_parp.size());
                        changes = -1;
                        ((ICentApplication) getApplication()).trackEvent(GA_THREAD_TYPE,thread_parp.get(position).getUserName() + " made as Admin for " + thread_name + " Group", ICentApplication.TrackerName.APP_TRACKER);
                    } else {
                        // Only the first ID decides whether this removal was the user leaving.
                        if (members.get(0) != null && members.get(0).equals(user_id)) {
                            try {
                                ((ResultReceiver) ((Activity) context).getIntent().getParcelableExtra("finisher_chatList")).send(1, new Bundle());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Tells the thread list page with a DeleteThread broadcast for this
                            // group.
                            sendBroadcastToThreadListPage(null, "GROUP", thread_name, thread_pic, "", "DeleteThread", context, thread_id, "", institute_id, "");

                            // Go back to the chat list when it belongs to the current institute.
                            String cur_institute_id = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");
                            if (cur_institute_id.equals(institute_id)) {
                                // CLEAR_TOP with SINGLE_TOP reuses an existing ChatThreadActivity
                                // in the task and closes the activities above it, instead of
                                // stacking a new one.
                                Intent chat_intent = new Intent(ChatThreadPreview.this, ChatThreadActivity.class);
                                chat_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                chat_intent.putExtra("InstituteID", institute_id);
                                startActivity(chat_intent);
                            }

                            // finish runs for every institute, so for another institute the user
                            // simply returns to the previous screen.
                            finish();
                            ((ICentApplication) getApplication()).trackEvent(GA_THREAD_TYPE,"Exit Group Button Click", ICentApplication.TrackerName.APP_TRACKER);
                            if (thread_id != null && !thread_id.equals("")) {
                                // Clears the thread's notification and the institute's summary
                                // notification; the last argument is the institute ID's hash code
                                // as a string.
                                ChatMessageReply.cancelNotification(ChatThreadPreview.this, MyFirebaseMessagingService.getThreadNotificationId(thread_id), MyFirebaseMessagingService.getChatSummaryNotificationId(institute_id), String.valueOf(institute_id.hashCode()));
                            }
                        } else {
                            // The name is read before remove, since the entry is gone afterwards.
                            String removedUserName = thread_parp.get(position).getUserName();
                            Toast.makeText(ChatThreadPreview.this, removedUserName + " " + getResources().getString(R.string.is_removed_from_group), Toast.LENGTH_SHORT).show();
                            thread_parp.remove(position);
                            threadmember_adp.notifyDataSetChanged();
                            // Scrolls to the top only when members remain.
                            if (thread_parp.size() > 0) {
                                thread_parp_rv.scrollToPosition(0);
                            }
                            thread_parp_header_tv.setText(getResources().getString(R.string.participants) + " : " + thread_parp.size());
                            if (thread_parp != null) {
                                if (thread_parp.size() >= appInstituteConfig.getCHAT_MAX_GROUP_USER_LIMIT()) {
                                    add_parp_parent_lyt.setVisibility(View.GONE);
                                } else {
                                    add_parp_parent_lyt.setVisibility(View.VISIBLE);
                                }
                            }else {
                                add_parp_parent_lyt.setVisibility(View.VISIBLE);
                            }
                            changes = -1;
                            // Recomputes the group's member type from the remaining members,
                            // through updateUserType, for the UpdateUserType broadcast.
                            sendBroadcastToThreadListPage(null, "GROUP", "", "", "", "UpdateUserType", ChatThreadPreview.this, thread_id, updateUserType(thread_parp), institute_id, "");
                            ((ICentApplication) getApplication()).trackEvent(GA_THREAD_TYPE,removedUserName + " removed from " + thread_name + " Group", ICentApplication.TrackerName.APP_TRACKER);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true, institute_id);

    }

    /**
     * Builds and sends one PUT request. An empty member_id with a non-null members array removes
     * those IDs through RemoveChatGroupMember/, and a non-empty member_id makes that member admin
     * through MakeChatGroupAdmin/. With an empty member_id and null members, no URL is chosen and
     * the method returns with no request and no callback. The listener gets true only on success.
     */
    public static void removemakeasadmingroupmember(final JSONArray members, final String member_id, final Context context, String thread_id, final ApiMethods.BooleanResponseListner booleanResponseListner, boolean showprogress, String institute_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("InstituteID", institute_id);
            jsonObject.put("ThreadID", thread_id);
            String url = "";
            if (member_id.equals("")) {
                if (members != null) {
                    jsonObject.put("RemovingMemberIDList", members);
                    url = "RemoveChatGroupMember/";
                }
            } else {
                jsonObject.put("MemberID", member_id);
                url = "MakeChatGroupAdmin/";
            }
            if (url.equals("")) {
                return;
            }
            NetworkListner jsonResponse = new NetworkListner() {
                @Override
                public void success(JSONObject jsonResponse) {
                    booleanResponseListner.responseJson(true);
                }

                @Override
                public void failure(JSONObject jsonInfo) {

                }

                @Override
                public void Exception(Exception e) {

                }
            };
            new HttpPutDefaultConstants(jsonObject, context, showprogress, true, url, jsonResponse, false) {
                @Override
                public void retry() {
                    try {
                        // retry rebuilds the whole request from the original arguments.
                        removemakeasadmingroupmember(members, member_id, context, thread_id, booleanResponseListner, showprogress, institute_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the block flag, target user and institute as a PUT to UpdateUserChatBlock/.
     * responseListner gets 1 only from success; failure and exceptions call nothing. A
     * JSONException while building is printed, and the request is still sent with whatever fields
     * were already put.
     */
    public static void blockuser(final boolean block, final String targetuserid, final Context context, final ApiMethods.IntResponseListner responseListner, boolean showprogress, final String intitute_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Block", block);
            jsonObject.put("TargetUserID", targetuserid);
            jsonObject.put("InstituteID", intitute_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "UpdateUserChatBlock/";
        NetworkListner jsonResponse = new NetworkListner() {
            @Override
            public void success(JSONObject jsonResponse) {
                responseListner.responseInt(1);
            }

            @Override
            public void failure(JSONObject jsonInfo) {

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        new HttpPutDefaultConstants(jsonObject, context, showprogress, true, url, jsonResponse, false) {
            @Override
            public void retry() {
                blockuser(block, targetuserid, context, responseListner, showprogress, intitute_id);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // percentage is |offset| divided by the range, from 0 when expanded to 1 when collapsed;
        // for example, offset -120 over a range of 400 gives 0.3, which reaches both thresholds.
        // With a range of 0 the result is NaN, every comparison fails, and both handlers act as if
        // the bar were expanded.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }


    /**
     * Fades the toolbar in at or past the threshold and out below it; the flag makes each fade run
     * once per crossing.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if (!mIsTheTitleVisible) {
                startAlphaAnimation(thread_name_toolbar, ALPHA_ANIMATIONS_DURATION * 2, View.VISIBLE);
                mIsTheTitleVisible = true;
            }
        } else {
            if (mIsTheTitleVisible) {
                startAlphaAnimation(thread_name_toolbar, ALPHA_ANIMATIONS_DURATION * 2, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Works opposite to the toolbar: the large title block fades out at or past the threshold and
     * back in below it.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(linearlayoutTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }
        } else {
            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(linearlayoutTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Fades v from alpha 0 to 1 for VISIBLE and from 1 to 0 for any other value, and setFillAfter
     * keeps the final alpha. The view's visibility property itself is not changed.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set both in onCreate and here, so the static field points to this screen again whenever
        // it returns to the foreground.
        ICentApplication.currentActivity = ChatThreadPreview.this;
        ICentApplication.activityResumed();
        // GA_THREAD_TYPE_SCREEN is set by threadconditions in onCreate, which runs before the
        // first onResume.
        ModelGAConstants.trackScreen(this, GA_THREAD_TYPE_SCREEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with activityResumed in onResume.
        ICentApplication.activityPaused();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return thread_parp;
    }

    /**
     * Returns "HYBRID" when the list has at least one STUDENT and one ADMIN, otherwise "STUDENT"
     * or "ADMIN" for whichever appears. It returns "" for an empty list or when neither appears;
     * members with a null type or any other type are ignored. For example, [STUDENT, null, ADMIN]
     * gives HYBRID and [STUDENT, STUDENT] gives STUDENT.
     */
    public static String updateUserType(ArrayList<ThreadModelMembers> membersList) {
        String userType = "";
        boolean isHybrid = false;
        boolean isStudent = false;
        boolean isAdmin = false;

        for (ThreadModelMembers member : membersList) {
            if (member.userType == null) {
                continue;
            }

            if (member.userType.equals("STUDENT")) {
                isStudent = true;
            }
            if (member.userType.equals("ADMIN")) {
                isAdmin = true;
            }
        }
        if (isStudent && isAdmin) {
            userType = "HYBRID";
        } else if (isStudent) {
            userType = "STUDENT";
        } else if (isAdmin) {
            userType = "ADMIN";
        }
        return userType;
    }

    /**
     * Single-slot, process-wide handoff of a member list between this screen and the screens it
     * starts or returns to. setData overwrites any earlier list, and getData returns it and
     * empties the slot, so each list is read once. hasData only tells whether the slot holds a
     * list.
     */
    protected enum DataHolder {
        INSTANCE;

        private ArrayList<ThreadModelMembers> mObjectList;

        public static boolean hasData() {
            return INSTANCE.mObjectList != null;
        }

        public static void setData(ArrayList<ThreadModelMembers> objectList) {
            INSTANCE.mObjectList = objectList;
        }

        public static ArrayList<ThreadModelMembers> getData() {
            ArrayList<ThreadModelMembers> objectList = INSTANCE.mObjectList;
            // Clearing on read keeps a stale list from being picked up by a later onCreate or
            // onActivityResult.
            INSTANCE.mObjectList = null;
            return objectList;
        }
    }
}
