/*
 * Shows a list of appointment slots in one of two modes picked by the "DataType" string: the
 * signed-in user's booked appointments ("My Appointments") or the open slots for a chosen date,
 * admin, campus and reason. onResume and pull-to-refresh send a PUT request through HttpClientPut,
 * parse the reply with Gson, fill campus and staff names from ICalendarViewActivity's static
 * lists, and refill the list that backs the adapter. bookAppointment first blocks a free slot on
 * the server, then opens either an adhoc form or a BookAppointmentSlotActivity dialog whose
 * callbacks reset state and reload the list. The fields selectedSlotID, dialogShown and
 * appintSlots are shared by all of these paths. When the activity is rebuilt from saved state it
 * releases any slot still held and sends the user to the Flutter home page instead of rebuilding
 * the list.
 */
package com.welnetix.icent;

import Adapter.AppointmentSlotsAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import models.CampusList;
import models.GetAppointmentReasons;
import models.GetAppointmentSlots4Date;
import models.GetAppointmentforSlots;
import models.GetMyAppointmentSlots;
import models.GetStaffList;
import models.ModelGAConstants;
import models.ModelSharedConstants;

import org.json.JSONException;
import org.json.JSONObject;

import services.ReleaseSlotService;

import utils.AppUtilsMethods;
import utils.Dialog_Utils;

public class AppointmentSlotViewActivity extends ActionBarHomeActivity {

    /**
     * Log tag for JSONException messages raised while building request bodies.
     */
    private final String TAG = AppointmentSlotViewActivity.class.getName();

    //ArrayList
    ArrayList<GetAppointmentforSlots> myApptsSlotsArray;

    //Arrayadapter
    AppointmentSlotsAdapter appintslotAdapter;

    //String Data
    String appintSlots;
    /**
     * The date, admin ID and campus ID come from intent extras and are only sent in the date-slot
     * request.
     */
    String selectedDate;
    String selectedAdmin;
    String selectedCampus;
    /**
     * The no-results views are shown only when a finished request leaves the list empty.
     */
    Button no_results_action_btn;
    TextView no_results_msg;
    /**
     * Read from the "Reason" extra; its ID filters the date query, its adhocFormID chooses form or
     * dialog, and its adhocFormBlockMinutes lengthens the block.
     */
    GetAppointmentReasons selectedReason;

    //Reschedule mode
    Boolean reschdule;
    //Integers
    int intent_Result = 0;
    //boolean
    boolean dialogShown;
    /**
     * Set when the booking screen returns result code 51; a later error code 500010 then closes
     * this screen instead of being ignored.
     */
    boolean appointment_taken = false;
    //PullToRefresh
    SwipeRefreshLayout pullToRefresh;
    // Default Timer
    int defaultTimer;
    //No_results_lyt
    LinearLayout no_results_lyt;


    /*---------Check Double Click on List Item to avoid double opening of Popup---------*/
    String selectedSlotID = "";
    /**
     * Elapsed-realtime value of the last accepted slot tap; taps less than 1000 ms after it are
     * dropped.
     */
    long mLastClickTime;

    /**
     * Holds the base block length; read in onCreate and forwarded to the adhoc form and the
     * booking dialog.
     */
    public static final String INTENT_KEY_DEFAULT_TIMER = "DefaultTimer";
    /**
     * Same string as the literal extra key used for the slot on the adhoc form intent in
     * bookAppointment.
     */
    public static final String INTENT_KEY_SELECTED_APPT_SLOT = "SelectedApptSlot";
    /**
     * Same string as the literal extra key used for the reason on the adhoc form intent in
     * bookAppointment.
     */
    public static final String INTENT_KEY_SELECTED_REASON = "SelectedReason";
    public static final int RELEASE_SLOT = 1;
    public static final int SHOW_BOOK_APPOINTMENT = 2;


