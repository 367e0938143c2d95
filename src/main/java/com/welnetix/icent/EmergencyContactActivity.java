/*
 * Loads a user's emergency contact from the server, lets the user edit it in themed text fields
 * and two spinners, checks it, and saves it back, optionally also flipping a checklist item's done
 * state. onCreate reads the launch extras, styles and wires every field, then starts
 * GetEmergencyContact. Its success fills the fields and fetches countries; choosing a country
 * triggers getStateListService, whose result preselects the saved state. The submit button either
 * checks the form and calls UpdateEmergencyContact, or, when the checklist item is already done,
 * calls checklistdone to undo it. checkListStatus drives button text, colour and editability,
 * while countrypos and statepos record spinner choices that getUserDetails reads when building the
 * outgoing model.
 */
package com.welnetix.icent;

import Adapter.AppDynamicArrayAdapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import helper.EmergencyTextWatcher;
import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;
import helper.RequestFocusOnEditorActionListener;

import java.io.StringReader;
import java.util.ArrayList;

import models.EmergencyContact;
import models.GetCountryList;
import models.GetStateList;
import models.ModelGAConstants;
import models.StatusModel;
import models.responseModels.DescriptionResponse;
import models.responseModels.EmergencyContactResponse;
import models.responseModels.GetStateListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtilsMethods;
import utils.CustomEdInputFilter;
import utils.NoChangingBackgroundTextInputLayout;

/**
 * Activity for the emergency contact form, which behaves as a description page ("ECDescPageForm")
 * or a checklist item ("ECChecklistForm") depending on the PAGE_URL extra.
 */
