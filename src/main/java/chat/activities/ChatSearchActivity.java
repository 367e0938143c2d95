/*
 * Lets the user pick chat users or existing conversations from tabbed lists and, depending on the
 * "search_action" extra, creates a group thread, forwards selected messages, adds members to a
 * group, or just browses. onCreate reads the intent and any data left in static holders, initViews
 * builds the tabs through inittab, and getusers fetches the lists from the server and splits them
 * by user type into three lists that the tab adapters share. Checks in any tab add to or remove
 * from selected_users_list, which drives the action button and participant count; onclickbutton
 * then turns that set into a request through createthread, forwardmessages or addthreadmembers.
 * The search text and the filter fragment's campus, program and citizenship choices are applied
 * together to the visible tab through callAdapterFilter.
 */
package chat.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import chat.Fragments.ChatFilterFrag;
import chat.Model.BUser;
import chat.Model.Header;
import chat.Model.Message;
import chat.Model.ThreadModel;
import chat.Model.ThreadModelMembers;
import chat.Model.ThreadTypeModel;
import chat.adapter.ChatSDKUsersListAdapter;
import chat.adapter.ChatTabAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.ControlCentre;
import com.welnetix.icent.FlutterEmbeddingActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import fragments.RecyclerviewFragment;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;
import helper.OnItemCheckListener;
import helper.SetLocale;
import helper.UnCaughtException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import models.ModelGAConstants;
import models.SupportInstitute;
import models.responseModels.GetOnlineStudents4ChatResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDyanamicLabel;
import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.DateUtils;

/**
 * Implements the filter fragment's listener so a ChatFilterFrag opened by toggleList can report a
 * changed selection back through onFragmentInteraction.
 */
public class ChatSearchActivity extends AppCompatActivity implements ChatFilterFrag.OnFragmentInteractionListener {

    /**
     * Starts as "" so the many action.equals checks work when the intent has no extras; when
     * extras are present, "search_action" must be among them, because the value read in onCreate
     * is dereferenced at once.
     */
    private String action = "";
    private String group_name = "";
    private String group_pic = "";
    /**
     * Holds the conversation that messages are forwarded from ("forward") or that members are
     * added to ("add_members"); unused in the other modes.
     */
    private String thread_id = "";
    /**
     * Set by onclickbutton when one forward target is the thread the messages came from, and
     * handed back to the caller in the result intent.
     */
    private boolean same_thread = false;
    /**
     * These strings are compared with getUserType() of the server models; HYBRID marks a user or
     * group that counts as both student and staff.
     */
    public static final String USER_TYPE_STUDENT = "STUDENT";
    public static final String USER_TYPE_ADMIN = "ADMIN";
    public static final String USER_TYPE_FORUM = "FORUM";
    public static final String USER_TYPE_SUPPORT = "SUPPORT";
    public static final String USER_TYPE_HYBRID = "HYBRID";
    /**
     * The same three list instances are handed to the tab adapters in inittab, so getusers must
     * clear and refill them in place rather than assign new lists.
     */
    ArrayList<ThreadTypeModel> students_users_list = new ArrayList<>();
    ArrayList<ThreadTypeModel> staff_users_list = new ArrayList<>();
    ArrayList<ThreadTypeModel> support_users_list = new ArrayList<>();

    /**
     * A LinkedHashSet keeps the order items were checked in and ignores a second add of an item
     * already present, as judged by the models' equals.
     */
    public LinkedHashSet<ThreadTypeModel> selected_users_list = new LinkedHashSet<>();
    /**
     * Messages to forward, in their set order; forwardmessages treats the last element as the
     * newest message for the thread list.
     */
    LinkedHashSet<Message> selected_message = new LinkedHashSet<>();
    /**
     * Thread ids of the conversations picked as forward targets, filled by onclickbutton and sent
     * as "ThreadID".
     */
    ArrayList<String> thread_ids = new ArrayList<>();
    /**
     * Current group members for "add_members"; addthreadmembers treats the last entry as the
     * member that must stay at the end of the list.
     */
    public ArrayList<ThreadModelMembers> existing_members = new ArrayList<>();
    private Button create_grp_btn;
    TextView group_no_participants_view, no_search_view;
    String GA_SCREENNAME = "";
    String institute_id;
    /**
     * Action view of the filter menu item; it exists only after onCreateOptionsMenu has run.
     */
    View chat_filter_view;
    TextView filter_count_tv;
    /**
     * Filter values for the visible tab, read from its ChatFilterFrag by initfiltericon; null
     * means that field is not filtered at all.
     */
    private ArrayList<String> filter_Campus_id, filter_program_id, filter_citizenship_code;

