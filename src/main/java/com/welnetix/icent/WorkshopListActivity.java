/*
 * Shows a list of workshops, either as a ready list passed in the launching intent or as pages
 * fetched from the server's "GetAllWorkshop/" call, filtered by a date range, a sort key and a
 * search text. In server mode every change of date range, sort or search sets pagenumber to 0,
 * clears mWorkshopsList, notifies the adapter and calls getworkshoplist. getworkshoplist
 * increments the page and sends the request through the static workshopListService, whose callback
 * puts the first page in place of the list and appends later ones. A scroll listener asks for the
 * next page when the last row is fully visible and the previous response set loadmore. Tapping a
 * workshop opens the detail screen with request code 1, and its result is written back into
 * selectedworkshop.
 */
package com.welnetix.icent;

import Adapter.WorkshopListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import fragments.SortFragmentSheet;

import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.Callable;

import models.GetWorkshopList;
import models.IcentSort;
import models.ModelGAConstants;
import models.responseModels.GetWorkshopListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtilsMethods;
import utils.DateUtils;
import utils.Dialog_Utils;

import view.CustomCalendarView;
import view.showCase.IShowcaseListener;
import view.showCase.MaterialShowcaseView;
import view.showCase.shape.RectangleShape;

/**
 * Screen that lists workshops; the layout, theme, shared preferences and institute id come from
 * fields of ActionBarHomeActivity.
 */
public class WorkshopListActivity extends ActionBarHomeActivity
{
    boolean firstload;
    RecyclerView mListViewWorkshop;
    /**
     * Backing list for the adapter. The callers clear and append to it in place and then call
     * notifyDataSetChanged, rather than building a new list, so the adapter is given one list
     * instance.
     */
    ArrayList<GetWorkshopList> mWorkshopsList;
    private WorkshopListAdapter workshopAdapter;

    /**
     * Current date bounds in yyyy-MM-dd form, sent as StartDate and EndDate; in server mode they
     * start at today and one month from today.
     */
    String fltr_startdate,fltr_enddate;
    CustomCalendarView cv;
    LinearLayout fplyt;
    /**
     * The workshop last opened through workshopDetailScr; onActivityResult and onResume write
     * changes into it.
     */
    GetWorkshopList selectedworkshop;

    /**
     * Set from the last successful response; getworkshoplist resets it to false before each
     * request so scroll events that arrive while a page is loading don't request the same page
     * again.
     */
    boolean loadmore=false;
    /**
     * Number of the page last requested. Zero means nothing has been requested for the current
     * filter, because getworkshoplist increments it before sending, so the first request is page
     * 1.
     */
    int pagenumber=0;
    String searchStr="";
    LinearLayout noResultsLyt;
    RelativeLayout pblyt;
    /**
     * Layout params of the progress container; getworkshoplist switches them between centred
     * (first page) and bottom-aligned (later pages).
     */
    RelativeLayout.LayoutParams pbp;
    SwipeRefreshLayout pullToRefresh;
    private String mParentMenuName;
    SortFragmentSheet sortFragment;
    /**
     * SortBy value sent to the server; the sort sheet replaces it.
     */
    String sortKey="StartDateAsc";
    private final String TAG= WorkshopListActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate so the base class's activity field already points here when
        // the base onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        // Static reference to the foreground activity; onResume sets it again after returning from
        // another screen.
        ICentApplication.currentActivity=this;

        setcontentlayout(getLayoutInflater().inflate(R.layout.workshop_activity, null));
        findViewById(R.id.worksho_list_view);

        CardView filtersortLyt=(CardView)findViewById(R.id.workshop_filtersort_lyt);

        cv=(CustomCalendarView)findViewById(R.id.activity_calendar);


