/*
 * Loads the signed-in user's profile from the server, builds an editable form from the dynamic
 * field list that comes with it, and sends changes back. onCreate themes the screen and starts
 * userprofileservice, whose response fills the name and email fields, converts the date of birth
 * for display and hands each dynamic field to enableDisableFields, which stores the field's
 * mandatory flag as the view's tag. Every text watcher and spinner listener reruns checkMandate,
 * so the save button's colour follows the form's validity. Saving runs checkMandate, then
 * checkNewData, and sends UpdateUserProfile only when something differs from the loaded profile.
 * When opened with from "Login", back is blocked and leaving the screen hands control to the
 * prerequisite checklist.
 */
package com.welnetix.icent;

import Adapter.AppDynamicArrayAdapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import fragments.IcentLogin;

import helper.ConnectionDetector;
import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;
import helper.SetLocale;
import helper.UnCaughtException;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import models.Field;
import models.Gender;
import models.GetCountryList;
import models.ModelGAConstants;
import models.ModelSharedConstants;
import models.Model_Url;
import models.PrerequisiteChecklist;
import models.UserProfile;
import models.responseModels.UserProfileResponse;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDyanamicLabel;
import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.AppUtilsMethods;
import utils.CustomEdInputFilter;

/**
 * this activity contains Personal profile Information of User / student
 */
