/*
 * Hosts a searchable, indexed list screen whose content is chosen by the PAGE_URL extra; only
 * AppUserList is handled. onCreate reads the intent, themes the layout and prepares the recycler
 * view, then initAppUserList posts the institute and list code through ApiMethods.getAppUserList.
 * When a non-null response arrives, the UI thread builds an AppUserListAdapter, attaches it, and
 * calls initSearchView with listeners that filter the adapter and hide or rebuild the index
 * scroller. The no-results text view is shared with the adapter and also receives the empty-list
 * message.
 */
package com.welnetix.icent;

import Adapter.AppUserListAdapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import helper.Network.ApiMethods;

import models.ResponseAppUserList;

import org.json.JSONException;
import org.json.JSONObject;

import view.IndexableRecylerView;

public class RecylerViewActivity extends ActionBarHomeActivity {

    SwipeRefreshLayout refreshLyt;
    Button rv_submitbtn;
    // pageurl indicate list types
    String pageurl = "";
    /**
     * Sent to the server as UserListCode, so it selects which user list is returned.
     */
    String pageUrlID;
    // searchview is to search result
    SearchView searchview;
    TextView noresultstv;
    // recyclerView is an holder of result
    IndexableRecylerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_recyler_view, null));

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }
        // The intent must carry an extras bundle, since PAGE_URL, PageUrlID and MENU_NAME are read
        // from getExtras() without a null check.
        menulevel = getIntent().getIntExtra("MenuLevel", 0);
        // getting page url, which selects the list type
        pageurl = getIntent().getExtras().getString("PAGE_URL");
        pageUrlID = getIntent().getExtras().getString("PageUrlID");
        setAction_bar_title(getIntent().getExtras().getString("MENU_NAME"));
        // to avoid null exception
        if (pageurl == null) pageurl = "";

        findViewById(R.id.recyclerview_parent_lyt).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        // if no result found textview
        noresultstv = (TextView) findViewById(R.id.no_search_results_tv);
        noresultstv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        noresultstv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        // Starts hidden; the adapter receives this view, and the empty-list branch writes the
        // no-records text into it.
        noresultstv.setVisibility(View.GONE);

        searchview = (SearchView) findViewById(R.id.rv_searchbar);
        recyclerView = (IndexableRecylerView) findViewById(R.id.rv_id);
        // Fixed size lets the recycler skip re-measuring itself when adapter contents change,
        // which filtering does on each query change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLyt = (SwipeRefreshLayout) findViewById(R.id.rv_swiperefresh);
        // Pull-to-refresh is turned off, so the list is loaded once per onCreate.
        refreshLyt.setEnabled(false);
        rv_submitbtn = (Button) findViewById(R.id.rv_submitbtn);
        rv_submitbtn.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        rv_submitbtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        rv_submitbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        rv_submitbtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        // sending request and binding the response using AppUserListAdapter
        if (pageurl.equals("AppUserList")) {
            // Any other PAGE_URL, including the empty string a missing extra becomes, leaves the
            // list empty and sends no request.
            initAppUserList();
        }

    }
    @Override
    public Activity setactivity() {
        activity = this;
        return null;
    }


    /**
     * Takes the query and focus listeners from the caller. It makes the bar visible, restyles the
     * inner text field, plate, search icon and close icon found by the appcompat SearchView ids,
     * then attaches both listeners last.
     */
    public void initSearchView(SearchView.OnQueryTextListener onQueryTextListener, View.OnFocusChangeListener onFocusChangeListener) {
        // show the searchview
        searchview.setVisibility(View.VISIBLE);
        // styling the search text field
        final EditText searchEdit = (EditText) searchview.findViewById(R.id.search_src_text);
        searchEdit.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        searchEdit.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
        searchEdit.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        ViewCompat.setBackgroundTintList(searchEdit, ColorStateList.valueOf((int) appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
        View v = searchview.findViewById(R.id.search_plate);
        v.getBackground().setColorFilter(getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.MULTIPLY);
        ImageView icon = (ImageView) searchview.findViewById(R.id.search_mag_icon);
        icon.setColorFilter(getResources().getColor(android.R.color.darker_gray));
        ImageView close = (ImageView) searchview.findViewById(R.id.search_close_btn);
        close.setColorFilter(getResources().getColor(android.R.color.darker_gray));

        // to change appearence for searchview
        searchview.setIconifiedByDefault(false);
        // Keeps the soft keyboard hidden when the window opens, even though the search field is
        // expanded.
        RecylerViewActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // mutate() gives this drawable its own state, so the radius, transparent fill and stroke
        // set below do not alter other uses of the same resource.
        GradientDrawable background = (GradientDrawable) getResources().getDrawable(R.drawable.btn_border_shape_rightrounded).mutate();
        background.setCornerRadius(25f);
        background.setColor(Color.TRANSPARENT);
        background.setStroke(1, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        searchview.setBackground(background);

        searchview.setOnQueryTextListener(onQueryTextListener);
        searchview.setOnQueryTextFocusChangeListener(onFocusChangeListener);

    }


    /**
     * setupbottombar runs before the request, so the bottom bar is in place while the list loads.
     */
    private void initAppUserList() {
        setupbottombar();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("InstituteID", institute_id);
            jsonObject.put("UserListCode", pageUrlID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All view work in the callback is posted through runOnUiThread; a null response is
        // dropped, leaving the list empty and no message shown.
        ApiMethods.getAppUserList(jsonObject, RecylerViewActivity.this, new ApiMethods.ObjectResponseListner<ResponseAppUserList>()
        {
            @Override
            public void responseJson(final ResponseAppUserList responsejson)
            {
                if(responsejson!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(RecylerViewActivity.this);
                            recyclerView.setLayoutManager(layoutManager);

                            final AppUserListAdapter appUserListAdapter = new AppUserListAdapter(responsejson.userList,RecylerViewActivity.this,responsejson.chatFeatureEnabled,mSharedPreferences,noresultstv);
                            appUserListAdapter.setInstituteID(institute_id);

                            recyclerView.setAdapter(appUserListAdapter);
                            appUserListAdapter.notifyDataSetChanged();

                            // init searchview widgets listener
                            RecylerViewActivity.this.initSearchView(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String s) {
                                    // Returning false leaves submit handling to SearchView's
                                    // default behaviour; filtering already happens as the text
                                    // changes.
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Every text change, including clearing, re-runs the adapter
                                    // filter with the new text.
                                    appUserListAdapter.getFilter().filter(newText);
                                    // hide the index scroller while filtering,
                                    // rebuild it once the query is cleared
                                    if (newText.trim().length() > 0)
                                        recyclerView.hideScroller();
                                    else
                                        new Handler().postDelayed(new Runnable() {
                                            // Filter.filter returns before its results are
                                            // published, so the rebuild after a cleared query is
                                            // posted 300 ms later on this thread's looper. For
                                            // example, typing a and then deleting it hides the
                                            // scroller, then restores it once the delay passes; a
                                            // query of only spaces counts as cleared.
                                            public void run() {
                                                recyclerView.initIndexScroller();
                                            }
                                        }, 300);
                                    // Returning false lets SearchView also apply its own handling
                                    // of the text change.
                                    return false;
                                }
                            }, new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                }
                            });
                            // whether results exist or not to enable scroller side bar
                            try {
                                // The index scroller is built only when the list has entries; an
                                // empty list instead puts the no-records text in the shared text
                                // view, and any exception here is only printed.
                                if (responsejson.userList.size() > 0) {
                                    recyclerView.initIndexScroller();
                                } else {
                                    // showing no records found message
                                    noresultstv.setText(getResources().getString(R.string.no_records_found));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}
