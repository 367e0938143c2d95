package com.welnetix.icent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import Adapter.CheckListAdapter;
import fragments.DashboardMenu;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.util.ArrayList;

import models.CheckListModel;
import models.CheckListResponse;
import models.Menus;
import models.Model_Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A checklist menu: its entries with the user's status (GetInstituteCheckListWithUserStatus),
 * ticked when done. An entry opens its page as a level-4 screen, which reports the entry done and
 * comes back here; the list is read again on each return.
 */
public class CheckListViewActivity extends ActionBarHomeActivity {

    final ArrayList<CheckListModel> checkList = new ArrayList<>();
    CheckListAdapter adapter;
    String menuId, menuName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_checklist_view, null));
        menulevel = getIntent().getIntExtra("MenuLevel", 0);
        setupbottombar();
        menuId = getIntent().getStringExtra("MENU_ID");
        menuName = getIntent().getStringExtra("MENU_NAME");
        setAction_bar_title(menuName);

        ListView list = findViewById(R.id.checklist_view_lv);
        adapter = new CheckListAdapter(this, checkList, true);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCheckList(checkList.get(position), position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.currentActivity = this;
        loadCheckList();
    }

    void loadCheckList() {
        JSONObject request = new JSONObject();
        try {
            request.put("MenuID", menuId);
            request.put("InstituteID", institute_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpPutDefaultConstants(request, this, true, true, Model_Url.getSingleton().GET_INSTITUTE_CHECK_LIST_URL, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                CheckListResponse result = new Gson().fromJson(response.toString(), CheckListResponse.class);
                checkList.clear();
                if (result.getCheckListArray() != null) {
                    checkList.addAll(result.getCheckListArray());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(JSONObject response) {
            }

            @Override
            public void Exception(Exception ex) {
            }
        }, false) {
            @Override
            public void retry() {
                loadCheckList();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens an entry's page the way the dashboard opens a menu, as level 4 under this checklist.
     */
    void openCheckList(CheckListModel item, int position) {
        Menus menu = new Menus(menuId, menuId, item.getAdhocFormID(), item.getInstituteID(), item.getName(), null,
                item.getImageUrl(), item.getPageUrl(), null, null, null);
        menu.setMenuDescId(item.getDescriptionID());
        Intent intent = DashboardMenu.setMainMenuAdapterEvents(this, menu, "", "", 4, null, null, false, menuId, position);
        if (intent != null) {
            intent.putExtra("SHARED_CHECKLIST_ID", item.getId());
            intent.putExtra("SHARED_CHECKLIST_STATUS", item.getStatus());
            intent.putExtra("SHARED_CHECKLIST_PREV_IMAGE", item.getImageUrl());
            intent.putExtra("MENU_PREV_NAME", menuName);
            startActivity(intent);
        }
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
