/*
 * Shows one form that either sends a free-text query or requests an appointment, depending on the
 * PAGE_URL intent extra, and styles every field from the shared appDynamiceTheme. In onCreate the
 * page value picks the mode. Query mode hides the date and time boxes. Appointment mode builds a
 * date picker and a 12-hour time picker that open when those boxes are touched and write formatted
 * text back into them. The send button starts disabled, and a text watcher on the subject box
 * toggles it. On click, the mode's validator checks the boxes in order, then builds a JSON body
 * for an HttpClientPut task whose result either closes the screen or goes to the shared error
 * handler.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import helper.Network.HttpClientPut;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import models.ModelGAConstants;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtilsMethods;
import utils.CustomEdInputFilter;

/**
 * Implements OnTouchListener because the date and time boxes register this activity as their touch
 * listener, and onTouch opens the matching picker.
 */
public class DropQueryActivity extends
        ActionBarHomeActivity implements View.OnTouchListener {

    /**
     * Log tag used when building the JSON or creating the task throws.
     */
    private String TAG = DropQueryActivity.class.getName();
    /**
     * Today's year, zero-based month (as Calendar gives it) and day, read in appointment mode both
     * as the picker's starting date and for its minimum date.
     */
    private int mMonth, mDay, mYear;
    private String mMenuName;
    /**
     * month and day hold the zero-padded strings built in the date callback; mPageURL is the
     * trimmed mode key checked in onCreate.
     */
    private String mPageURL, month, day,date;
    /**
     * Picked month as 1 to 12 (the picker's zero-based value plus one) and the picked day; each is
     * compared against 10 to decide whether to pad it with a leading zero.
     */
    private int selected_day, selected_month;
    /**
     * Both pickers are created only in appointment mode, and onTouch shows them.
     */
    private DatePickerDialog mDatePickerFrom;
    private TimePickerDialog mTimePickerDialog;
    Button sendButton;
    EditText subjectTxt, descriptTxt;
    EditText mTextViewDate,  mTextViewTime;
    /**
     * The time box converted to 24-hour HH:mm:ss. It is written by updateTimeto24 and read right
     * after by bookAppointmentService, and it keeps its previous value if parsing fails.
     */
    private String timeTosSend;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity is assigned before super.onCreate, so it already points at this screen while
        // the parent class's onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity=(Activity)this;
        View contentview = getLayoutInflater().inflate(R.layout.drop_query, null); // getting  the layout
        setcontentlayout(contentview);

        // For status bar color change
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(appDynamiceTheme
                    .getDYNAMIC_SKIN_STATUSBARCOLOR());

        /**
         * LINEAR LAYOUT BACKGROUND COLOR CHANGE
         */
        findViewById(R.id.drop_query_view).setBackgroundColor(appDynamiceTheme
                .getDYNAMIC_SKIN_BGTHEME_COLOR());

        /**
         * SEND BUTTON
         */
        this.sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setTypeface(appDynamiceTheme
                .getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme
                .getTEXT_SIZE_SIXTEEN());

        /**
         * SUBJECT EDIT TEXT
         */
        this.subjectTxt = (EditText) findViewById(R.id.edit_subject);
        this.subjectTxt.setTypeface(appDynamiceTheme
                .getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        this.subjectTxt.setHintTextColor(appDynamiceTheme
                .getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        this.subjectTxt.setTextColor(appDynamiceTheme
                .getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        this.subjectTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme
                .getTEXT_SIZE_SIXTEEN());

        this.subjectTxt.setBackgroundResource(R.drawable.edit_text_border);
        // The border drawable is applied first, then its current state is cast to GradientDrawable
        // so only its fill changes to the theme color. A background that does not resolve to a
        // GradientDrawable would throw ClassCastException here; the same holds for the other boxes
        // and the button.
        GradientDrawable gd = (GradientDrawable) this.subjectTxt
                .getBackground().getCurrent();
        gd.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        subjectTxt.setFilters(new InputFilter[] { new CustomEdInputFilter(
                subjectTxt, 150, this) });

        /**
         * DESCRIPTION EDIT TEXT
         */
        this.descriptTxt = (EditText) findViewById(R.id.edit_description);
        this.descriptTxt.setTypeface(appDynamiceTheme
                .getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        this.descriptTxt.setHintTextColor(appDynamiceTheme
                .getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        this.descriptTxt.setTextColor(appDynamiceTheme
                .getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        this.descriptTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

        this.descriptTxt.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable gradientDrawableTxt = (GradientDrawable) this.descriptTxt
                .getBackground().getCurrent();
        gradientDrawableTxt.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        descriptTxt.setFilters(new InputFilter[] { new CustomEdInputFilter(
                descriptTxt, 500, this) });

        // ----------------------------- Date and Time setup-----------------------------------
        /*
         * DATE EDIT TEXT
		 */
        mTextViewDate = (EditText) findViewById(R.id.edit_date);
        mTextViewDate.setTypeface(appDynamiceTheme
                .getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        mTextViewDate.setHintTextColor(appDynamiceTheme
                .getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        mTextViewDate.setTextColor(appDynamiceTheme
                .getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        mTextViewDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme
                .getTEXT_SIZE_SIXTEEN());

        mTextViewDate.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable gdDate = (GradientDrawable) this.mTextViewDate
                .getBackground().getCurrent();
        gdDate.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        // The date box, like the time box below, hands its touches to onTouch, which opens the
        // matching picker.
        mTextViewDate.setOnTouchListener(this);

        /*
         * TIME EDIT TEXT
         */
        mTextViewTime = (EditText) findViewById(R.id.edit_time);
        mTextViewTime.setTypeface(appDynamiceTheme
                .getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        mTextViewTime.setHintTextColor(appDynamiceTheme
                .getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        mTextViewTime.setTextColor(appDynamiceTheme
                .getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        mTextViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme
                .getTEXT_SIZE_SIXTEEN());

        mTextViewTime.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable gdTime = (GradientDrawable) this.mTextViewTime
                .getBackground().getCurrent();
        gdTime.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
        mTextViewTime.setOnTouchListener(this);

        // ---------------------------------------------------------------------------

        // initialize
        Calendar mCalendarCurrent = Calendar.getInstance();
        // Today's date as MM-dd-yyyy is kept in the date field. bookAppointmentService declares
        // its own local named date, so the request is built from the date box instead.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH);
        Date dates = new Date(mCalendarCurrent.getTimeInMillis());
        date = simpledateformat.format(dates);
        // MENU_NAME becomes the action bar title and the tracked screen name; MenuLevel,
        // defaulting to 0, decides how the screen exits after a successful send.
        mMenuName = getIntent().getStringExtra("MENU_NAME");
        mPageURL = getIntent().getStringExtra("PAGE_URL");
        menulevel = getIntent().getIntExtra("MenuLevel", 0);
        setupbottombar();
        // The trimmed PAGE_URL extra picks the mode. DropQuery hides date and time and wires
        // sendQuery; BookAppointment builds both pickers and wires bookAppointment. Any other
        // value leaves the button with no click listener.
        if (mPageURL.trim().contentEquals("DropQuery")) {
            this.setAction_bar_title(mMenuName);
            mTextViewDate.setVisibility(View.GONE);
            mTextViewTime.setVisibility(View.GONE);
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    sendQuery();

                }
            });
        } else if (mPageURL.trim().contentEquals("BookAppointment")) {
            this.setAction_bar_title(mMenuName);
            // ---------------------date---------------------------------------------------------
            Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            // The current hour and minute seed the time picker so it opens at the present time.
            int time_mHour = c.get(Calendar.HOUR_OF_DAY);
            int time_min = c.get(Calendar.MINUTE);

            mDatePickerFrom = new DatePickerDialog(this,
                    TimePickerDialog.THEME_HOLO_LIGHT,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year,
                                int monthOfYear, int dayOfMonth) {
                            String mFinalDate = "";
                            // monthOfYear is zero-based, so a picked March arrives as 2, becomes
                            // 3, and then "03" after padding. Day 7 likewise becomes "07".
                            selected_month = monthOfYear + 1;
                            month = String.valueOf(selected_month);
                            selected_day = dayOfMonth;
                            day = String.valueOf(dayOfMonth);
                            if (selected_month < 10)
                                month = "0" + month;
                            if (selected_day < 10)
                                day = "0" + day;

                            mDatePickerFrom.dismiss();
                            // The padded parts are joined as dd/MM/yyyy and reparsed so the box
                            // can show the month name, e.g. 07/03/year becomes Mar-07-year.
                            // bookAppointmentService parses this MMM-dd-yyyy text back.
                            String mSelectedDate = String.valueOf(day + "/"
                                    + month + "/" + year);
                            try {
                                if (!mSelectedDate.contentEquals("")) {
                                    SimpleDateFormat fmt = new SimpleDateFormat(
                                            "dd/MM/yyyy", Locale.ENGLISH);
                                    Date date = fmt.parse(mSelectedDate);
                                    fmt = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
                                    mFinalDate = fmt.format(date);
                                }
                            } catch (Exception e) {
                            }

                            // If parsing failed, mFinalDate is still empty and the box is cleared,
                            // which bookAppointment then reports as a missing date.
                            mTextViewDate.setText(mFinalDate);

                        }
                    }, mYear, mMonth, mDay);
            // Days before today cannot be picked, so an appointment date is never in the past by
            // calendar day. The minimum is today's midnight, the day the picker holds.
            c.set(mYear, mMonth, mDay, 0, 0, 0);
            // The six-argument set leaves the milliseconds from getInstance untouched, so they are
            // cleared here to land exactly on midnight.
            c.set(Calendar.MILLISECOND, 0);
            mDatePickerFrom.getDatePicker()
                    .setMinDate(c.getTimeInMillis());
            mDatePickerFrom.setTitle(getResources().getString(
                    R.string.select_date));

            // The final false makes the picker 12-hour. Its result goes through updateTime, which
            // writes the h:mm AM/PM text that updateTimeto24 later parses back.
            mTimePickerDialog = new TimePickerDialog(this,
                    TimePickerDialog.THEME_HOLO_LIGHT,
                    new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker view,
                                int hourOfDay, int minute) {
                            updateTime(hourOfDay, minute);
                        }
                    }, time_mHour, time_min, false);

            mTimePickerDialog.setTitle(getResources().getString(
                    R.string.select_Time));

            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    bookAppointment();
                }
            });
        }

        // In both modes the button starts disabled with the theme's disabled color; only the
        // subject box watcher below enables it.
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable sendButtonDrawable = (GradientDrawable) sendButton.getBackground().getCurrent();
        sendButtonDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
        sendButton.setTextColor(appDynamiceTheme
                .getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
       // The watcher is added only when neither box's text, upper-cased, equals TRUE.
       if(!this.subjectTxt.getText().toString().toUpperCase().contentEquals("TRUE")&&!this.descriptTxt.getText().toString().toUpperCase().contentEquals("TRUE")){
        this.subjectTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // IsSubject is true when at least one of the two boxes has text, so the button
                // enables once either is filled. Because the watcher sits on the subject box, this
                // check reruns only after subject edits.
                boolean IsSubject = subjectTxt.getText().toString().length() <= 0
                        && descriptTxt.getText().toString().length() <= 0 ? false
                        : true;
                if (IsSubject) {
                    sendButton.setEnabled(true);
                    // The border resource is re-applied before each recolor, so the cast and
                    // setColor act on the button's current drawable.
                    sendButton.setBackgroundResource(R.drawable.edit_text_border);
                    GradientDrawable sendButtonEnable = (GradientDrawable) sendButton.getBackground().getCurrent();
                    sendButtonEnable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
                }
                else{
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(R.drawable.edit_text_border);
                    GradientDrawable sendButtonDrawable = (GradientDrawable) sendButton.getBackground().getCurrent();
                    sendButtonDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
                }
            }
        });
       }

    }

    @Override
    public Activity setactivity() {
        // Stores this screen in the inherited activity field; the returned value is null.
        activity = (Activity) this;
        return null;
    }

    private void sendQuery() {

        // Checks run in order and stop at the first failure. An empty or whitespace-only subject
        // shows its toast before the description is looked at, and only when both hold text does
        // the request start.
        if (subjectTxt.getText().toString().trim().contentEquals(""))
            toast(this.getResources().getString(R.string.subjectempty));
        else if (descriptTxt.getText().toString().trim().contentEquals(""))
            toast(this.getResources().getString(R.string.descriptionempty));
        else
            sendQueryService();

    }

    private void sendQueryService() {
        // A new JSONObject replaces the inherited json on every send, so a repeated or retried
        // send starts from an empty body. Missing shared preference values are sent as empty
        // strings.
        json = new JSONObject();
        final String subjectText = subjectTxt.getText().toString();

        try {
            json.put("UserID",
                    mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID",
                    mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);
            json.put("ReferenceNo", "");
            // For queries, Category is fixed at "1" and ReferenceNo is always sent empty.
            json.put("Category", "1");
            json.put("Subject", subjectText);
            json.put("Description",
                    descriptTxt.getText().toString());

        } catch (JSONException e) {
            // A JSON failure is only logged; the request still goes out with whatever fields were
            // put before it.
            Log.d(TAG, e.getMessage());
        }

        try {
            this.mHttpClientPut = new HttpClientPut() {

                private CircluarProgressDialog mProgressDialog;

                // When the HttpClientPut task calls retry, sendQuery runs again. The boxes are
                // revalidated, and a fresh JSON body and task are built from their current text.
                @Override
                public void retry() {

                    try {
                        sendQuery();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // The progress dialog shown here is dismissed first thing in onPostExecute,
                    // whatever the result.
                    mProgressDialog = new CircluarProgressDialog(
                            DropQueryActivity.this,
                            getResources().getString(R.string.app_name),
                            "Please wait ", false, false, appDynamiceTheme);
                    mProgressDialog.show();
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    mProgressDialog.dismiss();

                    // A null result skips all handling, so the user only sees the dialog close.
                    if (result != null) {
                        JsonReader reader;
                        try {
                            reader = new JsonReader(
                                    new StringReader(result));
                            // Lenient mode lets Gson accept loosely formed JSON. A body that is
                            // not an object makes getAsJsonObject throw IllegalStateException,
                            // which is caught below.
                            reader.setLenient(true);
                            JsonObject topJsonObject = new JsonParser()
                                    .parse(reader).getAsJsonObject();

                            // toString on a JsonElement keeps the quotes on strings, so this
                            // matches only a JSON boolean true, not the string "true". A missing
                            // Status yields null and a NullPointerException, caught below.
                            if (topJsonObject
                                    .get("Status")
                                    .toString().contentEquals("true")) {
                                toast(getResources().getString(
                                        R.string.querysentsuccessfully));
                                ICentApplication app = (ICentApplication) getApplication();
                                app.trackEvent(
                                        "Basic Template",
                                        subjectText + ", Query Drop",
                                        ICentApplication.TrackerName.APP_TRACKER);
                                // After success the button is disabled again, so it cannot be
                                // pressed a second time before the screen leaves.
                                sendButton.setEnabled(false);
                                sendButton.setBackgroundResource(R.drawable.edit_text_border);
                                GradientDrawable sendButtonDrawable = (GradientDrawable) sendButton.getBackground().getCurrent();
                                sendButtonDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());

                                // At menu levels 2 and 3 the bottom bar's right button is clicked
                                // in code. callOnClick returns false when that button has no click
                                // listener, and then the parent class's onBackPressed runs
                                // instead. Other levels, or a null button, just finish.
                                if (menulevel == 2 || menulevel == 3) {
                                    if (bottombar_rightbtn != null) {
                                        if (!bottombar_rightbtn
                                                .callOnClick()) {
                                            DropQueryActivity.super
                                                    .onBackPressed();
                                        }
                                    } else {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }

                            } else {
								// Any Status other than true hands the whole response object to
								// the shared error handler.
								AppUtilsMethods.errorhandler(topJsonObject, DropQueryActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                }

            };
            // From Honeycomb on, executeOnExecutor with the thread pool runs the task in parallel
            // rather than on the default serial executor. The parameters are the endpoint path and
            // the JSON body string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "AddDropQuery/",
                        json.toString());

            } else {
                mHttpClientPut.execute(
                        "AddDropQuery/",
                        json.toString());

            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());

        }

    }

    // Updates the time we display in the TextView
    private void updateTime(int hours, int mins) {
        String finaltime;
        String timeSet = "";

        // Converts 0 to 23 hours into 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, and 13
        // becomes 1 PM. Minutes are padded and the hour is not, so updateTime(13, 5) shows "1:05
        // PM".
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minutes = "";

        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        finaltime = hours + ":" + minutes + " " + timeSet;

        mTextViewTime.setText(finaltime);
    }

    /**
     * Parses the h:mm AM/PM text written by updateTime and stores it in timeTosSend as HH:mm:ss,
     * e.g. "1:05 PM" becomes "13:05:00" and "12:00 AM" becomes "00:00:00". On a parse failure the
     * message is printed and timeTosSend keeps its earlier value, which is null before any
     * success.
     */
    private void updateTimeto24(String time) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date date = sdf.parse(time);
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            timeTosSend=sdf1.format(date);

        } catch (Exception exception) {
            System.out.println("Exception : " + exception.getMessage());
        }

    }
    /**
     * Uses the same first-failure order as sendQuery, checking date, then time, then subject, then
     * description, each with its own toast.
     */
    private void bookAppointment() {

        if (mTextViewDate.getText().toString().trim().contentEquals(""))
            toast(this.getResources().getString(R.string.dateemepty));
        else if (mTextViewTime.getText().toString().trim().contentEquals(""))
            toast(this.getResources().getString(R.string.timeeemepty));
        else if (subjectTxt.getText().toString().trim().contentEquals(""))
            toast(this.getResources().getString(R.string.subjectempty));
        else if (descriptTxt.getText().toString().trim().contentEquals(""))
            toast(this
					.getResources().getString(
							R.string.descriptionempty));
        else
            bookAppointmentService();

    }

    private void bookAppointmentService() {
        json = new JSONObject();
        final String subjectText = subjectTxt.getText().toString();
        String outputPattern = "MM-dd-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        String date = mTextViewDate.getText().toString();
        String time = mTextViewTime.getText().toString();


        // Turns the box's MMM-dd-yyyy text back into MM-dd-yyyy for RequestDate, e.g. Mar-07-year
        // becomes 03-07-year. An empty box or a parse failure sends an empty string.
        String strDate ="";
        try {
            if (!date.contentEquals("")) {
                Date selectedDate = inputFormat.parse(date);
                strDate = outputFormat.format(selectedDate);

            }
        } catch (Exception e) {

        }
        // This must run before the JSON is built, because RequestTime reads the timeTosSend it
        // sets.
        updateTimeto24(time);

        try {
            json.put("UserID",
                    mSharedPreferences.getString("SHARED_USER_ID", ""));
            json.put("SessionID",
                    mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("InstituteID", institute_id);
            // DepartmentID and CampusID are always sent empty, and Category is fixed at "1".
            json.put("DepartmentID", "");
            json.put("CampusID", "");
            json.put("Category", "1");
            json.put("RequestDate", strDate);
            json.put("RequestTime", timeTosSend);
            json.put("Subject", subjectText);
            json.put("Description", descriptTxt
                    .getText().toString());

        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }

        try {
            this.mHttpClientPut = new HttpClientPut() {

                private CircluarProgressDialog mProgressDialog;

                @Override
                public void retry() {

                    // When the task calls retry, bookAppointment runs again, revalidating all four
                    // boxes before a new body and task are built.
                    try {
                        bookAppointment();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mProgressDialog = new CircluarProgressDialog(
                            DropQueryActivity.this,
                            getResources().getString(R.string.app_name),
                            "Please wait ", false, false, appDynamiceTheme);
                    mProgressDialog.show();
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    mProgressDialog.dismiss();
                    if (result != null) {

                        JsonReader reader;
                        try {
                            reader = new JsonReader(
                                    new StringReader(result));
                            reader.setLenient(true);
                            JsonObject topJsonObject = new JsonParser()
                                    .parse(reader).getAsJsonObject();

                            // Uses the same boolean-only Status test as the query flow. Unlike
                            // that flow, the send button is left as it is on success.
                            if (topJsonObject
                                    .get("Status")
                                    .toString().contentEquals("true")) {
                                toast(getResources().getString(
                                        R.string.appointmentrequestedsuccesfully));
                                ICentApplication app = (ICentApplication) getApplication();
                                app.trackEvent(
                                        "Basic Template",
                                        subjectText + ", Appointment Request",
                                        ICentApplication.TrackerName.APP_TRACKER);
                                // Exits the same way as after a query: the bottom bar's right
                                // button at levels 2 and 3, falling back to the parent's back
                                // handling, otherwise finish.
                                if (menulevel == 2 || menulevel == 3) {
                                    if (bottombar_rightbtn != null) {
                                        if (!bottombar_rightbtn
                                                .callOnClick()) {
                                            DropQueryActivity.super
                                                    .onBackPressed();
                                        }
                                    } else {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }

                            } else {
								AppUtilsMethods.errorhandler(topJsonObject, DropQueryActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }

            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "AddAppointments/", json.toString());
            } else {
                mHttpClientPut.execute(
                        "AddAppointments/", json.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Both boxes register this listener. A touch usually arrives as several events (down, then
        // up), so the isShowing check keeps later events from showing the dialog again.
        switch (view.getId()) {
            case R.id.edit_date:
                if (!mDatePickerFrom.isShowing())
                    mDatePickerFrom.show();

                break;
            case R.id.edit_time:
                if (!mTimePickerDialog.isShowing())
                    mTimePickerDialog.show();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself.
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the screen, and the item is still passed to the
        // parent handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports the start to the analytics library; onStop reports the matching stop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is built from MENU_NAME, so each menu entry that opens this screen is
        // tracked under its own name.
        ModelGAConstants.trackScreen(
                this,
                "Template for " + mMenuName);
        ICentApplication.activityResumed();
        // currentActivity is set again on every resume, not only in onCreate, so it points here
        // after each return to this screen.
        ICentApplication.currentActivity=(Activity)this;


    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the activityResumed call in onResume.
        ICentApplication.activityPaused();
    }

}
