package com.welnetix.icent;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import com.google.android.gms.analytics.GoogleAnalytics;

import dialog.CircluarProgressDialog;

import helper.CounterClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import models.CampusList;
import models.GetAppointmentReasons;
import models.GetAppointmentforSlots;
import models.GetCountryList;
import models.GetFieldOptions;
import models.GetFormFields;
import models.GetInstituteProgramList;
import models.GetStateList;
import models.ModelGAConstants;

import services.ReleaseSlotService;

public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable, CounterClass.onCountListener {
    String mParentMenuName;
    ArrayList<GetFormFields> mAdhocFormArray;

    private String adhocFormLinkType = "";
    LinearLayout layout1;
    private EditText editTextImage;
    private EditText editTextVideo;
    private EditText editTextPdf;
    boolean alertOnBack;
    boolean formError;
    Button strBtn;
    long mLastClickTime;
    int defaultTimer;
    CounterClass counterClass;
    TextView timerTv;
    boolean finish;
    GetAppointmentforSlots selectedApptSlot;
    GetAppointmentReasons selectedReason;
    boolean locationPermissionasked;
    boolean slotReleased;
    Map<String, String> img_path = new HashMap<>();
    Map<String, String> video_path = new HashMap<>();
    Map<String, String> pdf_path = new HashMap<>();
    Map<String, String>  sign_view= new HashMap<>();
    Map<String, String>  location_view= new HashMap<>();
    private List<Object> allViews=new ArrayList();
    boolean form = false;
    int l = 0;
    CircluarProgressDialog mProgressDialog;

    public void showBookAppt() {
        // Ignores taps that come within 1000 ms of the last accepted one, so a double tap cannot
        // open two booking dialogs.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // This only runs on the error path and only while a timer exists. finish is cleared before
        // cancel() and set back right after the new timer starts.
        if (formError && counterClass != null) {
            finish = false;
            counterClass.cancel();

            // Restarts the countdown with the blocked minutes removed. The expression reduces to
            // currentMilliSecs minus adhocFormBlockMinutes × 60000. For example, with 720000 ms
            // left and a 5-minute block, the new timer runs 720000 − 300000 = 420000 ms (7 min).
            // defaultTimer cancels out, and a block longer than the time left gives a negative
            // duration.
            long milisec = ((defaultTimer * 1000) * 60) - (((defaultTimer + selectedReason.adhocFormBlockMinutes) * 1000 * 60) - counterClass.currentMilliSecs);
            counterClass = new CounterClass(milisec, 1000);
            counterClass.setOnCountListener(Adhoc_Form_Activity.this);
            counterClass.start();

        }
        finish = true;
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
                // On the error path the slot counts as handled here. Setting slotReleased stops
                // onDestroy from sending a second release broadcast.
                if (formError) {
                    slotReleased = true;
                    closeProgress();
                    closeAdhoc(1);
                } else {
                    // dismiss() is only called while the dialog is known to be shown.
                    if (dialogShown) {
                        bookApptDialog.dismiss();
                    }
                    adhocSaveButton(true, true, (reschedule) ? getResources().getString(R.string.toast_reschedule) : getResources().getString(R.string.toast_booked));
                }
            }

            @Override
            public void onDialogShown() {
                dialogShown = true;
                timerTv.setVisibility(View.GONE);
                String time = timerTv.getText().toString();
                timerTv = bookApptDialog.getTimerTv();
                timerTv.setText(time);
                timerTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDialogDismiss() {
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
        // The slot ID is used as the fragment tag.
        bookApptDialog.show(getSupportFragmentManager(), selectedApptSlot.getID());

    }

    @Override
    public void onStart() {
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

        pauseResumeWebviews(false);

        ICentApplication.currentActivity = this;
        ICentApplication.activityResumed();

        if (locationPermissionasked) {
            checkLocationPermission();
        }
        ModelGAConstants.trackScreen(this, mParentMenuName + " AdHoc Form viewed");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String get_path = "", field_id = "";
        // Request 199 comes back from the location settings flow. Permission is checked again
        // whatever the result code.
        if (requestCode == 199)
            checkLocationPermission();
        else if (resultCode == Activity.RESULT_OK) {
            try {
                // If data or its extras are null, the exception is caught and both values stay "".
                // image_video_pdf_check then stores nothing.
                get_path = data.getExtras().getString("get_path");
                field_id = data.getExtras().getString("field_id");

            } catch (Exception e) {
                e.printStackTrace();
            }
            image_video_pdf_check(requestCode, get_path, field_id);
            alertOnBack = true;
            // Unsaved-change detection runs only once the form has been built, which form marks.
            if (form)
                validateolddata();
        }
    }

    @Override
    protected void onPause() {
        // Web views are paused before super.onPause().
        pauseResumeWebviews(true);
        super.onPause();
        ICentApplication.activityPaused();
    }

    public void image_video_pdf_check(int check, String get_path, String field_id) {

        // The save icon is sized to 30 dp-scaled bounds so that setCompoundDrawables, which needs
        // explicit bounds, can draw it.
        Drawable xlnot = getResources().getDrawable(R.drawable.save);
        xlnot.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size_thirty), (int) getResources().getDimension(R.dimen.size_thirty));
            /*check - 100 -image
             *          - 101 -video
             *          - 102 -pdf*/
        switch (check) {
            case 100: {
                try {
                    // An empty path means nothing was picked, so the field keeps its previous
                    // marker and stored path.
                    if (!get_path.equals("")) {
                        // The path is keyed by field ID. Picking again for the same field replaces
                        // the earlier path.
                        img_path.put(field_id, get_path);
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
     * allViews is index-aligned with mAdhocFormArray. Each entry is a View, or an ArrayList of
     * CheckBox for a multi-select field. RadioGroup children are toggled one by one as well as the
     * group itself.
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
        try{
            if(v instanceof View) {
                layout1.requestFocus();
                ((View) v).clearFocus();
            }
            // indexOf gives -1 for an unknown view, which makes position 0. Past the last field,
            // get() throws, the exception is caught below, and nothing gets focus.
            int position=(allViews.indexOf(v))+1;
            String fieldtype =mAdhocFormArray.get(position).getFieldType();

            // Only one Label or HtmlViewer is skipped. Two in a row leave focus on the second.
            if ( fieldtype.equals("Label")) {
                fieldtype =mAdhocFormArray.get(position+1).getFieldType();
                position=position+1;
            }
            else if ( fieldtype.equals("HtmlViewer")) {
                fieldtype =mAdhocFormArray.get(position+1).getFieldType();
                position=position+1;
            }
            Object ed= allViews.get(position);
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
                // The spinner is only opened automatically while nothing has been chosen yet, that
                // is while position 0 is selected.
                if (sp.getSelectedItemPosition() == 0){
                    ((View)ed).setFocusable(true);
                    ((View)ed).setFocusableInTouchMode(true);
                    ((View)ed).requestFocus();
                    ((View)ed).performClick();
                }
            }
            else if(ed instanceof ArrayList){
                // Checkbox groups and radio groups take no focus. The keyboard is just closed.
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
        // This needs a focused view. With no current focus getCurrentFocus() returns null and the
        // call throws.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    public void setviewbackground(View v2, GradientDrawable gd1) {
        // setBackground exists only from API 16. Older devices use the deprecated
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT<16){
            v2.setBackgroundDrawable(gd1);
        }
        else {
            v2.setBackground(gd1);
        }
    }

    // Enables the save button when a field's current value differs from its stored value.
    public void validateolddata() {

        try {
            // The comparison depends on both lists lining up index for index. If their sizes
            // differ, nothing is checked and the save button keeps its state.
            if (mAdhocFormArray.size()!=allViews.size()){
                return;
            }
        } catch (Exception e){
            e.printStackTrace();
        }


        for (int i = 0; i < mAdhocFormArray.size(); i++) {
            try {
                String newdata = "", olddata = "";
                olddata = mAdhocFormArray.get(i).getFieldValue();
                Object v = allViews.get(i);
                String fieldID = mAdhocFormArray.get(i).getFieldID();
                // Label and HtmlViewer fields have no value, so they are never compared.
                if (!mAdhocFormArray.get(i).getFieldType().equals("Label") && !mAdhocFormArray.get(i).getFieldType().equals("HtmlViewer")) {
                    if (v instanceof EditText) {
                        // File fields hold their chosen paths in the path maps, not in the
                        // EditText text. A field with no pick gives null, and the trim below then
                        // throws and skips that field.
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
                        // The labelled block lets the loop stop at the checked button. If no
                        // button is checked, newdata stays "".
                        outerloop:
                        {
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
                                // A comma is added after each checked value unless it is the last
                                // checkbox. For example, with A and B checked out of A, B, C, the
                                // result is "A,B,". With C checked it is just "C".
                                if (cb.size() - 1 != i1) {
                                    result.append(",");
                                }
                            }
                        }
                        newdata = result.toString();
                    }
                    else if (v instanceof RatingBar) {
                        // Ratings are rounded to whole stars before comparing: 3.5 becomes "4".
                        newdata =String.valueOf(Math.round(((RatingBar) allViews.get(i)).getRating()));
                    } else if (v instanceof ToggleButton) {
                        // The toggle's current value is read from its tag, not from isChecked().
                        newdata =((ToggleButton) v).getTag().toString();
                    } else if (v instanceof AppCompatCheckBox) {
                        newdata =(((AppCompatCheckBox) v).isChecked()? "true":"false");
                    } else if (v instanceof ImageView) {
                        if (mAdhocFormArray.get(i).getFieldType().equals("DigiSign")) {
                            newdata =sign_view.get(fieldID);
                        }
                    }
                    else if  (mAdhocFormArray.get(i).getFieldType().equals("GPSLocation")) {
                        newdata = location_view.get(fieldID);
                    }
                    else continue;

                        // The first differing field enables save and returns at once. While fields
                        // match, each one disables save again, so save stays enabled only if some
                        // field still differs.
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
     * Embedded web views are paused and resumed with the activity so their content stops running
     * in the background. One view failing does not stop the others.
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
        // For calendar-booking forms, the held slot is released through a broadcast to
        // ReleaseSlotService unless it has already been released.
        if (adhocFormLinkType.equals("AppointmentCalendarBooking")) {
            if (!slotReleased) {
                Intent intent = new Intent(getBaseContext(), ReleaseSlotService.class);
                intent.putExtra("slotID", selectedApptSlot.getID());
                sendBroadcast(intent);
            }
        }
        super.onDestroy();
    }

}
