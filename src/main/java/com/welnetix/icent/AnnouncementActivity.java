/*
 * Shows one of several institute content screens, chosen by the PAGE_URL extra: announcements,
 * news, FAQ, a searchable staff list, orientation videos, a two-tab upcoming/past events calendar,
 * or a terms-and-conditions agreement list. onCreate first shapes the views for the chosen mode,
 * then calls the matching service method. Each service posts the user ID, session ID and institute
 * ID to an endpoint through a fresh HttpClientPut task; onPostExecute parses the reply with Gson
 * and either installs an adapter or shows a no-records dialog that leaves the screen. The terms
 * mode shares the static tcids list and LargeDataCollection.instituteTCDataListItems between the
 * footer click handler, onResume and enabledisableAgreedButton, which together decide when the
 * agree button works.
 */
package com.welnetix.icent;

import Adapter.AnnouncementAdapter;
import Adapter.FaqAdapter;
import Adapter.InstituteNewsAdapter;
import Adapter.StaffAdapter;
import Adapter.StatePagerAdapter;
import Adapter.TermsConditionAdapter;
import Adapter.VideoPageAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import fragments.SortFragmentSheet;

import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;
import helper.SetLocale;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.GetAnnouncement;
import models.GetEventCalender;
import models.GetFaq;
import models.GetInstituteNews;
import models.GetInstituteStaff;
import models.GetInstituteVideos;
import models.IcentSort;
import models.InstituteTCDataListItem;
import models.LargeDataCollection;
import models.ModelGAConstants;
import models.PrerequisiteChecklist;
import models.responseModels.GetAnnouncementResponse;
import models.responseModels.GetEventCalenderResponse;
import models.responseModels.GetFaqResponse;
import models.responseModels.GetInstituteNewsResponse;
import models.responseModels.GetInstituteStaffResponse;
import models.responseModels.GetInstituteVideosResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtilsMethods;
import utils.Dialog_Utils;

import view.IndexScroller;
import view.IndexableListView;

/**
 * Fields used below without a declaration here, such as mSharedPreferences, institute_id, json,
 * gson, mHttpClientPut, appDynamiceTheme, menulevel, action_bar_hme_icon and bottombar_rightbtn,
 * are inherited from ActionBarHomeActivity. The list-based modes all share the single
 * mListViewAnnouncement and swap in their own adapter once their response arrives.
 */
public class AnnouncementActivity extends ActionBarHomeActivity implements ViewPager.OnPageChangeListener {
    private final String TAG = AnnouncementActivity.class.getName();
    private IndexableListView mListViewAnnouncement;
    TextView noresultstv;
    /**
     * checkUrlStr and subjectStr keep the last link and title passed to announceUrl; institutename
     * is read once in onCreate and feeds analytics labels and the terms adapter.
     */
    private String mPageURL, checkUrlStr, subjectStr, mParentMenuName,institutename;
    /**
     * Outer list for the events pager: index 0 holds upcoming events and index 1 past events,
     * matching the tab titles, or it stays empty when neither has entries. The same instance is
     * handed to StatePagerAdapter, so eventService refills it in place and then calls
     * notifyDataSetChanged.
     */
    ArrayList<ArrayList<GetEventCalender>> geteventcalenders_list = new ArrayList<ArrayList<GetEventCalender>>();
    private AnnouncementAdapter announcementAdapter;
    private InstituteNewsAdapter instituteNewsAdapter;
    private FaqAdapter faqAdapter;
    private StaffAdapter staffAdapter;
    private VideoPageAdapter videoPageAdapter;
    StatePagerAdapter statePagerAdapter;
    ViewPager mViewPager;
    LinearLayout announcement_view_footer_parent_lyt;
    TextView announcement_view_fotter;
    TermsConditionAdapter tcadapter;
    /**
     * IDs of terms items the user has ticked but not yet sent. Being static, it outlives a single
     * instance of this screen, which is why onCreate clears it and the update callback clears it
     * again after sending.
     */
    public static ArrayList<String> tcids=new ArrayList<>();
    /**
     * Read from the PreRequisite extra and may be null; after agreement its flag is set and it is
     * passed on to SwitchDashboard.checkPrerequiste.
     */
    PrerequisiteChecklist prerequisite;
    /**
     * Holds the "from" extra, normalised to "" in onCreate so the equals checks never see null;
     * "Login" hides back navigation and changes the footer labels and enabling rules.
     */
    String from="";
    @Override
    public void onBackPressed() {
        // In the Login flow the back key does nothing, so this screen can only be left through the
        // footer button or the dashboard switch.
        if(from.equals("Login")){
            return;
        }
        super.onBackPressed();
    }

    private SearchView search_bar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the inherited activity field already refers to this
        // instance while the base class's onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        // The layout is inflated without a parent and handed to the inherited setcontentlayout;
        // every findViewById below depends on this happening first.
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate( R.layout.announcements, null);
        setcontentlayout(view);
        // setStatusBarColor only exists from API 21 onwards, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        View ll = findViewById(R.id.announcement_view);
        ll.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        mListViewAnnouncement = (IndexableListView) findViewById(R.id.my_view_listannouncement);

        noresultstv = (TextView) findViewById(R.id.noresultstv);
        noresultstv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        noresultstv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        noresultstv.setVisibility(View.GONE);

        announcement_view_footer_parent_lyt =  (LinearLayout) findViewById(R.id.announcement_view_footer_parent_lyt) ;
        announcement_view_fotter = (TextView) findViewById(R.id.announcement_view_fotter);

        // Discards IDs ticked on an earlier visit, since the list is static.
        tcids.clear();
        search_bar = (SearchView) findViewById(R.id.announcent_searchbar);
        institutename= mSharedPreferences.getString("SHARED_INSTITUTE_NAME","");
        Intent i = getIntent();
        mParentMenuName = i.getStringExtra("MENU_NAME");
        setAction_bar_title(mParentMenuName);

