/*
 * Shows the signed-in user's mailing address and lets them edit the street, city and zip fields
 * and pick a country and state. onCreate styles every view from AppDynamiceTheme, wires the
 * listeners, seeds the country list with a placeholder entry and then calls userprofileservice.
 * When the profile arrives, that call fills the text fields, loads the countries and selects the
 * saved country. Selecting a country triggers getStateListService, whose response selects the
 * saved state. The update button stays disabled until an input is touched, then posts the whole
 * profile with the edited address parts and closes the screen on success.
 */
package com.welnetix.icent;

import Adapter.AppDynamicArrayAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import helper.ConnectionDetector;
import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;
import helper.SetLocale;
import helper.UnCaughtException;

import java.io.StringReader;
import java.util.ArrayList;

import models.GetCountryList;
import models.GetStateList;
import models.ModelGAConstants;
import models.ModelSharedConstants;
import models.UserProfile;
import models.responseModels.GetStateListResponse;
import models.responseModels.UserProfileResponse;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.CustomEdInputFilter;

public class CurrentMaillingAddressActivity extends AbstractActionBarActivity implements View.OnClickListener, TextView.OnEditorActionListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    /**
     * Street address input; its trimmed text is sent as Address when the profile is updated.
     */
    private EditText mEditTextperaddress;
    private EditText mEditTextpercity;
    /**
     * Zip input; leading spaces are stripped by a text watcher, and its trimmed text is sent as
     * ZipCode.
     */
    private EditText mEditTextperzip;
    private Spinner mSpinnerState;

    /**
     * Country picker backed by countryLists, whose position 0 is always the placeholder entry.
     */
    private Spinner mSpinnerCountry;
    AppDynamiceTheme appDynamiceTheme;

    private final String TAG = CurrentMaillingAddressActivity.class.getName();
    private AppDynamicArrayAdapter mCountryAdapter;
    /**
     * Backing list of mCountryAdapter, so spinner positions index straight into it: index 0 is the
     * placeholder with an empty code, and server countries are appended after it.
     */
    private ArrayList<GetCountryList> countryLists;
    /**
     * Position last chosen in the country spinner, read by getStateListService and by the update
     * payload to pick the country code.
     */
    private int countrypos;
    /**
     * Position last chosen in the state spinner, used as an index into mStateLists when building
     * the update payload.
     */
    private int statepos;
    /**
     * Shares mStateLists as its data, so clearing and refilling that list followed by
     * notifyDataSetChanged redraws the state spinner.
     */
    private AppDynamicArrayAdapter<GetStateList> mStateSpinnerAdapter;
    private ArrayList<GetStateList> mStateLists;
    /**
     * Stays null until GetUserProfile succeeds; while null, the update button does nothing and
     * state preselection is skipped.
     */
    private UserProfile userprofile;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ConnectionDetector(this);
        appDynamiceTheme = new AppDynamiceTheme(this);
        // Records this activity in the application's static field; onResume sets it again whenever
        // the screen returns to the front.
        ICentApplication.currentActivity = this;
        SetLocale.SetAppLocale(this);
        setContentView(R.layout.activity_current_mailling_address);
        // Replaces the process-wide default handler for uncaught exceptions with one bound to this
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        // Window.setStatusBarColor only exists from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }
        findViewById(R.id.currentmail).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        initoolbar(getResources().getString(R.string.mailing_address));

        mEditTextperaddress = (EditText) findViewById(R.id.my_view_editperaddress);
        mEditTextperaddress.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        mEditTextperaddress.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        mEditTextperaddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        mEditTextperaddress.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        mEditTextperaddress.setBackgroundResource(R.drawable.edit_text_border);
        // getCurrent gives the drawable the background is showing right now; the cast assumes
        // edit_text_border yields a GradientDrawable, and recolouring it tints the box.
        GradientDrawable drawable = (GradientDrawable) mEditTextperaddress.getBackground().getCurrent();
        drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        // Replaces any filters from the layout with a single CustomEdInputFilter built from this
        // field and 150.
        mEditTextperaddress.setFilters(new InputFilter[]{new CustomEdInputFilter(mEditTextperaddress, 150, this)});

        mEditTextpercity = (EditText) findViewById(R.id.my_view_editpercity);
        mEditTextpercity.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        mEditTextpercity.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        mEditTextpercity.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        mEditTextpercity.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        mEditTextpercity.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawable1 = (GradientDrawable) mEditTextpercity.getBackground().getCurrent();
        drawable1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        mEditTextpercity.setFilters(new InputFilter[]{new CustomEdInputFilter(mEditTextperaddress, 150, this)});

        final Button mButtonPerUpdate = (Button)findViewById(R.id.my_view_btnperupdate1);
        mButtonPerUpdate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        mButtonPerUpdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        // The button starts disabled and painted in the disabled colour; only the touch listeners
        // below enable it and repaint it.
        mButtonPerUpdate.setEnabled(false);
        mButtonPerUpdate.setBackgroundResource(R.drawable.edit_text_border);
        final GradientDrawable  mProfileUpdate = (GradientDrawable) mButtonPerUpdate.getBackground().getCurrent();
        mProfileUpdate.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
        mButtonPerUpdate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        // Clicks go through userprofileupdate, which sends nothing until the profile has loaded.
        mButtonPerUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userprofileupdate();
            }
        });

        mEditTextperzip = (EditText) findViewById(R.id.my_view_editperzip);
        mEditTextperzip.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        mEditTextperzip.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        mEditTextperzip.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        mEditTextperzip.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        mEditTextperzip.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable drawable2 = (GradientDrawable) mEditTextperzip.getBackground().getCurrent();
        drawable2.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());

        // This activity's onEditorAction returns false, so the keyboard action on the zip field
        // keeps its default behaviour.
        mEditTextperzip.setOnEditorActionListener(this);
        mEditTextperzip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText calls afterTextChanged again, but trim has removed the leading space, so
                // the second pass does nothing. For example, " 12 " becomes "12", with the cursor
                // moved to the end.
                if (s.toString().startsWith(" ")) {
                    Toast.makeText(getApplicationContext(), "Zip Code cannot have initial spacing", Toast.LENGTH_SHORT).show();
                    mEditTextperzip.setText(s.toString().trim());
                    mEditTextperzip.setSelection(mEditTextperzip.getText().length());
                }
            }
        });
        // Touching any input enables the update button.
        mEditTextperzip.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent me) {
                mButtonPerUpdate.setEnabled(true);
                // The background is reset before it is recoloured, so the enabled colour is
                // applied to the drawable the button is showing at that moment.
                mButtonPerUpdate.setBackgroundResource(R.drawable.edit_text_border);
                final GradientDrawable  mProfileUpdate = (GradientDrawable) mButtonPerUpdate.getBackground().getCurrent();
                mProfileUpdate.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());

                // Returning false leaves the touch unconsumed, so the field still takes focus and
                // places the cursor.
                return false;
            }
        });
        // The zip field gets its own CustomEdInputFilter, built with 15.
        mEditTextperzip.setFilters(new InputFilter[]{new CustomEdInputFilter(mEditTextperzip, 15, this)});
        mEditTextperaddress.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent me) {
                mButtonPerUpdate.setEnabled(true);
                mButtonPerUpdate.setBackgroundResource(R.drawable.edit_text_border);
                final GradientDrawable  mProfileUpdate = (GradientDrawable) mButtonPerUpdate.getBackground().getCurrent();
                mProfileUpdate.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                return false;
            }
        });
        mEditTextpercity.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent me) {
                mButtonPerUpdate.setEnabled(true);
                mButtonPerUpdate.setBackgroundResource(R.drawable.edit_text_border);
                final GradientDrawable  mProfileUpdate = (GradientDrawable) mButtonPerUpdate.getBackground().getCurrent();
                mProfileUpdate.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                return false;
            }
        });
        // A single drawable instance is set on both spinners below, so any later change to it
        // appears on both. A stroke width of 0 draws no border.
        int color_textbox = appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
        GradientDrawable gradientDr = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color_textbox, color_textbox});
        gradientDr.setCornerRadius(10.0f);
        gradientDr.setStroke(0, getResources().getColor(R.color.txt_colour_black));
        gradientDr.setColor(color_textbox);
        try {
            mSpinnerCountry = (Spinner) findViewById(R.id.my_view_spinnercountry);
            mSpinnerCountry.setBackgroundDrawable(gradientDr);
            mSpinnerCountry.setFocusable(true);
            mSpinnerCountry.setFocusableInTouchMode(true);
            // Focus moving down from the country spinner goes to the state spinner.
            mSpinnerCountry.setNextFocusDownId(R.id.my_view_spinnerstate);
            mSpinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A Spinner reports its initial selection once laid out, so this also runs for
                    // the placeholder at position 0 (empty country code) and again when the saved
                    // country is selected later.
                    countrypos = position;
                    getStateListService();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mSpinnerCountry.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent me) {
                    mButtonPerUpdate.setEnabled(true);
                    mButtonPerUpdate.setBackgroundResource(R.drawable.edit_text_border);
                    final GradientDrawable  mProfileUpdate = (GradientDrawable) mButtonPerUpdate.getBackground().getCurrent();
                    mProfileUpdate.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                    return false;
                }
            });
            mSpinnerCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus, for example through keyboard focus navigation, opens the
                    // dropdown. The window token check makes sure the spinner is attached to a
                    // window before its popup is shown.
                    if (hasFocus && mSpinnerCountry.getWindowToken() != null) {
                        mSpinnerCountry.performClick();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            mSpinnerState = (Spinner) findViewById(R.id.my_view_spinnerstate);
            mSpinnerState.setBackgroundDrawable(gradientDr);
            mSpinnerState.setFocusable(true);
            mSpinnerState.setFocusableInTouchMode(true);
            mSpinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is stored; the state code is looked up from mStateLists
                    // when the update is built.
                    statepos = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        mSpinnerState.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent me) {
                mButtonPerUpdate.setEnabled(true);
                mButtonPerUpdate.setBackgroundResource(R.drawable.edit_text_border);
                final GradientDrawable  mProfileUpdate = (GradientDrawable) mButtonPerUpdate.getBackground().getCurrent();
                mProfileUpdate.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                return false;
            }
        });
        // The country list starts with one placeholder whose code is empty, so it is never empty
        // and position 0 always refers to it.
        mStateLists = new ArrayList<>();
        countryLists = new ArrayList<>();
        GetCountryList list = new GetCountryList();
        list.setName(getResources().getString(R.string.select_country));
        list.setCode("");
        countryLists.add(list);
        mCountryAdapter = new AppDynamicArrayAdapter<>(this, R.layout.row_categorystudent, countryLists,appDynamiceTheme);
        mSpinnerCountry.setAdapter(mCountryAdapter);

        // The state adapter is built with a constructor that takes no row layout, unlike the
        // country adapter.
        mStateSpinnerAdapter = new AppDynamicArrayAdapter<>(this, mStateLists, appDynamiceTheme);
        mSpinnerState.setAdapter(mStateSpinnerAdapter);
        // The profile request starts last, after both adapters exist, because its callbacks fill
        // them.
        userprofileservice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen-view event for analytics each time the screen comes to the front.
        ModelGAConstants.trackScreen(this, "Current Mailing Address Viewed");
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = this;
    }



    /**
     * Opens IndexPageActivity on top of this screen.
     */
    private void imageTouch() {
        Intent i = new Intent(this, IndexPageActivity.class);
        startActivity(i);
    }

    /**
     * Posts the country at countrypos to GetStateList/ behind a progress dialog. A successful
     * reply replaces the state list and selects the profile's saved state.
     */
    private void getStateListService() {
        json = new JSONObject();
        try {
            String countrycode = countryLists.get(countrypos).getCode();
            // Code is sent as a fixed literal; CountryCode is empty when the placeholder is
            // selected.
            json.put("Code", "ICENT$$INS$LI$t");
            json.put("CountryCode", countrycode);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {

            // retry calls getStateListService again, which rebuilds the request from whatever
            // countrypos holds at that moment.
            AsyncTask<String, Void, String> sendpost_task = new HttpClientPut() {
                private GetStateListResponse data;
                private CircluarProgressDialog cvprg;

                @Override
                public void retry() {
                    try {
                        getStateListService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Any exception while creating or showing the dialog is swallowed, so the
                    // request still runs without it.
                    try {
                            cvprg = new CircluarProgressDialog(CurrentMaillingAddressActivity.this, getResources().getString(R.string.app_name), "Loading ", false, false,appDynamiceTheme);
                            cvprg.show();

                    } catch (Exception e) {}

                }
                @Override
                protected void onPostExecute(String returnString) {
                    super.onPostExecute(returnString);

                    // A null reply skips parsing, but the dialog below is still dismissed.
                    if (returnString != null) {

                        gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(returnString));
                        // The lenient reader tolerates slightly malformed JSON; getAsJsonObject
                        // throws if the top-level value is not an object.
                        reader.setLenient(true);
                        JsonObject jobj = new JsonParser().parse(reader).getAsJsonObject();
                        // toString gives the JSON text of the element, so a boolean true yields
                        // "true" and passes. A string "true" would yield the quoted text and fall
                        // through to the error handler.
                        if (jobj.get("Status").toString().contentEquals("true")) {
                            data = gson.fromJson(jobj, GetStateListResponse.class);

                            // Clearing before addAll drops the previous country's states, so the
                            // spinner only ever shows the current country's list.
                            mStateLists.clear();
                            mStateLists.addAll(data.getStateArray());
                            mStateSpinnerAdapter.notifyDataSetChanged();
                            if (userprofile != null) {
                                // Preselection only happens when the profile's user ID equals the
                                // stored SHARED_USER_ID; "1" is the fallback when that key is
                                // absent.
                                if (userprofile.getUserID().contentEquals(mSharedPreferences.getString("SHARED_USER_ID", "1"))) {
                                    if (mStateLists != null) {

                                        // Preselect the state saved in the user's profile.
                                        int i = 0;
                                        // i tracks the spinner position of each entry. For codes
                                        // [A, B, C] with a saved code of B, setSelection(1) is
                                        // called. If nothing matches, the current selection is
                                        // left as it is.
                                        for (GetStateList list : mStateLists) {

                                            if (list.getCode().contentEquals(userprofile.getStateCode())) {

                                                mSpinnerState.setSelection(i);
                                                break;
                                            }
                                            i++;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any status other than true is handed to AppUtilsMethods.errorhandler
                            // along with the parsed reply.
                            AppUtilsMethods.errorhandler(jobj,CurrentMaillingAddressActivity.this);
                        }
                    }

                    try {

                        // Inside a try because cvprg stays null if its creation failed; the
                        // resulting exception is swallowed.
                        cvprg.dismiss();
                    } catch (Exception e) {}
                }
            };
            // From API 11, executeOnExecutor with the thread pool lets this request run alongside
            // other AsyncTasks instead of queueing behind them. The parameters are the endpoint
            // path and the JSON body.
            if (Build.VERSION.SDK_INT >= 11)
                sendpost_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetStateList/", json.toString());
            else
                sendpost_task.execute("GetStateList/", json.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }


    /**
     * Entry point for both the update button and the update task's retry.
     */
    private void userprofileupdate() {
        profileupdate();
    }

    private void profileupdate() {
        if (userprofile == null) {
            return;
        } else {
            userprofileupdateService();
        }
    }

    /**
     * Builds a full profile payload. Most fields are copied unchanged from the loaded userprofile;
     * only the address, city, zip, country code and state code come from this screen.
     */
    private void userprofileupdateService() {
        json = new JSONObject();
        try {
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID",institute_id);
            json.put("FirstName", userprofile.getFirstName());
            json.put("LastName", userprofile.getLastName());
            json.put("Email", userprofile.getEmail());
            json.put("PhoneNo", userprofile.getPhoneNo());
            json.put("SecondaryEmail", userprofile.getSecondaryEmail());
            // The phone number is written to shared preferences and committed synchronously before
            // the request is sent, whatever the request's outcome.
            mEditor.putString(ModelSharedConstants.getSingleton().PHONE_NUMBER,userprofile.getPhoneNo());
            mEditor.commit();
            json.put("DateOfBirth", userprofile.getDateOfBirth());
            json.put("CitizenShip", userprofile.getCitizenShipCode());

            // With no selected item the country code is sent empty; selecting the placeholder also
            // yields an empty code, since its code is "".
            if(mSpinnerCountry.getSelectedItem()==null){
                json.put("CountryCode", "");

            }else{
                String countrycode = countryLists.get(countrypos).getCode();

                json.put("CountryCode", countrycode);
            }
            // The state code follows the same rule, read from mStateLists at statepos.
            if(mSpinnerState.getSelectedItem()==null){
                json.put("StateCode","");
            }else{
                String statecode = mStateLists.get(statepos).getCode();

                json.put("StateCode",statecode);
            }

            json.put("Address",mEditTextperaddress.getText().toString().trim());
            json.put("ZipCode",mEditTextperzip.getText().toString().trim());
            json.put("City",mEditTextpercity.getText().toString().trim());
            json.put("Gender",userprofile.getGender());
            json.put("SecondaryPhoneNo",userprofile.getSecondaryPhoneNo());

        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {
            // retry goes back through userprofileupdate, so a retried request is rebuilt from the
            // screen's current values.
            AsyncTask<String, Void, String> task = new HttpClientPut() {
                private CircluarProgressDialog mProgressDialog;

                @Override
                public void retry() {
                    try {
                        userprofileupdate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    try {
                            mProgressDialog = new CircluarProgressDialog(CurrentMaillingAddressActivity.this, getResources().getString(R.string.app_name), "Loading ", false, false, appDynamiceTheme);
                            mProgressDialog.show();
                    }catch (Exception e){

                    }
                }
                @Override
                protected void onPostExecute(String returnString) {
                    super.onPostExecute(returnString);
                    try{
                        // Here the dialog is dismissed before the reply is parsed, including when
                        // the reply is null.
                        mProgressDialog.dismiss();
                    }catch (Exception e){
                    }
                    if (returnString != null) {
                        JsonReader reader = new JsonReader(new StringReader(returnString));
                        reader.setLenient(true);
                        JsonObject jobj = new JsonParser().parse(reader).getAsJsonObject();
                        // On success the task logs an analytics event, shows a confirmation toast
                        // and finishes, returning to the previous screen.
                        if (jobj.get("Status").toString().contentEquals("true")) {
                            ((ICentApplication) getApplication()).trackEvent("Mailing Address","Mailing Address Updated", ICentApplication.TrackerName.APP_TRACKER);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.mailing_address_updated), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            AppUtilsMethods.errorhandler(jobj,CurrentMaillingAddressActivity.this);
                        }
                    }
                }
            };

            // Plain execute uses AsyncTask's default executor, which runs tasks one at a time from
            // API 11.
            task.execute("UpdateUserProfile/", json.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Fetches the profile with the stored user ID, session ID and institute ID. The task is kept
     * in mHttpClientPut and shows no progress dialog, because onPreExecute is overridden with an
     * empty body.
     */
    private void userprofileservice() {
        json = new JSONObject();
        try {
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID",institute_id);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {
            mHttpClientPut = new HttpClientPut() {
                private UserProfileResponse data;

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
                }
                @Override
                protected void onPostExecute(String returnString) {
                    super.onPostExecute(returnString);
                    if (returnString != null) {
                        gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(returnString));
                        reader.setLenient(true);
                        JsonObject jobj = new JsonParser().parse(reader).getAsJsonObject();
                        if (jobj.get("Status").toString().contentEquals("true")) {
                            data = gson.fromJson(jobj, UserProfileResponse.class);
                            // From here on userprofile is set, so the update button can send a
                            // request and the state and country preselection can run.
                            userprofile = data.getUserProfile();
                            // The zip text watcher also runs on this text, so a leading space in
                            // the stored zip is stripped and reported with a toast.
                            mEditTextperzip.setText(userprofile.getZipCode());
                            mEditTextperaddress.setText(userprofile.getAddress());
                            mEditTextpercity.setText(userprofile.getCity());
                            // Countries are requested only after the profile arrives, and the
                            // callback appends them after the placeholder at index 0.
                            SignUpActivity.getCountryListService(CurrentMaillingAddressActivity.this, new ApiMethods.ArraylistListner<GetCountryList>() {
                                @Override
                                public void responseArraylist(ArrayList<GetCountryList> responseArraylist) {
                                    countryLists.addAll(responseArraylist);
                                    mCountryAdapter.notifyDataSetChanged();
                                    if (userprofile != null) {

                                        if (userprofile.getUserID().contentEquals(mSharedPreferences.getString("SHARED_USER_ID", "1"))) {
                                            if(countryLists!=null){
                                                // indexOf finds the match using GetCountryList's
                                                // equals, probing with the saved country code and an
                                                // empty second value. setSelection then fires
                                                // onItemSelected, which requests that country's
                                                // states, and that reply selects the saved state.
                                                int pos = countryLists.indexOf(new GetCountryList(userprofile.getCountryCode(), ""));
                                                mSpinnerCountry.setSelection(pos);
                                            }
                                        }
                                    }
                                }
                            });
                            // The profile's role ID is also stored in shared preferences under
                            // SHARED_ROLE_ID.
                            mEditor.putString("SHARED_ROLE_ID", userprofile.getRoleID());
                            mEditor.commit();
                        } else {
                            AppUtilsMethods.errorhandler(jobj,CurrentMaillingAddressActivity.this);
                        }
                    }
                }
            };
            if (Build.VERSION.SDK_INT >= 11)
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetUserProfile/", json.toString());
            else
                mHttpClientPut.execute("GetUserProfile/", json.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home (up) button closes the screen; the item is still passed on to the
        // superclass afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling.
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Registered on the zip field; returning false leaves the editor action to the default
     * handling.
     */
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

    /**
     * Returning false would leave any touch it receives unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
