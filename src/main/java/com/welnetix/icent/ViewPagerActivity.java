/*
 * Shows a two-tab pager of workshop users, split into those not yet checked in and those already
 * checked in, and lets an admin search, filter, page through each list and submit a bulk check-in
 * or uncheck. onCreate reads the PAGE_URL extra and, only for "WorkShopStudentList", calls
 * initWorskShopUsers, which builds both adapters, their RecyclerviewFragment pages, one shared
 * search listener and the submit button wiring. Every list load goes through
 * search_query_listener.onQueryTextSubmit, which picks the page number for the visible tab and
 * calls the static getWorkshopUserList to send the request and feed the response back into that
 * tab's list. The search view, filter icon, tab switches and back button all recompute the submit
 * button's label and visibility for the current tab. A separate private setup builds one
 * notification tab per institute with its own selection state.
 */
package com.welnetix.icent;

import Adapter.NotificationListAdapter;
import Adapter.TabAdapter;
import Adapter.WorkShopUserListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import chat.Fragments.ChatFilterFrag;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import fragments.FilterFrag;
import fragments.RecyclerviewFragment;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import models.ModelGAConstants;
import models.Notification;
import models.WorkShopUserListItem;
import models.responseModels.GetWorkshopUserListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDyanamicLabel;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;

public class ViewPagerActivity extends ActionBarHomeSearchActivity {


    /**
     * Assigned inside initWorskShopUsers and called by both scroll listeners, the tab listener and
     * the filter callback to request a page; it stays null on any page other than the workshop
     * list.
     */
    SearchView.OnQueryTextListener search_query_listener;

    /**
     * Holds the PAGE_URL extra, forced to "" when absent so the equals checks in onCreate, the
     * search click handler and trackGA never see null.
     */
    String pageurl = "";
    ViewPager mViewPager;
    TabLayout tabLayout;
    Button submitbtn;
    /**
     * Page most recently requested, copied from the visible tab's adapter counter on each submit;
     * both tabs write to this one field.
     */
    int pagenumber = 0;
    AppDyanamicLabel appDyanamicLabel;
    /**
     * Holds the MENU_NAME extra on the workshop page and prefixes every analytics event and screen
     * name; it stays "" otherwise.
     */
    String title = "";
    /**
     * Created on the first click of the filter icon and also handed to the filter panel;
     * onBackPressed calls it with 0 after the default back handling.
     */
    ApiMethods.IntResponseListner backpressedlistner;

    @Override
    public void onBackPressed() {
        // An expanded search box is collapsed and the back press ends there, so closing search
        // never leaves the screen.
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            // The default back handling runs first, then 0 is reported so the current tab's submit
            // button and the search view are shown again.
            super.onBackPressed();
            if (backpressedlistner != null) {
                backpressedlistner.responseInt(0);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setactivity runs before super.onCreate so the inherited activity field is already set
        // when any base class code in super.onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores fragments that were attached; a filter panel
        // found under the ChatFilterFrag class-name tag is removed, and the transaction is
        // committed even when nothing was found.
        if (savedInstanceState != null) {
            // Drop a filter fragment restored from the saved state


            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            Fragment frag_chat_filter_lyt = supportFragmentManager.findFragmentByTag(ChatFilterFrag.class.getName());
            if (frag_chat_filter_lyt != null) {
                ft.remove(frag_chat_filter_lyt);
            }
            ft.commit();


        }

        // Registers this screen as the app-wide current activity; onResume does the same again
        // after another screen was shown.
        ICentApplication.currentActivity = this;
        // The view lookups below need this layout to be inflated and attached through the base
        // class first.
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_view_pager, null));
        appDyanamicLabel = new AppDyanamicLabel(mSharedPreferences);

        // getExtras() is read without a null check, so the activity has to be started with an
        // extras bundle.
        pageurl = getIntent().getExtras().getString("PAGE_URL");
        if (pageurl == null) {
            pageurl = "";
        }
        mViewPager = findViewById(R.id.view_pager_id);
        tabLayout =
                findViewById(R.id.view_pager_tab);
        // Linking the tab strip to the pager lets its tabs follow the adapter's page titles once
        // initWorskShopUsers sets and fills the adapter.
        tabLayout.setupWithViewPager(mViewPager);