    @Override
    public void onBackPressed() {
        // Returns intent_Result to the caller: 0 (RESULT_CANCELED) unless a booking reported
        // RESULT_OK.
        setResult(intent_Result);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from the booking screen: RESULT_OK is kept to be returned on exit, while code 51
        // only marks the slot as taken.
        if (requestCode == ICalendarViewActivity.APPOINTMENT_BOOKING) {
            if (resultCode == RESULT_OK) {
                intent_Result = RESULT_OK;
            } else if (resultCode == 51) {
                appointment_taken = true;
            }
        } else if (requestCode == 10) {

            // Request code 10 is the adhoc form launched from bookAppointment.
            if (resultCode == RESULT_OK) {
                boolean adhocfilled = data.getBooleanExtra("adhocfilled", true);
                String adhocFormLinkType = data.getStringExtra("AdhocFormLinkType");
                // Only forms opened for calendar booking are handled; other link types are
                // ignored.
                if (adhocFormLinkType != null && adhocFormLinkType.equals("AppointmentCalendarBooking")) {
                    // When the form returns an "action" extra, clearing adhocFormID makes the next
                    // tap on a free slot skip the form and open the booking dialog directly.
                    if (data.getStringExtra("action") != null) {
                        selectedReason.adhocFormID = "";
                    } else {
                        // Otherwise the form may switch the list mode; the stale rows are cleared
                        // here and onResume reloads in the new mode, since dialogShown was set
                        // false before the form was opened.
                        appintSlots = data.getStringExtra("DataType");
                        if (myApptsSlotsArray != null) {
                            myApptsSlotsArray.clear();
                        }
                        if (appintslotAdapter != null) {
                            appintslotAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the shared activity field before the base onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        // Registers this screen as the app's current activity; onResume sets it again.
        ICentApplication.currentActivity = AppointmentSlotViewActivity.this;

        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.appointmentlist, null);
        // The inflated layout has no parent and is handed to the base class to place.
        setcontentlayout(contentView);

        // A non-null bundle means the activity is being recreated; instead of restoring the list
        // it releases any slot held by an open booking dialog and goes to the Flutter home page.
        if (savedInstanceState != null) {

            selectedSlotID = savedInstanceState.getString("selectedSlotID");
            if (selectedSlotID == null) {
                selectedSlotID = "";
            }

            if (!selectedSlotID.isEmpty()) {
                Intent serviceIntent = new Intent(getBaseContext(), ReleaseSlotService.class);
                serviceIntent.putExtra("slotID", selectedSlotID);
                // Sends the saved slot ID to ReleaseSlotService so the server-side block is lifted
                // before the user leaves.
                sendBroadcast(serviceIntent);
            }


            Intent embeddedFlutter = new Intent(activity, FlutterEmbeddingActivity.class);

            embeddedFlutter.putExtra("PAGE_URL", "Home");

            // CLEAR_TOP with SINGLE_TOP reuses an existing home activity and removes the
            // activities stacked above it.
            embeddedFlutter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(embeddedFlutter);


            finish();
            // Returning here skips all view and field setup below, so nothing else in this
            // instance may run.
            return;
        }



        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android L or newer...
            Window window = this.getWindow();
            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }

        View appointmentlayout = findViewById(R.id.appointment_list_view);
        appointmentlayout.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());


        no_results_lyt = findViewById(R.id.no_results_lyt);
        no_results_msg = findViewById(R.id.no_results_msg);
        no_results_msg.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        no_results_msg.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        no_results_action_btn = findViewById(R.id.no_results_action_btn);
        // Gives the button rounded corners in the theme's header and footer color.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        shape.setCornerRadius(10);
        no_results_action_btn.setBackground(shape);

        // The button stays hidden until a date-slot request comes back empty.
        no_results_action_btn.setVisibility(View.GONE);
        no_results_action_btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        no_results_action_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "Start over" simply behaves like back, returning intent_Result to the caller.
                onBackPressed();

            }
        });
        // The request callbacks clear and refill this list in place and then call
        // notifyDataSetChanged.
        myApptsSlotsArray = new ArrayList<>();

        ListView myApptsList = (ListView) findViewById(R.id.appointment_list);
        appintslotAdapter = new AppointmentSlotsAdapter(AppointmentSlotViewActivity.this, myApptsSlotsArray, appDynamiceTheme);
        myApptsList.setAdapter(appintslotAdapter);


