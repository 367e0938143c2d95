/*
 * Renders a server-defined form as native Android inputs, validates the answers and posts them
 * back. adhocFromService fetches the fields; buildAdhocFrom makes one control per field and one
 * allViews entry at the field's index in mAdhocFormArray, and adhocSaveButton walks both lists in
 * step to check mandatory fields and build the request. Uploads, signatures and GPS results live
 * in maps keyed by field ID, filled by child activities, dialogs and the location client. Changes
 * set alertOnBack and, for forms that arrived answered, call validateolddata to gate the submit
 * button. Booking forms add a slot-holding countdown and release the slot when left unsaved.
 */
package com.welnetix.icent;

import Adapter.AppDynamicArrayAdapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dialog.CircluarProgressDialog;
import dialog.SignatureDialog;

import helper.CounterClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import models.GetAppointmentReasons;
import models.GetAppointmentforSlots;
import models.GetFormFields;
import models.GetStateList;
import org.json.JSONObject;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;
import java.io.StringReader;
import models.GetInstituteAdhocForm;
import models.ModelSharedConstants;
import org.json.JSONException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.ToggleButton;
import java.lang.reflect.Field;
import models.CampusList;
import models.GetCountryList;
import models.GetInstituteProgramList;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import models.GetFieldOptions;
import utils.Adhoc_textwatcher;
import utils.CustomEdInputFilter;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.widget.DatePicker;
import android.widget.TimePicker;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.core.view.GestureDetectorCompat;
import com.bumptech.glide.Glide;
import helper.DescriptionWebClient;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatRadioButton;
import models.responseModels.GetStateListResponse;
import android.util.Patterns;
import org.json.JSONArray;
import android.view.inputmethod.InputMethodManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import models.ModelGAConstants;
import services.ReleaseSlotService;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.Window;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import java.io.IOException;
import java.util.Iterator;
import utils.AccessPermissions;

/**
 * Callable is implemented with a call() that returns null. CounterClass.onCountListener is how the
 * booking countdown reports each tick to onTimerCountInMinSecStr and its end to onTimerFinished.
 */
