package com.welnetix.icent;

import Adapter.AppDynamicArrayAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import helper.CounterClass;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import models.CampusList;
import models.GetCountryList;
import models.GetFormFields;
import models.GetInstituteProgramList;
import models.GetStateList;

public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable, CounterClass.onCountListener {

    int text_box_color;
    private int countrypos = 0;
    private List<Object> allViews = new ArrayList<>();
    LinearLayout layout1;
    boolean form = false;
    boolean alertOnBack;

    //country list
    Spinner mSpinnerContryList;

    // state spinner
    Spinner mSpinnerStateList;
    String mParentMenuName;
    private AppDynamicArrayAdapter mStateSpinnerAdapter;
    Map<Spinner, Spinner> country_state_spnr = new HashMap<Spinner, Spinner>();
    Map<Spinner, AppDynamicArrayAdapter> state_spnr_adap = new HashMap<Spinner, AppDynamicArrayAdapter>();
    Map<Spinner, ArrayList<GetStateList>> state_spnr_arraylist = new HashMap<Spinner, ArrayList<GetStateList>>();
    Map<Spinner, String> state_spnr_value = new HashMap<Spinner, String>();


    boolean country_spinner_first_time = true;


    Map<Spinner, Boolean> spinner_init = new HashMap<Spinner, Boolean>();

    Context context = ICentApplication.getContext();

    GradientDrawable gd_rating;
    GradientDrawable gd_like_unlike;
    GradientDrawable gd_spinner;


    public void ratingBar(final GetFormFields getFormFields) {

        final LayoutInflater ratinglayoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View ratingView = ratinglayoutinflater.inflate(R.layout.adhoc_ratinglayout, null);

        final LinearLayout ratingtextboxlayout = (LinearLayout) ratingView.findViewById(R.id.adhoc_rating_lyt_id);


        // One drawable is created lazily and shared by every rating field, so all of them show the
        // same colour. The same applies to gd_like_unlike and gd_spinner.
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


        if (getFormFields.getMandate().booleanValue()) {

            String title = getFormFields.getFieldName();
            int start = 0;
            int end = title.length();
            SpannableStringBuilder visibletext = new SpannableStringBuilder("* " + title);
            visibletext.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span over characters 0 to 2 colours the "* " prefix red to mark a mandatory
            // field.
            visibletext.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ratingtextview.setText(visibletext);
        }
        RatingBar ratingbar = (RatingBar) ratingView.findViewById(R.id.adhoc_rating_ratingbar_id);

        LayerDrawable stars = (LayerDrawable) ratingbar
                .getProgressDrawable();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Layer 2 of a RatingBar's progress drawable is the filled-star layer. setTint needs
            // API 21, so older devices use a colour filter instead.
            stars.getDrawable(2).setTint(Color.YELLOW);
        } else {
            stars.getDrawable(2).setColorFilter(Color.YELLOW,
                    PorterDuff.Mode.SRC_ATOP);
        }

        ratingbar.setMax(5);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                   boolean firstTime = true;

                                                   public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                       // The first callback does not arm the back alert;
                                                       // only later rating changes do.
                                                       if (!firstTime)
                                                           alertOnBack = true;
                                                       firstTime = false;

                                                       if (form)
                                                           validateolddata();


                                                       ((ICentApplication) getApplication()).trackEvent(mParentMenuName + getFormFields.getFieldName() + "  Rating", String.valueOf(((int) Math.round(rating))) + " star responded", ICentApplication.TrackerName.APP_TRACKER);
                                                   }
                                               }
        );


        try {
            float rate = 0.0f;
            // A null or empty saved value leaves the rating at 0. An unparsable value is logged
            // and leaves the bar at whatever setRating last received, or its default.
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
            try {
                Field mTouchProgressOffset = AbsSeekBar.class.getDeclaredField("mTouchProgressOffset");

                mTouchProgressOffset.setAccessible(true);

                mTouchProgressOffset.set(ratingbar, 1.0f);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // allViews keeps input views in the order they are added, including labels. The matching
        // rows are added to layout1 in the same order.
        allViews.add(ratingbar);
        layout1.addView(ratingView);

    }


    public void likeunliketextbox(GetFormFields getFormFields) {

        final LayoutInflater LikeDislikelayoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View likesdislikesView = LikeDislikelayoutinflater.inflate(R.layout.adhoc_likedislikelayout, null);

        final LinearLayout Likesdislikestextboxlayout = (LinearLayout) likesdislikesView.findViewById(R.id.adhoc_likes_dislikes_lyt_id);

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
            // The span over characters 0 to 2 colours the "* " prefix red to mark a mandatory
            // field.
            visibletext.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            likesdislikestextview.setText(visibletext);
        }


        ToggleButton likesdislikestogglebutton = (ToggleButton) likesdislikesView.findViewById(R.id.adhoc_likes_dislikes_toogle_id);
        likesdislikestogglebutton.setFocusable(false);
        likesdislikestogglebutton.setFocusableInTouchMode(false);
        // The tag mirrors the toggle state as "YES" or "NO". It defaults to "NO" when there is no
        // saved value.
        likesdislikestogglebutton.setTag("NO");

        try {
            // A null saved value throws here and is caught, leaving the tag "NO" and the toggle
            // unchecked. Any saved value other than "YES" is stored as-is in the tag but shows
            // unchecked.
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

        // The listener is attached after the saved state is applied, so restoring that state does
        // not fire it.
        likesdislikestogglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            boolean firstTime = true;

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTag("YES");
                } else {
                    buttonView.setTag("NO");
                }
                layout1.requestFocus();

                // The first toggle change does not arm the back alert.
                if (!firstTime)
                    alertOnBack = true;
                firstTime = false;

                if (form)
                    validateolddata();
            }
        });

        // The labels are blanked so only the toggle's background artwork shows.
        likesdislikestogglebutton.setTextOn("");
        likesdislikestogglebutton.setTextOff("");
        likesdislikestogglebutton.setText("");

        allViews.add(likesdislikestogglebutton);
        layout1.addView(likesdislikesView);
    }


    public void label_view(GetFormFields getFormFields) {
        TextView label_text = new TextView(this);

        // The pixel dimension is divided by density, giving its dp number, which is then applied
        // as pixels. For example, 16dp at density 2.0 gives 32px / 2 = 16px of padding.
        int padding = (int) (getResources().getDimension(R.dimen.padding_large) / getResources().getDisplayMetrics().density);
        label_text.setPadding(padding, padding, 0, 0);

        label_text.setText(getFormFields.getFieldName());
        // getDimension returns pixels, so the unit is set to PX to avoid scaling twice.
        label_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_sixteen));
        label_text.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        label_text.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        allViews.add(label_text);

        layout1.addView(label_text);
    }

    private void countryList(final GetFormFields getFormFields) {

        final LayoutInflater countrylistlayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View countrylistView = countrylistlayoutInflater.inflate(R.layout.adhoc_spinner, null);

        mSpinnerContryList = (Spinner) countrylistView.findViewById(R.id.adhoc_spinner_id);

        // gd_spinner is shared by the country, state, campus and program spinners. Whichever of
        // these is built first creates it.
        if (gd_spinner == null) {
            gd_spinner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{text_box_color, text_box_color});
            gd_spinner.setCornerRadius(10.0f);
            gd_spinner.setColor(text_box_color); // Changes this drawbale to use a single color instead of a gradientMO
        }
        setviewbackground(mSpinnerContryList, gd_spinner);

        ArrayList<GetCountryList> getCountryArray = new ArrayList<GetCountryList>();


        GetCountryList selectstate = new GetCountryList();
        selectstate.setName(getFormFields.getFieldName());
        selectstate.setCode("");
        // The placeholder carries the field name and an empty code, so position 0 means nothing
        // selected.
        getCountryArray.add(0, selectstate);


        int fieldOptionArraySize = getFormFields.getFieldoptionArray().size();

        int default_selected = 0;
        // Here the placeholder is already at index 0, so options are appended at i + 1, the same
        // positions as the campus and program lists.
        for (int i = 0; i < fieldOptionArraySize; i++) {
            GetCountryList mGetFieldOptions = new GetCountryList();
            mGetFieldOptions.setName(getFormFields.getFieldoptionArray().get(i).getText());
            mGetFieldOptions.setCode(getFormFields.getFieldoptionArray().get(i).getValue());
            getCountryArray.add(i + 1, mGetFieldOptions);

            try {
                // The option value is trimmed before comparing, but the saved value is not.
                if (getFormFields.getFieldValue().equals(getFormFields.getFieldoptionArray().get(i).getValue().trim())) {
                    default_selected = i + 1;
                }
            } catch (Exception n) {
                n.printStackTrace();
            }

        }


        AppDynamicArrayAdapter mSpinnerAdapter = new AppDynamicArrayAdapter<GetCountryList>(Adhoc_Form_Activity.this, getCountryArray, appDynamiceTheme, getFormFields.getMandate().booleanValue());

        mSpinnerContryList.setAdapter(mSpinnerAdapter);

        mSpinnerContryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mSpinnerContryList = (Spinner) parent;
                countrypos = position;

                country_spinner_first_time = ((int) parent.getTag()) == position;

                // State options are only fetched when this country spinner has a paired state
                // spinner and a real country is chosen. Position 0 is the field-name placeholder,
                // not a country.
                if (!(country_state_spnr.get(mSpinnerContryList) == null) && !(position == 0)) {


                    getStateListService(mSpinnerContryList);
                }

                // The first callback at the preset index only clears the init flag. Any other
                // position, or any later callback, counts as an edit: it moves focus, arms the
                // back alert and re-validates.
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

        // The tag must be set before setSelection. The listener casts the tag to int, so a missing
        // tag would fail on the first callback.
        mSpinnerContryList.setTag(default_selected);
        mSpinnerContryList.setSelection(default_selected);
        spinner_init.put(mSpinnerContryList, true);

        allViews.add(mSpinnerContryList);
        layout1.addView(countrylistView);
    }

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

        mStateSpinnerAdapter = new AppDynamicArrayAdapter<GetStateList>(Adhoc_Form_Activity.this, getStateArray, appDynamiceTheme, getFormFields.getMandate().booleanValue());
        mSpinnerStateList.setAdapter(mStateSpinnerAdapter);
        mSpinnerStateList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The first callback that lands on the saved state code only clears the init
                    // flag. Other non-placeholder picks move focus. Lookup failures, such as a
                    // missing map entry or a null saved value, are logged and ignored.
                    if (state_spnr_arraylist.get(mSpinnerStateList).get(position).getCode().trim().equals(state_spnr_value.get(mSpinnerStateList)) && spinner_init.get(parent)) {
                        spinner_init.put((Spinner) parent, false);
                    } else {
                        if (position != 0)
                            focuslistener(parent);
                    }
                } catch (Exception d) {
                    d.printStackTrace();
                }

                // Unlike the other spinners, every state callback arms the back alert, including
                // the initial one.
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

                // Touching the state spinner before a country is picked only shows a hint.
                // Returning false lets the spinner still handle the touch.
                if (countrypos == 0) {
                    toast("Select country");
                }
                return false;
            }
        });


        spinner_init.put(mSpinnerStateList, true);
        // This pairs the state spinner with whichever country spinner was built most recently. A
        // country field must therefore come before its state field in the form.
        country_state_spnr.put(mSpinnerContryList, mSpinnerStateList);
        state_spnr_adap.put(mSpinnerStateList, mStateSpinnerAdapter);
        state_spnr_arraylist.put(mSpinnerStateList, getStateArray);
        // This keeps the saved code so the first matching selection after options load can be told
        // apart from a user change.
        state_spnr_value.put(mSpinnerStateList, getFormFields.getFieldValue());
        allViews.add(mSpinnerStateList);
        layout1.addView(statelistView);

    }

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

        // The placeholder is inserted at index 0 after this loop, which shifts every option up by
        // one. So option i ends up at position i + 1. For example, a match on the third option, i
        // = 2, selects position 3.
        int default_selected = 0;
        for (int i = 0; i < getFormFields.getFieldoptionArray().size(); i++) {
            CampusList getMCampusList = new CampusList();
            getMCampusList.setName(getFormFields.getFieldoptionArray().get(i).getText());
            getMCampusList.setCode(getFormFields.getFieldoptionArray().get(i).getValue());
            getCampusArray.add(i, getMCampusList);

            try {
                // A null saved value throws here; the exception is logged and the placeholder
                // stays selected. If values repeat, the last match wins.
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
        // The init flag is set after setSelection; the listener reads it when the selection
        // callback fires.
        mSpinnerCampusList.setSelection(default_selected);
        spinner_init.put(mSpinnerCampusList, true);
        allViews.add(mSpinnerCampusList);
        layout1.addView(campuslistView);

    }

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
        // Same placeholder shift as the campus list: option i is shown at position i + 1.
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


        // The tag must be set before setSelection, because the listener casts it to int on the
        // first callback.
        mSpinnerprogramList.setTag(default_selected);
        mSpinnerprogramList.setSelection(default_selected);
        spinner_init.put(mSpinnerprogramList, true);
        allViews.add(mSpinnerprogramList);
        layout1.addView(programlistView);

    }


}
