package com.welnetix.icent;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import helper.CounterClass;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import models.GetFormFields;
import models.ModelSharedConstants;
import utils.Adhoc_textwatcher;
import utils.AppUtilsMethods;

/**
 * Builds form fields at runtime. Each create method inflates one adhoc_edittext row, styles it
 * from appDynamiceTheme, appends the EditText to allViews and appends the row to layout1, so
 * allViews keeps the same order as the fields on screen.
 */
public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable, CounterClass.onCountListener {
    String mParentMenuName;
    boolean alertOnBack;
    private String adHocFormID;
    LinearLayout layout1;
    Map<String, String> video_path = new HashMap<>();
    Map<String, String> pdf_path = new HashMap<>();
    private EditText editTextVideo, editTextPdf;
    private DatePickerDialog mDatePicker;
    /**
     * Holds every generated input in creation order; it is the one place to reach all field values
     * after the rows are built.
     */
    private List<Object> allViews = new ArrayList<>();
    /**
     * Gates validateolddata in every text watcher: while false, edits only set alertOnBack and run
     * focuslistener.
     */
    boolean form = false;
    GradientDrawable gd;
    int text_box_color;
    Context context = ICentApplication.getContext();

    /**
     * Date field whose picker opens on the stored value and is limited to two years either side of
     * today.
     */
    public void createArrivalDate(final GetFormFields getFormFields) {
        final LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dynamicViews = infla.inflate(R.layout.adhoc_edittext, null);
        /*Setting edittext properties*/
        final EditText editCal = (EditText) dynamicViews.findViewById(R.id.adhoc_edittext_id);
        editCal.setHint(getFormFields.getFieldName());
        // The tag keeps the prefilled value, or "" when there is none, so it can be compared with
        // the current text later.
        editCal.setTag("");
        editCal.setSingleLine(true);
        try {
            // Null and empty values are both treated as "no prefill"; the hint stays visible.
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
                // Any edit, including one made by a picker, marks the form as changed for the
                // back-press check.
                alertOnBack = true;
                if (form) {
                    // Clearing the field never triggers validation; only non-empty text does.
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
            // The hint becomes "* " plus the field name. The star span covers indices 0 to 2, the
            // "* " prefix, and is set last so it colours the prefix red.
            SpannableStringBuilder builder = new SpannableStringBuilder("* " + str);
            ForegroundColorSpan red = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            builder.setSpan(red, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan star = new ForegroundColorSpan(Color.RED);
            builder.setSpan(star, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editCal.setHint(builder);
        }
        setviewbackground(editCal, gd);
        // The box cannot take focus or long-press, so no keyboard or paste menu appears and the
        // text only changes through the date picker.
        editCal.setFocusable(false);
        editCal.setFocusableInTouchMode(false);
        editCal.setLongClickable(false);
        editCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date d = null;
                // With no stored value, the picker opens on today.
                if (getFormFields.getFieldValue() == null || getFormFields.getFieldValue().isEmpty()) {
                    d = new Date();
                } else {
                    try {
                        // The stored value is read in the same MMM-dd-yyyy layout the picker
                        // writes. If parsing fails, the picker falls back to today instead of
                        // throwing.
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
                // Kept in a field so onDateSet can dismiss the dialog it belongs to.
                mDatePicker =
                        new DatePickerDialog(Adhoc_Form_Activity.this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                                String nxt = "";
                                // DatePicker months are zero-based, so 0 becomes 1, which is then
                                // padded to "01".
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
                                    // Rebuilds the choice as dd/MM/yyyy and reformats it as
                                    // MMM-dd-yyyy in English. For example, day 5 of the third
                                    // month gives "Mar-05-" followed by the year.
                                    String date = dayt + "/" + montht + "/" + selectedYear;
                                    if (!date.contentEquals("")) {
                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                        Date date1 = (Date) dateFormat.parse(date);
                                        DateFormat outputFormat = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
                                        nxt = outputFormat.format(date1);
                                    }
                                } catch (Exception e) {
                                }
                                // If formatting throws, nxt stays "" and the field is cleared.
                                // That empty text does not trigger validation.
                                editCal.setText(nxt);
                            }
                        }, year, month, day);
                Calendar maxdate = Calendar.getInstance();
                Calendar mindate = Calendar.getInstance();
                // Upper bound is today's month and day two years ahead; Calendar.set rolls invalid
                // days such as 29 February over to the next valid day.
                maxdate.set(currentyear + 2, currentmonth, currentday);
                mindate.set(currentyear - 2, currentmonth, currentday);
                mDatePicker.getDatePicker().setMaxDate(maxdate.getTimeInMillis());
                // The lower bound is moved 10 seconds earlier than the exact instant two years
                // back, so that boundary day stays selectable.
                mDatePicker.getDatePicker().setMinDate(mindate.getTimeInMillis() - 10000);
                mDatePicker.show();
            }
        });

        allViews.add(editCal);
        layout1.addView(dynamicViews);
    }

    /**
     * Plain date field; unlike createArrivalDate, the picker always opens on today and has no min
     * or max limit.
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
        // Opening always starts from the current date, even when the field already holds a value.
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
                                // Same zero-based month handling and MMM-dd-yyyy English output as
                                // the arrival-date picker.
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
     * Time field filled through a 12-hour TimePickerDialog. The stored text is display-formatted,
     * not a raw time.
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
        // Tag defaults to "" and is replaced with the prefilled value below when one exists, as in
        // the date fields.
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
                // The dialog always opens on the current hour and minute, not on the field's
                // existing text.
                Calendar calender = Calendar.getInstance();
                int minute = calender.get(Calendar.MINUTE);
                int hour = calender.get(Calendar.HOUR_OF_DAY);
                TimePickerDialog timeDialog = new TimePickerDialog(Adhoc_Form_Activity.this, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
                        String format = " AM";
                        // Hours 12 to 23 are PM; only 13 to 23 are shifted down, so 12 stays "12
                        // PM". Hour 0 becomes "12 AM".
                        if (hour >= 12) {
                            format = " PM";
                            if (hour >= 13 && hour < 24) {
                                hour -= 12;
                            }
                        } else if (hour == 0) {
                            hour = 12;
                        }
                        // Minutes under 10 get a leading zero. For example, 14:05 becomes "2 : 05
                        // PM" and 0:07 becomes "12 : 07 AM".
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
     * Upload-style field for a video. Tapping it opens VideoView_Adhoc for a result with request
     * code 101.
     */
    public void videoField(final GetFormFields getFormFields) {
        final LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dynamicViews = infla.inflate(R.layout.adhoc_edittext, null);
        /*Setting edittext1 properties*/
        editTextVideo = (EditText) dynamicViews.findViewById(R.id.adhoc_edittext_id);
        editTextVideo.setHint(getFormFields.getFieldName());
        Drawable myImage = getResources().getDrawable(R.drawable.upload);
        // The upload icon is given explicit bounds because setCompoundDrawables draws nothing for
        // a drawable without bounds.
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
        // Each upload box gets its own rounded background filled with text_box_color, instead of
        // the shared gd used by the date and time fields.
        GradientDrawable purple = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{text_box_color, text_box_color});
        purple.setColor(text_box_color);
        purple.setCornerRadius(10);
        // The stroke width is 0, so no border is drawn whatever the colour.
        purple.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        setviewbackground(editTextVideo, purple);
        editTextVideo.setFocusable(false);
        // Request code 101 marks this value as video; the same code is used for the activity
        // result below.
        image_video_pdf_check(101, getFormFields.getFieldValue(), getFormFields.getFieldID());
        editTextVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repoints the shared field at the tapped box, so the returned result is written
                // to the field the user chose.
                editTextVideo = (EditText) view;
                Intent in = new Intent(Adhoc_Form_Activity.this, VideoView_Adhoc.class);
                in.putExtra("Adhoc_Form_ID", adHocFormID);
                in.putExtra("MENU_NAME", mParentMenuName);
                in.putExtra("FieldName", getFormFields.getFieldName());
                in.putExtra("FieldType", getFormFields.getFieldType());
                in.putExtra("Video", getFormFields.getFieldID());
                // Passes the path known for this field ID; it is null if nothing has been recorded
                // for it yet.
                in.putExtra(ModelSharedConstants.getSingleton().ADHOC_FORM_VIDEOPATH, video_path.get(getFormFields.getFieldID()));
                in.putExtra("InstituteID", institute_id);
                startActivityForResult(in, 101);
            }
        });
        layout1.addView(dynamicViews);
        allViews.add(editTextVideo);
    }

    /**
     * Upload-style field for a PDF. Tapping it either opens the file natively or opens
     * PDFView_Adhoc for a result with request code 102.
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
        // Request code 102 marks this value as PDF, matching the startActivityForResult call
        // below.
        image_video_pdf_check(102, getFormFields.getFieldValue(), getFormFields.getFieldID());
        editTextPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes sure a result from PDFView_Adhoc goes to the tapped box and not to the
                // last one built.
                editTextPdf = (EditText) view;
                String path = pdf_path.get(getFormFields.getFieldID());
                // The native viewer branch runs only when the recorded path is exactly "" and
                // checkGooglePlayServices returns false; a null or non-empty path always goes to
                // PDFView_Adhoc.
                if (path != null && path.equals("")) {
                    if (!AppUtilsMethods.checkGooglePlayServices(Adhoc_Form_Activity.this)) {
                        SubwebviewActivity.openPdfInNative(Adhoc_Form_Activity.this, path);
                        // Returns early so the upload screen is not opened as well.
                        return;
                    }
                }
                Intent in = new Intent(Adhoc_Form_Activity.this, PDFView_Adhoc.class);
                in.putExtra("Adhoc_Form_ID", adHocFormID);
                in.putExtra("MENU_NAME", mParentMenuName);
                in.putExtra("FieldName", getFormFields.getFieldName());
                in.putExtra("FieldType", getFormFields.getFieldType());
                in.putExtra("PDF", getFormFields.getFieldID());
                // Sends the current path for this field ID, which is null when none has been
                // recorded.
                in.putExtra("Pdfpath", pdf_path.get(getFormFields.getFieldID()));
                in.putExtra("InstituteID", institute_id);
                startActivityForResult(in, 102);
            }
        });
        layout1.addView(dynamicViews);
        allViews.add(editTextPdf);
    }

}
