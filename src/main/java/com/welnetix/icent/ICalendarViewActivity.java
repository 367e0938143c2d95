/*
 * Loads the appointment reasons, campuses and staff once, then keeps three spinners and the list
 * of open dates in step with each other. Any spinner change refilters the staff, unless the staff
 * spinner itself changed, and schedules one reload of the dates for the current choice. The static
 * lists are filled by loadDataList and read by filterStaff. request() turns whatever is selected
 * at that moment into the body of both calls. Answers to older choices are dropped, and coming
 * back from the slot screen reloads the dates.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;

import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.util.ArrayList;

import models.AppointmentSlots;
import models.CampusList;
import models.GetAppointmentReasons;
import models.GetAppointmentSlots;
import models.GetStaffList;
import models.Model_Url;
import models.responseModels.GetAppointmentDataList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The appointment calendar: the user picks a reason, a campus and a staff member (the reasons,
 * campuses and staff come from GetAppointmentDataList and stay shared with the slot and booking
 * screens), and the dates with free slots for that choice (GetAppointmentSlots) are listed. A
 * date opens its slots to book; "My appointments" opens the user's bookings. When rescheduling,
 * the reason of the appointment being moved is chosen already.
 */
public class ICalendarViewActivity extends ActionBarHomeActivity {

    /**
     * Request code for the slot screen. On return the dates reload whatever the result code was.
     */
    public static final int APPOINTMENT_BOOKING = 50;
    /**
     * Null until loadDataList first succeeds, then replaced on each success; filterStaff checks
     * the staff list for null.
     */
    public static ArrayList<GetAppointmentReasons> reasonArray;
    public static ArrayList<CampusList> campusArrayList;
    public static ArrayList<GetStaffList> arrstaffList;