        mViewPager = (ViewPager) findViewById(R.id.event_pager);
        final RadioGroup tabs = (RadioGroup) findViewById(R.id.tabs);

        Intent inmenu = getIntent();
        menulevel = inmenu.getIntExtra("MenuLevel", 0);
        // PAGE_URL selects the mode and must be present: it is trimmed further down without a null
        // check.
        mPageURL = getIntent().getStringExtra("PAGE_URL");
        prerequisite=(PrerequisiteChecklist) getIntent().getSerializableExtra("PreRequisite");
        setupbottombar();

        // A missing "from" extra yields null, which is replaced by "" just below.
        try {
           from=  getIntent().getStringExtra("from");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(from==null){
            from="";
        }
        // Events mode shows the pager and its two radio tabs in place of the list and turns the
        // home icon into a sort button.
        if (mPageURL.trim().contentEquals("EventsCalendar")) {
            // The base class has its own mPageURL field, shadowed by this class's one, so the
            // value is copied into it explicitly; only this mode does so.
            super.mPageURL = getIntent().getStringExtra("PAGE_URL");
            mViewPager.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
            mListViewAnnouncement.setVisibility(View.GONE);
            search_bar.setVisibility(View.GONE);
            // Both the tab border width and the corner radius are 2dp converted to pixels for the
            // current screen density.
            int strokeWidth = AppUtilsMethods.dp2px(getResources(), 2);
            int roundRadius = AppUtilsMethods.dp2px(getResources(), 2);
            final GradientDrawable gd2 = new GradientDrawable();
            gd2.setCornerRadius(roundRadius);
            gd2.setColor(Color.TRANSPARENT);
            gd2.setStroke(strokeWidth, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            tabs.setBackground(gd2);
            final RadioButton rbu = (RadioButton) findViewById(R.id.upcomingtab);
            final RadioButton rbp = (RadioButton) findViewById(R.id.pasttab);

            // The upcoming tab gets a rounded fill and the past tab a plain colour fill when
            // checked. WILD_CARD is added after the checked state because StateListDrawable uses
            // the first matching entry, and a wildcard placed first would always match.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(roundRadius);
            gd.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, gd);
            states.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));

