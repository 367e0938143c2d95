/*
 * Runs one open conversation. onCreate reads the thread from the intent extras, sets up the
 * message list and buttons, and loads the history unless the caller says there is none. Every
 * message, whether from the history, a push or the user's own send, goes through add, which puts
 * date rows between days in items and copies media messages into images. Server calls go through
 * call, which reruns the whole operation on retry; only success responses change the screen. While
 * resumed, the activity marks itself as the open thread and listens for pushes; onPause undoes
 * both and stops audio.
 */
package chat.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import chat.Model.GetUserChatHistoryResponse;
import chat.Model.Message;
import chat.Model.MessageDateModel;
import chat.Model.MessageTypeModel;
import chat.Model.ThreadModel;
import chat.Model.ThreadModelMembers;
import chat.adapter.ChatSDKMesssageListAdapter;

import helper.OnAdapterItemlongClickListner;
import helper.PlayAudioFiles;
import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import models.Model_Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.MyFirebaseMessagingService;

import utils.BroadCastRegistrationConstants;
import utils.DateUtils;

/**
 * A chat conversation: the thread's messages (GetUserChatHistory) under a date row per day, with
 * new messages arriving by push while it is open and the thread read (UpdateChatThreadReadStatus).
 * The user sends text (SendChatMessage); a long press selects messages to delete
 * (DeleteChatMessages) or forward. The title opens the thread's details. Every change of the
 * thread's last message, name or state is told to the thread list with
 * sendBroadcastToThreadListPage.
 */
public class ChatListActivity extends ActionBarHomeActivity implements OnAdapterItemlongClickListner {

    /**
     * The first ten characters of a time in this pattern, the MM-dd-yyyy part, name a message's
     * day for the date rows.
     */
    static final String DATE_PATTERN = "MM-dd-yyyy HH:mm:ss.sss";
    /**
     * The thread on screen, so its pushes make no notification; "" when none is.
     */
    public static String notification_thread_id = "";
    /**
     * Players started from message rows; static and shared, so onPause can pause all of them and
     * then forget them.
     */
    public static ArrayList<PlayAudioFiles> mediaPlayers = new ArrayList<>();
    /**
     * Selected messages in the order they were picked, each one once; delete and forward read it.
     */
    public final LinkedHashSet<Message> selectedItems = new LinkedHashSet<>();
    /**
     * Date rows and messages in display order; the adapter holds this same list, so it must be
     * notified after every change.
     */
    final ArrayList<MessageTypeModel> items = new ArrayList<>();
    /**
     * Image and Video messages in conversation order, kept in step with items for the adapter.
     */
    final ArrayList<Message> images = new ArrayList<>();
    ChatSDKMesssageListAdapter adapter;
    RecyclerView list;
    ThreadModel thread;
    /**
     * Null until the first history load succeeds; openDetails adds the creation details and
     * members only once it is set.
     */
    GetUserChatHistoryResponse history;
    String threadId, userId, instituteId;
    EditText input;
    View selectionBar;