        // In reschedule mode the date-slot list leaves out slots that are already booked.
        reschdule = mSharedPreferences.getBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, false);

        /*---------Get intent data---------*/

        selectedDate = getIntent().getStringExtra("AppointmentDate");
        selectedAdmin = getIntent().getStringExtra("AdminID");
        selectedCampus = getIntent().getStringExtra("CampusID");
        defaultTimer = getIntent().getIntExtra(INTENT_KEY_DEFAULT_TIMER, 0);
        // "My Appointments" selects the booked list; any other value selects the date slots.
        appintSlots = getIntent().getStringExtra("DataType");
        /*---------set view for pullto refresh---------*/
        pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        // Pull-to-refresh reloads the current mode directly, without the title and screen tracking
        // that callApiBasedonKey adds.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (appintSlots.equals("My Appointments")) {
                    getMyApptSlotsService();
                } else {
                    getAppointmentforDateService();
                }
            }
        });

        selectedReason = (GetAppointmentReasons) getIntent().getSerializableExtra("Reason");


    }

    @Override
    public Activity setactivity() {
        activity = AppointmentSlotViewActivity.this;
        // Assigns the shared activity field; the return value is always null.
        return null;
    }

    /**
     * Shows an alert whose callback returns intent_Result and closes the screen.
     */
    private void nullAppointments(String s, String s2, String ok) {
        Dialog_Utils.showalertdialogwithoutappthemecallbacks(this, s, true, s2, true, ok, true,
                "", false, false, null, new Callable() {
                    @Override
                    public Object call() {
                        setResult(intent_Result);
                        finish();
                        return null;
                    }
                });
    }


    /**
     * Handles a tap on a slot: a free slot is blocked on the server before a form or dialog opens,
     * while a booked slot opens the booking dialog at once with a reason built from the slot. An
     * analytics event is logged either way.
     */
    public void bookAppointment(final GetAppointmentforSlots apptsCalendar) {

        // Debounce: a tap at 5000 ms followed by one at 5600 ms gives 600 < 1000, so the second
        // tap is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Cleared so onSaveInstanceState records a slot only once a new dialog has actually
        // opened.
        selectedSlotID = "";

        if (!apptsCalendar.getBooked()) {
            /*---------Block the slot before booking---------*/

            JSONObject json = new JSONObject();
            try {
                json.put("AppointmentSlotID", apptsCalendar.getID());
                json.put("IsBlocked", true);
                // Block length is the default timer plus the reason's form minutes, e.g. 10 + 5 =
                // 15.
                json.put("BlockMinutes", defaultTimer + selectedReason.adhocFormBlockMinutes);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Set before the request so an onResume during the call does not reload the list.
            dialogShown = true;
            ApiMethods.updateAppointmentSlotBlockStatus(json, this, true, new ApiMethods.BooleanResponseListner() {
                @Override
                public void responseJson(boolean Status) {

                    // Callbacks for the booking dialog; each one clears selectedSlotID so a later
                    // state save no longer reports the slot as held.
                    BookAppointmentSlotActivity.AppointmentActions actions = new BookAppointmentSlotActivity.AppointmentActions() {
                        @Override
                        public void releaseSlot() {
                            selectedSlotID = "";
                            // Releases this slot's server-side block through the same broadcast
                            // that onCreate uses on recreation.
                            Intent serviceIntent = new Intent(getBaseContext(), ReleaseSlotService.class);
                            serviceIntent.putExtra("slotID", apptsCalendar.getID());
                            sendBroadcast(serviceIntent);

                        }

                        @Override
                        public void openMySlots() {
                            selectedSlotID = "";
                            // Switches to the booked list and reloads; clearing the rows first
                            // keeps stale date slots off screen during the request.
                            appintSlots = "My Appointments";

                            if (myApptsSlotsArray != null) {
                                myApptsSlotsArray.clear();
                            }
                            if (appintslotAdapter != null) {
                                appintslotAdapter.notifyDataSetChanged();
                            }
                            callApiBasedonKey();
                        }

                        @Override
                        public void openDateSlots() {
                            selectedSlotID = "";
                            // Switches back to the date-slot mode and reloads in the same way.
                            appintSlots = "Appointment Slots";
                            if (myApptsSlotsArray != null) {
                                myApptsSlotsArray.clear();
                            }
                            if (appintslotAdapter != null) {
                                appintslotAdapter.notifyDataSetChanged();
                            }
                            callApiBasedonKey();
                        }

                        @Override
                        public void refresh() {
                            selectedSlotID = "";
                            if (myApptsSlotsArray != null) {
                                myApptsSlotsArray.clear();
                            }
                            if (appintslotAdapter != null) {
                                appintslotAdapter.notifyDataSetChanged();
                            }
                            callApiBasedonKey();
                        }

                        @Override
                        public void onDialogShown() {
                            // While true, onResume skips its reload and onSaveInstanceState saves
                            // the held slot.
                            dialogShown = true;
                        }

                        @Override
                        public void onDialogDismiss() {
                            dialogShown = false;
                            selectedSlotID = "";
                        }
                    };

                    // Nothing opens when the server refuses the block.
                    if (Status) {

                        // A form is required when adhocFormID is neither null, empty nor "0".
                        if (selectedReason.adhocFormID != null && !selectedReason.adhocFormID.isEmpty() && !selectedReason.adhocFormID.equals("0")) {
                            // Cleared so that onResume reloads the list after the form returns.
                            dialogShown = false;
                            Intent embeddedFlutter = new Intent(activity, Adhoc_Form_Activity.class);

                            embeddedFlutter.putExtra("Adhoc_Form_ID", selectedReason.adhocFormID);
                            embeddedFlutter.putExtra("MENU_NAME", "");
                            embeddedFlutter.putExtra("AdhocFormLinkType", "AppointmentCalendarBooking");
                            embeddedFlutter.putExtra("AdhocFormLinkTypeID", selectedReason.getID());
                            embeddedFlutter.putExtra("ComponentType", "AppointmentCalendarSlot");
                            embeddedFlutter.putExtra("ComponentID", apptsCalendar.getID());
                            embeddedFlutter.putExtra("SelectedReason", selectedReason);
                            embeddedFlutter.putExtra("SelectedApptSlot", apptsCalendar);
                            embeddedFlutter.putExtra(INTENT_KEY_DEFAULT_TIMER, defaultTimer);
                            embeddedFlutter.putExtra("InstituteID", institute_id);

                            // Request code 10 is matched in onActivityResult.
                            startActivityForResult(embeddedFlutter, 10);
                        } else {

                            BookAppointmentSlotActivity dialog = new BookAppointmentSlotActivity();

                            dialog.setApptsCalendar(apptsCalendar);
                            dialog.setInstitute_id(institute_id);
                            dialog.setApptReason(selectedReason);
                            dialog.setActivity(AppointmentSlotViewActivity.this);
                            dialog.setCancelable(false);

                            dialog.setDefaultTimer(defaultTimer);
                            dialog.setAppointmentActions(actions);

                            // The slot ID is used as the fragment tag.
                            dialog.show(getSupportFragmentManager(), apptsCalendar.getID());

                            // Recorded only after the dialog is shown, so a state save while it is
                            // open lets the recreated activity release the slot.
                            selectedSlotID = apptsCalendar.getID();
                        }


                    }

                }
            });
        } else {
            // Booked slots are not blocked again; the dialog gets a reason built from the slot's
            // own reason ID and text, and no action callbacks.
            BookAppointmentSlotActivity dialog = new BookAppointmentSlotActivity();
            dialog.setApptsCalendar(apptsCalendar);
            dialog.setInstitute_id(institute_id);
            GetAppointmentReasons reasons = new GetAppointmentReasons();
            reasons.setID(apptsCalendar.getReasonID());
            reasons.setReason(apptsCalendar.getReason());
            dialog.setApptReason(reasons);
            dialog.setActivity(AppointmentSlotViewActivity.this);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), apptsCalendar.getID());
        }


        // Booked slots, and any slot tapped in "My Appointments" mode, log "Edit"; only free slots
        // in date mode log "Book".
        if (apptsCalendar.getBooked()) {
            ((ICentApplication) getApplication()).trackEvent(apptsCalendar.getStartDateTime()
                    + " Appoitment, Venue", "Edit Appointment Button Clicked", ICentApplication.TrackerName.APP_TRACKER);
        } else {
            if (appintSlots.equals("My Appointments")) {
                ((ICentApplication) getApplication()).trackEvent(apptsCalendar.getStartDateTime()
                        + " Appoitment, Venue", "Edit Appointment Button Clicked", ICentApplication.TrackerName.APP_TRACKER);
            } else {
                ((ICentApplication) getApplication()).trackEvent(apptsCalendar.getStartDateTime()
                        + " Appoitment, Venue", "Book Appointment Button Clicked", ICentApplication.TrackerName.APP_TRACKER);
            }
        }
    }

    /**
     * Loads free slots for the selected campus, admin, date and reason into the list, filling
     * campus and staff names and showing the no-results view when the result is empty.
     */
    private void getAppointmentforDateService() {
        // The json field is shared with getMyApptSlotsService; each call builds it again.
        json = new JSONObject();
        try {
            json.put("InstituteID", institute_id);
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("CampusID", selectedCampus);
            json.put("AdminID", selectedAdmin);
            json.put("AppointmentDate", selectedDate);
            json.put("ReasonID", selectedReason.getID());
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        } //put the parameters

        try {
            // mHttpClientPut is replaced on every call; retry runs this whole method again and
            // rebuilds the request.
            mHttpClientPut = new HttpClientPut() {

                @Override
                public void retry() {
                    getAppointmentforDateService();
                }

                @Override
                protected void onPreExecute() {

                    // The spinner runs from onPreExecute until onPostExecute, so it also shows for
                    // requests not started by a pull.
                    pullToRefresh.setRefreshing(true);

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    pullToRefresh.setRefreshing(false);
                    JsonObject res;
                    String error;

                    if (result != null) {

                        gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(result));
                        // Lenient parsing lets Gson accept slightly malformed JSON in the reply.
                        reader.setLenient(true);

                        JsonParser parser = new JsonParser();
                        JsonObject finalres = parser.parse(reader).getAsJsonObject();
                        GetAppointmentSlots4Date data;

                        // JsonElement.toString gives the JSON text, so a boolean true becomes
                        // "true", while a string "true" would keep its quotes and not match.
                        error = finalres.get("Status").toString();

                        // Cleared before the status check, so a failed reply leaves the list empty
                        // and brings up the no-results view.
                        myApptsSlotsArray.clear();

                        if (error.contentEquals("true")) {
                            data = gson.fromJson(finalres, GetAppointmentSlots4Date.class);

                            // A success with no slots leaves the list empty.
                            if (data.getGetappointmentforSlots().size() > 0) {

                                if (reschdule) {

                                    for (GetAppointmentforSlots apptSlots : data.getGetappointmentforSlots()) {
                                        // Booked slots are skipped in reschedule mode.
                                        if (!apptSlots.getBooked()) {

                                            // Assign campus and resource names to appointment slot

                                            String campusNamefromID = "Unknown";

                                            // Campus name lookup: a CampusList with only the ID
                                            // set is matched through contains and indexOf;
                                            // "Unknown" stays when the static list is null, empty
                                            // or has no match.
                                            if (ICalendarViewActivity.campusArrayList != null && ICalendarViewActivity.campusArrayList.size() > 0) {
                                                CampusList temp = new CampusList();
                                                temp.setId(apptSlots.getCampusID());
                                                if (ICalendarViewActivity.campusArrayList.contains(temp)) {
                                                    int campusIndex = ICalendarViewActivity.campusArrayList.indexOf(temp);
                                                    campusNamefromID = ICalendarViewActivity.campusArrayList.get(campusIndex).getName();
                                                }
                                            }


                                            String staffNamefromID = "Unknown";

                                            // Staff name lookup works the same way with a
                                            // GetStaffList carrying only the admin ID.
                                            if (ICalendarViewActivity.arrstaffList != null && ICalendarViewActivity.arrstaffList.size() > 0) {
                                                GetStaffList staffList = new GetStaffList();
                                                staffList.setID(apptSlots.getAdminID());
                                                if (ICalendarViewActivity.arrstaffList.contains(staffList)) {
                                                    int staffIndex = ICalendarViewActivity.arrstaffList.indexOf(staffList);
                                                    staffNamefromID = ICalendarViewActivity.arrstaffList.get(staffIndex).getStaffName();
                                                }
                                            }

                                            apptSlots.setCampusName(campusNamefromID);
                                            apptSlots.setAdminName(staffNamefromID);


                                            myApptsSlotsArray.add(apptSlots);
                                        }
                                    }

                                } else {

                                    for (GetAppointmentforSlots apptSlots : data.getGetappointmentforSlots()) {
                                        // Assign campus and resource names to appointment slot
                                        String campusNamefromID = "Unknown";
                                        if (ICalendarViewActivity.campusArrayList != null && ICalendarViewActivity.campusArrayList.size() > 0) {
                                            CampusList temp = new CampusList();
                                            temp.setId(apptSlots.getCampusID());
                                            if (ICalendarViewActivity.campusArrayList.contains(temp)) {
                                                int campusIndex = ICalendarViewActivity.campusArrayList.indexOf(temp);
                                                campusNamefromID = ICalendarViewActivity.campusArrayList.get(campusIndex).getName();
                                            }
                                        }


                                        String staffNamefromID = "Unknown";
                                        if (ICalendarViewActivity.arrstaffList != null && ICalendarViewActivity.arrstaffList.size() > 0) {
                                            GetStaffList staffList = new GetStaffList();
                                            staffList.setID(apptSlots.getAdminID());
                                            if (ICalendarViewActivity.arrstaffList.contains(staffList)) {
                                                int staffIndex = ICalendarViewActivity.arrstaffList.indexOf(staffList);
                                                staffNamefromID = ICalendarViewActivity.arrstaffList.get(staffIndex).getStaffName();
                                            }
                                        }

                                        apptSlots.setCampusName(campusNamefromID);
                                        apptSlots.setAdminName(staffNamefromID);
                                        myApptsSlotsArray.add(apptSlots);

                                    }

                                }

                            }

                            // Notifies the adapter only on success; an error path that changes the
                            // list relies on the no-results view instead.
                            appintslotAdapter.notifyDataSetChanged();


                        } else {
                            /*---------Error block---------*/
                            // check if the error obj is valid ErrorType or errorType
                            res = finalres.getAsJsonObject("ErrorType");

                            if (res == null) {
                                res = finalres.getAsJsonObject("errorType");
                            }

                            if (res == null) {
                                // Without an error object the method stops here, before the
                                // no-results view is updated.
                                return;
                            }

                            // A numeric code 500010 prints as "500010"; a string code would keep
                            // its quotes and not match.
                            error = res.get("ErrorCode").toString();

                            if (error.contentEquals("500010")) {
                                // Error 500010 is silent unless the booking screen reported the
                                // slot as taken, in which case the list closes and returns
                                // intent_Result.
                                if (appointment_taken) { // close the slot list if the appointment was already taken
                                    setResult(intent_Result);
                                    finish();
                                }
                            } else {
                                AppUtilsMethods.errorhandler(finalres, AppointmentSlotViewActivity.this);

                            }
                        }

                        // An empty list shows the "one slot left" message with a "start over"
                        // button that acts as back.
                        if (myApptsSlotsArray.size() <= 0) {
                            no_results_lyt.setVisibility(View.VISIBLE);
                            no_results_msg.setText(getResources().getString(R.string.there_was_one_slot_left));
                            no_results_action_btn.setVisibility(View.VISIBLE);
                            no_results_action_btn.setText(getResources().getString(R.string.start_over));

                        } else {
                            no_results_lyt.setVisibility(View.GONE);
                        }
                    }

                }
            };

            // Runs on the thread pool so it does not queue behind other AsyncTasks; the endpoint
            // path and JSON body are the task's two parameters.
            mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "GetAppointmentSlots4Date/", json.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Loads the user's booked appointments with only institute, user and session IDs and fills
     * campus and staff names the same way as the date query.
     */
    private void getMyApptSlotsService() {
        json = new JSONObject();
        try {
            json.put("InstituteID", institute_id);
            json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        } //put the parameters

        try {
            mHttpClientPut = new HttpClientPut() {
                private GetMyAppointmentSlots data;

                @Override
                public void retry() {
                    try {
                        getMyApptSlotsService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    pullToRefresh.setRefreshing(true);

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    pullToRefresh.setRefreshing(false);

                    /*---------Get Booked Appointments for Mine section---------*/

                    JsonObject res;
                    String error;

                    if (result != null) {

                        gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(result));
                        reader.setLenient(true);
                        JsonParser parser = new JsonParser();
                        JsonObject finalres = parser.parse(reader).getAsJsonObject();
                        data = gson.fromJson(finalres, GetMyAppointmentSlots.class);

                        error = finalres.get("Status").toString();
                        myApptsSlotsArray.clear();
                        if (error.contentEquals("true")) {
                            data = gson.fromJson(finalres, GetMyAppointmentSlots.class);

                            // Every booked appointment is listed; no reschedule filter applies in
                            // this mode.
                            for (GetAppointmentforSlots apptSlots : data.getBookappointmentsArray()) {

                                // Assign campus and resource names to appointment slot
                                String campusNamefromID = "Unknown";
                                if (ICalendarViewActivity.campusArrayList != null && ICalendarViewActivity.campusArrayList.size() > 0) {
                                    CampusList temp = new CampusList();
                                    temp.setId(apptSlots.getCampusID());
                                    if (ICalendarViewActivity.campusArrayList.contains(temp)) {
                                        int campusIndex = ICalendarViewActivity.campusArrayList.indexOf(temp);
                                        campusNamefromID = ICalendarViewActivity.campusArrayList.get(campusIndex).getName();
                                    }
                                }

                                String staffNamefromID = "Unknown";

                                if (ICalendarViewActivity.arrstaffList != null && ICalendarViewActivity.arrstaffList.size() > 0) {
                                    GetStaffList staffList = new GetStaffList();
                                    staffList.setID(apptSlots.getAdminID());
                                    if (ICalendarViewActivity.arrstaffList.contains(staffList)) {
                                        int staffIndex = ICalendarViewActivity.arrstaffList.indexOf(staffList);
                                        staffNamefromID = ICalendarViewActivity.arrstaffList.get(staffIndex).getStaffName();
                                    }
                                }

                                apptSlots.setCampusName(campusNamefromID);
                                apptSlots.setAdminName(staffNamefromID);

                                myApptsSlotsArray.add(apptSlots);
                            }

                            appintslotAdapter.notifyDataSetChanged();

                        } else {
                            // check if the error obj is valid ErrorType or errorType
                            res = finalres.getAsJsonObject("ErrorType");

                            if (res == null)
                                res = finalres.getAsJsonObject("errorType");
                            if (res == null) {
                                return;
                            }


                            error = res.get("ErrorCode").toString();

                            // Error 500010 is always ignored in this mode; other codes go to the
                            // shared error handler.
                            if (!error.contentEquals("500010")) {
                                AppUtilsMethods.errorhandler(finalres, AppointmentSlotViewActivity.this);

                            }
                        }

                        // An empty booked list shows the no-appointment message and keeps the
                        // action button hidden.
                        if (myApptsSlotsArray.size() <= 0) {
                            no_results_lyt.setVisibility(View.VISIBLE);
                            no_results_msg.setText(getResources().getString(R.string.no_appointment));
                            no_results_action_btn.setVisibility(View.GONE);

                        } else {
                            no_results_lyt.setVisibility(View.GONE);
                        }
                    }
                }

            };

            mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetMyAppointmentSlots/", json.toString());
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void toast(String s) {
        Toast.makeText(getApplicationContext(), s,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and after every return from the form or the booking screen, so the
        // list is reloaded each time.
        super.onResume();
        ICentApplication.currentActivity = AppointmentSlotViewActivity.this;
        ICentApplication.activityResumed();

        // Skipped while a booking dialog or block request is in progress so the held slot's list
        // is not replaced under it.
        if (!dialogShown) {
            callApiBasedonKey();
        }
    }

    /**
     * Sets the title and screen-tracking name for the current mode, then starts the matching
     * request.
     */
    private void callApiBasedonKey() {
        if (appintSlots.equals("My Appointments")) {
            setAction_bar_title(getResources().getString(R.string.my_appts));
            ModelGAConstants.trackScreen(this, "My Appointment Slots Viewed");
            getMyApptSlotsService();
        } else {
            setAction_bar_title(getResources().getString(R.string.appt_slots));
            ModelGAConstants.trackScreen(this, "Appointment Slots Viewed for " + selectedDate);
            getAppointmentforDateService();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The saved bundle gets all the original intent extras, plus selectedSlotID when a dialog
        // is open on a held slot; onCreate uses that ID to release the slot.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }

        if (dialogShown) {

            if (selectedSlotID != null && !selectedSlotID.isEmpty()) {
                extras.putString("selectedSlotID", selectedSlotID);
            }
        }

        // Copies the extras before the base class adds its own view state.
        savedInstanceState.putAll(extras);
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            // Reads the same key as onCreate, turning a missing value into "".
            selectedSlotID = savedInstanceState.getString("selectedSlotID");
            if (selectedSlotID == null) {
                selectedSlotID = "";
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }
}
