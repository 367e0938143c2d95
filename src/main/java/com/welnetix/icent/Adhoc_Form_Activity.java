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

/**
 * Form screen built from a server-described form; it also holds an appointment slot for a limited
 * time when opened for an unbooked calendar booking, and counts that hold down through
 * CounterClass.
 */
public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable, CounterClass.onCountListener {
    private static final int REQUEST_LOCATION = 199;
    public final static int PICK_PDF = 102;
    public static final String ADHOCFORMLINKTYPE = "AdhocFormLinkType";
    public static final String ADHOCFORMLINKTYPE_APPOINTMENTCALENDARBOOKING = "AppointmentCalendarBooking";
    public static final String ADHOCFORMLINKTYPE_WORKSHOPQUESTIONNAIRE = "WorkshopQuestionnaire";
    public static final String ADHOCFORMLINKTYPE_WORKSHOPFEEDBACK = "WorkshopFeedback";
    public static final String ADHOCFORMLINKTYPEID = "AdhocFormLinkTypeID";
    public static final String ADHOCFORMCOMPONENTID = "ComponentID";
    public static final String ADHOCFORMCOMPONENTTYPE = "ComponentType";
    public static final String ADHOCFORMCOMPONENTTYPE_APPOINTMENTCALENDARSLOT = "AppointmentCalendarSlot";

    private final String TAG = Adhoc_Form_Activity.class.getName();
    boolean finish, formError, alertOnBack, slotReleased;
    long mLastClickTime;
    protected JSONObject json;
    public String acknowledgementMessage;
    CircluarProgressDialog mProgressDialog;
    String mParentMenuName;
    ArrayList<GetFormFields> mAdhocFormArray;
    LinearLayout layout1;
    ScrollView myView;
    Spinner mSpinnerContryList, mSpinnerStateList;
    private AppDynamicArrayAdapter mStateSpinnerAdapter;
    private String strFeildId;
    private DatePickerDialog mDatePicker;
    Button strBtn;
    String strFeildButton;
    private TextView locationAction;
    private TextView locationResult1;
    private ImageView locationResult1Edit;
    private TextView locationResult2;
    private String locationFieldID;
    private EditText editTextPdf, editTextVideo, editTextImage;
    private String adHocFormID;
    private String adhocFormLinkTypeID = "";
    private String adhocFormLinkType = "";
    private String adhocFormComponentID = "";
    private String adhocFormComponentType = "";
    int text_box_color;
    GradientDrawable gd, btn_enabled_gd, gd_like_unlike, gd_sign_btn, gd_rating, gd_spinner, gd_textarea, gd_sizeeighty;
    boolean country_spinner_first_time = true, GPSPermissionAsked, locationPermissionasked;
    Map<Spinner, Boolean> spinner_init = new HashMap<>();
    Map<Spinner, Spinner> country_state_spnr = new HashMap<>();
    Map<Spinner, AppDynamicArrayAdapter> state_spnr_adap = new HashMap<>();
    Map<Spinner, ArrayList<GetStateList>> state_spnr_arraylist = new HashMap<>();
    Map<Spinner, String> state_spnr_value = new HashMap<>();
    Map<String, String> img_path = new HashMap<>();
    Map<String, String> video_path = new HashMap<>();
    Map<String, String> pdf_path = new HashMap<>();
    Map<Button, SignatureDialog> sign_view_btn = new HashMap<>();
    Map<ImageView, SignatureDialog> sign_view_iv = new HashMap<>();
    Map<String, String> sign_view = new HashMap<>();
    Map<String, String> location_view = new HashMap<>();
    CircluarProgressDialog progressDialog;
    private List<Object> allViews = new ArrayList<>();
    private int countrypos = 0;
    private String mPageURL = "";
    private String checkliststatus = "false";
    private String checklistid = "";
    private String menuId = "";
    boolean form = false;
    Context context = ICentApplication.getContext();
    GetAppointmentforSlots selectedApptSlot;
    GetAppointmentReasons selectedReason;
    TextView timerTv;
    int defaultTimer;
    CounterClass counterClass;
    int l = 0;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {

        // The activity reference is set before super.onCreate so that base-class setup run during
        // onCreate already sees this instance.
        setactivity();

        super.onCreate(savedInstanceState);

        ICentApplication.currentActivity = this;

        View contentView = getLayoutInflater().inflate(R.layout.dynamic_form, null);
        setcontentlayout(contentView);
        // A non-null saved state means the process or activity was recreated; the form is not
        // rebuilt, and the user is sent back to the Flutter home page instead.
        if (savedInstanceState != null) {

            selectedApptSlot = (GetAppointmentforSlots) getIntent().getSerializableExtra("SelectedApptSlot");
            adhocFormLinkType = getIntent().getStringExtra(ADHOCFORMLINKTYPE);
            slotReleased = false;

            // CLEAR_TOP with SINGLE_TOP reuses an existing home instance and drops the screens
            // above it rather than stacking a new copy.
            Intent intent = new Intent(activity, FlutterEmbeddingActivity.class);
            intent.putExtra("PAGE_URL", "Home");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // Returning right after finish() skips the field setup below, which would otherwise
            // run on an activity that is closing.
            finish();
            return;
        } else {
            // status bar colour on API 21 and above
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
            }
        }

        finish = true;
        mAdhocFormArray = new ArrayList<>();
        myView = findViewById(R.id.adhoc_formview);
        timerTv = findViewById(R.id.slot_timer_tv);
        layout1 = findViewById(R.id.layout1);
        myView.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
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
        // Absent extras become empty strings so the equals and toLowerCase calls below cannot
        // throw on null.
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
        // Only the status is lower-cased and trimmed, so later checks can compare it against a
        // fixed lowercase value regardless of how the caller wrote it.
        checkliststatus = checkliststatus.toLowerCase().trim();

        menulevel = getIntent().getIntExtra("MenuLevel", 0);

        setupbottombar();
        setAction_bar_title(mParentMenuName);

        // The timer is shown only for a calendar booking whose slot exists and is not yet booked;
        // any other combination hides it.
        if (adhocFormLinkType.equals(ADHOCFORMLINKTYPE_APPOINTMENTCALENDARBOOKING) && (selectedApptSlot != null) && !selectedApptSlot.getBooked()) {
            timerTv.setVisibility(View.VISIBLE);
            timerTv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            timerTv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            int initialPadding = AppUtilsMethods.dp2px(getResources(), 16);
            // The larger top padding leaves room for the timer view drawn over the top of the
            // form.
            int topPadding = AppUtilsMethods.dp2px(getResources(), 40);
            layout1.setPadding(initialPadding, topPadding, initialPadding, initialPadding);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(20);
            gradientDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
            gradientDrawable.setStroke(2, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            timerTv.setBackground(gradientDrawable);
            // slot hold time in minutes, ticking every second
            counterClass = new CounterClass((selectedReason.adhocFormBlockMinutes + defaultTimer) * 1000 * 60, 1000);
            counterClass.setOnCountListener(this);
            counterClass.start();
        } else
            timerTv.setVisibility(View.GONE);
        text_box_color = appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
        // Both gradient stops use the same colour, so the drawable paints a flat fill with rounded
        // corners.
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{text_box_color, text_box_color});
        gd.setColor(text_box_color);
        gd.setCornerRadius(10f);
        // A stroke width of 0 means no visible border, whatever colour is passed.
        gd.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        int btn_bg_color = appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR();
        btn_enabled_gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{btn_bg_color, btn_bg_color});
        btn_enabled_gd.setCornerRadius(15f);
        btn_enabled_gd.setColor(btn_bg_color);
        Log.d("text_size", "text_size_twelve :" + getResources().getDimension(R.dimen.text_size_twelve) + ",text_size_ten :"
                + getResources().getDimension(R.dimen.text_size_ten) + ", text_size_six" + getResources().getDimension(R.dimen.text_size_six));
        // Form fields are loaded only after the drawables above exist, since building the fields
        // uses them.
        adhocFromService();
        action_bar_hme_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved changes pending, the home icon first asks for confirmation;
                // confirming clears the flag and clicks the icon again, so the second pass takes
                // the navigation branch.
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
                    Intent intent = new Intent(activity, FlutterEmbeddingActivity.class);
                    intent.putExtra("PAGE_URL", "Home");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 21 to 25 the override configuration is dropped entirely rather than passed on to
        // the superclass.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 25) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public Activity setactivity() {
        // This always returns null; callers read the activity field, not the return value.
        activity = this;
        return null;
    }

    @Override
    protected void toast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