    final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle push = intent.getBundleExtra(BroadCastRegistrationConstants.EXTRA_KEY_BUNDLE);
            // A push without a bundle, or one for another thread, is ignored.
            if (push == null || !threadId.equals(push.getString("threadID"))) {
                return;
            }
            // CHAT_DELIVERED and CHAT_READ tell that the other side got or read what this user sent.
            if (intent.getAction().equals(BroadCastRegistrationConstants.NEW_DOWNSTREAM_MESSAGE_DELIVERED)) {
                // Delivery marks all of this user's messages delivered. read is only ever raised,
                // so a later delivered push does not unmark a read message; a CHAT_READ push sets
                // both flags on every own message.
                boolean read = MyFirebaseMessagingService.KEY_WORD_CHAT_READ.equals(push.getString("keyword"));
                for (MessageTypeModel item : items) {
                    if (item instanceof Message && userId.equals(((Message) item).getSenderID())) {
                        ((Message) item).setDelivered(true);
                        ((Message) item).setRead(read || ((Message) item).getRead());
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // A message from the other side is appended with its local arrival time converted
                // to GMT, not a server time. readThread then reports it read, because the
                // conversation is open.
                add(new Message(push.getString("messageID"), push.getString("message"), threadId, push.getString("senderID"),
                        DateUtils.localToGMT(), push.getString("messageType"), "", push.getString("senderName"), false, "", true));
                readThread();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // activity is set before super.onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_chat_list, null));
        // The signed-in user's id, used to tell this user's messages from the others'.
        userId = mSharedPreferences.getString("SHARED_USER_ID", "");
        instituteId = getIntent().getStringExtra("InstituteID");
        // The thread can arrive as thread_details or as thread_model. Failing both, only its id
        // and name come as plain extras: thread_id (else threadID) and threadName.
        thread = (ThreadModel) getIntent().getSerializableExtra(getIntent().hasExtra("thread_details") ? "thread_details" : "thread_model");
        threadId = thread != null ? thread.getThreadID() : getIntent().getStringExtra("thread_id");
        if (threadId == null) {
            threadId = getIntent().getStringExtra("threadID");
        }
        setAction_bar_title(thread != null ? thread.getConversationName() : getIntent().getStringExtra("threadName"));
        findViewById(R.id.action_bar_home_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetails();
            }
        });

        adapter = new ChatSDKMesssageListAdapter(items, this, userId, this, appInstituteConfig);
        adapter.setImages_list(images);
        // The adapter keeps the thread type; send and openDetails read it back from there.
        adapter.setThread_type(thread != null ? thread.getThreadType() : getIntent().getStringExtra("threadType"));
        list = findViewById(R.id.chat_list_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        input = findViewById(R.id.chat_list_input);
        findViewById(R.id.chat_list_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Blank input is ignored; the field is cleared at once, before the server answers.
                if (!text.isEmpty()) {
                    input.setText("");
                    send(text);
                }
            }
        });
        selectionBar = findViewById(R.id.chat_list_selection_bar);
        findViewById(R.id.chat_list_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        findViewById(R.id.chat_list_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy is handed over because clearSelection, below, empties selectedItems
                // before the search screen reads it.
                SelectedMessageHolder.setData(new LinkedHashSet<>(selectedItems));
                Intent forward = new Intent(ChatListActivity.this, ChatSearchActivity.class);
                forward.putExtra("search_action", "forward");
                forward.putExtra("thread_id", threadId);
                forward.putExtra("InstituteID", instituteId);
                startActivity(forward);
                clearSelection();
            }
        });
        // Defaults to loading; false skips the request and leaves the list empty.
        if (getIntent().getBooleanExtra("DoesChatHistoryExist", true)) {
            loadHistory();
        }
    }

    JSONObject request() {
        // Base body of every chat request; each call gets a fresh object and adds its own fields.
        JSONObject request = new JSONObject();
        try {
            request.put("ThreadID", threadId);
            request.put("InstituteID", instituteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    void call(String url, JSONObject request, NetworkListner listner, final Runnable retry) {
        // Runs on the shared thread pool, so several requests, such as a send and a read update,
        // may be in flight at once; the retry hook reruns the whole operation through the
        // Runnable.
        new HttpPutDefaultConstants(request, this, false, true, url, listner, false) {
            @Override
            public void retry() {
                retry.run();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A listener base that ignores failures and exceptions, so only a success changes the screen.
     */
    abstract static class Success implements NetworkListner {
        @Override
        public void failure(JSONObject response) {
        }

        @Override
        public void Exception(Exception ex) {
        }
    }

    void loadHistory() {
        call(Model_Url.getSingleton().CHAT_GETUSERCHATHISTORY, request(), new Success() {
            @Override
            public void success(JSONObject response) {
                // The whole response is parsed into the history model; items and images are
                // cleared first, so a reload does not duplicate messages.
                history = new Gson().fromJson(response.toString(), GetUserChatHistoryResponse.class);
                items.clear();
                images.clear();
                if (history.getStudentList() != null) {
                    // Each message goes through add so date rows are rebuilt; this gives one row
                    // per day only when the messages come oldest first.
                    for (Message message : history.getStudentList()) {
                        add(message);
                    }
                }
                // One full refresh after the per-message inserts.
                adapter.notifydata();
                // Opening the conversation marks everything on screen read.
                readThread();
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadHistory();
            }
        });
    }

    /**
     * Marks the thread read, and the others' messages on screen read (as the push service marks
     * them delivered).
     */
    void readThread() {
        // Collects only the others' messages not yet read. For example, of three incoming messages
        // with one already read, two ids are sent.
        ArrayList<String> unread = new ArrayList<>();
        for (MessageTypeModel item : items) {
            if (item instanceof Message && !userId.equals(((Message) item).getSenderID()) && !Boolean.TRUE.equals(((Message) item).getRead())) {
                ((Message) item).setRead(true);
                unread.add(((Message) item).getMessageID());
            }
        }
        // Messages are flipped to read before the request, so a rerun of readThread sends only
        // newer ones, while the thread read status call is repeated every time.
        if (!unread.isEmpty()) {
            ApiMethods.update_chat_readdelivery(unread, true, mSharedPreferences, this, null, instituteId);
        }
        call(Model_Url.getSingleton().UPDATE_CHAT_THREAD_READ_STATUS, request(), new Success() {
            @Override
            public void success(JSONObject response) {
            }
        }, new Runnable() {
            @Override
            public void run() {
                readThread();
            }
        });
    }

    /**
     * Adds a message at the end, under a new date row when it is the first of its (local) day.
     */
    void add(Message message) {
        // The message's GMT time is converted to local time first, so a date row shows the
        // viewer's day.
        String day = DateUtils.gmttoLocalstring(message.getMessageDateTime(), DATE_PATTERN).substring(0, 10);
        String lastDay = null;
        // Walks back to the nearest date row, which holds the day of the last message added.
        for (int i = items.size() - 1; i >= 0 && lastDay == null; i--) {
            if (items.get(i) instanceof MessageDateModel) {
                lastDay = ((MessageDateModel) items.get(i)).getDate();
            }
        }
        // Example: if the last date row is day A, a message on day A adds no row, and a message on
        // day B adds a B row and then the message. Messages out of order would repeat day rows.
        boolean newDay = !day.equals(lastDay);
        if (newDay) {
            items.add(new MessageDateModel(day));
        }
        items.add(message);
        if ("Image".equals(message.getMessageType()) || "Video".equals(message.getMessageType())) {
            images.add(message);
        }
        // newDay tells the adapter whether a date row was inserted along with the message; the
        // list then scrolls to the newest row.
        adapter.notifyinserted(newDay);
        list.scrollToPosition(items.size() - 1);
    }

    void send(final String text) {
        // Taken before the request, so the shown time is when the user sent the message, not when
        // the server answered.
        final String sentOn = DateUtils.localToGMT();
        JSONObject request = request();
        try {
            request.put("Message", text);
            request.put("MessageType", "Text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        call(Model_Url.getSingleton().CHAT_SENDCHATMESSAGE, request, new Success() {
            @Override
            public void success(JSONObject response) {
                // The message appears only after the server accepts it, carrying the id the server
                // returned.
                Message message = new Message(response.optString("MessageID"), text, threadId, userId, sentOn, "Text", "",
                        getString(R.string.you), false, "", false);
                add(message);
                // The thread list gets the new last message; the name and picture are empty when
                // the thread came only as plain extras.
                sendBroadcastToThreadListPage(message, adapter.getThread_type(), thread != null ? thread.getConversationName() : "",
                        thread != null ? thread.getConversationPic() : "", "", "UpdateLastMessageAndRead", ChatListActivity.this,
                        threadId, "", instituteId, "");
            }
        }, new Runnable() {
            @Override
            public void run() {
                send(text);
            }
        });
    }

    void deleteSelected() {
        // A snapshot of the selection, so the request and the later removal cover the same
        // messages even if the selection changes meanwhile.
        final ArrayList<Message> deleting = new ArrayList<>(selectedItems);
        JSONObject request = request();
        JSONArray ids = new JSONArray();
        for (Message message : deleting) {
            ids.put(message.getMessageID());
        }
        try {
            request.put("MessageIDList", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        call(Model_Url.getSingleton().CHAT_DELETE_CHATMESSAGES, request, new Success() {
            @Override
            public void success(JSONObject response) {
                // Removed from both lists by Message equality.
                items.removeAll(deleting);
                images.removeAll(deleting);
                clearSelection();
                adapter.notifydata();
            }
        }, new Runnable() {
            @Override
            public void run() {
                deleteSelected();
            }
        });
    }

    void clearSelection() {
        selectedItems.clear();
        // Resets the set, the adapter's long-press mode and its marks together, and hides the
        // delete/forward bar.
        adapter.islongclickpressed = false;
        adapter.clearselections();
        selectionBar.setVisibility(View.GONE);
    }

    void openDetails() {
        Intent details = new Intent(this, ChatThreadPreview.class);
        details.putExtra("thread_id", threadId);
        details.putExtra("thread_type", adapter.getThread_type());
        if (thread != null) {
            details.putExtra("thread_name", thread.getConversationName());
            details.putExtra("thread_pic", thread.getConversationPic());
        }
        if (history != null) {
            details.putExtra("thread_create_date_time", history.getThreadCreatedOn());
            details.putExtra("thread_created_by", history.getThreadCreatedBy());
            // Members pass to the preview through its holder, not through the intent.
            ChatThreadPreview.DataHolder.setData(history.getMemberList());
            // the other person of a one-to-one conversation, whom its info can block or report
            for (ThreadModelMembers member : history.getMemberList()) {
                // Each member who is not this user overwrites senderid, so in a group the last
                // such member in the list is sent.
                if (!member.getUserID().equals(userId)) {
                    details.putExtra("senderid", member.getUserID());
                }
            }
        }
        details.putExtra("InstituteID", instituteId);
        // a conversation can be reported where the institute allows chat reports
        details.putExtra("displayReport", true);
        startActivity(details);
    }

    /**
     * Opens the place of a location message ("latitude,longitude,...") on the map.
     */
    public void onlocationPressed(Message message) {
        // Splits on commas, or on "&" when there are none; the first two parts are latitude and
        // longitude. For example, "12.97,77.59,Office" opens geo:12.97,77.59?q=12.97,77.59.
        String[] place = message.getMessage().split(message.getMessage().contains(",") ? "," : "&");
        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + place[0] + "," + place[1] + "?q=" + place[0] + "," + place[1]));
        // Nothing happens when no installed app handles geo URIs.
        if (map.resolveActivity(getPackageManager()) != null) {
            startActivity(map);
        }
    }

    @Override
    public void onRowClicked(Message message) {
        // A tap with nothing selected leaves selection mode.
        if (selectedItems.isEmpty()) {
            clearSelection();
        }
    }

    @Override
    public void onRowLongClicked(Message message) {
        // Only switches the adapter into selection mode; the message itself is added through
        // onItemCheck.
        adapter.islongclickpressed = true;
    }

    @Override
    public void onItemCheck(Message message, int position) {
        selectedItems.add(message);
        selectionBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemUncheck(Message message, int position) {
        selectedItems.remove(message);
        // Unchecking the last message ends selection mode and hides the bar.
        if (selectedItems.isEmpty()) {
            clearSelection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.currentActivity = this;
        // Paired with onPause: the thread counts as open only while this screen is resumed.
        notification_thread_id = threadId;
        // Receives both new messages and delivered/read updates; it is registered here and
        // unregistered in onPause, so pushes arrive only while the screen is visible.
        IntentFilter pushes = new IntentFilter(BroadCastRegistrationConstants.NEW_DOWNSTREAM_MESSAGE);
        pushes.addAction(BroadCastRegistrationConstants.NEW_DOWNSTREAM_MESSAGE_DELIVERED);
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, pushes);
    }

    @Override
    protected void onPause() {
        super.onPause();
        notification_thread_id = "";
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        // Any playing audio pauses when the screen leaves, and the list is emptied so the next
        // session starts fresh.
        for (PlayAudioFiles player : mediaPlayers) {
            player.pauseaudio();
        }
        mediaPlayers.clear();
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }

    /**
     * Tells the thread list what changed in a thread (the action, such as
     * "UpdateLastMessageAndRead", "UpdateThreadName", "UpdateBlock", "UpdateUserType" or
     * "DeleteThread") with the thread's details and its last message, if any.
     */
    public static void sendBroadcastToThreadListPage(Message lastmessage, String threadType, String threadName, String threadPic,
                                                     String threadStatus, String action, Context context, String threadId,
                                                     String userType, String instituteId, String studentId) {
        // LocalBroadcastManager delivers this only within the app's process.
        Intent intent = new Intent(BroadCastRegistrationConstants.NEW_DOWNSTREAM_MESSAGE_THREAD_LIST_PAGE);
        intent.putExtra("action", action);
        intent.putExtra("thread_id", threadId);
        intent.putExtra("thread_type", threadType);
        intent.putExtra("thread_name", threadName);
        intent.putExtra("thread_pic", threadPic);
        intent.putExtra("thread_status", threadStatus);
        intent.putExtra("user_type", userType);
        intent.putExtra("InstituteID", instituteId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("last_message", lastmessage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcastToThreadListPage(Message lastmessage, String threadType, String threadName, String threadPic,
                                                     String threadStatus, String action, Context context, String threadId,
                                                     String userType, String instituteId, boolean isBlocked, String studentId) {
        // This overload sends only the action, thread id, block flag and institute id.
        Intent intent = new Intent(BroadCastRegistrationConstants.NEW_DOWNSTREAM_MESSAGE_THREAD_LIST_PAGE);
        intent.putExtra("action", action);
        intent.putExtra("thread_id", threadId);
        intent.putExtra("is_blocked", isBlocked);
        intent.putExtra("InstituteID", instituteId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Hands the media messages of a conversation to the media pager.
     */
    public enum MediaHolder {
        INSTANCE;

        private ArrayList<Message> messages;

        public static void setData(ArrayList<Message> messages) {
            INSTANCE.messages = messages;
        }

        public static ArrayList<Message> getData() {
            // Never returns null: before any setData it returns an empty list.
            return INSTANCE.messages != null ? INSTANCE.messages : new ArrayList<Message>();
        }
    }

    /**
     * Hands the messages chosen to forward to the search screen; reading empties it.
     */
    public enum SelectedMessageHolder {
        INSTANCE;

        private LinkedHashSet<Message> messages;

        public static boolean hasData() {
            // True from setData until the next getData.
            return INSTANCE.messages != null;
        }

        public static void setData(LinkedHashSet<Message> messages) {
            INSTANCE.messages = messages;
        }

        public static LinkedHashSet<Message> getData() {
            LinkedHashSet<Message> messages = INSTANCE.messages;
            // Cleared on read, so the messages are handed over only once.
            INSTANCE.messages = null;
            return messages;
        }
    }
}