        // The tab strip shares the header and footer skin color so it reads as part of the
        // toolbar.
        tabLayout.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());


        // Opening search switches the toolbar to the background theme color, tints the navigation
        // and close icons with the menu text color and hides the tab strip; the try block catches
        // the case where either icon drawable is null.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
                try {
                    toolbar.getNavigationIcon().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR(), PorterDuff.Mode.SRC_ATOP);
                    ((ImageView) searchView.findViewById(R.id.search_close_btn)).getDrawable().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR(), PorterDuff.Mode.SRC_ATOP);
                    tabLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Search clicks are tracked only on the workshop list page, labelled with the menu
                // title.
                if (pageurl.equals("WorkShopStudentList")) {
                    ((ICentApplication) getApplication()).trackEvent(title + " workshop users", title + " user search clicked", ICentApplication.TrackerName.APP_TRACKER);
                }
            }
        });
        // Closing search restores the header colors and shows the tab strip again.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                toolbar.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
                try {
                    toolbar.getNavigationIcon().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR(), PorterDuff.Mode.SRC_ATOP);
                    ((ImageView) searchView.findViewById(R.id.search_close_btn)).getDrawable().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR(), PorterDuff.Mode.SRC_ATOP);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Slide and TransitionManager exist from API 21, so older devices show the tab
                // strip without the 300 ms slide from the top.
                if (Build.VERSION.SDK_INT >= 21) {
                    Slide slide = new Slide(Gravity.TOP);
                    slide.setDuration(300);

                    TransitionManager.beginDelayedTransition(tabLayout, slide);
                }
                tabLayout.setVisibility(View.VISIBLE);

                // Returning false lets SearchView also run its default close handling, clearing
                // the query and collapsing the field.
                return false;
            }
        });

        // Colors, pixel text size and font come from the dynamic theme; visibility and label are
        // set later by the selection callbacks and the tab listener.
        submitbtn = (Button) findViewById(R.id.view_pager_submitbtn);
        submitbtn.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        submitbtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        submitbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        submitbtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());


        // Only the workshop page reads MENU_NAME and WorkshopID; for any other PAGE_URL no
        // adapter, tabs, search listener or filter action are set up.
        if (pageurl.equals("WorkShopStudentList")) {
            title = getIntent().getExtras().getString("MENU_NAME");
            setAction_bar_title(title);
            initWorskShopUsers(getIntent().getExtras().getString("WorkshopID"));

        }

    }

    /**
     * Builds the unchecked tab at index 0 and the checked-in tab at index 1, each with its own
     * user list, adapter, filter map and RecyclerviewFragment, and wires search, scroll, tab,
     * submit and filter listeners so every load goes through one search listener. The fragments
     * are created before search_query_listener is assigned; their scroll callbacks read it only
     * when the user scrolls, after it exists. The method ends by submitting the current query once
     * to fill the unchecked tab.
     */
    public void initWorskShopUsers(String workshopid) {

        // Only top and left padding are set; right and bottom stay 0.
        mViewPager.setPadding((int) getResources().getDimension(R.dimen.padding_medium), (int) getResources().getDimension(R.dimen.padding_medium), 0, 0);
        // Label for app users, appended to the submit button text after the selection count.
        String appUser = appDyanamicLabel.getDynamicLabelAppuser();

        // Each tab keeps its own filter map seeded with empty Campus, Program and rsvp lists, so
        // every request sends all three categories even before a filter is chosen; the visible
        // tab's map is the one given to both the request and the filter panel.
        HashMap<String, ArrayList<String>> selected_ids_unchecked = new HashMap<>();
        HashMap<String, ArrayList<String>> selected_ids_checked = new HashMap<>();
        selected_ids_unchecked.put("Campus", new ArrayList<String>());
        selected_ids_unchecked.put("Program", new ArrayList<String>());
        selected_ids_unchecked.put("rsvp", new ArrayList<String>());

        selected_ids_checked.put("Campus", new ArrayList<String>());
        selected_ids_checked.put("Program", new ArrayList<String>());
        selected_ids_checked.put("rsvp", new ArrayList<String>());

        // attaching the fragment to tab adapter

        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), this);
        // The adapter is attached while still empty; the two fragments are added near the end of
        // this method and then notifyDataSetChanged is called.
        mViewPager.setAdapter(adapter);


        // Backing lists shared with the adapters; responses clear and append to these same
        // instances and then notify the adapters, so they must not be replaced with new lists.
        ArrayList<WorkShopUserListItem> users_marked = new ArrayList<>();
        ArrayList<WorkShopUserListItem> users_unmarked = new ArrayList<>();

        WorkShopUserListAdapter adapter_marked = new WorkShopUserListAdapter(users_marked, this, appDynamiceTheme);
        WorkShopUserListAdapter adapter_unmarked = new WorkShopUserListAdapter(users_unmarked, this, appDynamiceTheme);

        // Callback given to the checked-in adapter to refresh the submit button from its getIds();
        // the label uses the uncheck string.
        adapter_marked.setSubmit_btn(new Callable() {
            @Override
            public Object call() throws Exception {
                // Because && binds tighter than ||, this reads (contains "" and size is 1) or size
                // is at most 0. Otherwise the count shown is size minus one: for ids "", "a", "b"
                // the label is the uncheck string, then 2, then the app-user label.
                if (adapter_marked.getIds().contains("") && adapter_marked.getIds().size() == 1 || adapter_marked.getIds().size() <= 0) {
                    submitbtn.setVisibility(View.GONE);
                } else {
                    submitbtn.setVisibility(View.VISIBLE);
                    submitbtn.setText(getResources().getString(R.string.uncheck) + " " + (adapter_marked.getIds().size() - 1) + " " + appUser);

                }
                return null;
            }
        });


        // Same visibility rule for the unchecked adapter, labelled with the check_in string; for
        // ids "", "x" the button is hidden.
        adapter_unmarked.setSubmit_btn(new Callable() {
            @Override
            public Object call() throws Exception {
                if (adapter_unmarked.getIds().contains("") && adapter_unmarked.getIds().size() == 1 || adapter_unmarked.getIds().size() <= 0) {
                    submitbtn.setVisibility(View.GONE);
                } else {
                    submitbtn.setVisibility(View.VISIBLE);
                    submitbtn.setText(getResources().getString(R.string.check_in) + " " + (adapter_unmarked.getIds().size() - 1) + " " + appUser);

                }
                return null;
            }
        });
        // Page for tab 0; its scroll listener loads the next page of unchecked users.
        RecyclerviewFragment unmarked_rvfrag = RecyclerviewFragment.newInstance(adapter_unmarked, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                {
                    // The cast requires the fragment's list to use a LinearLayoutManager. With 20
                    // rows a last fully visible position of 19 meets the bound of 19; with an
                    // empty list the bound is -1, so even the -1 reported when no row is fully
                    // visible meets it.
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Requests the next page once the last fully visible row reaches the end of
                    // the list and no page of this tab is still loading (its refresh spinner
                    // shows); search_query_listener is assigned later in this method but before
                    // any scroll can happen.
                    if (lastVisibleItemPosition >= users_unmarked.size() - 1 && !adapter_unmarked.api_completed && !((SwipeRefreshLayout) recyclerView.getParent()).isRefreshing()) {
                        // Resubmitting the text already in the search view takes the
                        // unchanged-keyword branch, so this tab's counter advances by one.
                        search_query_listener.onQueryTextSubmit(searchView.getQuery().toString());

                    }
                }

            }
        });
        // Page for tab 1, listing users already checked in.
        RecyclerviewFragment marked_rvfrag = RecyclerviewFragment.newInstance(adapter_marked, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Same end-of-list rule as the unchecked tab, measured against users_marked;
                    // the cast of getParent() to SwipeRefreshLayout requires the fragment to nest
                    // its RecyclerView directly in that layout.
                    if (lastVisibleItemPosition >= users_marked.size() - 1 && !adapter_marked.api_completed && !((SwipeRefreshLayout) recyclerView.getParent()).isRefreshing()) {
                        search_query_listener.onQueryTextSubmit(searchView.getQuery().toString());
                    }
                }
            }
        });
        // One listener serves both tabs and is also called directly by scroll, tab and filter
        // code. The tab visible at submit time decides which adapter counter, filter map, spinner
        // and list the request and its response use.
        search_query_listener = new SearchView.OnQueryTextListener() {

            // Keep track of the last searched keyword: if the keyword changes reset the pagenumber to 1, if it is the same increment the page by 1, then make the query
            String oldsearch = "";

            @Override
            public boolean onQueryTextSubmit(String s) {

                // Captured once so the response lands in the tab that asked, even if the user
                // swipes to the other tab before it returns.
                final int currentitem = mViewPager.getCurrentItem();
                {

                    // oldsearch is one field for both tabs. Submitting "ann" after "" resets the
                    // visible tab to page 1; submitting "ann" again from a scroll raises it to 2.
                    // Since oldsearch starts as "", the first empty-query submit takes the else
                    // branch and raises the unchecked counter by one.
                    if (!oldsearch.equals(s)) {
                        pagenumber = 1;
                        if (currentitem == 0) {
                            adapter_unmarked.pagenumber = 1;
                        } else {
                            adapter_marked.pagenumber = 1;
                        }
                    } else {
                        if (currentitem == 0) {
                            adapter_unmarked.pagenumber++;
                            pagenumber = adapter_unmarked.pagenumber;
                        } else {
                            adapter_marked.pagenumber++;
                            pagenumber = adapter_marked.pagenumber;
                        }

                    }
                    // Recorded before the request is sent, so a later submit compares against this
                    // keyword whether or not this request succeeds.
                    oldsearch = s;

                }
                // Copied into a final local because the pagenumber field can be overwritten by
                // another submit before this response arrives; only a page 1 response clears the
                // list.
                final int requestedpage = pagenumber;

                // The two booleans become OnlyMarkedUsers for tab 1 and OnlyNotMarkedUsers for tab
                // 0, so each tab asks only for its own side of the attendance split.
                getWorkshopUserList(pagenumber, workshopid, s, (currentitem == 0) ? selected_ids_unchecked : selected_ids_checked, new ApiMethods.ObjectResponseListner<GetWorkshopUserListResponse>() {
                    @Override
                    public void responseJson(GetWorkshopUserListResponse getWorkshopUserListResponse) {
                        ArrayList<WorkShopUserListItem> listusers = getWorkshopUserListResponse.getUserList();
                        // A response without a user list is ignored: the list, the no-results text
                        // and api_completed all keep their values.
                        if (listusers == null) {
                            return;
                        }
                        if (currentitem == 0) {
                            // api_completed turns true once the server reports no further page,
                            // which stops the scroll listeners and the lazy tab load from asking
                            // again.
                            adapter_unmarked.api_completed = !getWorkshopUserListResponse.isPageLoadMore();

                        }
                        if (currentitem == 1) {
                            adapter_marked.api_completed = !getWorkshopUserListResponse.isPageLoadMore();

                        }
                        // A first page replaces the list. When it carries more than one user, an
                        // item with empty strings and false goes to position 0 before the users,
                        // so page 1 with 5 users gives 6 rows and a following page of 5 gives 11;
                        // a single user or none gets no such item.
                        if (requestedpage == 1) {
                            if (currentitem == 0) {
                                users_unmarked.clear();
                                if (listusers.size() > 1) {
                                    users_unmarked.add(new WorkShopUserListItem("", "", "", "", "", "", "", "", "", false));
                                }
                            }
                            if (currentitem == 1) {
                                users_marked.clear();
                                if (listusers.size() > 1) {
                                    users_marked.add(new WorkShopUserListItem("", "", "", "", "", "", "", "", "", false));
                                }
                            }

                        }
                        if (currentitem == 0) {
                            users_unmarked.addAll(listusers);
                            adapter_unmarked.notifyDataSetChanged();

                            try {
                                // The index scroller is rebuilt after each append; any exception
                                // it throws is only printed and the list still shows.
                                unmarked_rvfrag.listResults.initIndexScroller();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The no-results text shows only when the whole list, not just
                                // this page, is empty.
                                if (users_unmarked.size() > 0) {
                                    unmarked_rvfrag.getNoresults_tv().setVisibility(View.GONE);

                                } else {
                                    unmarked_rvfrag.getNoresults_tv().setVisibility(View.VISIBLE);
                                    unmarked_rvfrag.getNoresults_tv().setText(getResources().getString(R.string.no_records_found));

                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Same append, scroller rebuild and no-results handling for the checked-in
                        // tab.
                        if (currentitem == 1) {
                            users_marked.addAll(listusers);
                            adapter_marked.notifyDataSetChanged();
                            try {
                                marked_rvfrag.listResults.initIndexScroller();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (users_marked.size() > 0) {
                                    marked_rvfrag.getNoresults_tv().setVisibility(View.GONE);

                                } else {
                                    marked_rvfrag.getNoresults_tv().setVisibility(View.VISIBLE);
                                    marked_rvfrag.getNoresults_tv().setText(getResources().getString(R.string.no_records_found));

                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, activity, ((currentitem == 0) ? unmarked_rvfrag : marked_rvfrag).getSwipeRefreshLayout(), currentitem == 1, currentitem == 0, institute_id);
                // Returning false lets SearchView also run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the text reloads with an empty keyword only when the last submitted
                // keyword was not already empty, so typing and deleting without submitting does
                // not refetch.
                if (s.length() == 0) { // to forcefully handle the search array clear
                    if (!oldsearch.equals("")) {
                        onQueryTextSubmit("");
                    }
                }
                return false;
            }
        };


        // adding the fragment to adapter

        adapter.addFragment(unmarked_rvfrag, getResources().getString(R.string.unchecked));
        // Tab order fixes the indices every listener checks: unchecked is 0, checked-in is 1.
        adapter.addFragment(marked_rvfrag, getResources().getString(R.string.checked_in));

        adapter.notifyDataSetChanged();




        // setting the search hint based on the current tab number
        searchView.setQueryHint(getResources().getString(R.string.search_unchecked));

        // Keeps the submit button and search hint in step with the selected tab and loads the
        // checked-in tab on its first visit.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Returning to the unchecked tab only recomputes the button and hint; its list is
                // not reloaded.
                if (i == 0) {
                    if (adapter_unmarked.getIds().contains("") && adapter_unmarked.getIds().size() == 1 || adapter_unmarked.getIds().size() <= 0) {
                        submitbtn.setVisibility(View.GONE);
                    } else {
                        submitbtn.setVisibility(View.VISIBLE);
                        submitbtn.setText(getResources().getString(R.string.check_in) + " " + (adapter_unmarked.getIds().size() - 1) + " " + appUser);

                    }
                    searchView.setQueryHint(getResources().getString(R.string.search_unchecked));
                } else {
                    // The checked-in tab loads lazily: a request goes out only while its adapter
                    // reports no items, its counter is still 0 and no last page has been seen.
                    if (adapter_marked.getItemCount() <= 0) {
                        if (!adapter_marked.api_completed && adapter_marked.pagenumber == 0) {
                            search_query_listener.onQueryTextSubmit(searchView.getQuery().toString());
                        }
                    }
                    // Button label for the checked-in tab counts the selection the same way, with
                    // the uncheck string.
                    if (adapter_marked.getIds().contains("") && adapter_marked.getIds().size() == 1 || adapter_marked.getIds().size() <= 0) {
                        submitbtn.setVisibility(View.GONE);
                    } else {
                        submitbtn.setVisibility(View.VISIBLE);
                        submitbtn.setText(getResources().getString(R.string.uncheck) + " " + (adapter_marked.getIds().size() - 1) + " " + appUser);

                    }
                    searchView.setQueryHint(getResources().getString(R.string.search_checked_in));

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Submits the current tab's selection, finishes the screen on response and logs an
        // analytics event.
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the visible tab's getIds() for this workshop; the boolean is true when
                // submitted from the unchecked tab. The clicked button is passed too. The toast
                // shows the checked_in string when the service reports true and the unchecked
                // string otherwise, and the screen then finishes.
                WorkshopDetailActivity.UpdateWorkshopAttendanceService(ViewPagerActivity.this, ((mViewPager.getCurrentItem() == 0) ? adapter_unmarked : adapter_marked).getIds(), workshopid, institute_id, new ApiMethods.ObjectResponseListner<Boolean>() {
                    @Override
                    public void responseJson(Boolean isAttendaceMarked) {
                        if (isAttendaceMarked) {
                            AppUtilsMethods.showtoast(ViewPagerActivity.this, getResources().getString(R.string.checked_in));
                        } else {
                            AppUtilsMethods.showtoast(ViewPagerActivity.this, getResources().getString(R.string.unchecked));
                        }
                        finish();
                    }
                }, (mViewPager.getCurrentItem() == 0), (Button) view);


                // The analytics event is sent as soon as the service call returns control,
                // independent of its response callback; its label embeds getIds().size() as read
                // at click time.
                boolean unmarkedpage = mViewPager.getCurrentItem() == 0;
                String gatitle;
                if (unmarkedpage) {
                    gatitle = " admin checked-in" + adapter_unmarked.getIds().size() + " users through manually";
                } else {
                    gatitle = " admin unchecked" + adapter_marked.getIds().size() + " users through manually";

                }

                ((ICentApplication) getApplication()).trackEvent(title + " workshop users", title + gatitle, ICentApplication.TrackerName.APP_TRACKER);

            }
        });


        // The listener is attached only now, after the tabs and their fragments exist.
        searchView.setOnQueryTextListener(search_query_listener);
        //search intially for the first time

        search_query_listener.onQueryTextSubmit(searchView.getQuery().toString());

        // The home icon becomes a filter toggle; the listener and back callback below are built on
        // the first click and reused, and the returned fragment is kept so the next click toggles
        // the same panel.
        action_bar_hme_icon.setImageResource(R.drawable.ic_filter_list_white_24dp);
        action_bar_hme_icon.setOnClickListener(new View.OnClickListener() {

            FilterFrag.OnFragmentInteractionListener interactionListener;
            FilterFrag chatFilterFrag;


            @Override
            public void onClick(View v) {
                // onFragmentInteraction does not read selected_values; it resets the visible tab's
                // counter and resubmits, and the request then sends that tab's own filter map.
                if (interactionListener == null) {
                    interactionListener = new FilterFrag.OnFragmentInteractionListener() {
                        @Override
                        public void onFragmentInteraction(HashMap<String, ArrayList<String>> selected_values) {
                            if (mViewPager.getCurrentItem() == 0) {
                                // onQueryTextSubmit adds one for an unchanged keyword, so the
                                // filtered list loads again from page 1.
                                adapter_unmarked.pagenumber = 0;
                            } else {
                                adapter_marked.pagenumber = 0;
                            }
                            search_query_listener.onQueryTextSubmit(searchView.getQuery().toString());
                        }
                    };
                }
                // Built once and shared with the filter panel and onBackPressed.
                if (backpressedlistner == null) {
                    backpressedlistner = new ApiMethods.IntResponseListner() {
                        @Override
                        public void responseInt(int o) {
                            // A 0 recomputes the submit button for the current tab and shows the
                            // search view; any other value makes the search view invisible and
                            // hides the submit button.
                            if (o == 0) {
                                if (mViewPager.getCurrentItem() == 0) {
                                    if (adapter_unmarked.getIds().contains("") && adapter_unmarked.getIds().size() == 1 || adapter_unmarked.getIds().size() <= 0) {
                                        submitbtn.setVisibility(View.GONE);
                                    } else {
                                        submitbtn.setVisibility(View.VISIBLE);
                                        submitbtn.setText(getResources().getString(R.string.check_in) + " " + (adapter_unmarked.getIds().size() - 1) + " " + appUser);

                                    }
                                } else {
                                    if (adapter_marked.getIds().contains("") && adapter_marked.getIds().size() == 1 || adapter_marked.getIds().size() <= 0) {
                                        submitbtn.setVisibility(View.GONE);
                                    } else {
                                        submitbtn.setVisibility(View.VISIBLE);
                                        submitbtn.setText(getResources().getString(R.string.uncheck) + " " + (adapter_marked.getIds().size() - 1) + " " + appUser);

                                    }
                                }
                                searchView.setVisibility(View.VISIBLE);
                            } else {
                                searchView.setVisibility(View.INVISIBLE);
                                submitbtn.setVisibility(View.GONE);
                            }
                        }
                    };
                }

                // The visible tab's filter map is passed, so each tab filters independently; the
                // panel is placed in view_pager_fragment_lyt.
                chatFilterFrag = AppUtilsMethods.toggleCampusProgramCitizen(chatFilterFrag, (mViewPager.getCurrentItem() == 0) ? selected_ids_unchecked : selected_ids_checked, ViewPagerActivity.this, interactionListener, appDynamiceTheme, R.id.view_pager_fragment_lyt, backpressedlistner, "Workshop", institute_id);

                ((ICentApplication) getApplication()).trackEvent(title + " workshop users", title + " user filter clicked", ICentApplication.TrackerName.APP_TRACKER);

            }
        });
    }

    /**
     * Sends one page request for a workshop's user list and hands the parsed response to
     * arraylistListner. The body carries WorkshopID, SearchKeyword, PageNumber, the two attendance
     * flags, InstituteID and a FilterProperty array with one object per map entry; a map with
     * Campus holding "4" and "9" adds
     * {"FilterCategory":"Campus","FilterCategoryIDList":["4","9"]}. The spinner, when given,
     * starts before sending and stops on success, failure or exception, but the listener is called
     * only on success.
     */
    public static void getWorkshopUserList(int pagenumber, String workshopid, String search, HashMap<String, ArrayList<String>> selected_filters, final ApiMethods.ObjectResponseListner<GetWorkshopUserListResponse> arraylistListner, final Context context, final SwipeRefreshLayout refreshLyt, boolean ifisMarkedattendance, boolean ifisNotMarkedattendance, String instituteID) {

        // A null refreshLyt is allowed; the spinner calls here and in every callback are skipped
        // then.
        if (refreshLyt != null) {
            refreshLyt.setRefreshing(true);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WorkshopID", workshopid);
            jsonObject.put("SearchKeyword", search);
            jsonObject.put("PageNumber", pagenumber);
            jsonObject.put("OnlyMarkedUsers", ifisMarkedattendance);
            jsonObject.put("OnlyNotMarkedUsers", ifisNotMarkedattendance);

            jsonObject.put("InstituteID", instituteID);

            JSONArray filterproperties = new JSONArray();
            // HashMap iteration order is not fixed, so FilterProperty entries may arrive in any
            // order.
            for (Map.Entry<String, ArrayList<String>> integerBooleanEntry : selected_filters.entrySet()) {

                //  <key,list<value>>
                String categoryname = integerBooleanEntry.getKey();
                ArrayList<String> values = integerBooleanEntry.getValue();
                JSONObject filtercat = new JSONObject();
                filtercat.put("FilterCategory", categoryname);
                // Each list becomes a JSON array of its strings; an empty list sends [].
                filtercat.put("FilterCategoryIDList", new JSONArray(values));
                filterproperties.put(filtercat);
            }
            jsonObject.put("FilterProperty", filterproperties);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        NetworkListner listner = new
                NetworkListner() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        // Gson maps the response JSON onto GetWorkshopUserListResponse by field
                        // names; the listener runs before the spinner stops.
                        Gson gson = new Gson();
                        GetWorkshopUserListResponse getWorkshopUserListResponse = gson.fromJson(jsonObject.toString(), GetWorkshopUserListResponse.class);
                        arraylistListner.responseJson(getWorkshopUserListResponse);
                        if (refreshLyt != null) {
                            refreshLyt.setRefreshing(false);
                        }
                    }

                    // Failures and exceptions only stop the spinner; the caller's listener is not
                    // called, so its list and api_completed stay as they were.
                    @Override
                    public void failure(JSONObject jsonObject) {
                        if (refreshLyt != null) {
                            refreshLyt.setRefreshing(false);
                        }
                    }

                    @Override
                    public void Exception(Exception e) {
                        if (refreshLyt != null) {
                            refreshLyt.setRefreshing(false);
                        }
                    }
                };


        // Runs on the shared thread pool, so several page requests can be in flight at once
        // against the GetWorkshopUserList/ path.
        new

                HttpPutDefaultConstants(jsonObject, context, false, true, "GetWorkshopUserList/", listner, false) {
                    @Override
                    public void retry() {
                        // A retry repeats the whole call with the same arguments, rebuilding the
                        // body and restarting the spinner.
                        getWorkshopUserList(pagenumber, workshopid, search, selected_filters, arraylistListner, context, refreshLyt, ifisMarkedattendance, ifisNotMarkedattendance, instituteID);

                    }

                }.

                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores this instance in the inherited activity field, which is passed as the request context
     * and used for Glide and inflation here; the return value is null.
     */
    @Override
    public Activity setactivity() {
        activity = ViewPagerActivity.this;
        return null;
    }

    /**
     * Builds one tab per institute from a fixed three-entry list, each with an empty notification
     * adapter, and loads notifications when a tab with notifications enabled is selected;
     * selecting a disabled tab shows a dialog offering the control centre.
     */
    private void initNotifications() {


        tabLayout.setBackgroundColor(Color.TRANSPARENT);

        // Each entry sets name, logo URL, whether notifications are on and whether it starts
        // selected; the first entry is both on and selected.
        final ArrayList<NotificationInstitute> list = new ArrayList<>();
        list.add(new NotificationInstitute("Android", "http://images.example/android-logo.jpg", true, true, "187"));
        list.add(new NotificationInstitute("Harbor Insure", "http://logos.example/harbor-insure.png", false, false, "187"));
        list.add(new NotificationInstitute("Northfield Learning", "https://media.example/northfield-learning-logo.ashx", true, false, "187"));

        // attaching the fragment to tab adapter

        final TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);

// adding list of tabs

        for (int i = 0; i < list.size(); i++) {
            // adding the fragment to adapter

            adapter.addFragment(RecyclerviewFragment.newInstance(new NotificationListAdapter(this, new ArrayList<Notification>())), list.get(i).getInstitute_name());


        }

        adapter.notifyDataSetChanged();

        // Up to three tabs share the width equally; four or more scroll, so the three entries here
        // give a fixed strip.
        if (list.size() < 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Listener that redraws all tab views and loads notifications for the chosen institute.
        final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            // Last selected page with notifications enabled; a disabled tab never becomes
            // lastpage, so cancelling the dialog returns there.
            int lastpage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selection flags move from lastpage to this page before every tab view is
                // redrawn.
                if (list.get(position).isNotification_enabled()) {
                    list.get(lastpage).setSelected(false);

                    list.get(position).setSelected(true);
                    for (int i = 0; i < list.size(); i++) {
                        // A tab without a custom view gets a freshly inflated item layout; an
                        // existing one is reused and refilled.
                        View customview = tabLayout.getTabAt(i).getCustomView();
                        if (customview == null) {
                            customview = LayoutInflater.from(activity).inflate(R.layout.item_notification_institute, null, false);

                        }
                        RelativeLayout parentlyt = (RelativeLayout) customview.findViewById(R.id.dashboard_menu_parent_lyt_id);

                        ImageView gridImageView = (ImageView) customview.findViewById(R.id.grid_item_image);
                        TextView gridTextVIew = (TextView) customview.findViewById(R.id.grid_item_label);
                        gridImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageView imgdoc = (ImageView) customview.findViewById(R.id.grid_item_indicator);
                        String gridItemIconURL = "";
                        NotificationInstitute item = list.get(i);

                        gridTextVIew.setText(item.getInstitute_name());
                        gridItemIconURL = item.getInstitute_logo();
                        // Logos load through Glide with corners rounded by 8 pixels; the indicator
                        // shows an exclamation for disabled, a tick for the selected tab and
                        // nothing otherwise.
                        Glide.with(activity)
                                .load(gridItemIconURL).apply(new RequestOptions().transforms(new RoundedCorners(8))).into(gridImageView);
                        if (!item.isNotification_enabled()) {
                            imgdoc.setVisibility(View.VISIBLE);
                            imgdoc.setImageResource(R.drawable.ic_exclamation3);
                        } else if (item.isSelected()) {
                            imgdoc.setVisibility(View.VISIBLE);
                            imgdoc.setImageResource(R.drawable.ic_successtick);
                        } else {
                            imgdoc.setVisibility(View.GONE);
                            imgdoc.setImageDrawable(null);
                        }
                        tabLayout.getTabAt(i).setCustomView(customview);
                    }


                    // Notification List
                    RecyclerviewFragment item = (RecyclerviewFragment) adapter.getItem(position);
                    final NotificationListAdapter not_adap = (NotificationListAdapter) item.getAdapter();
                    // Notifications are fetched only while the adapter reports more to load; the
                    // response replaces its list and sets loadmore to false.
                    if (not_adap.isLoadmore()) {
                        // A new SwipeRefreshLayout is passed when the fragment has none yet, so
                        // the call always gets a non-null layout.
                        Notification_Activity.getUserNotifications(ViewPagerActivity.this, new ApiMethods.ArraylistListner<Notification>() {
                            @Override
                            public void responseArraylist(ArrayList<Notification> list) {
                                not_adap.loadmore = false;
                                not_adap.getNotificationLists().clear();
                                not_adap.getNotificationLists().addAll(list);
                                not_adap.notifyDataSetChanged();
                            }
                        }, (item.getSwipeRefreshLayout() == null) ? new SwipeRefreshLayout(ViewPagerActivity.this) : item.getSwipeRefreshLayout(), institute_id);
                    }
                    lastpage = position;

                } else {
                    // The first callback moves the pager back to lastpage; the second opens
                    // ControlCentre.
                    Dialog_Utils.showalertdialogwithoutappthemecallbacks(ViewPagerActivity.this, getResources().getString(R.string.app_name), true, "You have turned off notifications for this institute. To view notifications go to control centre and turn on.", true, getResources().getString(R.string.control_centre), true, getResources().getString(R.string.btn_txt_cancel), true, true, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            mViewPager.setCurrentItem(lastpage);
                            return null;
                        }
                    }, new Callable() {
                        @Override
                        public Object call() {
                            Intent intent = new Intent(ViewPagerActivity.this, ControlCentre.class);
                            startActivity(intent);
                            return null;
                        }
                    });

                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.addOnPageChangeListener(listener);
        // ViewPager does not report the current page to a newly added listener, so page 0 is
        // selected here to draw the tabs and load its notifications.
        listener.onPageSelected(0);


    }

    /**
     * Reports the resume to the application and reclaims currentActivity, since another screen may
     * have set it while this one was paused; then logs the screen view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = this;
        trackGA();

    }

    /**
     * Reports the pause to the application so it can track whether a screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }

    /**
     * Only the workshop list page records a screen view, named from title.
     */
    private void trackGA() {
        if (pageurl.equals("WorkShopStudentList")) {
            ModelGAConstants.trackScreen(this, title + " workshop users list screen viewed");

        }
    }

    /**
     * Holder for one institute tab: display name, logo URL, whether notifications are on and
     * whether the tab is marked selected. It is an inner class, so each instance keeps a reference
     * to its activity.
     */
    public class NotificationInstitute {
        String institute_name, institute_logo;
        boolean notification_enabled, selected;

        public NotificationInstitute(String institute_name, String institute_logo, boolean notification_enabled, boolean selected, String studentid) {
            this.institute_name = institute_name;
            this.institute_logo = institute_logo;
            this.notification_enabled = notification_enabled;
            this.selected = selected;

        }


        public String getInstitute_name() {
            return institute_name;
        }

        public void setInstitute_name(String institute_name) {
            this.institute_name = institute_name;
        }

        public String getInstitute_logo() {
            return institute_logo;
        }

        public void setInstitute_logo(String institute_logo) {
            this.institute_logo = institute_logo;
        }

        public boolean isNotification_enabled() {
            return notification_enabled;
        }

        public void setNotification_enabled(boolean notification_enabled) {
            this.notification_enabled = notification_enabled;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