    /**
     * Taken from appointmentBlockMinutes and passed to the slot screen as its default timer. It
     * stays 0 if the data list never loaded.
     */
    int blockMinutes;
    Spinner reason, campus, staff;
    /**
     * Backing list of staffAdapter. filterStaff refills it in place, so the adapter keeps the same
     * list.
     */
    final ArrayList<GetStaffList> campusStaff = new ArrayList<>();
    final ArrayList<String> dates = new ArrayList<>();
    ArrayAdapter<GetStaffList> staffAdapter;
    ArrayAdapter<String> datesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_icalendar, null));
        setAction_bar_title(getString(R.string.appt_slots));
        // the reschedule restarts this screen without the institute: the signed-in one is meant
        if (institute_id == null) {
            institute_id = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");
        }

        reason = findViewById(R.id.icalendar_reason);
        campus = findViewById(R.id.icalendar_campus);
        staff = findViewById(R.id.icalendar_staff);
        staffAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, campusStaff);
        staff.setAdapter(staffAdapter);
        // One shared Runnable, so removeCallbacks can find and drop a load that is still waiting.
        final Runnable loadOnce = new Runnable() {
            @Override
            public void run() {
                loadDates();
            }
        };
        AdapterView.OnItemSelectedListener filter = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A staff choice does not refilter, since refilling campusStaff would rebuild the
                // very list the choice came from.
                if (parent != staff) {
                    filterStaff();
                }
                // the choices often change together (the first lists, a reason that refilters the
                // staff): one load of the dates serves them all
                staff.removeCallbacks(loadOnce);
                // removeCallbacks drops a queued load and post queues this one at the end of the
                // main thread's queue, so selection events handled in the same pass lead to a
                // single loadDates.
                staff.post(loadOnce);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        reason.setOnItemSelectedListener(filter);
        campus.setOnItemSelectedListener(filter);
        staff.setOnItemSelectedListener(filter);

        ListView datesList = findViewById(R.id.icalendar_dates);
        datesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dates);
        datesList.setAdapter(datesAdapter);
        datesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked date string goes to the slot screen as AppointmentDate.
                openSlots("Appointment Slots", dates.get(position));
            }
        });
        findViewById(R.id.icalendar_my_appts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // My appointments opens the same screen with an empty date.
                openSlots("My Appointments", "");
            }
        });
        loadDataList();
    }

    void loadDataList() {
        // At this point no spinner has items, so request() sends only the InstituteID.
        new HttpPutDefaultConstants(request(), this, true, true, Model_Url.getSingleton().INSTITUTE_APPOINTMENT_DATA_LIST, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                GetAppointmentDataList data = new Gson().fromJson(response.toString(), GetAppointmentDataList.class);
                // Missing arrays become empty lists, so the spinners and filterStaff never see
                // null after a success.
                reasonArray = data.getAppointmentReasonArray() != null ? data.getAppointmentReasonArray() : new ArrayList<GetAppointmentReasons>();
                campusArrayList = data.getCampusListArray() != null ? data.getCampusListArray() : new ArrayList<CampusList>();
                arrstaffList = data.getStaffListArray() != null ? data.getStaffListArray() : new ArrayList<GetStaffList>();
                blockMinutes = data.appointmentBlockMinutes;
                reason.setAdapter(new ArrayAdapter<>(ICalendarViewActivity.this, android.R.layout.simple_spinner_dropdown_item, reasonArray));
                campus.setAdapter(new ArrayAdapter<>(ICalendarViewActivity.this, android.R.layout.simple_spinner_dropdown_item, campusArrayList));
                GetAppointmentReasons rescheduling = (GetAppointmentReasons) getIntent().getSerializableExtra("rescheduleReason");
                // Matching uses GetAppointmentReasons.equals. A reason the institute no longer
                // offers leaves the first reason selected.
                if (rescheduling != null && reasonArray.contains(rescheduling)) {
                    reason.setSelection(reasonArray.indexOf(rescheduling));
                }
                // Called directly so the staff list is filled from the first campus and reason
                // without waiting for selection events.
                filterStaff();
            }

            @Override
            public void failure(JSONObject response) {
            }

            @Override
            public void Exception(Exception ex) {
            }
        }, false) {
            @Override
            public void retry() {
                loadDataList();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Offers the staff of the chosen campus who take the chosen reason (all of the campus when the
     * reason names nobody).
     */
    void filterStaff() {
        campusStaff.clear();
        CampusList chosenCampus = (CampusList) campus.getSelectedItem();
        GetAppointmentReasons chosenReason = (GetAppointmentReasons) reason.getSelectedItem();
        // With no campus or no staff data the list stays empty, which also blocks loadDates.
        if (arrstaffList != null && chosenCampus != null) {
            for (GetStaffList member : arrstaffList) {
                boolean atCampus = chosenCampus.getId().equals(member.campusID);
                // For example, a reason linked to user 7 offers only staff member 7 at the chosen
                // campus. A reason with a null or empty list offers the whole campus.
                boolean takesReason = chosenReason == null || chosenReason.linkedUserIDList == null
                        || chosenReason.linkedUserIDList.isEmpty() || chosenReason.linkedUserIDList.contains(member.getID());
                if (atCampus && takesReason) {
                    campusStaff.add(member);
                }
            }
        }
        staffAdapter.notifyDataSetChanged();
    }

    /**
     * Adds only the keys whose spinner has a selection. The keys are always put in the same order,
     * so equal choices give equal strings in loadDates.
     */
    JSONObject request() {
        JSONObject request = new JSONObject();
        try {
            request.put("InstituteID", institute_id);
            if (campus.getSelectedItem() != null) {
                request.put("CampusID", ((CampusList) campus.getSelectedItem()).getId());
            }
            if (staff.getSelectedItem() != null) {
                request.put("AdminID", ((GetStaffList) staff.getSelectedItem()).getID());
            }
            if (reason.getSelectedItem() != null) {
                request.put("ReasonID", ((GetAppointmentReasons) reason.getSelectedItem()).getID());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    void loadDates() {
        // Cleared first so stale dates vanish while loading or when the choice is incomplete.
        dates.clear();
        datesAdapter.notifyDataSetChanged();
        // Campus is not checked, because staff can only be chosen after filterStaff found a
        // campus.
        if (staff.getSelectedItem() == null || reason.getSelectedItem() == null) {
            return;
        }
        // A snapshot of the choice this request is for, compared against the choice at the time
        // the answer arrives.
        final String asked = request().toString();
        new HttpPutDefaultConstants(request(), this, true, true, Model_Url.getSingleton().INSTITUTE_APPOINTMENT_SLOTS, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                // a choice changed since this was asked: only the answer to the latest one shows
                if (!asked.equals(request().toString())) {
                    return;
                }
                GetAppointmentSlots slots = new Gson().fromJson(response.toString(), GetAppointmentSlots.class);
                dates.clear();
                if (slots.getAppointmentsArray() != null) {
                    for (AppointmentSlots day : slots.getAppointmentsArray()) {
                        // Days marked only-booked are left out; a null flag counts as having free
                        // slots.
                        if (!Boolean.TRUE.equals(day.getOnlyBooked())) {
                            dates.add(day.getAppointmentDate());
                        }
                    }
                }
                datesAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(JSONObject response) {
            }

            @Override
            public void Exception(Exception ex) {
            }
        }, false) {
            @Override
            public void retry() {
                loadDates();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void openSlots(String dataType, String date) {
        Intent intent = new Intent(this, AppointmentSlotViewActivity.class);
        intent.putExtra("DataType", dataType);
        intent.putExtra("AppointmentDate", date);
        if (staff.getSelectedItem() != null) {
            intent.putExtra("AdminID", ((GetStaffList) staff.getSelectedItem()).getID());
        }
        if (campus.getSelectedItem() != null) {
            intent.putExtra("CampusID", ((CampusList) campus.getSelectedItem()).getId());
        }
        // The reason may be null if none is selected.
        intent.putExtra("Reason", (GetAppointmentReasons) reason.getSelectedItem());
        intent.putExtra(AppointmentSlotViewActivity.INTENT_KEY_DEFAULT_TIMER, blockMinutes);
        intent.putExtra("InstituteID", institute_id);
        startActivityForResult(intent, APPOINTMENT_BOOKING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return, since a booking may have changed which dates are free.
        if (requestCode == APPOINTMENT_BOOKING) {
            loadDates();
        }
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
