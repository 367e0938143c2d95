/*
 * Shows one appointment slot in a themed dialog and lets the user book it, confirm a reschedule
 * onto it, or, for a slot already booked, cancel it or start a reschedule. The host passes the
 * slot, reason, timer length and one of two callback sets through setters before showing, since
 * onCreateView reads them at once. Four shared preference keys carry reschedule state between
 * screens: checkReschedule writes them, and a successful reschedule or an abort clears them. Book,
 * cancel and reschedule each post JSON through an HttpClientPut task. The slotReleased flag and
 * the hold countdown decide whether the held slot still has to be released on close or teardown.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import helper.CounterClass;
import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;

import java.io.StringReader;
import java.util.concurrent.Callable;

import models.GetAppointmentReasons;
import models.GetAppointmentforSlots;
import models.ModelGAConstants;
import models.ModelSharedConstants;
import models.RescheduleAppointmentSlot;
import models.responseModels.BookAppointmentSlot;
import models.responseModels.CancelAppointmentSlot;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;

/**
 * Implements the count listener so the countdown's tick text and expiry reach this dialog through
 * onTimerCountInMinSecStr and onTimerFinished.
 */
public class BookAppointmentSlotActivity extends DialogFragment implements CounterClass.onCountListener {
    private final String TAG = BookAppointmentSlotActivity.class.getName();
    /**
     * The reason chosen for the visit. Its ID is sent as Reason, it is looked up in
     * ICalendarViewActivity.reasonArray to decide whether rescheduling is offered, and it is
     * passed on when the calendar is relaunched for a reschedule.
     */
    private GetAppointmentReasons apptReason;
    /**
     * The slot being shown. getBooked picks between the booking layout and the manage layout, and
     * getID is the slot id in every request this class sends.
     */
    private GetAppointmentforSlots apptsCalendar;
    private AppDynamiceTheme appDynamiceTheme;
    /**
     * Becomes true once the hold is released, the slot is booked or rescheduled, or the timer
     * expires. releaseSlot checks it so this instance sends the unblock request at most once, and
     * onDestroy checks it before asking the host to release the slot.
     */
    private boolean slotReleased;
    /**
     * Callbacks for the normal calendar host; used for navigation after success and for release,
     * refresh and shown or dismissed notices.
     */
    private AppointmentActions appointmentActions;
    /**
     * Callbacks for the ad hoc host. Where both sets are checked, a non-null ad hoc set takes over
     * closing, progress display and the post-success step.
     */
    private AppointmentActionAdhoc appointmentActionAdhoc;

    private Activity activity;

    private EditText descBookAppt;
    /**
     * Opened in onCreateView; read for user, session and institute ids and for the reschedule
     * keys, and written through mEditor.
     */
    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor mEditor;
    /**
     * Uses the caller's value when one is given; null or empty falls back to SHARED_INSTITUTE_ID
     * from preferences.
     */
    private String institute_id;

    /**
     * Stays null unless a countdown was started for an unbooked slot with a calendar host. It is
     * cancelled on release or success so an expiry cannot fire afterwards.
     */
    private CounterClass counterClass;
    private TextView timerTv;
    /**
     * Hold length in minutes as the host supplies it; zero or less means no countdown is started.
     */
    private int defaultTimer;
    /**
     * Reread from preferences on each view creation, so it reflects whatever the calendar screen
     * stored before this dialog opened.
     */
    private Boolean rescheduleMode = false;
    /**
     * Records that a dismiss was asked for while the fragment state was saved; onResume replays
     * it.
     */
    boolean dismiss;

    public void setDefaultTimer(int defaultTimer) {
        this.defaultTimer = defaultTimer;
    }

    /**
     * Must be set before the view is created, because onCreateView calls getBooked, getDescription
     * and other getters on it without a null check.
     */
    public void setApptsCalendar(GetAppointmentforSlots apptsCalendar) {
        this.apptsCalendar = apptsCalendar;
    }

    /**
     * Must also be set before the view is created, because onCreateView reads getReason and uses
     * the object in the reasonArray lookup.
     */
    public void setApptReason(GetAppointmentReasons apptReason) {
        this.apptReason = apptReason;
    }

    /**
     * onCreateView overwrites this with getActivity, so a value set here only matters until the
     * view is built.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAppointmentActions(AppointmentActions appointmentActions) {
        this.appointmentActions = appointmentActions;
    }

    public void setAppointmentActionAdhoc(AppointmentActionAdhoc appointmentActionAdhoc) {
        this.appointmentActionAdhoc = appointmentActionAdhoc;
    }

    public void setInstitute_id(String institute_id) {
        this.institute_id = institute_id;
    }

    /**
     * Used by the tick callback so the countdown text always goes to the view created in
     * onCreateView.
     */
    public TextView getTimerTv() {
        return timerTv;
    }

