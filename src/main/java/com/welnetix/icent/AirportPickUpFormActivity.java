/*
 * Loads one airport arrival form for the menu in MENU_ID, fills the fields and spinners from it,
 * and sends the edited form back. load and submit each run an HttpPutDefaultConstants request on
 * the thread pool whose retry() reruns the same method; both send request()'s InstituteID and
 * MenuID, and submit adds the form under DataList. Spinner choices are matched to stored values
 * through valueOf, which reads each choice's Value member, so show and submit use the same key.
 * data stays null until a load succeeds, and submit does nothing until then.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;

import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import models.GetDataList;
import models.Model_Url;
import models.responseModels.GetAirportArrival;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The airport arrival form of a menu: the user's flight (arrival date and time, airline, flight
 * number, terminal, last stop), whether a taxi is wanted and to which destination, how many more
 * people come, the departure date and a note. The form and its choices are read with
 * GetAirportArrival and saved with UpdateAirportArrival.
 */
public class AirportPickUpFormActivity extends ActionBarHomeActivity {

    /**
     * The loaded form; also the gate for submit.
     */
    GetDataList data;
    TextView description;
    EditText arrivalDate, arrivalTime, departureDate, flightNumber, lastStop, destinationAddress, specialNote;
    Spinner airline, terminal, destination, people;
    CheckBox taxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_airport_pickup, null));
        menulevel = getIntent().getIntExtra("MenuLevel", 0);
        setupbottombar();
        setAction_bar_title(getIntent().getStringExtra("MENU_NAME"));

        description = findViewById(R.id.airport_description);
        arrivalDate = findViewById(R.id.airport_arrival_date);
        arrivalTime = findViewById(R.id.airport_arrival_time);
        departureDate = findViewById(R.id.airport_departure_date);
        flightNumber = findViewById(R.id.airport_flight_number);
        lastStop = findViewById(R.id.airport_last_stop);
        destinationAddress = findViewById(R.id.airport_destination_address);
        specialNote = findViewById(R.id.airport_special_note);
        airline = findViewById(R.id.airport_airline);
        terminal = findViewById(R.id.airport_terminal);
        destination = findViewById(R.id.airport_destination);
        people = findViewById(R.id.airport_people);
        taxi = findViewById(R.id.airport_taxi);
        // Both date fields open the same kind of picker and get MM/dd/yyyy text.
        pickDate(arrivalDate);
        pickDate(departureDate);
        arrivalTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The picker starts at the current time in 12-hour mode, the last argument being
                // false.
                new TimePickerDialog(AirportPickUpFormActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only hour and minute are set on today's Calendar, since the pattern
                        // prints nothing else: 14 and 5 become "02:05 PM".
                        Calendar time = Calendar.getInstance();
                        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        time.set(Calendar.MINUTE, minute);
                        arrivalTime.setText(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(time.getTime()));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
            }
        });
        Button submit = findViewById(R.id.airport_submit);
        submit.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        submit.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The form is read once, when the screen is created, not on each resume.
        load();
    }

    /**
     * Wires a field to a date picker opened at today. DatePicker months start at 0, as Calendar's
     * do, so month 2, day 9 is written as 03/09 followed by the four-digit year.
     */
    void pickDate(final EditText field) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new DatePickerDialog(AirportPickUpFormActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar date = Calendar.getInstance();
                        date.set(year, month, dayOfMonth);
                        field.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(date.getTime()));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Builds a fresh request on each call; submit adds DataList to its own copy, so load's request
     * never carries form values.
     */
    JSONObject request() {
        JSONObject request = new JSONObject();
        try {
            request.put("InstituteID", institute_id);
            request.put("MenuID", getIntent().getStringExtra("MENU_ID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    void load() {
        // On success Gson maps the whole response onto GetAirportArrival and keeps only its data
        // list; failure and Exception leave the form as it is.
        new HttpPutDefaultConstants(request(), this, true, true, Model_Url.getSingleton().INSTITUTE_AIRPORT_ARRIVAL_DATA_LIST, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                data = new Gson().fromJson(response.toString(), GetAirportArrival.class).getDataListArray();
                // A response without a data list leaves data null, so the fields stay empty and
                // submit stays blocked.
                if (data != null) {
                    show();
                }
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
                load();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Copies every stored value into its field; the text fields get the stored strings as they
     * are.
     */
    void show() {
        description.setText(data.getFormDescription());
        arrivalDate.setText(data.getArrivalDate());
        arrivalTime.setText(data.getArrivalTime());
        departureDate.setText(data.getDepartureDate());
        flightNumber.setText(data.getFlightNumber());
        lastStop.setText(data.getLastStop());
        destinationAddress.setText(data.getDestinationAddress());
        specialNote.setText(data.getSpecialNote());
        // Only "true" in any letter case ticks the box; null or any other value leaves it clear.
        taxi.setChecked("true".equalsIgnoreCase(data.getTaxiRequired()));
        choices(airline, data.getAirlineListArray(), data.getAirlineID());
        choices(terminal, data.getTerminalListArray(), data.getTerminal());
        choices(destination, data.getDestinationListArray(), data.getDestination());
        choices(people, data.getPeopleCountListArray(), data.getAdditionalPeople());
    }

    /**
     * Offers the choices (shown by their text) with the stored value selected; the choices are
     * equal by value.
     */
    <T> void choices(Spinner spinner, ArrayList<T> list, String value) {
        // A missing list becomes an empty spinner, whose selected item is then null.
        if (list == null) {
            list = new ArrayList<>();
        }
        ArrayAdapter<T> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Every matching position is selected in turn, so the last match wins; with no match or a
        // null value the spinner keeps position 0.
        for (int i = 0; i < list.size(); i++) {
            if (value != null && value.equals(valueOf(list.get(i)))) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Serialises the choice with Gson and reads its Value member as a string, so any choice type
     * here must serialise with a Value member; a null choice, as from an empty spinner, gives
     * null.
     */
    static String valueOf(Object choice) {
        return choice == null ? null : new Gson().toJsonTree(choice).getAsJsonObject().get("Value").getAsString();
    }

    void submit() {
        // Nothing is sent before the form has loaded.
        if (data == null) {
            return;
        }
        // Arrival date and flight number are the only required fields; the arrival time, terminal
        // and the rest may go empty.
        if (arrivalDate.getText().toString().isEmpty() || flightNumber.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.airport_required, Toast.LENGTH_SHORT).show();
            return;
        }
        // The form is rebuilt from the screen: spinners give their selected choice's Value, text
        // fields their text, and the taxi box "true" or "false", the same strings show reads. The
        // nulls are constructor arguments this screen does not fill.
        GetDataList form = new GetDataList(valueOf(people.getSelectedItem()), valueOf(airline.getSelectedItem()), null,
                arrivalDate.getText().toString(), arrivalTime.getText().toString(), departureDate.getText().toString(),
                valueOf(destination.getSelectedItem()), destinationAddress.getText().toString(), null,
                flightNumber.getText().toString(), lastStop.getText().toString(), null, specialNote.getText().toString(),
                String.valueOf(taxi.isChecked()), valueOf(terminal.getSelectedItem()), null);
        final JSONObject request = request();
        try {
            // Gson turns the form into JSON text and back into a JSONObject so it can be nested
            // under DataList.
            JSONObject values = new JSONObject(new Gson().toJson(form));
            request.put("DataList", values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpPutDefaultConstants(request, this, true, true, Model_Url.getSingleton().INSTITUTE_UPDATE_AIRPORT_ARRIVAL_DATA_LIST, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                // After a save the screen closes, returning to whatever opened it.
                Toast.makeText(AirportPickUpFormActivity.this, R.string.airport_saved, Toast.LENGTH_SHORT).show();
                finish();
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
                submit();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