public class PersonalProfile extends AbstractActionBarActivity implements View.OnClickListener, TextView.OnEditorActionListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    /**
     * Field codes matched against Field.getFieldCode() in enableDisableFields to decide which view
     * a server field configures; the Gender and SecondaryPhoneNo codes are public.
     */
    private static final String CITIZENSHIP = "Citizenship";
    private static final String ENGLISHNAME = "EnglishName";
    private static final String SECONDARYEMAIL = "SecondaryEmail";
    public static final String GENDER="Gender";
    public static final String SECONDARYPHONENO="SecondaryPhoneNo";
    private static final String PRIMARYPHONENO="PrimaryPhoneNo";
    private static final String DOB="DOB";
    private final String TAG = PersonalProfile.class.getName();
    AppDyanamicLabel appDyanamicLabel;
    private EditText mEditTextperemail;
    private EditText mEditTextsecondaryemail;
    private EditText mEditTextperfname;
    private EditText mEditTextperlname;
    private EditText mEditTextperphone;
    private EditText mEditTextsecphone;
    private EditText mEditDateOfBirth;
    private Spinner mSpinnerCitizen;
    private Spinner mSpinnerGender;
    private EditText mEditTextperEngName;
    private TextView mtvperemail;
    private TextView mtvsecondaryemail;
    private TextView mtvperfname;
    private TextView mtvperlname;
    private TextView mtvperphone;
    private TextView mtvsecphone;
    private TextView mtvcitizen;
    private TextView mtvgeneder;

    private TextView mtvDateOfBirth;
    Button mButtonPerUpdate;
    /**
     * Profile from the last successful load, with its date of birth already rewritten to the
     * display format; it is the baseline for checkNewData and the source of values for fields the
     * server did not send. It is null until the first load succeeds.
     */
    private UserProfile userprofile;
    AppDynamiceTheme appDynamiceTheme;
    AppInstituteConfig appInstituteConfig;
    /**
     * Checklist passed in the "PreRequisite" extra; it may be null, and every use is guarded.
     */
    PrerequisiteChecklist prerequisite;
    /**
     * Name of the calling screen; it is normalised to "" in onCreate so the many from.equals
     * checks never meet null.
     */
    String from = "";
    /**
     * Dynamic field list from the last profile response, cleared and refilled on each load.
     */
    ArrayList<Field> fields = new ArrayList<>();
    ArrayList<Gender> genderArray = new ArrayList<>();
    /**
     * Number of asynchronous steps that must finish before the header message is built; it starts
     * at 1 and enableDisableFields adds one per citizenship field. It is never reset.
     */
    int apis = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ConnectionDetector(this);
        appDynamiceTheme = new AppDynamiceTheme(this);
        appInstituteConfig = new AppInstituteConfig(mSharedPreferences);
        ICentApplication.currentActivity = PersonalProfile.this;
        SetLocale.SetAppLocale(this);

        setContentView(R.layout.user_profile);

        // Replaces the default uncaught exception handler for every thread in the process, not
        // just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(PersonalProfile.this));
        appDyanamicLabel = new AppDyanamicLabel(mSharedPreferences);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }
        {
            final View viewById = findViewById(R.id.id_user_profile_layout);
            viewById.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        }
        initoolbar(getResources().getString(R.string.user_profile));
        Intent preIntent = getIntent();
        // Null when the extra is absent; the login-flow branches test for that before use.
        prerequisite = (PrerequisiteChecklist) preIntent.getSerializableExtra("PreRequisite");
        try {
            from = getIntent().getStringExtra("from");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getStringExtra returns null for a missing extra, so it is mapped to "" here.
        if (from == null) from = "";
        if (from.equals("Login")) {
            // In the login flow the user must finish this form, so back navigation is hidden here
            // and onBackPressed ignores the back key.
            hideback();
            if (prerequisite!=null && prerequisite.skipPreRequiste) {
                ImageView icsikiv = (ImageView) findViewById(R.id.switchdash_iciv_id);
                icsikiv.setVisibility(View.VISIBLE);
                // 40dp converted to pixels and used as the header's left margin to leave room for
                // the switch-dashboard icon shown next to it.
                int dpvalue = AppUtilsMethods.dp2px(getResources(), 40);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTextHeader.getLayoutParams();
                layoutParams.setMargins(dpvalue, 0, 0, 0);
                ImageViewCompat.setImageTintList(icsikiv, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
                icsikiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards this screen's own intent extras, so the dashboard switcher gets
                        // the same context this screen was given.
                        SwitchDashboard.openSwitchDash(PersonalProfile.this, true, false, "", PersonalProfile.this.getIntent().getExtras());
                    }
                });
            }
        }

        mEditTextperemail = (EditText) findViewById(R.id.my_view_editperemail);
        mEditTextperemail.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        mEditTextperemail.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        mEditTextperemail.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        mButtonPerUpdate = (Button) findViewById(R.id.my_view_btnperupdate);
        mButtonPerUpdate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        mButtonPerUpdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        mButtonPerUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true makes checkMandate toast the first failing rule and focus that
                // field; nothing is sent unless every rule passes.
                if (checkMandate(true)) {
                    if (checkNewData()) {
                        userprofileupdateService(view);
                    } else {
                        // Nothing changed, so no request is made; in the login flow the checklist
                        // is still marked as having the profile filled and advanced, as a
                        // successful save would do.
                        if (from.equals("Login")) {
                            if (prerequisite != null) {
                                prerequisite.setUserProfileFilled(true);
                                SwitchDashboard.checkPrerequiste(prerequisite, PersonalProfile.this, institute_id, getIntent().getExtras());
                            }
                        }
                        finish();
                    }
                }
            }
        });
        // The button starts with the disabled colour; checkMandate repaints it once fields load
        // and change. The colour is only visual, since the click handler does its own validation.
        mButtonPerUpdate.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawable = (GradientDrawable) mButtonPerUpdate.getBackground().getCurrent();
        drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
        mButtonPerUpdate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        // Hidden until a profile load succeeds, so a save can never run before userprofile, the
        // comparison baseline, is set.
        mButtonPerUpdate.setVisibility(View.GONE);
        if (from.equals("Login")) {
            mButtonPerUpdate.setText(getResources().getString(R.string.save_continue));
        } else {
            mButtonPerUpdate.setText(getResources().getString(R.string.btn_txt_save));
        }

        mEditTextsecondaryemail = (EditText) findViewById(R.id.my_view_secondaryeditmail);
        mEditTextperfname = (EditText) findViewById(R.id.my_view_editperfname);
        mEditTextperlname = (EditText) findViewById(R.id.my_view_editperlname);
        mSpinnerGender = (Spinner) findViewById(R.id.my_view_spinnergender);
        mSpinnerCitizen = (Spinner) findViewById(R.id.my_view_spinnercitizen);
        mEditDateOfBirth = (EditText) findViewById(R.id.my_view_editperdob);
        mEditTextperphone = (EditText) findViewById(R.id.my_view_editperphone);
        mEditTextsecphone = (EditText) findViewById(R.id.my_view_editsecphone);
        mEditTextperEngName = (EditText) findViewById(R.id.my_view_editperEngname);

        mtvsecondaryemail = (TextView) findViewById(R.id.my_view_secondaryeditmail_mandatetv);
        mtvperfname = (TextView) findViewById(R.id.my_view_editperfname_mandatetv);
        mtvperlname = (TextView) findViewById(R.id.my_view_editperlname_mandatetv);
        mtvgeneder = (TextView) findViewById(R.id.my_view_spinnergender_mandatetv);
        mtvcitizen = (TextView) findViewById(R.id.my_view_spinnercitizen_mandatetv);
        mtvDateOfBirth = (TextView) findViewById(R.id.my_view_editperdob_mandatetv);
        mtvperphone = (TextView) findViewById(R.id.my_view_editperphone_mandatetv);
        mtvsecphone = (TextView) findViewById(R.id.my_view_editsecphone_mandatetv);

        // Starts the profile load; the dynamic fields, spinners and button visibility are all
        // configured from its response.
        userprofileservice();
    }

    /**
     * Posts the stored user ID, session ID and institute ID to "GetUserProfile/" on AsyncTask's
     * thread pool and fills the form from the reply. The pre and post callbacks run on the UI
     * thread, so they can touch views directly.
     */
    private void userprofileservice() {
        // The shared json field is rebuilt on every call, so a retry sends the current stored IDs.
        json = new JSONObject();
        try {
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {
            mHttpClientPut = new HttpClientPut() {
                private UserProfileResponse data;
                CircluarProgressDialog cvprg;

                @Override
                public void retry() {
                    try {
                        userprofileservice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    cvprg = new CircluarProgressDialog(PersonalProfile.this, getResources().getString(R.string.app_name), "Loading ", false, false, appDynamiceTheme);
                    cvprg.show();
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        // Dismissal is guarded so a dialog that is already gone cannot stop the
                        // response from being handled.
                        cvprg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null result leaves the form untouched and the save button hidden.
                    if (result != null) {
                        data = new Gson().fromJson(result, UserProfileResponse.class);
                        if (data.isStatus()) {
                            // The name fields are always configured, whatever dynamic fields
                            // arrive, because checkMandate and the update request always use them.
                            initTextview(mEditTextperfname, new Field(100, false, true), appDynamiceTheme, PersonalProfile.this, "", mtvperfname);
                            initTextview(mEditTextperlname, new Field(100, false, true), appDynamiceTheme, PersonalProfile.this, "", mtvperlname);
                            userprofile = data.getUserProfile();
                            // Clearing before adding keeps a repeated load from duplicating fields
                            // or genders.
                            fields.clear();
                            fields.addAll(data.getDynamicFieldList());
                            genderArray.clear();
                            if (data.genderList != null)
                                genderArray.addAll(data.genderList);
                            String mySDate = userprofile.getDateOfBirth();
                            String str = "";
                            // Converts the server's date to the display format; for example
                            // "03/15/1998 12:00:00 AM" becomes "Mar-15-1998". If parsing fails,
                            // str stays "" and the date of birth is blanked.
                            if (!mySDate.equals("")) {
                                try {
                                    DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                                    DateFormat formatter2 = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
                                    Date startDate = null;
                                    startDate = formatter.parse(mySDate);
                                    str = formatter2.format(startDate);
                                } catch (Exception e) {
                                }
                                userprofile.setDateOfBirth(str);
                            }
                            // Must run after userprofile, fields and genderArray are set above,
                            // since it reads all three.
                            enableDisableFields(data.isUserProfileFilled());

                            mButtonPerUpdate.setVisibility(View.VISIBLE);

                            mEditTextperemail.setText(userprofile.getEmail());
                            mEditTextperfname.setText(userprofile.getFirstName());
                            mEditTextperlname.setText(userprofile.getLastName());
                            // The date stored in preferences is the raw server value mySDate, not
                            // the display form now held in userprofile.
                            mEditor.putString("FirstName", userprofile.getFirstName());
                            mEditor.putString("LastName", userprofile.getLastName());
                            mEditor.putString("CitizenShip", userprofile.getCitizenShipCode());
                            mEditor.putString("SHARED_ROLE_ID", userprofile.getRoleID());
                            mEditor.putString("DateOfBirth", mySDate);
                            mEditor.commit();
                        } else {
                            // A response with a false status is passed on as its error type and
                            // the form stays hidden.
                            AppUtilsMethods.errorhandler(data.getErrorType(), PersonalProfile.this);
                        }
                    }

                }
            };
            mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetUserProfile/", json.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Walks the server's field list and configures only the views whose code it recognises; views
     * for codes that are absent keep a null tag, which later methods read as "not shown". Each
     * field's length limit and read-only state are adjusted before its view is set up, and the
     * citizenship lookup is asynchronous, so the header message waits for it through the counting
     * callable.
     */
    private void enableDisableFields(boolean userProfileFilled) {
        // Each call bumps its own counter, and the header is built once that counter reaches apis.
        // With one citizenship field apis is 2, so the first callback moves calls from 1 to 2 and
        // 2 >= 2 builds the header.
        Callable<Void> con = new Callable<Void>() {
            int calls = 1;

            @Override
            public Void call() throws Exception {
                calls++;
                if (apis >= calls) {
                    initHeaderMessage();
                }
                return null;
            }
        };

        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (f.getFieldCode().equals(SECONDARYEMAIL)) {
                // The server's length is overridden before initTextview turns it into an input
                // filter, so secondary email allows 150 characters.
                f.setFiledlength(150);
                String secondaryemail_txt = appDyanamicLabel.getDynamicLabelSecondaryemail();
                mEditTextsecondaryemail.setHint(secondaryemail_txt);
                // A field the server marks read-only becomes editable when the institute requires
                // the prerequisite step, the profile is not yet filled and the stored value is
                // blank. For example, an empty secondary email on a first login can be entered
                // even if it was marked read-only.
                if (appInstituteConfig.isPrerequisite() && !userProfileFilled && userprofile.getSecondaryEmail().trim().equals(""))
                    f.setReadonly(false);
                initTextview(mEditTextsecondaryemail, f, appDynamiceTheme, PersonalProfile.this, userprofile.getSecondaryEmail(), mtvsecondaryemail);
            } else if (f.getFieldCode().equals(ENGLISHNAME)) {
                f.setFiledlength(100);
                String content = getResources().getString(R.string.english_name);
                mEditTextperEngName.setHint(content);
                if (appInstituteConfig.isPrerequisite() && !userProfileFilled && userprofile.getEnglishName().trim().equals(""))
                    f.setReadonly(false);
                initTextview(mEditTextperEngName, f, appDynamiceTheme, PersonalProfile.this, userprofile.getEnglishName(), mEditTextperEngName);
            } else if (f.getFieldCode().equals(GENDER)) {
                String genedertv = appDyanamicLabel.getDynamicLabelGender();
                String content = getResources().getString(R.string.select) + " " + genedertv;
                // The list starts with a placeholder whose code is "", which checkMandate treats
                // as nothing chosen; the real genders follow from index 1.
                ArrayList<Gender> data = new ArrayList<>();
                data.add(new Gender("", content));
                data.addAll(genderArray);
                if (appInstituteConfig.isPrerequisite() && !userProfileFilled && userprofile.getGender().trim().equals(""))
                    f.setReadonly(false);
                initSpinner(mSpinnerGender, f, appDynamiceTheme, PersonalProfile.this, mButtonPerUpdate, data, mtvgeneder);
                // Looks up the stored gender code with a probe entry; if it is not in the list,
                // indexOf gives -1, and checkNewData and the request then fall back to the stored
                // value when nothing is selected.
                int selected = data.indexOf(new Gender(userprofile.getGender().trim(), ""));
                mSpinnerGender.setSelection(selected);
            } else if (f.getFieldCode().equals(CITIZENSHIP)) {
                // Registers one more asynchronous step for the header callable to wait on.
                apis++;
                final ArrayList<GetCountryList> data = new ArrayList<>();
                GetCountryList cnc = new GetCountryList();
                cnc.setName(getResources().getString(R.string.select_country));
                cnc.setCode("");
                data.add(cnc);
                if (appInstituteConfig.isPrerequisite() && !userProfileFilled && userprofile.getCitizenShipCode().trim().equals(""))
                    f.setReadonly(false);
                // The spinner is bound to a list holding only the placeholder; the adapter keeps
                // this same list, so the countries appended later appear after
                // notifyDataSetChanged.
                initSpinner(mSpinnerCitizen, f, appDynamiceTheme, PersonalProfile.this, mButtonPerUpdate, data, mtvcitizen);
                SignUpActivity.getCountryListService(PersonalProfile.this, new ApiMethods.ArraylistListner<GetCountryList>() {
                    @Override
                    public void responseArraylist(ArrayList<GetCountryList> countryList) {
                        data.addAll(countryList);
                        ((AppDynamicArrayAdapter) mSpinnerCitizen.getAdapter()).notifyDataSetChanged();
                        // The stored citizenship code can only be selected once the countries have
                        // arrived, so selection happens here rather than right after initSpinner.
                        int selected1 = data.indexOf(new GetCountryList(userprofile.getCitizenShipCode().trim(), ""));
                        mSpinnerCitizen.setSelection(selected1);
                        try {
                            // Counts this lookup as finished; when all counted lookups are done,
                            // the header message is built.
                            con.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (f.getFieldCode().equals(DOB)) {
                // The picker writes dates as "MMM-dd-yyyy", the same format
                // userprofileupdateService parses back with format1.
                final DatePickerDialog datePickerDialog = IcentLogin.setupCalendar(PersonalProfile.this, mEditDateOfBirth, "MMM-dd-yyyy");
                mEditDateOfBirth.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (datePickerDialog != null && !datePickerDialog.isShowing()) {
                            datePickerDialog.show();
                        }
                        // Returning false lets the EditText go on handling the touch after the
                        // picker opens; the isShowing check stops repeated touches from stacking
                        // dialogs.
                        return false;
                    }
                });
                f.setFiledlength(150);
                if (appInstituteConfig.isPrerequisite() && !userProfileFilled && userprofile.getDateOfBirth().trim().equals(""))
                    f.setReadonly(false);
                // The value passed in is already converted to "MMM-dd-yyyy" by the load response.
                initTextview(mEditDateOfBirth, f, appDynamiceTheme, PersonalProfile.this, userprofile.getDateOfBirth(), mtvDateOfBirth);
            } else if (f.getFieldCode().equals(PRIMARYPHONENO)) {
                // Primary and secondary phone numbers are both limited to 25 characters.
                f.setFiledlength(25);
                String phone_txt = appDyanamicLabel.getDynamicLabelPrimaryphoneno();
                mEditTextperphone.setHint(phone_txt);
                if (appInstituteConfig.isPrerequisite() && !userProfileFilled && userprofile.getPhoneNo().trim().equals(""))
                    f.setReadonly(false);
                initTextview(mEditTextperphone, f, appDynamiceTheme, PersonalProfile.this, userprofile.getPhoneNo(), mtvperphone);
            } else if (f.getFieldCode().equals(SECONDARYPHONENO)) {
                String secondaryphoneTxt = appDyanamicLabel.getDynamicLabelSecondaryphoneno();
                mEditTextsecphone.setHint(secondaryphoneTxt);
                f.setFiledlength(25);
                if (appInstituteConfig.isPrerequisite() && !userProfileFilled && userprofile.getSecondaryPhoneNo().trim().equals(""))
                    f.setReadonly(false);
                initTextview(mEditTextsecphone, f, appDynamiceTheme, PersonalProfile.this, userprofile.getSecondaryPhoneNo(), mtvsecphone);
            }
        }
    }

    /**
     * Shows and themes an EditText from a Field description: the mandatory flag goes into the tag,
     * the length into an input filter, the read-only state into the enabled flag, and a mandatory
     * field's hint gets a red "* " prefix. It also attaches a watcher so every edit revalidates
     * the form.
     */
    public <T> void initTextview(EditText editText, Field f, AppDynamiceTheme appDynamiceTheme, Context context, String txt, TextView tv) {
        editText.setVisibility(View.VISIBLE);
        // The tag is how checkMandate, checkNewData and the update request later tell both that
        // the field was configured (non-null) and whether it is required (true).
        editText.setTag(f.isMandate());
        editText.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        if (f.isReadonly()) {
            // Read-only fields show their text at 0.6 lightness, so they read as locked even
            // though they are also disabled below.
            editText.setTextColor(AppUtilsMethods.lighter(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR(), 0.6f));
        } else
            editText.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        editText.setText(txt);
        editText.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        editText.setBackgroundResource(R.drawable.disabled_edittext);
        // mutate() gives this view its own copy of the drawable, so recolouring it does not change
        // other views that use the same resource.
        GradientDrawable drawable = (GradientDrawable) editText.getBackground().mutate();
        drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Revalidates silently so only the button colour changes while the user types.
                checkMandate(false);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        editText.setFilters(new InputFilter[]{new CustomEdInputFilter(editText, f.getFiledlength(), context)});
        editText.setEnabled(!f.isReadonly());
        // The prefix is built from the current hint, so a hint must already be set, as
        // enableDisableFields does before each call; for a hint "Phone" the result is "* Phone"
        // with the first two characters in red.
        if (f.isMandate()) {
            String str = editText.getHint().toString();
            SpannableStringBuilder ssb = new SpannableStringBuilder("* " + str);
            ForegroundColorSpan fcs = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            ssb.setSpan(fcs, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(fcs1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(ssb);
        }
    }

    /**
     * Shows and themes a spinner from a Field description: the mandatory flag goes into the tag,
     * the read-only flag goes to the adapter and the enabled state, and a mandatory spinner's
     * placeholder row gets a red "* " prefix. Selection changes revalidate the form, and focusing
     * the spinner opens its popup.
     */
    public <T> void initSpinner(final Spinner spinner, final Field f, final AppDynamiceTheme appDynamiceTheme, Context context, Button btnSignUp, final ArrayList<T> data, final TextView textView) {
        spinner.setVisibility(View.VISIBLE);
        spinner.setTag(f.isMandate());
        // The adapter holds the given list itself, which lets callers append items to data later
        // and just notify it.
        spinner.setAdapter(new AppDynamicArrayAdapter<T>(context, R.layout.row_future_student, data, appDynamiceTheme, f.isReadonly()) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Only row 0, the placeholder, is starred, and only when the field is mandatory.
                if (f.isMandate() && position == 0) {
                    TextView tv = (TextView) view.findViewById(R.id.my_view_checkedtext);
                    String str = data.get(position).toString();
                    SpannableStringBuilder ssb = new SpannableStringBuilder("* " + str);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
                    ssb.setSpan(fcs, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.RED);
                    ssb.setSpan(fcs1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(ssb);
                }
                return view;
            }
        });
        spinner.setBackgroundResource(R.drawable.disabled_edittext);
        // Both the spinner background and its popup background are mutated before recolouring, so
        // the shared drawables stay unchanged.
        GradientDrawable gd = (GradientDrawable) spinner.getBackground().mutate();
        gd.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());

        spinner.setPopupBackgroundResource(R.drawable.rectanglelightgraycolortwo);
        GradientDrawable drawable = (GradientDrawable) spinner.getPopupBackground().mutate();
        drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        boolean dark = AppUtilsMethods.isDark(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        // A one-pixel popup border that contrasts with the box colour: white on a dark background,
        // black on a light one.
        drawable.setStroke(1, dark ? Color.WHITE : Color.BLACK);


        spinner.setFocusable(true);
        spinner.setFocusableInTouchMode(true);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A selection change only recolours the save button; messages appear only when
                // saving.
                checkMandate(false);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Opening the popup on focus lets keyboard navigation reach the choices; it waits
                // until the spinner is attached to a window.
                if (hasFocus && spinner.getWindowToken() != null) {
                    spinner.performClick();
                }
            }
        });
        spinner.setEnabled(!f.isReadonly());
    }

    /**
     * In the login flow with a checklist, shows a bold prompt whose text depends on whether the
     * form already passes every rule; elsewhere the message view is hidden.
     */
    private void initHeaderMessage() {
        TextView mMsgTxtView = (TextView) findViewById(R.id.my_view_message_tv);
        if (from.equals("Login") && prerequisite != null) {
            mMsgTxtView.setVisibility(View.VISIBLE);
            mMsgTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
            mMsgTxtView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            mMsgTxtView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
            // A form that already passes asks the user to confirm the profile; otherwise it asks
            // the user to complete it.
            if (checkMandate(false)) {
                mMsgTxtView.setText(getResources().getString(R.string.confirm_user_profile));
            } else {
                mMsgTxtView.setText(getResources().getString(R.string.complete_user_profile));
            }
        } else {
            mMsgTxtView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the rules in a fixed order and stops at the first failure, so at most one toast
     * appears. The order is primary email, secondary email, first and last name, English name,
     * gender, citizenship, date of birth, primary phone, secondary phone. With flag true, the
     * failing rule toasts and may move focus; with false, it only repaints the button. Returns
     * true when every rule passes.
     */
    private boolean checkMandate(boolean flag) {
        boolean isMandate = false;
        if (mEditTextperemail.getText().toString().contentEquals("")) {
            if (flag) {
                toast(getResources().getString(R.string.enter_email_id));
                mEditTextperemail.clearFocus();
                mEditTextperemail.requestFocus();
            }
            isMandate = true;
        } else if (!isValidEmail(mEditTextperemail.getText().toString())) {
            if (flag) {
                toast(getResources().getString(R.string.invalidemailid));
                mEditTextperemail.clearFocus();
                mEditTextperemail.requestFocus();
            }
            isMandate = true;
        } else if (mEditTextsecondaryemail.getTag() != null && (Boolean) (mEditTextsecondaryemail.getTag()) && mEditTextsecondaryemail.getText().toString().length() < 1 && !isValidEmail(mEditTextsecondaryemail.getText().toString())) {
            if (flag) {
                String secondEmailTextView = appDyanamicLabel.getDynamicLabelSecondaryemail();
                toast(getResources().getString(R.string.enter) + " " + secondEmailTextView);
                mEditTextsecondaryemail.requestFocus();
            }
            isMandate = true;
        } else if (mEditTextsecondaryemail.getText().toString().length() >= 1 && !isValidEmail(mEditTextsecondaryemail.getText().toString())) {
            if (flag) {
                toast(getString(R.string.enter_valid_email_id));
                mEditTextsecondaryemail.requestFocus();
            }
            isMandate = true;
        } else if (mEditTextperfname.getText().toString().contentEquals("")) {
            if (flag) {
                toast(getResources().getString(R.string.firstnameempty));
                mEditTextperfname.clearFocus();
                mEditTextperfname.requestFocus();
            }
            isMandate = true;
        } else if (mEditTextperlname.getText().toString().contentEquals("")) {
            if (flag) {
                toast(getResources().getString(R.string.lastnameempty));
                mEditTextperlname.clearFocus();
                mEditTextperlname.requestFocus();
            }
            isMandate = true;
        } else if (mEditTextperEngName.getTag() != null && (Boolean) (mEditTextperEngName.getTag()) && mEditTextperEngName.getText().toString().contentEquals("")) {
            if (flag) {
                toast(getResources().getString(R.string.enter_english_name));
                mEditTextperEngName.clearFocus();
                mEditTextperEngName.requestFocus();
            }
            isMandate = true;
        } else if (mSpinnerGender.getTag() != null && (Boolean) (mSpinnerGender.getTag()) && (mSpinnerGender.getSelectedItem() == null || ((Gender) mSpinnerGender.getSelectedItem()).getCode().trim().equals(""))) {
            if (flag) {
                // The toast shows the selected item's name, which here is the placeholder prompt
                // such as "Select Gender".
                toast(((Gender) mSpinnerGender.getSelectedItem()) != null ? ((Gender) mSpinnerGender.getSelectedItem()).getName() : "");

            }
            isMandate = true;
        } else if (mSpinnerCitizen.getTag() != null && (Boolean) (mSpinnerCitizen.getTag()) && (mSpinnerCitizen.getSelectedItem() == null || ((GetCountryList) mSpinnerCitizen.getSelectedItem()).getCode().trim().equals(""))) {
            if (flag) {
                toast(getResources().getString(R.string.enter_country));
            }
            isMandate = true;
        } else if (mEditDateOfBirth.getTag() != null && (Boolean) (mEditDateOfBirth.getTag()) && mEditDateOfBirth.getText().toString().contentEquals("")) {
            if (flag) {
                toast(getResources().getString(R.string.dateofbithempty));
            }
            isMandate = true;
        } else if (mEditTextperphone.getTag() != null && (Boolean) (mEditTextperphone.getTag()) && mEditTextperphone.getText().toString().trim().contentEquals("")) {
            if (flag) {
                String phoneTextView = appDyanamicLabel.getDynamicLabelPrimaryphoneno();
                toast(getResources().getString(R.string.enter) + " " + phoneTextView);
            }
            isMandate = true;
        } else if (mEditTextsecphone.getTag() != null && (Boolean) (mEditTextsecphone.getTag()) && mEditTextsecphone.getText().toString().contentEquals("")) {
            if (flag) {
                String phoneTxtView = appDyanamicLabel.getDynamicLabelSecondaryphoneno();
                toast(getResources().getString(R.string.enter) + " " + phoneTxtView);
            }
            isMandate = true;
        }
        // The button colour follows the result of every call, including the silent ones from
        // watchers and listeners.
        if (isMandate) {
            mButtonPerUpdate.setBackgroundResource(R.drawable.edit_text_border);
            GradientDrawable drawable = (GradientDrawable) mButtonPerUpdate.getBackground().getCurrent().mutate();
            drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
        } else {
            mButtonPerUpdate.setBackgroundResource(R.drawable.edit_text_border);
            GradientDrawable drawable = (GradientDrawable) mButtonPerUpdate.getBackground().getCurrent().mutate();
            drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        }
        return !isMandate;
    }

    /**
     * verifying if the email address string is valid
     */
    private boolean isValidEmail(String target) {
        // The whole string must match Patterns.EMAIL_ADDRESS; matches() fails on partial matches
        // such as leading or trailing spaces.
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        return emailPattern.matcher(target).matches();
    }

    /**
     * Returns true when any field the request would send differs from the loaded profile after
     * trimming both sides. Email and names are always compared; each dynamic field is compared
     * only if its view was configured (non-null tag).
     */
    private boolean checkNewData() {
        if (userprofile == null) {
            return false;
        }
        // A spinner with nothing selected (a stored code missing from its list) keeps the stored
        // value, as the request does.
        boolean newdata = (!mEditTextperemail.getText().toString().trim().contentEquals(userprofile.getEmail().trim())) || (!mEditTextperfname.getText().toString().trim().contentEquals(userprofile.getFirstName().trim())) || (!mEditTextperlname.getText().toString().trim().contentEquals(userprofile.getLastName().trim())) || (mEditTextsecondaryemail.getTag() != null && !mEditTextsecondaryemail.getText().toString().trim().contentEquals(userprofile.getSecondaryEmail().trim())) || (mSpinnerGender.getTag() != null && mSpinnerGender.getSelectedItem() != null && !((Gender) mSpinnerGender.getSelectedItem()).getCode().trim().equals(userprofile.getGender().trim())) || (mSpinnerCitizen.getTag() != null && mSpinnerCitizen.getSelectedItem() != null && !((GetCountryList) mSpinnerCitizen.getSelectedItem()).getCode().trim().equals(userprofile.getCitizenShipCode().trim())) || (mEditTextperEngName.getTag() != null && !mEditTextperEngName.getText().toString().trim().contentEquals(userprofile.getEnglishName().trim())) || (mEditDateOfBirth.getTag() != null && !mEditDateOfBirth.getText().toString().trim().contentEquals(userprofile.getDateOfBirth().trim())) || (mEditTextperphone.getTag() != null && !mEditTextperphone.getText().toString().trim().contentEquals(userprofile.getPhoneNo().trim())) || (mEditTextsecphone.getTag() != null && !mEditTextsecphone.getText().toString().trim().contentEquals(userprofile.getSecondaryPhoneNo().trim()));
        // For example, if only the first name changes from "Ann " to "Ann", both sides trim to
        // "Ann", this yields false, and the save button just closes the screen.
        return newdata;
    }

    /**
     * Builds the full profile body from the form and PUTs it to "UpdateUserProfile/" with
     * AsyncTask.execute, which queues it on the serial executor. Fields the server did not
     * configure send the loaded values, and the address fields are always passed through
     * unchanged. On success it updates cached preferences and leaves the screen, or advances the
     * checklist in the login flow.
     */
    private void userprofileupdateService(final View view) {
        // The button stays disabled until the response arrives, so a second tap cannot send a
        // duplicate update.
        view.setEnabled(false);
        final JSONObject json1 = new JSONObject();
        try {
            json1.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json1.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json1.put("InstituteID", institute_id);
            json1.put("FirstName", mEditTextperfname.getText().toString().trim());
            json1.put("LastName", mEditTextperlname.getText().toString().trim());
            json1.put("Email", mEditTextperemail.getText().toString().trim());
            // A null tag means the field was never shown, so the stored value is sent back
            // unchanged.
            json1.put("PhoneNo", mEditTextperphone.getTag() != null ? mEditTextperphone.getText().toString().trim() : userprofile.getPhoneNo());
            json1.put("EnglishName", mEditTextperEngName.getTag() != null ? mEditTextperEngName.getText().toString().trim() : userprofile.getEnglishName());
            json1.put("SecondaryEmail", mEditTextsecondaryemail.getTag() != null ? mEditTextsecondaryemail.getText().toString().trim() : userprofile.getSecondaryEmail());
            json1.put("SecondaryPhoneNo", mEditTextsecphone.getTag() != null ? mEditTextsecphone.getText().toString().trim() : userprofile.getSecondaryPhoneNo());

        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {

            String clientdate = "";
            String apiDate = "";
            try {
                SimpleDateFormat format1 = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
                SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                SimpleDateFormat format3 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                String strdate = mEditDateOfBirth.getTag() != null ? mEditDateOfBirth.getText().toString().trim() : userprofile.getDateOfBirth();
                if (strdate == null) strdate = "";
                // Converts the display date back; for example "Mar-15-1998" yields "03/15/1998"
                // for the API and "03/15/1998 12:00:00 AM" for preferences. An empty or
                // unparseable date leaves both as "".
                Date date = format1.parse(strdate);
                apiDate = format2.format(date);
                clientdate = format3.format(date);
            } catch (Exception e) {
            }
            json1.put("DateOfBirth", apiDate);
            // The preference is written while the body is built, independent of whether the server
            // accepts the update.
            mEditor.putString("DateOfBirth", clientdate);
            mEditor.commit();
            // With no selected item, the stored code is sent; the placeholder has an empty code
            // and would send "".
            json1.put("CitizenShip", mSpinnerCitizen.getSelectedItem() == null ? userprofile.getCitizenShipCode() : ((GetCountryList) mSpinnerCitizen.getSelectedItem()).getCode());
            json1.put("Gender", mSpinnerGender.getSelectedItem() == null ? userprofile.getGender() : ((Gender) mSpinnerGender.getSelectedItem()).getCode());
            // Address fields are not on this form and are passed through from the loaded profile
            // so the update does not clear them.
            json1.put("StateCode", userprofile.getStateCode());
            json1.put("Address", userprofile.getAddress());
            json1.put("ZipCode", userprofile.getZipCode());
            json1.put("CountryCode", userprofile.getCountryCode());
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {
            mHttpClientPut = new HttpClientPut() {
                private CircluarProgressDialog mProgressDialog;

                @Override
                public void retry() {
                    // A retry rebuilds the body from the form as it is then, not from the first
                    // attempt.
                    userprofileupdateService(view);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    try {
                        mProgressDialog = new CircluarProgressDialog(PersonalProfile.this, getResources().getString(R.string.app_name), "Please wait... ", false, false, appDynamiceTheme);
                        mProgressDialog.show();
                    } catch (Exception e) {
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    view.setEnabled(true);
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {

                    }
                    if (result != null) {
                        JsonReader reader = new JsonReader(new StringReader(result));
                        // Lenient parsing accepts slightly malformed JSON from the server.
                        reader.setLenient(true);
                        JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
                        // toString() of a JSON boolean true is "true", while a string "true" would
                        // print with quotes, so only a boolean status passes this check.
                        if (data.get("Status").toString().contentEquals("true")) {
                            try {
                                // Cached names and phone are taken from the sent body, so they
                                // match exactly what the server accepted.
                                mEditor.putString("FirstName", json1.getString("FirstName"));
                                mEditor.putString("LastName", json1.getString("LastName"));
                                mEditor.putString(ModelSharedConstants.getSingleton().PHONE_NUMBER, json1.getString("PhoneNo"));
                                mEditor.apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            toast(getResources().getString(R.string.profileupdate));
                            ((ICentApplication) getApplication()).trackEvent("User Profile", "User Profile updated", ICentApplication.TrackerName.APP_TRACKER);

                            // In the login flow the checklist decides the next screen; otherwise
                            // the caller gets RESULT_OK. In both cases this screen then finishes.
                            if (from.equals("Login")) {
                                if (prerequisite != null) {
                                    prerequisite.setUserProfileFilled(true);
                                    SwitchDashboard.checkPrerequiste(prerequisite, PersonalProfile.this, institute_id, getIntent().getExtras());
                                }
                            } else
                                setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // On failure the screen stays open with the button re-enabled, so the
                            // user can correct the form and retry.
                            AppUtilsMethods.errorhandler(data, PersonalProfile.this);
                        }
                    }

                }
            };
            mHttpClientPut.execute("UpdateUserProfile/", json1.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing here sets no result, so a caller waiting for one gets the default
                // RESULT_CANCELED.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In the login flow the back key does nothing, so the user cannot skip the profile step.
        if (from.equals("Login")) {
            return;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current-activity reference is set again on resume, so it points here after returning
        // from another screen.
        ICentApplication.currentActivity = PersonalProfile.this;
        ICentApplication.activityResumed();
        ModelGAConstants.trackScreen(this, "User Profile viewed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