public class EmergencyContactActivity extends ActionBarHomeActivity {
    /**
     * Log tag; it is built from CheckListDoneActivity's class name, so log lines from this screen
     * carry that name.
     */
    private final String TAG = CheckListDoneActivity.class.getName();
    ScrollView myView;
    Button btnChkDone;
    EditText edit_address,edit_emrg_first_name,edit_emrg_last_name,edit_postal,edit_secondaryLanguage,edit_primaryLanguage,edit_secondary,edit_emailid,edit_primaryphone,edit_relationship;
    NoChangingBackgroundTextInputLayout edit_address_til,edit_emrg_first_name_til,edit_emrg_last_name_til,edit_postal_til,edit_emailid_til,edit_primaryLanguage_til,edit_primaryphone_til,edit_relationship_til;
    Spinner edit_country,edit_province;
    private String pageUrl;
    /**
     * Lower-cased checklist state from the launch intent: "true" when the item is done, "false"
     * when not, and "" when no extra was passed on a non-checklist page. It is toggled locally
     * after each successful checklistdone call.
     */
    String checkListStatus = "";
    private String menuId;
    private String checkListId;
    /**
     * Profile set by GetEmergencyContact; getUserDetails writes the form values back into this
     * same instance before an update, and getStateListService reads its state code to preselect a
     * province.
     */
    private EmergencyContact modelEmergency;
    private String mParentMenuName;
    /**
     * Country choices behind the country spinner; index 0 is a placeholder with an empty code and
     * real countries are appended after it, so spinner positions line up with list indexes.
     */
    public ArrayList<GetCountryList> countryLists;
    /**
     * State choices behind the province spinner; getStateListService replaces this list and its
     * adapter wholesale each time a state list arrives, so an older reference may no longer match
     * the spinner.
     */
    private ArrayList<GetStateList> mStateLists;
    private AppDynamicArrayAdapter mCountryAdapter, mStateSpinnerAdapter;
    /**
     * Last positions chosen in the country and province spinners; 0 is the placeholder country or
     * the first state, and saveCheckListDetails treats 0 as no choice for both.
     */
    private int countrypos=0,statepos=0;
    /**
     * Reads the launch extras first, since pageUrl and checkListStatus decide the button's text
     * and behaviour, then styles each field from appDynamiceTheme and wires listeners before
     * starting the profile load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the inherited activity field is already assigned when the
        // base class's onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.emergency_contact, null));
        myView = (ScrollView) findViewById(R.id.emergency_contact);
        myView.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        TextView lbl_emergency_contact = (TextView) findViewById(R.id.lbl_emergency_contact);
        lbl_emergency_contact.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        lbl_emergency_contact.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        lbl_emergency_contact.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        btnChkDone = (Button) findViewById(R.id.btn_emergency_update);
        btnChkDone.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btnChkDone.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        btnChkDone.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        // MENU_NAME titles the action bar and the progress dialogs; PAGE_URL selects description
        // or checklist behaviour; MENU_ID and SHARED_CHECKLIST_ID go into the checklist status
        // request.
        mParentMenuName = getIntent().getStringExtra("MENU_NAME");
        setAction_bar_title(mParentMenuName);
        pageUrl = getIntent().getStringExtra("PAGE_URL");
        menuId = getIntent().getStringExtra("MENU_ID");
        checkListId = getIntent().getStringExtra("SHARED_CHECKLIST_ID");
        String statusExtra = getIntent().getStringExtra("SHARED_CHECKLIST_STATUS");
        // Normalised once here so the later equals("true") and equals("false") tests also match
        // values such as " True "; a missing extra becomes "".
        checkListStatus = statusExtra != null ? statusExtra.toLowerCase().trim() : "";
        menulevel = getIntent().getIntExtra("MenuLevel", 0);
        setupbottombar();
        if (pageUrl.contentEquals("ECDescPageForm")) {
            btnChkDone.setText(getResources().getString(R.string.btn_txt_sign_up));
        }
        else if(pageUrl.equals("ECChecklistForm")) {
            // On the checklist page a missing status counts as not done, which lets
            // saveCheckListDetails submit, since it only submits when the status is exactly
            // "false".
            if (checkListStatus == null || checkListStatus.equals("")) {
                checkListStatus = "false";
            }
        }
        // A done checklist item makes the button undo the checklist mark; any other state runs
        // full validation with visible errors and submits if every check passes.
        btnChkDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkListStatus.equals("true")) {
                    checklistdone();
                }
                else {
                    saveCheckListDetails(true);
                }
            }
        });
        edit_emrg_first_name = (EditText) findViewById(R.id.edit_emrg_first_name);
        edit_emrg_first_name_til = (NoChangingBackgroundTextInputLayout) findViewById(R.id.edit_emrg_first_name_til);
        edit_emrg_first_name.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_emrg_first_name.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        edit_emrg_first_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        edit_emrg_first_name.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edit_emrg_first_name.setBackgroundResource(R.drawable.edit_text_border);
        // mutate() gives this field its own copy of the border drawable's state, so setting its
        // fill colour does not recolour other views that use edit_text_border.
        GradientDrawable drawable1 = (GradientDrawable) edit_emrg_first_name.getBackground().getCurrent().mutate();
        drawable1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        // Each text field gets a CustomEdInputFilter built with its own number (100 for the names
        // and relationship, 150 for address and email, 15 for postal code, 25 for phones, 50 for
        // languages); setFilters replaces any filters the layout declared.
        edit_emrg_first_name.setFilters(new InputFilter[]{new CustomEdInputFilter(edit_emrg_first_name,100,this)});
        edit_emrg_last_name = (EditText) findViewById(R.id.edit_emrg_last_name);
        edit_emrg_last_name_til = (NoChangingBackgroundTextInputLayout) findViewById(R.id.edit_emrg_last_name_til);
        edit_emrg_last_name.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_emrg_last_name.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        edit_emrg_last_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        edit_emrg_last_name.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edit_emrg_last_name.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawable2 = (GradientDrawable) edit_emrg_last_name.getBackground().getCurrent().mutate();
        drawable2.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        edit_emrg_last_name.setFilters(new InputFilter[]{new CustomEdInputFilter(edit_emrg_last_name,100,this)});
        edit_relationship = (EditText) findViewById(R.id.edit_relationship);
        edit_relationship_til = (NoChangingBackgroundTextInputLayout) findViewById(R.id.edit_relationship_til);
        edit_relationship.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_relationship.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        edit_relationship.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        edit_relationship.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edit_relationship.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawable3 = (GradientDrawable) edit_relationship.getBackground().getCurrent().mutate();
        drawable3.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        edit_relationship.setFilters(new InputFilter[]{new CustomEdInputFilter(edit_relationship, 100, this)});
        edit_address = (EditText) findViewById(R.id.edit_address);
        edit_address_til = (NoChangingBackgroundTextInputLayout) findViewById(R.id.edit_address_til);
        edit_address.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_address.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        edit_address.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        edit_address.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edit_address.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawable4 = (GradientDrawable) edit_address.getBackground().getCurrent().mutate();
        drawable4.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        edit_address.setFilters(new InputFilter[]{new CustomEdInputFilter(edit_address, 150, this)});
        // One rounded drawable in the text-box background colour serves as both background and
        // dropdown background for both spinners.
        int spinnerColor = appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{spinnerColor, spinnerColor});
        drawable.setCornerRadius(10);
        drawable.setColor(spinnerColor);
        try {
            edit_country = (Spinner) findViewById(R.id.edit_country);
            countryLists = new ArrayList<>();
            // Placeholder entry with an empty code at index 0; the spinner starts on it, and
            // saveCheckListDetails rejects countrypos 0 as no country chosen.
            GetCountryList list = new GetCountryList();
            list.setName(getResources().getString(R.string.select_country));
            list.setCode("");
            countryLists.add(list);
            mCountryAdapter = new AppDynamicArrayAdapter<GetCountryList>(this, R.layout.row_categorystudent, countryLists,appDynamiceTheme);
            edit_country.setAdapter(mCountryAdapter);
            // Keyboard focus moving down from the country spinner goes to the province spinner.
            edit_country.setNextFocusDownId(R.id.edit_province);
            edit_country.setPopupBackgroundDrawable(drawable);
            edit_country.setBackgroundDrawable(drawable);
            edit_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each country selection, including the spinner's initial one and the
                    // programmatic one in GetEmergencyContact, stores the position, refetches
                    // states for that country and re-runs validation silently so the button colour
                    // follows the form.
                    countrypos=position;
                    getStateListService();
                    saveCheckListDetails(false);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            edit_country.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When focus lands on the spinner, for example from the address field's next
                    // action, it opens its dropdown; the window token check skips this until the
                    // view is attached, since the popup needs a window.
                    if(hasFocus){
                        if (edit_country.getWindowToken() != null) {
                            edit_country.performClick();
                        }
                    }
                }
            });
        }
        catch (Exception e){}
        try {
            edit_province = (Spinner) findViewById(R.id.edit_province);
            edit_province.setBackgroundDrawable(drawable);
            edit_province.setPopupBackgroundDrawable(drawable);
            edit_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the state choice and re-validates silently so the submit button can
                    // turn to the enabled colour once the form is complete.
                    statepos=position;
                    saveCheckListDetails(false);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        catch (Exception e){}
        // Starts empty; getStateListService swaps in a populated list and a new adapter.
        mStateLists = new ArrayList<>();
        mStateSpinnerAdapter = new AppDynamicArrayAdapter<GetStateList>(this, mStateLists,appDynamiceTheme);
        edit_province.setAdapter(mStateSpinnerAdapter);
        edit_postal = (EditText)findViewById(R.id.edit_postal);
        edit_postal_til = (NoChangingBackgroundTextInputLayout) findViewById(R.id.edit_postal_til);
        edit_postal.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_postal.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        edit_postal.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        edit_postal.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edit_postal.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawablepostal = (GradientDrawable) edit_postal.getBackground().getCurrent().mutate();
        drawablepostal.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        edit_postal.setFilters(new InputFilter[]{new CustomEdInputFilter(edit_postal, 15, this)});
        edit_primaryphone = (EditText) findViewById(R.id.edit_primaryphone);
        edit_primaryphone_til = (NoChangingBackgroundTextInputLayout) findViewById(R.id.edit_primaryphone_til);
        edit_primaryphone.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_primaryphone.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        edit_primaryphone.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        edit_primaryphone.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edit_primaryphone.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawable5 = (GradientDrawable) edit_primaryphone.getBackground().getCurrent().mutate();
        drawable5.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        edit_primaryphone.setFilters(new InputFilter[]{new CustomEdInputFilter(edit_primaryphone, 25, this)});
        edit_secondary = (EditText)findViewById(R.id.edit_secondary);
        NoChangingBackgroundTextInputLayout secondary_til = (NoChangingBackgroundTextInputLayout) findViewById(R.id.edit_secondary_til);
        edit_secondary.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_secondary.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        edit_secondary.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        edit_secondary.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edit_secondary.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawablesec = (GradientDrawable) edit_secondary.getBackground().getCurrent().mutate();
        drawablesec.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        edit_secondary.setFilters(new InputFilter[]{new CustomEdInputFilter(edit_secondary, 25, this)});
        edit_emailid = (EditText)findViewById(R.id.edit_emailid);
        edit_emailid_til = (NoChangingBackgroundTextInputLayout) findViewById(R.id.edit_emailid_til);
        edit_emailid.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_emailid.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        edit_emailid.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        edit_emailid.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edit_emailid.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawableemail = (GradientDrawable) edit_emailid.getBackground().getCurrent().mutate();
        drawableemail.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        edit_emailid.setFilters(new InputFilter[]{new CustomEdInputFilter(edit_emailid, 150, this)});
        edit_primaryLanguage = (EditText) findViewById(R.id.edit_primaryLanguage);
        edit_primaryLanguage_til = (NoChangingBackgroundTextInputLayout) findViewById(R.id.edit_primaryLanguage_til);
        edit_primaryLanguage.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_primaryLanguage.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        edit_primaryLanguage.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        edit_primaryLanguage.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edit_primaryLanguage.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawable6 = (GradientDrawable) edit_primaryLanguage.getBackground().getCurrent().mutate();
        drawable6.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        edit_primaryLanguage.setFilters(new InputFilter[]{new CustomEdInputFilter(edit_primaryLanguage, 50, this)});
        edit_secondaryLanguage = (EditText)findViewById(R.id.edit_secondaryLanguage);
        NoChangingBackgroundTextInputLayout secondaryLang_til = (NoChangingBackgroundTextInputLayout) findViewById(R.id.edit_secondaryLanguage_til);
        edit_secondaryLanguage.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edit_secondaryLanguage.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        edit_secondaryLanguage.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        edit_secondaryLanguage.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edit_secondaryLanguage.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawablesecLang = (GradientDrawable) edit_secondaryLanguage.getBackground().getCurrent().mutate();
        drawablesecLang.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        edit_secondaryLanguage.setFilters(new InputFilter[]{new CustomEdInputFilter(edit_secondaryLanguage, 50, this)});
        // GetEmergencyContact only starts the async load; enabledisablefields then sets
        // editability, button state and, when not done, the text watchers, and initfocus chains
        // the keyboard actions. Because watchers are attached before the load finishes, the
        // setText calls in the load callback also fire them.
        GetEmergencyContact();
        enabledisablefields();
        initfocus();
        System.gc();
    }
    /**
     * Switches the form between two modes from checkListStatus: "true" locks every input and shows
     * an enabled resubmit button; any other value unlocks inputs, shows submit in the disabled
     * colour and attaches the text watchers.
     */
    public void enabledisablefields(){
        if(checkListStatus.equals("true")){
            enableFields(false);
            btnChkDone.setText(R.string.btn_txt_resubmit);
            btnChkDone.setAllCaps(false);
            btnChkDone.setEnabled(true);
            btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
            GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent().mutate();
            drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        }
        else {
            enableFields(true);
            btnChkDone.setText(R.string.submit_action);
            btnChkDone.setAllCaps(false);
            btnChkDone.setEnabled(true);
            btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
            GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent().mutate();
            // Only the colour signals disabled here; setEnabled(true) above keeps the button
            // tappable, so a tap still reaches saveCheckListDetails(true) and shows the first
            // validation error.
            drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
            addTextWatcherForField();
        }
    }
    /**
     * Stores this instance in the inherited activity field; the return value is null, so callers
     * must read the field instead.
     */
    @Override
    public Activity setactivity() {
        activity = this;
        return null;
    }
    /**
     * Chains keyboard editor actions so each field's action moves focus to the next field in form
     * order; address jumps to the country spinner, whose focus listener opens its dropdown, and
     * postal code jumps to the submit button. The province spinner is not part of the chain.
     */
    private void initfocus() {
        edit_emrg_first_name.setOnEditorActionListener(new RequestFocusOnEditorActionListener(edit_emrg_last_name));
        edit_emrg_last_name.setOnEditorActionListener(new RequestFocusOnEditorActionListener(edit_relationship));
        edit_relationship.setOnEditorActionListener(new RequestFocusOnEditorActionListener(edit_primaryphone));
        edit_primaryphone.setOnEditorActionListener(new RequestFocusOnEditorActionListener(edit_secondary));
        edit_secondary.setOnEditorActionListener(new RequestFocusOnEditorActionListener(edit_emailid));
        edit_emailid.setOnEditorActionListener(new RequestFocusOnEditorActionListener(edit_primaryLanguage));
        edit_primaryLanguage.setOnEditorActionListener(new RequestFocusOnEditorActionListener(edit_secondaryLanguage));
        edit_secondaryLanguage.setOnEditorActionListener(new RequestFocusOnEditorActionListener(edit_address));
        edit_address.setOnEditorActionListener(new RequestFocusOnEditorActionListener(edit_country));
        edit_postal.setOnEditorActionListener(new RequestFocusOnEditorActionListener(btnChkDone));
    }
    /**
     * Flips the checklist item's done state on the server: it posts the ids with CheckListStatus
     * "0" when the item is done and "1" otherwise. On success it toggles checkListStatus,
     * broadcasts the new value, then either leaves the screen (now done) or reopens the form for
     * editing (now not done).
     */
    public void checklistdone() {
        JSONObject json = new JSONObject();
        // Missing preferences fall back to empty strings, so the request is still sent, with blank
        // user and session ids.
        String strUserId = mSharedPreferences.getString("SHARED_USER_ID","");
        try {
            json.put("UserID",strUserId);
            json.put("SessionID",mSharedPreferences.getString("SHARED_SESSION_ID",""));
            json.put("InstituteID", institute_id);
            json.put("MenuID", menuId);
            json.put("CheckListID",checkListId);
            if (checkListStatus.equals("true")) {
                json.put("CheckListStatus", "0");
            } else {
                json.put("CheckListStatus", "1");
            }
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {
            // Each anonymous HttpClientPut keeps its own dialog and parsed response, and replaces
            // the inherited mHttpClientPut reference, so only the latest request is reachable
            // through that field.
            mHttpClientPut = new HttpClientPut() {
                CircluarProgressDialog pd;
                private DescriptionResponse data;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    try {
                        pd = new CircluarProgressDialog(EmergencyContactActivity.this, mParentMenuName, "Please wait", true, false,appDynamiceTheme);
                        // Showing a dialog on a finishing activity can fail for lack of a valid
                        // window, so it is skipped then; the surrounding try keeps dialog errors
                        // from stopping the request.
                        if(!EmergencyContactActivity.this.isFinishing()) {
                            pd.show();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        // The dialog is dismissed before parsing, so it goes away whether or not
                        // the response parses.
                        if(pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    if (result != null) {
                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            // Lenient mode lets the parser accept loosely formed JSON;
                            // getAsJsonObject still requires the top level to be an object.
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            JsonObject object = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(object, DescriptionResponse.class);
                            // Status is compared as the string "true"; any other value goes to
                            // AppUtilsMethods.errorhandler with the raw object and leaves
                            // checkListStatus unchanged.
                            if (data.getStatus().contentEquals("true")) {
                                // The local toggle mirrors what was sent: "true" becomes "false",
                                // and any other value, including "", becomes "true".
                                if (checkListStatus.equals("true")) {
                                    checkListStatus = "false";
                                } else {
                                    checkListStatus = "true";
                                }
                                // The broadcast action is menulevelid plus a fixed suffix, so only
                                // receivers registered for this menu level's action get it; the
                                // extras carry the action name and the new status string.
                                final Intent intent = new Intent(menulevelid + "broadcastCheckListSlide");
                                intent.putExtra("ChecklistAction", "ChecklistActionUpdate");
                                intent.putExtra("ChecklistStatus", checkListStatus);
                                LocalBroadcastManager.getInstance(EmergencyContactActivity.this).sendBroadcast(intent);
                                if (checkListStatus.equals("true")) {
                                    toast(getString(R.string.btn_txt_success));
                                    // callOnClick returns false when the bottom bar button has no
                                    // click listener, and then the parent class's back handling
                                    // closes the screen; with no button at all the activity
                                    // finishes.
                                    if(bottombar_rightbtn !=null) {
                                        if(!bottombar_rightbtn.callOnClick()) {
                                            EmergencyContactActivity.super.onBackPressed();
                                        }
                                    }else finish();
                                }
                                // After a toggle to "false" this unlocks the fields and paints the
                                // button in the disabled colour; the lines below repaint it
                                // enabled so the reopened form can be resubmitted at once.
                                enabledisablefields();
                                if (checkListStatus.equals("false")) {
                                    btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                                    GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent().mutate();
                                    drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                                }
                                ((ICentApplication) getApplication()).trackEvent("Checklist", "Emergency Contact Updated", ICentApplication.TrackerName.APP_TRACKER);
                            } else {
                                AppUtilsMethods.errorhandler(object, EmergencyContactActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The retry hook reruns checklistdone, which rebuilds the request body from the
                // current checkListStatus and ids.
                @Override
                public void retry() {
                    try {
                        checklistdone();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            // From Honeycomb on, AsyncTask.execute runs tasks one at a time on a serial executor;
            // the thread pool lets this request run alongside others, such as a state list fetch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UpdateUserCheckListStatus/", json.toString());
            else
                mHttpClientPut.execute("UpdateUserCheckListStatus/", json.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Analytics activity reporting is paired: start here, stop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    /*GET EMERGENCY CONTACT DETAILS*/
    private void GetEmergencyContact() {
        // Loads the saved contact: on success it fills every text field, then fetches the country
        // list, appends it after the placeholder and selects the saved country, which in turn
        // starts the state load through the spinner listener. The retry hook repeats the whole
        // load.
        JSONObject jsonDesc = new JSONObject();
        String strUserId = mSharedPreferences.getString("SHARED_USER_ID","");
        try {
            jsonDesc.put("UserID",strUserId);
            jsonDesc.put("SessionID",mSharedPreferences.getString("SHARED_SESSION_ID",""));
            jsonDesc.put("InstituteID",institute_id);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {
            mHttpClientPut = new HttpClientPut() {
                private CircluarProgressDialog cvprg;
                private EmergencyContactResponse data;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // This dialog is shown without an isFinishing check and is dismissed at the
                    // end of onPostExecute whatever the result.
                    cvprg = new CircluarProgressDialog(EmergencyContactActivity.this, getResources().getString(R.string.app_name), "Loading ", false, false,appDynamiceTheme);
                    cvprg.show();
                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // With a null result the fields keep their current contents and only the
                    // dialog is dismissed.
                    if (result != null) {
                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            JsonObject object = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(object, EmergencyContactResponse.class);
                            if (data.getStatus().contentEquals("true")) {
                                // modelEmergency is assigned only here, so getUserDetails and the
                                // state preselection depend on this success path having run.
                                modelEmergency  = data.getEmergencyUserProfile();
                                edit_emrg_first_name.setText(modelEmergency.getFirstName());
                                edit_emrg_last_name.setText(modelEmergency.getLastName());
                                edit_relationship.setText(modelEmergency.getRelationShip());
                                edit_primaryphone.setText(modelEmergency.getPhoneNo());
                                edit_secondary.setText(modelEmergency.getAlternatePhoneNumber());
                                edit_emailid.setText(modelEmergency.getEmail());
                                edit_primaryLanguage.setText(modelEmergency.getPrimarylanguage());
                                edit_secondaryLanguage.setText(modelEmergency.getSecondarylanguage());
                                edit_address.setText(modelEmergency.getAddress());
                                edit_postal.setText(modelEmergency.getZipCode());
                                // The country list comes from SignUpActivity's shared helper; the
                                // callback appends to countryLists rather than replacing it, which
                                // keeps the placeholder at index 0 and spinner positions equal to
                                // list indexes.
                                SignUpActivity.getCountryListService(EmergencyContactActivity.this, new ApiMethods.ArraylistListner<GetCountryList>() {
                                    @Override
                                    public void responseArraylist(ArrayList<GetCountryList> responseList) {
                                        countryLists.addAll(responseList);
                                        mCountryAdapter.notifyDataSetChanged();
                                        // indexOf probes with a GetCountryList that holds only the
                                        // saved country code, so the match depends on how
                                        // GetCountryList defines equality; indexOf gives -1 when
                                        // no entry matches.
                                        int spinnerPosition = countryLists.indexOf(new GetCountryList(modelEmergency.getCountryCode(), ""));
                                        // Selecting the country fires onItemSelected, which stores
                                        // countrypos and requests that country's states.
                                        edit_country.setSelection(spinnerPosition);
                                    }
                                });
                            } else {
                                AppUtilsMethods.errorhandler(object, EmergencyContactActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // Dismiss sits in its own try so a dialog whose window is already gone cannot
                    // throw out of the callback.
                    try {
                        cvprg.dismiss();
                    }
                    catch (Exception e){}
                }
                @Override
                public void retry() {
                    try {
                        GetEmergencyContact();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            // Same executor choice as in checklistdone, so the profile load does not wait behind
            // other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetUserEmergencyProfile/", jsonDesc.toString());
            else
                mHttpClientPut.execute("GetUserEmergencyProfile/", jsonDesc.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
    /**
     * Copies the current form into modelEmergency and returns that same object, so the loaded
     * profile is overwritten in place. The country code comes from countryLists at countrypos,
     * giving "" for the placeholder; the state code comes from mStateLists at statepos, or "" when
     * no states are loaded. Example: countrypos 3 yields the third appended country's code.
     */
    public EmergencyContact getUserDetails() {
        modelEmergency.setFirstName(edit_emrg_first_name.getText().toString());
        modelEmergency.setLastName(edit_emrg_last_name.getText().toString());
        modelEmergency.setRelationShip(edit_relationship.getText().toString());
        modelEmergency.setAddress(edit_address.getText().toString());
        modelEmergency.setPrimarylanguage(edit_primaryLanguage.getText().toString());
        modelEmergency.setSecondarylanguage(edit_secondaryLanguage.getText().toString());
        // A spinner with no selected item yields an empty country code instead of reading the
        // list.
        if(edit_country.getSelectedItem()!=null) {
            modelEmergency.setCountryCode(countryLists.get(countrypos).getCode());
        }
        else
            modelEmergency.setCountryCode("");
        if (mStateLists.size() > 0) {
            modelEmergency.setStateCode(mStateLists.get(statepos).getCode());
        } else {
            modelEmergency.setStateCode("");
        }
        modelEmergency.setZipCode(edit_postal.getText().toString());
        modelEmergency.setPhoneNo(edit_primaryphone.getText().toString());
        modelEmergency.setAlternatePhoneNumber(edit_secondary.getText().toString());
        modelEmergency.setEmail(edit_emailid.getText().toString());
        return modelEmergency;
    }
    /**
     * Requests the states of the country at countrypos and, on success, rebinds the province
     * spinner to a new adapter over the returned list, then selects the entry matching the loaded
     * profile's state code. It runs on every country selection, including the placeholder, whose
     * empty code is sent as CountryCode, and shows no progress dialog.
     */
    private void getStateListService() {
        // Uses the inherited json field rather than a local; retry rebuilds it from the countrypos
        // current at that time.
        json = new JSONObject();
        try {
            json.put("Code", "INSTITUTE_CODE_PLACEHOLDER");
            json.put("CountryCode", countryLists.get(countrypos).getCode());
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {
            mHttpClientPut = new HttpClientPut() {
                private GetStateListResponse data;
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            JsonObject object = parser.parse(reader).getAsJsonObject();
                            // Status is read from the raw JsonObject here; toString renders the
                            // element as JSON text, so this branch runs when Status is the JSON
                            // literal true.
                            if (object.get("Status").toString().contentEquals("true")) {
                                data = gson.fromJson(object, GetStateListResponse.class);
                                mStateLists = data.getStateArray();
                                mStateSpinnerAdapter = new AppDynamicArrayAdapter<GetStateList>(EmergencyContactActivity.this, mStateLists,appDynamiceTheme);
                                // Setting a new adapter resets the spinner's selection; statepos
                                // changes only through the province listener.
                                edit_province.setAdapter(mStateSpinnerAdapter);
                                // The saved state can be preselected only after
                                // GetEmergencyContact has set modelEmergency; a state list that
                                // arrives earlier leaves the spinner at its first entry.
                                if (modelEmergency != null) {
                                    if (mStateLists != null) {
                                        for (int i = 0; i < mStateLists.size(); i++) {
                                            GetStateList list = mStateLists.get(i);
                                            // First code match wins. Example: codes ["X", "Y",
                                            // "Z"] with saved code "Z" selects index 2.
                                            if (list.getCode().contentEquals(modelEmergency.getStateCode())) {
                                                edit_province.setSelection(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                AppUtilsMethods.errorhandler(object, EmergencyContactActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void retry() {
                    try {
                        getStateListService();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            // Same executor choice as the other requests, so state loads can overlap with a
            // running save or profile load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetStateList/", json.toString());
            } else
                mHttpClientPut.execute("GetStateList/", json.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
    /*GET EMERGENCY CONTACT DETAILS ENDS HERE*/
    /*UPDATE EMERGENCY CONTACT DETAILS*/
    private void UpdateEmergencyContact(final boolean showerrormessage) {
        // Disables the button and paints it disabled before building the request, so further taps
        // cannot send a second update while this one runs; nothing in this method turns it back
        // on, which is left to saveCheckListDetails and enabledisablefields.
        btnChkDone.setEnabled(false);
        btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent().mutate();
        drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
        JSONObject jsonDesc = new JSONObject();
        // getUserDetails mutates and returns modelEmergency, so this needs a completed profile
        // load.
        EmergencyContact updatemodel = getUserDetails();
        String strUserId = mSharedPreferences.getString("SHARED_USER_ID","");
        try {
            jsonDesc.put("UserID",strUserId);
            jsonDesc.put("SessionID",mSharedPreferences.getString("SHARED_SESSION_ID",""));
            jsonDesc.put("FirstName",updatemodel.getFirstName());
            jsonDesc.put("LastName",updatemodel.getLastName());
            jsonDesc.put("Email",updatemodel.getEmail());
            jsonDesc.put("PhoneNo",updatemodel.getPhoneNo());
            jsonDesc.put("CountryCode", updatemodel.getCountryCode());
            jsonDesc.put("StateCode",updatemodel.getStateCode());
            jsonDesc.put("Address",updatemodel.getAddress());
            jsonDesc.put("ZipCode",updatemodel.getZipCode());
            jsonDesc.put("AlternatePhoneNo",updatemodel.getAlternatePhoneNumber());
            jsonDesc.put("RelationShip",updatemodel.getRelationShip());
            // The two language keys are sent in lower camel case, unlike the other keys in this
            // body.
            jsonDesc.put("primaryLanguage",updatemodel.getPrimarylanguage());
            jsonDesc.put("secondaryLanguage",updatemodel.getSecondarylanguage());
            jsonDesc.put("InstituteID", institute_id);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {
            mHttpClientPut = new HttpClientPut() {
                CircluarProgressDialog pd;
                private StatusModel data;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    try {
                        pd = new CircluarProgressDialog(EmergencyContactActivity.this, mParentMenuName, "Please wait", true, false,appDynamiceTheme);
                        if(!EmergencyContactActivity.this.isFinishing()) {
                            pd.show();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        if(pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    if (result != null) {
                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            JsonObject object = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(object, StatusModel.class);
                            if (data.getStatus().contentEquals("true")) {
                                if (checkListStatus.equals("false")) {
                                    toast(getString(R.string.btn_txt_success));
                                }
                                else {
                                    toast(getString(R.string.btn_txt_success));
                                }
                                // On the checklist page a successful save goes straight on to
                                // marking the item done through checklistdone, which then handles
                                // navigation; the description page records an analytics event and
                                // navigates here instead.
                                if (pageUrl.contentEquals("ECChecklistForm")) {
                                    checklistdone();
                                }
                                else {
                                    // Status "true" here means the item was done when saved, so
                                    // the event records an un-check for resubmission; any other
                                    // status records a plain update.
                                    if (checkListStatus.toUpperCase().contentEquals("TRUE")) {
                                        ((ICentApplication) getApplication()).trackEvent("Checklist",
                                                "UnChecked " + mParentMenuName + " for resubmission", ICentApplication.TrackerName.APP_TRACKER);
                                    }
                                    else {
                                        ((ICentApplication) getApplication()).trackEvent("Description",
                                                "Emergency Contact Updated", ICentApplication.TrackerName.APP_TRACKER);
                                    }
                                    // Only menu levels 2 and 3 try the bottom bar's right button,
                                    // falling back to the parent's back handling when it has no
                                    // listener; other levels simply finish.
                                    if(menulevel == 2 || menulevel == 3) {
                                        if (bottombar_rightbtn != null) {
                                            if(!bottombar_rightbtn.callOnClick()) {
                                                EmergencyContactActivity.super.onBackPressed();
                                            }
                                        } else finish();
                                    }else finish();
                                }
                            } else {
                                AppUtilsMethods.errorhandler(object, EmergencyContactActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void retry() {
                    // Retry re-validates instead of resending the old body, so it resubmits only
                    // when showerrormessage is true and the form still passes with checkListStatus
                    // "false".
                    saveCheckListDetails(showerrormessage);
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "UpdateUserEmergencyContact/", jsonDesc.toString());
            else
                mHttpClientPut.execute("UpdateUserEmergencyContact/", jsonDesc.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
    /**
     * Checks the required fields in screen order and stops at the first failure; with showErrors
     * it shows that field's error and moves focus there, without it the check is silent. When all
     * pass and checkListStatus is "false" it enables the button and, with showErrors, submits.
     * Example: blank relationship with showErrors false changes nothing visible.
     */
    public void saveCheckListDetails(boolean showErrors) {
        // Values are trimmed first, so a field holding only spaces counts as empty.
        if(edit_emrg_first_name.getText().toString().trim().contentEquals("")){
            if(showErrors) {
                edit_emrg_first_name_til.setError(getString(R.string.firstnameempty));
                edit_emrg_first_name_til.requestFocus();
                edit_emrg_first_name.requestFocus();
            }
        }
        else if(edit_emrg_last_name.getText().toString().trim().contentEquals("")){
            if(showErrors) {
                edit_emrg_last_name_til.setError(getString(R.string.lastnameempty));
                edit_emrg_last_name_til.requestFocus();
                edit_emrg_last_name.requestFocus();
            }
        }
        else if(edit_relationship.getText().toString().trim().contentEquals("")){
            if(showErrors) {
                edit_relationship_til.setError(getString(R.string.enter_relation_ship));
                edit_relationship_til.requestFocus();
                edit_relationship.requestFocus();
            }
        }
        else if(edit_primaryphone.getText().toString().trim().contentEquals("")){
            if(showErrors) {
                edit_primaryphone_til.setError(getString(R.string.enter_primphonenumber));
                edit_primaryphone_til.requestFocus();
            }
        }
        else if(edit_emailid.getText().toString().trim().contentEquals("")){
            if(showErrors) {
                edit_emailid_til.setError(getString(R.string.enter_email_id));
                edit_emailid_til.requestFocus();
                edit_emailid.requestFocus();
            }
        }
        else if(edit_emailid.getText().toString().trim().length()>0&&!EmergencyContactActivity.isValidEmail(edit_emailid.getText().toString().trim())){
            if(showErrors) {
                edit_emailid_til.setError(getString(R.string.enter_valid_email_id));
                edit_emailid_til.requestFocus();
                edit_emailid.requestFocus();
            }
        }
        else if(edit_primaryLanguage.getText().toString().trim().contentEquals("")){
            if(showErrors) {
                edit_primaryLanguage_til.setError(getResources().getString(R.string.primary_lang_alert));
                edit_primaryLanguage_til.requestFocus();
                edit_primaryLanguage.requestFocus();
            }
        }
        else if(edit_address.getText().toString().trim().contentEquals("")){
            if(showErrors) {
                edit_address_til.setError(getString(R.string.enter_address));
                edit_address.requestFocus();
                edit_address.requestFocus();
            }
        }
        else if(edit_country.getSelectedItem()==null||countrypos==0){
            if(showErrors) {
                toast(getString(R.string.select_count));
                edit_country.requestFocus();
            }
        }
        else if(edit_province.getSelectedItem()==null||statepos==0){
            if(showErrors) {
                toast(getString(R.string.select_state));
                edit_province.requestFocus();
            }
        }
        else if(edit_postal.getText().toString().trim().contentEquals("")){
            if(showErrors) {
                edit_postal_til.setError(getString(R.string.enter_postalcode));
                edit_postal_til.requestFocus();
                edit_postal.requestFocus();
            }
        }
        else{
            // Secondary phone and secondary language are never checked, so they may be blank;
            // passing every check only acts when the item is not done ("false"), and with "true"
            // or "" nothing happens here.
            if(checkListStatus.equals("false")) {
                btnChkDone.setEnabled(true);
                btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
                GradientDrawable drawable = (GradientDrawable) btnChkDone.getBackground().getCurrent().mutate();
                drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                // Silent calls from spinner changes stop after enabling the button; only a button
                // tap or a retry with showErrors true reaches UpdateEmergencyContact.
                if (showErrors) {
                    UpdateEmergencyContact(showErrors);
                }
            }
        }
    }
    /**
     * Null is invalid; otherwise the whole text must match the platform's EMAIL_ADDRESS pattern,
     * not merely contain an address.
     */
    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Toggles all twelve inputs together, the ten text fields and both spinners; the submit
     * button's state is left to the caller.
     */
    public void enableFields(boolean enabled) {
        edit_emrg_first_name.setEnabled(enabled);
        edit_emrg_last_name.setEnabled(enabled);
        edit_relationship.setEnabled(enabled);
        edit_primaryphone.setEnabled(enabled);
        edit_secondary.setEnabled(enabled);
        edit_emailid.setEnabled(enabled);
        edit_primaryLanguage.setEnabled(enabled);
        edit_secondaryLanguage.setEnabled(enabled);
        edit_address.setEnabled(enabled);
        edit_country.setEnabled(enabled);
        edit_province.setEnabled(enabled);
        edit_postal.setEnabled(enabled);
    }

    public void setUserDetails(EmergencyContact userDetails) {

    }
    /**
     * Attaches an EmergencyTextWatcher, paired with its error layout, to each of the eight fields
     * that saveCheckListDetails requires; secondary phone and secondary language get none.
     */
    public void addTextWatcherForField(){
        edit_emrg_first_name.addTextChangedListener(new EmergencyTextWatcher(edit_emrg_first_name,this,edit_emrg_first_name_til));
        edit_emrg_last_name.addTextChangedListener(new EmergencyTextWatcher(edit_emrg_last_name,this,edit_emrg_last_name_til));
        edit_relationship.addTextChangedListener(new EmergencyTextWatcher(edit_relationship,this,edit_relationship_til));
        edit_primaryphone.addTextChangedListener(new EmergencyTextWatcher(edit_primaryphone,this,edit_primaryphone_til));
        edit_emailid.addTextChangedListener(new EmergencyTextWatcher(edit_emailid,this,edit_emailid_til));
        edit_primaryLanguage.addTextChangedListener(new EmergencyTextWatcher(edit_primaryLanguage,this,edit_primaryLanguage_til));
        edit_address.addTextChangedListener(new EmergencyTextWatcher(edit_address,this,edit_address_til));
        edit_postal.addTextChangedListener(new EmergencyTextWatcher(edit_postal,this,edit_postal_til));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The description page is tracked under its own screen name; any other PAGE_URL, including
        // the checklist page, uses the checklist name.
        if (pageUrl.contentEquals("ECDescPageForm")) {
            ModelGAConstants.trackScreen(EmergencyContactActivity.this, "Description Emergency Contact Update");
        }
        else {
            ModelGAConstants.trackScreen(EmergencyContactActivity.this, "Checklist Emergency Contact Update");
        }
        // Tells the application this screen is in front and registers it as current again, paired
        // with activityPaused in onPause.
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = this;
    }
    @Override
    protected void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }
}
