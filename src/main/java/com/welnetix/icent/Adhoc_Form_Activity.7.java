package com.welnetix.icent;

import Adapter.AppDynamicArrayAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import helper.CounterClass;
import helper.Network.HttpClientPut;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import models.GetCountryList;
import models.GetFormFields;
import models.GetStateList;
import models.responseModels.GetStateListResponse;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtilsMethods;

public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable, CounterClass.onCountListener {
    private final String TAG = Adhoc_Form_Activity.class.getName();
    LinearLayout layout1;
    boolean country_spinner_first_time = true;
    Map<Spinner, Spinner> country_state_spnr = new HashMap<>();
    Map<Spinner, AppDynamicArrayAdapter> state_spnr_adap = new HashMap<>();
    Map<Spinner, ArrayList<GetStateList>> state_spnr_arraylist = new HashMap<>();
    Map<Spinner, String> state_spnr_value = new HashMap<>();
    Map<String, String> location_view = new HashMap<>();
    int text_box_color;
    private List<Object> allViews = new ArrayList<>();
    boolean form = false;
    boolean locationPermissionasked;
    Context context = ICentApplication.getContext();
    private TextView locationResult1, locationResult2, locationAction;
    private ImageView locationResult1Edit;
    private String locationFieldID;
    private AppDynamicArrayAdapter mStateSpinnerAdapter;
    Spinner mSpinnerStateList;
    long mLastClickTime;
    boolean alertOnBack;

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
            // The red span is set after the theme color span so it wins over the first two
            // characters, the "* " marker that flags a required field.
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
            RadioButton rb = (AppCompatRadioButton) inf.inflate(R.layout.adhoc_radiogroup, null);
            rb.setText(fields.getFieldoptionArray().get(i).getText());
            rb.setTag(fields.getFieldoptionArray().get(i).getValue());
            rb.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            rb.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            CompoundButtonCompat.setButtonTintList(rb, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR()));
            // The tag is reset on every pass and only overwritten by a matching option, so after
            // the loop it holds the preselected option's value, or "" when none matches.
            rg.setTag("");
            try {
                // A null field value throws here; the catch leaves that option unselected and the
                // loop carries on with the next option.
                if (fields.getFieldValue().equals(fields.getFieldoptionArray().get(i).getValue())) {
                    rg.setTag(fields.getFieldoptionArray().get(i).getValue());
                    selectedButton = rb;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            rg.addView(rb);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The first callback comes from the programmatic rg.check below, so it is not counted
            // as a user edit; only later changes set alertOnBack.
            boolean firstTime = true;
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                layout1.requestFocus();
                if (!firstTime){
                    alertOnBack = true;
                }
                firstTime = false;
                // Once the form flag is set, every change re-runs validation so error state
                // follows the user's edits.
                if(form){
                    validateolddata();
                }
            }
        });
        // When no option matched, selectedButton is null and the exception is caught, leaving the
        // group with nothing checked.
        try {
            rg.check(selectedButton.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        layout1.addView(rg, llp);
        allViews.add(rg);
    }

    /**
     * Add GPS Location
     */
    public void gpsLocationPicker(GetFormFields formField) {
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

        View.OnClickListener reloadLocation = (view) -> showDoorStreetEdit(formField,location_result1);
        imageView1.setOnClickListener(reloadLocation);
        location_result1.setOnClickListener(reloadLocation);

        // A stored value is a JSON object with "Address1" (door and street) and "Address2" (city
        // and state); an empty value shows only the pick-location prompt.
        if((formField.getFieldValue() != null) && !formField.getFieldValue().isEmpty()){
            fieldAction.setText(getResources().getString(R.string.click_here_refresh_loc));
            location_result1.setVisibility(View.VISIBLE);
            location_result2.setVisibility(View.VISIBLE);
            try {
                JSONObject location = new JSONObject(formField.getFieldValue());
                // getString throws if either key is absent; the catch then leaves the views with
                // their default texts while they stay visible.
                String doorNumNstreet = location.getString("Address1");
                String cityNstate = location.getString("Address2");
                if((doorNumNstreet != null) && !doorNumNstreet.isEmpty()) {
                    location_result1.setText(doorNumNstreet);
                    // Once a street is known, tapping the text no longer opens the editor; only
                    // the edit icon does.
                    location_result1.setOnClickListener(null);
                    imageView1.setVisibility(View.VISIBLE);
                } else{
                    // With no street but a city line, the street row is hidden; with neither, it
                    // becomes a prompt to enter door number and street.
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
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped field's views and ID are stored in activity fields so the permission
                // and location result can write back into this field. Only one location field can
                // be in progress at a time, and a later tap replaces it.
                locationResult2 = location_result2;
                locationResult1 = location_result1;
                locationResult1Edit = imageView1;
                locationAction = fieldAction;
                locationFieldID = formField.getFieldID();
                // Cleared so the permission check below treats this as a fresh request for this
                // tap.
                locationPermissionasked = false;
                checkLocationPermission();
            }
        });
        layout1.addView(gpsLocationView);
        // Keeps the current value per field ID, with "" standing in for no value.
        location_view.put(formField.getFieldID(), formField.getFieldValue() != null ? formField.getFieldValue() : "");
        allViews.add(linLay);
    }

    public void buildEconsent(GetFormFields fields) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CheckBox checkBox = (AppCompatCheckBox) inflater.inflate(R.layout.adhoc_checkbox, null);
        String agree_txt = getResources().getString(R.string.i_agree_legal_terms)+" ";
        SpannableStringBuilder ssBuilder;
        final String s = getResources().getString(R.string.read_terms);
        int agreeTxtOffsetstart = 0;
        int backTxtOffsetstart = 0;
        // The offsets track the "* " prefix. For example, with an agree text of 8 characters, the
        // agree color covers 2..10 and the link starts at 10 when mandatory. Without the prefix,
        // they are 0..8 and 8.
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

                long SystemClock_elapsedRealtime = SystemClock.elapsedRealtime();
                // Taps within 1000 ms of the last accepted one are dropped so a double tap does
                // not open the terms screen twice. elapsedRealtime is monotonic, so wall-clock
                // changes do not affect this.
                if (SystemClock_elapsedRealtime - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent servicesintent = new Intent(Adhoc_Form_Activity.this, CheckListDoneActivity.class);
                // The field description is passed as the page source for the terms screen.
                servicesintent.putExtra("MENU_PREV_URL", fields.getFieldDescription());
                servicesintent.putExtra("PAGE_URL", "AdhocTermsDesc");
                servicesintent.putExtra("MENU_NAME", s);
                servicesintent.putExtra("MENU_ID", "");
                startActivity(servicesintent);
            }
        };
        ssBuilder.setSpan(clickableSpan, backTxtOffsetstart, s.length() + backTxtOffsetstart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkBox.setText(ssBuilder);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        // Boolean parsing yields true only for "true" in any case, after trimming; any other text,
        // or null, leaves the box unchecked.
        checkBox.setChecked(fields.getFieldValue() != null ? new Boolean(fields.getFieldValue().trim().toLowerCase()) : false);
        if (fields.getFieldValue() != null) {
            checkBox.setTag(fields.getFieldValue().trim());
        }
        checkBox.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        checkBox.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // setChecked above runs before this listener is attached, so the first callback here
            // is already a user tap. That first tap is still treated as not changing alertOnBack.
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
        // The padding is converted from dp so the spacing scales with screen density.
        int padding = AppUtilsMethods.dp2px(getResources(),20);
        checkBox.setPadding(0,padding,0,padding);
        allViews.add(checkBox);
    }

    /**
     * Fetches the states for the country chosen in country_spinner and fills the state spinner
     * linked to it through country_state_spnr.
     */
    private void getStateListService(final Spinner country_spinner) {
        JSONObject jsonRequest = new JSONObject();
        String country = null;
        try {
            // A selection that is missing or not a GetCountryList ends up as null and stops the
            // request below.
            country = ((GetCountryList) country_spinner.getSelectedItem()).getCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (country == null)
            return;
        try {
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
                            // Lenient parsing accepts a response that is not strictly valid JSON.
                            mJsonReader1.setLenient(true);
                            JsonObject jsonObjectDataReponce = new JsonParser().parse(mJsonReader1).getAsJsonObject();
                            // Status is compared by its JSON text, so only the literal true
                            // passes; a string "true" would serialize with quotes and fail.
                            if (jsonObjectDataReponce.get("Status").toString().contentEquals("true")) {
                                data = mGson.fromJson(jsonObjectDataReponce, GetStateListResponse.class);

                                mSpinnerStateList =  country_state_spnr.get(country_spinner);
                                Log.e("size", data.getStateArray().size() + "");
                                ArrayList<GetStateList> cList = null;
                                // An empty state array leaves the existing list and selection
                                // untouched.
                                if (data.getStateArray().size() > 0) {
                                    cList = state_spnr_arraylist.get(mSpinnerStateList);
                                    // keep the first (placeholder) entry and replace the rest
                                    GetStateList temp = cList.get(0);
                                    cList.clear();
                                    cList.add(0, temp);
                                    cList.addAll(data.getStateArray());
                                    mStateSpinnerAdapter = state_spnr_adap.get(mSpinnerStateList);
                                    // The adapter wraps this same list instance, so notifying it
                                    // is enough to refresh the spinner.
                                    mStateSpinnerAdapter.notifyDataSetChanged();
                                }
                                if (cList != null) {
                                    // On the first load, the saved state code is selected; after a
                                    // later country change, the spinner falls back to the
                                    // placeholder. If no state code matches, the current selection
                                    // is left unchanged.
                                    if (country_spinner_first_time) {
                                        int spinnerCounter = 0;
                                        for (GetStateList state : cList) {
                                            // Codes are trimmed before comparison because server
                                            // values may carry surrounding spaces.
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
            // The thread pool executor lets this request run alongside other tasks instead of
            // waiting behind them in the serial queue.
            if (Build.VERSION.SDK_INT >= 11) {
                ob.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetStateList/", jsonRequest.toString());
            } else {
                ob.execute("GetStateList/", jsonRequest.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