    /**
     * Applies the untitled dialog style and builds the theme helper once; later view creation
     * reuses it for every colour, font and size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoginDialogStyle);
        if (appDynamiceTheme == null) {
            appDynamiceTheme = new AppDynamiceTheme(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the rounded themed shape of the layout show as the
        // dialog's outline. The try keeps a failure here from stopping view creation.
        View v = inflater.inflate(R.layout.bookappointment, container, false);
        try {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The hosting activity replaces any value from setActivity; it is the context for alerts,
        // progress dialogs, tracking and restarts.
        activity = getActivity();
        mSharedPreferences = getContext().getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // Null or empty institute ids fall back to the stored one, so requests still carry an
        // InstituteID when the caller did not set one.
        if (institute_id == null || institute_id.equals(""))
            institute_id = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");

        timerTv = v.findViewById(R.id.slot_timer_tv);

        // Only an unbooked slot has a hold running out, so the timer badge is styled and possibly
        // started only in that case and hidden for booked slots.
        if (!apptsCalendar.getBooked()) {
            // The countdown runs only for the calendar host and a positive length, because only
            // that host's refresh and releaseSlot handle expiry.
            if (appointmentActions != null && defaultTimer > 0) {
                timerTv.setVisibility(View.VISIBLE);
                // The product treats defaultTimer as minutes: 5 gives 5 × 60 × 1000 = 300000,
                // ticking every 1000. Each tick updates timerTv and the end calls onTimerFinished.
                counterClass = new CounterClass(defaultTimer * 60 * 1000, 1000);
                counterClass.setOnCountListener(this);
                counterClass.start();
            }

            timerTv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            timerTv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            // A fresh drawable gives the timer badge a rounded, stroked background in the theme
            // colours without touching any shared resource.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
            gradientDrawable.setCornerRadius(20);
            gradientDrawable.setStroke(2, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            timerTv.setBackground(gradientDrawable);
        } else {
            timerTv.setVisibility(View.GONE);
        }
        rescheduleMode = mSharedPreferences.getBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, false);

        View linearLayout = v.findViewById(R.id.linearLayout3);
        // mutate gives this view its own drawable state, so recolouring the layout background does
        // not change other views built from the same resource.
        GradientDrawable shape = (GradientDrawable) linearLayout.getBackground().getCurrent().mutate();
        shape.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        shape.setStroke(appDynamiceTheme.getDYNAMIC_SKIN_STROKE_WIDTH(), appDynamiceTheme.getDYNAMIC_SKIN_STROKE_COLOR());

        final TextView topLabel = v.findViewById(R.id.booking_toplabel);
        topLabel.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        topLabel.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        // Kept as a local so the description box can be filled with the text-box background colour
        // once its border drawable is set.
        final int textstatecolor = appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();

        descBookAppt = v.findViewById(R.id.txtDesc);
        final TextView countTextView = v.findViewById(R.id.countText);
        countTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_FOURTEEN());
        countTextView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        countTextView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        // Keeps the counter in step with the description. Because the setText below runs after
        // this watcher is attached, a preloaded description of 37 characters shows "37/500"
        // straight away.
        descBookAppt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts characters of the current text; the length filter below keeps this at
                // most 500.
                countTextView.setText(editable.toString().length() + "/500");

            }
        });
        descBookAppt.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        descBookAppt.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        descBookAppt.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        descBookAppt.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        descBookAppt.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable gradientDrawable = (GradientDrawable) descBookAppt.getBackground().getCurrent().mutate();
        gradientDrawable.setColor(textstatecolor);
        InputFilter[] FilterArray = new InputFilter[1];
        // Caps input at 500 characters, matching the "/500" shown in the counter.
        FilterArray[0] = new InputFilter.LengthFilter(500);
        descBookAppt.setFilters(FilterArray);
        // Preloads the slot's own description; in reschedule mode the stored description replaces
        // it further down.
        descBookAppt.setText(apptsCalendar.getDescription());
        descBookAppt.clearFocus();

        final Button bookButton = v.findViewById(R.id.bookAppoint);
        bookButton.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        bookButton.setBackgroundResource(R.drawable.edit_text_border);
        // This button background is recoloured without mutate, unlike the layout and description
        // box.
        GradientDrawable gradientDrawable1 = (GradientDrawable) bookButton.getBackground().getCurrent();
        gradientDrawable1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());

        bookButton.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        bookButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        // The same button serves both flows: its label depends on rescheduleMode, and
        // booappointmentslots sends the request that matches.
        if (!rescheduleMode)
            bookButton.setText(getContext().getResources().getString(R.string.book_appointment));
        else
            bookButton.setText(getContext().getResources().getString(R.string.confirm_reschedule));

        ImageView close_preview = v.findViewById(R.id.close_preview);
        // Closing takes one of three paths: in reschedule mode ask whether to keep rescheduling,
        // for a booked slot just close, otherwise release the hold and then close.
        close_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // In reschedule mode the user confirms before leaving. The first callback, tracked
              // as an abort, ends reschedule mode; the second, tracked as continue, keeps it.
              if (rescheduleMode) {
                  Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity,
                          getContext().getResources().getString(R.string.reschedule_appt), true,
                          getContext().getResources().getString(R.string.close_msg), true,
                          getContext().getResources().getString(R.string.cnt_alert), true,
                          getContext().getResources().getString(R.string.abrt_resdl), true, false
                          , (Callable<Object>) () -> {
                              // Aborting clears all four reschedule keys, so the calendar and the
                              // next dialog are back in normal booking mode. apply writes in the
                              // background.
                              mEditor.putBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, false);
                              mEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_ADMINID);
                              mEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID);
                              mEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_DESC);
                              mEditor.apply();

                              // With an ad hoc host, closing is handed over with code 1 here, 0
                              // for continue and 2 for a plain close; otherwise this dialog
                              // releases the hold itself.
                              if (appointmentActionAdhoc != null)
                                  appointmentActionAdhoc.closeAdhoc(1);
                              else
                                  releaseSlot(new Callable<Object>() {
                                      @Override
                                      public Object call() throws Exception {
                                          dismiss();
                                          if (appointmentActions != null)
                                              appointmentActions.openMySlots();
                                          return null;
                                      }
                                  });

                              ICentApplication application = (ICentApplication) activity.getApplication();
                              application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Edit",
                                      "Abort Reschedule Button Clicked", ICentApplication.TrackerName.APP_TRACKER);
                              return null;
                          }, (Callable<Object>) () -> {

                      ICentApplication application = (ICentApplication) activity.getApplication();
                      application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Edit",
                              "Continue Reschedule Button Clicked", ICentApplication.TrackerName.APP_TRACKER);
                      if (appointmentActionAdhoc != null)
                          appointmentActionAdhoc.closeAdhoc(0);
                      else
                          releaseSlot(new Callable<Object>() {
                              @Override
                              public Object call() throws Exception {
                                  dismiss();
                                  if (appointmentActions != null)
                                      appointmentActions.openDateSlots();
                                  return null;
                              }
                          });
                      return null;
                  });
              } else if (apptsCalendar.getBooked()) {
                  dismiss();
              } else {
                  // An unbooked slot is released before closing; dismiss waits in the callback
                  // until the unblock request answers.
                  if (appointmentActionAdhoc != null)
                      appointmentActionAdhoc.closeAdhoc(2);
                  else
                      releaseSlot(new Callable<Object>() {
                          @Override
                          public Object call() throws Exception {
                              dismiss();
                              return null;
                          }
                      });
              }
            }
        });

        Button resheduleButton = v.findViewById(R.id.resheduleAppoint);
        resheduleButton.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        resheduleButton.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable gradientDrawable2 = (GradientDrawable) resheduleButton.getBackground().getCurrent();
        gradientDrawable2.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());

        resheduleButton.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        resheduleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

        // Cancel is offered only in the manage layouts below. The prompt's second callback sends
        // the cancel request and the first does nothing.
        Button cancelButton = v.findViewById(R.id.cancelAppoint);
        cancelButton.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        cancelButton.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable gradientDrawable3 = (GradientDrawable) cancelButton.getBackground().getCurrent();
        gradientDrawable3.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        cancelButton.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity, getContext().getResources().getString(R.string.app_name), true,
                        getContext().getResources().getString(R.string.string_cancelconfirm), true,
                        getContext().getResources().getString(R.string.yes), true,
                        getContext().getResources().getString(R.string.no), true
                        , false, new Callable<Object>() {
                            @Override
                            public Object call() {
                                return null;

                            }
                        }
                        , new Callable<Object>() {
                            @Override
                            public Object call() {
                                // Runs only from the prompt's second callback, so no request is
                                // sent until the user answers it.
                                cancelAppointmentsService();
                                return null;
                            }
                        });

                ICentApplication application = (ICentApplication) activity.getApplication();
                application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Edit",
                        "Confirm Cancel Button Clicked", ICentApplication.TrackerName.APP_TRACKER);
            }
        });

        // Rescheduling first checks whether the slot allows it; see checkReschedule.
        resheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkReschedule();
                ICentApplication application = (ICentApplication) activity.getApplication();
                application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Edit",
                        "Reschedule Booking Button Clicked", ICentApplication.TrackerName.APP_TRACKER);
            }
        });

        // In reschedule mode the description comes from the value stored when rescheduling began,
        // and the book button is hidden for now. The booked and unbooked branches below run
        // afterwards and have the final say on visibility.
        if(rescheduleMode){
            descBookAppt.setText(mSharedPreferences.getString(ModelSharedConstants.getSingleton().SCHEDULED_DESC, ""));
            descBookAppt.setEnabled(true);
            bookButton.setVisibility(View.GONE);
            // Rescheduling is offered only when the shared reasonArray is non-empty and contains
            // this reason; with a null or empty array the button stays hidden.
            if(ICalendarViewActivity.reasonArray!=null && ICalendarViewActivity.reasonArray.size()>0 && ICalendarViewActivity.reasonArray.contains(apptReason)) {
                resheduleButton.setVisibility(View.VISIBLE);
            }else {
                resheduleButton.setVisibility(View.GONE);
            }
            cancelButton.setVisibility(View.VISIBLE);
        }
        // For a booked slot the description is read-only and greyed, and only cancel and, if the
        // reason allows, reschedule remain.
        if(apptsCalendar.getBooked()){
            bookButton.setVisibility(View.GONE);

            if(ICalendarViewActivity.reasonArray!=null && ICalendarViewActivity.reasonArray.size()>0 && ICalendarViewActivity.reasonArray.contains(apptReason)) {
                resheduleButton.setVisibility(View.VISIBLE);
            }else {
                resheduleButton.setVisibility(View.GONE);
            }
            cancelButton.setVisibility(View.VISIBLE);
            descBookAppt.setEnabled(false);
            descBookAppt.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            // The watcher has already counted this text; setting it again here keeps the counter
            // tied to the slot's own description.
            countTextView.setText(apptsCalendar.getDescription().length() + "/500");
            topLabel.setText(getContext().getResources().getString(R.string.choose_action));
        }else{
            topLabel.setText(getResources().getString(R.string.confirm_the_following));
            bookButton.setVisibility(View.VISIBLE);
            resheduleButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }

        final TextView headerNme = v.findViewById(R.id.appt_header_name_tv);
        final TextView stfName = v.findViewById(R.id.appt_staf_name_tv);
        final TextView visnYoga = v.findViewById(R.id.appt_venue_tv);
        final TextView reson = v.findViewById(R.id.appt_reason_tv);
        final TextView slctdUdt = v.findViewById(R.id.appt_date_tv);

        headerNme.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        stfName.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        visnYoga.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        slctdUdt.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        reson.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

        stfName.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        visnYoga.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        slctdUdt.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        reson.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        headerNme.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        headerNme.setText(getResources().getString(R.string.your_appt_details));
        // The detail lines are label plus value, for example "Staff: " followed by the admin name
        // from the slot.
        stfName.setText(getResources().getString(R.string.staff) + ": " + apptsCalendar.getAdminName());
        visnYoga.setText(getResources().getString(R.string.venue) + ": " + apptsCalendar.getVenue());
        reson.setText(getResources().getString(R.string.reason) + ": " + apptReason.getReason());
        slctdUdt.setText(getResources().getString(R.string.selected_date) + ": " + apptsCalendar.getStartDateTime());

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booappointmentslots();
            }
        });

        // Both hosts, if set, are told the dialog is on screen; dismiss sends the matching notice.
        if (appointmentActionAdhoc != null)
            appointmentActionAdhoc.onDialogShown();

        if (appointmentActions != null)
            appointmentActions.onDialogShown();

        ModelGAConstants.trackScreen(activity, "Appt Details Pop-up for " + apptsCalendar.getStartDateTime() + " viewed" );
        return v;
    }

    /**
     * Sends the request that matches the button label: a reschedule in reschedule mode, otherwise
     * a booking, which is also tracked.
     */
    private void booappointmentslots() {
        if (rescheduleMode)
            rescheduleAppointmentsService();
        else {
            bookAppointmentSlotService();
            ICentApplication application = (ICentApplication) activity.getApplication();
            application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Booking",
                    "Confirm Book Appointment Button Clicked", ICentApplication.TrackerName.APP_TRACKER);
        }
    }

    /**
     * Switches the description box between editable with cursor and passive; focus is requested
     * only when enabling.
     */
    public void setEditTextFocus(boolean isFocused) {
        descBookAppt.setCursorVisible(isFocused);
        descBookAppt.setFocusable(isFocused);
        descBookAppt.setFocusableInTouchMode(isFocused);
        if (isFocused) {
            descBookAppt.requestFocus();
        }
    }


    /**
     * Hides the keyboard using the window token of the view currently focused in the given
     * activity.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Hides the keyboard using the given view's window token and the activity's input method
     * service.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Tells the server to unblock this slot with zero block minutes. The flag is set before
     * sending, so a repeat call while the request is in flight sends nothing. If the slot was
     * already released, no request is made and the callable does not run.
     */
    private void releaseSlot(Callable callable) {
        if (!slotReleased) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("AppointmentSlotID", apptsCalendar.getID());
                jsonObject.put("IsBlocked", false);
                jsonObject.put("BlockMinutes", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set before the request, so onDestroy will not also ask the host to release this
            // slot.
            slotReleased = true;
            ApiMethods.updateAppointmentSlotBlockStatus(jsonObject, getActivity(), true, new ApiMethods.BooleanResponseListner() {
                // The response value is not checked: the timer is cancelled and the callable runs
                // whatever the server answers. A failure thrown by the callable is caught and
                // printed.
                @Override
                public void responseJson(boolean argResponse) {
                    Log.d("ClearFromRecentService", "Service Started");
                    if (counterClass != null) {
                        counterClass.cancel();
                    }

                    if (callable != null) {
                        try {
                            callable.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Slots that allow rescheduling get a yes/no prompt. The others get a one-button notice that
     * rescheduling is allowed only once, with a tracking callback.
     */
    private void checkReschedule() {
        if (apptsCalendar.isAllowReschedule()) {
            Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity, "", false,
                    getContext().getResources().getString(R.string.string_reschdule), true,
                    getContext().getResources().getString(R.string.yes_btn), true,
                    getContext().getResources().getString(R.string.no_btn), true, true
                    , new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // The first callback only records the decline; nothing else changes.
                            ICentApplication application = (ICentApplication) activity.getApplication();
                            application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Edit",
                                    "Decline Reschedule Button Clicked",
                                    ICentApplication.TrackerName.APP_TRACKER);

                            return null;
                        }
                    }
                    , new Callable<Object>() {
                        @Override
                        public Object call() {
                            // Saves the booked slot's admin, slot id and description as the slot
                            // being replaced. rescheduleAppointmentsService reads them later as
                            // ScheduledAdminID and ScheduledBookingSlotID.
                            mEditor.putBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, true);
                            mEditor.putString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_ADMINID, apptsCalendar.getAdminID());
                            mEditor.putString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID, apptsCalendar.getID());
                            mEditor.putString(ModelSharedConstants.getSingleton().SCHEDULED_DESC, apptsCalendar.getDescription());
                            // commit writes synchronously, so the keys are stored before the
                            // calendar activity is started and reads them.
                            mEditor.commit();
                            ICentApplication application = (ICentApplication) activity.getApplication();
                            application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Edit",
                                    "Confirm Reschedule Button Clicked",
                                    ICentApplication.TrackerName.APP_TRACKER);
                            dismiss();
                            // The calendar is restarted with the reason as an extra. CLEAR_TOP
                            // with SINGLE_TOP reuses an existing calendar instance in the task
                            // instead of stacking another one.
                            Intent intent = new Intent(activity, ICalendarViewActivity.class);
                            intent.putExtra("rescheduleReason", apptReason);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.finish();
                            activity.startActivity(intent);
                            return null;
                        }
                    });
        } else {
            // With one button, the OK text is paired with the second callback; the first callback
            // slot is null.
            Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity, "", false,
                    getContext().getResources().getString(R.string.reschdule_onlyonce), true,
                    getContext().getResources().getString(R.string.OK), true
                    , "", false, true
                    , null
                    , new Callable<Object>() {
                        @Override
                        public Object call() {
                            ICentApplication application = (ICentApplication) activity.getApplication();
                            application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Edit",
                                    "Confirm Reschedule Button Clicked",
                                    ICentApplication.TrackerName.APP_TRACKER);
                            return null;
                        }
                    });
        }
    }

    private void bookAppointmentSlots() {

    }

    /**
     * Builds the booking request from the current description text, the reason ID, the slot's
     * admin and id, and user and session ids from preferences; missing preference values are sent
     * as empty strings.
     */
    private void bookAppointmentSlotService() {
        final JSONObject jsonObject = new JSONObject();
        String reason = apptReason.getID();
        String adminID = apptsCalendar.getAdminID();
        String bkngSlt = apptsCalendar.getID();
        String desc = descBookAppt.getText().toString();
        try {

            jsonObject.put("InstituteID", institute_id);
            jsonObject.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            jsonObject.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            jsonObject.put("AdminID", adminID);
            jsonObject.put("Reason", reason);
            jsonObject.put("BookingSlotID", bkngSlt);
            jsonObject.put("Description", desc);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }

        try {

            // The task takes the endpoint path and the JSON body as its two parameters. retry
            // calls this method again, rebuilding the payload from the current fields.
            AsyncTask<String, Void, String> task = new HttpClientPut() {
                private BookAppointmentSlot data;
                private CircluarProgressDialog mProgressDialog;

                @Override
                public void retry() {

                    try {
                        bookAppointmentSlotService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    try {
                        // The calendar host gets this task's own progress dialog; the ad hoc host
                        // shows its own progress instead.
                        if (appointmentActionAdhoc == null) {
                            mProgressDialog = new CircluarProgressDialog(activity, "", "Please wait", false, false, appDynamiceTheme);
                            mProgressDialog.show();
                        } else
                            appointmentActionAdhoc.ShowProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        // Only this task's own dialog is dismissed here; ad hoc progress is closed
                        // below on failure or null, or by the host after success.
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (result != null) {
                        Gson gson = new Gson();
                        // The reply is parsed leniently as a JSON object; a reply that is not an
                        // object throws from getAsJsonObject.
                        JsonReader reader = new JsonReader(new StringReader(result));
                        reader.setLenient(true);
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(reader).getAsJsonObject();
                        data = gson.fromJson(jsonObject, BookAppointmentSlot.class);
                        // Compares the JSON text of Status, so only a literal boolean true
                        // matches; a quoted "true" prints with its quotes and counts as failure.
                        if (jsonObject.get("Status").toString().contentEquals("true")) {
                            // The slot now belongs to the user, so onDestroy must not ask the host
                            // to release it.
                            slotReleased = true;
                            ICentApplication application = (ICentApplication) activity.getApplication();
                            application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Booking",
                                    "Appointment Booked Successfully", ICentApplication.TrackerName.APP_TRACKER);

                            // Stops the countdown so an expiry cannot refresh and dismiss after
                            // the booking has succeeded.
                            if (counterClass != null) {
                                counterClass.cancel();
                            }
                            // The ad hoc host gets false to mark a booking rather than a
                            // reschedule; the calendar host closes this dialog and opens the
                            // user's slots.
                            if (appointmentActionAdhoc != null)
                                appointmentActionAdhoc.updateAdhocToserver(false);
                            else {
                                dismiss();
                                if (appointmentActions != null)
                                    appointmentActions.openMySlots();
                            }
                        } else {
                            if (appointmentActionAdhoc != null)
                                appointmentActionAdhoc.closeProgress();
                            // Accepts the error object under ErrorType or errorType; if neither
                            // exists, the failure ends here with no message.
                            JsonObject errorTypeobj = jsonObject.getAsJsonObject("ErrorType");
                            if (errorTypeobj == null) {
                                errorTypeobj = jsonObject.getAsJsonObject("errorType");
                            }
                            if (errorTypeobj == null) {
                                return;
                            }
                            // Matches ErrorCode by its JSON text, so numeric 500010 matches but
                            // the string "500010" does not. That code shows the server's
                            // description and closes the dialog on OK; all others go to the shared
                            // error handler.
                            if (errorTypeobj.get("ErrorCode").toString().contentEquals("500010")) {
                                Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity,
                                        activity.getResources().getString(R.string.app_name), true, errorTypeobj.get("ErrorDescription").getAsString(), true, activity.getResources().getString(R.string.OK), true
                                        , "", false, false
                                        , null
                                        , new Callable<Object>() {
                                            @Override
                                            public Object call() {
                                                try {
                                                    dismiss();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                return null;
                                            }
                                        });
                            } else
                                AppUtilsMethods.errorhandler(jsonObject, activity);
                        }
                    } else if (appointmentActionAdhoc != null) {
                        appointmentActionAdhoc.closeProgress();
                    }
                }

            };
            // Honeycomb and later run the task on the shared thread pool, so it does not queue
            // behind other AsyncTasks; older versions use plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "BookAppointmentSlot/", jsonObject.toString());
            } else {
                task.execute("BookAppointmentSlot/", jsonObject.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends institute, user, session, admin and slot ids to cancel the booking; no reason or
     * description is sent. This task always uses its own progress dialog, even for the ad hoc
     * host.
     */
    private void cancelAppointmentsService() {

        final JSONObject jsonObject = new JSONObject();
        String adminID = apptsCalendar.getAdminID();
        String bkngSlt = apptsCalendar.getID();
        try {

            jsonObject.put("InstituteID", institute_id);
            jsonObject.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            jsonObject.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            jsonObject.put("AdminID", adminID);
            jsonObject.put("BookingSlotID", bkngSlt);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }

        try {

            AsyncTask<String, Void, String> task = new HttpClientPut() {
                private CancelAppointmentSlot data;
                private CircluarProgressDialog mProgressDialog;

                @Override
                public void retry() {

                    try {
                        cancelAppointmentsService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    try {
                        mProgressDialog = new CircluarProgressDialog(activity, "", "Please wait", false, false, appDynamiceTheme);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (result != null) {
                        Gson gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(result));
                        reader.setLenient(true);
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(reader).getAsJsonObject();
                        data = gson.fromJson(jsonObject, CancelAppointmentSlot.class);
                        if (jsonObject.get("Status").toString().contentEquals("true")) {
                            // On success it toasts, tracks, closes the dialog, then restarts the
                            // calendar with CLEAR_TOP and SINGLE_TOP and finishes the current
                            // activity.
                            toast(getContext().getResources().getString(R.string.toast_cancel));
                            ICentApplication application = (ICentApplication) activity.getApplication();
                            application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Cancel",
                                    "Appointment Cancelled Successfully", ICentApplication.TrackerName.APP_TRACKER);
                            dismiss();
                            Intent intent = new Intent(activity, ICalendarViewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            // Every failure goes to the shared error handler; there is no special
                            // error-code case here.
                            AppUtilsMethods.errorhandler(jsonObject, activity);
                        }
                    }


                }

            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "CancelAppointmentSlot/", jsonObject.toString());
            } else {
                task.execute("CancelAppointmentSlot/", jsonObject.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the new slot along with the slot being replaced; the old admin and slot ids come from
     * the keys checkReschedule stored, or empty strings if they are missing.
     */
    private void rescheduleAppointmentsService() {

        final JSONObject jsonObject = new JSONObject();
        String adminID = apptsCalendar.getAdminID();
        String bkngSlt = apptsCalendar.getID();
        String desc = descBookAppt.getText().toString();
        String reason = apptReason.getID();
        try {

            jsonObject.put("InstituteID", institute_id);
            jsonObject.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            jsonObject.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            jsonObject.put("ScheduledAdminID", mSharedPreferences.getString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_ADMINID, ""));
            jsonObject.put("ScheduledBookingSlotID", mSharedPreferences.getString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID, ""));
            jsonObject.put("AdminID", adminID);
            jsonObject.put("BookingSlotID", bkngSlt);
            jsonObject.put("Reason", reason);
            jsonObject.put("Description", desc);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }

        try {

            // Same task shape as booking: retry rebuilds the request, and progress is shown by
            // this task or by the ad hoc host.
            AsyncTask<String, Void, String> task = new HttpClientPut() {
                private RescheduleAppointmentSlot data;
                private CircluarProgressDialog mProgressDialog;

                @Override
                public void retry() {

                    try {
                        rescheduleAppointmentsService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    try {
                        if (appointmentActionAdhoc == null) {
                            mProgressDialog = new CircluarProgressDialog(activity, "", "Please wait", false, false, appDynamiceTheme);
                            mProgressDialog.show();
                        } else
                            appointmentActionAdhoc.ShowProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (result != null) {
                        Gson gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(result));
                        reader.setLenient(true);
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(reader).getAsJsonObject();
                        data = gson.fromJson(jsonObject, RescheduleAppointmentSlot.class);
                        // Success ends reschedule mode by clearing all four keys with a
                        // synchronous commit, and stops the countdown so expiry cannot close the
                        // dialog afterwards.
                        if (jsonObject.get("Status").toString().contentEquals("true")) {
                            slotReleased = true;
                            mEditor.putBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE, false);
                            mEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_ADMINID);
                            mEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID);
                            mEditor.remove(ModelSharedConstants.getSingleton().SCHEDULED_DESC);
                            mEditor.commit();

                            ICentApplication application = (ICentApplication) activity.getApplication();
                            application.trackEvent(apptsCalendar.getStartDateTime() + " Appoitment Reschdule",
                                    "Appointment Rescheduled Successfully", ICentApplication.TrackerName.APP_TRACKER);

                            if (counterClass != null) {
                                counterClass.cancel();
                            }

                            // The ad hoc host gets true to mark a reschedule; the calendar host
                            // closes the dialog and opens the user's slots.
                            if (appointmentActionAdhoc != null)
                                appointmentActionAdhoc.updateAdhocToserver(true);
                            else {
                                dismiss();
                                if (appointmentActions != null)
                                    appointmentActions.openMySlots();
                            }

                        } else {
                            if (appointmentActionAdhoc != null)
                                appointmentActionAdhoc.closeProgress();
                            JsonObject errorTypeobj = jsonObject.getAsJsonObject("ErrorType");
                            if (errorTypeobj == null) {
                                errorTypeobj = jsonObject.getAsJsonObject("errorType");
                            }
                            if (errorTypeobj == null) {
                                return;
                            }
                            // Code 500012, matched only as a JSON number, shows the server's
                            // description and closes on OK; other codes go to the shared handler.
                            if (errorTypeobj.get("ErrorCode").toString().contentEquals("500012")) {
                                Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity,
                                        getContext().getResources().getString(R.string.app_name), true, errorTypeobj.get("ErrorDescription").getAsString(), true, getContext().getResources().getString(R.string.OK), true
                                        , "", false, false
                                        , null
                                        , new Callable<Object>() {
                                            @Override
                                            public Object call() {
                                                dismiss();
                                                return null;
                                            }
                                        });
                            } else
                                AppUtilsMethods.errorhandler(jsonObject, activity);
                        }
                    } else if (appointmentActionAdhoc != null) {
                        appointmentActionAdhoc.closeProgress();
                    }
                }

            };

            // Always uses the thread pool, with no version check, unlike the other two requests.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "RescheduleAppointmentSlot/", jsonObject.toString());

        } catch (Exception e) {
        }
    }

    /**
     * For the calendar host, any teardown that did not pass through a path setting slotReleased
     * asks the host to release the slot.
     */
    @Override
    public void onDestroy() {
        if (appointmentActions != null) {
            if (!slotReleased)
                appointmentActions.releaseSlot();
        }
        super.onDestroy();
    }

    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host's state is
     * saved does not throw; an IllegalStateException from the transaction is logged.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    /**
     * DialogFragment.dismiss throws once state is saved, so the request is recorded in the dismiss
     * flag and replayed in onResume. Otherwise both hosts are notified before the dialog is
     * removed.
     */
    @Override
    public void dismiss() {
        if (isStateSaved()) {
            dismiss = true;
            return;
        }
        if (appointmentActionAdhoc != null)
            appointmentActionAdhoc.onDialogDismiss();
        if (appointmentActions != null)
            appointmentActions.onDialogDismiss();
        super.dismiss();
    }

    /**
     * Catches up on events skipped while paused: a countdown that finished does the expiry
     * handling now, and a dismiss recorded while state was saved is carried out.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (counterClass != null && counterClass.finished) {
            if (appointmentActions != null)
                appointmentActions.refresh();
            // An expired hold needs no unblock call, so the flag stops releaseSlot and onDestroy
            // from releasing it again.
            slotReleased = true;
            dismiss();
        }else if(dismiss){
            dismiss();
        }
    }

    /**
     * Writes each tick's minutes-and-seconds text into the badge.
     */
    @Override
    public void onTimerCountInMinSecStr(String str) {
        getTimerTv().setText(str);
    }

    /**
     * On expiry with state not saved, the host refreshes, the slot counts as released and the
     * dialog closes. With state saved nothing happens here, and onResume repeats these steps by
     * checking counterClass.finished.
     */
    @Override
    public void onTimerFinished() {
        if (!isStateSaved()) {
            if (appointmentActions != null)
                appointmentActions.refresh();
            slotReleased = true;
            dismiss();
        }
    }

    /**
     * Calendar host contract: navigation after success or close, shown and dismissed notices,
     * release on teardown, and refresh on expiry.
     */
    interface AppointmentActions {
        void openMySlots();

        void openDateSlots();

        void onDialogShown();

        void onDialogDismiss();

        void releaseSlot();

        void refresh();
    }

    /**
     * Ad hoc host contract: takes over closing with a code, the post-success update, and progress
     * display while booking or rescheduling.
     */
    interface AppointmentActionAdhoc {
        /**
         * Receives 0 for continue-reschedule, 1 for abort-reschedule and 2 for a plain close of an
         * unbooked slot.
         */
        void closeAdhoc(int reschedule);

        /**
         * Called after a successful booking with false and after a successful reschedule with
         * true.
         */
        void updateAdhocToserver(boolean isReschedule);

        void ShowProgress();

        void closeProgress();

        void onDialogShown();

        void onDialogDismiss();
    }

}