public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable, CounterClass.onCountListener {
    /**
     * The same value, 199, is passed literally when the location settings screen is opened in
     * checkLocationPermission. onActivityResult also matches it literally, to re-run the
     * permission check on return.
     */
    private static final int REQUEST_LOCATION = 199;
    /**
     * Equal to the request code pdfField passes to startActivityForResult and to the PDF case of
     * image_video_pdf_check, which onActivityResult reaches by forwarding the request code.
     */
    public final static int PICK_PDF = 102;
    /**
     * Names of intent extras read in onCreate. The link type value
     * ADHOCFORMLINKTYPE_APPOINTMENTCALENDARBOOKING turns on three things: the slot countdown, the
     * two-step save through the booking dialog and the slot release on leaving. Several places
     * compare against the same text as a literal, so both must change together.
     */
    public static final String ADHOCFORMLINKTYPE = "AdhocFormLinkType";
    public static final String ADHOCFORMLINKTYPE_APPOINTMENTCALENDARBOOKING = "AppointmentCalendarBooking";
    public static final String ADHOCFORMLINKTYPE_WORKSHOPQUESTIONNAIRE = "WorkshopQuestionnaire";
    public static final String ADHOCFORMLINKTYPE_WORKSHOPFEEDBACK = "WorkshopFeedback";
    public static final String ADHOCFORMLINKTYPEID = "AdhocFormLinkTypeID";
    public static final String ADHOCFORMCOMPONENTID = "ComponentID";
    public static final String ADHOCFORMCOMPONENTTYPE = "ComponentType";
    /**
     * adhocFromService compares the component type against the same text as a literal. When they
     * match and reschedule mode is on, the stored slot ID replaces ComponentID in the fetch
     * request.
     */
    public static final String ADHOCFORMCOMPONENTTYPE_APPOINTMENTCALENDARSLOT = "AppointmentCalendarSlot";

    /**
     * Log tag for the catch blocks that log exception messages.
     */
    private final String TAG = Adhoc_Form_Activity.class.getName();
    // Show confirmation on backpress
    boolean finish, formError, alertOnBack, slotReleased;
    /**
     * Time stamp from SystemClock.elapsedRealtime, shared by the eConsent terms link and
     * showBookAppt. Each ignores a call that comes less than 1000 ms after the last accepted one,
     * so a tap on either also blocks the other for that second.
     */
    long mLastClickTime;
    /**
     * Request body of the save. adhocSaveButton replaces it with a new object on every call,
     * including retries, so it always reflects the values on screen at that moment.
     */
    protected JSONObject json;
    /**
     * Copied from the fetch response and shown in the dialog that confirms a successful save.
     */
    public String acknowledgementMessage;
    /**
     * Progress dialog of the save request and of the booking dialog's ShowProgress and
     * closeProgress callbacks. The fetch task keeps its own private dialog of the same name, so
     * the two never interfere.
     */
    CircluarProgressDialog mProgressDialog;
    /**
     * Title shown in the action bar and progress dialogs, and the prefix of analytics events. The
     * fetch fills it from the server's form name when the intent gave none.
     */
    String mParentMenuName;
    /**
     * Field definitions in server order. Index i here must match index i in allViews, because
     * adhocSaveButton, validateolddata and focuslistener all read a field's control by position.
     */
    ArrayList<GetFormFields> mAdhocFormArray;
    /**
     * Vertical container that receives every row in field order, followed by the submit button.
     */
    LinearLayout layout1;
    ScrollView myView;
    // state spinner
    //country list
    Spinner mSpinnerContryList, mSpinnerStateList;
    /**
     * Adapter of the state spinner most recently built or refreshed. getStateListService reassigns
     * it from state_spnr_adap before notifying it.
     */
    private AppDynamicArrayAdapter mStateSpinnerAdapter;
    /**
     * Scratch holder for the ID of the field adhocSaveButton is currently serialising. The
     * signature, location and upload map lookups read it, and it is cleared after a successful
     * save.
     */
    private String strFeildId;
    /**
     * Kept as a field so each date dialog's onDateSet can dismiss the dialog it belongs to; a new
     * dialog replaces it on every tap.
     */
    private DatePickerDialog mDatePicker;
    /**
     * Submit button appended after the last field. For forms that arrived with answers, its
     * enabled state carries the changed-or-not result of validateolddata.
     */
    Button strBtn;
    /**
     * Button label sent by the server; also used in the analytics event logged after a save
     * response.
     */
    String strFeildButton;
    /**
     * Views of the GPS row whose pick area was tapped last, set together in gpsLocationPicker's
     * click handler. updateDataToViews writes the geocoded address into whichever row these point
     * to.
     */
    private TextView locationAction;
    private TextView locationResult1;
    private ImageView locationResult1Edit;
    private TextView locationResult2;
    /**
     * Field ID of that tapped GPS row; the geocoded JSON is stored under it in location_view.
     */
    private String locationFieldID;
    /**
     * Each points at the last built, or last tapped, upload box of its kind. image_video_pdf_check
     * changes the icon on whichever box is current, so the click handlers reassign these to the
     * tapped view before starting the picker.
     */
    private EditText editTextPdf, editTextVideo, editTextImage;
    /**
     * Form ID from the intent, sent with the save and passed to each picker activity. The fetch
     * sends it only when no FORM_ID preference is stored.
     */
    private String adHocFormID;
    /**
     * Link and component values from the intent, sent with both the fetch and the save. onCreate
     * turns a missing extra into an empty string, so later equals calls on them cannot throw.
     */
    private String adhocFormLinkTypeID = "";
    private String adhocFormLinkType = "";
    private String adhocFormComponentID = "";
    private String adhocFormComponentType = "";
    /**
     * Theme text-box background colour, read once in onCreate and used to build the rounded
     * backgrounds of the input rows.
     */
    int text_box_color;
    // dynamic UI variables
    GradientDrawable gd, btn_enabled_gd, gd_like_unlike, gd_sign_btn, gd_rating, gd_spinner, gd_textarea, gd_sizeeighty;
    boolean country_spinner_first_time = true, GPSPermissionAsked, locationPermissionasked;
    // keep track of initialized Spinner
    Map<Spinner, Boolean> spinner_init = new HashMap<>();
    /**
     * Maps a country spinner to the state spinner built right after it. getStateListService uses
     * it to find which state spinner to refill when that country changes.
     */
    Map<Spinner, Spinner> country_state_spnr = new HashMap<>();
    /**
     * These three maps key a state spinner to its adapter, its option list and the state code
     * stored for the field. Together they let a country change refill the list and restore the
     * stored state.
     */
    Map<Spinner, AppDynamicArrayAdapter> state_spnr_adap = new HashMap<>();
    Map<Spinner, ArrayList<GetStateList>> state_spnr_arraylist = new HashMap<>();
    Map<Spinner, String> state_spnr_value = new HashMap<>();
    /**
     * Field ID to the path of an uploaded image. image_video_pdf_check fills it from the stored
     * value at build time and from each picker result; the save and validateolddata read it.
     * video_path and pdf_path work the same way.
     */
    Map<String, String> img_path = new HashMap<>();
    Map<String, String> video_path = new HashMap<>();
    Map<String, String> pdf_path = new HashMap<>();
    /**
     * Both the upload button and the preview image of a signature row map to the same
     * SignatureDialog, so a tap on either opens that row's dialog.
     */
    Map<Button, SignatureDialog> sign_view_btn = new HashMap<>();
    Map<ImageView, SignatureDialog> sign_view_iv = new HashMap<>();
    /**
     * Field ID to signature data: the stored value at build time, then the bitstring returned by
     * the dialog after each signature upload.
     */
    Map<String, String> sign_view = new HashMap<>();
    /**
     * Field ID to the JSON text of a location with Latitude, Longitude, Address1 and Address2, or
     * an empty string when none is stored. The street editor rewrites Address1 in place.
     */
    Map<String, String> location_view = new HashMap<>();
    /**
     * Dialog shown only while a location is being fetched. getUserCurrentLocation creates it once
     * when null. It is dismissed and set to null when a location arrives or the attempts run out,
     * and dismissed again in onDestroy if still showing.
     */
    CircluarProgressDialog progressDialog;
    /**
     * Holds every generated input in creation order; it is the one place to reach all field values
     * after the rows are built.
     */
    // List of all views
    private List<Object> allViews = new ArrayList<>();
    /**
     * Position last chosen on a country spinner. 0 is the placeholder row, and the state spinner's
     * touch listener prompts for a country while it is 0.
     */
    private int countrypos = 0;
    /**
     * Page identifier from the intent. The value "ChecklistAdhocForm" switches the submit button
     * to the checklist flow and sends the save result through the checklist API.
     */
    private String mPageURL = "";
    /**
     * Lower-cased and trimmed in onCreate. "true" marks the checklist item as done: the button
     * shows the resubmit label, the fields are disabled, and the next tap reopens the checklist
     * instead of saving.
     */
    private String checkliststatus = "false";
    private String checklistid = "";
    private String menuId = "";
    /**
     * Set by buildAdhocFrom when any field arrives with a non-empty value. While true, every
     * change calls validateolddata and the submit button starts disabled.
     */
    boolean form = false;
    /**
     * Application context, used for colour resources, Glide and the slot release API call.
     */
    Context context = ICentApplication.getContext();
    /**
     * Slot and reason picked before this form opened. The reason's adhocFormBlockMinutes plus
     * defaultTimer gives the hold time, and the slot's ID is what gets released on exit.
     */
    GetAppointmentforSlots selectedApptSlot;
    GetAppointmentReasons selectedReason;
    /**
     * Points at the activity's timer view or, while the booking dialog is open, at the dialog's
     * own timer view.
     */
    TextView timerTv;
    /**
     * Minutes from the DefaultTimer extra, 0 when absent; added to the reason's block minutes to
     * size the countdown.
     */
    int defaultTimer;
    /**
     * Countdown holding the appointment slot. It is cancelled after a successful save and replaced
     * in showBookAppt when the form failed to load.
     */
    CounterClass counterClass;
    // Number of location request attempts made so far
    int l = 0;
    // Client and callback of the location request currently registered, if any
    private FusedLocationProviderClient locationClient;
    /**
     * Callback currently registered with locationClient. stopLocationUpdates removes it before
     * each new request and in onDestroy, so at most one location request is active.
     */
    private LocationCallback activeLocationCallback;

    /**
     * Reads the intent, prepares theme drawables and the booking countdown, then starts the fetch.
     * The form rows are built later, when the fetch response arrives.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {

        // activity is assigned before super.onCreate, so that field is already set when the base
        // class's onCreate runs.
        setactivity();

        super.onCreate(savedInstanceState);

        // Registers this screen as the application's current activity; onResume does the same when
        // the user returns.
        ICentApplication.currentActivity = this;

        View contentView = getLayoutInflater().inflate(R.layout.dynamic_form, null);
        setcontentlayout(contentView);
        // A non-null bundle means the activity is being recreated after being killed, and the form
        // is not rebuilt. The slot and link type are read only so onDestroy can still release an
        // unbooked slot. The user is sent to the home screen.
        if (savedInstanceState != null) {

            selectedApptSlot = (GetAppointmentforSlots) getIntent().getSerializableExtra("SelectedApptSlot");
            adhocFormLinkType = getIntent().getStringExtra(ADHOCFORMLINKTYPE);
            // Left false so onDestroy sends the slot release for a booking form that is being
            // abandoned here.
            slotReleased = false;

            Intent intent = new Intent(activity, FlutterEmbeddingActivity.class);
            intent.putExtra("PAGE_URL", "Home");
            // CLEAR_TOP with SINGLE_TOP brings an existing home activity to the front and drops
            // the screens above it, rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        } else {
            // status bar colour on API 21 and above
            if (Build.VERSION.SDK_INT >= 21) {
                // The status bar takes the theme colour only on API 21 and above, where
                // Window.setStatusBarColor exists.
                getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
            }
        }

        // Allows onTimerFinished to close the screen when the slot hold runs out; showBookAppt
        // clears it briefly while it swaps timers.
        finish = true;
        mAdhocFormArray = new ArrayList<>();
        myView = findViewById(R.id.adhoc_formview);
        timerTv = findViewById(R.id.slot_timer_tv);
        layout1 = findViewById(R.id.layout1);
        myView.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        // Intent extras; any of them may be absent, which is why the nullable ones are normalised
        // just below.
        adHocFormID = getIntent().getStringExtra("Adhoc_Form_ID");
        mParentMenuName = getIntent().getStringExtra("MENU_NAME");
        checkliststatus = getIntent().getStringExtra("SHARED_CHECKLIST_STATUS");
        mPageURL = getIntent().getStringExtra("PAGE_URL");
        checklistid = getIntent().getStringExtra("SHARED_CHECKLIST_ID");
        menuId = getIntent().getStringExtra("MENU_ID");
        adhocFormLinkTypeID = getIntent().getStringExtra(ADHOCFORMLINKTYPEID);
        adhocFormLinkType = getIntent().getStringExtra(ADHOCFORMLINKTYPE);
        adhocFormComponentID = getIntent().getStringExtra(ADHOCFORMCOMPONENTID);
        adhocFormComponentType = getIntent().getStringExtra(ADHOCFORMCOMPONENTTYPE);
        selectedReason = (GetAppointmentReasons) getIntent().getSerializableExtra("SelectedReason");
        selectedApptSlot = (GetAppointmentforSlots) getIntent().getSerializableExtra("SelectedApptSlot");
        defaultTimer = getIntent().getIntExtra("DefaultTimer", 0);
        // Missing extras become empty strings so the equals checks and the toLowerCase call below
        // do not throw.
        if (checklistid == null)
            checklistid = "";
        if (checkliststatus == null)
            checkliststatus = "";
        if (adhocFormLinkType == null)
            adhocFormLinkType = "";
        if (adhocFormLinkTypeID == null)
            adhocFormLinkTypeID = "";
        if (adhocFormComponentID == null)
            adhocFormComponentID = "";
        if (adhocFormComponentType == null)
            adhocFormComponentType = "";
        checkliststatus = checkliststatus.toLowerCase().trim();

        // Read here and used after a successful save. Levels 2 and 3 go back through the bottom
        // bar; any other level returns a result to the caller.
        menulevel = getIntent().getIntExtra("MenuLevel", 0);

        setupbottombar();
        setAction_bar_title(mParentMenuName);

        // The countdown is shown only for a booking whose slot is not yet marked booked. A booked
        // slot, or any other link type, hides the timer.
        if (adhocFormLinkType.equals(ADHOCFORMLINKTYPE_APPOINTMENTCALENDARBOOKING) && (selectedApptSlot != null) && !selectedApptSlot.getBooked()) {
            timerTv.setVisibility(View.VISIBLE);
            timerTv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            timerTv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            int initialPadding = AppUtilsMethods.dp2px(getResources(), 16);
            int topPadding = AppUtilsMethods.dp2px(getResources(), 40);
            // The larger top padding leaves room for the timer view above the first row.
            layout1.setPadding(initialPadding, topPadding, initialPadding, initialPadding);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(20);
            gradientDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
            gradientDrawable.setStroke(2, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            timerTv.setBackground(gradientDrawable);
            // slot hold time in minutes, ticking every second
            counterClass = new CounterClass((selectedReason.adhocFormBlockMinutes + defaultTimer) * 1000 * 60, 1000);
            counterClass.setOnCountListener(this);
            // Ticks go to onTimerCountInMinSecStr and the end to onTimerFinished, through the
            // listener set above.
            counterClass.start();
        } else
            timerTv.setVisibility(View.GONE);
        text_box_color = appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
        // Shared rounded background for single-line text boxes, date, time and number fields.
        // Image, video, PDF and GPS rows build their own copy.
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{text_box_color, text_box_color});
        gd.setColor(text_box_color);
        gd.setCornerRadius(10f);
        gd.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        // Background for the submit button's enabled state; the disabled state is built in the
        // fetch callback.
        int btn_bg_color = appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR();
        btn_enabled_gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{btn_bg_color, btn_bg_color});
        btn_enabled_gd.setCornerRadius(15f);
        btn_enabled_gd.setColor(btn_bg_color);
        Log.d("text_size", "text_size_twelve :" + getResources().getDimension(R.dimen.text_size_twelve) + ",text_size_ten :"
                + getResources().getDimension(R.dimen.text_size_ten) + ", text_size_six" + getResources().getDimension(R.dimen.text_size_six));
        // Runs asynchronously, so the home icon listener below is attached before any form row
        // exists.
        adhocFromService();
        action_bar_hme_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved changes the user is asked to confirm. Confirming clears alertOnBack
                // and clicks the icon again, which then takes the other branch and opens the home
                // screen.
                if (alertOnBack) {
                    Callable yesCallable = new Callable() {
                        @Override
                        public Object call() throws Exception {
                            alertOnBack = false;
                            action_bar_hme_icon.callOnClick();
                            return null;
                        }
                    };

                    Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity, "", false, getResources().getString(R.string.you_have_not_saved), true, getResources().getString(R.string.btn_txt_cancel), true, getResources().getString(R.string.cnt_alert), true, true,
                            yesCallable,
                            null,false);
                } else {
                    // The home screen is started without finishing this activity. The CLEAR_TOP
                    // flag removes it when home already sits below it in the stack.
                    Intent intent = new Intent(activity, FlutterEmbeddingActivity.class);
                    intent.putExtra("PAGE_URL", "Home");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * On API 21 through 25 the override configuration is ignored and the method returns without
     * calling super. On all other levels it is applied normally.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 25) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Stores this instance in the shared activity field used by dialogs and intents; the return
     * value is always null.
     */
    @Override
    public Activity setactivity() {
        activity = this;
        return null;
    }

    @Override
    protected void toast(String message) {
        // Short toast shown with the application context, so it does not depend on this window.
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }


	/**
	 * Hitting web services to get the adhoc form details
	 */
	private void adhocFromService() {
		// Body of the fetch request. FormID comes from the FORM_ID preference when one is stored,
		// with the intent's form ID only as the default. TriggerLocation is always "Workshop".
		JSONObject json = new JSONObject();
		try {
			json.put("InstituteID", institute_id);
			json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
			json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
			json.put("FormID", mSharedPreferences.getString("FORM_ID", adHocFormID));
			json.put("AdhocFormLinkType", adhocFormLinkType);
			json.put("AdhocFormLinkTypeID", adhocFormLinkTypeID);
			json.put("ComponentType", adhocFormComponentType);
			json.put("ComponentID", adhocFormComponentID);
			json.put("TriggerLocation","Workshop");

			// In calendar reschedule mode, the slot being rescheduled, read from preferences,
			// replaces the ComponentID put above.
			if (adhocFormComponentType != null && adhocFormComponentType.equals("AppointmentCalendarSlot")) {
				if(mSharedPreferences.getBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE,false)){
					json.put("ComponentID", mSharedPreferences.getString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID, ""));
				}
			}
		} catch (JSONException e) {
			// A failure while building the body is only logged; the request is still sent with
			// whatever keys were set.
			Log.d(TAG, e.getMessage());
		}


		try {
			// Each execution creates a new task. retry calls adhocFromService again, which
			// rebuilds the body and starts a fresh request.
			HttpClientPut getAuthenticationlevels = new HttpClientPut() {
				private CircluarProgressDialog mProgressDialog;
				private GetInstituteAdhocForm data;

				@Override
				public void retry() {
					try {
						adhocFromService();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					try {
						// The dialog is shown only when the activity is not finishing, because
						// showing a dialog on a finishing window can throw.
						mProgressDialog = new CircluarProgressDialog(Adhoc_Form_Activity.this, mParentMenuName, "Please wait", true, true,appDynamiceTheme);
						if (!isFinishing()) {
							mProgressDialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					try {
						// Dismissed before the result is examined, so a null or failing response
						// still clears the spinner.
						mProgressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A null result leaves the screen empty apart from the title; nothing else is
					// shown.
					if (result != null) {
						try {
							Gson gson = new Gson();
							StringReader reader = new StringReader(result);
							JsonReader jsonReader = new JsonReader(reader);
							// Lenient parsing accepts responses that are not strict JSON, such as
							// unquoted names.
							jsonReader.setLenient(true);
							JsonParser parser = new JsonParser();
							JsonElement jsonObject = parser.parse(jsonReader);
							JsonObject rootObject = jsonObject.getAsJsonObject();
							data = gson.fromJson(rootObject, GetInstituteAdhocForm.class);
							// Status is read through toString of the Gson element, so only a JSON
							// boolean true yields "true". A quoted "true" string would give the
							// text with its quotes and fail this check.
							String status = rootObject.get("Status").toString();
							if (status.contentEquals("true")) {
								// For bookings, a successful response with no fields is treated
								// like a failed load. formError is set and the booking dialog
								// opens, so the slot can still be booked without the form.
								if (data.getFieldArray() != null
										&& !data.getFieldArray().isEmpty()) {
									// The server's form name becomes the title only when the
									// intent gave no menu name.
									if(mParentMenuName==null || mParentMenuName.isEmpty()){
										mParentMenuName = data.getFormName();
									}
									setAction_bar_title(mParentMenuName);
									mAdhocFormArray = data.getFieldArray();
									// Building must finish before the button below is appended.
									// That way the button ends up as the last child of layout1,
									// and form has its final value when the enabled state is
									// decided.
									buildAdhocFrom(mAdhocFormArray);
									strFeildButton = data.getButtonType();
									acknowledgementMessage=data.acknowledgementMessage;
									
									LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);									
									View mView = mInflater.inflate(R.layout.adhoc_button, null);
									strBtn = (Button) mView.findViewById(R.id.adhoc_button_id);
									strBtn.setText(strFeildButton);	
									
									int color = appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR();
									GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
									gradientDrawable.setCornerRadius(15);
									gradientDrawable.setColor(color);

									// The enabled state uses btn_enabled_gd and the disabled state
									// the theme's disabled colour, so setEnabled alone changes the
									// button's look.
									StateListDrawable mDrawable = new StateListDrawable();
									mDrawable.addState(new int[] { android.R.attr.state_enabled },btn_enabled_gd);
									mDrawable.addState(new int[] { -android.R.attr.state_enabled },gradientDrawable);

									if (Build.VERSION.SDK_INT >= 16)
										strBtn.setBackground(mDrawable);
									else
										strBtn.setBackgroundDrawable(mDrawable);

									// A form that arrived with stored answers starts with the
									// button disabled. validateolddata enables it as soon as some
									// value differs from what was stored.
									if(form)
										strBtn.setEnabled(false);
									else
										strBtn.setEnabled(true);

									// Booking forms are always submittable, even when they arrived
									// with values. form is cleared so changes stop calling
									// validateolddata.
									if(form){
										if(adhocFormLinkType.equals("AppointmentCalendarBooking")){
											strBtn.setEnabled(true);
											form = false;
										}
									}
									// When the checklist item is already done, the button becomes
									// resubmit and all fields are locked until the user taps it.
									if(mPageURL != null && mPageURL.equals("ChecklistAdhocForm")) {
								  		if (checkliststatus != null && checkliststatus.equals("true")) {
								  			form = false;
								  			strBtn.setText(R.string.btn_txt_resubmit);
											strBtn.setEnabled(true);
											disableEnablefileds(false);
										}
								  	}
									strBtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
									layout1.addView(mView);
									// Text sizes are applied to the whole tree once the rows and
									// the button are in place.
									setTextSize(layout1, Adhoc_Form_Activity.this);
								
									strBtn.setVisibility(View.VISIBLE);

									strBtn.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// In a done checklist the tap does not save. It
											// reports the item as not done (status "0"),
											// broadcasts the change and unlocks the fields, so the
											// next tap saves normally.
											if(mPageURL != null && mPageURL.equals("ChecklistAdhocForm")){
												if(checkliststatus!=null && checkliststatus.equals("true")) {
													JSONObject json = new JSONObject();
													try {
														json.put("MenuID", menuId);
														json.put("CheckListID", checklistid);
														json.put("CheckListStatus", "0");
														json.put("InstituteID", institute_id);

														ApiMethods.checklistdone(Adhoc_Form_Activity.this, json, new ApiMethods.IntResponseListner() {
															@Override
															public void responseInt(int responce) {
																checkliststatus = "false";
																/**
																 * Broadcast the updated checklist status.
																 */
																Intent intent = new Intent(menulevelid + "broadcastCheckListSlide");
																intent.putExtra("ChecklistAction", "ChecklistActionUpdate");
																intent.putExtra("ChecklistStatus", checkliststatus);

																LocalBroadcastManager.getInstance(Adhoc_Form_Activity.this).sendBroadcast(intent);
																
																/**
																 * Put the button back into its submit state and enable the fields again.
																 */
																strBtn.setText(strFeildButton);
																strBtn.setEnabled(true);
																disableEnablefileds(true);
															}

														});
													} catch (JSONException e) {
														e.printStackTrace();
													}
												} else {
													// For a booking, isapicallcomplete is false, so the
													// save only validates and then opens the booking
													// dialog. The real request is sent later, from that
													// dialog's callback.
													adhocSaveButton(!adhocFormLinkType.equals("AppointmentCalendarBooking"),false,"");
												}
											} else {
												adhocSaveButton(!adhocFormLinkType.equals("AppointmentCalendarBooking"),false,"");
											}
										}
									});

								} else {
									toast(getResources().getString(R.string.no_records_found));
									if(adhocFormLinkType.equals("AppointmentCalendarBooking")){
										formError = true;
										showBookAppt();
									}

								}
							} else {
								// A failed status on a booking still lets the user book the slot.
								// formError is set, so the dialog's confirm closes the screen
								// instead of saving the form.
								if(adhocFormLinkType.equals("AppointmentCalendarBooking")){
									formError = true;
									showBookAppt();
								}
								
								AppUtilsMethods.errorhandler(rootObject, Adhoc_Form_Activity.this);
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
			};

			// On API 11 and above the request runs on the thread pool, so it does not wait behind
			// other AsyncTasks; older devices fall back to execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getAuthenticationlevels.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {"GetInstituteAdhocForm/",json.toString()});
			} else {
				getAuthenticationlevels.execute(new String[] {"GetInstituteAdhocForm/",json.toString()});
			}

		} catch (Exception e) {
			Log.d(TAG,e.getMessage());
		}
	}

	
	
	/**
	 * Looping through the adhoc form fields and building respected controls
	 */
	public void buildAdhocFrom(ArrayList<GetFormFields> mFormFields) {
		// Builds one control per field, in order, and decides whether the form arrived already
		// answered.
		for (int i = 0; i < mFormFields.size(); i++) {

			/**
			 * check fields and change form status if needed
			 * */
			try {
				// Any field with a non-empty stored value marks the whole form as previously
				// submitted. A null value throws here, is caught and counts as empty.
				if(!mFormFields.get(i).getFieldValue().isEmpty()) {
					form = true;
				}
			} catch (Exception e){
				e.printStackTrace();
			}

			// Dispatch on field type. Each builder adds exactly one entry to allViews. A type that
			// matches no branch adds nothing, which shifts every later index and makes
			// validateolddata skip its comparison.
			if ("TextboxAlphabets"
					.equals(mFormFields.get(i).getFieldType())) {
				createeditTextAlpha(mFormFields.get(i));
			} else if ("TextboxNumeric"
					.equals(mFormFields.get(i).getFieldType())) {
				createedittextnumbers(mFormFields.get(i));
			} else if ("TextboxAlphanumeric"
					.equals(mFormFields.get(i).getFieldType())) {
				createedittextalphaNumeric(mFormFields.get(i));
			} else if ("RadioButton"
					.equals(mFormFields.get(i).getFieldType())) {
				createRadioButton(mFormFields.get(i));
			} else if ("TextArea"
					.equals(mFormFields.get(i).getFieldType())) {
				createTextArea(mFormFields.get(i));
			} else if ("Calendar"
					.equals(mFormFields.get(i).getFieldType())) {
				createCalender(mFormFields.get(i));
			} else if ("ArrivalDate"
					.equals(mFormFields.get(i).getFieldType())) {
				createArrivalDate(mFormFields.get(i));
			} else if ("Time"
					.equals(mFormFields.get(i).getFieldType())) {
				createTimePicker(mFormFields.get(i));
			} else if ("Image"
					.equals(mFormFields.get(i).getFieldType())) {
				imageFeild(mFormFields.get(i));
			} else if ("Video"
					.equals(mFormFields.get(i).getFieldType())) {
				videoField(mFormFields.get(i));
			} else if ("PDF"
					.equals(mFormFields.get(i).getFieldType())) {
				pdfField(mFormFields.get(i));
			} else if ("CheckBox"
					.equals(mFormFields.get(i).getFieldType())) {
				createCheckBox(mFormFields.get(i));
			} else if ("CountryList"
					.equals(mFormFields.get(i).getFieldType())) {
				countryList(mFormFields.get(i));
			} else if ("StateList"
					.equals(mFormFields.get(i).getFieldType())) {
				stateList(mFormFields.get(i));
			} else if ("CampusList"
					.equals(mFormFields.get(i).getFieldType())) {
				campusList(mFormFields.get(i));
			} else if ("ProgramList"
					.equals(mFormFields.get(i).getFieldType())) {
				programList(mFormFields.get(i));
			} else if ("DepartmentList"
					.equals(mFormFields.get(i).getFieldType())) {
				departmentList(mFormFields.get(i));
			} else if ("Dropdown"
					.equals(mFormFields.get(i).getFieldType())) {
				dropdownList(mFormFields.get(i));
			} else if ("Rating"
					.contains(mFormFields.get(i).getFieldType())) {
				// From this branch on, the literal's contains() is used rather than equals. The
				// branch is therefore taken for any field type that is a substring of the literal,
				// and the first matching branch in this order wins.
				ratingBar(mFormFields.get(i));
			} else if ("LikeUnlike"
					.contains(mFormFields.get(i).getFieldType())) {
				likeunliketextbox(mFormFields.get(i));
			} else if ("Label"
					.contains(mFormFields.get(i).getFieldType())) {
				label_view(mFormFields.get(i));
			} else if ("EmailID"
					.contains(mFormFields.get(i).getFieldType())) {
				textarea_email(mFormFields.get(i));
			} else if ("DigiSign"
					.contains(mFormFields.get(i).getFieldType())) {
				createdigisignature(mFormFields.get(i));
			} else if ("HtmlViewer"
					.contains(mFormFields.get(i).getFieldType())) {
				createHtmlViewer(mFormFields.get(i));
			} else if ("GPSLocation"
					.contains(mFormFields.get(i).getFieldType())) {
				gpsLocationPicker(mFormFields.get(i));
			}
			
			else if ("eConsent"
					.contains(mFormFields.get(i).getFieldType())) {
				buildEconsent(mFormFields.get(i));
				}
			
			// Stamps each field with its position. adhocSaveButton serialises signature, location,
			// upload, radio, checkbox, rating and like fields only when their stamp equals their
			// index. The list stamped is mAdhocFormArray, which the fetch passes in as
			// mFormFields, so both names refer to the same fields.
			mAdhocFormArray.get(i).setFormOrder(i);
		}
	}



    /**
     * Builds a labelled five-star row. The RatingBar itself is the allViews entry, and its rounded
     * rating is what the save and validateolddata compare.
     */
    public void ratingBar(final GetFormFields getFormFields) {

        final LayoutInflater ratinglayoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View ratingView = ratinglayoutinflater.inflate(R.layout.adhoc_ratinglayout, null);

        final LinearLayout ratingtextboxlayout = (LinearLayout) ratingView.findViewById(R.id.adhoc_rating_lyt_id);


        // Created on first use and shared by every rating row, since all rows use the same colour.
        if (gd_rating == null) {
            gd_rating = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{text_box_color, text_box_color});
            gd_rating.setColor(text_box_color); // Changes this drawbale to use a single color instead of a gradientMO
            gd_rating.setCornerRadius(10.0f);
            gd_rating.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        }

        setviewbackground(ratingtextboxlayout, gd_rating);

        TextView ratingtextview = (TextView) ratingView.findViewById(R.id.adhoc_rating_textview_id);
        ratingtextview.setText(getFormFields.getFieldName());
        ratingtextview.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ratingtextview.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());


        // Mandatory fields get "* " in front of the name, with those two characters coloured red;
        // the other builders mark mandatory fields the same way.
        if (getFormFields.getMandate().booleanValue()) {

            String title = getFormFields.getFieldName();
            int start = 0;
            int end = title.length();
            SpannableStringBuilder visibletext = new SpannableStringBuilder("* " + title);
            visibletext.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            visibletext.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ratingtextview.setText(visibletext);
        }
        RatingBar ratingbar = (RatingBar) ratingView.findViewById(R.id.adhoc_rating_ratingbar_id);

        // Layer 2 of the progress drawable is the filled-star layer that gets the yellow tint. API
        // 21 and above use setTint; older levels use a colour filter.
        LayerDrawable stars = (LayerDrawable) ratingbar
                .getProgressDrawable();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            stars.getDrawable(2).setTint(Color.YELLOW);
        } else {
            stars.getDrawable(2).setColorFilter(Color.YELLOW,
                    PorterDuff.Mode.SRC_ATOP);
        }

        ratingbar.setMax(5);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                   boolean firstTime = true;

                                                   // The first callback after the listener is attached,
                                                   // which the setRating call below can produce, does
                                                   // not set alertOnBack; later callbacks do. Each
                                                   // change is logged as an event with the rounded
                                                   // value, so a 3.5 rating is reported as "4 star
                                                   // responded".
                                                   public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                       if (!firstTime)
                                                           alertOnBack = true;
                                                       firstTime = false;

                                                       if (form)
                                                           validateolddata();


                                                       ((ICentApplication) getApplication()).trackEvent(mParentMenuName + getFormFields.getFieldName() + "  Rating", String.valueOf(((int) Math.round(rating))) + " star responded", ICentApplication.TrackerName.APP_TRACKER);
                                                   }
                                               }
        );


        // A stored "4" or "4.0" shows four stars, and an empty or null value shows none.
        // Unparsable text is caught and leaves the bar at its default.
        try {
            float rate = 0.0f;
            if ((getFormFields.getFieldValue() != null && !getFormFields.getFieldValue().equals(""))) {
                rate = Float.parseFloat(getFormFields.getFieldValue());
            }
            ratingbar.setRating(rate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On API 24, set AbsSeekBar's hidden touch progress offset
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // On API 24 only, the hidden mTouchProgressOffset field of AbsSeekBar is set to 1.0f
            // through reflection. If the field is missing or inaccessible, the error is printed
            // and the bar still works.
            try {
                Field mTouchProgressOffset = AbsSeekBar.class.getDeclaredField("mTouchProgressOffset");

                mTouchProgressOffset.setAccessible(true);

                mTouchProgressOffset.set(ratingbar, 1.0f);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The RatingBar, not its row, goes into allViews, because the save and validateolddata
        // test entries with instanceof RatingBar.
        allViews.add(ratingbar);
        layout1.addView(ratingView);

    }



    /**
     * Builds a labelled toggle whose answer lives in its tag as "YES" or "NO" rather than in the
     * checked state, since the save and validateolddata read the tag.
     */
    public void likeunliketextbox(GetFormFields getFormFields) {

        final LayoutInflater LikeDislikelayoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View likesdislikesView = LikeDislikelayoutinflater.inflate(R.layout.adhoc_likedislikelayout, null);

        final LinearLayout Likesdislikestextboxlayout = (LinearLayout) likesdislikesView.findViewById(R.id.adhoc_likes_dislikes_lyt_id);

        // The row's tag starts empty; nothing in this screen reads it afterwards.
        Likesdislikestextboxlayout.setTag("");

        if (gd_like_unlike == null) {
            gd_like_unlike = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{text_box_color, text_box_color});
            gd_like_unlike.setColor(text_box_color); // Changes this drawbale to use a single color instead of a gradientMO
            gd_like_unlike.setCornerRadius(10.0f);
            gd_like_unlike.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        }


        setviewbackground(Likesdislikestextboxlayout, gd_like_unlike);

        TextView likesdislikestextview = (TextView) likesdislikesView.findViewById(R.id.adhoc_likes_dislikes_tv_id);
        likesdislikestextview.setText(getFormFields.getFieldName());
        likesdislikestextview.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        likesdislikestextview.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

        if (getFormFields.getMandate().booleanValue()) {

            String title = getFormFields.getFieldName();
            int start = 0;
            int end = title.length();
            SpannableStringBuilder visibletext = new SpannableStringBuilder("* " + title);
            visibletext.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            visibletext.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            likesdislikestextview.setText(visibletext);
        }


        ToggleButton likesdislikestogglebutton = (ToggleButton) likesdislikesView.findViewById(R.id.adhoc_likes_dislikes_toogle_id);
        // Not focusable, so tapping the toggle does not pull focus from the text box being edited.
        likesdislikestogglebutton.setFocusable(false);
        likesdislikestogglebutton.setFocusableInTouchMode(false);
        // An untouched toggle reports "NO". A stored value replaces the tag as sent, and only the
        // exact text "YES" shows it checked.
        likesdislikestogglebutton.setTag("NO");

        try {
            if (!getFormFields.getFieldValue().equals("")) {
                likesdislikestogglebutton.setTag(getFormFields.getFieldValue());
                if (getFormFields.getFieldValue().equals("YES")) {
                    likesdislikestogglebutton.setChecked(true);
                } else {
                    likesdislikestogglebutton.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        likesdislikestogglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            boolean firstTime = true;

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTag("YES");
                } else {
                    buttonView.setTag("NO");
                }
                // Moving focus to the container takes it away from any text box, closing the
                // cursor there.
                layout1.requestFocus();

                if (!firstTime)
                    alertOnBack = true;
                firstTime = false;

                if (form)
                    validateolddata();
            }
        });

        // Empty on and off texts leave only the toggle's background to show its state.
        likesdislikestogglebutton.setTextOn("");
        likesdislikestogglebutton.setTextOff("");
        likesdislikestogglebutton.setText("");

        // The toggle itself is the allViews entry, and focuslistener gives it focus when it is the
        // next field.
        allViews.add(likesdislikestogglebutton);
        layout1.addView(likesdislikesView);
    }



    /**
     * A plain heading row. It takes a slot in allViews so later indexes stay aligned;
     * focuslistener skips one such row, and the save and validateolddata ignore it.
     */
    public void label_view(GetFormFields getFormFields) {
        TextView label_text = new TextView(this);

        // The dimension in pixels is divided by the screen density, so a 32 px dimension on a
        // density-2 screen becomes 16 px of padding.
        int padding = (int) (getResources().getDimension(R.dimen.padding_large) / getResources().getDisplayMetrics().density);
        label_text.setPadding(padding, padding, 0, 0);

        label_text.setText(getFormFields.getFieldName());
        label_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_sixteen));
        label_text.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        label_text.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        allViews.add(label_text);

        layout1.addView(label_text);
    }


    /**
     * Builds a country spinner whose options come from the field. A change can refill the paired
     * state spinner through getStateListService.
     */
    private void countryList(final GetFormFields getFormFields) {

        final LayoutInflater countrylistlayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View countrylistView = countrylistlayoutInflater.inflate(R.layout.adhoc_spinner, null);

        mSpinnerContryList = (Spinner) countrylistView.findViewById(R.id.adhoc_spinner_id);

        if (gd_spinner == null) {
            gd_spinner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{text_box_color, text_box_color});
            gd_spinner.setCornerRadius(10.0f);
            gd_spinner.setColor(text_box_color); // Changes this drawbale to use a single color instead of a gradientMO
        }
        setviewbackground(mSpinnerContryList, gd_spinner);

        ArrayList<GetCountryList> getCountryArray = new ArrayList<GetCountryList>();


        // Row 0 is a placeholder showing the field name with an empty code. The save treats an
        // empty code on a mandatory field as missing.
        GetCountryList selectstate = new GetCountryList();
        selectstate.setName(getFormFields.getFieldName());
        selectstate.setCode("");
        getCountryArray.add(0, selectstate);


        int fieldOptionArraySize = getFormFields.getFieldoptionArray().size();

        int default_selected = 0;
        for (int i = 0; i < fieldOptionArraySize; i++) {
            GetCountryList mGetFieldOptions = new GetCountryList();
            mGetFieldOptions.setName(getFormFields.getFieldoptionArray().get(i).getText());
            mGetFieldOptions.setCode(getFormFields.getFieldoptionArray().get(i).getValue());
            getCountryArray.add(i + 1, mGetFieldOptions);

            try {
                // Options sit one place after the placeholder, so a stored value matching option i
                // selects row i + 1. With options IN and US and stored "US", row 2 is chosen. A
                // null stored value throws, is caught and leaves row 0.
                if (getFormFields.getFieldValue().equals(getFormFields.getFieldoptionArray().get(i).getValue().trim())) {
                    default_selected = i + 1;
                }
            } catch (Exception n) {
                n.printStackTrace();
            }

        }


        // The mandate flag goes to the adapter along with the theme, so the adapter can style
        // mandatory fields.
        AppDynamicArrayAdapter mSpinnerAdapter = new AppDynamicArrayAdapter<GetCountryList>(Adhoc_Form_Activity.this, getCountryArray, appDynamiceTheme, getFormFields.getMandate().booleanValue());

        mSpinnerContryList.setAdapter(mSpinnerAdapter);

        mSpinnerContryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Records the country spinner that fired, not just the last one built, so
                // getStateListService refreshes the right pair.
                mSpinnerContryList = (Spinner) parent;
                countrypos = position;

                // True while the country is still the one the form arrived with.
                // getStateListService then restores the stored state instead of resetting to the
                // placeholder.
                country_spinner_first_time = ((int) parent.getTag()) == position;

                // A state refresh is requested only when a state spinner was built right after
                // this country spinner and a real country, not the placeholder, is chosen.
                if (!(country_state_spnr.get(mSpinnerContryList) == null) && !(position == 0)) {


                    getStateListService(mSpinnerContryList);
                }

                // The first selection that matches the tag while spinner_init is still true is the
                // programmatic one from setSelection; it only clears the flag. Every other
                // selection moves focus on, marks the form as changed and re-validates.
                if (!(position == ((int) parent.getTag())) || !spinner_init.get(parent)) {
                    focuslistener(parent);
                    alertOnBack = true;
                    if (form)
                        validateolddata();
                } else {
                    spinner_init.put((Spinner) parent, false);
                }
            }


            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The tag holds the initial row for the listener's comparison. Spinner delivers the
        // selection callback later, during layout, by which time spinner_init below is already
        // true, so the first callback is recognised as programmatic.
        mSpinnerContryList.setTag(default_selected);
        mSpinnerContryList.setSelection(default_selected);
        spinner_init.put(mSpinnerContryList, true);

        allViews.add(mSpinnerContryList);
        layout1.addView(countrylistView);
    }


    /**
     * Builds an empty state spinner with only a placeholder. Its rows arrive from
     * getStateListService when the country spinner built just before it selects a country.
     */
    private void stateList(final GetFormFields getFormFields) {

        final LayoutInflater statelistlayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View statelistView = statelistlayoutInflater.inflate(R.layout.adhoc_spinner, null);

        mSpinnerStateList = (Spinner) statelistView.findViewById(R.id.adhoc_spinner_id);

        if (gd_spinner == null) {
            gd_spinner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{text_box_color, text_box_color});
            gd_spinner.setCornerRadius(10.0f);
            gd_spinner.setColor(text_box_color); // Changes this drawbale to use a single color instead of a gradientMO
        }
        setviewbackground(mSpinnerStateList, gd_spinner);

        ArrayList<GetStateList> getStateArray = new ArrayList<GetStateList>();

        // Default Option
        GetStateList mGetFieldOption = new GetStateList();
        mGetFieldOption.setName(getFormFields.getFieldName());
        mGetFieldOption.setCode("");
        getStateArray.add(0, mGetFieldOption);

        // The list given to the adapter is also registered in state_spnr_arraylist below.
        // getStateListService edits that same list in place and notifies this adapter.
        mStateSpinnerAdapter = new AppDynamicArrayAdapter<GetStateList>(Adhoc_Form_Activity.this, getStateArray, appDynamiceTheme, getFormFields.getMandate().booleanValue());
        mSpinnerStateList.setAdapter(mStateSpinnerAdapter);
        mSpinnerStateList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The first selection that equals the stored state code, while the spinner is
                    // still marked as initialising, just clears the flag. Any other
                    // non-placeholder selection moves focus to the next field. Lookup failures are
                    // caught and printed.
                    if (state_spnr_arraylist.get(mSpinnerStateList).get(position).getCode().trim().equals(state_spnr_value.get(mSpinnerStateList)) && spinner_init.get(parent)) {
                        spinner_init.put((Spinner) parent, false);
                    } else {
                        if (position != 0)
                            focuslistener(parent);
                    }
                } catch (Exception d) {
                    d.printStackTrace();
                }

                // Unlike the other spinners, every state selection, including the first
                // programmatic one, sets alertOnBack.
                alertOnBack = true;
                if (form)
                    validateolddata();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerStateList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the state spinner while no country is chosen shows a prompt, but
                // returning false lets the spinner open anyway.
                if (countrypos == 0) {
                    toast("Select country");
                }
                return false;
            }
        });


        // The pairing uses mSpinnerContryList, the country spinner built last, so a StateList
        // field is linked to the CountryList field that comes before it in the form.
        spinner_init.put(mSpinnerStateList, true);
        country_state_spnr.put(mSpinnerContryList, mSpinnerStateList);
        state_spnr_adap.put(mSpinnerStateList, mStateSpinnerAdapter);
        state_spnr_arraylist.put(mSpinnerStateList, getStateArray);
        // The stored state code, possibly null, is kept so a later country response can select it.
        state_spnr_value.put(mSpinnerStateList, getFormFields.getFieldValue());
        allViews.add(mSpinnerStateList);
        layout1.addView(statelistView);

    }


    /**
     * Builds a campus spinner from the field's options, preselecting the stored value.
     */
    private void campusList(final GetFormFields getFormFields) {

        final LayoutInflater campuslistlayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View campuslistView = campuslistlayoutInflater.inflate(R.layout.adhoc_spinner, null);

        Spinner mSpinnerCampusList = (Spinner) campuslistView.findViewById(R.id.adhoc_spinner_id);

        if (gd_spinner == null) {

            gd_spinner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{text_box_color, text_box_color});
            gd_spinner.setCornerRadius(10.0f);
            gd_spinner.setColor(text_box_color); // Changes this drawbale to use a single color instead of a gradientMO

        }
        setviewbackground(mSpinnerCampusList, gd_spinner);

        final ArrayList<CampusList> getCampusArray = new ArrayList<CampusList>();

        int default_selected = 0;
        // Options are added first and the placeholder is inserted at 0 afterwards, pushing each
        // option down by one; that is why a match at i selects row i + 1.
        for (int i = 0; i < getFormFields.getFieldoptionArray().size(); i++) {
            CampusList getMCampusList = new CampusList();
            getMCampusList.setName(getFormFields.getFieldoptionArray().get(i).getText());
            getMCampusList.setCode(getFormFields.getFieldoptionArray().get(i).getValue());
            getCampusArray.add(i, getMCampusList);

            try {
                if (getFormFields.getFieldValue().equals(getFormFields.getFieldoptionArray().get(i).getValue())) {
                    default_selected = i + 1;
                }
            } catch (Exception n) {
                n.printStackTrace();
            }
        }

        // Default Option
        CampusList mGetCampusList = new CampusList();
        mGetCampusList.setName(getFormFields.getFieldName());
        mGetCampusList.setCode("");
        getCampusArray.add(0, mGetCampusList);

        AppDynamicArrayAdapter mSpinnerAdapter = new AppDynamicArrayAdapter<CampusList>(Adhoc_Form_Activity.this, getCampusArray, appDynamiceTheme, getFormFields.getMandate().booleanValue());

        mSpinnerCampusList.setAdapter(mSpinnerAdapter);

        mSpinnerCampusList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same rule as the other spinners. The first programmatic selection only clears
                // spinner_init; any other selection moves focus, marks the form changed and
                // re-validates.
                if (!(position == ((int) parent.getTag())) || !spinner_init.get(parent)) {
                    focuslistener(parent);
                    alertOnBack = true;
                    if (form)
                        validateolddata();
                } else {

                    spinner_init.put((Spinner) parent, false);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        mSpinnerCampusList.setTag(default_selected);
        mSpinnerCampusList.setSelection(default_selected);
        spinner_init.put(mSpinnerCampusList, true);
        allViews.add(mSpinnerCampusList);
        layout1.addView(campuslistView);

    }


    /**
     * Builds a programme spinner the same way as the campus spinner. Options are stored with
     * setTitle, which the save reads back with getTitle as the display value.
     */
    private void programList(final GetFormFields getFormFields) {

        final LayoutInflater programlistlayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View programlistView = programlistlayoutInflater.inflate(R.layout.adhoc_spinner, null);

        Spinner mSpinnerprogramList = (Spinner) programlistView.findViewById(R.id.adhoc_spinner_id);

        if (gd_spinner == null) {

            gd_spinner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{text_box_color, text_box_color});
            gd_spinner.setCornerRadius(10.0f);
            gd_spinner.setColor(text_box_color); // Changes this drawbale to use a single color instead of a gradientMO

        }
        setviewbackground(mSpinnerprogramList, gd_spinner);

        final ArrayList<GetInstituteProgramList> getProgramArray = new ArrayList<GetInstituteProgramList>();

        int default_selected = 0;
        // Stored values are compared without trimming here, unlike the country spinner, so a
        // stored value with surrounding spaces selects the placeholder.
        for (int i = 0; i < getFormFields.getFieldoptionArray().size(); i++) {
            GetInstituteProgramList mGetProgramList = new GetInstituteProgramList();
            mGetProgramList.setTitle(getFormFields.getFieldoptionArray().get(i).getText());
            mGetProgramList.setCode(getFormFields.getFieldoptionArray().get(i).getValue());
            getProgramArray.add(i, mGetProgramList);

            try {
                if (getFormFields.getFieldValue().equals(getFormFields.getFieldoptionArray().get(i).getValue())) {
                    default_selected = i + 1;
                }
            } catch (Exception n) {
                n.printStackTrace();
            }
        }

        // Default Option
        GetInstituteProgramList mgetProgramlist = new GetInstituteProgramList();
        mgetProgramlist.setTitle(getFormFields.getFieldName());
        mgetProgramlist.setCode("");
        getProgramArray.add(0, mgetProgramlist);

        AppDynamicArrayAdapter mSpinnerAdapter = new AppDynamicArrayAdapter<GetInstituteProgramList>(Adhoc_Form_Activity.this, getProgramArray, appDynamiceTheme, getFormFields.getMandate().booleanValue());

        mSpinnerprogramList.setAdapter(mSpinnerAdapter);

        mSpinnerprogramList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!(position == ((int) parent.getTag())) || !spinner_init.get(parent)) {
                    focuslistener(parent);
                    alertOnBack = true;
                    if (form)
                        validateolddata();
                } else {

                    spinner_init.put((Spinner) parent, false);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        mSpinnerprogramList.setTag(default_selected);
        mSpinnerprogramList.setSelection(default_selected);
        spinner_init.put(mSpinnerprogramList, true);
        allViews.add(mSpinnerprogramList);
        layout1.addView(programlistView);

    }

	/**
	 * Builds a department spinner of GetFieldOptions rows. The save reads each row's value and
	 * text, and the placeholder row has an empty value.
	 */
	private void departmentList(GetFormFields field) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout lltemp = (LinearLayout) inflater.inflate(R.layout.adhoc_spinner, null);
		Spinner spinner = (Spinner) lltemp.findViewById(R.id.adhoc_spinner_id);
		if (gd_spinner == null) {
			appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
			gd_spinner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {text_box_color,text_box_color});
			gd_spinner.setCornerRadius(10f);
			gd_spinner.setColor(text_box_color);
		}
		setviewbackground(spinner, gd_spinner);
		int selectedID=0;
		ArrayList<GetFieldOptions> ar = new ArrayList<GetFieldOptions>();
		for (int i = 0; i < field.getFieldoptionArray().size(); i++) {
			GetFieldOptions item = new GetFieldOptions();
			item.setText(field.getFieldoptionArray().get(i).getText());
			item.setValue(field.getFieldoptionArray().get(i).getValue());
			ar.add(i, item);
			try {
				if (field.getFieldValue().equals(field.getFieldoptionArray().get(i).getValue())) {
					selectedID = i + 1;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		GetFieldOptions item1 = new GetFieldOptions();
		item1.setText(field.getFieldName());
		item1.setValue("");
		// The placeholder is inserted after the loop, so each option sits at its loop index plus
		// one, matching selectedID.
		ar.add(0,item1);

		AppDynamicArrayAdapter appDynamicAdapter = new AppDynamicArrayAdapter(this, ar,appDynamiceTheme,field.getMandate());
		spinner.setAdapter(appDynamicAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// The programmatic first selection, equal to the tag while spinner_init is true,
				// only clears the flag. Every later selection counts as a change, including one
				// back to the stored row.
				if (position == (Integer) parent.getTag()
						&& spinner_init.get(parent)) {
					spinner_init.put((Spinner) parent, false);
				}
				else {
					focuslistener(parent);
					alertOnBack = true;
					if(form){
						validateolddata();
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner.setTag(selectedID);
		spinner.setSelection(selectedID);
		spinner_init.put(spinner, true);
		allViews.add(spinner);
		layout1.addView(lltemp);
	}

	/**
	 * Builds a general dropdown with the same structure and selection handling as departmentList.
	 * The save sends the selected option's value, with its text as the display value.
	 */
	private void dropdownList(GetFormFields field) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout lltemp = (LinearLayout) inflater.inflate(R.layout.adhoc_spinner, null);
		Spinner spinner = (Spinner) lltemp.findViewById(R.id.adhoc_spinner_id);
		if (gd_spinner == null) {
			gd_spinner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {text_box_color,text_box_color});
			gd_spinner.setCornerRadius(10f);
			gd_spinner.setColor(text_box_color);
		}
		setviewbackground(spinner, gd_spinner);
		int selectedID=0;
		ArrayList<GetFieldOptions> ar = new ArrayList<GetFieldOptions>();
		for (int i = 0; i < field.getFieldoptionArray().size(); i++) {
			GetFieldOptions item = new GetFieldOptions();
			item.setText(field.getFieldoptionArray().get(i).getText());
			item.setValue(field.getFieldoptionArray().get(i).getValue());
			ar.add(i, item);
			try {
				if (field.getFieldValue().equals(field.getFieldoptionArray().get(i).getValue())) {
					selectedID = i + 1;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		GetFieldOptions item1 = new GetFieldOptions();
		item1.setText(field.getFieldName());
		item1.setValue("");
		ar.add(0,item1);

		AppDynamicArrayAdapter appDynamicAdapter = new AppDynamicArrayAdapter(this, ar,appDynamiceTheme,field.getMandate());
		spinner.setAdapter(appDynamicAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				if (position == (Integer) parent.getTag()
						&& spinner_init.get(parent)) {
					spinner_init.put((Spinner) parent, false);
				}
				else {
					focuslistener(parent);
					alertOnBack = true;
					if(form){
						validateolddata();
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner.setTag(selectedID);
		spinner.setSelection(selectedID);
		spinner_init.put(spinner, true);
		allViews.add(spinner);
		layout1.addView(lltemp);
	}

	/**
	 * Builds a label row followed by one checkbox per option, each added directly to layout1. The
	 * whole list of checkboxes is a single allViews entry, which is why later code tests entries
	 * with instanceof ArrayList.
	 */
	public void createCheckBox(final GetFormFields field) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View lltemp = inflater.inflate(R.layout.adhoc_textview, null);

		// Set CheckBox Label
		final TextView tv = (TextView) lltemp.findViewById(R.id.adhoc_textview_id);
		tv.setText(field.getFieldName());
		tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());

		if(field.getMandate()) {
			final String tempValue = field.getFieldName();
			final String tempName = "* " + tempValue;
			Spannable word = new SpannableStringBuilder(tempName);
			word.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR()), 0, tempValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(word);
		}tv.setBackgroundResource( R.drawable.edit_text_border );
		// The border drawable must be a GradientDrawable for this cast; its fill is then set to
		// the theme's text-box colour.
		GradientDrawable drawable = (GradientDrawable) tv.getBackground().getCurrent();
		drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
		layout1.addView(lltemp);

		ArrayList<CheckBox> cbList = new ArrayList<CheckBox>();
		cbList.clear();
		// Stored selections arrive comma-separated. A null value throws, is caught and leaves the
		// array empty, so no box starts checked.
		String temp[] = {};
		try {
			temp = field.getFieldValue().split(",");
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < field.getFieldoptionArray().size(); i++) {
			AppCompatCheckBox cb = (AppCompatCheckBox) inflater.inflate(R.layout.adhoc_checkbox, null);
			cb.setText(field.getFieldoptionArray().get(i).getText());
			cb.setChecked(false);

			cb.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
			cb.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
			CompoundButtonCompat.setButtonTintList(cb, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR()));


			// The listener is attached before the stored values are applied below. The first
			// programmatic check is therefore the firstTime callback, which does not mark the form
			// changed.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				boolean firstTime = true;
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					layout1.requestFocus();
					if (!firstTime) {
						alertOnBack = true;
					}
					firstTime = false;
					if(form){
						validateolddata();
					}
				}
			});
			layout1.addView(cb);
			cbList.add(cb);

// check checkbox data in field value
			try {
				// Each stored piece loses a trailing '.' before it is compared with the option
				// value. Stored "a.,b" splits into "a." and "b", which become "a" and "b" and
				// check both options.
				for (int j = 0; j < temp.length; j++) {
					String data= changeCharInPosition('.',temp[j]);
					if (data.equals(field.getFieldoptionArray().get(i).getValue())) {
						cb.setChecked(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Exactly one allViews entry for the field, keeping indexes aligned with mAdhocFormArray.
		allViews.add(cbList);
	}

	// drops the last character of str when it equals ch
	public String changeCharInPosition(char ch, String str){
		// ('.', "12.") returns "12", and ('.', "12") returns "12" unchanged. The last character is
		// read without a length check, so an empty str throws; createCheckBox calls this inside a
		// try, which catches it.
		char[] charArray = str.toCharArray();
		if(charArray[charArray.length - 1] == ch) {
			return str.substring(0, charArray.length - 1) + str.substring(charArray.length - 1 + 1);
		}else{
			return new String(charArray);

		}
	}


    /**
     * Builds a single-line, letters-only text box with a length limit, prefilled with the stored
     * value.
     */
    private void createeditTextAlpha(GetFormFields field) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View lltemp = inflater.inflate(R.layout.adhoc_edittext, null);
        EditText ed = (EditText) lltemp.findViewById(R.id.adhoc_edittext_id);
        ed.setHint(field.getFieldName());
        ed.setSingleLine(true);
        ed.setTag("");
        try {
            if (field.getFieldValue() != null && !field.getFieldValue().equals("")) {
                ed.setText(field.getFieldValue());
                ed.setTag(field.getFieldValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The maximum length arrives as text and may have a decimal part, so it is parsed as a
        // float and truncated: "50.0" gives 50.
        int maxLength = (int) Float.parseFloat(field.getFieldMaxLength());

        //add InputFilter
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new CustomEdInputFilter(ed, maxLength, this);
        ed.setFilters(FilterArray);
        // Only letters and spaces are accepted from the keyboard.
        ed.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyz" + " " + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + " "));
        ed.addTextChangedListener(new Adhoc_textwatcher(ed) {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is attached after the prefill above, so the stored text does not
                // trigger it. validateolddata runs only for non-empty text, so clearing a box
                // leaves the button as it was.
                alertOnBack = true;
                if (form && !s.toString().equals("")) {
                    validateolddata();
                }
            }
        });
        // setKeyListener also changes the input type to match the listener. Setting the raw type
        // back to text afterwards keeps a text keyboard while the listener still filters
        // characters.
        ed.setRawInputType(InputType.TYPE_CLASS_TEXT);
        ed.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ed.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        ed.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());

        if (field.getMandate()) {
            final String tempValue = field.getFieldName();
            final String tempName = "* " + tempValue;
            Spannable word = new SpannableStringBuilder(tempName);
            word.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR()), 0,
                    tempValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ed.setHint(word);
        }
        setviewbackground(ed, gd);

        // Next moves focus to the following field and Done hides the keyboard. Returning true in
        // every case consumes the action, including ones not handled here.
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    focuslistener(v);
                else if (actionId == EditorInfo.IME_ACTION_DONE)
                    hidekeyboard();
                return true;
            }
        });

        allViews.add(ed);
        layout1.addView(lltemp);
    }


	/**
	 * Builds a three-line text area that scrolls inside the outer ScrollView, with the same length
	 * limit and change handling as the text boxes.
	 */
	private void createTextArea(GetFormFields field) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View lltemp = inflater.inflate(R.layout.adhoc_textarea, null);
		EditText ed = (EditText) lltemp.findViewById(R.id.adhoc_textarea_id);
		ed.setHint(field.getFieldName());
		ed.setTag("");
// setValue
		try {
			if (field.getFieldValue() != null && !field.getFieldValue().equals("")) {
				ed.setText(field.getFieldValue());
				ed.setTag(field.getFieldValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

// keep the parent from intercepting touches while scrolling inside the text area
		ed.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false still lets the EditText handle the touch; only the parent's
				// interception is switched off until the finger lifts.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
				return false;
			}
		});
		int maxLength = (int) Float.parseFloat(field.getFieldMaxLength());
//add InputFilter
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new CustomEdInputFilter(ed, maxLength, this);
		ed.setFilters(FilterArray);
		ed.setLines(3);
		ed.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		ed.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
		ed.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());

		if(field.getMandate()) {
			final String tempValue = field.getFieldName();
			final String tempName = "* " + tempValue;
			Spannable word = new SpannableStringBuilder(tempName);
			word.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR()), 0,tempValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ed.setHint(word);
		}
		// Created once and shared by every text area.
		if (gd_textarea == null) {
			int textboxbgcolor=appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
			gd_textarea = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] {textboxbgcolor, textboxbgcolor});

			gd_textarea.setColor(textboxbgcolor);
			gd_textarea.setCornerRadius(10f);
			gd_textarea.setStroke(0, Color.BLACK);
		}
		setviewbackground(ed, gd_textarea);

		ed.addTextChangedListener(new Adhoc_textwatcher(ed) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				alertOnBack = true;
				if(form && !s.toString().equals("")){
					validateolddata();
				}
			}
		});
		ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Unlike the single-line boxes, actions other than Next and Done return false, so
				// the default handling, such as a new line, still applies.
				if (actionId == EditorInfo.IME_ACTION_NEXT)
				{
					focuslistener(v);
					return true;
				}
				else if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					hidekeyboard();
					return true;
				}
				return false;
			}
		});
		allViews.add(ed);
		layout1.addView(lltemp);
	}

	/**
	 * Builds a single-line box that accepts any characters, limited only by the field's maximum
	 * length.
	 */
	public void createedittextalphaNumeric(GetFormFields field) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View lltemp = inflater.inflate(R.layout.adhoc_edittext, null);
		EditText ed = (EditText) lltemp.findViewById(R.id.adhoc_edittext_id);
		ed.setHint(field.getFieldName());
		ed.setSingleLine(true);
		ed.setTag("");
		try {
			if (field.getFieldValue() != null && !field.getFieldValue().equals("")) {
				ed.setText(field.getFieldValue());
				ed.setTag(field.getFieldValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Here the watcher is attached right after the prefill, so the stored text does not
		// trigger it.
		ed.addTextChangedListener(new Adhoc_textwatcher(ed) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				alertOnBack = true;
				if(form && !s.toString().equals("")){
					validateolddata();
				}
			}
		});
		int maxLength = (int) Float.parseFloat(field.getFieldMaxLength());

//add InputFilter
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new CustomEdInputFilter(ed, maxLength, this);
		ed.setFilters(FilterArray);
		ed.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		ed.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
		ed.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
		setviewbackground(ed, gd);

		ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT)
					focuslistener(v);
				else if (actionId == EditorInfo.IME_ACTION_DONE)
					hidekeyboard();
				return true;
			}
		});

