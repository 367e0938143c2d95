/*
 * Shows one parent menu's second-level entries as an expandable list, with their third-level
 * children, a search box and tag filter chips. The entries come either from DataHolder, filled by
 * the previous screen and emptied as it is read, or from a menu service call; either way they are
 * split into live and draft lists. switchLiveDraft copies one side, optionally only favourites,
 * into the group list and child map the adapter displays, and rebuilds the tag chips. When list
 * swiping is allowed, a flattened list of openable entries lets left/right broadcasts from opened
 * pages step to neighbouring entries through manageClicks and callSubWebviewNew.
 */
package com.welnetix.icent;

import Adapter.ExpandableListAdapter;
import Adapter.TagFilterAdapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.analytics.GoogleAnalytics;

import dialog.CircluarProgressDialog;

import fragments.DashboardMenu;

import helper.Network.ApiMethods;
import helper.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import models.MenuTag;
import models.Menus;
import models.ModelGAConstants;
import models.ModelSharedConstants;
import models.responseModels.MenuResponse;

import org.json.JSONException;
import org.json.JSONObject;

import view.SwitchButton;
import view.bubble.BubbleLayout;

/**
 * Receives child taps from the expandable list itself (onChildClick) and, through a local
 * broadcast keyed by the parent menu id, left/right swipe requests from the pages it opens.
 */
public class SubMenuActivity extends ActionBarHomeActivity implements ExpandableListView.OnChildClickListener {


    /**
     * Groups currently displayed. The adapter is built with this list object, so it is only
     * cleared and refilled after onCreate, never reassigned.
     */
    public ArrayList<Menus> mArrayListGroup;
    /**
     * Children currently displayed, keyed by the parent group's menu id; shares its ArrayList
     * values with listLiveDataChild or listDraftDataChild after switchLiveDraft.
     */
    public HashMap<String, ArrayList<Menus>> listDataChild;
    /**
     * Lives from onCreate to onDestroy, so swipe requests arrive even while a page opened from
     * here is in front.
     */
    BroadcastReceiver submenuswipereceiver;
    /**
     * isFavourite and loadFav come from the starting intent; favourites-only filtering happens
     * only when loadFav is true and isFavourite is false.
     */
    boolean isFavourite, loadFav;
    String mParentMenuid, mParentMenuName, instituteName;
    /**
     * Shows the adapter built at the end of onCreate; its expand listener depends on the adapter's
     * expandonSearch flag.
     */
    ExpandableListView mListViewSubMenu;
    ExpandableListAdapter adapter;
    SearchView search_bar;
    RecyclerView tagGroup;
    SwipeRefreshLayout swipeRefreshLayout;
    public TextView nosearTv;
    /**
     * Full child lists per group id for each mode, filled from DataHolder or from per-group
     * service responses; switchLiveDraft reads them to build listDataChild.
     */
    public HashMap<String, ArrayList<Menus>> listLiveDataChild, listDraftDataChild;
    /**
     * Group position of the last entry passed to callSubWebviewNew, reused when manageClicks opens
     * a neighbour; reset to -1 in onResume.
     */
    int grouppos = -1;
    // menu levels of the groups (2) and of their children (3)
    static final int M_LAYER_2 = 2, C_LAYER_3 = 3;
    /**
     * Indexes into menusArrayListgroupsandchilds, -1 meaning none: initialclickedpos is the entry
     * the user tapped, clickedpos the current swipe position, lastOpenedPos the last entry
     * actually opened. All four are reset in onResume, so a swipe chain ends once this screen is
     * back in front.
     */
    public int initialclickedpos = -1, clickedpos = -1 ,lastOpenedPos = -1;
    BroadcastReceiver normalnotificationBroadcastReceiver;
    /**
     * Flattened navigation order used by swiping. Null when swiping is disabled, and null after a
     * service load that returned draft groups; every swipe method then does nothing or reports no
     * neighbours.
     */
    private ArrayList<Menus> menusArrayListgroupsandchilds;
    /**
     * true shows live menus, false draft menus; switchLiveDraft falls back to live whenever there
     * are no draft groups.
     */
    boolean live = true;
    public ArrayList<Menus> mArrayListLiveGroup, mArrayListDraftGroup;
    /**
     * elapsedRealtime of the last accepted callSubWebviewNew call, for its one-second debounce;
     * code that chains several calls sets it to 0 first.
     */
    private long mLastClickTime = 0;
    private TagFilterAdapter tagAdp;
    /**
     * Tags the user has checked; rebuilt by updateTagArray from the isChecked flags of filterTags
     * and passed to the adapter filter with the search text.
     */
    public Set<MenuTag> selFilterTags;
    /**
     * Chips shown by tagAdp; updateTagArray mutates this same list in place and keeps it sorted.
     */
    public ArrayList<MenuTag> filterTags;


