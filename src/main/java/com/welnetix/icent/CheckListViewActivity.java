/*
 * Keeps checkList, one list shared with CheckListAdapter, in step with the server: loadCheckList
 * clears it and refills it in place from the response, then tells the adapter. The load runs on
 * each onResume and whenever a local broadcast for this menu arrives. A tapped entry goes through
 * checklistScreen, which maps its page url to a screen; known pages get an explicit intent, the
 * rest go through DashboardMenu.setMainMenuAdapterEvents, and both get the same checklist extras
 * before starting.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import Adapter.CheckListAdapter;
import fragments.DashboardMenu;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.util.ArrayList;

import models.CheckListModel;
import models.CheckListResponse;
import models.Menus;
import models.ModelSharedConstants;
import models.Model_Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A checklist menu: its entries with the user's status (GetInstituteCheckListWithUserStatus),
 * ticked when done. An entry opens its page as a level-4 screen, where the user marks it done,
 * uploads for it or fills it in, and comes back here; the list is read again on each return and
 * when an entry's page broadcasts a changed status.
 */
public class CheckListViewActivity extends ActionBarHomeActivity {

    /**
     * Final and refilled in place, so the adapter and the click handler always see the same list
     * object.
     */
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
                // The position indexes checkList directly and travels on as MenuPosition.
                openCheckList(checkList.get(position), position);
            }
        });
        // an entry's page tells of a changed status while this list stays open
        LocalBroadcastManager.getInstance(this).registerReceiver(statusChanged,
                new IntentFilter(menuId + ModelSharedConstants.getSingleton().broadcastCheckListSlide));
    }

    /**
     * Field initialisers run before onCreate, so this receiver already exists when onCreate
     * registers it. The action name is menuId joined to the shared broadcastCheckListSlide suffix,
     * so only broadcasts for this menu reload the list.
     */
    final BroadcastReceiver statusChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCheckList();
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver stays registered through pauses
        // until here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusChanged);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.currentActivity = this;
        // Every return from an entry's page reloads the list, which shows statuses changed there.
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
        // The response is mapped onto CheckListResponse with Gson; failure and Exception leave the
        // list as it was.
        new HttpPutDefaultConstants(request, this, true, true, Model_Url.getSingleton().GET_INSTITUTE_CHECK_LIST_URL, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                CheckListResponse result = new Gson().fromJson(response.toString(), CheckListResponse.class);
                // Cleared before the null check, so a response without a list empties the screen.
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
     * Opens an entry's page as level 4 under this checklist: the checklist pages (done, upload,
     * voice, emergency contact, airport arrival) here, every other page the way the dashboard
     * opens a menu.
     */
    void openCheckList(CheckListModel item, int position) {
        Intent intent;
        // A null screen means the page url is not one of the checklist pages.
        Class<?> screen = checklistScreen(item.getPageUrl());
        if (screen != null) {
            intent = new Intent(this, screen);
            intent.putExtra("MENU_ID", menuId);
            intent.putExtra("MENU_NAME", item.getName());
            intent.putExtra("PAGE_URL", item.getPageUrl());
            intent.putExtra("MENU_PREV_URL", menuId);
            intent.putExtra("InstituteID", institute_id);
            intent.putExtra("SHARED_DESCRIPTION_ID", item.getDescriptionID());
            intent.putExtra("Adhoc_Form_ID", item.getAdhocFormID());
            intent.putExtra("MenuLevel", 4);
            intent.putExtra("MenuLevelID", menuId);
            intent.putExtra("MenuPosition", position);
            // The whole entry travels as checkListItem, so CheckListModel must be storable as an
            // intent extra.
            intent.putExtra("checkListItem", item);
        } else {
            // The entry is turned into a Menus, with menuId given twice and the entry's form id,
            // institute, name, image and page url; the nulls leave the rest unset.
            Menus menu = new Menus(menuId, menuId, item.getAdhocFormID(), item.getInstituteID(), item.getName(), null,
                    item.getImageUrl(), item.getPageUrl(), null, null, null);
            menu.setMenuDescId(item.getDescriptionID());
            // Level 4 and this checklist's id and position are passed as in the explicit case;
            // when it returns null, nothing is started.
            intent = DashboardMenu.setMainMenuAdapterEvents(this, menu, "", "", 4, null, null, false, menuId, position);
        }
        if (intent != null) {
            // Added on both paths, so every entry page gets the entry's id, status and image and
            // this checklist's name.
            intent.putExtra("SHARED_CHECKLIST_ID", item.getId());
            intent.putExtra("SHARED_CHECKLIST_STATUS", item.getStatus());
            intent.putExtra("SHARED_CHECKLIST_PREV_IMAGE", item.getImageUrl());
            intent.putExtra("MENU_PREV_NAME", menuName);
            startActivity(intent);
        }
    }

    /**
     * Strings in a switch need compile-time constants, so the MenuScreenUrl names here are
     * constant strings; CHECKLIST_UPLOAD and CHECKLIST_COOP_WORK_PAGE_KEY share the upload screen.
     */
    static Class<?> checklistScreen(String page) {
        switch (page) {
            case DashboardMenu.MenuScreenUrl.CHECKLIST_DONE:
                return CheckListDoneActivity.class;
            case DashboardMenu.MenuScreenUrl.CHECKLIST_UPLOAD:
            case DashboardMenu.MenuScreenUrl.CHECKLIST_COOP_WORK_PAGE_KEY:
                return CheckListUploadActivity.class;
            case DashboardMenu.MenuScreenUrl.CHECKLIST_VOICE_UPLOAD:
                return CheckListUploadAudioActivity.class;
            case DashboardMenu.MenuScreenUrl.EC_CHECKLIST_FORM:
                return EmergencyContactActivity.class;
            case DashboardMenu.MenuScreenUrl.CHECKLIST_AIRPORT_ARRIVAL_PAGE:
                return AirportPickUpFormActivity.class;
            case "ChecklistAdhocForm":
                // the entry's form is Dart's
                return FlutterEmbeddingActivity.class;
            default:
                return null;
        }
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