            StateListDrawable statespresentbtn = new StateListDrawable();
            statespresentbtn.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
            statespresentbtn.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));

            // The empty state array matches any state, so it must come second; checked buttons use
            // the header text colour and unchecked ones the menu text colour.
            int[][] states1 = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{}, // any other state
            };
            int[] colors1 = new int[]{
                    appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR(),
                    appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR(),
            };
            ColorStateList myList = new ColorStateList(states1, colors1);
            rbu.setTextColor(myList);
            rbp.setTextColor(myList);
            rbu.setBackground(states);
            rbp.setBackground(statespresentbtn);

            // Keeps the tabs and the pager in step: a tab tap moves the pager, and onPageSelected
            // below checks the matching tab, which re-enters this listener and requests the page
            // that is already shown.
            tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int selectedId = group.getCheckedRadioButtonId();
                    if (selectedId == rbu.getId()) {
                        mViewPager.setCurrentItem(0);
                    } else if (selectedId == rbp.getId()) {
                        mViewPager.setCurrentItem(1);
                    }
                }
            });

            // Title order must match the list order built in eventService: upcoming first, then
            // past.
            final ArrayList<String> titles = new ArrayList<>();
            titles.add(getResources().getString(R.string.upcoming));
            titles.add(getResources().getString(R.string.past));
            // The adapter starts with an empty list and shows events once eventService fills it
            // and calls notifyDataSetChanged.
            statePagerAdapter = new StatePagerAdapter<GetEventCalender>(getSupportFragmentManager(), geteventcalenders_list, this, titles);
            mViewPager.setAdapter(statePagerAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // pagerfirstpage and pagerlastpage are inherited flags, updated on every
                    // scroll; with two titles, item 0 is the first page and item 1 is the last.
                    pagerfirstpage = mViewPager.getCurrentItem() == 0;
                    pagerlastpage = mViewPager.getCurrentItem() == titles.size() - 1;
                }

                @Override
                public void onPageSelected(int position) {
                    // Any page other than 0 checks the past tab, which holds only because there
                    // are exactly two pages.
                    if (position == 0)
                        rbu.setChecked(true);
                    else
                        rbp.setChecked(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // In events mode the home icon becomes the sort button, padded by 9dp on every side.
            action_bar_hme_icon.setImageResource(R.drawable.ic_sort);
            int p=AppUtilsMethods.dp2px(getResources(),9);
            action_bar_hme_icon.setPadding(p,p,p,p);
            action_bar_hme_icon.setOnClickListener(new View.OnClickListener() {
                // One sort sheet per tab, each created on its first use and reused on later taps.
                SortFragmentSheet sortFragment1, sortFragment2;
                @Override
                public void onClick(View v) {
                    // Before any events have loaded the outer list is empty, so tapping sort does
                    // nothing.
                    if (geteventcalenders_list != null && geteventcalenders_list.size() > 0) {
                        if (mViewPager.getCurrentItem() == 0) {
                            if (sortFragment1 == null) {
                                sortFragment1 = SortFragmentSheet.newInstance(new SortFragmentSheet.OnSortFragmentInteractionListener() {
                                    @Override
                                    public void onItemClicked(ArrayList<? extends IcentSort> datanotification) {
                                        // The callback only asks the pager to rebind; it does not
                                        // write datanotification into geteventcalenders_list.
                                        statePagerAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onItemClicked(String item) {
                                    }

                                }, appDynamiceTheme);
                            }
                            // The sheet only opens when the current tab has events. For example,
                            // with 0 upcoming and 3 past events, sorting on tab 0 does nothing,
                            // while on tab 1 it shows the 3 past events.
                            if (geteventcalenders_list.get(0) != null && geteventcalenders_list.get(0).size() > 0) {
                                sortFragment1.setSortingdata(geteventcalenders_list.get(0));
                                sortFragment1.show(getSupportFragmentManager(), "SortTagupcoming");
                            }
                        } else if (mViewPager.getCurrentItem() == 1) {
                            if (sortFragment2 == null) {
                                sortFragment2 = SortFragmentSheet.newInstance(new SortFragmentSheet.OnSortFragmentInteractionListener() {
                                    @Override
                                    public void onItemClicked(ArrayList<? extends IcentSort> datanotification) {
                                        statePagerAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onItemClicked(String item) {
                                    }

                                }, appDynamiceTheme);
                            }
                            if (geteventcalenders_list.get(1) != null && geteventcalenders_list.get(1).size() > 0) {
                                sortFragment2.setSortingdata(geteventcalenders_list.get(1));
                                sortFragment2.show(getSupportFragmentManager(), "SortTagpast");
                            }
                        }
                    }
                }
            });

        } else {

            // Every other mode uses the single list view; the search bar stays hidden unless the
            // staff branch below shows it.
            mViewPager.setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
            mListViewAnnouncement.setVisibility(View.VISIBLE);
            search_bar.setVisibility(View.GONE);
        }

        // Dispatch compares the whole trimmed PAGE_URL. A value that matches none of these
        // branches sends no request and leaves the list empty.
        if (mPageURL.trim().contentEquals("Announcements")) {
             announcementService();

        } else if (mPageURL.trim().contentEquals("InstituteNews")) {
            newsService();

        } else if (mPageURL.trim().contentEquals("EventsCalendar")) {
            eventService();
        } else if (mPageURL.trim().contentEquals("OrientationVideos")) {
            getVideoService();
        } else if (mPageURL.trim().contentEquals("FAQHelp")) {
            faqService();

        } else if (mPageURL.trim().contentEquals("IntCenterStaff")) {
            // Staff mode shows the search bar and recolours its inner text field, plate and icons
            // to match the dynamic theme.
            search_bar.setVisibility(View.VISIBLE);
            EditText searchEditText = (EditText) search_bar.findViewById(R.id.search_src_text);
            searchEditText.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            searchEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
             searchEditText.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            ViewCompat.setBackgroundTintList(searchEditText, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
            View someView = search_bar.findViewById(R.id.search_plate);
            someView.getBackground().setColorFilter(getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.MULTIPLY);

            ImageView icon = (ImageView) search_bar.findViewById(R.id.search_mag_icon);
            icon.setColorFilter(getResources().getColor(android.R.color.darker_gray));


            ImageView icon1 = (ImageView) search_bar.findViewById(R.id.search_close_btn);
            icon1.setColorFilter(getResources().getColor(android.R.color.darker_gray));

            // Keeps the search field expanded instead of collapsing it to an icon, while the soft
            // keyboard stays closed when the screen opens.
            search_bar.setIconifiedByDefault(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // mutate gives this screen its own copy of the drawable state, so the radius, fill and
            // stroke set here do not change other views that use the same resource.
            GradientDrawable shape = (GradientDrawable) getResources().getDrawable(R.drawable.btn_border_shape_rightrounded).mutate();
            shape.setCornerRadius(25f);
            shape.setColor(Color.TRANSPARENT);
            shape.setStroke(1, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            search_bar.setBackground(shape);

            search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit handling to SearchView's default behaviour;
                    // the filtering happens as the text changes.
                    return false; }

                @Override
                public boolean onQueryTextChange(String s) {
                    // The alphabet index scroller is shown only while the query is empty. Typing
                    // hides it and drops it, and clearing the query creates a new one, since a
                    // filtered list no longer matches the full index.
                    if (TextUtils.isEmpty(s)) {
                        if (mListViewAnnouncement.mScroller == null) {
                            mListViewAnnouncement.mScroller = new IndexScroller(mListViewAnnouncement.getContext(),mListViewAnnouncement);
                        }
                        mListViewAnnouncement.mScroller.show();
                    } else {
                        if (mListViewAnnouncement.mScroller != null) {
                            mListViewAnnouncement.mScroller.hide();
                            mListViewAnnouncement.mScroller = null;
                        }
                    }
                    // staffAdapter is null until the staff response arrives, so text typed before
                    // then filters nothing.
                    if (staffAdapter != null)
                        staffAdapter.getFilter().filter(s);
                    return false;
                }
            });

            // Fast scrolling is enabled only in staff mode, where the index scroller is used.
            mListViewAnnouncement.setFastScrollEnabled(true);
            getStaffService();

        } else if (mPageURL.trim().contentEquals("Terms&Condition") ) {
            // Terms opened from the Login flow hide back and home. When the prerequisite allows
            // skipping, the home icon is reused as a dashboard switch button tinted with the
            // header text colour.
            if(from.equals("Login")) {
                backbtn.setVisibility(View.GONE);
                action_bar_hme_icon.setVisibility(View.GONE);
                if(prerequisite!=null &&  prerequisite.skipPreRequiste) {
                    action_bar_hme_icon.setVisibility(View.VISIBLE);
                    action_bar_hme_icon.setImageResource(R.drawable.ic_dashboard_swap);
                    ImageViewCompat.setImageTintList(action_bar_hme_icon, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
                    action_bar_hme_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Forwards this screen's original extras to the dashboard switch.
                            SwitchDashboard.openSwitchDash(AnnouncementActivity.this,true,false,"",getIntent().getExtras());
                        }
                    });
                }
            } else {
                // INVISIBLE, not GONE, so the icon keeps its space in the action bar.
                action_bar_hme_icon.setVisibility(View.INVISIBLE);
            }
            announcement_view_fotter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Two paths lead on. If any items were ticked, they are sent to the server
                        // and the screen finishes in the callback. With nothing ticked, only the
                        // Login flow with every mandatory item already agreed continues, marking
                        // the prerequisite agreed without a request. Any other case leaves the
                        // click with no effect.
                        if(tcids!=null && tcids.size()>0) {
                            JSONObject updateuserTCstatus = new JSONObject();
                            // The ticked IDs go to the server as a JSON array under TC_ID_List,
                            // together with the institute ID.
                            JSONArray tcidarry = new JSONArray(tcids);
                            updateuserTCstatus.put("TC_ID_List", tcidarry);
                            updateuserTCstatus.put("InstituteID", institute_id);
                            ApiMethods.updateuserTCstatus(updateuserTCstatus, AnnouncementActivity.this, mSharedPreferences, mEditor, new ApiMethods.BooleanResponseListner() {
                                public void responseJson(boolean value) {
                                    // Whatever value the server returns is recorded on the
                                    // prerequisite and passed to the dashboard check; the screen
                                    // finishes either way.
                                    tcids.clear();
                                    if (prerequisite != null) {
                                        prerequisite.setTermsConditionAgreed(value);
                                        SwitchDashboard.checkPrerequiste(prerequisite, AnnouncementActivity.this,institute_id,getIntent().getExtras());

                                    }
                                    finish();
                                }
                            });
                            ((ICentApplication) getApplication()).trackEvent(institutename + " Terms and Conditions list screen", tcidarry.length() + " Terms and Condition accepted, agree button clicked", ICentApplication.TrackerName.APP_TRACKER);

                        }else if(from.equals("Login") && allMandateTCagreed(LargeDataCollection.instituteTCDataListItems)){
                            if (prerequisite != null) {
                                prerequisite.setTermsConditionAgreed(true);
                                SwitchDashboard.checkPrerequiste(prerequisite, AnnouncementActivity.this,institute_id,getIntent().getExtras());
                            }
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
              // The adapter is built over the shared static terms list, the same list that
              // onResume and enabledisableAgreedButton read.
              tcadapter  = new TermsConditionAdapter(AnnouncementActivity.this, LargeDataCollection.instituteTCDataListItems, institutename);
             mListViewAnnouncement.setAdapter(tcadapter);

        }
    }
    /**
     * Only stores this instance in the inherited activity field; the null return value is ignored
     * by onCreate.
     */
    public Activity setactivity(){
        activity = this;
        return null;
    }


    private void announcementService() {
        // Replaces the inherited json field with a new request body on every call, including
        // retries.
        json = new JSONObject();

        try {
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);

        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }


        try {
            // Each call builds a new task, and retry calls the whole method again instead of
            // re-running this task, because an AsyncTask instance can only be executed once.
            mHttpClientPut = new HttpClientPut() {
                private GetAnnouncementResponse data;
                @Override
                public void retry() {
                    try {
                        announcementService();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    // A null result does nothing here: no list and no dialog.
                    if (result != null) {

                        try {
                            gson = new Gson();
                            // The lenient reader accepts slightly malformed JSON. getAsJsonObject
                            // throws IllegalStateException when the top level is not an object,
                            // and that is caught below.
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            final JsonObject o = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(o, GetAnnouncementResponse.class);

                            // Success is the string "true" in the status field; any other status
                            // hands the raw object to AppUtilsMethods.errorhandler. A missing
                            // status throws NullPointerException, which is caught below.
                            if(data.getStatus().contentEquals("true")) {
                                ArrayList<GetAnnouncement> mAnnouncementsList = data.getAnnouncement();

                                // A null or empty list opens the no-records dialog, whose OK
                                // button leaves the screen.
                                if (mAnnouncementsList != null) {
                                    if (mAnnouncementsList.size() > 0) {
                                        announcementAdapter = new AnnouncementAdapter(AnnouncementActivity.this, mAnnouncementsList);
                                        mListViewAnnouncement.setAdapter(announcementAdapter);
                                    } else {
                                        displayerror(getResources().getString(R.string.no_records_found));
                                    }
                                } else
                                    displayerror(getResources().getString(R.string.no_records_found));
                            }else {
                                AppUtilsMethods.errorhandler(o,AnnouncementActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // On Honeycomb and later the task runs on the shared thread pool so it can run
            // alongside other AsyncTasks; the first argument is the endpoint path and the second
            // the JSON body.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetInstituteAnnouncement/", json.toString());
            } else {
                mHttpClientPut.execute("GetInstituteAnnouncement/", json.toString());
            }
        } catch (Exception e) {
            // Failures while creating or starting the task are only logged.
            Log.d(TAG, e.getMessage());
        }

    }

    /**
     * Shows a one-button dialog titled with the menu name, or with the app name when that is
     * empty. On OK, at menu levels 2 and 3 it triggers the bottom bar's right button if one
     * exists; callOnClick returns false when that button has no listener, and then the base
     * class's back handling runs, bypassing this class's Login check. Any other level just
     * finishes.
     */
    private void displayerror(String message) {
        Dialog_Utils.showalertdialogwithoutappthemecallbacks(this, (mParentMenuName != null && !mParentMenuName.equals("")) ? mParentMenuName : getResources().getString(R.string.app_name), true, message, true, getResources().getString(R.string.OK), true, "", false, true, null, new Callable() {
            @Override
            public Object call() throws Exception {
                if (menulevel == 2 || menulevel == 3) {
                    if (bottombar_rightbtn != null) {
                        if (!bottombar_rightbtn.callOnClick()) {
                            AnnouncementActivity.super.onBackPressed();
                        }
                    } else
                        finish();
                } else {
                    finish();
                }
                return null;
            }
        });
    }

    /**
     * Same request and parse flow as announcementService, against GetInstituteNews/ with
     * InstituteNewsAdapter.
     */
    private void newsService() {
        json = new JSONObject();
        try {
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }


        try {
            mHttpClientPut = new HttpClientPut() {
                private GetInstituteNewsResponse data;
                @Override
                public void retry() {
                    try {
                        newsService();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    // As with announcements, a null reply or a parse exception leaves the list
                    // empty with no message.
                    if (result != null) {

                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            final JsonObject o = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(o, GetInstituteNewsResponse.class);

                            if(data.getStatus().contentEquals("true")) {

                                ArrayList<GetInstituteNews> mNewsList = data.getInstituteNews();

                                if(mNewsList!=null) {
                                    if (mNewsList.size() > 0) {
                                        instituteNewsAdapter = new InstituteNewsAdapter(AnnouncementActivity.this, mNewsList);
                                        mListViewAnnouncement.setAdapter(instituteNewsAdapter);
                                    } else  {
                                        displayerror(getResources().getString(R.string.no_records_found));
                                    }
                                } else  {
                                    displayerror(getResources().getString(R.string.no_records_found));
                                }
                            }else {
                                AppUtilsMethods.errorhandler(o,AnnouncementActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetInstituteNews/", json.toString());
            } else {
                mHttpClientPut.execute("GetInstituteNews/", json.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

    }

    /**
     * Same request flow as the other services, but the reply carries two lists, which are split
     * across the pager's two pages.
     */
    private void eventService() {
        json = new JSONObject();
        try {
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }

        try {
            mHttpClientPut = new HttpClientPut() {
                private GetEventCalenderResponse data;
                @Override
                public void retry() {
                    try {
                        eventService();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(final String result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            final JsonObject o = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(o, GetEventCalenderResponse.class);
                            String status=data.getStatus();
                            // Cleared as soon as a reply is parsed, before the status check; only
                            // the success branch below notifies the pager.
                            geteventcalenders_list.clear();
                            if (status.contentEquals("true")) {
                                ArrayList<GetEventCalender> pastEventslist = data.getPastEvents();
                                ArrayList<GetEventCalender> upcomingEvenlist =  data.getUpcomingEvents();
                                // Null lists are replaced by empty ones so the size checks below
                                // can run.
                                if(data.getPastEvents()==null){
                                    pastEventslist=new ArrayList<>();
                                }
                                if(data.getUpcomingEvents()==null){
                                    upcomingEvenlist=new ArrayList<>();
                                }
                                // Both pages are added when either list has entries, upcoming
                                // first to match the tab titles. For example, 2 upcoming and 0
                                // past gives [upcoming(2), past(0)] and the past tab is empty.
                                // With 0 and 0 nothing is added and the no-records dialog appears.
                                if (pastEventslist.size() > 0 || upcomingEvenlist.size() > 0) {
                                    geteventcalenders_list.add(upcomingEvenlist);
                                    geteventcalenders_list.add(pastEventslist);
                                }

                                if (geteventcalenders_list != null) {

                                    if (geteventcalenders_list.size() > 0) {
                                        statePagerAdapter.notifyDataSetChanged();
                                    } else {
                                        displayerror(getResources().getString(R.string.no_records_found));
                                    }
                                } else
                                    displayerror(getResources().getString(R.string.no_records_found));
                            }else {
                                AppUtilsMethods.errorhandler(o,AnnouncementActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetInstituteCalendarEvents/", json.toString());
            } else {
                mHttpClientPut.execute("GetInstituteCalendarEvents/", json.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

    }

    /**
     * Asks for confirmation, then inserts one event per day for noOfDays days on a background
     * thread. For example, with c1 at 9:00 Monday, c2 at 10:00 Monday and noOfDays 3, it inserts
     * 9:00 to 10:00 events on Monday, Tuesday and Wednesday. c1 and c2 are moved forward in place,
     * so the caller's Calendar objects end noOfDays days later.
     */
    public  void eventAdd(final Calendar c1, final Calendar c2,final int noOfDays,final String titleStr, final String descStr) {
        AlertDialog.Builder adbuider = new AlertDialog.Builder(this,3);
        adbuider.setTitle(titleStr);
        adbuider.setMessage(this.getResources().getString(R.string.add_to_calendar));
        adbuider.setCancelable(true);
        adbuider.setPositiveButton(this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // AsyncTask.execute runs the inserts off the UI thread, so the toast further down
                // has to be posted back with runOnUiThread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean added = true;
                        for (int i = 0; i < noOfDays; i++) {
                            long startTime = c1.getTimeInMillis();
                            long endTime = c2.getTimeInMillis();
                            // A single failed day makes the result false and suppresses the toast,
                            // but the loop keeps inserting the remaining days and the events
                            // already added stay. With noOfDays of zero or less nothing is
                            // inserted, added stays true and the toast still shows.
                            added &= evetAdder(startTime, endTime, titleStr, descStr);
                           c1.add(Calendar.DAY_OF_MONTH, 1);

                            c2.add(Calendar.DAY_OF_MONTH, 1);

                        }

                        if (!added) return;
                        AnnouncementActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_added), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                ((ICentApplication) getApplication()).trackEvent("Basic event calendar", titleStr + ", Added to Calendar", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        // The analytics event above is sent when Yes is tapped, before the inserts finish and
        // whether or not they succeed.
        adbuider.setNegativeButton(this.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = adbuider.create();
        alert.show();
    }

    /** Returns whether the calendar took the event. */
    public  boolean evetAdder( long startTime, long endTime,String titleStr, String descStr) {
        // The result reflects only the event insert; the reminder insert's result is not checked.
        // When the event insert returns null, reading its last path segment throws, the exception
        // is caught below and false is returned.
        boolean added = false;
        try{
            Uri calendarUri = null;
            if (android.os.Build.VERSION.SDK_INT <= 7) { // 2.1 and below
                calendarUri = Uri.parse("content://calendar/events");
            } else { // 2.2 and above
                calendarUri = Uri.parse("content://com.android.calendar/events");
            }
            ContentResolver cr = getContentResolver();
            // The event is stored in the device's default time zone, so startTime and endTime are
            // read as absolute instants.
            TimeZone timeZone = TimeZone.getDefault();

            /** Inserting an event in calendar. */
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.TITLE,titleStr);
            values.put(CalendarContract.Events.DESCRIPTION, descStr);

            values.put(CalendarContract.Events.ALL_DAY, 0);
            values.put(CalendarContract.Events.DTSTART, startTime);
            values.put(CalendarContract.Events.DTEND,endTime);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
            values.put(CalendarContract.Events.HAS_ALARM,1);
            // Writing to the calendar provider needs calendar write permission; a
            // SecurityException lands in the generic catch and the method returns false.
            Uri event = cr.insert(calendarUri, values);
            added = event != null;

            /** Adding reminder for event added. **/
            Uri REMINDERS_URI = Uri.parse(getCalendarUriBase(true) + "reminders");
            // A fresh ContentValues is needed so that no event columns are sent to the reminders
            // table.
            values = new ContentValues();
            // The new event's ID is the last path segment of the URI returned by the insert, and
            // the reminder is attached to it.
            values.put(CalendarContract.Reminders.EVENT_ID,Long.parseLong(event.getLastPathSegment()));
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // An alert reminder 10 minutes before the start time.
            values.put(CalendarContract.Reminders.MINUTES,  10);
            cr.insert(REMINDERS_URI, values);
        }catch (NumberFormatException ne){
            ne.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return added;
    }

    /**
     * Single-event version of eventAdd. Here evetAdder runs directly in the click handler on the
     * UI thread, the toast shows only when the insert succeeded, and the analytics event is sent
     * either way.
     */
    public void addEvent(final long startTime, final long endTime, final String titleStr, final String descStr) {
        AlertDialog.Builder adbuider = new AlertDialog.Builder(this, 3);
        adbuider.setTitle(titleStr);
        adbuider.setMessage(this.getResources().getString(R.string.add_to_calendar));
        adbuider.setCancelable(true);
        adbuider.setPositiveButton(this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (evetAdder(startTime,endTime,titleStr,descStr)) Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_added), Toast.LENGTH_SHORT).show();
                ((ICentApplication) getApplication()).trackEvent("Basic event calendar", titleStr + ", Added to Calendar", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        adbuider.setNegativeButton(this.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = adbuider.create();
        alert.show();
    }

    /**
     * Ignores a null or empty URL; otherwise it records the title and URL in fields and opens them
     * in the web screen.
     */
    public void announceUrl(String titleStr, String checkUrlStr) {
        if (checkUrlStr != null && !checkUrlStr.equals("")) {
            this.checkUrlStr = checkUrlStr;
            this.subjectStr = titleStr;
            navigateWebWithUrl(this.checkUrlStr, this.subjectStr);
        }
    }

    /**
     * Opens Layer_WebActivity with the URL under url_list and the given menu name as its title
     * extra, then logs the click with the parent menu name.
     */
    public void navigateWebWithUrl(String weburl, String menu) {
        Intent layerweb = new Intent(AnnouncementActivity.this, Layer_WebActivity.class);
        layerweb.putExtra("url_list", weburl);
        layerweb.putExtra("MENU_NAME", menu);

        startActivity(layerweb);
        ((ICentApplication) getApplication()).trackEvent(mParentMenuName + ", Basic Template", menu + ", Weblink Click", ICentApplication.TrackerName.APP_TRACKER);
    }

    /**
     * Only records an analytics event; it changes nothing on screen.
     */
    public void viewAnnouncement(String subjectStr) {
        ((ICentApplication) getApplication()).trackEvent(mParentMenuName + ", Basic Template", subjectStr + ", Viewed", ICentApplication.TrackerName.APP_TRACKER);
    }

    /**
     * Shows a contact dialog only when an email or a phone number is present. Email uses the
     * negative button, phone the neutral button and Cancel the positive button; a missing value
     * leaves its slot empty. For example, email only gives Email and Cancel.
     */
    public void viewStaff(final String name, final String email, final String phonenumber) {

        if ((email != null && !email.equals("")) || (phonenumber != null && !phonenumber.equals(""))) {
            AlertDialog.Builder adbuider = new AlertDialog.Builder(this, 3);
            adbuider.setMessage(getResources().getString(R.string.contact) + " " + name);
            adbuider.setCancelable(true);
            if (email != null && !email.equals("")) {
                adbuider.setNegativeButton(getResources().getString(R.string.email), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String[] emailId = {email};
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setDataAndType(Uri.parse("mailto:"), "text/plain");
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailId);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.email_message));
                        try {
                            // The chooser lets the user pick a mail app; when none can handle the
                            // intent, a toast explains this. The analytics event is recorded in
                            // both cases.
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(AnnouncementActivity.this, getResources().getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
                        }
                        ((ICentApplication) getApplication()).trackEvent("Basic staff listing", name + ", Contacted via Email", ICentApplication.TrackerName.APP_TRACKER);
                    }
                });
            } else {
                adbuider.setNegativeButton(null, null);
            }
            if (phonenumber != null && !phonenumber.equals("")) {
                adbuider.setNeutralButton(getResources().getString(R.string.phone), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in without placing
                        // the call, so no call permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                                "tel", phonenumber, null));
                        startActivity(intent);
                        ((ICentApplication) getApplication()).trackEvent("Basic staff listing", name + ", Contacted via Phone", ICentApplication.TrackerName.APP_TRACKER);
                    }
                });
            } else {
                adbuider.setNeutralButton(null, null);
            }
            adbuider.setPositiveButton(getResources().getString(R.string.btn_txt_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = adbuider.create();
            alert.show();
        }
    }

    private String getCalendarUriBase(boolean eventUri) {
        Uri calendarURI = null;
        try {
            if (Build.VERSION.SDK_INT <= 7) {
                if (eventUri) {
                    calendarURI = Uri.parse("content://calendar/");
                } else {
                    calendarURI = Uri.parse("content://calendar/calendars");
                }
            } else {
                if (eventUri) {
                    calendarURI = Uri.parse("content://com.android.calendar/");
                } else {
                    calendarURI = Uri.parse("content://com.android.calendar/calendars");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarURI.toString();
    }

    /**
     * Same request and parse flow as announcementService, against GetInstituteFAQ/ with
     * FaqAdapter.
     */
    private void faqService() {
        json = new JSONObject();
        try {
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }


        try {
            mHttpClientPut = new HttpClientPut() {
                private GetFaqResponse data;
                @Override
                public void retry() {
                    try {
                        faqService();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    if (result != null) {

                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            final JsonObject o = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(o, GetFaqResponse.class);

                            if(data.getStatus().contentEquals("true")) {
                                ArrayList<GetFaq> faqArrayList = data.getFaq();
                                if (faqArrayList != null) {
                                    if (faqArrayList.size() > 0) {
                                        faqAdapter = new FaqAdapter(AnnouncementActivity.this, faqArrayList);
                                        mListViewAnnouncement.setAdapter(faqAdapter);
                                    } else {
                                        displayerror(getResources().getString(R.string.no_records_found));
                                    }
                                } else {
                                    displayerror(getResources().getString(R.string.no_records_found));
                                }
                            }else {
                                AppUtilsMethods.errorhandler(o,AnnouncementActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetInstituteFAQ/", json.toString());
            } else {
                mHttpClientPut.execute("GetInstituteFAQ/", json.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Same request and parse flow, against GetInstituteStaff/. The adapter created here is the one
     * the search listener in onCreate filters, and it also receives noresultstv.
     */
    private void getStaffService() {

        json = new JSONObject();
        try {
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }


        try {
            mHttpClientPut = new HttpClientPut() {
                private GetInstituteStaffResponse data;
                @Override
                public void retry() {
                    try {
                        getStaffService();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    if (result != null) {

                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            final JsonObject o = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(o, GetInstituteStaffResponse.class);


                            if(data.getStatus().contentEquals("true")) {
                                ArrayList<GetInstituteStaff> instituteStaffArrayList = data.getInstituteStaff();
                                if (instituteStaffArrayList != null) {
                                    if (instituteStaffArrayList.size() > 0) {
                                        staffAdapter = new StaffAdapter(AnnouncementActivity.this, instituteStaffArrayList, noresultstv);
                                        mListViewAnnouncement.setAdapter(staffAdapter);
                                    } else {
                                        displayerror(getResources().getString(R.string.no_records_found));
                                    }
                                } else {
                                    displayerror(getResources().getString(R.string.no_records_found));
                                }
                            }else {
                                AppUtilsMethods.errorhandler(o,AnnouncementActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetInstituteStaff/", json.toString());
            } else {
                mHttpClientPut.execute("GetInstituteStaff/", json.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Short youtu.be links return everything after the last slash, so youtu.be/abc123 gives
     * abc123. Otherwise a lookbehind finds the text after watch?v=, /videos/ or embed/ and stops
     * at #, & or ?; for example ...watch?v=abc123&t=10 gives abc123. It returns null when nothing
     * matches and throws when inUrl is null.
     */
    public static String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Same request and parse flow, against GetInstituteVideos/, and it also sets a row click
     * listener that plays the tapped video.
     */
    private void getVideoService() {
        json = new JSONObject();
        try {
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }


        try {
            mHttpClientPut = new HttpClientPut() {
                private GetInstituteVideosResponse data;
                @Override
                public void retry() {
                    try {
                        getVideoService();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    if (result != null) {

                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            final JsonObject o = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(o, GetInstituteVideosResponse.class);


                            if (data.getStatus().contentEquals("true")) {
                                // final so the click listener below can index into the same list
                                // the adapter shows.
                                final ArrayList<GetInstituteVideos> mAnnouncementsList = data.getInstitutevideo();
                                if (mAnnouncementsList != null) {
                                    if (mAnnouncementsList.size() > 0) {
                                        videoPageAdapter = new VideoPageAdapter(AnnouncementActivity.this, mAnnouncementsList);
                                        mListViewAnnouncement.setAdapter(videoPageAdapter);
                                        mListViewAnnouncement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {

                                                    String path = mAnnouncementsList.get(position).getUrl();
                                                    String caption = mAnnouncementsList.get(position).getCaption();

                                                    // Rows with an empty URL do nothing. URLs containing
                                                    // "youtu" pass only the extracted ID, which may be
                                                    // null, to YoutubePlayerActivity; other URLs pass
                                                    // the full path to VideoPlayerActivity. Any
                                                    // exception, such as a null path, is silently
                                                    // ignored.
                                                    if (!path.contentEquals("")) {
                                                        if (path.contains("youtu")) {
                                                            String videoId = getYoutubeVideoIdFromUrl(path);
                                                            Intent intent = new Intent(AnnouncementActivity.this, YoutubePlayerActivity.class);
                                                            intent.putExtra("VideoUrl", videoId);
                                                            startActivity(intent);
                                                        } else {
                                                            Intent intent = new Intent(AnnouncementActivity.this, VideoPlayerActivity.class);
                                                            intent.putExtra("VideoUrl", path);
                                                            startActivity(intent);
                                                        }
                                                        ((ICentApplication) getApplication()).trackEvent("Basic Template", caption + ", Video Played", ICentApplication.TrackerName.APP_TRACKER);
                                                    }

                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    } else {
                                        displayerror(getResources().getString(R.string.no_records_found));
                                    }
                                } else {
                                    displayerror(getResources().getString(R.string.no_records_found));
                                }
                            } else {
                                AppUtilsMethods.errorhandler(o, AnnouncementActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetInstituteVideos/", json.toString());
            } else {
                mHttpClientPut.execute("GetInstituteVideos/", json.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with reportActivityStop in onStop so analytics sees the visible period of this
        // screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the locale, current-activity pointer and terms
        // footer are refreshed after a child screen closes.
        SetLocale.SetAppLocale(this);
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = this;
        if (mPageURL.trim().contentEquals("Terms&Condition") ) {
            // Outside the Login flow the footer is hidden once every item is already agreed;
            // allTCagreed returns false for an empty list, so an empty terms list keeps the footer
            // visible. In the Login flow the footer always shows.
            if (allTCagreed(LargeDataCollection.instituteTCDataListItems) && !from.equals("Login")) {
                announcement_view_footer_parent_lyt.setVisibility(View.GONE);

            } else {
                announcement_view_fotter.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
                announcement_view_footer_parent_lyt.setVisibility(View.VISIBLE);
            }
            // Rebinds the terms rows to the shared list, then recomputes the footer label and
            // enabled state from it and tcids.
            if(tcadapter!= null)
                tcadapter.notifydata();
            enabledisableAgreedButton();
            ModelGAConstants.trackScreen(this,institutename + " Terms and Conditions list screen viewed");
        } else ModelGAConstants.trackScreen(this,"Template for " + mParentMenuName);

    }

    /**
     * allAgreed holds when every mandatory item is either agreed on the server or ticked in tcids;
     * isEnable holds when at least one mandatory item is ticked. It is public so it can be re-run
     * whenever tcids changes, and onResume calls it.
     */
    public void enabledisableAgreedButton() {
        boolean allAgreed =true,isEnable=false;
        for (int i=0; i < LargeDataCollection.instituteTCDataListItems.size(); i++) {
            InstituteTCDataListItem tc=LargeDataCollection.instituteTCDataListItems.get(i);
            if(tc.isMandate() && !tc.isAgreed() && !tcids.contains(tc.getTCID())){
                allAgreed=false;
                break;
            }
        }
        for (int i=0; i < LargeDataCollection.instituteTCDataListItems.size(); i++) {
            InstituteTCDataListItem tc=LargeDataCollection.instituteTCDataListItems.get(i);
            if(tc.isMandate() && tcids.contains(tc.getTCID())){
                isEnable=true;
                break;
            }
        }
        // In Login, the label reads agree-and-continue while any mandatory item is unagreed on the
        // server, and skip-and-continue only when all are agreed and nothing at all is ticked;
        // ticking even an optional item switches it back to agree-and-continue. Elsewhere the
        // label is simply agree.
        if(from.equals("Login")) {
            if (!allMandateTCagreed(LargeDataCollection.instituteTCDataListItems)) {
                    announcement_view_fotter.setText(getResources().getString(R.string.agree_and_continue));
            } else {
                if(!isEnable  && tcids.size()<=0){
                    announcement_view_fotter.setText(getResources().getString(R.string.skip_continue));
                }else {
                    announcement_view_fotter.setText(getResources().getString(R.string.agree_and_continue));
                }
            }
        }else {
            announcement_view_fotter.setText(getResources().getString(R.string.agree));
        }

        // In Login the button is enabled exactly when allAgreed holds; elsewhere at least one
        // ticked ID is also required. For example, with mandatory A agreed, mandatory B not agreed
        // and nothing ticked, the button is disabled; ticking B enables it. A disabled footer uses
        // the theme colour with alpha 120 of 255.
        if(from.equals("Login")){
            if (allAgreed) {
                announcement_view_fotter.setEnabled(true);
                announcement_view_footer_parent_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            } else {
                announcement_view_fotter.setEnabled(false);
                announcement_view_footer_parent_lyt.setBackgroundColor(ColorUtils.setAlphaComponent(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), 120));
            }
        }else {
            if (allAgreed && tcids.size() > 0) {
                announcement_view_fotter.setEnabled(true);
                announcement_view_footer_parent_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            } else {
                announcement_view_fotter.setEnabled(false);
                announcement_view_footer_parent_lyt.setBackgroundColor(ColorUtils.setAlphaComponent(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), 120));
            }
        }

    }

    /**
     * The flag only turns true inside the loop, so an empty list returns false; otherwise the
     * result is true only when every item, mandatory or not, is agreed.
     */
    public static boolean allTCagreed(ArrayList<InstituteTCDataListItem> list) {
        boolean alltcagreed=false;

        for (int i = 0; i < list.size(); i++) {
            alltcagreed =true;
            if (!list.get(i).isAgreed()) {
                alltcagreed = false;
                break;
            }
        }
        return alltcagreed;
    }
    /**
     * Looks only at the server-side agreed flag of mandatory items and ignores tcids. It returns
     * true for an empty list or one without mandatory items.
     */
    private boolean allMandateTCagreed(ArrayList<InstituteTCDataListItem> list) {
        boolean alltcagreed=true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isMandate()) {
                if (!list.get(i).isAgreed()) {
                    alltcagreed = false;
                    break;
                }
            }
        }
        return alltcagreed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activityResumed in onResume.
        ICentApplication.activityPaused();
    }

    /**
     * These three methods satisfy ViewPager.OnPageChangeListener; the events pager's behaviour
     * comes from the listener attached in onCreate.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
