/*
 * Lists the user's conversations from the shared LargeDataCollection.chat_threadlist through
 * ChatThreadListAdapter, and reloads them with ApiMethods.Getuserchathistory on every resume, on
 * pull-to-refresh and on a local broadcast. The response is not read here; the adapter is only
 * told to redraw. Creating a group runs in three steps that share state through fields: a name
 * dialog stores groupName, Cameraclick returns a picture under request code GROUP_PICTURE, and
 * onActivityResult passes the name and picture to ChatSearchActivity, which takes the members.
 */
package chat.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.Cameraclick;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import chat.adapter.ChatThreadListAdapter;

import helper.Network.ApiMethods;

import models.LargeDataCollection;

import org.json.JSONException;
import org.json.JSONObject;

import utils.BroadCastRegistrationConstants;

/**
 * Chat home: the user's conversations with their last message and unread count
 * (ApiMethods.Getuserchathistory), read again when pulled down and whenever a push or a
 * conversation changes a thread. A thread opens its conversation; "New chat" finds a user to talk
 * to, and "Create group" names a group, takes its picture and then its members.
 */
public class ChatThreadActivity extends ActionBarHomeActivity {

    ChatThreadListAdapter adapter;
    SwipeRefreshLayout refresh;
    String instituteId;
    String groupName;
    /**
     * Request code that ties Cameraclick's result back to the group being created.
     */
    static final int GROUP_PICTURE = 31;

    /**
     * Registered in onCreate and unregistered in onDestroy, so threads reload on broadcasts for as
     * long as the screen exists, even while it is paused.
     */
    final BroadcastReceiver threadsChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // activity is set to this before the base onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_chat_thread, null));
        String title = getIntent().getStringExtra("MENU_NAME");
        setAction_bar_title(title != null ? title : getString(R.string.chat));
        instituteId = getIntent().getStringExtra("InstituteID");
        // No InstituteID extra means the signed-in institute from preferences, or "" when none is
        // stored.
        if (instituteId == null) {
            instituteId = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");
        }
        RecyclerView threads = findViewById(R.id.chat_thread_rv);
        threads.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the shared static list LargeDataCollection.chat_threadlist and the
        // stored user role, 0 when none is stored.
        adapter = new ChatThreadListAdapter(LargeDataCollection.chat_threadlist, this, instituteId, mSharedPreferences.getInt("SHARED_USER_ROLE", 0));
        threads.setAdapter(adapter);
        refresh = findViewById(R.id.chat_thread_refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        findViewById(R.id.chat_thread_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New chat goes to ChatSearchActivity in search_user mode for this institute.
                Intent search = new Intent(ChatThreadActivity.this, ChatSearchActivity.class);
                search.putExtra("search_action", "search_user");
                search.putExtra("InstituteID", instituteId);
                startActivity(search);
            }
        });
        findViewById(R.id.chat_thread_new_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askGroupName();
            }
        });
        IntentFilter filter = new IntentFilter(BroadCastRegistrationConstants.NEW_DOWNSTREAM_MESSAGE_THREAD_LIST_PAGE);
        LocalBroadcastManager.getInstance(this).registerReceiver(threadsChanged, filter);
    }

    /** A new group is named first; its picture comes from Cameraclick (GROUP), then its members. */
    void askGroupName() {
        final EditText name = new EditText(this);
        name.setHint(R.string.create_group);
        new AlertDialog.Builder(this).setTitle(R.string.create_group).setView(name)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A name of only spaces trims to empty, so the dialog closes and nothing
                        // is created.
                        if (name.getText().toString().trim().isEmpty()) {
                            return;
                        }
                        // Kept in a field because the name is needed again only after the picture
                        // screen returns.
                        groupName = name.getText().toString().trim();
                        Intent picture = new Intent(ChatThreadActivity.this, Cameraclick.class);
                        picture.putExtra("ProfilePic", "GROUP");
                        picture.putExtra("InstituteID", instituteId);
                        startActivityForResult(picture, GROUP_PICTURE);
                    }
                }).setNegativeButton(R.string.btn_txt_cancel, null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The members search starts whatever the camera screen returned, including a cancel.
        if (requestCode == GROUP_PICTURE) {
            // The group may go without a picture when none was saved.
            Intent members = new Intent(this, ChatSearchActivity.class);
            members.putExtra("search_action", "create_group");
            members.putExtra("InstituteID", instituteId);
            members.putExtra("group_name", groupName);
            // Sends the picture's Uri as text when the result is RESULT_OK with data; otherwise
            // "", for example after the user backs out of Cameraclick.
            members.putExtra("group_picture", resultCode == RESULT_OK && data != null && data.getData() != null ? data.getData().toString() : "");
            startActivity(members);
        }
    }

    /**
     * Asks for the institute's chat history; the refresh layout goes along with the request, and
     * on a response only the adapter is redrawn.
     */
    void load() {
        JSONObject request = new JSONObject();
        try {
            request.put("InstituteID", instituteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiMethods.Getuserchathistory(this, request, new ApiMethods.JsonResponseListner() {
            @Override
            public void responseJson(JSONObject json) {
                adapter.notifydata();
            }
        }, refresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.currentActivity = this;
        // Runs on every return, so the first list also comes from here, after onCreate.
        load();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(threadsChanged);
        super.onDestroy();
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
