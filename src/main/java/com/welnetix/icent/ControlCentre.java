/*
 * Shows a settings screen as a RecyclerView of typed rows: section headers, on/off switches, a
 * three-choice font size picker, a day/night theme picker, and sublist rows that expand into
 * per-institute child switches. onCreate fills the shared list with local rows, then fetches the
 * user's consent list and inserts notification and chat sections above them. Chat and notification
 * switch changes go through updateChatNormalNotifications. That method posts the consent change
 * and updates the row, the stored flags and the caller's result only when the server replies. Font
 * and theme choices are written to shared preferences and the activity is recreated. onBackPressed
 * returns the result code to the caller.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import helper.CustomLinearLayoutManager;
import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;
import helper.SetLocale;
import helper.UnCaughtException;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import models.ModelGAConstants;
import models.responseModels.GetUserConsentListResponse;
import models.responseModels.UserConsentListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.ChatMessageReply;

import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.Dialog_Utils;

public class ControlCentre extends AbstractActionBarActivity {


    /**
     * Backing list for the top-level adapter. The adapter holds this same instance, so rows added
     * in onCreate and in the consent callback appear once the adapter is notified.
     */
    ArrayList<ControlCenterModel> centerModelArrayList = new ArrayList<ControlCenterModel>();


   /**
    * Row kinds returned by getItemViewType; onCreateViewHolder uses them to choose the layout and
    * holder. A model whose type is not one of these gets a plain row with no binding.
    */
   public static final int TYPE_TOGGLE = 0;
     public static final int TYPE_FONTSELECTOR = 1;
     public static final int TYPE_THEMESELECTOR = 2;
     public static final int TYPE_HEADER = 3;
    public static final int TYPE_SUBLIST = 4;

    /**
     * Values stored under "flutter.userSelectedFontSize"; adjustFontScale maps them to scales 1.0,
     * 1.15 and 1.3.
     */
    public static final String font_normal = "normal";
    public static final String font_medium = "medium";
    public static final String font_large = "large";

    /**
     * Values stored under "user_selected_theme"; every read here treats a missing key as
     * theme_day.
     */
    public static final String theme_default = "theme_day";
    public static final String theme_night = "theme_night";

    /**
     * Consent keys held in ControlCenterModel.key. Switch listeners branch on them, and
     * updateChatNormalNotifications sends the chat and notification keys as ConsentCode.
     */
    public static final String CONSENT_KEY_TEXTTOSPEECH = "Text2Speech";

    public static final String CONSENT_KEY_CHAT = "Chat";
    public static final String CONSENT_KEY_NOTIFICATION = "Notification";

    RecyclerView recyclerView;
    AppDynamiceTheme appDynamiceTheme;


    LinearLayout controlcentre_parentlyt;
    /**
     * Optional receiver taken from the "finisher" extra; it is sent RESULT_OK after each
     * successful consent update and may be null.
     */
    ResultReceiver resultReceiver;
    /**
     * Result passed to setResult on back press. It stays 0 (RESULT_CANCELED) until a consent
     * update succeeds, then becomes RESULT_OK.
     */
    int resultcode;
    AppInstituteConfig appInstituteConfig;
    /**
     * Institute the app is currently using, read once in onCreate. A consent update whose ID list
     * contains it also writes the local ChatFlag or SHARED_PUSH_NOTIFICATION preference.
     */
    String sharedInstituteID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;

        appDynamiceTheme = new AppDynamiceTheme(this);
        appInstituteConfig = new AppInstituteConfig(mSharedPreferences);
        SetLocale.SetAppLocale(this);
        setContentView(R.layout.activity_control_centre);
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

        initoolbar(getResources().getString(R.string.control_centre));

        // setStatusBarColor needs API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }

        resultReceiver = getIntent().getParcelableExtra("finisher");

        controlcentre_parentlyt = findViewById(R.id.controlcentre_parentlyt_id);
        controlcentre_parentlyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        recyclerView = findViewById(R.id.controlcentre_listview_id);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares centerModelArrayList, which is still empty at this point; the rows
        // added below are read when the RecyclerView first lays out.
        final ControlCentreAdapter adapter = new ControlCentreAdapter(this,centerModelArrayList);
        recyclerView.setAdapter(adapter);
        final boolean flag_tts = mSharedPreferences.getBoolean("TexttospeechFlag",false);

        sharedInstituteID = mSharedPreferences.getString("SHARED_INSTITUTE_ID","");
        // Local rows in display order: the Accessibility header, then the text-to-speech switch
        // seeded from "TexttospeechFlag", then the font size picker. The theme picker follows
        // unless the institute config hides it.
        centerModelArrayList.add(new ControlCenterModel("",getResources().getString(R.string.accessibility),false,-1,TYPE_HEADER, sharedInstituteID));
        centerModelArrayList.add(new ControlCenterModel(CONSENT_KEY_TEXTTOSPEECH,getResources().getString(R.string.text_to_speech), flag_tts, R.drawable.ic_speaker,TYPE_TOGGLE, sharedInstituteID));
        centerModelArrayList.add(new ControlCenterModel("",getResources().getString(R.string.font_size),true, R.drawable.ic_font_size,TYPE_FONTSELECTOR, sharedInstituteID));
        if(!appInstituteConfig.hideDayNightTheme())
        centerModelArrayList.add(new ControlCenterModel("", getResources().getString(R.string.theme), true, R.drawable.ic_contrast_icon, TYPE_THEMESELECTOR, sharedInstituteID));


        // Consent rows arrive in the callback and are inserted at index 0, so they end up above
        // the Accessibility section.
        getUserConsentList(ControlCentre.this, new ApiMethods.ObjectResponseListner<GetUserConsentListResponse>() {
            @Override
            public void responseJson(GetUserConsentListResponse responseJson) {

                // Parent rows for the case of several institutes. Their "All" title is shown as
                // is, while their starting flag is replaced by configureSubList from the children
                // on the first bind.
                ControlCenterModel chat = new ControlCenterModel(CONSENT_KEY_CHAT,"All",true,R.drawable.ic_chat_icon,TYPE_SUBLIST, sharedInstituteID,new ArrayList<ControlCenterModel>());
                ControlCenterModel notification = new ControlCenterModel(CONSENT_KEY_NOTIFICATION,"All",true,R.drawable.bell_icon,TYPE_SUBLIST, sharedInstituteID,new ArrayList<ControlCenterModel>());

                ArrayList<ControlCenterModel> chatChildList = new ArrayList<>();
                ArrayList<ControlCenterModel> notificationChildList = new ArrayList<>();

                // Builds one child per institute: a chat switch only where the institute has the
                // chat feature, and a notification switch for every institute. Each child keeps
                // the institute ID that is sent when it is toggled.
                for(UserConsentListItem userConsentListItem : responseJson.userConsentList){

                    if(userConsentListItem.chatFeatureEnabled){
                        chatChildList.add(new ControlCenterModel(CONSENT_KEY_CHAT,userConsentListItem.instituteName,userConsentListItem.userChatEnabled,R.drawable.ic_chat_icon,TYPE_TOGGLE,userConsentListItem.instituteID));
                    }

                    notificationChildList.add(new ControlCenterModel(CONSENT_KEY_NOTIFICATION,userConsentListItem.instituteName,userConsentListItem.userNotificationEnabled,R.drawable.bell_icon,TYPE_TOGGLE,userConsentListItem.instituteID));

                }

                // More than one chat child gives a sublist row, exactly one gives a plain switch
                // titled with its institute name, and none leaves the chat section out. Each
                // branch inserts the row at 0 and then the header at 0, so the header lands above
                // its row.
                if(chatChildList.size() > 1){
                    chat.childdata = chatChildList;
                    centerModelArrayList.add(0,chat);
                    centerModelArrayList.add(0,new ControlCenterModel("",getResources().getString(R.string.chat_notifications),false,-1,TYPE_HEADER, sharedInstituteID));
                }else if(chatChildList.size() == 1){
                    centerModelArrayList.add(0,chatChildList.get(0));
                    centerModelArrayList.add(0,new ControlCenterModel("",getResources().getString(R.string.chat_notifications),false,-1,TYPE_HEADER, sharedInstituteID));
                }


                // The notification section is inserted after chat, again at index 0, so it ends up
                // first. Example with two institutes, only one with chat: App notifications
                // header, notification sublist, Chat notifications header, single chat switch,
                // then the Accessibility rows.
                if(notificationChildList.size() > 1){
                    notification.childdata = notificationChildList;
                    centerModelArrayList.add(0,notification);
                    centerModelArrayList.add(0,new ControlCenterModel("",getResources().getString(R.string.app_notifications),false,-1,TYPE_HEADER, sharedInstituteID));
                }else if(notificationChildList.size() == 1){
                    centerModelArrayList.add(0,notificationChildList.get(0));
                    centerModelArrayList.add(0,new ControlCenterModel("",getResources().getString(R.string.app_notifications),false,-1,TYPE_HEADER, sharedInstituteID));
                }

                // Up to four rows were inserted at different positions, so the whole list is
                // rebound rather than notified row by row.
                adapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public void onBackPressed() {
        // resultcode is set by a successful consent update. setResult has to run before super
        // finishes the activity for the caller to receive it.
        setResult(resultcode);

        super.onBackPressed();
    }

    /**
     * Adapter for the top-level list. Each sublist row also creates its own instance for the child
     * rows. Holders are inner classes, so their listeners read the itemlist of the adapter that
     * created them and call that adapter's updateChatNormalNotifications.
     */
    public class ControlCentreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private Context context;
        private ArrayList<ControlCenterModel> itemlist;

        /**
         * Lets a sublist row point its nested adapter at the parent's childdata; the caller must
         * notify the adapter afterwards.
         */
        public void setItemlist(ArrayList<ControlCenterModel> itemlist) {
            this.itemlist = itemlist;
        }

        public ControlCentreAdapter(Context context, ArrayList<ControlCenterModel> itemlist) {
            this.context = context;
            this.itemlist = itemlist;

        }


        /**
         * Base holder for rows that show an icon and a title inside item_controlcentre. It applies
         * the dynamic theme colours and font once per holder, not on every bind.
         */
        class ControlCentreViewHolder extends RecyclerView.ViewHolder {

            ImageView item_icon;
            TextView item_title;

            ControlCentreViewHolder(View itemView) {
                super(itemView);
                RelativeLayout item_controlcentre_parentlyt = itemView.findViewById(R.id.item_controlcentre_parentlyt_id);
                item_controlcentre_parentlyt.setBackgroundResource(R.drawable.edit_text_border);
                // The cast requires the border drawable's current state to be a GradientDrawable,
                // so its fill can be set to the theme colour.
                GradientDrawable drawable = (GradientDrawable) item_controlcentre_parentlyt.getBackground().getCurrent();
                drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
                item_icon = itemView.findViewById(R.id.item_controlcentre_icon);
                item_title = itemView.findViewById(R.id.my_notification);
                item_icon.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
                item_title.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
                item_title.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(),Typeface.BOLD);
                item_title.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            }
        }

        /**
         * Row for a consent key that spans several institutes. Its switch acts on all children
         * together, and rv lists the children as their own switch rows while the parent is on.
         */
        class SubListToggleViewHolder extends ControlCentreViewHolder {

            Switch toggle;
            RecyclerView rv;
            ControlCentreAdapter adapter;


            SubListToggleViewHolder(View itemView) {
                super(itemView);
                toggle = itemView.findViewById(R.id.my_switch);
                rv = itemView.findViewById(R.id.item_controlcentre_rv);
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                        // The row is looked up by the holder's current adapter position, because
                        // holders are reused for different rows.
                        final ControlCenterModel data = itemlist.get(getAdapterPosition());

                        // setChecked during binding also fires this listener. When the switch only
                        // mirrors the stored flag, nothing is sent. Example: configureSubList
                        // checks a row whose flag is already true, and this returns at once.
                        if(data.isFlag() == isChecked)
                            return;

                        // Only chat and notification parents are handled. The message names the
                        // app, not one institute, because the change covers every child.
                        String confirmMessage = "";
                        if(data.key.equals(CONSENT_KEY_CHAT)) {
                            confirmMessage = getResources().getString(R.string.turn_off_chat) + " " + getResources().getString(R.string.app_name) + getResources().getString(R.string.you_may_miss_communication);
                        } else if(data.key.equals(CONSENT_KEY_NOTIFICATION)){
                            confirmMessage = getResources().getString(R.string.notification_off_start) + " " + getResources().getString(R.string.app_name) + getResources().getString(R.string.notification_off_end);
                        }else {
                            return;
                        }

                        // Turning on is sent at once with every child's ID; turning off first asks
                        // for confirmation.
                        if(isChecked){

                            JSONArray instituteIDArray = new JSONArray();
                            // A parent with no children sends an empty ID list.
                            if(data.childdata != null && data.childdata.size() > 0){
                                for(ControlCenterModel child : data.childdata){
                                    instituteIDArray.put(child.instituteid);
                                }
                            }

                            ControlCentreAdapter.this.updateChatNormalNotifications(instituteIDArray,getAdapterPosition(),isChecked,data);

                        }else {
                            // One callback leaves the flag on and rebinds the row, so the switch
                            // goes back to on; the other sends the off change for all children.
                            Dialog_Utils.showalertdialogwithoutappthemecallbacks(ControlCentre.this, getResources().getString(R.string.app_name), true, confirmMessage, true, getResources().getString(R.string.yes), true, getResources().getString(R.string.no), true, true, new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    data.setFlag(true );
                                    ControlCentreAdapter.this.notifyItemChanged(getAdapterPosition());

                                    return null;
                                }
                            }, new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    JSONArray instituteIDArray = new JSONArray();
                                    if(data.childdata != null && data.childdata.size() > 0){
                                        for(ControlCenterModel child : data.childdata){
                                            instituteIDArray.put(child.instituteid);
                                        }
                                    }

                                    // isChecked is false on this path, so the server receives
                                    // HasAgreed false for every institute in the list.
                                    ControlCentreAdapter.this.updateChatNormalNotifications(instituteIDArray,getAdapterPosition(),isChecked,data);

                                    return null;
                                }
                            }, false);
                        }

                    }
                });

                // The nested list starts empty, and configureSubList swaps in the parent's
                // childdata on bind. Children are TYPE_TOGGLE, so each child switch sends an
                // update for its own institute through this nested adapter.
                rv.setLayoutManager(new LinearLayoutManager(ControlCentre.this));
                adapter = new ControlCentreAdapter(ControlCentre.this,new ArrayList<ControlCenterModel>());
                rv.setAdapter(adapter);

            }
        }

        /**
         * Single switch row. Text-to-speech is saved locally at once, while chat and notification
         * consents go to the server for this row's one institute.
         */
        class ToggleViewHolder extends ControlCentreViewHolder {

            Switch toggle;


            ToggleViewHolder(View itemView) {
                super(itemView);
                toggle = itemView.findViewById(R.id.my_switch);
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                        final ControlCenterModel data = itemlist.get(getAdapterPosition());

                        // Same guard as the sublist row: a switch set to the stored flag during
                        // binding sends nothing.
                        if(data.isFlag() == isChecked)
                            return;

                        String confirmMessage = "";
                        if(data.key.equals(CONSENT_KEY_CHAT)) {
                            // The message names this row's institute, because only its consent
                            // changes.
                            confirmMessage = getResources().getString(R.string.turn_off_chat) + " " + data.name + getResources().getString(R.string.you_may_miss_communication);
                        } else if(data.key.equals(CONSENT_KEY_NOTIFICATION)){
                            confirmMessage = getResources().getString(R.string.notification_off_start) + " " + data.name + getResources().getString(R.string.notification_off_end);
                        } else if(data.key.equals(CONSENT_KEY_TEXTTOSPEECH)){

                            // Text-to-speech is local only: the preference is written, the flag
                            // updated and the row rebound, with no server call and no
                            // confirmation.
                            mEditor.putBoolean("TexttospeechFlag",isChecked);
                            mEditor.apply();

                            data.setFlag(isChecked );
                            ControlCentreAdapter.this.notifyItemChanged(getAdapterPosition());


                            ((ICentApplication) ((Activity) context).getApplication()).
                                    trackEvent("control centre", "text to speech "+ (isChecked ? "on" : "off"), ICentApplication.TrackerName.APP_TRACKER);


                            return;
                        }else {
                            return;
                        }

                        // For a single row, the ID list holds only this row's institute ID.
                        if(isChecked){

                            JSONArray instituteIDArray = new JSONArray();
                            instituteIDArray.put(data.instituteid);
                            ControlCentreAdapter.this.updateChatNormalNotifications(instituteIDArray,getAdapterPosition(),isChecked,data);

                        }else {
                            // As in the sublist row, one callback returns the switch to on and the
                            // other sends the off change.
                            Dialog_Utils.showalertdialogwithoutappthemecallbacks(ControlCentre.this, getResources().getString(R.string.app_name), true, confirmMessage, true, getResources().getString(R.string.yes), true, getResources().getString(R.string.no), true, true, new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    data.setFlag(true );
                                    ControlCentreAdapter.this.notifyItemChanged(getAdapterPosition());

                                    return null;
                                }
                            }, new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    JSONArray instituteIDArray = new JSONArray();
                                    instituteIDArray.put(data.instituteid);
                                    ControlCentreAdapter.this.updateChatNormalNotifications(instituteIDArray,getAdapterPosition(),isChecked,data);

                                    return null;
                                }
                            }, false);
                        }

                    }
                });
            }
        }

        /**
         * Three-choice font size picker. configureFontView marks the current choice from the
         * stored preference on each bind.
         */
        class FontSelectorViewHolder extends ControlCentreViewHolder implements View.OnClickListener {

            TextView font_selector_frontsizenormal;
            TextView font_selector_frontsizemedium;
            TextView font_selector_frontsizelareg;

            FontSelectorViewHolder(View itemView) {
                super(itemView);
                font_selector_frontsizenormal = itemView.findViewById(R.id.font_selector_frontsizenormal);
                font_selector_frontsizemedium = itemView.findViewById(R.id.font_selector_frontsizemedium);
                font_selector_frontsizelareg = itemView.findViewById(R.id.font_selector_frontsizelareg);
                font_selector_frontsizenormal.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                font_selector_frontsizemedium.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                font_selector_frontsizelareg.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                font_selector_frontsizenormal.setOnClickListener(this);
                font_selector_frontsizemedium.setOnClickListener(this);
                font_selector_frontsizelareg.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Each choice stores its value, applies the new scale through adjustFontScale,
                // calls IndexPageActivity.copyLocalCacheToFlutterCache, and recreates the activity
                // so views are inflated again. The tracking call after recreate still runs,
                // because recreate only schedules the rebuild and returns.
                switch (view.getId()) {
                    case R.id.font_selector_frontsizenormal:
                        mEditor.putString("flutter.userSelectedFontSize", font_normal);
                        mEditor.apply();
                        adjustFontScale(ControlCentre.this);
                        IndexPageActivity.copyLocalCacheToFlutterCache(mSharedPreferences,ControlCentre.this);
                        recreate();
                        ((ICentApplication) ((Activity) context).getApplication()).
                                trackEvent("control centre", "Font size "+font_normal+" selected", ICentApplication.TrackerName.APP_TRACKER);

                        break;
                    case R.id.font_selector_frontsizemedium:
                        mEditor.putString("flutter.userSelectedFontSize", font_medium);
                        mEditor.apply();
                        adjustFontScale(ControlCentre.this);
                        IndexPageActivity.copyLocalCacheToFlutterCache(mSharedPreferences,ControlCentre.this);
                        recreate();

                        ((ICentApplication) ((Activity) context).getApplication()).
                                trackEvent("control centre", "Font size "+font_medium+" selected", ICentApplication.TrackerName.APP_TRACKER);

                        break;
                    case R.id.font_selector_frontsizelareg:
                        mEditor.putString("flutter.userSelectedFontSize", font_large);
                        mEditor.apply();
                        adjustFontScale(ControlCentre.this);
                        IndexPageActivity.copyLocalCacheToFlutterCache(mSharedPreferences,ControlCentre.this);
                        recreate();
                        ((ICentApplication) ((Activity) context).getApplication()).
                                trackEvent("control centre", "Font size "+font_large+" selected", ICentApplication.TrackerName.APP_TRACKER);

                        break;
                }
            }

            /**
             * This function will move the tick mark to the view you pass to this param , and rest to normal.
             * @param selectedFontScale
             * @param view1
             * @param view2
             */
            private void updateFontSelector(TextView selectedFontScale,TextView view1,TextView view2){
                // The selected entry gets black text on the tick-mark background; the other two
                // get white text and no background.
                selectedFontScale.setTextColor(Color.BLACK);
                view1.setTextColor(Color.WHITE);
                view2.setTextColor(Color.WHITE);
                selectedFontScale.setBackground(context.getResources().getDrawable(R.drawable.ic_seekbartickmark));
                view1.setBackground(null);
                view2.setBackground(null);
            }

        }


        /**
         * Day/night picker. A tap acts only when it would change the stored theme, and the choice
         * is saved only after the institute theme request reports success.
         */
        class ThemeSelectorViewHolder extends ControlCentreViewHolder implements View.OnClickListener {

            ImageView theme_selector_day;
            ImageView theme_selector_night;


            ThemeSelectorViewHolder(View itemView) {
                super(itemView);
                theme_selector_day = itemView.findViewById(R.id.theme_selector_day);
                theme_selector_night = itemView.findViewById(R.id.theme_selector_night);
                theme_selector_day.setOnClickListener(this);
                theme_selector_night.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.theme_selector_day:

                        // A missing value reads as day, so tapping day with nothing stored does
                        // nothing.
                        String selectedTheme_day = mSharedPreferences.getString("user_selected_theme",theme_default);

                        if(selectedTheme_day == null || selectedTheme_day.equals(theme_default))
                            return;

                        // The second argument is true for the day tap and false for the night tap
                        // below; both requests use the stored institute ID.
                        ApiMethods.GetInstituteTheme(context, true, mSharedPreferences.getString("SHARED_INSTITUTE_ID",""), new ApiMethods.ObjectResponseListner() {
                            @Override
                            public void responseJson(Object object) {
                                // Only a theme that came back is chosen.
                                if (!Integer.valueOf(ApiMethods.SUCCESS).equals(object))
                                    return;
                                // The choice is stored only after success, and then recreate
                                // rebuilds the screen from onCreate.
                                mEditor.putString("user_selected_theme",theme_default);
                                mEditor.apply();
                                IndexPageActivity.copyLocalCacheToFlutterCache(mSharedPreferences,ControlCentre.this);
                                ((ICentApplication) ((Activity) context).getApplication()).
                                        trackEvent("control centre", "Day app theme selected", ICentApplication.TrackerName.APP_TRACKER);


                                recreate();
                            }
                        }, true);

                        break;
                    case R.id.theme_selector_night:

                        String selectedTheme_night = mSharedPreferences.getString("user_selected_theme",theme_default);

                        // Only a stored night value blocks the request; a missing value reads as
                        // day, so the night theme is requested.
                        if(selectedTheme_night != null && selectedTheme_night.equals(theme_night))
                            return;

                        ApiMethods.GetInstituteTheme(context, false, mSharedPreferences.getString("SHARED_INSTITUTE_ID",""), new ApiMethods.ObjectResponseListner() {
                            @Override
                            public void responseJson(Object object) {
                                if (!Integer.valueOf(ApiMethods.SUCCESS).equals(object))
                                    return;
                                mEditor.putString("user_selected_theme",theme_night);
                                mEditor.apply();
                                IndexPageActivity.copyLocalCacheToFlutterCache(mSharedPreferences,ControlCentre.this);


                                ((ICentApplication) ((Activity) context).getApplication()).
                                        trackEvent("control centre", "Night " + " app theme selected", ICentApplication.TrackerName.APP_TRACKER);

                                recreate();
                            }
                        }, true);

                        break;
                }
            }

            /**
             * This function will move the tick mark to the view you pass to this param , and rest to normal.
             * @param selectedFontScale
             * @param view1
             */
            private void updateThemeSelector(ImageView selectedFontScale,ImageView view1){
                // The selected icon gets the tick-mark background and a black tint; the other
                // loses its background and is tinted white.
                selectedFontScale.setBackground(context.getResources().getDrawable(R.drawable.ic_seekbartickmark));
                view1.setBackground(null);
                selectedFontScale.setColorFilter(Color.BLACK);
                view1.setColorFilter(Color.WHITE);
            }



        }

        /**
         * Section header row; onBindViewHolder sets its text colour and title on each bind.
         */
        class ControlCentreHeaderViewHolder extends RecyclerView.ViewHolder {
            TextView item_title;

            ControlCentreHeaderViewHolder(View itemView) {
                super(itemView);
                item_title = itemView.findViewById(R.id.my_view_checkedtext);
                item_title.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(),Typeface.BOLD);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder viewHolder = null;

            switch (viewType) {
                case TYPE_TOGGLE:
                    view = inflater.inflate(R.layout.item_controlcentre, parent, false);
                    View toggleview = inflater.inflate(R.layout.item_toggle, null, false);
                    FrameLayout container = view.findViewById(R.id.item_controlcentre_controlviewparent_id);
                    container.addView(toggleview);
                    viewHolder = new ToggleViewHolder( view);
                    break;
                case TYPE_FONTSELECTOR:
                    view = inflater.inflate(R.layout.item_controlcentre, parent, false);
                    View fontview = inflater.inflate(R.layout.item_fontselector, null, false);
                    FrameLayout container1 = view.findViewById(R.id.item_controlcentre_controlviewparent_id);
                    container1.addView(fontview);
                    viewHolder = new FontSelectorViewHolder(view);
                    break;
                case TYPE_THEMESELECTOR:
                    view = inflater.inflate(R.layout.item_controlcentre, parent, false);
                    View themeView = inflater.inflate(R.layout.item_themeselector, null, false);
                    FrameLayout container2 = view.findViewById(R.id.item_controlcentre_controlviewparent_id);
                    container2.addView(themeView);
                    viewHolder = new ThemeSelectorViewHolder(view);
                    break;
                case TYPE_HEADER:
                    view = inflater.inflate(R.layout.row_future_student, parent, false);
                    viewHolder = new ControlCentreHeaderViewHolder(view);
                    break;
                case TYPE_SUBLIST:
                    view = inflater.inflate(R.layout.item_controlcentre, parent, false);
                    View toggleview1 = inflater.inflate(R.layout.item_toggle, null, false);
                    FrameLayout container3 = view.findViewById(R.id.item_controlcentre_controlviewparent_id);
                    container3.addView(toggleview1);
                    viewHolder = new SubListToggleViewHolder( view);
                    break;

                default:
                    // A type outside the constants gets a plain text row. onBindViewHolder has no
                    // case for it, so the row stays blank.
                    view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                    viewHolder = new RecyclerView.ViewHolder(view) {};
                    break;
            }
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

           // Dispatch uses the holder's view type, which onCreateViewHolder chose from
           // getItemViewType, so each cast below matches the holder created for it.
           int type = holder.getItemViewType ();

           switch (type){
               case TYPE_TOGGLE:
                   configureToggleView((ToggleViewHolder)holder);
                   break;
               case TYPE_FONTSELECTOR:
                   configureFontView((FontSelectorViewHolder)holder);
                   break;
               case TYPE_THEMESELECTOR:
                   configureThemeView((ThemeSelectorViewHolder)holder);
                   break;
               case TYPE_HEADER:
                   ControlCentreHeaderViewHolder headerViewHolder = (ControlCentreHeaderViewHolder)holder;
                   headerViewHolder.item_title.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                   headerViewHolder.item_title.setText(itemlist.get(holder.getAdapterPosition()).getName());
                   break;
               case TYPE_SUBLIST:
                   configureSubList((SubListToggleViewHolder) holder);
                   break;
           }
        }

        /**
         * Binds a sublist parent. It recomputes the parent flag from the children, sets the
         * switch, and shows or hides the nested list.
         */
        private void configureSubList(SubListToggleViewHolder holder) {

            configureControlcentre(holder);

            ArrayList<ControlCenterModel> subList = itemlist.get(holder.getAdapterPosition()).childdata;

            // the parent toggle is on while at least one child is on
            boolean selected = false;
            for (int i = 0 ; i < subList.size() ; i++){

                if(subList.get(i).isFlag()){
                    selected = true;
                    break;
                }
            }

            // When the stored parent flag disagrees with the children, the flag is corrected, the
            // whole list is rebound, and this bind stops; the next bind finds the two equal.
            // Example: parent true with both children off becomes false, and the row is redrawn
            // unchecked with its list hidden.
            if(selected != itemlist.get(holder.getAdapterPosition()).isFlag()) {
                itemlist.get(holder.getAdapterPosition()).setFlag(selected);
                // RecyclerView throws if notifyDataSetChanged runs while it is computing a layout
                // or scrolling; here the exception is caught and printed.
                try {
                    notifyDataSetChanged();
                } catch (Exception e){ e.printStackTrace();}
                return;
            }
            // The switch is set after the flag check, so the listener sees equal values and sends
            // nothing.
            holder.toggle.setChecked(selected);

            if (getCurrentFocus() != null) {
                getCurrentFocus().clearFocus();
            }

            if(selected) {

                // The nested adapter gets the live childdata list, so child switches change the
                // same models that the parent reads on its next bind.
                ArrayList<ControlCenterModel> currentList = itemlist.get(holder.getAdapterPosition()).childdata;
                holder.adapter.setItemlist(currentList);
                holder.adapter.notifyDataSetChanged();
                holder.rv.setVisibility(View.VISIBLE);
            }else {
                holder.rv.setVisibility(View.GONE);
            }
        }

        /**
         * Shared icon and title binding. A drawable ID of 0 hides the icon but keeps its space,
         * because INVISIBLE is used rather than GONE.
         */
        private void configureControlcentre(ControlCentreViewHolder holder) {

            if (itemlist.get(holder.getAdapterPosition()).getDrawable() == 0) {
                holder.item_icon.setVisibility(View.INVISIBLE);
            } else {
                holder.item_icon.setVisibility(View.VISIBLE);
                holder.item_icon.setImageResource(itemlist.get(holder.getAdapterPosition()).getDrawable());
            }
            holder.item_title.setText(itemlist.get(holder.getAdapterPosition()).getName());

        }

        private void configureFontView(FontSelectorViewHolder holder) {
            configureControlcentre(holder);
            // A missing preference reads as normal. A value that matches none of the three
            // constants leaves the markers unchanged.
            String selectedTheme = mSharedPreferences.getString("flutter.userSelectedFontSize",font_normal);
            switch (selectedTheme){
                case font_normal:
                    holder.updateFontSelector(holder.font_selector_frontsizenormal,holder.font_selector_frontsizemedium,holder.font_selector_frontsizelareg);
                    break;
                case font_medium:
                    holder.updateFontSelector(holder.font_selector_frontsizemedium,holder.font_selector_frontsizenormal,holder.font_selector_frontsizelareg);
                    break;
                case font_large:
                    holder.updateFontSelector(holder.font_selector_frontsizelareg,holder.font_selector_frontsizemedium,holder.font_selector_frontsizenormal);
                    break;
            }
        }

        private void configureToggleView(ToggleViewHolder holder) {

            configureControlcentre(holder);
            // Setting the switch to the stored flag is ignored by the listener's equality guard.
            holder.toggle.setChecked(itemlist.get(holder.getAdapterPosition()).isFlag());

        }

        private void configureThemeView(ThemeSelectorViewHolder holder) {
            configureControlcentre(holder);

            // A missing theme reads as day; any other stored value marks neither icon.
            String selectedTheme = mSharedPreferences.getString("user_selected_theme",theme_default);
            if (selectedTheme != null) {
                switch (selectedTheme){
                    case theme_default:
                        holder.updateThemeSelector(holder.theme_selector_day,holder.theme_selector_night);
                        break;
                    case theme_night:
                        holder.updateThemeSelector(holder.theme_selector_night,holder.theme_selector_day);
                        break;
                }
            }

        }


        @Override
        public int getItemCount() {
            return itemlist.size();
        }


        @Override
        public int getItemViewType(int position) {
            // The view type is the model's type field, so every row must carry one of the TYPE_
            // constants.
            return itemlist.get(position).type;
        }

        /**
         * Sends one consent change for the given institute IDs. When the server replies, it
         * applies the change to the model, its children, the local preferences and the caller's
         * result. positionToUpdate is the row's position in this adapter at the time of the tap.
         */
        public void updateChatNormalNotifications(final JSONArray instituteIdList, final int positionToUpdate, final boolean isChecked, final ControlCenterModel data){


            // Body fields are InstituteIDList, ConsentCode from data.key, and HasAgreed from the
            // switch. Example: turning chat off for a two-institute sublist sends both IDs with
            // ConsentCode "Chat" and HasAgreed false.
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("InstituteIDList",instituteIdList);
                jsonBody.put("ConsentCode",data.key);
                jsonBody.put("HasAgreed",isChecked);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // keep the switch on the stored value until the server confirms the change
            notifyItemChanged(positionToUpdate);
            updateUserConsent(ControlCentre.this,jsonBody, new ApiMethods.IntResponseListner() {
                @Override
                public void responseInt(int responsecode) {

                    // On the success reply, the result becomes OK and the optional receiver is
                    // told at once, before back is pressed.
                    resultcode = Activity.RESULT_OK;
                    if(resultReceiver != null)
                        resultReceiver.send(resultcode,new Bundle());

                    // A parent's change is copied to every child. Turning off also cancels
                    // notifications for each affected institute under this consent key.
                    if(data.childdata != null && data.childdata.size() > 0){

                        for(ControlCenterModel child : data.childdata){
                            child.setFlag(isChecked);
                            if (!isChecked) {
                                ChatMessageReply.cancelNotificationBasedOnGroup(ControlCentre.this, child.instituteid, data.key);
                            }
                        }

                    }else {
                        if (!isChecked) {
                            ChatMessageReply.cancelNotificationBasedOnGroup(ControlCentre.this, data.instituteid, data.key);
                        }
                    }


                    // The model flag changes only here, so the rebind shows the new state and the
                    // listener's guard stops a second request.
                    data.setFlag(isChecked);
                    notifyItemChanged(positionToUpdate);

                    // If the current institute is among the IDs, the matching local flag is
                    // mirrored: ChatFlag for chat, SHARED_PUSH_NOTIFICATION for notifications.
                    try {
                        for(int i = 0;i < instituteIdList.length();i++){
                            // The IDs were put into the array as Strings by the listeners above,
                            // so the cast holds for lists built in this class.
                            String instituteID = (String)instituteIdList.get(i);
                            if(sharedInstituteID.equals(instituteID)) {
                                if (data.key.equals(CONSENT_KEY_CHAT)) {
                                    mEditor.putBoolean("ChatFlag", isChecked);
                                } else if (data.key.equals(CONSENT_KEY_NOTIFICATION)) {
                                    mEditor.putBoolean("SHARED_PUSH_NOTIFICATION", isChecked);
                                }
                                mEditor.apply();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The tracking label joins the row name with on or off. Example: the "All"
                    // chat row turned off logs "All chat notifications off".
                    String state = isChecked ? "on" : "off";

                    if (data.key.equals(CONSENT_KEY_CHAT)) {

                        ((ICentApplication) ((Activity) context).getApplication()).
                                trackEvent("control centre", data.name + " chat notifications " + state, ICentApplication.TrackerName.APP_TRACKER);

                    } else if (data.key.equals(CONSENT_KEY_NOTIFICATION)) {
                        ((ICentApplication) ((Activity) context).getApplication()).
                                trackEvent("control centre", data.name + " generic notifications " + state, ICentApplication.TrackerName.APP_TRACKER);

                    }

                }
            });

        }

    }


    /**
     * Applies the stored font size to the activity's resources. The stored value selects a scale,
     * and scaledDensity is recomputed from it so sp sizes follow. Example: medium gives 1.15, so
     * with density 2.0 scaledDensity becomes 2.3. An unmatched value keeps the scale at 1.
     */
    public static void adjustFontScale(Activity activity) {
        // Reads from the preferences file named "FlutterSharedPreferences", not through
        // mSharedPreferences.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String userselectedfontsize = sharedPreferences.getString("flutter.userSelectedFontSize",font_normal);

        float scale = 1;
        switch (userselectedfontsize){
            case font_normal:
                scale = 1.0f;
                break;
            case font_medium:
                scale = 1.15f;
                break;
            case font_large:
                scale = 1.3f;
                break;
        }

        Configuration configuration = activity.getResources().getConfiguration();
        configuration.fontScale = scale;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Metrics are refreshed from the default display before scaledDensity is derived from
        // their density.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // The changed configuration and metrics are pushed to the base context's resources, which
        // later inflation reads.
        activity.getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.currentActivity = this;

        // Paired with activityPaused in onPause.
        ICentApplication.activityResumed();
        ModelGAConstants.trackScreen(this, "Control Centre screen viewed");


    }

    @Override
    public void onPause() {
        super.onPause();
        ICentApplication.activityPaused();

    }

    /**
     * Get User Chat Normal Notification preference, for all the subscribed Institutes
     * @param context
     * @param objectResponseListner
     */
    public static void getUserConsentList(Context context, final ApiMethods.ObjectResponseListner<GetUserConsentListResponse> objectResponseListner){

        // The request body is an empty JSON object. Only a success reply reaches the listener,
        // parsed by Gson into GetUserConsentListResponse; onCreate then reads its userConsentList.
        JSONObject jsonObject = new JSONObject();

        String url = "GetUserConsentList/";

        NetworkListner networkListner = new NetworkListner() {
            @Override
            public void Exception(Exception e) {

            }

            @Override
            public void success(JSONObject jsonObject) {

                Gson gson = new Gson();
                GetUserConsentListResponse objectResponse = gson.fromJson(jsonObject.toString(), GetUserConsentListResponse.class);
                objectResponseListner.responseJson(objectResponse);
            }

            @Override
            public void failure(JSONObject jsonObject) {

            }
        };


        HttpPutDefaultConstants http = new HttpPutDefaultConstants(jsonObject,context,true,true,url,networkListner,false) {
            @Override
            public void retry() {
            }
        };
        // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        http.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Updates User Consent
     * @param context
     * @param jsonObject
     */
    public static void updateUserConsent(Context context, JSONObject jsonObject, final ApiMethods.IntResponseListner IntResponseListner){

        // Sends the body built by updateChatNormalNotifications unchanged. On success the listener
        // receives 0, which the caller in this class does not read.
        String url = "UpdateUserConsent/";

        NetworkListner networkListner = new NetworkListner() {
            @Override
            public void Exception(Exception e) {

            }

            @Override
            public void success(JSONObject jsonObject) {

                IntResponseListner.responseInt(0);
            }

            @Override
            public void failure(JSONObject jsonObject) {

            }
        };


        HttpPutDefaultConstants http = new HttpPutDefaultConstants(jsonObject,context,true,true,url,networkListner,false) {
            @Override
            public void retry() {
            }
        };
        http.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One list row, used for headers, pickers, switches and sublist parents. Its key, flag, type
     * and instituteid decide how a switch change is handled.
     */
    public class ControlCenterModel {

        String key;
        String name;
        /**
         * On/off state. For a sublist parent it is recomputed from the children on each bind.
         */
        boolean flag;
        /**
         * Icon resource ID. 0 hides the icon, and header rows pass -1.
         */
        int drawable;
        int type;
        public String instituteid;
        public ArrayList<ControlCenterModel> childdata;// only used if has child

        public ControlCenterModel(String key,String name, boolean flag, int drawable, int type,String instituteid,ArrayList<ControlCenterModel> childs) {
            this.key = key;
            this.name = name;
            this.flag = flag;
            this.drawable = drawable;
            this.type = type;
            this.instituteid = instituteid;
            this.childdata = childs;
        }

        public int getDrawable() {
            return drawable;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }

        /**
         * This form leaves childdata null; updateChatNormalNotifications and the sublist listener
         * treat that as having no children.
         */
        public ControlCenterModel(String key, String name, boolean flag, int drawable, int type,String instituteid) {
            this.key = key;
            this.name = name;
            this.flag = flag;
            this.drawable = drawable;
            this.type = type;
            this.instituteid = instituteid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

    }



}