//Set mandatory*
		if(field.getMandate()) {
			final String tempValue = field.getFieldName();
			final String tempName = "* " + tempValue;
			Spannable word = new SpannableStringBuilder(tempName);
			word.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR()), 0, tempValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ed.setHint(word);
		}
		allViews.add(ed);
		layout1.addView(lltemp);
	}


	/**
	 * Builds a single-line e-mail box. Format checking happens only at save time, and only for
	 * mandatory fields.
	 */
	public void textarea_email(GetFormFields field) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View lltemp = inflater.inflate(R.layout.adhoc_edittext, null);
		EditText ed = (EditText) lltemp.findViewById(R.id.adhoc_edittext_id);
		ed.setHint(field.getFieldName());
		ed.setSingleLine(true);
		ed.setMaxLines(1);
		ed.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		ed.setTag("");
		try {
			if (field.getFieldValue() != null && !field.getFieldValue().equals("")) {
				ed.setText(field.getFieldValue());
				ed.setTag(field.getFieldValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int maxLength = (int) Float.parseFloat(field.getFieldMaxLength());

//add InputFilter
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new CustomEdInputFilter(ed, maxLength, this);
		ed.setFilters(FilterArray);
//textChanged
		ed.addTextChangedListener(new Adhoc_textwatcher(ed) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				alertOnBack = true;
				if(form && !s.toString().equals("")){
					validateolddata();
				}
			}
		});

		ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT)
					focuslistener(v);
				else if (actionId == EditorInfo.IME_ACTION_DONE)
					hidekeyboard();
				return true;
			}
		});
		ed.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		ed.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
		ed.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
		if(field.getMandate()) {
			final String tempValue = field.getFieldName();
			final String tempName = "* " + tempValue;
			Spannable word = new SpannableStringBuilder(tempName);
			word.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR()), 0, tempValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ed.setHint(word);
		}