    /**
     * Builds the screen and loads the entries. selFilterTags is created before the adapter and
     * before any switchLiveDraft call, and the adapter exists before either load path runs,
     * because switchLiveDraft uses both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigns activity first; manageClicks later uses it to send slide-back broadcasts.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.sub_menu, null));
        // When recreated from saved state, the menu is not rebuilt: the activity returns to
        // IndexPageActivity, clearing activities above it, and finishes.
        if (savedInstanceState != null) {

            Intent mstartpage = new Intent(activity, IndexPageActivity.class);
            mstartpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mstartpage);
            finish();

        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            findViewById(R.id.my_submenu).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
            mArrayListGroup = new ArrayList<>();
            mArrayListLiveGroup = new ArrayList<>();
            mArrayListDraftGroup = new ArrayList<>();
            listDataChild = new HashMap<>();
            listLiveDataChild = new HashMap<>();
            listDraftDataChild = new HashMap<>();

            String pageurl = getIntent().getStringExtra(ModelSharedConstants.getSingleton().PAGE_URL);
            // Same key this class adds to every intent it starts, so the live/draft choice carries
            // over to the next screen.
            live = getIntent().getBooleanExtra("MenuLiveDraft", true);
            setupbottombar();

            mParentMenuName = getIntent().getStringExtra(ModelSharedConstants.getSingleton().MENU_NAME);
            mParentMenuid = getIntent().getStringExtra(ModelSharedConstants.getSingleton().MENU_ID);
            isFavourite = getIntent().getBooleanExtra(ModelSharedConstants.getSingleton().MenuIsFavourite, false);
            loadFav = getIntent().getBooleanExtra(ModelSharedConstants.getSingleton().LoadFavourite, false);
            setAction_bar_title(mParentMenuName);

            // Used only to prefix analytics event names.
            instituteName = mSharedPreferences.getString(ModelSharedConstants.getSingleton().SHARED_INSTITUTE_NAME, "");

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.submenu_srl);
            // Pull-to-refresh stays off; the layout is still handed to the service calls.
            swipeRefreshLayout.setEnabled(false);

            mListViewSubMenu = (ExpandableListView) findViewById(R.id.my_view_listsubmenu);

            nosearTv = (TextView) findViewById(R.id.no_search_results);
            nosearTv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            nosearTv.setText(getResources().getString(R.string.no_results_found));


            filterTags = new ArrayList<>();

            tagGroup = (RecyclerView) findViewById(R.id.tagGroup);
            // Tag chips scroll horizontally in one row.
            tagGroup.setLayoutManager(new LinearLayoutManager(ICentApplication.getContext(), LinearLayoutManager.HORIZONTAL, false));
            tagAdp = new TagFilterAdapter(filterTags, ICentApplication.getContext(), appDynamiceTheme);
            tagGroup.setAdapter(tagAdp);
            // A chip tap flips its isChecked flag and adds the tag to selFilterTags or removes it,
            // so the two stay in step. The list is then filtered again with the current query and
            // the action is reported as " applied" or " removed".
            tagGroup.addOnItemTouchListener(new RecyclerTouchListener(ICentApplication.getContext(), tagGroup, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    MenuTag tag = filterTags.get(position);
                    tag.isChecked = !tag.isChecked;
                    String s = " removed";
                    if (selFilterTags.contains(tag)) {
                        selFilterTags.remove(tag);
                    } else {
                        selFilterTags.add(tag);
                        s= " applied";
                    }
                    tagAdp.notifyItemChanged(position);
                    // Each tag change re-runs the adapter filter with both the tag set and the
                    // current search text.
                    adapter.getFilter().setMenuTags(selFilterTags).filter(search_bar.getQuery());
                    ModelGAConstants.trackEvent(instituteName + " tags", instituteName + " " + mParentMenuName + " " + tag.getName() + s);
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            search_bar = (SearchView) findViewById(R.id.submenu_searchbar);
            search_bar.clearFocus();
            EditText sview = ((EditText) search_bar.findViewById(R.id.search_src_text));
            sview.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            sview.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
            sview.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            sview.clearFocus();
            ViewCompat.setBackgroundTintList(sview, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
            search_bar.findViewById(R.id.search_plate).getBackground().setColorFilter(getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.MULTIPLY);
            ((ImageView) search_bar.findViewById(R.id.search_mag_icon)).setColorFilter(getResources().getColor(android.R.color.darker_gray));
            ((ImageView) search_bar.findViewById(R.id.search_close_btn)).setColorFilter(getResources().getColor(android.R.color.darker_gray));
            search_bar.setIconifiedByDefault(false);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // mutate() gives this screen its own drawable state, so the radius, colour and stroke
            // changes do not alter other uses of the same resource.
            GradientDrawable rrb = (GradientDrawable) getResources().getDrawable(R.drawable.btn_border_shape_rightrounded).mutate();
            rrb.setCornerRadius(25);
            rrb.setColor(Color.TRANSPARENT);
            rrb.setStroke(2, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            findViewById(R.id.search_filter_layout).setBackground(rrb);
            // Filtering happens on every keystroke rather than on submit; returning false leaves
            // the SearchView's default handling in place.
            search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    adapter.getFilter().setMenuTags(selFilterTags).filter(search_bar.getQuery());
                    return false;
                }
            });

            search_bar.setVisibility(View.VISIBLE);


            // Must exist before the adapter filter or updateTagArray runs, since both use it.
            if (selFilterTags == null) selFilterTags = new HashSet<>();


            mListViewSubMenu.setOnChildClickListener(this);

            // Keeps at most one group open: expanding a new group collapses the previous one and
            // scrolls the new group to the top. This is skipped while the adapter's expandonSearch
            // flag is set.
            mListViewSubMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    if (groupPosition != previousGroup && !adapter.expandonSearch) {
                        mListViewSubMenu.collapseGroup(previousGroup);
                        previousGroup = groupPosition;
                        mListViewSubMenu.setSelectionFromTop(groupPosition, 0);
                    }
                }
            });

            // Clearing expandonSearch on each layout change means it suppresses the single-group
            // behaviour only until the list is next laid out.
            mListViewSubMenu.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Log.d("Submenu", "updatedViews");
                    adapter.expandonSearch = false;
                }
            });
            // The adapter receives the same group list and child map objects that switchLiveDraft
            // refills. Favourite controls are enabled only when not already in a favourites view
            // and the institute config allows a favourite list.
            adapter = new ExpandableListAdapter(this, mArrayListGroup, listDataChild, appDynamiceTheme, !isFavourite && appInstituteConfig.isDisplayFavoriteList(), loadFav);
            mListViewSubMenu.setAdapter(adapter);

            // No handed-over data, so the level-2 menus for this parent are requested from the
            // service.
            if (!DataHolder.hasSubmenus()) {
                JSONObject jsonobj = new JSONObject();
                try {
                    jsonobj.put("MenuID", mParentMenuid);
                    jsonobj.put("MenuLevel", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DashboardMenu.menuService(this, swipeRefreshLayout, jsonobj, new ApiMethods.ObjectResponseListner<MenuResponse>() {
                    @Override
                    public void responseJson(MenuResponse menuResponse) {

                        mArrayListLiveGroup.clear();
                        mArrayListDraftGroup.clear();
                        // A non-empty draft array both shows the live/draft toggle and leaves
                        // swiping off for this load.
                        boolean hasflyergroup = menuResponse.draftMenuArray != null && menuResponse.draftMenuArray.size() > 0;

                        if (appInstituteConfig.isAllowListSwipe() && !hasflyergroup) {
                            menusArrayListgroupsandchilds = new ArrayList<>();
                        }


                        initDraftLive(hasflyergroup);

                        if (menuResponse.getMenuArray() != null){
                            mArrayListLiveGroup.addAll(menuResponse.getMenuArray());
                        }
                        if (menuResponse.draftMenuArray != null){
                            mArrayListDraftGroup.addAll(menuResponse.draftMenuArray);
                        }

                        // Rebuilds the displayed lists; it also refills
                        // menusArrayListgroupsandchilds, which the block below then replaces with
                        // the raw live array.
                        switchLiveDraft(live);
                        if (menusArrayListgroupsandchilds != null && menuResponse.getMenuArray() != null) {
                            menusArrayListgroupsandchilds.clear();
                            menusArrayListgroupsandchilds.addAll(menuResponse.getMenuArray());

                            // Every SubMenuPage group triggers a child fetch. mLastClickTime is
                            // zeroed before each call so the one-second debounce does not drop the
                            // rest. A side other than -1 keeps clickedpos unchanged and skips the
                            // expand/collapse toggle in the response.
                            for (int i = 0; i < mArrayListGroup.size(); i++) {
                                if (mArrayListGroup.get(i).getMenuPageURL().equals("SubMenuPage")) {
                                    mLastClickTime = 0;
                                    callSubWebviewNew(mArrayListGroup.get(i), i, 2, 4);
                                }
                            }
                        }


                    }
                });
            } else {
                // Handed-over data path: swiping is enabled purely from the institute config here.
                if (appInstituteConfig.isAllowListSwipe()) {
                    menusArrayListgroupsandchilds = new ArrayList<>();
                }


                mArrayListLiveGroup.clear();
                mArrayListDraftGroup.clear();
                listLiveDataChild.clear();
                listDraftDataChild.clear();

                // Each DataHolder getter returns its value and nulls it, so the data is consumed
                // by this instance; a later instance with an emptied holder takes the service path
                // instead.
                if (DataHolder.hasLiveSubMenus()) mArrayListLiveGroup.addAll(DataHolder.getLiveSubMenus());
                if (DataHolder.hasDraftSubMenus()) mArrayListDraftGroup.addAll(DataHolder.getDraftSubMenus());

                if (DataHolder.hasLiveLayerMenus()) listLiveDataChild.putAll(DataHolder.getLiveLayerMenus());
                if (DataHolder.hasDraftLayerMenus()) listDraftDataChild.putAll(DataHolder.getDraftLayerMenus());

                switchLiveDraft(live);

                // The toggle is set up after the lists are filled, because the draft group list
                // decides whether it is shown.
                initDraftLive(mArrayListDraftGroup != null && mArrayListDraftGroup.size() > 0);
            }

            // The action name is the parent menu id plus "broadcastSubmenuSlide", so only the
            // SubMenuActivity for that parent reacts; the side extra drives manageClicks.
            submenuswipereceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int broadcastdirection = intent.getIntExtra(CLICkED_SIDE, -1);
                    int menulevel = intent.getIntExtra(ModelSharedConstants.getSingleton().MenuLevel, 0);
                    manageClicks(broadcastdirection);
                }
            };

            LocalBroadcastManager.getInstance(this).registerReceiver(submenuswipereceiver, new IntentFilter(mParentMenuid + "broadcastSubmenuSlide"));

            // Registered in onResume and unregistered in onPause, so refreshes only happen while
            // this screen is in front.
            normalnotificationBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    adapter.notifyDataSetChanged();
                }
            };
            System.gc();
        }
    }

    /**
     * Rebuilds the displayed lists from the stored live and draft data in the current mode,
     * without any network call.
     */
    public void reloadData() {
        switchLiveDraft(live);
    }