    /**
     * Any touch anywhere hides the soft keyboard first, then the event is dispatched as usual so
     * the touch still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Setup order matters here: preferences and theme helpers must exist before initViews uses
     * them, and the intent must be read before initViews, because the button text, participant row
     * and tabs all depend on action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // On recreation a restored ChatFilterFrag is removed, because f_students and f_staffs
        // start null again and its listener and institute id are set only in toggleList.
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction tx = manager.beginTransaction();
            Fragment fragmentByTag = manager.findFragmentByTag(ChatFilterFrag.class.getName());
            if (fragmentByTag != null) {
                tx.remove(fragmentByTag);
            }
            tx.commit();
        }
        SetLocale.SetAppLocale(this);
        ICentApplication.currentActivity = this;
        ControlCentre.adjustFontScale(this);
        setContentView(R.layout.chat_sdk_activity_search);
        // Replaces the process-wide default handler for uncaught exceptions on every thread, not
        // just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        appDynamiceTheme = new AppDynamiceTheme(this);
        // The same preferences file backs the institute config, the dynamic labels, and the role
        // and name values read later.
        mSharedPreferences = getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        appInstituteConfig = new AppInstituteConfig(mSharedPreferences);
        appDyanamicLabel = new AppDyanamicLabel(mSharedPreferences);
        ActionBarHomeActivity.setTextSize((ViewGroup) findViewById
                (android.R.id.content), this);

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // getNavigationIcon is non-null only because the home-as-up button was enabled just above;
        // tinting before that would fail.
        toolbar.getNavigationIcon().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR(),
                PorterDuff.Mode.SRC_ATOP);
        // Each mode reads its own extras; a mode other than the three named ones only sets the
        // analytics screen name.
        if (getIntent().getExtras() != null) {
            institute_id = getIntent().getStringExtra("InstituteID");
            action = getIntent().getStringExtra("search_action");
            // Group name and picture are kept until onclickbutton builds the new group's
            // ThreadModel.
            if (action.equals("create_group")) {
                group_name = getIntent().getStringExtra("group_name");
                group_pic = getIntent().getStringExtra("group_picture");
                GA_SCREENNAME = "Chat Group Create User Search Screen Opened";
            } else if (action.equals("forward")) {

                // Selected messages arrive through a static holder rather than the intent; if it
                // has no data the set stays empty.
                if (ChatListActivity.SelectedMessageHolder.hasData()) {
                    selected_message = ChatListActivity.SelectedMessageHolder.getData();
                }
                thread_id = getIntent().getStringExtra("thread_id");
                GA_SCREENNAME = "Chat Forward Message User Search Screen Opened";
            } else if (action.equals("add_members")) {
                thread_id = getIntent().getStringExtra("thread_id");
                group_name = getIntent().getStringExtra("group_name");
                // Existing group members also come through a static holder; addthreadmembers later
                // writes the updated list back to it.
                if (ChatThreadPreview.DataHolder.hasData()) {
                    existing_members = ChatThreadPreview.DataHolder.getData();
                }
                GA_SCREENNAME = "Chat Group Add User Search Screen Opened";
            } else {
                GA_SCREENNAME = "Chat User Search Screen Opened";
            }

        }
        // initViews must run first, because getusers calls manageselectedusers and, in its
        // callback, chattabadapter, viewPager and the shared lists.
        initViews();
        getusers();
    }

    SearchView search_bar_Ed;
    TabLayout tabLayout;
    ChatTabAdapter chattabadapter;
    AppDynamiceTheme appDynamiceTheme;
    Toolbar toolbar;
    ViewPager viewPager;
    AppInstituteConfig appInstituteConfig;
    private SwipeRefreshLayout mSwipeRefresh;
    AppDyanamicLabel appDyanamicLabel;

    protected SharedPreferences mSharedPreferences;

    /**
     * Binds and themes the views, sets the button and participant row for the current mode, builds
     * the tabs and wires the pager, button and pull-to-refresh.
     */
    private void initViews() {
        findViewById(R.id.chat_sdk_search_activity_parent_lyt).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        group_no_participants_view = (TextView) findViewById(R.id.no_participants_tv);
        create_grp_btn = (Button) findViewById(R.id.creategroup_btn);
        no_search_view = (TextView) findViewById(R.id.nodata_tv_id);
        group_no_participants_view.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
        create_grp_btn.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());

