/*
 * Shows the forum home screen: a list of category rows, each holding topics, loaded once from the
 * GetForumTopicList endpoint for the institute. The floating button, or any caller passing a
 * category id to lodmoreFragment, opens a paged topic list in a fragment whose items live in
 * categoryTopicListItems and are fetched page by page by initloadmoreapi from the per-user or
 * per-category endpoint. Posts, edits and deletes from ForumPostUpdateActivity come back through
 * onActivityResult, which patches both the home rows and the fragment list, re-sorts rows by name
 * and refreshes both adapters. The paging fields are shared by the scroll listener and the network
 * callbacks, and lodmoreFragment resets them each time a fragment opens.
 */
package com.welnetix.icent;

import Adapter.ForumHomeAdapter;
import Adapter.ForumInfoAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fragments.RecyclerviewFragment;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import models.CategoryTopicItem;
import models.ModelGAConstants;
import models.TopicInfo;
import models.responseModels.GetForumTopicListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtils;

/**
 * Relies on fields inherited from ActionBarHomeActivity (appDynamiceTheme, appInstituteConfig,
 * institute_id, mSharedPreferences, activity); every list change below mutates the shared lists in
 * place and then notifies the matching adapter.
 */
public class ForumActivity extends ActionBarHomeActivity {
    ListView listView;
    ForumHomeAdapter forumHomeAdapter;
    /**
     * Category rows for the home list; the same instance is handed to ForumHomeAdapter, so it is
     * only ever cleared and refilled, never reassigned.
     */
    ArrayList<CategoryTopicItem> topicListListItems;
    FloatingActionButton fab;
    /**
     * Read once from the institute config in onCreate; when false no floating button is created
     * and fab stays null.
     */
    boolean allow_create_edit;
    Button post_btn;
    FrameLayout fragment_layout;
    /**
     * Current page of the open fragment list: reset to 1 by lodmoreFragment and increased by the
     * scroll listener before each further request.
     */
    public int fragment_pagenumber = 1;
    RecyclerviewFragment loadmore_farg;
    /**
     * Empty string means the fragment shows the user's own topics; any other value is the category
     * id whose topics it pages through.
     */
    String fragment_cat_id = "";
    /**
     * Holds the server's MorButtonDisplay from the last page; while false, the next non-empty
     * response replaces the fragment list instead of appending, and scrolling requests no further
     * pages.
     */
    boolean loadmore = false;
    /**
     * Set when a page request starts and cleared when its response arrives, so fast scrolling
     * cannot fire a second request for the same page.
     */
    private boolean fragment_loading = false;
    /**
     * Backing list of the fragment's ForumInfoAdapter; stays null until lodmoreFragment runs and
     * is replaced with a new list each time a fragment opens.
     */
    ArrayList<TopicInfo> categoryTopicListItems;
    TextView nodata_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigns the inherited activity field before super.onCreate runs, so it is already set
        // while the base class initialises.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.view_recyclerview, null));
        setAction_bar_title("Forum");
        RelativeLayout rel_lyt = findViewById(R.id.view_recyclerview_parent_lyt_id);
        rel_lyt.setPadding(0, 0, 0, 0);
        rel_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        post_btn = initPostBtn();
        // The button needs an id here because the fragment container's ABOVE rule refers to it.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            post_btn.setId(View.generateViewId());
        }
        // Fragment container placed above the post button
        fragment_layout = new FrameLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ABOVE, post_btn.getId());
        fragment_layout.setLayoutParams(lp);
        // The container's id is what the fragment transaction in lodmoreFragment replaces into, so
        // every API level gets a generated id.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            fragment_layout.setId(View.generateViewId());
        } else {
            fragment_layout.setId(ViewCompat.generateViewId());
        }
        // The button is added before the container; the container then sits above it and fills the
        // rest of the parent.
        rel_lyt.addView(post_btn);
        rel_lyt.addView(fragment_layout);
        // Stays hidden on the home list; the fab click shows it once the user's own topics are
        // open, and onBackPressed hides it again.
        post_btn.setVisibility(View.GONE);
        listView = findViewById(R.id.view_recyclerview_id);
        listView.setDivider(null);
        allow_create_edit = appInstituteConfig.isAllowCreateForumTopic();
        // Only creates the fab when topic creation is allowed; other code touching fab wraps the
        // call in try/catch, so a null fab just prints a stack trace.
        if (allow_create_edit) {
            fab = new FloatingActionButton(this);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty category id opens the user's own topic list rather than one
                    // category.
                    lodmoreFragment("", getResources().getString(R.string.my_topics));
                    if (allow_create_edit) {
                        post_btn.setVisibility(View.VISIBLE);
                    }
                }
            });
            fab.setImageResource(R.drawable.ic_user_profile);
            fab.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            fab.setBackgroundTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab.setElevation(2);
            }
            fab.setSize(FloatingActionButton.SIZE_NORMAL);
            fab.setFocusable(true);
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // setMargins takes pixels, so these margins do not scale with screen density.
            relLayoutParams.setMargins(20, 20, 30, 30);
            fab.setLayoutParams(relLayoutParams);
            rel_lyt.addView(fab);
        }
        topicListListItems = new ArrayList<>();
        nodata_tv = findViewById(R.id.nodata_tv_id);
        nodata_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        nodata_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        // The adapter receives the live row list, so the in-place clear/addAll in the callback
        // below is enough before notifyDataSetChanged.
        forumHomeAdapter = new ForumHomeAdapter(ForumActivity.this, topicListListItems, appDynamiceTheme, allow_create_edit, institute_id);
        listView.setAdapter(forumHomeAdapter);
        // A null or empty response leaves the rows untouched, but the no-data text is still
        // refreshed so an empty forum shows its message.
        ForumActivity.getForumTopicList(ForumActivity.this, new ApiMethods.ArraylistListner<CategoryTopicItem>() {
            @Override
            public void responseArraylist(ArrayList<CategoryTopicItem> response) {
                if (response != null && response.size() > 0) {
                    topicListListItems.clear();
                    topicListListItems.addAll(response);
                    forumHomeAdapter.notifyDataSetChanged();
                }
                updateNoadataTv();
            }
        }, institute_id);
    }

    /**
     * Shows the home screen's empty text only when there are no category rows at all.
     */
    public void updateNoadataTv() {
        if (topicListListItems != null && topicListListItems.size() > 0) {
            nodata_tv.setVisibility(View.GONE);
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until a fragment exists; the empty message differs between the user's own list
     * (empty fragment_cat_id) and a category list.
     */
    public void updatefragmentnodata() {
        if (loadmore_farg != null) {
            if (categoryTopicListItems.size() < 1) {
                if (fragment_cat_id.equals("")) {
                    loadmore_farg.getNoresults_tv().setText(getResources().getString(R.string.currently_u_have_no_forumtopics));
                } else {
                    loadmore_farg.getNoresults_tv().setText(getResources().getString(R.string.no_records_found));
                }
                loadmore_farg.getNoresults_tv().setVisibility(View.VISIBLE);
            } else {
                loadmore_farg.getNoresults_tv().setVisibility(View.GONE);
            }
        }
    }
	
	/**
	 * Only records this activity in the inherited field; the return value is always null.
	 */
	@Override
    public Activity setactivity(){
        activity = ForumActivity.this;
        return null;
    }

    /**
     * Handles results from the post/edit screen; the extras carry action ("edit", "delete" or
     * "add"), the updated TopicInfo, its index in the fragment list, the old category id and the
     * topic id. Campus and program flags start true and only turn false when the topic's privacy
     * lists are non-empty and omit the user's stored id, e.g. a Campus list of c1 and c2 with a
     * stored campus c3 gives campus_flag false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK && requestCode == ForumInfoAdapter.UPDATETOPICINT) {
            String action = data.getExtras().getString("action");
            TopicInfo tinfo = (TopicInfo) data.getExtras().getSerializable("topicinfo");
            int position = data.getExtras().getInt("position");
            String categeoryid = data.getExtras().getString("oldcategeoryid");
            String topicid = data.getExtras().getString("topicid");
            boolean campus_flag = true, program_flag = true;
            ArrayList<String> campuslist = null, programlist = null;
            String campusid = mSharedPreferences.getString("SHARED_CAMPUS_ID", "");
            String programid = mSharedPreferences.getString("SHARED_PROGRAM_ID", "");
            // Any failure while reading the privacy entries is printed and leaves the lists as
            // found so far, so unread lists keep their flags true.
            try {
                for (int i = 0; i < tinfo.getTopicPrivacy().size(); i++) {
                    String type_name = tinfo.getTopicPrivacy().get(i).getName();
                    if (type_name.equals("Campus"))
                        campuslist = tinfo.getTopicPrivacy().get(i).getIdlist();
                    if (type_name.equals("Program"))
                        programlist = tinfo.getTopicPrivacy().get(i).getIdlist();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Topic is visible to this user only if their campus and program are allowed
            if (campuslist != null && campuslist.size() > 0)
                campus_flag = campuslist.contains(campusid);
            if (programlist != null && programlist.size() > 0)
                program_flag = programlist.contains(programid);
            // Edit: the home rows and the fragment list are updated separately, depending on
            // whether the category changed.
            if (action.equals("edit")) {
                // Category unchanged: the topic is found in its row by topic id.
                if (tinfo.getTopicCategoryID().equals(categeoryid)) {
                    for (int i = 0; i < topicListListItems.size(); i++) {
                        if (topicListListItems.get(i).getCategoryID().equals(tinfo.getTopicCategoryID())) {
                            for (int j = 0; j < topicListListItems.get(i).getCategoryTopicList().size(); j++) {
                                if (topicListListItems.get(i).getCategoryTopicList().get(j).getTopicID().equals(tinfo.getTopicID())) {
                                    // Still approved and visible to this user: the new copy
                                    // replaces the old at the same index, keeping the row's order.
                                    if (tinfo.isIsTopicApproved() && program_flag && campus_flag) {
                                        topicListListItems.get(i).getCategoryTopicList().remove(j);
                                        topicListListItems.get(i).getCategoryTopicList().add(j, tinfo);
                                    } else {
                                        // No longer visible: a row with a more button is refilled
                                        // from the server as page 0, which initloadmoreapi treats
                                        // as a home row refresh, so the row stays full; otherwise
                                        // the topic is just dropped locally.
                                        if (topicListListItems.get(i).isMorButtonDisplay()) {
                                            initloadmoreapi(topicListListItems.get(i).getCategoryID(), 0);
                                        } else
                                            topicListListItems.get(i).getCategoryTopicList().remove(j);
                                    }
                                    // Stops scanning this row after the first matching topic id.
                                    break;
                                }
                            }
                        }
                    }
                    // In the user's own list an edited topic always stays and is replaced at its
                    // index; in a category list it is removed when it is no longer approved or
                    // visible. Failures here, such as an out-of-range position, are printed and
                    // ignored.
                    try {
                        if (loadmore_farg != null && (loadmore_farg).getAdapter() != null) {
                            if (fragment_cat_id.equals("")) {
                                categoryTopicListItems.remove(position);
                                categoryTopicListItems.add(position, tinfo);
                                loadmore_farg.getAdapter().notifyItemChanged(position);
                            } else {
                                if (tinfo.isIsTopicApproved() && program_flag && campus_flag) {
                                    categoryTopicListItems.remove(position);
                                    categoryTopicListItems.add(position, tinfo);
                                    loadmore_farg.getAdapter().notifyItemChanged(position);
                                } else {
                                    categoryTopicListItems.remove(position);
                                    loadmore_farg.getAdapter().notifyItemRemoved(position);
                                    // Rebinds the rows after the removed one so their shown
                                    // positions follow the shift.
                                    loadmore_farg.getAdapter().notifyItemRangeChanged(position, categoryTopicListItems.size());
                                    updatefragmentnodata();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // The category changed. The topic is added to the new row and removed from the
                    // old row by its topic id.
                    boolean flag = false;
                    // Index of the row for the topic's new category, or -1 if the topic was not
                    // added to any row.
                    int pos = -1;
                    boolean mor_button_click = false;
                    for (int i = 0; i < topicListListItems.size(); i++) {
                        String id = topicListListItems.get(i).getCategoryID();
                        if (id.equals(tinfo.getTopicCategoryID())) {
                            // The topic joins its new row only when approved and visible to this
                            // user.
                            if (tinfo.isIsTopicApproved() && program_flag && campus_flag) {
                                topicListListItems.get(i).getCategoryTopicList().add(tinfo);
                                pos = i;
                            }
                        }
                        if (id.equals(categeoryid)) {
                            // Removes by topic id, since "position" may index the fragment list
                            // rather than this old category row.
                            for (int j = 0; j < topicListListItems.get(i).getCategoryTopicList().size(); j++) {
                                if (topicListListItems.get(i).getCategoryTopicList().get(j).getTopicID().equals(tinfo.getTopicID())) {
                                    topicListListItems.get(i).getCategoryTopicList().remove(j);
                                    break;
                                }
                            }
                            // Remembers that the old row was found and whether it is paged, so it
                            // can be refilled after the loop.
                            flag = true;
                            mor_button_click = topicListListItems.get(i).isMorButtonDisplay();
                        }
                    }
                    if (flag) {
                        if (mor_button_click) {
                            // Refills the old row from the server as page 0 so it does not stay
                            // one topic short.
                            initloadmoreapi(categeoryid, 0);
                        }
                    }
                    // Orders the new row by PostedOn, parsed as "MMM-dd-yyyy hh:mm aa" in an
                    // English locale, then reverses it, leaving the newest topic first.
                    if (pos >= 0) {
                        Collections.sort(topicListListItems.get(pos).getCategoryTopicList(), new Comparator<TopicInfo>() {
                            @Override
                            public int compare(TopicInfo o1, TopicInfo o2) {
                                return DateUtils.getdateobjectEnglisLocale(o1.getPostedOn(), "MMM-dd-yyyy hh:mm aa")
                                        .compareTo(DateUtils.getdateobjectEnglisLocale(o2.getPostedOn(), "MMM-dd-yyyy hh:mm aa"));
                            }
                        });
                        Collections.reverse(topicListListItems.get(pos).getCategoryTopicList());
                    } else if (tinfo.isIsTopicApproved() && program_flag && campus_flag) {
                        CategoryTopicItem catTopicitem = new CategoryTopicItem();
                        catTopicitem.setCategoryID(tinfo.getTopicCategoryID());
                        catTopicitem.setCategoryName(tinfo.getTopicCategory());
                        ArrayList<TopicInfo> arrlist = new ArrayList<>();
                        arrlist.add(tinfo);
                        catTopicitem.setCategoryTopicList(arrlist);
                        catTopicitem.setDisplayStyle("Horizontal");
                        catTopicitem.setMorButtonDisplay(false);
                        topicListListItems.add(catTopicitem);
                    }
                    try {
                        if (loadmore_farg != null && loadmore_farg.getAdapter() != null) {
                            // The user's own list keeps the topic and replaces it with a payload;
                            // a category list drops it only if it showed a different category than
                            // the topic now belongs to.
                            if (fragment_cat_id.equals("")) {
                                categoryTopicListItems.remove(position);
                                categoryTopicListItems.add(position, tinfo);
                                loadmore_farg.getAdapter().notifyItemChanged(position, tinfo);
                            } else if (!fragment_cat_id.equals(tinfo.getTopicCategoryID())) {
                                categoryTopicListItems.remove(position);
                                loadmore_farg.getAdapter().notifyItemRemoved(position);
                                loadmore_farg.getAdapter().notifyItemRangeChanged(position, categoryTopicListItems.size());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Rows are kept in case-insensitive category name order, so a newly created row
                // lands in place before the adapter refreshes.
                Collections.sort(topicListListItems, new Comparator<CategoryTopicItem>() {
                    @Override
                    public int compare(CategoryTopicItem o1, CategoryTopicItem o2) {
                        return o1.getCategoryName().compareToIgnoreCase(o2.getCategoryName());
                    }
                });
                forumHomeAdapter.notifyDataSetChanged();
            } else if (action.equals("delete")) {
                // Delete: the fragment entry is removed by position in either list mode.
                try {
                    if (loadmore_farg != null && (loadmore_farg).getAdapter() != null) {
                        categoryTopicListItems.remove(position);
                        loadmore_farg.getAdapter().notifyItemRemoved(position);
                        loadmore_farg.getAdapter().notifyItemRangeChanged(position, categoryTopicListItems.size());
                        updatefragmentnodata();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Removes the topic from the old category's row by topic id and drops the row once
                // it has no topics left.
                for (int i = 0; i < topicListListItems.size(); i++) {
                    if (topicListListItems.get(i).getCategoryID().equals(categeoryid)) {
                        for (int j = 0; j < topicListListItems.get(i).getCategoryTopicList().size(); j++) {
                            if (topicListListItems.get(i).getCategoryTopicList().get(j).getTopicID().equals(topicid)) {
                                topicListListItems.get(i).getCategoryTopicList().remove(j);
                                if (topicListListItems.get(i).getCategoryTopicList().size() < 1)
                                    topicListListItems.remove(i);
                                break;
                            }
                        }
                    }
                }
                Collections.sort(topicListListItems, new Comparator<CategoryTopicItem>() {
                    @Override
                    public int compare(CategoryTopicItem o1, CategoryTopicItem o2) {
                        return o1.getCategoryName().compareToIgnoreCase(o2.getCategoryName());
                    }
                });
                forumHomeAdapter.notifyDataSetChanged();
            } else if (action.equals("add")) {
                // Add: approved topics visible to this user go into their category row, and a new
                // row is created when none matches.
                if (tinfo.isIsTopicApproved() && program_flag && campus_flag) {
                    boolean flag = false;
                    for (int i = 0; i < topicListListItems.size(); i++) {
                        String id = topicListListItems.get(i).getCategoryID();
                        if (id.equals(tinfo.getTopicCategoryID())) {
                            flag = true;
                            topicListListItems.get(i).getCategoryTopicList().add(tinfo);
                            Collections.sort(topicListListItems.get(i).getCategoryTopicList(), new Comparator<TopicInfo>() {
                                @Override
                                public int compare(TopicInfo o1, TopicInfo o2) {
                                    return DateUtils.getdateobjectEnglisLocale(o1.getPostedOn(), "MMM-dd-yyyy hh:mm aa")
                                            .compareTo(DateUtils.getdateobjectEnglisLocale(o2.getPostedOn(), "MMM-dd-yyyy hh:mm aa"));
                                }
                            });
                            // Sorted oldest to newest by PostedOn, then reversed so the newest
                            // topic comes first.
                            Collections.reverse(topicListListItems.get(i).getCategoryTopicList());
                            break;
                        }
                    }
                    if (!flag) {
                        CategoryTopicItem catTopicitem = new CategoryTopicItem();
                        catTopicitem.setCategoryID(tinfo.getTopicCategoryID());
                        catTopicitem.setCategoryName(tinfo.getTopicCategory());
                        ArrayList<TopicInfo> arrlist = new ArrayList<>();
                        arrlist.add(tinfo);
                        catTopicitem.setCategoryTopicList(arrlist);
                        catTopicitem.setDisplayStyle("Horizontal");
                        catTopicitem.setMorButtonDisplay(false);
                        topicListListItems.add(catTopicitem);
                    }
                    try {
                        // The new topic is put at the top of the fragment list only if that list
                        // shows the user's own topics or its category; with no fragment open the
                        // resulting exception is caught and printed.
                        if (fragment_cat_id.equals("") || fragment_cat_id.equals(tinfo.getTopicCategoryID())) {
                            categoryTopicListItems.add(0, tinfo);
                            loadmore_farg.getAdapter().notifyDataSetChanged();
                        }
                        updatefragmentnodata();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Collections.sort(topicListListItems, new Comparator<CategoryTopicItem>() {
                        @Override
                        public int compare(CategoryTopicItem o1, CategoryTopicItem o2) {
                            return o1.getCategoryName().compareToIgnoreCase(o2.getCategoryName());
                        }
                    });
                    forumHomeAdapter.notifyDataSetChanged();
                }else{
                    try {
                        if (fragment_cat_id.equals("")) {
                            categoryTopicListItems.add(0, tinfo);
                            loadmore_farg.getAdapter().notifyDataSetChanged();
                        }
                        updatefragmentnodata();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Runs after every action so the empty text matches the final number of rows.
            updateNoadataTv();
        }
    }

    /**
     * Opens a paged topic list in the fragment container: the user's own topics for an empty id,
     * else one category. The title is used only for analytics and the action bar.
     */
    public void lodmoreFragment(String categeoryid, String title) {
        fragment_layout.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        if (categeoryid.equals("")) {
            ModelGAConstants.trackScreen(ForumActivity.this, "Forum My Topics viewed");
            ((ICentApplication) getApplication()).trackEvent("Forum Topics Navigation",
                    "My Topics button clicked", ICentApplication.TrackerName.APP_TRACKER);
        } else {
            ModelGAConstants.trackScreen(ForumActivity.this, "Forum " + title +
                    " More Topics viewed");
            ((ICentApplication) getApplication()).trackEvent("Forum Topics Navigation",
                    title + " MoreTopics button clicked", ICentApplication.TrackerName.APP_TRACKER);
        }
        try {
            fab.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Paging state from a previous fragment is cleared so page 1 starts fresh and the first
        // response replaces the list.
        fragment_pagenumber = 1;
        loadmore = false;
        fragment_loading = false;
        categoryTopicListItems = new ArrayList<>();
        fragment_cat_id = categeoryid;
        setAction_bar_title(title);
        // The first callback receives a topic and removes it from its home row by topic id,
        // dropping the row when empty and refilling a paged row from the server as page 0.
        ForumInfoAdapter adapter = new ForumInfoAdapter(categoryTopicListItems, ForumActivity.this, 1, new ApiMethods.ObjectResponseListner<TopicInfo>() {
            @Override
            public void responseJson(TopicInfo response) {
                try {
                    for (int i = 0; i < topicListListItems.size(); i++) {
                        String id = topicListListItems.get(i).getCategoryID();
                        if (id.equals(response.getTopicCategoryID())) {
                            for (int j = 0; j < topicListListItems.get(i).getCategoryTopicList().size(); j++) {
                                if (topicListListItems.get(i).getCategoryTopicList().get(j).getTopicID().equals(response.getTopicID())) {
                                    topicListListItems.get(i).getCategoryTopicList().remove(j);
                                    if (topicListListItems.get(i).getCategoryTopicList().size() < 1)
                                        topicListListItems.remove(i);
                                    Collections.sort(topicListListItems, new Comparator<CategoryTopicItem>() {
                                        @Override
                                        public int compare(CategoryTopicItem o1, CategoryTopicItem o2) {
                                            return o1.getCategoryName().compareToIgnoreCase(o2.getCategoryName());
                                        }
                                    });
                                    forumHomeAdapter.notifyDataSetChanged();
                                    if (topicListListItems.get(i).isMorButtonDisplay()) {
                                        initloadmoreapi(id, 0);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    updateNoadataTv();
                    updatefragmentnodata();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new ApiMethods.IntResponseListner() {
            // The second callback receives an index into the fragment list and copies that entry
            // into the matching slot of its home row.
            @Override
            public void responseInt(int response) {
                try {
                    TopicInfo tinfo = categoryTopicListItems.get(response);
                    for (int i = 0; i < topicListListItems.size(); i++) {
                        String id = topicListListItems.get(i).getCategoryID();
                        if (id.equals(tinfo.getTopicCategoryID())) {
                            for (int j = 0; j < topicListListItems.get(i).getCategoryTopicList().size(); j++) {
                                if (topicListListItems.get(i).getCategoryTopicList().get(j).getTopicID().equals(tinfo.getTopicID())) {
                                    topicListListItems.get(i).getCategoryTopicList().remove(j);
                                    topicListListItems.get(i).getCategoryTopicList().add(j, tinfo);
                                    Collections.sort(topicListListItems, new Comparator<CategoryTopicItem>() {
                                        @Override
                                        public int compare(CategoryTopicItem o1, CategoryTopicItem o2) {
                                            return o1.getCategoryName().compareToIgnoreCase(o2.getCategoryName());
                                        }
                                    });
                                    forumHomeAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, allow_create_edit, institute_id);
        // Gives the adapter the category id of this fragment; an empty id marks the user's own
        // list.
        adapter.setCategeoryid(categeoryid);
        loadmore_farg = RecyclerviewFragment.newInstance(adapter, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    //set up pagination
                    if (loadmore && !fragment_loading && lastVisibleItem == categoryTopicListItems.size() - 1) {
                        fragment_loading = true;
                        if (loadmore_farg != null) {
                            loadmore_farg.getFrag_loadmore_lyt().setVisibility(View.VISIBLE);
                            loadmore_farg.getFrag_loadmore_tv().setText("Loading Content");
                        }
                        fragment_pagenumber++;
                        initloadmoreapi(categeoryid, fragment_pagenumber);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // The slide enters from the end edge resolved against the current layout direction, so
            // it comes from the right in left-to-right layouts.
            Slide slide = new Slide(GravityCompat.getAbsoluteGravity(GravityCompat.END, getResources().getConfiguration().getLayoutDirection()));
            slide.setDuration(300);
            (loadmore_farg).setEnterTransition(slide);
            (loadmore_farg).setExitTransition(slide);
        }
        // Added to the back stack so back pops the fragment and onBackPressed then restores the
        // home buttons and title.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(fragment_layout.getId(), loadmore_farg).commit();
        // Page 1 is fetched right after the fragment is committed; its response fills the empty
        // list created above.
        initloadmoreapi(categeoryid, fragment_pagenumber);
    }

    /**
     * Builds the page request; the parameter shadows the field of the same name. In the category
     * branch page 0 means "refresh this home row" and leaves the fragment untouched, while every
     * other page fills the fragment list.
     */
    public void initloadmoreapi(String categeoryid, int fragment_pagenumber) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("PageNumber", fragment_pagenumber);
            jo.put("InstituteID", institute_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (categeoryid.equals("")) {
            // The third argument is the negation of loadmore, so it is true for a first page and
            // false for later ones.
            ForumActivity.GetForumTopicList4User(ForumActivity.this, jo, loadmore ? false : true, new ApiMethods.JsonResponseListner() {
                @Override
                public void responseJson(JSONObject response) {
                    try {
                        fragment_loading = false;
                        if (loadmore_farg != null) {
                            loadmore_farg.getFrag_loadmore_lyt().setVisibility(View.GONE);
                        }
                        ArrayList<TopicInfo> result = new Gson().fromJson(response.getJSONArray("TopicList").toString(), new TypeToken<ArrayList<TopicInfo>>() {
                        }.getType());
                        // An empty page leaves the list as it was; the first non-empty page
                        // replaces the list because loadmore is still false, later pages append.
                        if (result != null && result.size() > 0) {
                            if (!loadmore)
                                categoryTopicListItems.clear();
                            categoryTopicListItems.addAll(result);
                            loadmore_farg.getAdapter().notifyDataSetChanged();
                        }
                        updatefragmentnodata();
                        // Read after the list update, so it only affects the next scroll and the
                        // next response.
                        loadmore = response.getBoolean("MorButtonDisplay");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                // The category id is added only for category requests; the user endpoint is
                // identified by the endpoint name alone.
                jo.put("ForumCategoryID", categeoryid);
                jo.put("InstituteID", institute_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ForumActivity.GetForumTopicList4Category(ForumActivity.this, jo, loadmore ? false : true, new ApiMethods.JsonResponseListner() {
                @Override
                public void responseJson(JSONObject response) {
                    try {
                        ArrayList<TopicInfo> result = new Gson().fromJson(response.getJSONArray("CategoryTopicList").toString(), new TypeToken<ArrayList<TopicInfo>>() {
                        }.getType());

                        // Page 0 refreshes the category row on the home list
                        if (fragment_pagenumber == 0) {
                            boolean Mor_button_display = response.getBoolean("MorButtonDisplay");
                            for (int i = 0; i < topicListListItems.size(); i++) {
                                if (topicListListItems.get(i).getCategoryID().equals(categeoryid)) {
                                    // Replaces the row's topics and its more-button flag with the
                                    // server's first page for that category.
                                    topicListListItems.get(i).getCategoryTopicList().clear();
                                    topicListListItems.get(i).getCategoryTopicList().addAll(result);
                                    topicListListItems.get(i).setMorButtonDisplay(Mor_button_display);
                                    forumHomeAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        } else {
                            // Same paging handling as the user branch: clear the in-flight flag,
                            // hide the loading bar, then replace or append.
                            fragment_loading = false;
                            if (loadmore_farg != null) {
                                loadmore_farg.getFrag_loadmore_lyt().setVisibility(View.GONE);
                            }
                            if (result != null && result.size() > 0) {
                                if (!loadmore)
                                    categoryTopicListItems.clear();
                                categoryTopicListItems.addAll(result);
                                loadmore_farg.getAdapter().notifyDataSetChanged();
                            }
                            updatefragmentnodata();
                            loadmore = response.getBoolean("MorButtonDisplay");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds the full-width post button pinned to the bottom and themed from the dynamic skin.
     */
    private Button initPostBtn() {
        RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Button btn = new Button(this);
        btn.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        btn.setLayoutParams(lp_btn);
        btn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        btn.setText(getResources().getString(R.string.post_topic));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty TopicInfo and position -1 are sent to the post screen; its result comes
                // back to onActivityResult under UPDATETOPICINT.
                Intent i = new Intent(ForumActivity.this, ForumPostUpdateActivity.class);
                TopicInfo t = new TopicInfo();
                i.putExtra("topicinfo", t);
                i.putExtra("position", -1);
                startActivityForResult(i, ForumInfoAdapter.UPDATETOPICINT);
                ((ICentApplication) getApplication()).trackEvent("Forum Post Topic Navigation",
                        "Post topic button clicked", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        return btn;
    }

    /**
     * Posts the institute id to GetForumTopicList/ on the thread pool and hands the parsed row
     * list to the listener. On failure or an exception nothing is called back, and retry does
     * nothing.
     */
    public static void getForumTopicList(final Context mContext, final ApiMethods.ArraylistListner<CategoryTopicItem> arraylistListner
            , String instituteid) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("InstituteID", instituteid);
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        NetworkListner networkListner = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                // Gson maps the whole response onto GetForumTopicListResponse; the listener gets
                // its row list, which may be null when the field is absent.
                GetForumTopicListResponse forumlist = (new Gson()).fromJson(response.toString(), GetForumTopicListResponse.class);
                arraylistListner.responseArraylist(forumlist.getTopicListList());
            }

            @Override
            public void failure(JSONObject response) {

            }

            @Override
            public void Exception(Exception ex) {

            }
        };
        HttpPutDefaultConstants putdefaultconstants = new HttpPutDefaultConstants(jo, mContext, true,
                true, "GetForumTopicList/", networkListner, false) {
            @Override
            public void retry() {
            }
        };
        putdefaultconstants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the given JSON to GetForumTopicList4Category/ and forwards the raw response; a null
     * listener is allowed. Retry reissues the same call with the same JSONObject and flag.
     */
    public static void GetForumTopicList4Category(final Context mContext, final JSONObject jo, final boolean alt1
            , final ApiMethods.JsonResponseListner jsonResponseListner) {
        NetworkListner networkListner = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                if (jsonResponseListner != null) {
                    jsonResponseListner.responseJson(response);
                }
            }

            @Override
            public void failure(JSONObject response) {

            }

            @Override
            public void Exception(Exception ex) {

            }
        };
        HttpPutDefaultConstants putdefaultconstants = new HttpPutDefaultConstants(jo, mContext, alt1,
                true, "GetForumTopicList4Category/", networkListner, false) {
            @Override
            public void retry() {
                GetForumTopicList4Category(mContext, jo, alt1, jsonResponseListner);
            }
        };
        putdefaultconstants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the given JSON to GetForumTopicList4User/ and forwards the raw response; failures and
     * exceptions are silent. Retry repeats the call with the same arguments.
     */
    public static void GetForumTopicList4User(final Context mContext, final JSONObject jo, final boolean alt1,
                                              final ApiMethods.JsonResponseListner jsonResponseListner) {
        NetworkListner networkListner = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                if (jsonResponseListner != null) {
                    jsonResponseListner.responseJson(response);
                }
            }

            @Override
            public void failure(JSONObject response) {

            }

            @Override
            public void Exception(Exception ex) {

            }
        };
        HttpPutDefaultConstants putdefaultconstants = new HttpPutDefaultConstants(jo, mContext, alt1,
                true, "GetForumTopicList4User/", networkListner, false) {
            @Override
            public void retry() {
                GetForumTopicList4User(mContext, jo, alt1, jsonResponseListner);
            }
        };
        putdefaultconstants.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Lets the superclass pop the fragment or finish, then restores home-screen state: fab, title,
     * hidden post button and transparent container. Paging fields are not touched here;
     * lodmoreFragment resets them.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            fab.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setAction_bar_title("Forum");
        if (post_btn != null) {
            post_btn.setVisibility(View.GONE);
        }
        try {
            // Clears the themed background set by lodmoreFragment so the home list shows through
            // the empty container.
            fragment_layout.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks this activity as current and resumed in the application and logs the screen view on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.currentActivity = this;
        ICentApplication.activityResumed();
        ModelGAConstants.trackScreen(ForumActivity.this, "Forum Category based topic list viewed");
    }

    /**
     * Pairs with activityResumed in onResume so the application's state tracks this screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }

}