        mListViewWorkshop = (RecyclerView) findViewById(R.id.workshop_list);
        pblyt=(RelativeLayout)findViewById(R.id.workshop_pb_parent);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mListViewWorkshop.setLayoutManager(mLayoutManager);
        mListViewWorkshop.setHasFixedSize(true);
        mListViewWorkshop.setDrawingCacheEnabled(false);
        mListViewWorkshop.setItemAnimator(new DefaultItemAnimator());

        noResultsLyt=(LinearLayout)findViewById(R.id.workshop_noresults_lyt);

        // A missing extra is turned into an empty string because the name is concatenated into
        // analytics labels and passed to String.replace, which throws on a null replacement.
        mParentMenuName = getIntent().getStringExtra("MENU_NAME");
        mParentMenuName = mParentMenuName == null ? "" :mParentMenuName ;
        setAction_bar_title(mParentMenuName);

        menulevel=getIntent().getIntExtra("MenuLevel",0);

        String action=null;
        try
        {
            // getExtras() returns null when the intent carries no extras; the resulting exception
            // is caught and action stays null, which selects server mode.
            action=getIntent().getExtras().getString("action");
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }


        if(action!=null)
        {
            if(action.equals("reccuringWorkshop"))
            {
                try
                {

                    // Unchecked cast of the serialized extra; if the extra is missing or the cast
                    // fails, mWorkshopsList stays null and the screen falls through to server
                    // mode.
                    mWorkshopsList=(ArrayList<GetWorkshopList>) getIntent().
                            getSerializableExtra("workshopList");
                }
                catch (Exception e)
                {

                    e.printStackTrace();
                }

            }

        }