        group_no_participants_view.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        create_grp_btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());

        create_grp_btn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        group_no_participants_view.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        no_search_view.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        no_search_view.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        // The participant counter is shown only when building or extending a group; it starts at 0
        // and manageselectedusers keeps it current.
        if (action.equals("create_group") ||
                action.equals("add_members")) {
            group_no_participants_view.setVisibility(View.VISIBLE);
            group_no_participants_view.setText(getResources().getString(R.string.participants) + ": 0");
        } else {
            group_no_participants_view.setVisibility(View.GONE);
        }

        // Only the three action modes get a button label; any other mode hides the button here,
        // though manageselectedusers shows it again once something is selected.
        if (action.equals("create_group")) {
            create_grp_btn.setText(getResources().getString(R.string.create));
        } else if (action.equals("add_members")) {
            create_grp_btn.setText(getResources().getString(R.string.add));
        } else if (action.equals("forward")) {
            create_grp_btn.setText(getResources().getString(R.string.forward));
        } else {
            create_grp_btn.setVisibility(View.GONE);
        }

        // The pager listener must be added before tabs exist so the first user-driven page change
        // already refreshes the filters.
        viewPager = (ViewPager) findViewById(R.id.chat_search_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // On a tab switch the filter values are reloaded for the new tab, an expanded search
            // is collapsed, and the new tab's list is filtered again with the current query and
            // filters.
            @Override
            public void onPageSelected(final int position) {
                try {
                    initfiltericon();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // search_bar_Ed stays null until the options menu is created, so a page change
                // before that skips the re-filter.
                if (search_bar_Ed != null) {
                    if (!search_bar_Ed.isIconified()) {
                        search_bar_Ed.setIconified(true);
                    }

                    String query = search_bar_Ed.getQuery().toString().trim();
                    // Passes the page index so the adapter filters only the list behind the newly
                    // selected tab.
                    chattabadapter.callAdapterFilter(query, viewPager.getCurrentItem(), filter_Campus_id, filter_program_id, filter_citizenship_code);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Unselected tab text is the system dark gray and the selected tab uses the theme's header
        // text color.
        tabLayout = (TabLayout) findViewById(R.id.chat_search_tablyt);
        tabLayout.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        tabLayout.setTabTextColors(getResources().getColor(android.R.color.darker_gray),
                appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        // The adapter is created before inittab so tabs can be added to it, and set on the pager
        // afterwards so the pager sees every tab at once.
        chattabadapter = new ChatTabAdapter(getSupportFragmentManager(), this);
        inittab();

        viewPager.setAdapter(chattabadapter);
        // Links the tab strip to the pager so tab titles come from the adapter and taps switch
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        create_grp_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onclickbutton();
            }
        });

        // Pulling down reloads all lists through getusers with the current mode's request flags.
        mSwipeRefresh = findViewById(R.id.search_users_swipe);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getusers();
            }
        });
    }

    /**
     * Builds the request for the current mode from the selected items; does nothing when nothing
     * is selected.
     */
    private void onclickbutton() {

        if (selected_users_list.size() > 0) {
            boolean is_student = false;
            boolean is_staff = false;
            ArrayList<String> selected_user_id_list = new ArrayList<>();
            // role 1 is a student, role 3 a staff member
            if (mSharedPreferences.getInt("SHARED_USER_ROLE", 0) == 1) {
                is_student = true;
            } else if (mSharedPreferences.getInt("SHARED_USER_ROLE", 0) == 3) {
                is_staff = true;
            }
            // One pass collects user ids, thread ids and, for "create_group", whether any selected
            // user is a student or a staff member.
            Iterator<ThreadTypeModel> iterator = selected_users_list.iterator();
            while (iterator.hasNext()) {
                ThreadTypeModel ttm = iterator.next();
                // In "create_group" each selected item is cast to BUser; getusers loads
                // conversation entries only in "forward" and "search_user", so in this mode the
                // lists hold only users and headers.
                if (action.equals("create_group")) {
                    BUser buser = (BUser) ttm;
                    selected_user_id_list.add(buser.getUserID());

                    if (buser.getUserType().equals(USER_TYPE_STUDENT))
                        is_student = true;
                    if (buser.getUserType().equals(USER_TYPE_ADMIN))
                        is_staff = true;
                } else if (action.equals("forward")) {
                    // Forward targets can be users (new or existing one-to-one chats) or whole
                    // conversations; each kind goes into its own id list.
                    if (ttm instanceof BUser) {
                        selected_user_id_list.add(((BUser) ttm).getUserID());
                    } else if (ttm instanceof ThreadModel) {
                        // Comparing with thread_id detects forwarding into the conversation the
                        // messages came from, which the caller learns through same_thread.
                        thread_ids.add(((ThreadModel) ttm).getThreadID());
                        if (((ThreadModel) ttm).getThreadID().equals(thread_id)) {
                            same_thread = true;
                        }
                    }
                } else if (action.equals("add_members")) {
                    // "add_members" sends only the ids of newly picked users; the existing members
                    // are not part of the request.
                    selected_user_id_list.add(((BUser) ttm).getUserID());
                }
            }
            if (action.equals("create_group")) {
                // A group needs at least two picked users besides the current user. Example: a
                // staff user (role 3) picks two students, so is_staff and is_student are both true
                // and the group type is HYBRID.
                if (selected_user_id_list.size() > 1) {
                    String user_type = "";
                    // If neither flag is set, user_type stays "" and the group is created without
                    // a type.
                    if (is_student && is_staff) {
                        user_type = USER_TYPE_HYBRID;
                    } else if (is_student)
                        user_type = USER_TYPE_STUDENT;
                    else if (is_staff)
                        user_type = USER_TYPE_ADMIN;
                    // The thread id is left empty because the server assigns it; createthread
                    // reads name, picture and status from this model for the request.
                    ThreadModel threadModel = new ThreadModel("",
                            "GROUP", group_name, group_pic, "", "", "", "", user_type);

                    // createthread is static and reused by other screens; here this activity is
                    // the context it finishes after navigating.
                    createthread(selected_user_id_list, "GROUP",
                            this, threadModel, institute_id);
                } else {
                    // With a single pick, no request is sent and the selection stays as it is.
                    Toast.makeText(this, "Please select more than one User", Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals("forward")) {
                forwardmessages(thread_ids, selected_user_id_list);
            } else if (action.equals("add_members")) {
                addthreadmembers(selected_user_id_list);
            }
        }
    }

    /**
     * Called after every check or uncheck and on load; shows the action button only while
     * something is selected and refreshes the participant count.
     */
    protected void manageselectedusers() {
        if (selected_users_list.size() > 0)
            create_grp_btn.setVisibility(View.VISIBLE);
        else
            create_grp_btn.setVisibility(View.GONE);
        // For "add_members" the count includes the existing members. Example: 4 existing members
        // and 2 picked users show "Participants: 6".
        if (action.equals("add_members")) {
            try {
                group_no_participants_view.setText(getResources().getString(R.string.participants) + ": " + (selected_users_list.size()
                        + existing_members.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("create_group")) {
            group_no_participants_view.setText(getResources().getString(R.string.participants) + ": " + selected_users_list.size());
        }
    }

    /**
     * Builds up to three tabs in a fixed order (students, staff, support), each a
     * RecyclerviewFragment over one shared list, keyed by a USER_TYPE constant that getKey later
     * returns for filter handling.
     */
    public void inittab() {
        ArrayList<String> institute_CONFIG_CHAT_TAB_CONFIG_LIST = appInstituteConfig.getINSTITUTE_CONFIG_CHAT_TAB_CONFIG();

        // The role is read once here for the tab checks and the first adapter; the other adapters
        // read the same preference again.
        int user_role = mSharedPreferences.getInt("SHARED_USER_ROLE", 0);
        // roles 3 and 15 get the user and staff tabs regardless of the institute config
        if (institute_CONFIG_CHAT_TAB_CONFIG_LIST.contains("user")
                || user_role == 3 || user_role == 15) {
            String label;
            // An institute-specific label replaces the default "students" title when one is
            // stored; an empty string means none is set.
            String dynamicLabelAppuser = appDyanamicLabel.getDynamicLabelAppuser();
            if (dynamicLabelAppuser.equals("")) {
                label = getResources().getString(R.string.students);
            } else {
                label = dynamicLabelAppuser;
            }
            // Every tab adapter gets a listener that writes into the one shared
            // selected_users_list, so a selection made in one tab stays when switching tabs.
            chattabadapter.addFragment(RecyclerviewFragment.newInstance(new ChatSDKUsersListAdapter(
                            students_users_list, this, action,
                            new OnItemCheckListener() {

                                @Override
                                public void onItemCheck(ThreadTypeModel item) {
                                    // Adding to a set means a HYBRID user, who appears as the same
                                    // object in both the student and staff lists, is counted once
                                    // even if checked in both tabs.
                                    selected_users_list.add(item);
                                    manageselectedusers();

                                }

                                @Override
                                public void onItemUncheck(ThreadTypeModel item) {
                                    // Removal uses the set's equality, so unchecking an item in
                                    // either tab drops it regardless of which tab added it.
                                    selected_users_list.remove(item);
                                    manageselectedusers();
                                }
                            }, institute_id, appInstituteConfig, user_role)), label,
                    USER_TYPE_STUDENT);
        }

        // Roles 3 and 15 also force the staff tab, matching the rule for the user tab above.
        if (institute_CONFIG_CHAT_TAB_CONFIG_LIST.contains("staff")
                || user_role == 3
                || user_role == 15) {
            chattabadapter.addFragment(RecyclerviewFragment.newInstance(new ChatSDKUsersListAdapter(
                            staff_users_list, this, action,
                            new OnItemCheckListener() {

                                @Override
                                public void onItemCheck(ThreadTypeModel item) {
                                    selected_users_list.add(item);
                                    manageselectedusers();

                                }

                                @Override
                                public void onItemUncheck(ThreadTypeModel item) {
                                    selected_users_list.remove(item);
                                    manageselectedusers();
                                }
                            },
                            institute_id, appInstituteConfig, mSharedPreferences.getInt("SHARED_USER_ROLE", 0))),
                    getResources().getString(R.string.staff), USER_TYPE_ADMIN); //staffs
        }

        // Falls back to "0" when no default institute is stored; the null check covers a null
        // value explicitly saved under the key.
        String default_institute_id = mSharedPreferences.getString("default_institute_id", "0");
        if (default_institute_id == null)
            default_institute_id = "0";
        // Support institutes from the institute config, checked below against the user's default
        // institute.
        ArrayList<SupportInstitute> support_institute_list = appInstituteConfig.getSupportInstituteList();

        // && binds tighter than ||, so the support tab appears either in "forward"/"search_user"
        // mode when the config lists "support" or the role is 15 or 3, or in any mode when the
        // config lists "support" and the default institute is a support institute. Example:
        // "create_group" with "support" configured but an unlisted default institute gets no
        // support tab.
        if ((action.equals("forward")
                || action.equals("search_user")) &&
                (institute_CONFIG_CHAT_TAB_CONFIG_LIST.contains("support")
                        || user_role == 15
                        || user_role == 3)
                ||
                (institute_CONFIG_CHAT_TAB_CONFIG_LIST.contains("support") &&
                        support_institute_list.contains(new SupportInstitute(default_institute_id)))
        ) {
            // The support tab title is the app name followed by the word "support".
            chattabadapter.addFragment(RecyclerviewFragment.newInstance(new ChatSDKUsersListAdapter(
                            support_users_list, this, action,
                            new OnItemCheckListener() {

                                @Override
                                public void onItemCheck(ThreadTypeModel item) {
                                    selected_users_list.add(item);
                                    manageselectedusers();

                                }

                                @Override
                                public void onItemUncheck(ThreadTypeModel item) {
                                    selected_users_list.remove(item);
                                    manageselectedusers();
                                }
                            },
                            institute_id, appInstituteConfig, mSharedPreferences.getInt("SHARED_USER_ROLE", 0))),
                    getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.support), USER_TYPE_SUPPORT);
        }

        // With only one tab the tab strip is hidden and the pager shows that single list.
        if (chattabadapter.getCount() > 1)
            tabLayout.setVisibility(View.VISIBLE);
        else
            tabLayout.setVisibility(View.GONE);
    }

    /**
     * Starts a one-to-one chat with a single user, copying name, picture, id, blocked state and
     * user type into the model shown by the chat screen.
     */
    public static void createthread(BUser buser, final String thread_type, final Context context, final String institute_id) {
        ArrayList<String> user_id_list = new ArrayList<>();
        user_id_list.add(buser.getUserID());
        ThreadModel threadModel = new ThreadModel("", thread_type, buser.getUserName(),
                buser.getProfilePic(), "", "", "", "");
        threadModel.setUserID(buser.getUserID());
        threadModel.setBlocked(buser.isBlocked());
        threadModel.setUserType(buser.getUserType());
        createthread(user_id_list, thread_type, context, threadModel, institute_id);
    }

    /**
     * Sends the thread request and, on success, opens ChatListActivity for the returned thread;
     * context must be an Activity, since it is cast to one for the UI thread, finish and the
     * intent.
     */
    public static void createthread(final ArrayList<String> data, final String thread_type, final Context context,
                                    final ThreadModel thread_details, final String institute_id) {
        try {
            // Request body: receiver ids, thread type and institute, plus name, description and
            // picture only for "GROUP" threads.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ReceiverList", new JSONArray(data));
            jsonObject.put("ThreadType", thread_type);
            if (thread_type.equals("GROUP")) {
                jsonObject.put("Name", thread_details.getConversationName());
                jsonObject.put("Description", thread_details.getConversationStatus());
                jsonObject.put("ThreadPic", thread_details.getConversationPic());
            }
            jsonObject.put("InstituteID", institute_id);

            NetworkListner networkListner = new NetworkListner() {

                // Any missing field in the response throws in getString or getBoolean and is
                // caught below, so nothing is opened and the screen stays as it is.
                @Override
                public void success(JSONObject response) {
                    try {
                        final String thread_id = response.getString("ThreadID");
                        final boolean IsNewThread = response.getBoolean("IsNewThread");
                        final boolean DoesChatHistoryExist = response.getBoolean("DoesChatHistoryExist");
                        final boolean isBlocked = response.getBoolean("IsBlocked");
                        // The blocked flag from the server overrides the one copied from the user,
                        // so the chat screen shows the server's state.
                        if (thread_details != null)
                            thread_details.setBlocked(isBlocked);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            // Navigation runs on the UI thread and carries the server's flags so
                            // the chat screen knows whether the thread is new and whether history
                            // exists.
                            public void run() {
                                Intent intent = new Intent(context, ChatListActivity.class);
                                intent.putExtra("activity", "search");
                                intent.putExtra("thread_id", thread_id);
                                intent.putExtra("IsNewThread", IsNewThread);
                                intent.putExtra("DoesChatHistoryExist", DoesChatHistoryExist);
                                intent.putExtra("thread_model", thread_details);
                                intent.putExtra("InstituteID", institute_id);
                                context.startActivity(intent);
                                // The calling screen is closed after navigating, except when the
                                // context is a FlutterEmbeddingActivity, which stays open.
                                if (!(context instanceof FlutterEmbeddingActivity))
                                    ((Activity) context).finish();
                            }
                        });

                        // Only new groups record an analytics event and broadcast a local "You
                        // created group" last message so the thread list shows the group at once.
                        if (thread_type.equals("GROUP")) {
                            ((ICentApplication) ((Activity) context).getApplication()).trackEvent("User Chat",
                                    thread_details.getConversationName() + " Group created with " + data.size() + " Members",
                                    ICentApplication.TrackerName.APP_TRACKER);

                            String Message = "You created group";
                            String MessageType = "Text";
                            String thread_name = "You";
                            String conversationPic = "";
                            Boolean IsRead = false;
                            // The last-message time is the current time converted to GMT, the form
                            // the thread list expects for message times.
                            String LastMessageDateTime = DateUtils.localToGMT();
                            boolean getNotificationDisableStatus = false;

                            Message lastmessage = new Message("", Message, thread_id, "", LastMessageDateTime,
                                    MessageType, "", thread_name, IsRead, conversationPic, getNotificationDisableStatus);
                            // "UpdateLastMessageAndRead" tells the thread list to insert or
                            // refresh this thread with the given message and details.
                            ChatListActivity.sendBroadcastToThreadListPage(lastmessage, thread_type, thread_details.getConversationName(),
                                    thread_details.getConversationPic(), thread_details.getConversationStatus(),
                                    "UpdateLastMessageAndRead", context, thread_id, thread_details.getUserType(),
                                    institute_id, thread_details.getStudentID());

                            // The calling intent must carry a "finisher" ResultReceiver; sending
                            // code 1 lets the screen that started this search close itself. A
                            // missing extra throws here and is caught below, after navigation has
                            // already been posted.
                            ResultReceiver finisher = ((Activity) context).getIntent().getParcelableExtra("finisher");
                            finisher.send(1, new Bundle());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed request does nothing here: no message, no navigation and no retry.
                @Override
                public void failure(JSONObject error) {
                }

                @Override
                public void Exception(Exception ex) {

                }
            };

            // Sends the body to "InitiateChat/"; the anonymous subclass supplies retry for the
            // request class to call.
            HttpPutDefaultConstants createthread = new HttpPutDefaultConstants(jsonObject, context, true,
                    true, "InitiateChat/", networkListner, false) {

                @Override
                public void retry() {
                    try {
                        createthread(data, thread_type, context, thread_details, institute_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Runs on the thread pool so this request can run alongside other background tasks.
            createthread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the user and conversation lists for the current mode and rebuilds the three shared tab
     * lists from the response.
     */
    public void getusers() {
        try {
            JSONObject jsonObject = new JSONObject();

            // Only forwarding asks the server for unique users.
            if (action.equals("forward")) {
                jsonObject.put("IsUniqueUsers", "true");
            } else
                jsonObject.put("IsUniqueUsers", "false");

            // Group modes exclude existing conversations, since only individual users can be
            // members; other modes get both users and conversations.
            if (action.equals("add_members") ||
                    action.equals("create_group")) {

                jsonObject.put("ExcludeUsers", "false");
                jsonObject.put("ExcludeConversations", "true");
            } else {
                jsonObject.put("ExcludeUsers", "false");
                jsonObject.put("ExcludeConversations", "false");
            }

            jsonObject.put("InstituteID", institute_id);

            // Run before the request so the button and participant count reflect the current
            // selection even while the lists reload.
            manageselectedusers();

            ApiMethods.Getuserchathistory(this, jsonObject,
                    new ApiMethods.JsonResponseListner() {

                        @Override
                        public void responseJson(JSONObject response) {
                            // Cleared in place because the tab adapters hold these same list
                            // objects.
                            students_users_list.clear();
                            staff_users_list.clear();
                            support_users_list.clear();
                            // Gson maps the whole response onto GetOnlineStudents4ChatResponse,
                            // which exposes a conversation list and a user list.
                            Gson gson = new Gson();
                            GetOnlineStudents4ChatResponse Gstudents = gson.fromJson(response.toString(), GetOnlineStudents4ChatResponse.class);

                            // Recent conversations are listed only when forwarding or browsing,
                            // matching ExcludeConversations sent in the request.
                            if (action.equals("forward")
                                    || action.equals("search_user")) {
                                try {
                                    if (Gstudents.getConversationList() != null && Gstudents.getConversationList().size() > 0) {
                                        Iterator<ThreadModel> iterator = Gstudents.getConversationList().iterator();
                                        while (iterator.hasNext()) {
                                            ThreadModel students = iterator.next();
                                            // A HYBRID conversation is added to both the student
                                            // and staff lists as the same object, so it shows in
                                            // both tabs.
                                            if (students.getUserType() != null && (students.getUserType().equals(USER_TYPE_STUDENT)
                                                    || students.getUserType().equals(USER_TYPE_HYBRID)))
                                                students_users_list.add(students);

                                            if (students.getUserType() != null && (students.getUserType().equals(USER_TYPE_ADMIN)
                                                    || students.getUserType().equals(USER_TYPE_HYBRID)))
                                                staff_users_list.add(students);

                                            if (students.getUserType() != null &&
                                                    students.getUserType().equals(USER_TYPE_SUPPORT))
                                                support_users_list.add(students);

                                            // Re-marks items that were selected before a refresh
                                            // so their checkboxes stay ticked.
                                            if (selected_users_list.contains(students))
                                                students.setIsselected(true);
                                        }

                                        // A "recent chat" header goes at index 0 of each non-empty
                                        // list, above the conversations just added.
                                        if (students_users_list.size() > 0) {
                                            students_users_list.add(0, new Header(getResources().getString(R.string.recent_chat)));
                                        }
                                        if (staff_users_list.size() > 0)
                                            staff_users_list.add(0, new Header(getResources().getString(R.string.recent_chat)));

                                        if (support_users_list.size() > 0)
                                            support_users_list.add(0, new Header(getResources().getString(R.string.recent_chat)));

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // Users are appended after any conversations, so each list reads:
                                // recent header, conversations, then all users.
                                if (Gstudents.getStudentList() != null && Gstudents.getStudentList().size() > 0) {

                                    boolean student_chat_exist = false, staff_chat_exist = false, support_chat_exist = false;
                                    // Offsets record where each user section starts. Example: a
                                    // header and 3 conversations give offset 4; users are appended
                                    // from index 4, and the "all members" header inserted at 4
                                    // moves them to 5 onward.
                                    int studentlistoffset = students_users_list.size();
                                    int stafflistoffset = staff_users_list.size();
                                    int supportlistoffset = support_users_list.size();
                                    Iterator<BUser> iterator = Gstudents.getStudentList().iterator();
                                    while (iterator.hasNext()) {
                                        BUser students = iterator.next();

                                        // As with conversations, HYBRID users go into both the
                                        // student and the staff list.
                                        if (students.getUserType() != null && (students.getUserType().equals(USER_TYPE_STUDENT)
                                                || students.getUserType().equals(USER_TYPE_HYBRID))) {
                                            students_users_list.add(students);
                                            student_chat_exist = true;
                                        }

                                        if (students.getUserType() != null && (students.getUserType().equals(USER_TYPE_ADMIN)
                                                || students.getUserType().equals(USER_TYPE_HYBRID))) {
                                            staff_users_list.add(students);
                                            staff_chat_exist = true;
                                        }

                                        // Support users are kept only in "forward" and
                                        // "search_user"; in group modes they are skipped.
                                        if (action.equals("forward")
                                                || action.equals("search_user")) {
                                            if (students.getUserType() != null &&
                                                    students.getUserType().equals(USER_TYPE_SUPPORT)) {
                                                support_users_list.add(students);
                                                support_chat_exist = true;
                                            }
                                        }

                                        // Restores the ticked state of users selected before this
                                        // reload.
                                        if (selected_users_list.contains(students))
                                            students.setIsselected(true);
                                    }

                                    // The "all members" headers are added only in these two modes,
                                    // so group-mode lists contain users without any header.
                                    if (action.equals("forward")
                                            || action.equals("search_user")) {

                                        if (student_chat_exist)
                                            students_users_list.add(studentlistoffset, new
                                                    Header(getResources().getString(R.string.all_members)));
                                        if (staff_chat_exist)
                                            staff_users_list.add(stafflistoffset, new Header(getResources().getString(R.string.all_members)));
                                        if (support_chat_exist)
                                            support_users_list.add(supportlistoffset, new Header(getResources().getString(R.string.all_members)));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // After reloading, the current search text and filters are applied
                            // again so the visible tab keeps its filtered view.
                            String query = "";
                            if (search_bar_Ed != null) {
                                query = search_bar_Ed.getQuery().toString().trim();
                            }
                            // The adapter is notified before filtering so the tabs refer to the
                            // refilled lists.
                            chattabadapter.notifyDataSetChanged();
                            try {
                                chattabadapter.callAdapterFilter(query, viewPager.getCurrentItem(), filter_Campus_id, filter_program_id, filter_citizenship_code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, mSwipeRefresh);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the selected messages to picked conversations and users in one request, updates the
     * thread list for each target, then returns to the caller.
     */
    public void forwardmessages(final ArrayList<String> thread_ids, final ArrayList<String> user_ids) {
        try {
            JSONObject params = new JSONObject();
            // The sender name is first and last name joined by a space; with neither stored it is
            // a single space.
            params.put("SenderName", mSharedPreferences.getString("FirstName", "") +
                    " " + mSharedPreferences.getString("LastName", ""));

            JSONArray MessageList = new JSONArray();

            // Messages are sent in the set's order, keeping the order they were selected in.
            Iterator<Message> iterator = selected_message.iterator();
            while (iterator.hasNext()) {
                JSONObject jsonObject = new JSONObject();
                Message message = iterator.next();
                jsonObject.put("Message", message.getMessage());
                jsonObject.put("MessageType", message.getMessageType());
                MessageList.put(jsonObject);
            }
            params.put("MessageList", MessageList);
            // Conversations go by thread id and users by user id; the response lists new threads
            // created for users in "NewThreadList".
            params.put("ThreadID", new JSONArray(thread_ids));
            params.put("UserIDList", new JSONArray(user_ids));
            params.put("SentDateTime", DateUtils.localToGMT());
            params.put("InstituteID", institute_id);
            NetworkListner networkListner = new NetworkListner() {

                @Override
                public void success(JSONObject response) {
                    try {
                        // A missing "NewThreadList" leaves this null, so every picked user below
                        // gets an empty thread id in the broadcast.
                        JSONArray NewThreadList = null;
                        try {
                            NewThreadList = response.getJSONArray("NewThreadList");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The last element of the ordered set is the message shown as each
                        // target's last message; an empty set throws here, which skips the
                        // broadcasts but still returns the result below.
                        Message lastmessage = (Message) selected_message.toArray()[selected_message.size() - 1];
                        // Targets are walked in the order they were selected, one thread-list
                        // broadcast each.
                        Iterator<ThreadTypeModel> iterator = selected_users_list.iterator();
                        while (iterator.hasNext()) {
                            ThreadTypeModel ttm = iterator.next();
                            if (ttm instanceof BUser) {
                                BUser buser = (BUser) ttm;
                                String conversationsname = buser.getUserName();
                                String conversationPic = buser.getProfilePic();
                                String status = buser.getUserStatus();
                                String thread_id = "";
                                try {
                                    // Linear search for the entry whose "UserID" matches this
                                    // user, taking its "ThreadID".
                                    if (NewThreadList != null && NewThreadList.length() > 0) {
                                        for (int i = 0; i < NewThreadList.length(); i++) {
                                            JSONObject jsonObject = (JSONObject) NewThreadList.get(i);
                                            String UserID = jsonObject.getString("UserID");
                                            if (buser.getUserID().equals(UserID)) {
                                                thread_id = jsonObject.getString("ThreadID");
                                                break;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Picked users always get a "ONE2ONE" update with their own name,
                                // picture and status.
                                ChatListActivity.sendBroadcastToThreadListPage(lastmessage, "ONE2ONE",
                                        conversationsname, conversationPic, status,
                                        "UpdateForwardedLastMessage",
                                        ChatSearchActivity.this, thread_id, ttm.getUserType(), institute_id, buser.getStudentID());
                            } else if (ttm instanceof ThreadModel) {
                                // Picked conversations keep their own thread type, name, picture
                                // and id in the update.
                                ThreadModel threadModel = (ThreadModel) ttm;
                                String thread_type = threadModel.getThreadType();
                                String conversationsname = threadModel.getConversationName();
                                String conversationPic = threadModel.getConversationPic();
                                String status = threadModel.getConversationStatus();
                                String thread_id = threadModel.getThreadID();
                                ChatListActivity.sendBroadcastToThreadListPage(lastmessage, thread_type, conversationsname, conversationPic, status,
                                        "UpdateForwardedLastMessage", ChatSearchActivity.this,
                                        thread_id, ttm.getUserType(), institute_id, threadModel.getStudentID());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The result is sent even if a broadcast step failed; the caller reads
                    // same_thread to know whether its own conversation got the messages.
                    Intent intent = new Intent();
                    intent.putExtra("same_thread", same_thread);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                    // Example of the event text: 2 messages to 1 conversation and 3 users gives "2
                    // has sent to 4 Members".
                    try {
                        ((ICentApplication) getApplication()).trackEvent("User Chat",
                                selected_message.size() + " has sent to " + (thread_ids.size() + user_ids.size()) + " Members",
                                ICentApplication.TrackerName.APP_TRACKER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(JSONObject error) {

                    // On failure the screen closes without setResult, so the caller receives
                    // RESULT_CANCELED.
                    finish();
                }

                @Override
                public void Exception(Exception ex) {

                }
            };

            // Sends the body to "ForwardChatMessage/"; its retry repeats the same call with the
            // same id lists.
            HttpPutDefaultConstants forwardmsg = new HttpPutDefaultConstants(params, this, true,
                    true, "ForwardChatMessage/", networkListner, false) {

                @Override
                public void retry() {
                    try {
                        forwardmessages(thread_ids, user_ids);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            forwardmsg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to add the picked users to thread_id and, on success, rebuilds the local
     * member list and returns to the caller.
     */
    public void addthreadmembers(final ArrayList<String> user_ids) {
        try {
            JSONObject params = new JSONObject();
            params.put("ThreadID", thread_id);
            params.put("AddingMemberIDList", new JSONArray(user_ids));
            params.put("InstituteID", institute_id);

            NetworkListner networkListner = new NetworkListner() {

                @Override
                public void success(JSONObject response) {
                    // the last member is kept at the end of the list after the new members
                    final ThreadModelMembers original_creator = existing_members.get(existing_members.size() - 1);
                    // existing_members must be non-empty here. Example: [A, B, C] with C last and
                    // new users D and E becomes [A, B, D, E, C].
                    existing_members.remove(existing_members.size() - 1);
                    Iterator<ThreadTypeModel> iterator = selected_users_list.iterator();
                    while (iterator.hasNext()) {
                        ThreadTypeModel ttm = iterator.next();
                        // Only BUser selections become members; new members get empty values and
                        // false for the fields the selection does not carry.
                        if (ttm instanceof BUser) {
                            BUser buser = (BUser) ttm;
                            String ProfileUserID = buser.getUserID();
                            String ProfilePic = buser.getProfilePic();
                            String ChatThreadInstituteID = buser.getInstituteID();
                            String ProfileUserName = buser.getUserName();
                            String user_type = buser.getUserType();
                            existing_members.add(new ThreadModelMembers(ProfileUserID, ChatThreadInstituteID, ProfileUserName,
                                    ProfilePic, "", false, "", user_type));
                        }
                    }
                    // Putting the held-back last member back keeps it at the end of the list after
                    // the new members.
                    existing_members.add(original_creator);
                    // The thread list gets the group's user type recomputed from the whole updated
                    // member list.
                    ChatListActivity.sendBroadcastToThreadListPage(null, "GROUP", "", "", "",
                            "UpdateUserType", ChatSearchActivity.this, thread_id,
                            ChatThreadPreview.updateUserType(existing_members), institute_id, "");
                    // The updated list goes back into the static holder, which is how
                    // ChatThreadPreview receives the new members.
                    ChatThreadPreview.DataHolder.setData(existing_members);
                    setResult(RESULT_OK);
                    finish();
                    try {
                        ((ICentApplication) getApplication()).trackEvent("User Chat",
                                group_name + " Group added with " + user_ids.size() + " Members",
                                ICentApplication.TrackerName.APP_TRACKER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // On failure the screen simply closes without a result, so the caller receives
                // RESULT_CANCELED.
                @Override
                public void failure(JSONObject error) {
                    finish();
                }

                @Override
                public void Exception(Exception ex) {

                }
            };

            // Sends the body to "AddChatGroupMember/".
            HttpPutDefaultConstants addgroupmembers = new HttpPutDefaultConstants(params, this, true,
                    true, "AddChatGroupMember/", networkListner, false) {

                // Retry goes through onclickbutton, so it rebuilds the id list from the current
                // selection instead of reusing user_ids.
                @Override
                public void retry() {
                    try {
                        onclickbutton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            addgroupmembers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The up arrow acts like the back key; every item returns true, so none reaches the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    /**
     * Back first undoes search and filter states before leaving. An expanded search is only
     * collapsed and the press ends there; otherwise super pops an open filter fragment from the
     * back stack or finishes the screen.
     */
    @Override
    public void onBackPressed() {
        // The search view is shown and enabled again here because toggleList hides and disables it
        // while a filter is open.
        if (search_bar_Ed != null) {
            search_bar_Ed.setVisibility(View.VISIBLE);
            search_bar_Ed.setEnabled(true);
            if (!search_bar_Ed.isIconified()) {
                search_bar_Ed.setIconified(true);
                return;
            }
        }
        // Restores the action button that toggleList hides while a filter is open.
        manageselectedusers();
        super.onBackPressed();
    }

    /**
     * One filter fragment per tab, created on first use and kept so its choices stay after the
     * panel is closed.
     */
    ChatFilterFrag f_students;
    ChatFilterFrag f_staffs;

    /**
     * Builds the search view and the filter icon; this is where search_bar_Ed, chat_filter_view
     * and filter_count_tv first get their values.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.chat_search, menu);
        MenuItem menuitem = menu.findItem(R.id.menu_search);
        search_bar_Ed = (SearchView) menuitem.getActionView();
        search_bar_Ed.setQueryHint(getResources().getString(R.string.search));
        // search_button, search_src_text and search_close_btn are the AppCompat SearchView's own
        // child view ids.
        ImageView v = (ImageView) search_bar_Ed.findViewById(R.id.search_button);
        v.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        AutoCompleteTextView autoCompleteTextView = search_bar_Ed.findViewById(R.id.search_src_text);
        autoCompleteTextView.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        // Text is black on a white field, matching the white toolbar used while searching.
        autoCompleteTextView.setTextColor(Color.BLACK);
        autoCompleteTextView.setBackgroundColor(Color.WHITE);
        autoCompleteTextView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        // Every change of text filters the visible tab at once; submit returns false so the
        // keyboard's search key gets the default handling.
        SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Skipped when no tab was added, since there is no list to filter.
                if (chattabadapter.getCount() > 0) {
                    try {
                        chattabadapter.callAdapterFilter(newText, viewPager.getCurrentItem(), filter_Campus_id, filter_program_id, filter_citizenship_code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        };
        search_bar_Ed.setOnQueryTextListener(queryListener);

        // When search opens, the toolbar turns white with gray icons and the tab strip and filter
        // badge are hidden.
        search_bar_Ed.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toolbar.setBackgroundColor(Color.WHITE);
                try {
                    toolbar.getNavigationIcon().setColorFilter(getResources().
                            getColor(android.R.color.darker_gray), PorterDuff.Mode.SRC_ATOP);
                    ImageView closeButton = (ImageView) search_bar_Ed.findViewById(R.id.search_close_btn);
                    closeButton.getDrawable().setColorFilter(getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.SRC_ATOP);
                    tabLayout.setVisibility(View.GONE);
                    if (filter_count_tv != null) {
                        filter_count_tv.setVisibility(View.GONE);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ((ICentApplication) getApplication()).trackEvent("User Chat",
                            "Search Clicked", ICentApplication.TrackerName.APP_TRACKER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // On close the toolbar colours and tab strip are restored and the filter badge recomputed;
        // returning false lets SearchView clear and collapse itself.
        search_bar_Ed.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                toolbar.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
                try {
                    toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
                    ImageView closeButton = (ImageView) search_bar_Ed.findViewById(R.id.search_close_btn);
                    closeButton.getDrawable().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The slide transition uses framework transitions available from API 21, so older
                // devices just toggle visibility.
                if (Build.VERSION.SDK_INT >= 21) {
                    Slide slide = new Slide(Gravity.TOP);
                    slide.setDuration(300);
                    TransitionManager.beginDelayedTransition(tabLayout, slide);
                }
                // Same rule as inittab: tabs show only when there is more than one.
                if (chattabadapter.getCount() > 1)
                    tabLayout.setVisibility(View.VISIBLE);
                else
                    tabLayout.setVisibility(View.GONE);

                initfiltericon();
                return false;
            }
        });

        // The filter icon shows when the tab-config string mentions "user" or "staff".
        MenuItem filter_item = menu.findItem(R.id.menu_filter);
        String institute_CONFIG_CHAT_TAB_CONFIG_str = appInstituteConfig.getINSTITUTE_CONFIG_CHAT_TAB_CONFIG_STR();
        if (institute_CONFIG_CHAT_TAB_CONFIG_str.contains("user")
                || institute_CONFIG_CHAT_TAB_CONFIG_str.contains("staff")) {
            filter_item.setVisible(true);
        } else {
            filter_item.setVisible(false);
        }

        // Tapping the filter icon opens or closes the filter fragment of the visible tab; the
        // support tab has none.
        chat_filter_view = filter_item.getActionView();
        chat_filter_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    int position = viewPager.getCurrentItem();
                    String tabname = "";
                    try {
                        // The key is the USER_TYPE constant given to addFragment in inittab; if
                        // lookup throws, tabname stays "" and no filter opens.
                        tabname = chattabadapter.getKey(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tabname.equals(USER_TYPE_STUDENT)) {
                        f_students = toggleList(f_students, USER_TYPE_STUDENT);
                    }
                    else if (tabname.equals(USER_TYPE_ADMIN)) {
                        f_staffs = toggleList(f_staffs, USER_TYPE_ADMIN);
                    }
                }
                try {
                    ((ICentApplication) getApplication()).trackEvent("User Chat",
                            "Chat filter Navigation Button Clicked", ICentApplication.TrackerName.APP_TRACKER);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The filter icon and its count badge live inside the menu item's custom action view.
        ImageView filter_image = (ImageView) chat_filter_view.findViewById(R.id.chat_menu_filter_icon_iv);
        filter_image.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        filter_count_tv = (TextView) chat_filter_view.findViewById(R.id.chat_menu_filter_icon_counter_tv);
        // Sets the badge and the filter values for the first tab as soon as the menu exists.
        initfiltericon();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Copies the visible tab's filter choices into the filter fields, shows or hides the filter
     * icon, and sets the badge to the number of chosen values.
     */
    private void initfiltericon() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            String tabname = "";
            try {
                tabname = chattabadapter.getKey(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The student tab uses all three filter kinds; with no fragment yet, every filter is
            // cleared.
            if (tabname.equals(USER_TYPE_STUDENT)) {

                if (f_students != null) {
                    filter_Campus_id = f_students.getSelectedCampus();
                    filter_program_id = f_students.getSelectedProgram();
                    filter_citizenship_code = f_students.getSelectedCitizenShip();
                } else {
                    filter_Campus_id = null;
                    filter_program_id = null;
                    filter_citizenship_code = null;
                }
                chat_filter_view.setVisibility(View.VISIBLE);
            } else if (tabname.equals(USER_TYPE_ADMIN)) {
                // The staff tab filters only by campus, so program and citizenship are always
                // cleared for it.
                if (f_staffs != null) {
                    filter_Campus_id = f_staffs.getSelectedCampus();
                } else {
                    filter_Campus_id = null;
                }
                filter_program_id = null;
                filter_citizenship_code = null;
                chat_filter_view.setVisibility(View.VISIBLE);
            } else if (tabname.equals(USER_TYPE_SUPPORT)) {
                // The support tab has no filters, and the icon is hidden there.
                filter_Campus_id = null;
                filter_program_id = null;
                filter_citizenship_code = null;
                chat_filter_view.setVisibility(View.GONE);
            }
        }
        // The badge counts chosen values across all kinds. Example: 2 campuses and 1 program show
        // "3"; a total of 0 hides it.
        if (filter_count_tv != null) {
            int count = 0;
            if (filter_Campus_id != null)
                count += filter_Campus_id.size();
            if (filter_program_id != null)
                count += filter_program_id.size();
            if (filter_citizenship_code != null)
                count += filter_citizenship_code.size();
            if (count > 0) {
                filter_count_tv.setVisibility(View.VISIBLE);
                filter_count_tv.setText("" + count);
            } else {
                filter_count_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the given tab's filter fragment, or closes it if it is already shown; returns the
     * instance so the caller keeps it in f_students or f_staffs.
     */
    private ChatFilterFrag toggleList(ChatFilterFrag filter_frag, String label) {

        if (filter_frag != null) {
            // Closing goes through onBackPressed, which pops the fragment off the back stack and
            // shows the search view and button again.
            if (filter_frag.isAdded()) {
                onBackPressed();
            } else {
                if (create_grp_btn != null)
                    create_grp_btn.setVisibility(View.GONE);
                filter_frag.setmListener(this);
                filter_frag.instituteid = institute_id;
                // An existing instance is put back with replace; both paths tag it with the class
                // name, which onCreate uses to drop a restored copy.
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.slide_down, R.animator.slide_up,
                        R.animator.slide_down).replace(R.id.chat_Search_filter_Frag_Container_id, filter_frag, ChatFilterFrag.class.getName()).addToBackStack(null).commit();
                if (search_bar_Ed != null) {
                    search_bar_Ed.setEnabled(false);
                    search_bar_Ed.setVisibility(View.GONE);
                }
            }
        } else {
            // A new fragment gets the theme, this activity, the tab key as label, and the
            // institute.
            filter_frag = ChatFilterFrag.newInstance(appDynamiceTheme, this, label, "Chat", institute_id);
            filter_frag.setmListener(this);
            filter_frag.instituteid = institute_id;
            if (create_grp_btn != null)
                create_grp_btn.setVisibility(View.GONE);
            // Added to the back stack so the back key closes the filter panel instead of the
            // screen.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.slide_down, R.animator.slide_up,
                    R.animator.slide_down).add(R.id.chat_Search_filter_Frag_Container_id, filter_frag, ChatFilterFrag.class.getName()).addToBackStack(null).commit();
            if (search_bar_Ed != null) {
                search_bar_Ed.setEnabled(false);
                search_bar_Ed.setVisibility(View.GONE);
            }
        }
        // Returning the same or new instance lets the caller keep a single fragment per tab.
        return filter_frag;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }

    /**
     * Marks this as the current activity again on resume and records a screen view under the name
     * picked in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.currentActivity = this;
        ICentApplication.activityResumed();
        ModelGAConstants.trackScreen(this, GA_SCREENNAME);
    }

    /**
     * Shows the empty-state text when count is 0 and hides it otherwise; the text depends on
     * whether a query or a filter produced no results.
     */
    public void noresults(String searchedtext, int count) {
        if (count == 0) {
            no_search_view.setVisibility(View.VISIBLE);
            if (searchedtext == null || searchedtext.isEmpty()) {
                // Any non-null filter list, even an empty one, counts as an applied filter and
                // picks the filter-specific message.
                if (filter_Campus_id == null && filter_program_id == null && filter_citizenship_code == null)
                    no_search_view.setText(getResources().getString(R.string.no_results_found));
                else
                    no_search_view.setText(getResources().getString(R.string.no_results_found_for_the_applied_filter));
            } else {
                // With a query the message names it, e.g. a search for "ann" shows the no-results
                // text followed by 'ann' in quotes.
                no_search_view.setText(getResources().getString(R.string.no_results) + " '" + searchedtext + "'");
            }
        } else {
            no_search_view.setVisibility(View.GONE);
        }
    }

    /**
     * The map passed in is not read; filter values are pulled again from the tab's fragment by
     * initfiltericon, then the visible tab is filtered with the current query.
     */
    @Override
    public void onFragmentInteraction(HashMap<String, ArrayList<String>> filter_map) {
        initfiltericon();
        String query = "";
        if (search_bar_Ed != null) {
            query = search_bar_Ed.getQuery().toString().trim();
        }
        chattabadapter.callAdapterFilter(query, viewPager.getCurrentItem(), filter_Campus_id, filter_program_id, filter_citizenship_code);
    }
}