    /**
     * Shows the live/draft toggle icon only when flayer is true, with the title's right margin set
     * to the icon's width.
     */
    private void initDraftLive(boolean flayer) {
        ImageView togglelayer = (ImageView) findViewById(R.id.my_view_headerdropdown);
        if (flayer) {
            togglelayer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.action_home_title_parent).getLayoutParams();
            params.rightMargin = togglelayer.getWidth();


            // The popup is built on the first tap and kept in this listener's field; later taps
            // only show it again, so the switch keeps its state between openings.
            togglelayer.setOnClickListener(new View.OnClickListener() {
                PopupWindow swtchpopup = null;

                @Override
                public void onClick(final View v) {

                    if (swtchpopup == null) {
                        LayoutInflater layoutInflater
                                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.popupwindow_tooltipview_switch, null);


                        final BubbleLayout bubbleLayout = (BubbleLayout) popupView.findViewById(R.id.bubbleview);
                        bubbleLayout.setStrokeWidth(4);
                        bubbleLayout.setStrokeColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
                        bubbleLayout.setBubbleColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
                        // Temporary arrow position; the delayed task below replaces it once the
                        // popup's screen position is known.
                        bubbleLayout.setArrowPosition(3000);


                        TextView layerapp = (TextView) popupView.findViewById(R.id.switch_live_draft_menu_tv);
                        layerapp.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        layerapp.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());


                        final SwitchButton toggle = (SwitchButton) popupView.findViewById(R.id.switch_live_draft_menu);
                        // Checked means live, matching the live field.
                        toggle.setChecked(live);
                        toggle.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());


                        GradientDrawable white = new GradientDrawable();
                        white.setCornerRadius(200 * 0.2f);
                        white.setColor(getResources().getColor(R.color.event_color_03));

                        GradientDrawable gray = new GradientDrawable();
                        gray.setCornerRadius(200 * 0.2f);
                        gray.setColor(Color.parseColor("#999999"));


                        // State lists use the first matching entry, so the checked colour must
                        // come before the WILD_CARD entry, which matches every state.
                        StateListDrawable curthumb = new StateListDrawable();
                        curthumb.addState(new int[]{android.R.attr.state_checked}, white);
                        curthumb.addState(StateSet.WILD_CARD, gray);

                        toggle.setBackDrawable(curthumb);
                        // Flipping the switch changes the mode for this screen and for intents
                        // started later, rebuilds the lists and reports the chosen mode.
                        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                                live = isChecked;
                                switchLiveDraft(live);

                                ModelGAConstants.trackEvent(instituteName + " draft menus", instituteName + " " + mParentMenuName + (isChecked ? " live dashboard selected" : " draft dashboard selected"));
                            }
                        });


                        swtchpopup = new PopupWindow(SubMenuActivity.this);
                        swtchpopup.setContentView(popupView);
                        swtchpopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        swtchpopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                        // make the popup window focusable
                        swtchpopup.setFocusable(true);

                        // Removes default background.
                        swtchpopup.setBackgroundDrawable(new BitmapDrawable());

                        // Runs 100 ms later, after showAsDropDown below has placed the popup, so
                        // both screen locations are real. ap points the arrow a third of the way
                        // into the icon: icon x 900, popup x 700, icon width 90 gives 200 + 30 =
                        // 230.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                int[] locationTV = new int[2];
                                v.getLocationOnScreen(locationTV);

                                int[] locationPop = new int[2];
                                swtchpopup.getContentView().getLocationOnScreen(locationPop);


                                Log.d("bubblelayout", v.getLeft() + " , " + locationPop[0]);

                                final float ap = (locationTV[0] - locationPop[0]) + (v.getWidth() / 3);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bubbleLayout.invalidate();
                                        bubbleLayout.setArrowPosition(ap);


                                    }
                                });
                            }
                        }, 100);
                    }
                    // Drops below the icon, shifted 150 pixels left.
                    swtchpopup.showAsDropDown(v, -150, 0);


                }
            });
        } else {
            togglelayer.setVisibility(View.GONE);
        }
    }

    /**
     * Refills mArrayListGroup and listDataChild from the live or draft source, then refreshes
     * tags, filter and the swipe order. The favourites-only mode keeps a favourite group with all
     * its children. A non-favourite group is kept only if some children are favourites, and then
     * with just those: group A with children x (favourite) and y shows as A with [x]. The
     * parameter shadows the field of the same name.
     */
    private void switchLiveDraft(final boolean live) {
        mArrayListGroup.clear();
        listDataChild.clear();
        // Draft is shown only when asked for and when at least one draft group exists; otherwise
        // live is used.
        if (live || mArrayListDraftGroup.size() <= 0 ) {
            if (loadFav && !isFavourite) {
                for (Menus menus : mArrayListLiveGroup) {
                    ArrayList<Menus> menusChild = listLiveDataChild.get(menus.getMenuId());
                    if (menus.isFavorite()) {
                        mArrayListGroup.add(menus);
                        if (menusChild != null) listDataChild.put(menus.getMenuId(), menusChild);
                    } else if (menusChild != null){
                        ArrayList<Menus> filteredFavoriteChild = new ArrayList<>();
                        for (Menus child : menusChild) {
                            if (child.isFavorite()) filteredFavoriteChild.add(child);
                        }
                        if (filteredFavoriteChild.size() > 0) {
                            mArrayListGroup.add(menus);
                            listDataChild.put(menus.getMenuId(), filteredFavoriteChild);
                        }
                    }
                }
            } else {
                mArrayListGroup.addAll(mArrayListLiveGroup);
                // putAll shares the child ArrayList objects, so clearing a list in
                // listLiveDataChild also empties it here until the next rebuild.
                listDataChild.putAll(listLiveDataChild);
            }
        } else {
            if (loadFav && !isFavourite) {
                for (Menus menus : mArrayListDraftGroup) {
                    ArrayList<Menus> menusChild = listDraftDataChild.get(menus.getMenuId());
                    if (menus.isFavorite()) {
                        mArrayListGroup.add(menus);
                        if (menusChild != null) listDataChild.put(menus.getMenuId(), menusChild);
                    } else if (menusChild != null) {
                        ArrayList<Menus> filteredFavoriteChild = new ArrayList<>();
                        for (Menus child : menusChild) {
                            if (child.isFavorite()) filteredFavoriteChild.add(child);
                        }
                        if (filteredFavoriteChild.size() > 0) {
                            mArrayListGroup.add(menus);
                            listDataChild.put(menus.getMenuId(), filteredFavoriteChild);
                        }
                    }
                }
            } else {
                mArrayListGroup.addAll(mArrayListDraftGroup);
                listDataChild.putAll(listDraftDataChild);
            }

        }

        // Tags must be updated before filtering because updateTagArray rebuilds selFilterTags.
        updateTagArray();
        adapter.getFilter().setMenuTags(selFilterTags).filter(search_bar.getQuery());
        // Builds the swipe order by replacing each SubMenuPage group with its displayed children:
        // groups [P, S (children c1, c2), Q] become [P, c1, c2, Q]. A SubMenuPage group with no
        // loaded children contributes nothing.
        if (menusArrayListgroupsandchilds != null){
            menusArrayListgroupsandchilds.clear();
            for (Menus menus : mArrayListGroup) {
                if (menus.getMenuPageURL().equals("SubMenuPage")){
                    ArrayList<Menus> menusChild = listDataChild.get(menus.getMenuId());
                    if (menusChild != null && menusChild.size() > 0) {
                        menusArrayListgroupsandchilds.addAll(menusChild);
                    }
                } else {
                    menusArrayListgroupsandchilds.add(menus);
                }
            }
        }
    }


    /**
     * Collects the tags of displayed groups and of the children of SubMenuPage groups, then merges
     * them into filterTags. retainAll keeps the existing tag objects, with their checked state,
     * that are still present; tags are matched using MenuTag's equals and hashCode. New tags start
     * unchecked. Example: chips [a checked, b] and found {b, c} give [b, c] with no selection,
     * because a disappeared. The chips are then sorted case-insensitively by toString.
     */
    private void updateTagArray() {
        Set<MenuTag> tags = new HashSet<>();
        for (Menus menus : mArrayListGroup) {
            if (menus.menuTags != null) tags.addAll(menus.menuTags);
            if (menus.getMenuPageURL().equals("SubMenuPage")) {
                ArrayList<Menus> menusChild = listDataChild.get(menus.getMenuId());
                if (menusChild != null && menusChild.size() > 0) {
                    for (Menus child : menusChild) {
                        if (child.menuTags != null) tags.addAll(child.menuTags);
                    }
                }
            }
        }
        filterTags.retainAll(tags);
        tags.removeAll(filterTags);
        for (MenuTag tag : tags) {
            tag.isChecked = false;
        }
        filterTags.addAll(tags);
        selFilterTags.clear();
        for (MenuTag m : filterTags) {
            if (m.isChecked) selFilterTags.add(m);
        }
        Collections.sort(filterTags, new Comparator<MenuTag>() {
            @Override
            public int compare(MenuTag menuTag, MenuTag t1) {
                return menuTag.toString().compareToIgnoreCase(t1.toString());
            }
        });
        tagAdp.notifyDataSetChanged();
    }


    /**
     * Points the shared activity field at this instance; the return value is always null.
     */
    @Override
    public Activity setactivity() {
        activity = this;
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(submenuswipereceiver);
    }

    /**
     * Moves clickedpos one step through menusArrayListgroupsandchilds in the requested direction.
     * Entries beyond the first tapped one, in the moving direction, are opened through
     * callSubWebviewNew: level 2 if their parent is this screen's menu, else 3. Stepping back to
     * or past the tapped entry skips entries with no page or of type SubMenuPage by recursing. On
     * a page it sends broadcastSubmenuSlideBack instead of opening anything. Example: order [P,
     * c1, c2, Q], tapped c1 (1): right opens c2; left from 2 reaches c1 and broadcasts.
     */
    private void manageClicks(int broadcastdirection) {

        if (broadcastdirection == RIGHT_CLICKED) {
            // At the last entry nothing opens; clickedpos returns to the last opened entry so the
            // next swipe starts from there.
            if (clickedpos >= menusArrayListgroupsandchilds.size() - 1) {
                if (lastOpenedPos != -1 ) clickedpos = lastOpenedPos;
                return;
            } else {
                clickedpos++;
                Menus objmenu = menusArrayListgroupsandchilds.get(clickedpos);
                if (clickedpos > initialclickedpos) {
                    int menulevel = mParentMenuid.equals(objmenu.getParentId()) ? M_LAYER_2 : C_LAYER_3;
                    callSubWebviewNew(objmenu, grouppos, menulevel, broadcastdirection);
                } else {
                    if (objmenu.getMenuPageURL() == null || objmenu.getMenuPageURL().equals("") || objmenu.getMenuPageURL().equals("SubMenuPage"))
                        manageClicks(broadcastdirection);
                    else {
                        Intent broadintent = new Intent("broadcastSubmenuSlideBack");
                        broadintent.putExtra(CLICkED_SIDE, broadcastdirection);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(broadintent);
                        lastOpenedPos = clickedpos;
                    }
                }
            }

        } else if (broadcastdirection == LEFT_CLICKED) {
            // Left stops at index 0, restoring clickedpos the same way as the right edge.
            if (clickedpos > 0) {
                clickedpos--;
                Menus objmenu = menusArrayListgroupsandchilds.get(clickedpos);
                if (clickedpos < initialclickedpos) {
                    int menulevel = mParentMenuid.equals(objmenu.getParentId()) ? M_LAYER_2 : C_LAYER_3;
                    callSubWebviewNew(objmenu, grouppos, menulevel, broadcastdirection);
                } else {
                    if (objmenu.getMenuPageURL() == null || objmenu.getMenuPageURL().equals("") || objmenu.getMenuPageURL().equals("SubMenuPage"))
                        manageClicks(broadcastdirection);
                    else {
                        Intent broadintent = new Intent("broadcastSubmenuSlideBack");
                        broadintent.putExtra(CLICkED_SIDE, broadcastdirection);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(broadintent);
                        lastOpenedPos = clickedpos;
                    }
                }
            } else if (lastOpenedPos != -1 ) clickedpos = lastOpenedPos;
        }
    }

    /**
     * A direct child tap opens that child at level 3 with side -1, which also records it as the
     * swipe origin; returning false keeps the list's default click handling.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Menus objMenus = adapter.getChild(groupPosition, childPosition);
        if (objMenus != null)
            callSubWebviewNew(objMenus, groupPosition, C_LAYER_3, -1);
        return false;
    }

    /**
     * True when some entry strictly before pos (left) or after pos (right) has a non-empty page
     * URL. A list with one entry or none always gives false. Example: [P, c1, "" ] at pos 1 gives
     * left true and right false.
     */
    private boolean doesHaveItemsOnLeftRight(int pos, int direction) {
        boolean doesHave = false;
        if (menusArrayListgroupsandchilds != null && menusArrayListgroupsandchilds.size() > 1) {
            if (direction == LEFT_CLICKED) {
                for (int i = 0; i < pos; i++) {
                    if (!menusArrayListgroupsandchilds.get(i).getMenuPageURL().equals("")) {
                        doesHave = true;
                        break;
                    }
                }
            } else if (direction == RIGHT_CLICKED) {
                for (int i = pos + 1; i < menusArrayListgroupsandchilds.size(); i++) {
                    if (!menusArrayListgroupsandchilds.get(i).getMenuPageURL().equals("")) {
                        doesHave = true;
                        break;
                    }
                }
            }
        }
        return doesHave;
    }

    /**
     * Index of the first entry with the same menu id, or -1 when absent or when swiping is off.
     */
    private int getclickpostion(Menus objmenu) {
        int start = -1;
        if (menusArrayListgroupsandchilds != null) {
            String objtecid = objmenu.getMenuId();
            for (int i = 0; i < menusArrayListgroupsandchilds.size(); i++) {
                if (objtecid.equals(menusArrayListgroupsandchilds.get(i).getMenuId())) {
                    start = i;
                    break;
                }
            }
        }
        return start;
    }


    /**
     * Opens objMenu, or for a SubMenuPage group loads its children, through DashboardMenu.
     * clickedside -1 means a direct tap; any other value comes from swiping. It sets the arrow
     * flags for the next screen, shows a progress dialog only while a swiped-to group's children
     * load, and starts the returned intent with a slide animation that matches the direction.
     */
    public void callSubWebviewNew(final Menus objMenu, final int groupPosition, final int menulevel, final int clickedside) {
        // ignore clicks repeated within one second
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
            return;
        }
        // elapsedRealtime is monotonic, so clock changes cannot break the one-second window.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Only a direct tap resets the swipe origin; swipe calls keep the position manageClicks
        // already moved to.
        if (clickedside == -1 && menusArrayListgroupsandchilds != null) {
            clickedpos = getclickpostion(objMenu);
            initialclickedpos = clickedpos;
        }

        grouppos = groupPosition;

        if (menusArrayListgroupsandchilds != null) {
            // Static flags on ActionBarHomeActivity, read when the next screen is shown, say
            // whether an openable entry exists on each side.
            ActionBarHomeActivity.displayleft = doesHaveItemsOnLeftRight(clickedpos, LEFT_CLICKED);
            ActionBarHomeActivity.displayright = doesHaveItemsOnLeftRight(clickedpos, RIGHT_CLICKED);

        }


        // Uses the application's current activity when it is still alive, so the dialog and
        // transition attach to the screen actually in front, such as a page opened by an earlier
        // swipe.
        final Activity currentAct = (ICentApplication.currentActivity != null && !ICentApplication.currentActivity.isFinishing() ? ICentApplication.currentActivity : this);


        final CircluarProgressDialog progressDialog = new CircluarProgressDialog(currentAct, mParentMenuName, "Loading", false, false, appDynamiceTheme);

        // Swiping onto a SubMenuPage group whose children are not loaded waits for the response
        // with a dialog. If they are loaded and the side is left or right, the group itself is
        // skipped by stepping on; mLastClickTime is zeroed so that step is not debounced.
        if ((menulevel == 2 || menulevel == 3)
                && objMenu.getMenuPageURL().equals("SubMenuPage")
                && getChildcount(objMenu.getMenuId()) == 0 && clickedside != -1) {
            progressDialog.show();
        } else if ((menulevel == 2 || menulevel == 3)
                && objMenu.getMenuPageURL().equals("SubMenuPage") && getChildcount(objMenu.getMenuId()) > 0
                && (clickedside == LEFT_CLICKED || clickedside == RIGHT_CLICKED)) {
            mLastClickTime = 0;
            manageClicks(clickedside);
            return;
        }

        String gateName = mParentMenuName + " Sub Menu ";
        String action = objMenu.Name + " Icon Click";

        // The listener handles the menu response, such as the children of a SubMenuPage entry. The
        // returned intent, when not null, is the screen to open for this entry.
        Intent intent = DashboardMenu.setMainMenuAdapterEvents(currentAct, objMenu, gateName, action, menulevel, new ApiMethods.ObjectResponseListner<MenuResponse>() {
            @Override
            public void responseJson(MenuResponse menuResponse) {
                ArrayList<Menus> menusArrayList = menuResponse.getMenuArray();
                ArrayList<Menus> mArrayListGroupflyer = menuResponse.draftMenuArray;
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Existing child lists for this menu are emptied before the new ones are stored; a
                // missing list makes clear() throw, which is caught here.
                try {
                    ArrayList<Menus> menuchild = listDraftDataChild.get(objMenu.getMenuId());
                    menuchild.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The code inside this catch runs only when no live child list was stored yet for
                // this menu, that is on the first load. The new children are then inserted into
                // the swipe order right after their parent. For a left swipe clickedpos and
                // initialclickedpos are moved past the insertion, and the swipe continues.
                try {
                    ArrayList<Menus> menuchild = listLiveDataChild.get(objMenu.getMenuId());
                    menuchild.clear();
                } catch (Exception e) {
                    e.printStackTrace();

                    if (menusArrayListgroupsandchilds != null && menusArrayList != null) {
                        Menus linitialclick = null;
                        try {
                            linitialclick = menusArrayListgroupsandchilds.get(initialclickedpos);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        menusArrayListgroupsandchilds.addAll(getclickpostion(objMenu) + 1, menusArrayList);
                        if (clickedside == LEFT_CLICKED) {
                            clickedpos = clickedpos + menusArrayList.size() + 1;
                            if (linitialclick != null)
                                initialclickedpos = getclickpostion(linitialclick);
                        }
                        manageClicks(clickedside);
                    }
                }
                if (menusArrayList != null) {
                    listLiveDataChild.put(objMenu.getMenuId(), menusArrayList);
                }
                if (mArrayListGroupflyer != null) {
                    listDraftDataChild.put(objMenu.getMenuId(), mArrayListGroupflyer);
                }

                // Rebuilding after storing the children refreshes the display, tags and swipe
                // order.
                switchLiveDraft(live);
                // Only a direct tap toggles the group open or closed; swipe-driven loads leave the
                // list as it is.
                if (clickedside == -1) {
                    if (mListViewSubMenu.isGroupExpanded(groupPosition)) {
                        mListViewSubMenu.collapseGroup(groupPosition);

                    } else {
                        mListViewSubMenu.expandGroup(groupPosition);
                    }
                }
            }
        }, swipeRefreshLayout, true, mParentMenuid, clickedpos);
        // Passes the parent id, parent name and mode on to the next screen, and records the opened
        // position so edge swipes can return to it.
        if (intent != null) {
            intent.putExtra(ModelSharedConstants.getSingleton().MenuSubmenuID, mParentMenuid);
            intent.putExtra(ModelSharedConstants.getSingleton().MenuSubmenuName, mParentMenuName);
            intent.putExtra("MenuLiveDraft", live);

            if (clickedside == LEFT_CLICKED) {
                lastOpenedPos = clickedpos;
                startActivity(intent);
                currentAct.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else if (clickedside == RIGHT_CLICKED) {
                lastOpenedPos = clickedpos;
                startActivity(intent);
                currentAct.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                lastOpenedPos = clickedpos;
                startActivity(intent);
            }
        } else if ((menulevel == 2 || menulevel == 3)
                && !objMenu.getMenuPageURL().equals("SubMenuPage") && clickedside != -1
                ) {
            manageClicks(clickedside);
        }

    }

    /**
     * Number of displayed children for menuId; 0 when it has no entry, since the null lookup
     * throws and is caught.
     */
    private int getChildcount(String menuId) {
        int count = 0;
        try {
            ArrayList<Menus> menuList = listDataChild.get(menuId);
            count = menuList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The event names the action implied by the current state: a menu that is already a favourite
     * is reported as a removal, otherwise as an addition.
     */
    public void updateFavGa(Menus menu) {
        if (menu.isFavorite()) {
            String gateName = mParentMenuName + " Sub Menu ";
            String action = menu.Name + " remove from favourites clicked";
            ModelGAConstants.trackEvent(gateName, action);
        } else {
            String gateName = mParentMenuName + " Sub Menu ";
            String action = menu.Name + " add to favourites clicked";
            ModelGAConstants.trackEvent(gateName, action);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Start and stop reports bracket the visible period for Google Analytics' activity
        // tracking.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Reapplies the filter, because tags or data may have changed while away. It also ends any
     * swipe chain, clears the arrow flags and makes this the current activity again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ModelSharedConstants.getSingleton();
        ModelGAConstants.trackScreen(this, "Sub Menu for " + mParentMenuName);
        if (adapter != null) adapter.getFilter().setMenuTags(selFilterTags).filter(search_bar.getQuery());
        grouppos = -1;
        initialclickedpos = -1;
        clickedpos = -1;
        lastOpenedPos = -1;
        ActionBarHomeActivity.displayleft = false;
        ActionBarHomeActivity.displayright = false;
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = this;
        LocalBroadcastManager.getInstance(this).registerReceiver(normalnotificationBroadcastReceiver, new IntentFilter("newnormalnotification"));

    }

    @Override
    protected void onPause() {
        // Mirrors the registration in onResume.
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(normalnotificationBroadcastReceiver);
        ICentApplication.activityPaused();
    }

    /**
     * Single-instance holder that passes prepared menu data from the previous screen to the next
     * SubMenuActivity. The list and map getters and getSelectedTags return their value and then
     * null it, so each value is read once.
     */
    public enum DataHolder {

        INSTANCE;

        private ArrayList<Menus> liveSubMenus;
        private ArrayList<Menus> draftSubMenus;
        private Set<MenuTag> selFilterTags;
        private HashMap<String, ArrayList<Menus>> liveLayerMenus;
        private HashMap<String, ArrayList<Menus>> draftLayerMenus;
        private Menus parentMenu;

        /**
         * Splits the entries under menuId into live and draft lists. For each SubMenuPage entry it
         * also splits that entry's own children into live and draft maps keyed by the entry's id.
         * If menuId has no entry, the menu fields are left as they were; tags and parent menu are
         * always replaced.
         */
        public static void setData(HashMap<String, ArrayList<Menus>> allLayerMenus, String menuId, Set<MenuTag> selFilterTags, Menus parentMenu) {
            ArrayList<Menus> menus = allLayerMenus.get(menuId);
            if (menus != null) {
                INSTANCE.liveSubMenus = new ArrayList<>();
                INSTANCE.draftSubMenus = new ArrayList<>();
                INSTANCE.liveLayerMenus = new HashMap<>();
                INSTANCE.draftLayerMenus = new HashMap<>();
                for (Menus menu : menus) {
                    if (menu.isLive()) INSTANCE.liveSubMenus.add(menu);
                    else INSTANCE.draftSubMenus.add(menu);
                    if (menu.getMenuPageURL().equals("SubMenuPage")) {
                        ArrayList<Menus> nested = allLayerMenus.get(menu.getMenuId());
                        if (nested != null) {
                            for (Menus menusChild : nested) {
                                if (menusChild.isLive()) {
                                    // The list already stored under the key is extended in place,
                                    // so no put is needed in this branch.
                                    if (INSTANCE.liveLayerMenus.containsKey(menu.getMenuId())) {
                                        ArrayList<Menus> liveTemp = INSTANCE.liveLayerMenus.get(menu.getMenuId());
                                        if (liveTemp == null) liveTemp = new ArrayList<>();
                                        liveTemp.add(menusChild);
                                    } else {
                                        ArrayList<Menus> liveTemp = new ArrayList<>();
                                        liveTemp.add(menusChild);
                                        INSTANCE.liveLayerMenus.put(menu.getMenuId(), liveTemp);
                                    }
                                } else {
                                    if (INSTANCE.draftLayerMenus.containsKey(menu.getMenuId())) {
                                        ArrayList<Menus> liveTemp = INSTANCE.draftLayerMenus.get(menu.getMenuId());
                                        if (liveTemp == null) liveTemp = new ArrayList<>();
                                        liveTemp.add(menusChild);
                                        INSTANCE.draftLayerMenus.put(menu.getMenuId(), liveTemp);
                                    } else {
                                        ArrayList<Menus> liveTemp = new ArrayList<>();
                                        liveTemp.add(menusChild);
                                        INSTANCE.draftLayerMenus.put(menu.getMenuId(), liveTemp);
                                    }
                                }

                            }
                        }

                    }

                }
            }
            INSTANCE.selFilterTags = selFilterTags;
            INSTANCE.parentMenu = parentMenu;
        }

        /**
         * True if either list holds at least one entry; && groups tighter than ||, so each side is
         * checked on its own.
         */
        public static boolean hasSubmenus() {
            return (INSTANCE.liveSubMenus != null && INSTANCE.liveSubMenus.size() >0 || INSTANCE.draftSubMenus != null && INSTANCE.draftSubMenus.size() > 0);
        }

        /**
         * A non-null list counts even when empty, unlike hasSubmenus.
         */
        public static boolean hasLiveSubMenus() {
            return INSTANCE.liveSubMenus != null;
        }

        public static ArrayList<Menus> getLiveSubMenus() {
            ArrayList<Menus> liveSubMenus = INSTANCE.liveSubMenus;
            INSTANCE.liveSubMenus = null;
            return liveSubMenus;
        }

        /**
         * The old list is cleared before being replaced, which empties it for any other holder of
         * that object; lists already taken through the getter are unaffected because the getter
         * nulls the field.
         */
        public static void setLiveSubMenus(ArrayList<Menus> liveSubMenus) {
            if (INSTANCE.liveSubMenus != null) INSTANCE.liveSubMenus.clear();
            INSTANCE.liveSubMenus = liveSubMenus;
        }

        public static boolean hasDraftSubMenus() {
            return INSTANCE.draftSubMenus != null;
        }

        public static ArrayList<Menus> getDraftSubMenus() {
            ArrayList<Menus> draftSubMenus = INSTANCE.draftSubMenus;
            INSTANCE.draftSubMenus = null;
            return draftSubMenus;
        }

        public static void setDraftSubMenus(ArrayList<Menus> draftSubMenus) {
            if (INSTANCE.draftSubMenus != null) INSTANCE.draftSubMenus.clear();
            INSTANCE.draftSubMenus = draftSubMenus;
        }

        public static boolean hasLiveLayerMenus() {
            return INSTANCE.liveLayerMenus != null;
        }

        public static HashMap<String, ArrayList<Menus>> getLiveLayerMenus() {
            HashMap<String, ArrayList<Menus>> liveLayerMenus = INSTANCE.liveLayerMenus;
            INSTANCE.liveLayerMenus = null;
            return liveLayerMenus;
        }

        public static void setLiveLayerMenus(HashMap<String, ArrayList<Menus>> liveLayerMenus) {
            if (INSTANCE.liveLayerMenus != null) INSTANCE.liveLayerMenus.clear();
            INSTANCE.liveLayerMenus = liveLayerMenus;
        }

        public static boolean hasDraftLayerMenus() {
            return INSTANCE.draftLayerMenus != null;
        }

        public static HashMap<String, ArrayList<Menus>> getDraftLayerMenus() {
            HashMap<String, ArrayList<Menus>> draftLayerMenus = INSTANCE.draftLayerMenus;
            INSTANCE.draftLayerMenus = null;
            return draftLayerMenus;
        }

        public static void setDraftLayerMenus(HashMap<String, ArrayList<Menus>> draftLayerMenus) {
            if (INSTANCE.draftLayerMenus != null) INSTANCE.draftLayerMenus.clear();
            INSTANCE.draftLayerMenus = draftLayerMenus;
        }

        /**
         * Read once like the menu data; getParentMenu, by contrast, does not clear its value.
         */
        public static Set<MenuTag> getSelectedTags() {
            Set<MenuTag> selFilterTags = INSTANCE.selFilterTags;
            INSTANCE.selFilterTags = null;
            return selFilterTags;
        }


        public static Menus getParentMenu() {
            return INSTANCE.parentMenu;
        }


    }

}