        // Ready-list mode applies only to a non-empty passed list: filter bar, progress and
        // no-results views are hidden, and no request, search, sort or scroll paging is set up. An
        // empty passed list is handled like server mode.
        if(mWorkshopsList!=null&&mWorkshopsList.size()>0)
        {
            filtersortLyt.setVisibility(View.GONE);
            pblyt.setVisibility(View.GONE);
            noResultsLyt.setVisibility(View.GONE);
            workshopAdapter= new WorkshopListAdapter(this, mWorkshopsList,false);
            mListViewWorkshop.setAdapter(workshopAdapter);
            workshopAdapter.notifyDataSetChanged();
        }
        else
        {
            // Server mode: the filter bar, progress and no-results views start visible until the
            // first response arrives.
            filtersortLyt.setVisibility(View.VISIBLE);
            pblyt.setVisibility(View.VISIBLE);
            noResultsLyt.setVisibility(View.VISIBLE);
            filtersortLyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

            final TextView sdb=(TextView)findViewById(R.id.workshop_filter_start_btn);
            sdb.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            sdb.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            final TextView edb=(TextView)findViewById(R.id.workshop_filter_end_btn);
            edb.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            edb.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            TextView toTv=(TextView)findViewById(R.id.workshop_filter_to_tv);
            toTv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            toTv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            // Dates handed to cv.updateCalendar further down: today and the same time one month
            // ahead.
            HashSet<Date> events = new HashSet<>();

            Calendar stcal = Calendar.getInstance();
            fltr_startdate=DateUtils.getonlydatestringEnglisLocale(stcal.getTime(), "yyyy-MM-dd");
            events.add(stcal.getTime());

            Calendar edcal = Calendar.getInstance();
            // Calendar.add on MONTH clamps the day to the length of the target month, so the 31st
            // moves to the last day of the next month instead of overflowing.
            edcal.add(Calendar.MONTH,1);
            fltr_enddate=DateUtils.getonlydatestringEnglisLocale(edcal.getTime(), "yyyy-MM-dd");
            events.add(edcal.getTime());

            // Display labels use MMM-dd-yyyy while the values sent to the server use yyyy-MM-dd;
            // both describe the same range.
            sdb.setText(DateUtils.getCurrentDate("MMM-dd-yyyy",Locale.ENGLISH));
            edb.setText(DateUtils.getonlydatestringEnglisLocale(edcal.getTime(), "MMM-dd-yyyy"));


            pblyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
            // The params object is kept so getworkshoplist can move the progress container; it is
            // only assigned in this branch, which is the only place getworkshoplist is called from
            // in onCreate.
            pbp=(RelativeLayout.LayoutParams)pblyt.getLayoutParams();

            ProgressBar pb=(ProgressBar)findViewById(R.id.workshop_progress_bar);
            pb.getIndeterminateDrawable().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), PorterDuff.Mode.SRC_IN);


            TextView pbtv=(TextView)findViewById(R.id.workshop_progress_bar_tv);
            pbtv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            pbtv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

            final TextView noresultstv=(TextView)findViewById(R.id.workshop_noresults_tv);
            noresultstv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            noresultstv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());


            cv.setParentMenuName(mParentMenuName);

            // The "*" in the string resource is replaced by the menu name; the result is kept
            // final so the search and filter handlers can restore it after a search message has
            // replaced it.
            final String noResultsDateRangeStr =
                    getResources().getString(R.string.it_seems_like_no_workshop)
                            .replace("*", mParentMenuName);
            noresultstv.setText(noResultsDateRangeStr);


            fplyt=(LinearLayout)findViewById(R.id.workshop_datefilter_parentlyt);

            // The date bar toggles the calendar: the first tap opens it with the current range
            // selected, the next tap closes it, applies the selection and reloads if either bound
            // changed.
            fplyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    // The list is laid out below the open calendar, or back below the filter bar
                    // when the calendar closes.
                    RelativeLayout.LayoutParams mresultslp = (RelativeLayout.LayoutParams) mListViewWorkshop.getLayoutParams();
                    noResultsLyt.setVisibility(View.INVISIBLE);
                    if (cv.getVisibility()==View.GONE)
                    {
                        cv.setVisibility(View.VISIBLE);

                        cv.bringToFront();

                        // Seeds the calendar selection with the current range, parsed back from
                        // the yyyy-MM-dd strings.
                        cv.selecteddates.add(DateUtils.getdateobject(fltr_startdate, "yyyy-MM-dd"));
                        cv.selecteddates.add(DateUtils.getdateobject(fltr_enddate, "yyyy-MM-dd"));
                        cv.setCalendarFilter();

                        mresultslp.addRule(RelativeLayout.BELOW,cv.getId());



                        ((ICentApplication) getApplication()).
                                trackEvent("Workshop",
                                        mParentMenuName + " date range filter clicked",
                                        ICentApplication.TrackerName.APP_TRACKER);
                    }
                    else
                    {
                        // Set when either bound changed; only then is the list reset and
                        // refetched, so closing the calendar without changes makes no request.
                        boolean validate=false;
                        try
                        {
                            // Taking min and max makes tap order irrelevant: picking the 20th and
                            // then the 5th gives start 5th and end 20th. An empty selection throws
                            // NoSuchElementException, which is caught and keeps the old bound.
                            Date startdate=Collections.min(cv.selecteddates);
                            String newsdt=DateUtils.getonlydatestringEnglisLocale(startdate,"yyyy-MM-dd");
                            // Comparing formatted day strings ignores time of day, so re-selecting
                            // the same day is not counted as a change.
                            if(!newsdt.equals(fltr_startdate))
                            {
                                fltr_startdate = newsdt;
                                sdb.setText(DateUtils.getonlydatestringEnglisLocale(startdate, "MMM-dd-yyyy"));
                                validate=true;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            Date enddate=Collections.max(cv.selecteddates);
                            String newedt=DateUtils.getonlydatestringEnglisLocale(enddate,"yyyy-MM-dd");
                            if(!newedt.equals(fltr_enddate))
                            {
                                fltr_enddate = newedt;
                                edb.setText(DateUtils.getonlydatestringEnglisLocale(enddate, "MMM-dd-yyyy"));
                                validate=true;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        cv.setVisibility(View.GONE);

                        mresultslp.addRule(RelativeLayout.BELOW,filtersortLyt.getId());

                        if(validate)
                        {
                            // Reset so the next request is page 1 for the new range; clearing and
                            // notifying first removes old rows while the response is pending.
                            pagenumber = 0;
                            if (mWorkshopsList != null)
                            {
                                mWorkshopsList.clear();
                            }
                            if (workshopAdapter != null) {
                                workshopAdapter.notifyDataSetChanged();
                            }

                            // Restores the date-range message in case a search message was
                            // showing.
                            noresultstv.setText(noResultsDateRangeStr);
                            getworkshoplist();
                        }
                    }



                }
            });






            // Marks today and one month ahead on the calendar before it is styled and its handler
            // is set.
            cv.updateCalendar(events);
            // assign styling attributes
            GradientDrawable shape =  new GradientDrawable();
            // Rounded filled background using the header colour, with a stroke of the same colour.
            shape.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            shape.setStroke(5, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            shape.setCornerRadius(20);
            cv.setBackground(shape);
            cv.setGridDivider(Color.WHITE,0,0);
            cv.setArrowTintColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
            cv.setSelectedMonthTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
            cv.setWeekBackgroundColor(Color.GRAY);

            cv.setEventHandler(new CustomCalendarView.EventHandler()
            {
                @Override
                public void onDayLongPress(Date date) {


                }

                @Override
                public void onPress(Date startdate,Date enddate) {

                    // While the calendar is open, this runs the apply branch of the date bar's
                    // click handler, so a press in the calendar closes it and reloads if the range
                    // changed.
                    fplyt.callOnClick();



                }

                @Override
                public void onCalendarFilterselected(Date startdate,Date enddate)
                {
                    // Only the labels follow the in-progress selection; fltr_startdate and
                    // fltr_enddate change only in the date bar's apply branch, which compares
                    // against them to decide whether to reload.
                    sdb.setText(DateUtils.getonlydatestringEnglisLocale(startdate, "MMM-dd-yyyy"));
                    edb.setText(DateUtils.getonlydatestringEnglisLocale(enddate, "MMM-dd-yyyy"));
                }
            });

            Button sortbtn = (Button) findViewById(R.id.workshop_sort_btn);
            sortbtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            sortbtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            sortbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The sort sheet is offered only when rows are present.
                    if(mWorkshopsList!=null&&mWorkshopsList.size()>0)
                    {
                        // The sheet is built once and reused; its listener writes sortKey and
                        // restarts paging.
                        if (sortFragment == null) {
                            sortFragment = SortFragmentSheet.newInstance(new SortFragmentSheet.OnSortFragmentInteractionListener() {
                                @Override
                                public void onItemClicked(String filterSWorkshop) {
                                    String sortitm="";
                                    // Maps the sheet's key to the server's SortBy value; any
                                    // unrecognised key falls to StartDateAsc. sortitm is used only
                                    // in the analytics label.
                                    switch (filterSWorkshop)
                                    {
                                        case "TimeDesc":
                                            sortKey="StartDateDesc";
                                            sortitm=" Date Ascending";
                                            break;
                                        case "AlphaAsc":
                                            sortKey="SubjectAsc";
                                            sortitm=" A - Z";
                                            break;
                                        case "AlphaDesc":
                                            sortKey="SubjectDesc";
                                            sortitm=" Z - A";
                                            break;
                                        default:
                                            sortKey="StartDateAsc";
                                            sortitm=" Date Descending";
                                    }


                                    // Same reset as a date change: page counter to 0, rows
                                    // cleared, then page 1 requested with the new sortKey.
                                    pagenumber=0;
                                    if(mWorkshopsList!=null)
                                        mWorkshopsList.clear();
                                    if(workshopAdapter!=null)
                                    workshopAdapter.notifyDataSetChanged();
                                    getworkshoplist();
                                    ((ICentApplication) getApplication()).
                                            trackEvent("Workshop",
                                                    mParentMenuName + sortitm + " sort clicked",
                                                    ICentApplication.TrackerName.APP_TRACKER);
                                }

                                @Override
                                public void onItemClicked(ArrayList<? extends IcentSort> sortList) {
                                }
                            },appDynamiceTheme);
                        }
                        // The tag identifies the sheet in the fragment manager; each tap on the
                        // sort button also records an analytics event.
                        sortFragment.show(getSupportFragmentManager(), "SortTag");
                        ((ICentApplication) getApplication()).
                                trackEvent("Workshop",
                                        mParentMenuName + " sort clicked",
                                        ICentApplication.TrackerName.APP_TRACKER);
                    }

                }
            });

            initSearchView(new SearchView.OnQueryTextListener()
            {
                // Last submitted query, kept so onQueryTextChange can tell when the user has
                // emptied a box that had filtered the list.
                String oldsearch="";
                @Override
                public boolean onQueryTextSubmit(String query)
                {
                    // A submit restarts paging with the new search text; an empty query removes
                    // the text filter.
                    pagenumber=0;
                    searchStr=query;
                    oldsearch=query;
                    if(mWorkshopsList!=null)
                        mWorkshopsList.clear();
                    if(workshopAdapter!=null)
                        workshopAdapter.notifyDataSetChanged();
                    // With search text the empty message names the query; without it the
                    // date-range message returns.
                    if(searchStr.length()>0)
                    noresultstv.setText(getResources().getString(R.string.no_results)+" "+searchStr);
                    else
                    noresultstv.setText(noResultsDateRangeStr);
                    getworkshoplist();
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText)
                {
                    // Emptying the box after a non-empty search submits "" to reload the
                    // unfiltered list; that submit sets oldsearch to "", so further empty changes
                    // cause no request.
                    if(newText.length()==0&&!oldsearch.equals(""))
                    {
                        onQueryTextSubmit("");
                    }

                    return false;
                }
            }, new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Restores the home icon and filter bar that the search-open handler hid.
                    action_bar_hme_icon.setVisibility(View.VISIBLE);
                    filtersortLyt.setVisibility(View.VISIBLE);
                    return false;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Opening search hides the filter bar, home icon and calendar so they don't
                    // cover the search field or list.
                    filtersortLyt.setVisibility(View.GONE);
                    action_bar_hme_icon.setVisibility(View.GONE);
                    cv.setVisibility(View.GONE);
                    ((ICentApplication) getApplication()).
                            trackEvent("Workshop",
                                    mParentMenuName + " search clicked",
                                    ICentApplication.TrackerName.APP_TRACKER);
                }
            });

            mListViewWorkshop.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Paging check: with 10 rows, position 9 becoming fully visible meets lastpos
                    // >= 9, and a request is made only if loadmore is true.
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastpos = lm.findLastCompletelyVisibleItemPosition();
                    if (mWorkshopsList != null) {
                        if (lastpos >= mWorkshopsList.size() - 1) {

                            if (loadmore) {
                                getworkshoplist();
                            }


                        }

                    }



                }
            });


            // Bottom bar first, then page 1, then the first unseen tutorial step, which targets
            // fplyt and cv set up above.
            setupbottombar();
            getworkshoplist();
            workshopTutorial();
        }


    }

    /**
     * Runs three single-use showcase steps in order, picking the first one not yet fired.
     * Dismissing the first or second calls this method again so the next step follows. The second
     * step opens the calendar first so its target is visible, and dismissing the third taps the
     * date bar, which closes the calendar through the apply branch.
     */
    private void workshopTutorial()
    {
        if (!MaterialShowcaseView.hasFired(this, "WorkShopDateRangeClick"))
        {


            new MaterialShowcaseView.Builder(this).setTarget(fplyt)
                    .setShape(new RectangleShape(200,200)).setDismissText(getResources().getString(R.string.got_it))
                    .setContentText(getResources().getString(R.string.click_here_apply_date_range_filter))
                    .renderOverNavigationBar().setMaskColour(ColorUtils.setAlphaComponent(Color.BLACK, 200))
                    .setListener(new IShowcaseListener() {
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {

                        }

                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {

                            workshopTutorial();
                        }
                    })
                    .singleUse("WorkShopDateRangeClick").show();

        }
        else if (!MaterialShowcaseView.hasFired(this, "WorkShopSelectDate"))
        {

            fplyt.callOnClick();
            new MaterialShowcaseView.Builder(this).setTarget(cv)
                    .setShape(new RectangleShape(200,200)).setDismissText(getResources().getString(R.string.got_it))
                    .setContentText(getResources().getString(R.string.pick_date_range_filter))
                    .renderOverNavigationBar().setMaskColour(ColorUtils.setAlphaComponent(Color.BLACK, 200))
                    .setListener(new IShowcaseListener() {
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {

                        }

                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {

                            workshopTutorial();
                        }
                    })
                    .singleUse("WorkShopSelectDate").show();

        }
        else if (!MaterialShowcaseView.hasFired(this, "WorkShopCalendarFilter"))
        {


            new MaterialShowcaseView.Builder(this).setTarget(cv.getCalenderFilterView())
                    .setShape(new RectangleShape(200,200)).setDismissText(getResources().getString(R.string.got_it))
                    .setContentText(getResources().getString(R.string.dropdown_to_apply_date_filter))
                    .renderOverNavigationBar().setMaskColour(ColorUtils.setAlphaComponent(Color.BLACK, 200))
                    .setListener(new IShowcaseListener() {
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {

                        }

                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {

                            fplyt.callOnClick();
                        }
                    })
                    .singleUse("WorkShopCalendarFilter").show();

        }


    }








    /**
     * Requests the next page with the current sort, search and date range. The progress container
     * is centred for page 1 and bottom-aligned for later pages, so appended pages show it under
     * the existing rows.
     */
    private void getworkshoplist() {
        pagenumber++;
        loadmore=false;
        noResultsLyt.setVisibility(View.INVISIBLE);
        if(pagenumber>1)
        {
            pbp.removeRule(RelativeLayout.CENTER_IN_PARENT);
            pbp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        else
        {
            pbp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pbp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        pblyt.setVisibility(View.VISIBLE);

        // Request body; workshopListService adds UserID, SessionID and InstituteID before sending.
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("PageNumber", pagenumber);
            mObject.put("WorkshopID", "");
            mObject.put("SortBy", sortKey);
            mObject.put("SearchBy", searchStr);
            mObject.put("StartDate", fltr_startdate);
            mObject.put("EndDate", fltr_enddate);
            // Role read from preferences, 1 when not stored.
            mObject.put("UserRole", mSharedPreferences.getInt("SHARED_USER_ROLE", 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Request, credentials and callback go to the static service, which runs the call off the
        // main thread and calls back on it.
        workshopListService(this, mObject, institute_id, mSharedPreferences,
                new ApiMethods.ObjectResponseListner<GetWorkshopListResponse>() {
            @Override
            public void responseJson(GetWorkshopListResponse response) {
                // Progress is hidden as soon as a parsed response arrives, whether it succeeded or
                // not.
                pblyt.setVisibility(View.GONE);
                if(response.getStatus().contentEquals("true"))
                {
                    // The server decides whether another page exists; this re-enables the
                    // scroll-triggered request.
                    loadmore=response.isLoadMore();
                    if(mWorkshopsList==null)
                    {
                        mWorkshopsList = new ArrayList<>();

                    }
                    // Page 1 replaces the rows and later pages append: after pages 1 and 2 of 10
                    // rows each the list holds 20.
                    if(pagenumber<=1)
                    {
                        mWorkshopsList.clear();

                    }

                    mWorkshopsList.addAll(response.getWorkshopList());

                    if(mWorkshopsList != null)
                    {
                        if(mWorkshopsList.size() > 0)
                        {
                            noResultsLyt.setVisibility(View.INVISIBLE);
                            // The adapter is created on the first non-empty result; after that the
                            // same adapter is notified.
                            if(workshopAdapter == null)
                            {
                                workshopAdapter = new WorkshopListAdapter(WorkshopListActivity.this, mWorkshopsList,false);
                                mListViewWorkshop.setAdapter(workshopAdapter);

                            }
                            else
                            {
                                workshopAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            // Shown when the list is still empty after this response, e.g. page 1
                            // came back with no rows.
                            noResultsLyt.setVisibility(View.VISIBLE);
                        }

                    }
                    else
                    {
                        noResultsLyt.setVisibility(View.VISIBLE);
                    }

                }
                else
                {
                    // On a failed status the error type goes to the shared handler; loadmore keeps
                    // the false value set before the request, so scrolling requests no further
                    // pages.
                    AppUtilsMethods.errorhandler(response.getErrorType(),WorkshopListActivity.this);

                }
                firstload=false;

            }
        }, pullToRefresh);



    }

    /**
     * The base class's activity field carries the reference; the returned value is null.
     */
    @Override
    public Activity setactivity() {

        activity=WorkshopListActivity.this;

        return null;
    }

    /**
     * Adds the session fields to the given JSON object, mutating the caller's object, and sends it
     * as an HttpClientPut task whose main-thread callbacks show progress and parse the reply.
     * Progress uses pullToRefresh when one is given, otherwise a CircluarProgressDialog. The
     * listener runs only for a non-null reply that parses into a GetWorkshopListResponse.
     */
    public static void workshopListService( final Context context,final JSONObject mObject,
                                           final String instituteId , final SharedPreferences mSharedPreferences,
                 final ApiMethods.ObjectResponseListner<GetWorkshopListResponse> responseListner,
                                                                final  SwipeRefreshLayout pullToRefresh
    )
    {
        
        try {
            // Missing preferences are sent as empty strings.
            mObject.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            mObject.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            mObject.put("InstituteID", instituteId);
        } catch (JSONException e) {

            Log.d("workshopListService", e.getMessage());
        }
        try {
            // Task fields keep the dialog shown in onPreExecute so onPostExecute can dismiss that
            // same instance.
            HttpClientPut async_signin = new HttpClientPut() {
                CircluarProgressDialog progressDialog;
                GetWorkshopListResponse data;
                @Override
                public void retry() {

                    try {
                        // A retry sends the same mObject again; the session keys are put again,
                        // and JSONObject.put replaces existing values, so no keys are duplicated.
                        workshopListService(context,mObject,instituteId, mSharedPreferences, responseListner, pullToRefresh);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if(pullToRefresh!=null){pullToRefresh.setRefreshing(true);}
                    else {
                        try {
                            progressDialog = new CircluarProgressDialog(context
                                    , context.getResources().getString(R.string.app_name), "Loading", false, false, null);
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if(pullToRefresh!=null)
                    {pullToRefresh.setRefreshing(false);}
                    else {
                        try {
                            // The dialog can be null when its construction threw in onPreExecute.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try
                    {
                        // A null result skips parsing, so the listener is not called for it.
                        if (result != null)
                        {
                            Gson gson = new Gson();
                            // Lenient reading accepts slightly malformed JSON; getAsJsonObject
                            // throws IllegalStateException when the top level is not an object,
                            // which the catch below absorbs without calling the listener.
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            data = gson.fromJson(new JsonParser().parse(reader).getAsJsonObject(), GetWorkshopListResponse.class);
                            responseListner.responseJson(data);
                        }
                    }
                    catch (JsonIOException e)
                    {
                        e.printStackTrace();
                    }
                    catch (JsonSyntaxException jsonException)
                    {
                        jsonException.printStackTrace();
                    }
                    catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                    }



                }
            };
            // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
            // queueing on the serial default executor; the arguments are the endpoint path and the
            // JSON body.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                async_signin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetAllWorkshop/",mObject.toString());
            else
                async_signin.execute("GetAllWorkshop/",mObject.toString());
        } catch (Exception e) {

            Log.d("workshopListService", e.getMessage());
        }


    }

    /**
     * Title falls back to the app name when the menu name is empty; pressing OK finishes the
     * activity.
     */
    private void displayerror(String err)
    {
        String title = mParentMenuName==null||mParentMenuName.equals("") ?
                getResources().getString(R.string.app_name) : mParentMenuName;

        Dialog_Utils.showalertdialogwithoutappthemecallbacks(WorkshopListActivity.this,
                title, true, err, true,
                getResources().getString(R.string.OK), true, "", false, true, null, new Callable<Object>() {
                    @Override
                    public Object call()
                    {
                        finish();
                        return null;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used by workshopDetailScr.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    if (selectedworkshop != null) {
                        // Extras missing from the result keep the default values given here; a
                        // null data intent throws, and the catch leaves selectedworkshop
                        // unchanged.
                        String rsvpResponse = data.getStringExtra("rsvp_response");
                        boolean isAttendanceMarked = data.getBooleanExtra("attendancemarked", selectedworkshop.isAttendanceMarked());
                        boolean isFeedbackFilled = data.getBooleanExtra("IsFeedbackFilled",selectedworkshop.isAttendanceMarked());
                        boolean isQuestionnaireFilled = data.getBooleanExtra("IsQuestionnaireFilled",selectedworkshop.isAttendanceMarked());
                        selectedworkshop.setRSVPResponse(rsvpResponse);
                        selectedworkshop.setAttendanceMarked(isAttendanceMarked);
                        selectedworkshop.setFeedbackFilled(isFeedbackFilled);
                        selectedworkshop.setQuestionnaireFilled(isQuestionnaireFilled);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Opens the detail screen for the tapped workshop; a null workshop does nothing.
     */
    public void workshopDetailScr(GetWorkshopList workshop)
    {

        if(workshop==null)return;

        // Kept so the detail result and the payment flag checked in onResume can update this
        // object.
        selectedworkshop = workshop;

        Intent intent=new Intent(this,WorkshopDetailActivity.class);
        intent.putExtra("workshopModel",workshop);
        // Request code 1 is what onActivityResult checks for.
        startActivityForResult(intent, 1);


        ((ICentApplication) getApplication()).
                trackEvent("Workshop",
                        workshop.getSubject() + " selection navigation",
                        ICentApplication.TrackerName.APP_TRACKER);

    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    //Google Analytics
    @Override
    public void onStart() {
        super.onStart();
        // Reports screen start to Google Analytics; paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A "Yes" value marks selectedworkshop as paid; with no selected workshop nothing changes.
        String payment = mSharedPreferences.getString("SHARED_PAYMENT_DONE", "");
        try {
            if (payment.equals("Yes")) {
                if (selectedworkshop != null) {
                    selectedworkshop.setPaymentStatus(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is removed on every resume, so a stored payment marks at most one selected
        // workshop.
        mEditor.remove("SHARED_PAYMENT_DONE").commit();
        mEditor.apply();
        ModelGAConstants.trackScreen(WorkshopListActivity.this, "List of Workshop for " + mParentMenuName);
        // Paired with ICentApplication.activityPaused in onPause; currentActivity is reset because
        // another screen may have replaced it.
        ICentApplication.activityResumed();
        ICentApplication.currentActivity=this;

    }
    @Override
    protected void onPause() {
        super.onPause();

        ICentApplication.activityPaused();
    }




}