setviewbackground(ed, gd);
		allViews.add(ed);
		layout1.addView(lltemp);
	}


    /**
     * Builds a read-only date box that opens a date dialog limited to two years either side of
     * today and writes the chosen date as MMM-dd-yyyy.
     */
    public void createArrivalDate(final GetFormFields getFormFields) {
        final LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dynamicViews = infla.inflate(R.layout.adhoc_edittext, null);
        /*Setting edittext properties*/
        final EditText editCal = (EditText) dynamicViews.findViewById(R.id.adhoc_edittext_id);
        editCal.setHint(getFormFields.getFieldName());
        editCal.setTag("");
        editCal.setSingleLine(true);
        try {
            if (getFormFields.getFieldValue() != null && !getFormFields.getFieldValue().equals("")) {
                editCal.setText(getFormFields.getFieldValue());
                editCal.setTag(getFormFields.getFieldValue());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        editCal.addTextChangedListener(new Adhoc_textwatcher(editCal) {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Setting the chosen date fires this watcher, which also moves focus to the next
                // field. getEditText returns the box the Adhoc_textwatcher was created with.
                alertOnBack = true;
                if (form) {
                    if (!editable.toString().equals("")) {
                        validateolddata();
                    }
                }
                focuslistener(getEditText());
            }
        });
        editCal.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        editCal.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        editCal.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        if (getFormFields.getMandate()) {
            String str = getFormFields.getFieldName();
            SpannableStringBuilder builder = new SpannableStringBuilder("* " + str);
            ForegroundColorSpan red = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            builder.setSpan(red, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan star = new ForegroundColorSpan(Color.RED);
            builder.setSpan(star, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editCal.setHint(builder);
        }
        setviewbackground(editCal, gd);
        // Not focusable and not long-clickable, so a tap opens the dialog rather than the keyboard
        // or a text selection menu.
        editCal.setFocusable(false);
        editCal.setFocusableInTouchMode(false);
        editCal.setLongClickable(false);
        editCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date d = null;
                // The dialog opens on the date the server sent, parsed as MMM-dd-yyyy in the
                // default locale, not on a date picked since. An empty or unparsable value opens
                // on today.
                if (getFormFields.getFieldValue() == null || getFormFields.getFieldValue().isEmpty()) {
                    d = new Date();
                } else {
                    try {
                        DateFormat format = new SimpleDateFormat("MMM-dd-yyyy");
                        d = (Date) format.parse(getFormFields.getFieldValue());
                    } catch (Exception ex) {
                        d = new Date();
                    }
                }
                /*Show previous data when user click on edittext if exist*/
                Calendar cal = Calendar.getInstance();
                int currentyear = cal.get(Calendar.YEAR);
                int currentmonth = cal.get(Calendar.MONTH);
                int currentday = cal.get(Calendar.DATE);
                Calendar chooseddate = Calendar.getInstance();
                chooseddate.setTime(d);
                int year = chooseddate.get(Calendar.YEAR);
                int month = chooseddate.get(Calendar.MONTH);
                int day = chooseddate.get(Calendar.DATE);
                mDatePicker =
                        new DatePickerDialog(Adhoc_Form_Activity.this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                                String nxt = "";
                                // The dialog's month is zero-based. Day 5 of month index 2 becomes
                                // "05" and "03"; the string "05/03/<year>" is parsed as dd/MM/yyyy
                                // and written back as "Mar-05-<year>" with English month names.
                                selectedMonth = selectedMonth + 1;
                                String dayt = String.valueOf(selectedDay);
                                String montht = String.valueOf(selectedMonth);
                                if (selectedMonth < 10) {
                                    montht = "0" + montht;
                                }
                                if (selectedDay < 10) {
                                    dayt = "0" + dayt;
                                }
                                mDatePicker.dismiss();
                                try {
                                    String date = dayt + "/" + montht + "/" + selectedYear;
                                    if (!date.contentEquals("")) {
                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                        Date date1 = (Date) dateFormat.parse(date);
                                        DateFormat outputFormat = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
                                        nxt = outputFormat.format(date1);
                                    }
                                } catch (Exception e) {
                                }
                                editCal.setText(nxt);
                            }
                        }, year, month, day);
                // Limits run from two years before to two years after today. The minimum is moved
                // 10000 ms earlier so today's date two years back stays selectable.
                Calendar maxdate = Calendar.getInstance();
                Calendar mindate = Calendar.getInstance();
                maxdate.set(currentyear + 2, currentmonth, currentday);
                mindate.set(currentyear - 2, currentmonth, currentday);
                mDatePicker.getDatePicker().setMaxDate(maxdate.getTimeInMillis());
                mDatePicker.getDatePicker().setMinDate(mindate.getTimeInMillis() - 10000);
                mDatePicker.show();
            }
        });

        allViews.add(editCal);
        layout1.addView(dynamicViews);
    }


    /**
     * Builds a read-only date box like createArrivalDate, except that the dialog always opens on
     * today and has no date limits.
     */
    public void createCalender(final GetFormFields getFormFields) {
        final LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dynamicViews = infla.inflate(R.layout.adhoc_edittext, null);
        /*Setting edittext properties*/
        final EditText editCal = (EditText) dynamicViews.findViewById(R.id.adhoc_edittext_id);
        editCal.setHint(getFormFields.getFieldName());
        editCal.setTag("");
        editCal.setSingleLine(true);
        try {
            if (getFormFields.getFieldValue() != null && !getFormFields.getFieldValue().equals("")) {
                editCal.setText(getFormFields.getFieldValue());
                editCal.setTag(getFormFields.getFieldValue());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        editCal.addTextChangedListener(new Adhoc_textwatcher(editCal) {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                alertOnBack = true;
                if (form) {
                    if (!editable.toString().equals("")) {
                        validateolddata();
                    }
                }
                focuslistener(getEditText());
            }
        });

        editCal.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        editCal.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        editCal.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());

        if (getFormFields.getMandate()) {
            String str = getFormFields.getFieldName();
            SpannableStringBuilder builder = new SpannableStringBuilder("* " + str);
            ForegroundColorSpan red = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            builder.setSpan(red, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan star = new ForegroundColorSpan(Color.RED);
            builder.setSpan(star, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editCal.setHint(builder);
        }
        setviewbackground(editCal, gd);
        editCal.setFocusable(false);
        editCal.setFocusableInTouchMode(false);
        editCal.setLongClickable(false);
        editCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Open Datepicker on date click */
                Calendar cal = Calendar.getInstance();
                int currentyear = cal.get(Calendar.YEAR);
                int currentmonth = cal.get(Calendar.MONTH);
                int currentday = cal.get(Calendar.DATE);
                mDatePicker =
                        new DatePickerDialog(Adhoc_Form_Activity.this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                                String nxt = "";
                                selectedMonth = selectedMonth + 1;
                                String dayt = String.valueOf(selectedDay);
                                String montht = String.valueOf(selectedMonth);
                                if (selectedMonth < 10) {
                                    montht = "0" + montht;
                                }
                                if (selectedDay < 10) {
                                    dayt = "0" + dayt;
                                }
                                mDatePicker.dismiss();
                                try {
                                    String date = dayt + "/" + montht + "/" + selectedYear;
                                    if (!date.contentEquals("")) {
                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                        Date date1 = (Date) dateFormat.parse(date);
                                        DateFormat outputFormat = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
                                        nxt = outputFormat.format(date1);
                                    }
                                } catch (Exception e) {
                                }
                                editCal.setText(nxt);
                            }
                        }, currentyear, currentmonth, currentday);
                mDatePicker.show();
            }
        });
        allViews.add(editCal);
        layout1.addView(dynamicViews);
    }


    /**
     * Builds a read-only time box that opens a 12-hour time dialog and writes the choice as "h :
     * mm AM/PM".
     */
    public void createTimePicker(final GetFormFields getFormFields) {
        final LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dynamicViews = infla.inflate(R.layout.adhoc_edittext, null);
        /*Setting edittext properties*/
        final EditText editTime = (EditText) dynamicViews.findViewById(R.id.adhoc_edittext_id);
        editTime.setHint(getFormFields.getFieldName());
        editTime.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        editTime.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        editTime.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        editTime.setSingleLine(true);
        setviewbackground(editTime, gd);
        editTime.setFocusable(false);
        editTime.setLongClickable(false);
        editTime.setFocusableInTouchMode(false);
        editTime.setTag("");
        if (getFormFields.getMandate()) {
            String str = getFormFields.getFieldName();
            SpannableStringBuilder builder = new SpannableStringBuilder("* " + str);
            ForegroundColorSpan red = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            builder.setSpan(red, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan star = new ForegroundColorSpan(Color.RED);
            builder.setSpan(star, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            editTime.setHint(builder);
        }
        try {
            if (getFormFields.getFieldValue() != null && !getFormFields.getFieldValue().equals("")) {
                editTime.setText(getFormFields.getFieldValue());
                editTime.setTag(getFormFields.getFieldValue());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        editTime.addTextChangedListener(new Adhoc_textwatcher(editTime) {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                alertOnBack = true;
                if (form) {
                    if (!editable.toString().equals("")) {
                        validateolddata();
                    }
                }
                focuslistener(getEditText());
            }
        });
        editTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calender = Calendar.getInstance();
                int minute = calender.get(Calendar.MINUTE);
                int hour = calender.get(Calendar.HOUR_OF_DAY);
                // The dialog starts at the current time in 12-hour mode.
                TimePickerDialog timeDialog = new TimePickerDialog(Adhoc_Form_Activity.this, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
                        // Hour 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 lose 12, so 13:05 is
                        // written as "1 : 05 PM". Minutes under 10 get a leading zero.
                        String format = " AM";
                        if (hour >= 12) {
                            format = " PM";
                            if (hour >= 13 && hour < 24) {
                                hour -= 12;
                            }
                        } else if (hour == 0) {
                            hour = 12;
                        }
                        String min = "";
                        if (minutes < 10) {
                            min = "0";
                        }
                        editTime.setText(hour + " : " + min + minutes + format);
                    }
                }, hour, minute, false);
                timeDialog.show();
            }
        });
        allViews.add(editTime);
        layout1.addView(dynamicViews);
    }


    /**
     * Builds a read-only box that opens the video picker activity and shows a saved icon once a
     * video path is known for the field.
     */
    public void videoField(final GetFormFields getFormFields) {
        final LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dynamicViews = infla.inflate(R.layout.adhoc_edittext, null);
        /*Setting edittext1 properties*/
        editTextVideo = (EditText) dynamicViews.findViewById(R.id.adhoc_edittext_id);
        editTextVideo.setHint(getFormFields.getFieldName());
        Drawable myImage = getResources().getDrawable(R.drawable.upload);
        myImage.setBounds(0, 0, ((int) getResources().getDimension(R.dimen.size_thirty)), ((int) getResources().getDimension(R.dimen.size_thirty)));
        editTextVideo.setCompoundDrawables(null, null, myImage, null);
        /*Setting dynamic Activity Theme Values*/
        editTextVideo.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        editTextVideo.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        editTextVideo.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        if (getFormFields.getMandate()) {
            String str = getFormFields.getFieldName();
            SpannableStringBuilder builder = new SpannableStringBuilder("* " + str);
            ForegroundColorSpan red = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            builder.setSpan(red, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan star = new ForegroundColorSpan(Color.RED);
            builder.setSpan(star, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            editTextVideo.setHint(builder);
        }
        GradientDrawable purple = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{text_box_color, text_box_color});
        purple.setColor(text_box_color);
        purple.setCornerRadius(10);
        purple.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        setviewbackground(editTextVideo, purple);
        editTextVideo.setFocusable(false);
        // Registers the stored value as the field's video path and swaps the icon when it is
        // non-empty. A null value throws inside the check's try and is ignored.
        image_video_pdf_check(101, getFormFields.getFieldValue(), getFormFields.getFieldID());
        editTextVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped box becomes editTextVideo, so the icon change after the picker
                // returns lands on this row and not on the last one built.
                editTextVideo = (EditText) view;
                Intent in = new Intent(Adhoc_Form_Activity.this, VideoView_Adhoc.class);
                in.putExtra("Adhoc_Form_ID", adHocFormID);
                in.putExtra("MENU_NAME", mParentMenuName);
                in.putExtra("FieldName", getFormFields.getFieldName());
                in.putExtra("FieldType", getFormFields.getFieldType());
                in.putExtra("Video", getFormFields.getFieldID());
                // The current path is passed so the picker can show what is already uploaded.
                // Request code 101 routes the result to video_path.
                in.putExtra(ModelSharedConstants.getSingleton().ADHOC_FORM_VIDEOPATH, video_path.get(getFormFields.getFieldID()));
                in.putExtra("InstituteID", institute_id);
                startActivityForResult(in, 101);
            }
        });
        layout1.addView(dynamicViews);
        allViews.add(editTextVideo);
    }


    /**
     * Builds a read-only box that opens the PDF activity and shows a saved icon once a PDF path is
     * known for the field.
     */
    public void pdfField(final GetFormFields getFormFields) {
        final LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dynamicViews = infla.inflate(R.layout.adhoc_edittext, null);
        /*Setting edittext1 properties*/
        editTextPdf = (EditText) dynamicViews.findViewById(R.id.adhoc_edittext_id);
        editTextPdf.setHint(getFormFields.getFieldName());
        Drawable myImage = getResources().getDrawable(R.drawable.upload);
        myImage.setBounds(0, 0, ((int) getResources().getDimension(R.dimen.size_thirty)), ((int) getResources().getDimension(R.dimen.size_thirty)));
        editTextPdf.setCompoundDrawables(null, null, myImage, null);

        editTextPdf.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        editTextPdf.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        editTextPdf.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        if (getFormFields.getMandate()) {
            String str = getFormFields.getFieldName();
            SpannableStringBuilder builder = new SpannableStringBuilder("* " + str);
            ForegroundColorSpan red = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            builder.setSpan(red, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan star = new ForegroundColorSpan(Color.RED);
            builder.setSpan(star, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            editTextPdf.setHint(builder);
        }
        GradientDrawable purple = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{text_box_color, text_box_color});
        purple.setColor(text_box_color);
        purple.setCornerRadius(10);
        purple.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        setviewbackground(editTextPdf, purple);
        editTextPdf.setFocusable(false);
        image_video_pdf_check(102, getFormFields.getFieldValue(), getFormFields.getFieldID());
        editTextPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextPdf = (EditText) view;
                String path = pdf_path.get(getFormFields.getFieldID());
                if (path != null && path.equals("")) {
                    if (!AppUtilsMethods.checkGooglePlayServices(Adhoc_Form_Activity.this)) {
                        SubwebviewActivity.openPdfInNative(Adhoc_Form_Activity.this, path);
                        return;
                    }
                }
                // Request code 102 routes the returned path to pdf_path through onActivityResult
                // and image_video_pdf_check.
                Intent in = new Intent(Adhoc_Form_Activity.this, PDFView_Adhoc.class);
                in.putExtra("Adhoc_Form_ID", adHocFormID);
                in.putExtra("MENU_NAME", mParentMenuName);
                in.putExtra("FieldName", getFormFields.getFieldName());
                in.putExtra("FieldType", getFormFields.getFieldType());
                in.putExtra("PDF", getFormFields.getFieldID());
                in.putExtra("Pdfpath", pdf_path.get(getFormFields.getFieldID()));
                in.putExtra("InstituteID", institute_id);
                startActivityForResult(in, 102);
            }
        });
        layout1.addView(dynamicViews);
        allViews.add(editTextPdf);
    }

    /**
     * Builds a read-only box that opens the image picker activity and shows a saved icon once an
     * image path is known for the field.
     */
    public void  imageFeild(final GetFormFields Field){
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.adhoc_edittext,null);
        editTextImage = v.findViewById(R.id.adhoc_edittext_id);
        editTextImage.setHint(Field.getFieldName());

        Drawable img = getResources().getDrawable(R.drawable.upload);
        img.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size_thirty), (int) getResources().getDimension(R.dimen.size_thirty));
        editTextImage.setCompoundDrawables(null, null, img, null);

        editTextImage.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        editTextImage.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        editTextImage.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());

        if (Field.getMandate()){
            String hint = Field.getFieldName();
            SpannableStringBuilder ssb = new SpannableStringBuilder("* "+hint);
            ForegroundColorSpan fcs = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            ssb.setSpan(fcs, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcsr = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(fcsr, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editTextImage.setHint(ssb);
        }

        //defaut border and corner curve for edittext
        final GradientDrawable   gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,new int[] {text_box_color,text_box_color});
        // This local drawable shadows the shared gd field, so each image row gets its own
        // background object.
        gd.setColor(text_box_color);
        gd.setCornerRadius(10);
        gd.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        setviewbackground(editTextImage,gd);

        // Registers the stored value as the field's image path; only a non-empty value changes the
        // icon.
        image_video_pdf_check(100,Field.getFieldValue(),Field.getFieldID());

        editTextImage.setFocusable(false);
        editTextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = (EditText)view;
                // Makes the tapped box the one image_video_pdf_check updates when the picker
                // returns.
                editTextImage = editText;
                // Create the intent.
                Intent intent = new Intent(Adhoc_Form_Activity.this, ImageViewAdhoc_Form.class);
                ModelSharedConstants.getSingleton();

                // Add the key-value pair to the intent.
                intent.putExtra("Adhoc_Form_ID", adHocFormID);

                ModelSharedConstants.getSingleton();
                intent.putExtra("MENU_NAME", mParentMenuName);

                ModelSharedConstants.getSingleton();
                // Add the key-value pair to the intent.
                intent.putExtra("FieldName", Field.getFieldName());

                ModelSharedConstants.getSingleton();
                intent.putExtra("FieldType", Field.getFieldType());

                ModelSharedConstants.getSingleton();
                intent.putExtra("Image", Field.getFieldID());

                // The current path lets the picker show the existing image. Request code 100
                // routes the result to img_path.
                intent.putExtra(ModelSharedConstants.getSingleton().ADHOC_FORM_IMAGEPATH, img_path.get(Field.getFieldID()));

                //goto selected imageview activity
                ModelSharedConstants.getSingleton();
                intent.putExtra("InstituteID", institute_id);
                startActivityForResult(intent, 100);

            }
        });
        layout1.addView(v);
        allViews.add(editTextImage);
    }

    /**
     * Builds a signature row that shows a button when no signature is stored and a preview image
     * otherwise; both open the same SignatureDialog. The preview ImageView is the allViews entry,
     * and the value lives in sign_view.
     */
    public void createdigisignature(GetFormFields Field){

        // Row and button backgrounds are created on first use and shared by every signature row.
        if (gd_sizeeighty == null){
            int Text_box = appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
            gd_sizeeighty = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Text_box,Text_box});
            gd_sizeeighty.setColor(Text_box);
            gd_sizeeighty.setCornerRadius(10);
            gd_sizeeighty.setStroke(0, Color.BLACK);
        }
        if (gd_sign_btn == null){
            gd_sign_btn = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,new int[] {appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR(),appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR()});
            gd_sign_btn.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
            gd_sign_btn.setCornerRadius(10);
            gd_sign_btn.setStroke(0, Color.BLACK);
        }

        LayoutInflater inflater= (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v=inflater.inflate(R.layout.adhoc_signaturelayout,null);

        //title -> digital signature
        LinearLayout layout = (LinearLayout)v.findViewById(R.id.adhoc_signature_lyt_id);
        setviewbackground(layout,gd_sizeeighty);

        TextView tv = (TextView)v.findViewById(R.id.adhoc_signature_textviewlabel_id);
        tv.setText(Field.getFieldName());
        tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());

        if (Field.getMandate()){
            String hint = Field.getFieldName();
            SpannableStringBuilder ssb = new SpannableStringBuilder("* "+hint);
            ForegroundColorSpan fcs = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
            ssb.setSpan(fcs, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcsr = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(fcsr, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ssb);
        }
        // With a scrolling movement method, a long field name can be scrolled inside its TextView.
        tv.setMovementMethod(new ScrollingMovementMethod());
        // This disallows scrolling by the ScrollView on touches in the TextView
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        //button -> choosesignature
        Button btnuploadsign= (Button)v.findViewById(R.id.adhoc_signature_btnuploadsign_id);
        btnuploadsign.setBackground(gd_sign_btn);
        btnuploadsign.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        btnuploadsign.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        // In a done checklist the upload button is disabled here. It is not in allViews, so
        // disableEnablefileds never changes it.
        if (mPageURL != null && mPageURL.equals("ChecklistAdhocForm")){
            if (checkliststatus != null && checkliststatus.equals("true")){
                btnuploadsign.setEnabled(false);
            }
        }

        btnuploadsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button edittext = (Button) view;
                // The dialog is found by the tapped button, so each row opens its own dialog.
                sign_view_btn.get(edittext).show();
            }
        });
        ImageView ivsign = v.findViewById(R.id.adhoc_signature_ivsign_id);
        ivsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView edittext = (ImageView) view;
                sign_view_iv.get(edittext).show();
            }
        });
        // An empty stored value shows the upload button. Otherwise the stored value is loaded into
        // the preview with Glide as a bitmap.
        if (Field.getFieldValue() == null || Field.getFieldValue().equals("")){
            btnuploadsign.setVisibility(View.VISIBLE);
            ivsign.setVisibility(View.GONE);
        }else {
            btnuploadsign.setVisibility(View.GONE);
            ivsign.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(Field.getFieldValue())
                    .into(ivsign);
        }
        SignatureDialog signature_view = new SignatureDialog(this, new SignatureDialog.SignatureInterface() {
            @Override
            public void onSuccessfullSignnatureUpload(Bitmap result, String bitstring, Uri imageUri, String strFeildId, Button edittext, ImageView iv) {
                // After an upload, the preview shows the new bitmap and sign_view takes the
                // returned string. An empty string brings the button back instead of the preview.
                iv.setImageBitmap(result);
                sign_view.put(strFeildId,bitstring);
                if (bitstring == null || bitstring.equals("")){
                    edittext.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.GONE);
                }else {
                    edittext.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                }
                alertOnBack = true;
                if (form){
                    validateolddata();
                }
            }
        },appDynamiceTheme,Field.getFieldValue(),institute_id);

        // The dialog keeps the form ID, field ID, name and both views, and hands the field ID and
        // views back in the callback above.
        signature_view.setAdHocFormID(adHocFormID);
        signature_view.setStrFeildId(Field.getFieldID());
        signature_view.setField_name(Field.getFieldName());
        signature_view.setAdhoc_button(btnuploadsign);
        signature_view.setAdhoc_iv(ivsign);

        allViews.add(ivsign);
        sign_view_btn.put(btnuploadsign,signature_view);
        sign_view_iv.put(ivsign,signature_view);
        // Seeds the stored value so the save and validateolddata see it even if the user never
        // signs again.
        sign_view.put(Field.getFieldID(),Field.getFieldValue());

        layout1.addView(v);
    }



    /**
     * Shows the field name as HTML in a height-capped WebView, with a "Scroll to read" hint that
     * appears only while the content is taller than the view.
     */
    private void createHtmlViewer(GetFormFields Field) {

        // Dimension pixels divided by density, the same conversion label_view uses for its
        // padding.
        int five_dp = (int)(getResources().getDimension(R.dimen.padding_medium) / getResources().getDisplayMetrics().density);

        TextView TextView_scroll = new TextView(this);
        TextView_scroll.setText("Scroll to read");
        TextView_scroll.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        TextView_scroll.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        TextView_scroll.setPadding(five_dp,five_dp,five_dp,five_dp);
        TextView_scroll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams TextView_scroll_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView_scroll.setLayoutParams(TextView_scroll_param);

        int Text_box = appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
        GradientDrawable gd=new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Text_box,Text_box});
        gd.setColor(Text_box);
        gd.setCornerRadius(10);
        gd.setStroke(0,Color.BLACK);


        // Screen height minus two size_eighty, padding_medium, padding_large and size_fourty
        // dimensions gives the tallest the WebView may grow.
        int max_height = (int)(AppUtilsMethods.getScreenHeight() - (
                getResources().getDimension(R.dimen.size_eighty) +
                        getResources().getDimension(R.dimen.padding_medium) +
                        getResources().getDimension(R.dimen.padding_large) +
                        getResources().getDimension(R.dimen.size_eighty) +
                        getResources().getDimension(R.dimen.size_fourty)
        ));

        final WebView webView = new WebView(this){
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Whatever height the parent offers, the WebView is measured AT_MOST max_height,
                // so tall content scrolls inside it rather than stretching the form.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(max_height, MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        LinearLayout.LayoutParams text_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(text_param);
        webView.setMinimumHeight((int)(getResources().getDimension(R.dimen.size_hundred) / getResources().getDisplayMetrics().density));
        webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // show the scroll hint only when the content is taller than the view
                int content_height = (int) Math.floor(webView.getContentHeight()
                        * webView.getScale());
                // Content height is the page height times the zoom scale; when it exceeds the
                // view's height, the hint is shown.
                int webviewheight = view.getHeight();
                if (content_height > webviewheight){
                    TextView_scroll.setVisibility(View.VISIBLE);
                }else {
                    TextView_scroll.setVisibility(View.GONE);
                }
            }
        });
        // Hardware layers are used on API 19 and above, software layers below.
        if (Build.VERSION.SDK_INT >= 19) {
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(new DescriptionWebClient(Adhoc_Form_Activity.this));
        webView.getSettings().setJavaScriptEnabled(true);
        // The field's name is the HTML loaded here, with no base URL.
        webView.loadDataWithBaseURL(null, Field.getFieldName(),
                "text/html", "UTF-8", null);
        webView.getSettings();
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setTag("");
        webView.setPadding(five_dp,five_dp,five_dp,five_dp);

        final GestureDetectorCompat detector = new GestureDetectorCompat(
                context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distancey) {
                int content_height = (int) Math.floor(webView.getContentHeight()
                        * webView.getScale());
                int webviewheight = webView.getHeight();
                int diff_height = content_height - webviewheight;

                int scrollY = webView.getScrollY();
                Log.d("adhoc_webview", "content_height "+content_height+", webviewheight "+webviewheight+", diff "+diff_height+", distanceX "+distanceX+", distancey "+distancey+".");
                // The outer ScrollView may take the gesture when the page is at its top and the
                // drag pulls further towards it, or when the second condition holds. Otherwise the
                // WebView keeps it so its own content scrolls.
                if (((scrollY == 0) && (distancey < 0)) || (scrollY == diff_height && distanceX < 0)){
                    webView.getParent().requestDisallowInterceptTouchEvent(false);
                }else {
                    webView.getParent().requestDisallowInterceptTouchEvent(true);
                }

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch first blocks the parent from intercepting and releases it on lift.
                // The gesture detector then decides during a scroll whether the parent may take
                // over.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return detector.onTouchEvent(event);
            }
        });

        LinearLayout.LayoutParams hwv_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hwv_lp.setMargins(0, (int)getResources().getDimension(R.dimen.padding_medium), 0, 0);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(hwv_lp);

        mainLayout.setBackground(gd);

        mainLayout.addView(TextView_scroll);
        mainLayout.addView(webView);

        // The WebView is the allViews entry, so pauseResumeWebviews can find it; the save and
        // validateolddata skip HtmlViewer fields.
        allViews.add(webView);

        layout1.addView(mainLayout);
    }


    /**
     * Builds a single-line numeric box with a length limit, prefilled with the stored value.
     */
    public void createedittextnumbers(GetFormFields Field){
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.adhoc_edittext,null);
        final EditText edittext = v.findViewById(R.id.adhoc_edittext_id);
        edittext.setHint(Field.getFieldName());
        edittext.setSingleLine(true);
        // A number-class input type brings up the numeric keyboard and accepts digits only.
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        edittext.setTag("");

        try {
            if (Field.getFieldValue()!= null && !Field.getFieldValue().equals("")){
                edittext.setText(Field.getFieldValue());
                edittext.setTag(Field.getFieldValue());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        edittext.addTextChangedListener(new Adhoc_textwatcher(edittext) {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                alertOnBack = true;
                if (form && !(editable.toString().equals(""))){
                    validateolddata();
                }
            }
        });
        //filter to restrict maxlength
        int maxlength = (int)Float.parseFloat(Field.getFieldMaxLength());
        edittext.setFilters(new InputFilter[]{new CustomEdInputFilter(edittext,maxlength,this)});

        edittext.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edittext.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edittext.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        setviewbackground(edittext,gd);

        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_NEXT) {
                    focuslistener(v); //Focus forwarded to next EditText
                }else if(actionId==EditorInfo.IME_ACTION_DONE){
                    hidekeyboard();
                }
                return true;
            }
        });

        if (Field.getMandate()){
            String hint = Field.getFieldName();
            SpannableStringBuilder ssb = new SpannableStringBuilder("* "+hint);
            ForegroundColorSpan fcs = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            ssb.setSpan(fcs, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcsr = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(fcsr, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            edittext.setHint(ssb);
        }

        allViews.add(edittext);
        layout1.addView(v);
    }


    /**
     * Builds a label followed by a RadioGroup with one button per option. Each button's tag holds
     * its option value, and the group is the allViews entry.
     */
    public void createRadioButton(final GetFormFields fields) {
        LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View infView = inf.inflate(R.layout.adhoc_textview, null);
        TextView txtView = infView.findViewById(R.id.adhoc_textview_id);
        txtView.setText(fields.getFieldName());
        txtView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        txtView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        txtView.setBackgroundResource(R.drawable.edit_text_border);
        if (fields.getMandate()) {
            String s = fields.getFieldName();
            SpannableStringBuilder str = new SpannableStringBuilder("* " + s);
            str.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtView.setText(str);
        }
        ((GradientDrawable) txtView.getBackground().getCurrent().mutate()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        layout1.addView(infView);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 15, 0, 0);
        RadioGroup rg = new RadioGroup(getApplicationContext());
        RadioButton selectedButton = null;
        for (int i = 0; i < fields.getFieldoptionArray().size(); i++) {
            // RadioGroup gives each added button a generated ID when it has none, which check()
            // and getCheckedRadioButtonId below rely on.
            RadioButton rb = (AppCompatRadioButton) inf.inflate(R.layout.adhoc_radiogroup, null);
            rb.setText(fields.getFieldoptionArray().get(i).getText());
            rb.setTag(fields.getFieldoptionArray().get(i).getValue());
            rb.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            rb.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            CompoundButtonCompat.setButtonTintList(rb, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR()));
            rg.setTag("");
            try {
                if (fields.getFieldValue().equals(fields.getFieldoptionArray().get(i).getValue())) {
                    rg.setTag(fields.getFieldoptionArray().get(i).getValue());
                    selectedButton = rb;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            rg.addView(rb);
        }
        // The listener is attached before check(), so that programmatic check is the firstTime
        // callback and does not mark the form as changed.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            boolean firstTime = true;
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                layout1.requestFocus();
                if (!firstTime){
                    alertOnBack = true;
                }
                firstTime = false;
                if(form){
                    validateolddata();
                }
            }
        });
        // With no stored match, selectedButton is null; the resulting exception is caught and the
        // group starts with nothing selected.
        try {
            rg.check(selectedButton.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 15 px of space separates the group from its label.
        layout1.addView(rg, llp);
        allViews.add(rg);
    }


    /**
     * Add GPS Location
     */
    public void gpsLocationPicker(GetFormFields formField) {
        // Builds a location row. A pick area starts the permission and location flow, two lines
        // show the street part (Address1) and the rest (Address2), and a pencil edits the street
        // part. The row's value container is the allViews entry, and the JSON value lives in
        // location_view.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GradientDrawable shape = null;
        View gpsLocationView = inflater.inflate(R.layout.adhoc_gps_location, null);
        TextView location_text = gpsLocationView.findViewById(R.id.adhoc_gps_location_fieldName);
        location_text.setText(formField.getFieldName());
        location_text.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        location_text.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());


        TextView location_result1 = gpsLocationView.findViewById(R.id.doorStreet_text);
        location_result1.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        location_result1.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());

        TextView location_result2 = gpsLocationView.findViewById(R.id.adhoc_gps_location_filedValue);
        location_result2.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        location_result2.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());


        TextView fieldAction = gpsLocationView.findViewById(R.id.adhoc_gps_location_filed_action);
        fieldAction.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        fieldAction.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());

        ImageView imageView1 = gpsLocationView.findViewById(R.id.doorStreetEdit);

        // Tapping the street line or the pencil opens the street editor, which does nothing until
        // a location value exists for the field.
        View.OnClickListener reloadLocation = (view) -> showDoorStreetEdit(formField,location_result1);
        imageView1.setOnClickListener(reloadLocation);
        location_result1.setOnClickListener(reloadLocation);

        // A stored value is JSON with Address1 and Address2. With a street part, the street line
        // shows it and is no longer clickable, leaving the pencil as the way to edit. With only
        // Address2 the street line is hidden; with neither, it shows a prompt.
        if((formField.getFieldValue() != null) && !formField.getFieldValue().isEmpty()){
            fieldAction.setText(getResources().getString(R.string.click_here_refresh_loc));
            location_result1.setVisibility(View.VISIBLE);
            location_result2.setVisibility(View.VISIBLE);
            try {
                JSONObject location = new JSONObject(formField.getFieldValue());
                String doorNumNstreet = location.getString("Address1");
                String cityNstate = location.getString("Address2");
                if((doorNumNstreet != null) && !doorNumNstreet.isEmpty()) {
                    location_result1.setText(doorNumNstreet);
                    location_result1.setOnClickListener(null);
                    imageView1.setVisibility(View.VISIBLE);
                } else{
                    if((cityNstate != null) && !cityNstate.isEmpty()) {
                        location_result1.setVisibility(View.GONE);
                    }else{
                        location_result1.setText(getResources().getString(R.string.click_here_door_num_street));
                        location_result1.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                    }
                    imageView1.setVisibility(View.GONE);
                }
                if((cityNstate != null) && !cityNstate.isEmpty()) {
                    location_result2.setText(cityNstate);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            fieldAction.setText(getResources().getString(R.string.click_here_pick_loc));
            location_result1.setVisibility(View.GONE);
            location_result2.setVisibility(View.GONE);
            imageView1.setVisibility(View.GONE);
        }

        if (formField.getMandate()) {
            String s = formField.getFieldName();
            SpannableStringBuilder str = new SpannableStringBuilder("* " + s);
            str.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            location_text.setText(str);
        }
        shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{text_box_color, text_box_color});
        shape.setColor(text_box_color);
        shape.setCornerRadius(10.0f);
        shape.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        LinearLayout linLay = gpsLocationView.findViewById(R.id.adhoc_gps_location_fieldvalueParent);
        setviewbackground(linLay, shape);
        View linearLayout = gpsLocationView.findViewById(R.id.pick_location_parent_id);
        // Tapping the pick area makes this row the target for the next location result and resets
        // the pending-permission flag. It then starts checkLocationPermission, which leads to
        // getUserCurrentLocation once permission and location services are available.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationResult2 = location_result2;
                locationResult1 = location_result1;
                locationResult1Edit = imageView1;
                locationAction = fieldAction;
                locationFieldID = formField.getFieldID();
                locationPermissionasked = false;
                checkLocationPermission();
            }
        });
        layout1.addView(gpsLocationView);
        // Seeds the stored value, or an empty string, so the save and validateolddata compare
        // against it.
        location_view.put(formField.getFieldID(), formField.getFieldValue() != null ? formField.getFieldValue() : "");
        allViews.add(linLay);
    }


    /**
     * Builds a consent checkbox whose text ends in a tappable link to the terms. The save sends
     * "true" when checked, and a mandatory consent must be checked.
     */
    public void buildEconsent(GetFormFields fields) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CheckBox checkBox = (AppCompatCheckBox) inflater.inflate(R.layout.adhoc_checkbox, null);
        String agree_txt = getResources().getString(R.string.i_agree_legal_terms)+" ";
        SpannableStringBuilder ssBuilder;
        final String s = getResources().getString(R.string.read_terms);
        // Offsets place the spans. With an 8-character agree text on a mandatory field, red covers
        // 0 to 2, the theme colour covers 2 to 10 and the link starts at 10; without the mandate
        // the link starts at 8.
        int agreeTxtOffsetstart = 0;
        int backTxtOffsetstart = 0;
        if (fields.getMandate()) {
            ssBuilder = new SpannableStringBuilder("* "+agree_txt + s);
            ssBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeTxtOffsetstart = 2;
            backTxtOffsetstart = agree_txt.length()+2;
        } else {
            ssBuilder = new SpannableStringBuilder(agree_txt + s);
            backTxtOffsetstart = agree_txt.length();
        }
        ssBuilder.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR()), agreeTxtOffsetstart, agree_txt.length()+agreeTxtOffsetstart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Log.d("","");

                // Taps within 1000 ms of the last accepted tap are ignored, so the terms screen
                // cannot open twice.
                long SystemClock_elapsedRealtime = SystemClock.elapsedRealtime();
                if (SystemClock_elapsedRealtime - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The terms screen gets the field's description as MENU_PREV_URL and
                // "AdhocTermsDesc" as its page type.
                Intent servicesintent = new Intent(Adhoc_Form_Activity.this, CheckListDoneActivity.class);
                servicesintent.putExtra("MENU_PREV_URL", fields.getFieldDescription());
                servicesintent.putExtra("PAGE_URL", "AdhocTermsDesc");
                servicesintent.putExtra("MENU_NAME", s);
                servicesintent.putExtra("MENU_ID", "");
                startActivity(servicesintent);
            }
        };
        ssBuilder.setSpan(clickableSpan, backTxtOffsetstart, s.length() + backTxtOffsetstart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkBox.setText(ssBuilder);
        // LinkMovementMethod is what lets the ClickableSpan inside the checkbox text receive taps.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        // Checked only when the stored value is "true" in any case after trimming; any other text,
        // or null, leaves it unchecked.
        checkBox.setChecked(fields.getFieldValue() != null ? new Boolean(fields.getFieldValue().trim().toLowerCase()) : false);
        if (fields.getFieldValue() != null) {
            checkBox.setTag(fields.getFieldValue().trim());
        }
        checkBox.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        checkBox.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            boolean firstTime = true;
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                layout1.requestFocus();
                if (!firstTime){
                    alertOnBack = true;
                }
                firstTime = false;
                if(form){
                    validateolddata();
                }
            }
        });
        layout1.addView(checkBox);
        int padding = AppUtilsMethods.dp2px(getResources(),20);
        // Padding is applied after the view is added, replacing what the layout gave it.
        checkBox.setPadding(0,padding,0,padding);
        allViews.add(checkBox);
    }


    /**
     * Fetches the states for the country selected on country_spinner and refills the state spinner
     * paired with it.
     */
    private void getStateListService(final Spinner country_spinner) {
        JSONObject jsonRequest = new JSONObject();
        String country = null;
        try {
            country = ((GetCountryList) country_spinner.getSelectedItem()).getCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the selected item's code could not be read, no request is sent.
        if (country == null)
            return;
        try {
            // The request carries a fixed Code value and the selected country code.
            jsonRequest.put("Code", "ICENT$$INS$LI$t");
            jsonRequest.put("CountryCode", country);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }

        try {
            AsyncTask<String, Void, String> ob = new HttpClientPut() {
                private GetStateListResponse data;

                @Override
                public void retry() {
                    try {
                        getStateListService(country_spinner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(String serverResp) {
                    super.onPostExecute(serverResp);
                    if (serverResp != null) {
                        try {
                            Gson mGson = new Gson();

                            JsonReader mJsonReader1 = new JsonReader(new StringReader(serverResp));
                            mJsonReader1.setLenient(true);
                            JsonObject jsonObjectDataReponce = new JsonParser().parse(mJsonReader1).getAsJsonObject();
                            if (jsonObjectDataReponce.get("Status").toString().contentEquals("true")) {
                                data = mGson.fromJson(jsonObjectDataReponce, GetStateListResponse.class);

                                // The state spinner is looked up from the country spinner, so the
                                // spinner paired with the country that changed is the one
                                // refilled.
                                mSpinnerStateList =  country_state_spnr.get(country_spinner);
                                Log.e("size", data.getStateArray().size() + "");
                                ArrayList<GetStateList> cList = null;
                                // Only a non-empty response replaces the options: the placeholder
                                // row is kept at 0 and the new states follow it. An empty response
                                // leaves cList null, so neither the options nor the selection
                                // change.
                                if (data.getStateArray().size() > 0) {
                                    cList = state_spnr_arraylist.get(mSpinnerStateList);
                                    // keep the first (placeholder) entry and replace the rest
                                    GetStateList temp = cList.get(0);
                                    cList.clear();
                                    cList.add(0, temp);
                                    cList.addAll(data.getStateArray());
                                    mStateSpinnerAdapter = state_spnr_adap.get(mSpinnerStateList);
                                    mStateSpinnerAdapter.notifyDataSetChanged();
                                }
                                if (cList != null) {
                                    // While the country is still the one the form arrived with,
                                    // the row whose code equals the stored state is selected;
                                    // after a real country change the placeholder is selected
                                    // instead. With rows placeholder, KA, TN and stored "TN", row
                                    // 2 is chosen.
                                    if (country_spinner_first_time) {
                                        int spinnerCounter = 0;
                                        for (GetStateList state : cList) {
                                            if (state.getCode().trim().contentEquals(state_spnr_value.get(mSpinnerStateList))) {
                                                mSpinnerStateList.setSelection(spinnerCounter);
                                                break;
                                            }
                                            spinnerCounter++;
                                        }
                                    } else {
                                        mSpinnerStateList.setSelection(0);
                                    }
                                }
                            } else {
                                AppUtilsMethods.errorhandler(jsonObjectDataReponce, Adhoc_Form_Activity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // API 11 and above run on the thread pool; older levels use execute.
            if (Build.VERSION.SDK_INT >= 11) {
                ob.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetStateList/", jsonRequest.toString());
            } else {
                ob.execute("GetStateList/", jsonRequest.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }




    /**
     * Validates every field in order and builds the save request; the first mandatory field found
     * empty or invalid shows a toast and ends the call without sending. isapicallcomplete false
     * stops after validation and opens the booking dialog. fromBookAppt and bookingsuccessmessage
     * make the success flow show the booking message before returning a result.
     */
    private void adhocSaveButton(final boolean isapicallcomplete, final boolean fromBookAppt, final String bookingsuccessmessage) {

        json = new JSONObject();

        try {

                json.put("InstituteID", institute_id);
                json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
                json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
                json.put("FormID", adHocFormID);
                json.put("AdhocFormLinkType", adhocFormLinkType);
                json.put("AdhocFormLinkTypeID", adhocFormLinkTypeID);
                json.put("ComponentType", adhocFormComponentType);
                json.put("ComponentID", adhocFormComponentID);

                ArrayList fieldsarr = new ArrayList();

                    // Reads each field's control from allViews at the same index a. A control of
                    // the wrong class leaves the value empty, which a mandatory check then
                    // rejects.
                    for (int a = 0; a < mAdhocFormArray.size(); a++) {
                        strFeildId = "";
                        strFeildId = mAdhocFormArray.get(a).getFieldID();
                        String fieldtype = mAdhocFormArray.get(a).getFieldType();
                        JSONObject fieldobject = new JSONObject();

                        Boolean mandate = mAdhocFormArray.get(a).getMandate();

                        String edittext_string = "";

                        if (mAdhocFormArray.get(a).getFieldType().equals("TextboxAlphabets")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            // Mandatory and optional fields produce the same object; mandate only
                            // adds the empty check, and rejected text-like fields also take focus.
                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("TextboxNumeric")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {

                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            } else {

                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("TextboxAlphanumeric")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("EmailID")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString().trim();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {
                                    if (!Patterns.EMAIL_ADDRESS.matcher(edittext_string).matches()) {
                                        toast(strFieldHint + " Enter Valid Email ID");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", edittext_string);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");
                                    }
                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("TextArea")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {

                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Calendar")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {

                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }
                            } else {

                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("ArrivalDate")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {

                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }
                            } else {

                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("eConsent")) {

                            String strFeildCode = "";
                            boolean isChecked = false;

                            // The consent box is inflated as an AppCompatCheckBox, so this test
                            // finds it.
                            if (allViews.get(a) instanceof AppCompatCheckBox) {
                                isChecked = ((AppCompatCheckBox) allViews.get(a)).isChecked();
                            }

                            // A mandatory consent sends "true" or stops the save, while an
                            // optional one sends "true" or "false". The field name is sent as the
                            // display value.
                            if (isChecked) {
                                strFeildCode = "true";
                            } else {
                                strFeildCode = "";
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast("Select the e-Consent checkbox");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {

                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", strFieldHint);
                                }
                            } else {

                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", isChecked ? "true" : "false");
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", strFieldHint);

                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Time")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast("Select " + strFieldHint);
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");

                                }
                            } else {

                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("DigiSign")) {

                            String txt = "";

                                int place = mAdhocFormArray.get(a).getFormOrder();

                                // These fields are written only when their stamped order equals
                                // the index. buildAdhocFrom stamps each field with its index, so
                                // this holds for a form built from the fetch.
                                if (place == a) {

                                    // Signature data comes from sign_view: the stored value or the
                                    // latest upload string.
                                    txt = sign_view.get(strFeildId);

                                    String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }
                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("GPSLocation")) {

                            int place = mAdhocFormArray.get(a).getFormOrder();

                            if (place == a) {

                                String txt = "";

                                // Location values are the JSON text kept in location_view, sent as
                                // one string.
                                txt = location_view.get(strFeildId);

                                String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Image")) {

                            int place = mAdhocFormArray.get(a).getFormOrder();

                            if (place == a) {

                                String txt = "";

                                txt = img_path.get(strFeildId);

                                String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Video")) {

                            int place = mAdhocFormArray.get(a).getFormOrder();

                            if (place == a) {

                                String txt = "";

                                txt = video_path.get(strFeildId);

                                String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("PDF")) {

                            int place = mAdhocFormArray.get(a).getFormOrder();

                            if (place == a) {

                                String txt = "";

                                txt = pdf_path.get(strFeildId);

                                String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("RadioButton")) {

                                int place = mAdhocFormArray.get(a).getFormOrder();

                                if (place == a) {

                                    String txt = "";
                                    String strFeildCode = "";

                                    String strFieldHint = mAdhocFormArray.get(a).getFieldName();
                                // The checked button's tag is sent as the value and its trimmed
                                // label as the display value; with nothing checked, both stay
                                // empty.
                                if (allViews.get(a) instanceof RadioGroup) {
                                    RadioGroup radioGroup = (RadioGroup) allViews.get(a);

                                    int childCount = radioGroup.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        View radioButton = radioGroup.getChildAt(i);
                                        if (radioButton.getId() == radioGroup.getCheckedRadioButtonId()) {
                                            strFeildCode = radioButton.getTag().toString();
                                            txt = ((RadioButton) radioButton).getText().toString().trim();
                                            break;
                                        }
                                    }
                                }

                                if (mandate) {
                                    if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", strFeildCode);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", txt);

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", txt);
                                }

                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("CheckBox")) {

                                int place = mAdhocFormArray.get(a).getFormOrder();

                                if (place == a) {

                                    String strFeildCode = "";
                                    String txt = "";

                                    String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                                // Checked options are joined with commas in option order. With
                                // options a, b and c, and a and c checked, the value is "a,c"; the
                                // display value joins the two labels the same way.
                                if (allViews.get(a) instanceof ArrayList) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    StringBuilder stringTxt = new StringBuilder();

                                    ArrayList<CheckBox> arr = (ArrayList<CheckBox>) allViews.get(a);
                                    for (int i = 0; i < arr.size(); i++) {
                                        boolean isChecked = ((CheckBox) arr.get(i)).isChecked();

                                        if (isChecked) {
                                            // Separator goes before every selected option but the first
                                            if (stringBuilder.length() > 0) {
                                                // A comma goes in only when something is already
                                                // written, so no leading or trailing comma appears.
                                                stringBuilder.append(",");
                                                stringTxt.append(",");
                                            }
                                            stringBuilder.append(((GetFieldOptions) mAdhocFormArray.get(a).getFieldoptionArray().get(i)).getValue());
                                            stringTxt.append(((GetFieldOptions) mAdhocFormArray.get(a).getFieldoptionArray().get(i)).getText());
                                        }
                                    }
                                    strFeildCode = stringBuilder.toString();
                                    txt = stringTxt.toString();

                                    if (mandate) {
                                        if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                            toast(strFieldHint + " required");
                                            return;
                                        } else {
                                            fieldobject.put("FieldID", strFeildId);
                                            fieldobject.put("FieldValue", strFeildCode);
                                            fieldobject.put("FieldType", fieldtype);
                                            fieldobject.put("FieldDisplayValue", txt);

                                        }
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", strFeildCode);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", txt);
                                    }
                                }
                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("CountryList")) {

                            String strFeildCode = "";
                            String countryName = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (allViews.get(a) instanceof Spinner) {
                                // The placeholder row has an empty code, so a mandatory country
                                // left on it is rejected.
                                strFeildCode = ((GetCountryList) ((Spinner) allViews.get(a)).getSelectedItem()).getCode();
                                countryName = ((GetCountryList) ((Spinner) allViews.get(a)).getSelectedItem()).getName();
                            }

                            countryName = countryName == null ? "" : countryName;

                            edittext_string = strFeildCode.trim();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", countryName);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", countryName);
                            }
                        }else if (mAdhocFormArray.get(a).getFieldType().equals("StateList")) {

                            String strFeildCode = "";
                            String countryName = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (allViews.get(a) instanceof Spinner) {
                                // The state's name is sent as the display value; the variable
                                // keeps the name countryName from the branch above.
                                strFeildCode = ((GetStateList) ((Spinner) allViews.get(a)).getSelectedItem()).getCode();
                                countryName = ((GetStateList) ((Spinner) allViews.get(a)).getSelectedItem()).getName();
                            }

                            countryName = countryName == null ? "" : countryName;


                            if (mandate) {
                                if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", countryName);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", strFeildCode);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", countryName);
                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Dropdown")) {

                            String strFeildCode = "";
                            String strFeildText = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                            if (allViews.get(a) instanceof Spinner) {

                                // Dropdown and department rows are GetFieldOptions, so value and
                                // text come from getValue and getText.
                                strFeildCode = ((GetFieldOptions) ((Spinner) allViews.get(a)).getSelectedItem()).getValue();
                                strFeildText = ((GetFieldOptions) ((Spinner) allViews.get(a)).getSelectedItem()).getText();
                            }

                            strFeildText = strFeildText == null ? "" : strFeildText;

                            if (mandate) {
                                if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", strFeildText);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", strFeildCode);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", strFeildText);
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("DepartmentList")) {

                            String strFeildCode = "";
                            String strFeildText = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                            if (allViews.get(a) instanceof Spinner) {

                                strFeildCode = ((GetFieldOptions) ((Spinner) allViews.get(a)).getSelectedItem()).getValue();
                                strFeildText = ((GetFieldOptions) ((Spinner) allViews.get(a)).getSelectedItem()).getText();
                            }

                            strFeildText = strFeildText == null ? "" : strFeildText;

                            if (mandate) {
                                if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", strFeildText);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", strFeildCode);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", strFeildText);
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("ProgramList")) {

                            String strFeildCode = "";
                            String strFeildlabel = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                            if (allViews.get(a) instanceof Spinner) {

                                // Programme rows keep their label in title, which is sent as the
                                // display value.
                                strFeildCode = ((GetInstituteProgramList) ((Spinner) allViews.get(a)).getSelectedItem()).getCode();
                                strFeildlabel = ((GetInstituteProgramList) ((Spinner) allViews.get(a)).getSelectedItem()).getTitle();
                            }

                            strFeildlabel = strFeildlabel == null ? "" : strFeildlabel;

                            if (mandate) {
                                if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", strFeildlabel);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", strFeildCode);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", strFeildlabel);
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("CampusList")) {

                            String strFeildCode = "";
                            String strFeildlabel = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (allViews.get(a) instanceof Spinner) {
                                strFeildCode = ((CampusList) ((Spinner) allViews.get(a)).getSelectedItem()).getCode();
                                strFeildlabel = ((CampusList) ((Spinner) allViews.get(a)).getSelectedItem()).getName();
                            }

                            strFeildlabel = strFeildlabel == null ? "" : strFeildlabel;

                            if (mandate) {
                                if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", strFeildlabel);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", strFeildCode);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", strFeildlabel);
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Rating")) {

                                int rating = 0, place = 0;

                                place = mAdhocFormArray.get(a).getFormOrder();

                                if (place == a) {

                                    String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                                    if (allViews.get(a) instanceof RatingBar) {
                                        // The rating is rounded, so 3.5 stars sends "4"; a
                                        // mandatory rating of 0 is rejected.
                                        rating = Math.round(((RatingBar) allViews.get(a)).getRating());
                                    }

                                if (mandate) {
                                    if (rating == 0) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        String resstrFeildCode = String.valueOf(rating);
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", resstrFeildCode);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");
                                    }
                                } else {
                                    String resstrFeildCode = String.valueOf(rating);
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", resstrFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }
                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("LikeUnlike")) {

                                int place = mAdhocFormArray.get(a).getFormOrder();

                                if (place == a) {

                                    String txt = "";

                                    String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                                if (allViews.get(a) instanceof ToggleButton) {
                                    // The toggle's tag is sent as the value: "YES", "NO" or
                                    // whatever text was stored.
                                    txt = ((ToggleButton) allViews.get(a)).getTag().toString();
                                }

                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");
                                    }

                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            }
                        } else {
                            // Fields of an unknown type are left out of the request
                            continue;
                        }

                        // Only fields that reached a branch above are added; skipped types never
                        // appear in Fields.
                        fieldsarr.add(fieldobject);
                        
                    }

                    // For bookings this first pass only validates. showBookAppt opens the booking
                    // dialog, whose confirm calls back into adhocSaveButton with isapicallcomplete
                    // true to send the form.
                    if (!isapicallcomplete) {
                        showBookAppt();
                        return;
                    }

                    // The collected field objects become the Fields array of the request.
                    JSONArray array = new JSONArray(fieldsarr);
                    json.put("Fields", array);

                    // Set before the request is sent, so from here onDestroy and onBackPressed no
                    // longer release the slot.
                    slotReleased = true;

            } catch (JSONException e) {
                e.printStackTrace();
            }


        try {


            // An anonymous HTTP task posts the body to UpdateInstituteAdhocForm/ on the thread
            // pool.
            new HttpClientPut() {

                // A retry rebuilds and re-validates from the current screen values, passing an
                // empty booking message.
                public void retry() {
                    try {
                        adhocSaveButton(isapicallcomplete, fromBookAppt, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Showing progress dialog
                    try {
                        // The existing dialog is reused when there is one. It is shown only if the
                        // activity is not finishing and the dialog is not already visible.
                        if (mProgressDialog == null) {
                            mProgressDialog = new CircluarProgressDialog(Adhoc_Form_Activity.this, mParentMenuName, "Please wait", true, true, appDynamiceTheme);
                        }
                        if (!isFinishing() && !mProgressDialog.isShowing())
                            mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(result!=null) {
                        try {

                            JsonReader jsonReader = new JsonReader(new StringReader(result));
                            jsonReader.setLenient(true);


                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(jsonReader).getAsJsonObject();
                            String projectStatus = obj.get("Status").toString();
                            ((ICentApplication) getApplication()).trackEvent("" + mParentMenuName + " AdHocForm " + strFeildButton + " button", "" + strFeildButton + " successful", ICentApplication.TrackerName.APP_TRACKER);

                            // As in the fetch, only a JSON boolean true counts as success.
                            if (projectStatus.contentEquals("true")) {

                                slotReleased = true;

                                // The acknowledgement from the fetch is shown. Everything after a
                                // successful save happens in the callback that runs when the user
                                // confirms it.
                                Dialog_Utils.showalertdialogwithoutappthemecallbacks(Adhoc_Form_Activity.this, mParentMenuName, true, acknowledgementMessage, true, getResources().getString(R.string.OK), true, "", false, false, null, new Callable() {
                                    @Override
                                    public Object call() {

                                        // For a checklist page the item is marked done (status
                                        // "1") and the update is broadcast. The button then
                                        // becomes resubmit with the fields locked, and the screen
                                        // is left through the bottom bar's right button or
                                        // finished.
                                        if (mPageURL != null && mPageURL.equals("ChecklistAdhocForm")) {

                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("MenuID", menuId);
                                                json.put("CheckListID", checklistid);
                                                json.put("CheckListStatus", "1");
                                                json.put("InstituteID", institute_id);

                                                ApiMethods.checklistdone(Adhoc_Form_Activity.this, json, new ApiMethods.IntResponseListner() {
                                                    @Override
                                                    public void responseInt(int code) {
                                                        checkliststatus = "true";
                                                        Intent data = new Intent(menulevelid + "broadcastCheckListSlide");
                                                        data.putExtra("ChecklistAction", "ChecklistActionUpdate");
                                                        data.putExtra("ChecklistStatus", checkliststatus);
                                                        LocalBroadcastManager.getInstance(Adhoc_Form_Activity.this).sendBroadcast(data);

                                                        form = false;
                                                        strBtn.setText(R.string.btn_txt_resubmit);
                                                        strBtn.setEnabled(true);
                                                        disableEnablefileds(false);

                                                        if (Adhoc_Form_Activity.this.bottombar_rightbtn != null) {
                                                            // callOnClick returns false when the button has no
                                                            // click listener. The base class's back handling
                                                            // then runs directly, skipping this class's
                                                            // unsaved-changes and slot logic.
                                                            boolean isclicked = Adhoc_Form_Activity.this.bottombar_rightbtn.callOnClick();
                                                            if (!isclicked) {
                                                                Adhoc_Form_Activity.super.onBackPressed();
                                                            }
                                                        } else {
                                                            Adhoc_Form_Activity.this.finish();
                                                        }

                                                    }
                                                });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            // Menu levels 2 and 3 leave through the bottom bar,
                                            // like the checklist. Other levels set a result for
                                            // the caller and finish.
                                            switch (menulevel) {
                                                case 2:
                                                case 3:
                                                    if (Adhoc_Form_Activity.this.bottombar_rightbtn != null) {
                                                        boolean isclicked = Adhoc_Form_Activity.this.bottombar_rightbtn.callOnClick();
                                                        if (!isclicked) {
                                                            Adhoc_Form_Activity.super.onBackPressed();
                                                        }
                                                    } else {
                                                        Adhoc_Form_Activity.this.finish();
                                                    }
                                                    break;
                                                default:
                                                    // After a booking save, a second dialog shows the
                                                    // booked or rescheduled message, and the result is
                                                    // set only when it is confirmed.
                                                    if (fromBookAppt) {
                                                        Dialog_Utils.showalertdialogwithoutappthemecallbacks(Adhoc_Form_Activity.this, "", false, bookingsuccessmessage, true, getResources().getString(R.string.OK), true, "", false, false, null, new Callable() {
                                                            @Override
                                                            public Object call() {

                                                                Intent intent = new Intent();
                                                                // The caller receives adhocfilled true and the link
                                                                // type; bookings also get DataType "My
                                                                // Appointments".
                                                                intent.putExtra("adhocfilled", true);
                                                                intent.putExtra("AdhocFormLinkType",adhocFormLinkType);
                                                                if (adhocFormLinkType.equals("AppointmentCalendarBooking"))
                                                                    intent.putExtra("DataType", "My Appointments");
                                                                setResult(Activity.RESULT_OK, intent);
                                                                finish();
                                                                return null;
                                                            }
                                                        }, false);
                                                    } else {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("adhocfilled", true);
                                                        intent.putExtra("AdhocFormLinkType",adhocFormLinkType);
                                                        if (adhocFormLinkType.equals("AppointmentCalendarBooking"))
                                                            intent.putExtra("DataType", "My Appointments");
                                                        setResult(Activity.RESULT_OK, intent);
                                                        finish();
                                                    }
                                                    break;
                                            }

                                            // Stops the slot countdown so its end cannot close the
                                            // screen after the save.
                                            if (counterClass != null) {
                                                counterClass.cancel();
                                            }

                                        }


                                        return null;
                                    }

                                }, false);

                                strFeildId = "";

                                // For non-checklist pages the countdown is also cancelled right
                                // away, before the user confirms the dialog.
                                if(mPageURL!=null && !mPageURL.equals("ChecklistAdhocForm")) {
                                    if (counterClass!=null) {
                                        counterClass.cancel();
                                    }
                                }


                            } else {

                                // A failed status is passed to the shared error handler, and the
                                // form stays on screen.
                                AppUtilsMethods.errorhandler(obj, Adhoc_Form_Activity.this);
                            }

                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UpdateInstituteAdhocForm/", json.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }


    /**
     * Opens the booking dialog for the held slot and routes its outcome back. A confirmed booking
     * saves the form with the booking message; when the form failed to load, the screen closes
     * with a result instead.
     */
    public void showBookAppt() {
        // Calls within 1000 ms of the last accepted one are ignored, so repeated taps or error
        // paths open only one dialog.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // When the form failed to load, the hold shrinks from default plus block minutes to
        // default minutes, keeping the time already spent. With default 10, block 5 and 600000 ms
        // left, 300000 ms have passed, so the new timer runs 600000 − 300000 = 300000 ms.
        if (formError && counterClass != null) {
            finish = false;
            counterClass.cancel();

            long milisec = ((defaultTimer * 1000) * 60) - (((defaultTimer + selectedReason.adhocFormBlockMinutes) * 1000 * 60) - counterClass.currentMilliSecs);
            counterClass = new CounterClass(milisec, 1000);
            counterClass.setOnCountListener(Adhoc_Form_Activity.this);
            counterClass.start();

        }
        finish = true;
        // The booking screen is shown as a non-cancelable dialog fragment, configured with the
        // slot, reason, institute and this activity.
        final BookAppointmentSlotActivity bookApptDialog = new BookAppointmentSlotActivity();
        bookApptDialog.setApptsCalendar(selectedApptSlot);
        bookApptDialog.setInstitute_id(institute_id);
        bookApptDialog.setApptReason(selectedReason);
        bookApptDialog.setActivity(this);
        bookApptDialog.setCancelable(false);
        bookApptDialog.setAppointmentActionAdhoc(new BookAppointmentSlotActivity.AppointmentActionAdhoc() {
            boolean dialogShown;

            @Override
            public void updateAdhocToserver(boolean reschedule) {
                // For a failed-form booking, the slot is marked released, the progress closes and
                // closeAdhoc(1) finishes the screen. Otherwise the open dialog is dismissed and
                // the form is saved with the booked or rescheduled message.
                if (formError) {
                    slotReleased = true;
                    closeProgress();
                    closeAdhoc(1);
                } else {
                    if (dialogShown) {
                        bookApptDialog.dismiss();
                    }
                    adhocSaveButton(true, true, (reschedule) ? getResources().getString(R.string.toast_reschedule) : getResources().getString(R.string.toast_booked));
                }
            }

            @Override
            public void onDialogShown() {
                // While the dialog is open, the countdown is drawn on the dialog's own timer view:
                // the current text is copied across and timerTv is repointed so ticks go there.
                dialogShown = true;
                timerTv.setVisibility(View.GONE);
                String time = timerTv.getText().toString();
                timerTv = bookApptDialog.getTimerTv();
                timerTv.setText(time);
                timerTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDialogDismiss() {
                // On dismiss, timerTv is pointed back at the activity's view with the latest text.
                dialogShown = false;
                timerTv.setVisibility(View.GONE);
                String time = timerTv.getText().toString();
                timerTv = findViewById(R.id.slot_timer_tv);
                timerTv.setText(time);
                timerTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void closeAdhoc(int from) {
                if (dialogShown) {
                    bookApptDialog.dismiss();
                }
                // 0 goes back. 1 returns RESULT_OK with the link type and "My Appointments", then
                // finishes. 2 goes back only when the form failed to load.
                if (from == 0) {
                    onBackPressed();
                } else if (from == 1) {
                    Intent i = new Intent();
                    i.putExtra("AdhocFormLinkType", adhocFormLinkType);
                    i.putExtra("DataType", "My Appointments");
                    setResult(Activity.RESULT_OK, i);
                    finish();
                } else if (from == 2 && formError) {
                    onBackPressed();
                }
            }

            @Override
            public void ShowProgress() {
                // Replaces mProgressDialog with a non-cancelable dialog; closeProgress dismisses
                // whichever dialog that field holds.
                mProgressDialog = new CircluarProgressDialog(activity, "", "Please wait", false, false, appDynamiceTheme);
                mProgressDialog.show();
            }

            @Override
            public void closeProgress() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
        // The slot ID is the fragment tag.
        bookApptDialog.show(getSupportFragmentManager(), selectedApptSlot.getID());

    }


    @Override
    public void onStart() {
        // Reports the start and stop of this screen to Google Analytics for activity tracking.
        super.onStart();
        // START TRACKING
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }


    @Override
    public void onStop() {
        // END TRACKING
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Resumes any HTML viewer WebViews paused in onPause.
        pauseResumeWebviews(false);

        ICentApplication.currentActivity = this;
        ICentApplication.activityResumed();

        // A permission or settings request left pending is re-checked when the user returns, so
        // the location flow continues after a system dialog or the settings screen.
        if (locationPermissionasked) {
            checkLocationPermission();
        }
        ModelGAConstants.trackScreen(this, mParentMenuName + " AdHoc Form viewed");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 199 is the return from location settings and re-runs the permission check.
        // Other request codes are 100, 101 and 102 from the pickers. A successful result carries
        // get_path and field_id; missing extras leave empty strings, which image_video_pdf_check
        // ignores.
        super.onActivityResult(requestCode, resultCode, data);
        String get_path = "", field_id = "";
        if (requestCode == 199)
            checkLocationPermission();
        else if (resultCode == Activity.RESULT_OK) {
            try {
                get_path = data.getExtras().getString("get_path");
                field_id = data.getExtras().getString("field_id");

            } catch (Exception e) {
                e.printStackTrace();
            }
            image_video_pdf_check(requestCode, get_path, field_id);
            // A returned upload counts as a change, even if the path equals the stored one.
            alertOnBack = true;
            if (form)
                validateolddata();
        }
    }


    @Override
    protected void onPause() {
        // WebViews are paused before super.onPause.
        pauseResumeWebviews(true);
        super.onPause();
        ICentApplication.activityPaused();
    }


    /**
     * Stores a path for a field and marks its box as uploaded: 100 goes to img_path, 101 to
     * video_path and 102 to pdf_path. An empty path changes nothing, and a null path throws inside
     * the try and is ignored. The icon change and focus move apply to the box the matching field
     * currently points to.
     */
    public void image_video_pdf_check(int check, String get_path, String field_id) {

        Drawable xlnot = getResources().getDrawable(R.drawable.save);
        xlnot.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size_thirty), (int) getResources().getDimension(R.dimen.size_thirty));
            /*check - 100 -image
             *          - 101 -video
             *          - 102 -pdf*/
        switch (check) {
            case 100: {
                try {
                    if (!get_path.equals("")) {
                        img_path.put(field_id, get_path);
                        // The upload icon becomes the save icon to show that a file is attached.
                        editTextImage.setCompoundDrawables(null, null, xlnot, null);
                        focuslistener(editTextImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 101: {
                try {
                    if (!get_path.equals("")) {
                        video_path.put(field_id, get_path);
                        editTextVideo.setCompoundDrawables(null, null, xlnot, null);
                        focuslistener(editTextVideo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 102: {
                try {
                    if (!get_path.equals("")) {
                        pdf_path.put(field_id, get_path);
                        editTextPdf.setCompoundDrawables(null, null, xlnot, null);
                        focuslistener(editTextPdf);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }


    /**
     * Enables or disables every control in allViews. Disabling a RadioGroup does not disable its
     * buttons, so each button is set as well; checkbox fields are lists, and each box is set
     * individually.
     */
    private void disableEnablefileds(boolean check) {
        for(int i=0;i< allViews.size();i++) {
            Object v = allViews.get(i);
            if (v instanceof View) {
                ((View) v).setEnabled(check);
                if (v instanceof RadioGroup) {
                    RadioGroup group = (RadioGroup) v;
                    for (int i1 = 0; i1 < group.getChildCount(); i1++) {
                        RadioButton button = (RadioButton) group.getChildAt(i1);
                        button.setEnabled(check);
                    }
                }
            }
            else if(v instanceof ArrayList) {
                ArrayList<CheckBox> cb = (ArrayList<CheckBox>) v;
                for (int i1 = 0; i1 < cb.size(); i1++) {
                    cb.get(i1).setEnabled(check);
                }
            }
        }
    }


    // Moves focus to the field after the given one, skipping one Label or HtmlViewer entry.
    public void focuslistener(Object v) {
        // The next field is the entry after v in allViews, so v must be the exact allViews entry;
        // for a checkbox field that is the list. After the last field the index runs past the end,
        // and the exception is caught with focus left on the container.
        try{
            if(v instanceof View) {
                layout1.requestFocus();
                ((View) v).clearFocus();
            }
            int position=(allViews.indexOf(v))+1;
            String fieldtype =mAdhocFormArray.get(position).getFieldType();

            // One Label or HtmlViewer entry right after v is stepped over, so focus lands on the
            // field behind it.
            if ( fieldtype.equals("Label")) {
                fieldtype =mAdhocFormArray.get(position+1).getFieldType();
                position=position+1;
            }
            else if ( fieldtype.equals("HtmlViewer")) {
                fieldtype =mAdhocFormArray.get(position+1).getFieldType();
                position=position+1;
            }
            Object ed= allViews.get(position);
            // Text boxes become focusable, take focus and put the cursor at the end. Date, time
            // and upload boxes only take focus with the keyboard hidden, since they open dialogs
            // or activities on tap.
            if( ed instanceof EditText) {
                ((EditText) ed).getText().toString();
                switch (fieldtype) {
                    case "Calendar": {
                        hidekeyboard();
                        ((View)ed).requestFocus();
                        break;
                    }
                    case "Time": {
                        hidekeyboard();
                        ((View)ed).requestFocus();
                        break;
                    }
                    case "TextArea": {
                        ((View)ed).setFocusableInTouchMode(true);
                        ((View)ed).requestFocus();
                        ((EditText)ed).setSelection(((EditText)ed).getText().length());
                        break;
                    }
                    case "TextboxAlphabets": {
                        ((View)ed).setFocusableInTouchMode(true);
                        ((View)ed).requestFocus();
                        ((EditText)ed).setSelection(((EditText)ed).getText().length());
                        break;
                    }
                    case "TextboxNumeric": {
                        ((View)ed).setFocusableInTouchMode(true);
                        ((View)ed).requestFocus();
                        ((EditText)ed).setSelection(((EditText)ed).getText().length());
                        break;
                    }
                    case "TextboxAlphanumeric": {
                        ((View)ed).setFocusableInTouchMode(true);
                        ((View)ed).requestFocus();
                        ((EditText)ed).setSelection(((EditText)ed).getText().length());
                        break;
                    }
                    case "EmailID": {
                        ((View)ed).setFocusableInTouchMode(true);
                        ((View)ed).requestFocus();
                        ((EditText)ed).setSelection(((EditText)ed).getText().length());
                        break;
                    }
                    case "PDF": {
                        hidekeyboard();
                        ((View)ed).requestFocus();
                        break;
                    }
                    case "Image": {
                        hidekeyboard();
                        ((View)ed).requestFocus();
                        break;
                    }
                    case "Video": {
                        hidekeyboard();
                        ((View)ed).requestFocus();
                        break;
                    }

                }
            }
            else if (ed instanceof Spinner) {
                hidekeyboard();
                Spinner sp = (Spinner) ed;
                // A spinner still on its placeholder is opened so the user can choose at once; a
                // spinner already answered is left alone.
                if (sp.getSelectedItemPosition() == 0){
                    ((View)ed).setFocusable(true);
                    ((View)ed).setFocusableInTouchMode(true);
                    ((View)ed).requestFocus();
                    ((View)ed).performClick();
                }
            }
            else if(ed instanceof ArrayList){
                hidekeyboard();
            }
            else if(ed instanceof RadioGroup){
                hidekeyboard();
            }
            else if(ed instanceof ToggleButton){
                hidekeyboard();
                ((View)ed).setFocusable(true);
                ((View)ed).setFocusableInTouchMode(true);
                ((View)ed).requestFocus();

            }
            else if(ed instanceof ImageView){
                hidekeyboard();
                ((View)ed).requestFocus();
            }
        }
        catch (Exception e) {
            e.printStackTrace();

        }


    }


    public void hidekeyboard() {
        final InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // Hides the keyboard using the window token of the focused view.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setviewbackground(View v2, GradientDrawable gd1) {
        // setBackground exists from API 16; older levels use the deprecated setBackgroundDrawable.
        if(Build.VERSION.SDK_INT<16){
            v2.setBackgroundDrawable(gd1);
        }
        else {
            v2.setBackground(gd1);
        }
    }


    // Enables the save button when a field's current value differs from its stored value.
    public void validateolddata() {

        // Runs only while every field has exactly one allViews entry, so the index pairing below
        // holds; otherwise the button keeps its current state.
        try {
            if (mAdhocFormArray.size()!=allViews.size()){
                return;
            }
        } catch (Exception e){
            e.printStackTrace();
        }


        // The button ends enabled when any compared field's current value differs from its stored
        // value, because the first difference enables it and returns. When every compared field
        // matches, the last comparison leaves it disabled. A null on either side throws inside the
        // try, and that field is skipped.
        for (int i = 0; i < mAdhocFormArray.size(); i++) {
            try {
                String newdata = "", olddata = "";
                olddata = mAdhocFormArray.get(i).getFieldValue();
                Object v = allViews.get(i);
                String fieldID = mAdhocFormArray.get(i).getFieldID();
                // Labels and HTML viewers have no value and are never compared.
                if (!mAdhocFormArray.get(i).getFieldType().equals("Label") && !mAdhocFormArray.get(i).getFieldType().equals("HtmlViewer")) {
                    if (v instanceof EditText) {
                        // Upload boxes are EditTexts whose value is the stored or returned path,
                        // not their text.
                        if (mAdhocFormArray.get(i).getFieldType().equals("Image")){
                            newdata = img_path.get(fieldID);
                        }
                        else if  (mAdhocFormArray.get(i).getFieldType().equals("Video")){
                            newdata = video_path.get(fieldID);
                        }
                        else if  (mAdhocFormArray.get(i).getFieldType().equals("PDF")) {
                            newdata = pdf_path.get(fieldID);
                        }
                        else {
                            newdata = ((EditText) v).getText().toString();
                        }
                    }
                    else if (v instanceof Spinner && mAdhocFormArray.get(i).getFieldType().equals("CountryList")) {
                        newdata = ((GetCountryList) (((Spinner) v).getSelectedItem())).getCode();
                    }
                    else if (v instanceof Spinner && mAdhocFormArray.get(i).getFieldType().equals("StateList")) {
                        newdata = ((GetStateList) (((Spinner) v).getSelectedItem())).getCode();
                    }
                    else if (v instanceof Spinner && mAdhocFormArray.get(i).getFieldType().equals("ProgramList")) {
                        newdata = ((GetInstituteProgramList) (((Spinner) v).getSelectedItem())).getCode();
                    }
                    else if (v instanceof Spinner && mAdhocFormArray.get(i).getFieldType().equals("DepartmentList")) {
                        newdata = ((GetFieldOptions) (((Spinner) v).getSelectedItem())).getValue();
                    }
                    else if (v instanceof Spinner && mAdhocFormArray.get(i).getFieldType().equals("CampusList")) {
                        newdata = ((CampusList) (((Spinner) v).getSelectedItem())).getCode();
                    }
                    else if (v instanceof Spinner && mAdhocFormArray.get(i).getFieldType().equals("Dropdown")) {
                        newdata = ((GetFieldOptions) (((Spinner) v).getSelectedItem())).getValue();
                    }
                    else if (v instanceof Spinner) {
                        continue;
                    }
                    else if (v instanceof RadioGroup) {
                        newdata="";
                        outerloop:
                        {
                            // The checked button's option value, from its tag, is the current
                            // value; nothing checked gives an empty string.
                            for (int i1 = 0; i1 < ((RadioGroup) v).getChildCount(); i1++) {
                                if (((RadioGroup) v).getChildAt(i1).getId() == (((RadioGroup) v).getCheckedRadioButtonId())) {
                                    newdata = ((RadioGroup) v).getChildAt(i1).getTag().toString();
                                    break outerloop;

                                }
                            }
                        }
                    } else if (v instanceof ArrayList) {
                        StringBuilder result = new StringBuilder();
                        ArrayList<CheckBox> cb = (ArrayList<CheckBox>) v;
                        for (int i1 = 0; i1 < cb.size(); i1++) {
                            if (cb.get(i1).isChecked()) {
                                result.append(((GetFieldOptions) mAdhocFormArray.get(i).getFieldoptionArray().get(i1)).getValue());
                                if (cb.size() - 1 != i1) {
                                    result.append(",");
                                }
                            }
                        }
                        newdata = result.toString();
                    }
                    else if (v instanceof RatingBar) {
                        // Rounded like the save, so a stored "4" and 3.5 stars compare equal.
                        newdata =String.valueOf(Math.round(((RatingBar) allViews.get(i)).getRating()));
                    } else if (v instanceof ToggleButton) {
                        newdata =((ToggleButton) v).getTag().toString();
                    } else if (v instanceof AppCompatCheckBox) {
                        newdata =(((AppCompatCheckBox) v).isChecked()? "true":"false");
                    } else if (v instanceof ImageView) {
                        // ImageView entries are compared only for signatures; others keep an empty
                        // newdata.
                        if (mAdhocFormArray.get(i).getFieldType().equals("DigiSign")) {
                            newdata =sign_view.get(fieldID);
                        }
                    }
                    else if  (mAdhocFormArray.get(i).getFieldType().equals("GPSLocation")) {
                        newdata = location_view.get(fieldID);
                    }
                    else continue;

                        // Surrounding whitespace is ignored in the comparison, so stored "abc "
                        // equals current "abc".
                        if (!olddata.trim().equals(newdata.trim())) {
                            alertOnBack = true;
                            strBtn.setEnabled(true);
                            return;
                        } else {
                            strBtn.setEnabled(false);
                        }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The WebViews in allViews, which are the HTML viewers, are paused or resumed together with
     * the activity; errors are printed per view.
     */
    private void pauseResumeWebviews(boolean pauseWeb){
        for (int i=0; i<allViews.size();i++) {
            Object v = allViews.get(i);
            try {
                if (v instanceof WebView) {
                    if (pauseWeb) {
                        ((WebView) v).onPause();
                    } else {
                        ((WebView) v).onResume();
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected void onDestroy() {
        // Removes any active location request before the activity goes away.
        stopLocationUpdates();
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
        // For a booking form whose slot was not marked released by a save, a back-press release or
        // the timer, a broadcast addressed to ReleaseSlotService carries the slot ID.
        if ("AppointmentCalendarBooking".equals(adhocFormLinkType)) {
            if (!slotReleased) {
                Intent intent = new Intent(getBaseContext(), ReleaseSlotService.class);
                intent.putExtra("slotID", selectedApptSlot.getID());
                sendBroadcast(intent);
            }
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // With unsaved changes the user confirms first; confirming clears alertOnBack and
        // re-enters this method.
        if (alertOnBack) {
            Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity, "", false, getResources().getString(R.string.you_have_not_saved), true, getResources().getString(R.string.btn_txt_cancel), true, getResources().getString(R.string.cnt_alert), true, true, new Callable() {
                @Override
                public Object call() throws Exception {
                    alertOnBack = false;
                    onBackPressed();
                    return null;
                }
            }, null, false);
        } else {
            // For an unreleased booking, the slot is unblocked on the server first. slotReleased
            // is set before the call, so when the response re-enters onBackPressed it takes the
            // final branch and leaves the screen.
            if (adhocFormLinkType.equals("AppointmentCalendarBooking") && !slotReleased) {
                JSONObject object = new JSONObject();
                try {
                    object.put("AppointmentSlotID", selectedApptSlot.getID());
                    object.put("IsBlocked", false);
                    object.put("BlockMinutes", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                slotReleased = true;
                ApiMethods.updateAppointmentSlotBlockStatus(object, context, true, new ApiMethods.BooleanResponseListner() {
                    @Override
                    public void responseJson(boolean string) {
                        Log.d("ClearFromRecentService", "Service Started");
                        onBackPressed();
                        if (counterClass != null)
                            counterClass.cancel();
                    }
                });
            } else {
                try {
                    // Exceptions from the base back handling are caught and printed.
                    super.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onTimerCountInMinSecStr(@NonNull String timeStr) {
        // timerTv may be the activity's view or the booking dialog's, depending on whether the
        // dialog is open.
        timerTv.setText(timeStr);
    }


    @Override
    public void onTimerFinished() {
        // While finish is true, the end of the hold marks the slot as released and closes the
        // screen, so onDestroy sends no release.
        if (finish) {
            slotReleased = true;
            finish();
        }
    }

    /**
     * Requests high-accuracy location updates when location services are on, with up to three
     * attempts. The first reported location is geocoded into the tapped row, and a progress dialog
     * stays up while attempts run.
     */
    public void getUserCurrentLocation() {
        if (IndexPageActivity.isLocationServicesAvailable(this)) {
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            try {
                if (progressDialog == null) {
                    progressDialog = new CircluarProgressDialog(this, getResources().getString(R.string.app_name), "Please wait", false, false,null);
                    progressDialog.show();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // l counts attempts: a null result calls this method again. After the third attempt
            // the counter resets and the dialog closes without a location.
            if (l < 3) {
                // Updates are requested every 100 ms with a 50 m smallest displacement and
                // delivered on the main looper.
                @SuppressLint("MissingPermission") LocationRequest locationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(100)
                        .setSmallestDisplacement(50)
                        .setFastestInterval(100);
                l++;
                LocationCallback mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        if (locationResult == null) {
                            getUserCurrentLocation();
                            return;
                        }
                        // Only the first reported location is used
                        Iterator<Location> iterator = locationResult.getLocations().iterator();
                        // After the location is used, the callback unregisters itself and the
                        // dialog closes, resetting the attempt count.
                        if (iterator.hasNext()) {
                            Location location = iterator.next();
                            updateDataToViews(location);
                            fusedLocationClient.removeLocationUpdates(this);
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    l = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {

                        super.onLocationAvailability(locationAvailability);
                    }
                };

                // Any earlier request is removed before this one is registered and remembered.
                stopLocationUpdates();
                locationClient = fusedLocationClient;
                activeLocationCallback = mLocationCallback;
                fusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
            } else {
                l = 0;
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Removes the remembered request, if any, and forgets the client and callback, so a second
     * call does nothing.
     */
    private void stopLocationUpdates() {
        if (locationClient != null && activeLocationCallback != null) {
            locationClient.removeLocationUpdates(activeLocationCallback);
        }
        locationClient = null;
        activeLocationCallback = null;
    }


    /**
     * Turns a reported location into a stored value. One geocoder result in English is split into
     * Address1 and Address2 and written into the last tapped row. It is stored as JSON under
     * locationFieldID and, for answered forms, re-validated.
     */
    void updateDataToViews(Location location) {
        if (location != null) {
            l = 0;
            String subThoroughfare, thoroughfare, subLocality, locality, adminArea, countyName, postalCode;
            //Latitude,Longitude,Address1,Address2
            Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
            List<Address> addressesVal = null;
            try {
                // A geocoder IOException leaves no address, and the rows stay as they were.
                addressesVal = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addressesVal != null && !addressesVal.isEmpty()) {
                Address detailedAddress = addressesVal.get(0);
                subThoroughfare = addressesVal.get(0).getSubThoroughfare();
                thoroughfare = addressesVal.get(0).getThoroughfare();
                subLocality = addressesVal.get(0).getSubLocality();
                locality = detailedAddress.getLocality();
                adminArea = addressesVal.get(0).getAdminArea();
                countyName = addressesVal.get(0).getCountryName();
                postalCode = detailedAddress.getPostalCode();

                JSONObject detailObject = new JSONObject();
                StringBuilder address1 = new StringBuilder();
                StringBuilder address2 = new StringBuilder();

                // Address2 joins the non-empty parts with ", " and always ends with ".":
                // sub-locality A, locality B and postal code P give "A, B, P.", while A and B with
                // no country or postal code give "A, B, .". Address1 is "number, street" or just
                // the street.
                if (subLocality != null && !subLocality.isEmpty()) {
                    address2.append(subLocality);
                    address2.append(", ");
                }
                if (locality != null && !locality.isEmpty()) {
                    address2.append(locality);
                    address2.append(", ");
                }
                if (adminArea != null && !adminArea.isEmpty()) {
                    address2.append(adminArea);
                    address2.append(", ");
                }
                if (countyName != null && !countyName.isEmpty()) {
                    address2.append(countyName);
                    address2.append(", ");
                }
                if (postalCode != null && !postalCode.isEmpty()) {
                    address2.append(postalCode);
                }


                if (subThoroughfare != null && !subThoroughfare.isEmpty()) {
                    address1.append(subThoroughfare);
                    address1.append(", ");
                }
                if (thoroughfare != null && !thoroughfare.isEmpty()) {
                    address1.append(thoroughfare);
                }

                address2.append(".");
                try {
                    detailObject.put("Address1", address1.toString());
                    detailObject.put("Latitude", String.valueOf(location.getLatitude()));
                    detailObject.put("Longitude", String.valueOf(location.getLongitude()));
                    detailObject.put("Address2", address2.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Views are updated only after a row's pick area has been tapped, since that tap
                // sets these targets.
                if (locationResult2 != null) {
                    Log.v("location", "location native sent");
                    locationResult2.setVisibility(View.VISIBLE);
                    locationResult2.setText(address2.toString());
                    locationResult1.setVisibility(View.VISIBLE);
                    // A non-empty street part is shown, and the line loses its click handler,
                    // leaving the pencil for edits; an empty one shows the prompt instead.
                    if (address1.length() > 0) {
                        locationResult1.setOnClickListener(null);
                        locationResult1.setText(address1.toString());
                        locationResult1.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
                        locationResult1Edit.setVisibility(View.VISIBLE);
                    } else {
                        locationResult1.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        locationResult1.setText(getResources().getString(R.string.click_here_door_num_street));
                    }
                    locationAction.setText(getResources().getString(R.string.click_here_refresh_loc));
                    String locationObject = detailObject.toString();
                    if (locationFieldID != null && !locationFieldID.isEmpty()) {
                        location_view.put(locationFieldID, locationObject);
                    }

                    if (form){
                        validateolddata();
                    }

                }
            }
        }
    }


    /**
     * Drives the location flow. It stops when a pending request came back still denied and asks
     * for the permission when missing. When permission is granted but location services are off,
     * it offers the settings screen once; when everything is available, it fetches the location.
     */
    private void checkLocationPermission() {
        // A true locationPermissionasked here means the user has returned from the permission
        // prompt; if permission is still missing, the flow ends.
        if (locationPermissionasked && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationPermissionasked = false;
            return;
        }
        // When askForPermission returns false, the flag is set so onResume re-runs this check
        // after the system prompt.
        if (AccessPermissions.askForPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 104, this, false)) {
            locationPermissionasked = false;
            // After one trip to settings with location services still off, the flow ends rather
            // than offering settings again.
            if (GPSPermissionAsked && !IndexPageActivity.isLocationServicesAvailable(this)) {
                locationPermissionasked = false;
                GPSPermissionAsked = false;
                return;
            } else if (!IndexPageActivity.isLocationServicesAvailable(this)) {
                Dialog_Utils.showalertdialogwithoutappthemecallbacks(this, "", true, "Your device GPS is currently disabled. To enable click on settings below", true, "Settings", true, "Cancel", true, false, new Callable() {
                    @Override
                    public Object call() {
                        locationPermissionasked = false;
                        return null;
                    }
                }, new Callable() {
                    @Override
                    public Object call() {
                        // The settings callback marks both a pending check and that settings was
                        // offered, then opens location settings with request code 199.
                        locationPermissionasked = true;
                        GPSPermissionAsked = true;
                        Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(myIntent, 199);
                        return null;
                    }
                });
            } else {
                getUserCurrentLocation();
                locationPermissionasked = false;
            }
        } else {
            locationPermissionasked = true;
        }
    }



    /**
     * Opens a dialog for editing the street part (Address1) of the row's stored location. An
     * update rewrites that key in the stored JSON and in the row's street line. Without a stored
     * location, nothing opens.
     */
    private void showDoorStreetEdit(GetFormFields getFormFields, TextView locationResult1) {
        String address1 = null;
        JSONObject finalResponseObject = null;
        try {
            String doorStreet = this.location_view.get(getFormFields.getFieldID());
            if (doorStreet != null && !doorStreet.isEmpty()) {
                finalResponseObject = new JSONObject(doorStreet);
                address1 = finalResponseObject.getString("Address1");
                finalResponseObject.getString("Address2");
            } else {
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (address1 == null)
            address1 = "";
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR(),
                        appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR()});
        gradientDrawable.setCornerRadius(20);
        gradientDrawable.setStroke(appDynamiceTheme.getDYNAMIC_SKIN_STROKE_WIDTH(), appDynamiceTheme.getDYNAMIC_SKIN_STROKE_COLOR());
        gradientDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        JSONObject finalResponseObject1 = finalResponseObject;
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.dialog_edittext, null);
        Rect rect = new Rect();
        Window win = activity.getWindow();  // Get the Window
        win.getDecorView().getWindowVisibleDisplayFrame(rect);

        // The dialog view is at least 80% of the visible window width.
        promptsView.setMinimumWidth((int) (rect.width() * 0.8f));
        LinearLayout parent = promptsView.findViewById(R.id.dialog_edit_parent);
        if (Build.VERSION.SDK_INT >= 16)
            parent.setBackground(gradientDrawable);
        else
            parent.setBackgroundDrawable(gradientDrawable);
        TextView tvCount = promptsView.findViewById(R.id.textinput_counter);
        tvCount.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        tvCount.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        EditText custom_dialogue_message = promptsView.findViewById(R.id.dialog_edit_editbox);
        // Limited to 50 characters, with a counter showing what remains: 12 typed characters show
        // "38/50".
        int maxLength = 50;
        custom_dialogue_message.setFilters(new InputFilter[]{new CustomEdInputFilter(custom_dialogue_message, maxLength, this)});

        custom_dialogue_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvCount.setText((maxLength - charSequence.length()) + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Prefills the current street part; setText fires the watcher, so the counter is correct
        // from the start.
        custom_dialogue_message.setText(address1);
        custom_dialogue_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    AppUtilsMethods.hideKeyboard(view, Adhoc_Form_Activity.this);
                }
            }
        });
        TextView cancelBtn = promptsView.findViewById(R.id.dialog_edit_cancelBtn);
        TextView updaeBtn = promptsView.findViewById(R.id.dialog_edit_updateBtn);

        promptsView.findViewById(R.id.dialog_edit_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custom_dialogue_message.setText("");
            }
        });

        GradientDrawable gradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR(),
                        appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR()});
        gradientDrawable1.setCornerRadius(20);
        gradientDrawable1.setStroke(appDynamiceTheme.getDYNAMIC_SKIN_STROKE_WIDTH(), appDynamiceTheme.getDYNAMIC_SKIN_STROKE_COLOR());
        gradientDrawable1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());

        custom_dialogue_message.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        custom_dialogue_message.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        promptsView.findViewById(R.id.dialog_edit_editbox_parent).setBackground(gradientDrawable1);
        custom_dialogue_message.setBackground(null);

        cancelBtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        cancelBtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        updaeBtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        updaeBtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        // Touches that reach the dialog outside its views hide the keyboard.
        Dialog dialog = new Dialog(activity) {
            @Override
            public boolean onTouchEvent(@NonNull MotionEvent event) {
                AppUtilsMethods.hideKeyboard(custom_dialogue_message, Adhoc_Form_Activity.this);
                return super.onTouchEvent(event);
            }
        };


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        updaeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank entry is refused, and the dialog stays open.
                if (custom_dialogue_message.getText().toString().trim().equals("")) {
                    AppUtilsMethods.showtoast(Adhoc_Form_Activity.this, getResources().getString(R.string.cannot_be_empty));
                    return;
                } else {
                    // When the stored text was not valid JSON, the object is null, so nothing is
                    // saved and the dialog simply closes.
                    if (finalResponseObject1 != null) {
                        try {
                            finalResponseObject1.put("Address1", custom_dialogue_message.getText().toString().trim());
                            locationResult1.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
                            locationResult1.setText(custom_dialogue_message.getText().toString().trim());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String locationObject = finalResponseObject1.toString();
                        if (getFormFields.getFieldID() != null && !getFormFields.getFieldID().isEmpty()) {
                            location_view.put(getFormFields.getFieldID(), locationObject);
                            if (form){
                                validateolddata();
                            }
                        }
                    }
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only the cancel and update buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(promptsView);
        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * Required by Callable; always returns null.
     */
    @Override
    public Object call() throws Exception {
        return null;
    }
}
