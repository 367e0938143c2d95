/*
 * Shows a two-pane filter screen: a left list of categories (campus, program, citizenship, RSVP)
 * and a right list of checkable options for the active category, with a search box and Apply and
 * Clear buttons. The caller passes a map from category key to selected ids; its keys decide which
 * categories appear, and it is copied into the working map selected_items each time the view is
 * built. Option clicks edit selected_items, which drives row check marks, the counters on category
 * rows and whether Apply is enabled. Apply and Clear copy selected_items back into the caller's
 * map and pass it to OnFragmentInteractionListener; Apply then closes the screen with a back
 * press. Each option adapter keeps a separate full list so its search filter can replace the shown
 * rows and later restore them.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.biometric.R;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.SignUpActivity;

import helper.Network.ApiMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import models.CampusList;
import models.GetCountryList;
import models.GetInstituteProgramList;
import models.ModelGAConstants;

import utils.AppDyanamicLabel;
import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;

/**
 * Built through newInstance, which assigns the theme, context, committed selection, screen name
 * and institute id straight to fields rather than through an arguments bundle.
 */
public class FilterFrag extends Fragment {
    /**
     * Supplies configurable labels for the campus and program rows; an empty label falls back to a
     * string resource in onCreateView. Built in newInstance from the shared preferences.
     */
    AppDyanamicLabel appDyanamicLabel;

    public OnFragmentInteractionListener getmListener() {
        return mListener;
    }

    public void setmListener(OnFragmentInteractionListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the committed selection on Apply and on Clear. The map passed is
     * final_selected_items itself, so the receiver holds the same object that later Apply or Clear
     * calls empty and refill.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(HashMap<String, ArrayList<String>> items);
    }

    /**
     * Replaces the committed selection. It reaches the working selection only the next time
     * onCreateView runs, so calling this while the view is shown does not change the visible check
     * marks.
     */
    public void setFinalSelected_items(HashMap<String, ArrayList<String>> final_selected_items) {
        this.final_selected_items = final_selected_items;
    }

    /**
     * One row of the category list: key is one of the FILTER_ constants, Counter is how many ids
     * are selected under that key, and clicked marks the single row shown as active.
     */
    public class FilterStrings {

        String key, display_name;
        int Counter;
        boolean clicked;


        public FilterStrings(String key, int Counter, boolean clicked, String display_name) {

            this.key = key;
            this.Counter = Counter;
            this.clicked = clicked;
            this.display_name = display_name;
        }

        /**
         * ArrayAdapter's default rendering uses toString, so the row label reads as the display
         * name even though the category adapter draws rows itself.
         */
        @Override
        public String toString() {

            return this.display_name;
        }
    }

    /**
     * Keys of both the selection map and the category rows; the caller must use these exact
     * strings as map keys for a category to appear.
     */
    public static final String FILTER_CAMPUS = "Campus";
    public static final String FILTER_PROGRAM = "Program";
    public static final String FILTER_CITIZENSHIP = "CitizenShip";
    /**
     * RSVP answers are stored under this key in lower case, while the option list shows "Yes" and
     * "No".
     */
    public static final String FILTER_WORKSHOP_RSVP = "rsvp";

    /**
     * Key of the category whose options fill the right list; the search listener, option paths and
     * analytics events read it. Reset to the first shown category in onCreateView.
     */
    String subliststr = "Campus";
    /**
     * Screen name used only to build analytics event and screen-tracking strings.
     */
    String filter_screen = "";
    /**
     * Set by newInstance or taken from getContext in onCreate. Click handlers cast it to Activity
     * for analytics, so it has to be an Activity context.
     */
    Context context;
    /**
     * Sent with the campus and program list requests.
     */
    public String instituteid;
    AppDynamiceTheme appDynamiceTheme;
    /**
     * Kept across view rebuilds of this fragment; onCreateView clears the old instance's query
     * before inflating a new view.
     */
    SearchView sv;
    /**
     * Each adapter is created by its init method and reused across view rebuilds once it holds
     * rows; their search filters replace their items wholesale.
     */
    private ArrayAdapter mCampusSpinnerAdapter, mProgramSpinnerAdapter, mCountryAdapter;
    private ArrayAdapter mrsvpAdapter;
    private OnFragmentInteractionListener mListener;
    /**
     * selected_items is the working selection edited by clicks; final_selected_items is the
     * committed selection shared with the caller. Values are lists of campus ids, program ids,
     * country codes or lower-case RSVP answers.
     */
    private HashMap<String, ArrayList<String>> selected_items = new HashMap<>(), final_selected_items = new HashMap<>();
    /**
     * Full program list from the last program request. The program search filter reads from it, so
     * the adapter can be cleared and refilled without losing rows. It stays empty until the
     * Program category has been opened and answered.
     */
    private ArrayList<GetInstituteProgramList> programList = new ArrayList<>();
    /**
     * Opened in newInstance only to build appDyanamicLabel.
     */
    SharedPreferences mSharedPreferences;

    /**
     * Copies the first map into the second and returns nothing: the target is emptied, then each
     * key gets a new list holding the source's values. Copying each list keeps later edits to one
     * map's lists out of the other. Example: source {Campus:[a,b]} and target {Campus:[c],
     * rsvp:[yes]} leave the target as {Campus:[a,b]}.
     */
    private void getFinal_selected_items(HashMap<String, ArrayList<String>> selected_items, HashMap<String, ArrayList<String>> final_selected_items) {
        final_selected_items.clear();

        for (Map.Entry<String, ArrayList<String>> entry : selected_items.entrySet()) {
            String key = entry.getKey();
            ArrayList<String> values = entry.getValue();
            final_selected_items.put(key, new ArrayList<>(values));
        }
    }


    public FilterFrag() {
        // Required empty public constructor
    }


    /**
     * checkbox is kept by reference, not copied, so Apply and Clear clear and refill the caller's
     * own map. The keys present in checkbox choose which categories the screen shows.
     */
    public static FilterFrag newInstance(AppDynamiceTheme appDynamiceTheme, Context context, HashMap<String, ArrayList<String>> checkbox, String filter_screen, String instituteId) {
        FilterFrag fragment = new FilterFrag();

        fragment.appDynamiceTheme = appDynamiceTheme;
        fragment.context = context;
        fragment.final_selected_items = checkbox;

        fragment.mSharedPreferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        fragment.appDyanamicLabel = new AppDyanamicLabel(fragment.mSharedPreferences);
        fragment.filter_screen = filter_screen;
        fragment.instituteid = instituteId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Covers an instance not built through newInstance, where theme and context are still
        // null; the theme is then built from the current context.
        if (appDynamiceTheme == null) {
            appDynamiceTheme = new AppDynamiceTheme(getContext());
        }
        if (context == null) {
            context = getContext();
        }
    }


    /**
     * Runs on every view creation: copies the committed selection into the working one, creates
     * the adapters needed by the present keys, shows the first category and wires search, category
     * clicks, option clicks, Apply and Clear. All listeners share filter_strings, the adapters and
     * selected_items.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // sv survives from a previous view of this fragment. Clearing its query fires the text
        // listener with an empty string, which refills the adapter of the category that was shown
        // so old search text does not leave a reduced list. The posted second clear runs after
        // pending UI work, and the text field is also emptied directly.
        if (sv != null) {
            sv.setQuery("", true);
            sv.post(new Runnable() {
                @Override
                public void run() {
                    sv.setQuery("", false);
                }
            });
            EditText editText = (EditText) sv.findViewById(R.id.search_src_text);
            editText.setText("");
        }
        // Inflated without a parent; the root takes the theme background color.
        View view = inflater.inflate(com.welnetix.icent.R.layout.fragment_chat_filter, null, false);
        view.findViewById(com.welnetix.icent.R.id.filter_frag_parent_lyt).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        // The working selection starts as a copy of the committed one, so changes that were never
        // applied are dropped whenever the view is rebuilt.
        getFinal_selected_items(final_selected_items, selected_items);


        final ListView mainList, sublist;
        mainList = (ListView) view.findViewById(com.welnetix.icent.R.id.chat_filters_main_filter_lv_id);
        sublist = (ListView) view.findViewById(com.welnetix.icent.R.id.chat_filters_sub_filter_lv_id);
        // Multiple-choice mode lets the list toggle each row's check state on a click, and the
        // option click handler reads that state to decide between add and remove.
        sublist.setTextFilterEnabled(true);
        sublist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Category rows in display order. Program is only added right after Campus, so whenever
        // Program appears it sits at index 1, which the program code below relies on.
        final ArrayList<FilterStrings> filter_strings = new ArrayList<>();
        // Rows are added only for keys present in the selection map. Program also needs Campus,
        // because programs are requested per selected campus.
        if (selected_items.containsKey(FILTER_CAMPUS)) {
            initCampusFilter();
            String studentCampusLabel = appDyanamicLabel.getDynamicLabelCampusequals();
            // An empty configured label falls back to the campus string resource; the program
            // label below follows the same rule.
            studentCampusLabel = studentCampusLabel.length() < 1 ? getResources().getString(com.welnetix.icent.R.string.campus) : studentCampusLabel;
            filter_strings.add(new FilterStrings(FILTER_CAMPUS, getsizeoffilters(FILTER_CAMPUS), false, studentCampusLabel));
            if (selected_items.containsKey(FILTER_PROGRAM)) {
                initProgram();
                String studentProgramLabel = appDyanamicLabel.getDynamicLabelProgramequals();
                studentProgramLabel = studentProgramLabel.length() < 1 ? getResources().getString(com.welnetix.icent.R.string.program) : studentProgramLabel;
                filter_strings.add(new FilterStrings(FILTER_PROGRAM, getsizeoffilters(FILTER_PROGRAM), false, studentProgramLabel));
            }
        }
        if (selected_items.containsKey(FILTER_CITIZENSHIP)) {
            initCitizenShip();
            filter_strings.add(new FilterStrings(FILTER_CITIZENSHIP, getsizeoffilters(FILTER_CITIZENSHIP), false, getResources().getString(com.welnetix.icent.R.string.citizenship)));
        }
        if (selected_items.containsKey(FILTER_WORKSHOP_RSVP)) {
            initRSVPFilter();
            filter_strings.add(new FilterStrings(FILTER_WORKSHOP_RSVP, getsizeoffilters(FILTER_WORKSHOP_RSVP), false, getResources().getString(com.welnetix.icent.R.string.rsvp)));
        }
        // The first row starts highlighted and its options are shown. The if-chain picks the same
        // category as the first row: Campus, else citizenship, else RSVP; Program never comes
        // first because it requires Campus.
        if (filter_strings.size() > 0) {
            filter_strings.get(0).clicked = true;
            subliststr = filter_strings.get(0).key;

            if (selected_items.containsKey(FILTER_CAMPUS)) {
                sublist.setAdapter(mCampusSpinnerAdapter);
                mCampusSpinnerAdapter.notifyDataSetChanged();
            } else if (selected_items.containsKey(FILTER_CITIZENSHIP)) {
                sublist.setAdapter(mCountryAdapter);
                mCountryAdapter.notifyDataSetChanged();
            } else if (selected_items.containsKey(FILTER_WORKSHOP_RSVP)) {
                sublist.setAdapter(mrsvpAdapter);
                mrsvpAdapter.notifyDataSetChanged();
            }

        }
        // Draws each category row with its label and, when above zero, the count of selected
        // options. A new row is inflated on every call and convertView is ignored, so a zero
        // counter stays blank with no stale text from a reused row.
        final ArrayAdapter<FilterStrings> mainlistadapter = new ArrayAdapter<FilterStrings>(context, com.welnetix.icent.R.layout.row_textncounter, com.welnetix.icent.R.id.text_tv_id, filter_strings) {
            @NonNull
            @Override
            public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = LayoutInflater.from(getContext()).inflate(com.welnetix.icent.R.layout.row_textncounter, null);
                ActionBarHomeActivity.setTextSize(view, context);
                try {

                    if (filter_strings.get(position).clicked) {
                        view.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

                    } else {
                        view.setBackgroundColor(Color.TRANSPARENT);
                    }
                    ((TextView) view.findViewById(com.welnetix.icent.R.id.text_tv_id)).setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                    ((TextView) view.findViewById(com.welnetix.icent.R.id.text_tv_id)).setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                    ((TextView) view.findViewById(com.welnetix.icent.R.id.text_tv_id)).setText(filter_strings.get(position).display_name);

                    if (filter_strings.get(position).Counter > 0) {
                        TextView counterTv = ((TextView) view.findViewById(com.welnetix.icent.R.id.counter_tv_id));
                        counterTv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        counterTv.setText(filter_strings.get(position).Counter + "");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return view;
            }

            // Reads filter_strings directly, so counter and highlight changes need only
            // notifyDataSetChanged.
            @Override
            public int getCount() {
                return filter_strings.size();
            }
        };

        mainList.setAdapter(mainlistadapter);

        if (selected_items == null)
            selected_items = new HashMap<>();

        // The search field, plate, magnifier and close icon are the support SearchView's own child
        // views, looked up by their library ids and styled from the theme or tinted gray.
        sv = (SearchView) view.findViewById(com.welnetix.icent.R.id.chat_filter_search_sub_sv_id);
        EditText editText = (EditText) sv.findViewById(R.id.search_src_text);
        editText.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        editText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
        editText.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        editText.setText("");

        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));

        sv.findViewById(R.id.search_plate).getBackground().setColorFilter(getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.MULTIPLY);

        ((ImageView) sv.findViewById(R.id.search_mag_icon))
                .setColorFilter(getResources().getColor(android.R.color.darker_gray));
        ((ImageView) sv.findViewById(R.id.search_close_btn))
                .setColorFilter(getResources().getColor(android.R.color.darker_gray));

        // Keeps the search field expanded instead of collapsing to an icon.
        sv.setIconifiedByDefault(false);

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Filters only the adapter of the active category, chosen by subliststr. The Filter
            // computes matches off the UI thread and then replaces the adapter's items. Returning
            // false leaves the SearchView's default handling in place.
            @Override
            public boolean onQueryTextChange(String newText) {

                try {
                    if (subliststr.equals(FILTER_CAMPUS)) {
                        mCampusSpinnerAdapter.getFilter().filter(newText);

                    } else if (subliststr.equals(FILTER_PROGRAM)) {
                        mProgramSpinnerAdapter.getFilter().filter(newText);

                    } else if (subliststr.equals(FILTER_CITIZENSHIP)) {
                        mCountryAdapter.getFilter().filter(newText);

                    } else if (subliststr.equals(FILTER_WORKSHOP_RSVP)) {
                        mrsvpAdapter.getFilter().filter(newText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;

            }

        });

        // Logs an analytics event naming the screen and the active category.
        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ICentApplication) ((Activity) context).getApplication())
                        .trackEvent(filter_screen + " filter", filter_screen + " " + subliststr + "  search clicked", ICentApplication.TrackerName.APP_TRACKER);
            }
        });


        // Switches the option pane to the clicked category, then clears every row's highlight,
        // recomputes all counters and highlights the clicked row.
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The query is cleared before subliststr changes, so if it held text the text
                // listener still sees the old key and refills the old category's adapter with its
                // full list instead of leaving it filtered.
                if (!subliststr.equals(filter_strings.get(i).key)) {
                    sv.setQuery("", false);
                }
                subliststr = filter_strings.get(i).key;

                // Program options depend on the selected campuses, so they are requested again on
                // every click of this row. Without a selected campus a toast is shown and the
                // handler returns before the highlight and counters are updated, while subliststr
                // already names Program.
                if (subliststr.equals(FILTER_PROGRAM)) {

                    try {
                        if (!selected_items.containsKey(FILTER_CAMPUS)) {
                            AppUtilsMethods.showtoast(context, getString(com.welnetix.icent.R.string.select_capmpus));
                            return;
                        }

                        ArrayList<String> campusArrayList = selected_items.get(FILTER_CAMPUS);
                        // A present but empty Campus list, as left by Clear, counts the same as no
                        // campus selected.
                        if (campusArrayList == null || campusArrayList.size() <= 0) {
                            AppUtilsMethods.showtoast(context, getString(com.welnetix.icent.R.string.select_capmpus));
                            return;
                        }

                        // The adapter and programList are emptied first so programs from an
                        // earlier campus selection are not shown while the request runs.
                        mProgramSpinnerAdapter.clear();
                        programList.clear();
                        mProgramSpinnerAdapter.notifyDataSetChanged();
                        sublist.setAdapter(mProgramSpinnerAdapter);


                        String studentLabel = appDyanamicLabel.getDynamicLabelProgramequals();

                        // Requests programs for all selected campus ids; the callback fills both
                        // the adapter and programList, which the search filter needs.
                        ApiMethods.getProgramListService(context, campusArrayList, new ApiMethods.ArraylistListner<GetInstituteProgramList>() {
                            @Override
                            public void responseArraylist(ArrayList<GetInstituteProgramList> arrayList) {
                                if (arrayList != null && arrayList.size() > 0) {
                                    // Only the first row is checked: if its code is null or empty
                                    // it is removed before display. Example: an answer of [row
                                    // with empty code, A, B] shows A and B.
                                    if(arrayList.get(0).getCode()==null || arrayList.get(0).getCode().equals("")){
                                        arrayList.remove(0);
                                    }
                                    try {
                                        mProgramSpinnerAdapter.addAll(arrayList);
                                        programList.addAll(arrayList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Runs even for a null or empty answer, so the cleared list
                                // redraws as empty.
                                mProgramSpinnerAdapter.notifyDataSetChanged();


                                // Index 1 is the Program row, since Program is only listed
                                // directly after Campus.
                                filter_strings.get(1).Counter = getsizeoffilters(FILTER_PROGRAM);
                                mainlistadapter.notifyDataSetChanged();
                            }
                        }, studentLabel, instituteid);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (subliststr.equals(FILTER_CAMPUS)) {

                    sublist.setAdapter(mCampusSpinnerAdapter);
                    mCampusSpinnerAdapter.notifyDataSetChanged();

                } else if (subliststr.equals(FILTER_CITIZENSHIP)) {

                    sublist.setAdapter(mCountryAdapter);
                    mCountryAdapter.notifyDataSetChanged();

                } else if (subliststr.equals(FILTER_WORKSHOP_RSVP)) {

                    sublist.setAdapter(mrsvpAdapter);
                    mrsvpAdapter.notifyDataSetChanged();

                }


                // All counters are recomputed here, not just the clicked row's, because option
                // clicks refresh only the Program counter.
                for (FilterStrings item : filter_strings) {
                    item.clicked = false;

                    try {
                        item.Counter = getsizeoffilters(item.key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Set only after every row was reset, so exactly one row is highlighted.
                filter_strings.get(i).clicked = true;
                mainlistadapter.notifyDataSetChanged();
                ((ICentApplication) ((Activity) context).getApplication())
                        .trackEvent(filter_screen + " filter", filter_screen + " " + subliststr + "  clicked", ICentApplication.TrackerName.APP_TRACKER);
            }


        });


        // Apply commits the working selection into the caller's map, hands it to the listener,
        // logs an event and leaves the screen with a back press; the back press runs even when no
        // listener is set.
        final Button apply_btn = (Button) view.findViewById(com.welnetix.icent.R.id.chat_filter_dialog_apply_btn_id);
        apply_btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        apply_btn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Copy first, then notify: the listener gets fresh lists, so later edits to
                    // the working lists do not change what it received.
                    getFinal_selected_items(selected_items, final_selected_items);
                    mListener.onFragmentInteraction(final_selected_items);
                }
                ((ICentApplication) ((Activity) context).getApplication())
                        .trackEvent(filter_screen + " filter", filter_screen + " filter apply button clicked", ICentApplication.TrackerName.APP_TRACKER);
                getActivity().onBackPressed();
            }
        });
        // The initial state reflects the copied selection, so Apply starts disabled when nothing
        // is selected.
        enableDisableButton(apply_btn);

        final Button clear_btn = (Button) view.findViewById(com.welnetix.icent.R.id.chat_filter_dialog_cancel_btn_id);
        // The cast requires the button's current background drawable to be a GradientDrawable;
        // getCurrent returns the active drawable of a state-based background.
        GradientDrawable bg = (GradientDrawable) clear_btn.getBackground().getCurrent();
        bg.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        clear_btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        clear_btn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        // Clear empties each category's list in place instead of removing keys, so every category
        // stays on screen and later lookups still find its list. Adapters are notified so rows
        // redraw unchecked, counters are recomputed, and the cleared selection is committed to the
        // listener at once without leaving the screen.
        clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selected_items.size() > 0) {

                    // A list is cleared only when non-empty, so only adapters whose rows change
                    // are notified.
                    if (selected_items.containsKey(FILTER_CAMPUS) && selected_items.get(FILTER_CAMPUS).size() > 0) {
                        selected_items.get(FILTER_CAMPUS).clear();
                        try {
                            mCampusSpinnerAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    if (selected_items.containsKey(FILTER_PROGRAM) && selected_items.get(FILTER_PROGRAM).size() > 0) {
                        selected_items.get(FILTER_PROGRAM).clear();
                        try {
                            mProgramSpinnerAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (selected_items.containsKey(FILTER_CITIZENSHIP) && selected_items.get(FILTER_CITIZENSHIP).size() > 0) {
                        selected_items.get(FILTER_CITIZENSHIP).clear();
                        try {
                            mCountryAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (selected_items.containsKey(FILTER_WORKSHOP_RSVP) && selected_items.get(FILTER_WORKSHOP_RSVP).size() > 0) {
                        selected_items.get(FILTER_WORKSHOP_RSVP).clear();
                        try {
                            mrsvpAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    for (FilterStrings items : filter_strings) {

                        try {
                            // Each counter is read after the lists were cleared, so every row
                            // shows no count.
                            items.Counter = getsizeoffilters(items.key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    mainlistadapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mListener != null) {
                    getFinal_selected_items(selected_items, final_selected_items);
                    mListener.onFragmentInteraction(final_selected_items);
                }
                // All four lists are now empty, so the total is zero and Apply becomes disabled.
                enableDisableButton(apply_btn);
                ((ICentApplication) ((Activity) context).getApplication())
                        .trackEvent(filter_screen + " filter", filter_screen + " filter clear button clicked", ICentApplication.TrackerName.APP_TRACKER);

            }
        });

        // Toggles one option in the working selection. The item type tells which category it
        // belongs to, since the one list shows whichever adapter is active; RSVP options are plain
        // strings. The row's check state, as left by the list's multiple-choice toggle, decides
        // add or remove.
        sublist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CheckedTextView campItem = (CheckedTextView) view;
                if (sublist.getItemAtPosition(i) instanceof CampusList) {
                    String Campus_id = ((CampusList) sublist.getItemAtPosition(i)).getId();
                    if (Campus_id != null && !Campus_id.equals("")) {
                        addRemoveFilterItesm(FILTER_CAMPUS, Campus_id, campItem.isChecked());
                    }

                    // Unchecking a campus also drops selected programs under that campus, so no
                    // program stays selected without its campus.
                    if (selected_items != null) {

                        if (selected_items.containsKey(FILTER_PROGRAM)) {
                            ArrayList<String> programArrayList = selected_items.get(FILTER_PROGRAM);


                            // drop selected programs that belong to a campus being unchecked
                            String CampusID;
                            // Only programs currently held by the program adapter are checked;
                            // after a program search these are the filtered rows. Example:
                            // unchecking campus C1 with adapter rows P1 (campus C1) and P2 (campus
                            // C2) and selection [P1, P2] leaves [P2].
                            for (int y = 0; y < mProgramSpinnerAdapter.getCount(); y++) {
                                CampusID = ((GetInstituteProgramList) mProgramSpinnerAdapter.getItem(y)).getCampusID();
                                if (!campItem.isChecked()) {
                                    if (Campus_id.equals(CampusID)) {
                                        programArrayList.remove(((GetInstituteProgramList) mProgramSpinnerAdapter.getItem(y)).getInstituteProgramId());

                                    }

                                }
                            }
                            // When the program rows were never loaded, the programs of the
                            // unchecked campus are fetched so their selected ids can be dropped.
                            if (!campItem.isChecked() && programList.isEmpty() && Campus_id != null && !Campus_id.equals("")) {
                                ArrayList<String> uncheckedCampus = new ArrayList<>();
                                uncheckedCampus.add(Campus_id);
                                ApiMethods.getProgramListService(context, uncheckedCampus, new ApiMethods.ArraylistListner<GetInstituteProgramList>() {
                                    @Override
                                    public void responseArraylist(ArrayList<GetInstituteProgramList> arrayList) {
                                        try {
                                            ArrayList<String> campuses = selected_items.get(FILTER_CAMPUS);
                                            ArrayList<String> selectedPrograms = selected_items.get(FILTER_PROGRAM);
                                            // The answer arrives later. If the campus was checked
                                            // again meanwhile, or no program list exists, nothing
                                            // is removed. The id is trimmed to match how
                                            // addRemoveFilterItesm stored it.
                                            if (arrayList == null || selectedPrograms == null || (campuses != null && campuses.contains(Campus_id.trim()))) {
                                                return;
                                            }
                                            // Each program's campus id is still compared, so only
                                            // programs of the unchecked campus are removed
                                            // whatever the answer holds.
                                            for (GetInstituteProgramList program : arrayList) {
                                                if (Campus_id.equals(program.getCampusID())) {
                                                    selectedPrograms.remove(program.getInstituteProgramId());
                                                }
                                            }
                                            // Refreshes the Program counter and the Apply state,
                                            // which the code below had already set before this
                                            // answer arrived.
                                            filter_strings.get(1).Counter = getsizeoffilters(FILTER_PROGRAM);
                                            mainlistadapter.notifyDataSetChanged();
                                            enableDisableButton(apply_btn);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, appDyanamicLabel.getDynamicLabelProgramequals(), instituteid);
                            }
                            // Puts back the same list object; the removals above already changed
                            // it in place.
                            selected_items.put(FILTER_PROGRAM, programArrayList);

                            // Program row is index 1; its counter changes here even though that
                            // row was not clicked.
                            filter_strings.get(1).Counter = getsizeoffilters(FILTER_PROGRAM);
                            mainlistadapter.notifyDataSetChanged();

                        }
                    }
                } else if (sublist.getItemAtPosition(i) instanceof GetInstituteProgramList) {
                    String program_id = ((GetInstituteProgramList) sublist.getItemAtPosition(i)).getInstituteProgramId();
                    if (program_id != null && !program_id.equals("")) {
                        addRemoveFilterItesm(FILTER_PROGRAM, program_id, campItem.isChecked());
                    }
                } else if (sublist.getItemAtPosition(i) instanceof GetCountryList) {
                    // Citizenship is stored by country code, which the citizenship rows also use
                    // for their check state.
                    String citizenship = ((GetCountryList) sublist.getItemAtPosition(i)).getCode();
                    if (citizenship != null && !citizenship.equals("")) {
                        addRemoveFilterItesm(FILTER_CITIZENSHIP, citizenship, campItem.isChecked());
                    }
                } else if (sublist.getItemAtPosition(i) instanceof String) {
                    // Tapping "Yes" stores "yes"; the RSVP adapter lower-cases the shown answer
                    // before checking the selection.
                    String rsvp = (String) sublist.getItemAtPosition(i);
                    if (rsvp != null && !rsvp.equals("")) {
                        addRemoveFilterItesm(FILTER_WORKSHOP_RSVP, rsvp.toLowerCase(), campItem.isChecked());
                    }
                }

                // Recomputed after every option click, so Apply is enabled while at least one id
                // is selected across the four categories.
                enableDisableButton(apply_btn);
            }
        });


        // Clears any query left in the newly inflated search view.
        sv.setQuery("", false);


        // Applies the text-size setting to the whole inflated tree after all views are styled.
        ActionBarHomeActivity.setTextSize((ViewGroup) view, context);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume; any exception, including a failed cast of context to Activity,
            // is caught and only printed.
            ModelGAConstants.trackScreen(((Activity) context), filter_screen + " filter screen opened");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums selected ids over the four category keys; a positive total enables Apply and paints it
     * with the enabled color, zero disables it with the disabled color. Example: {Campus:[a],
     * rsvp:[]} counts 1 and enables. Keys other than the four constants are ignored.
     */
    private void enableDisableButton(Button apply_btn) {

        int count = 0;
        if (selected_items != null && selected_items.size() > 0) {

            if (selected_items.containsKey(FILTER_CAMPUS))
                count += selected_items.get(FILTER_CAMPUS).size();
            if (selected_items.containsKey(FILTER_PROGRAM))
                count += selected_items.get(FILTER_PROGRAM).size();
            if (selected_items.containsKey(FILTER_CITIZENSHIP))
                count += selected_items.get(FILTER_CITIZENSHIP).size();
            if (selected_items.containsKey(FILTER_WORKSHOP_RSVP))
                count += selected_items.get(FILTER_WORKSHOP_RSVP).size();


        }
        if (count > 0) {
            GradientDrawable bg = (GradientDrawable) apply_btn.getBackground().getCurrent();
            bg.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
            apply_btn.setEnabled(true);
        } else {
            GradientDrawable bg = (GradientDrawable) apply_btn.getBackground().getCurrent();
            bg.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
            apply_btn.setEnabled(false);
        }

    }

    /**
     * Counter value for a category row: the size of that key's list, or 0 when the key is absent.
     */
    private int getsizeoffilters(String key) {
        if (selected_items != null && selected_items.containsKey(key)) {
            return selected_items.get(key).size();

        }
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


    /**
     * Adds or removes one trimmed id under a category key. A check adds the id only if absent, so
     * no duplicates come from here; an uncheck removes one occurrence. A missing key gets a new
     * list that is stored even on an uncheck, leaving the key with an empty list. Example: Campus,
     * " 12 ", checked, on an empty map gives {Campus:[12]}.
     */
    private void addRemoveFilterItesm(String filter, String item, boolean ischecked) {
        item=item.trim();
        if (selected_items.containsKey(filter)) {
            ArrayList<String> filterArrayList = selected_items.get(filter);
            if (ischecked) {
                if (!filterArrayList.contains(item)) {
                    filterArrayList.add(item);
                }
            } else {
                filterArrayList.remove(item);

            }

            selected_items.put(filter, filterArrayList);
        } else if (!selected_items.containsKey(filter)) {
            ArrayList<String> filterArrayList = new ArrayList<>();

            if (ischecked) {
                filterArrayList.add(item);

            } else {
                filterArrayList.remove(item);
            }
            selected_items.put(filter, filterArrayList);
        }


    }

    /**
     * Creates the program adapter once. It starts empty and is filled by the request made when the
     * Program category is clicked; rows take their check state from the Program list in
     * selected_items.
     */
    private void initProgram() {
        if (mProgramSpinnerAdapter == null) {

            mProgramSpinnerAdapter = new ArrayAdapter<GetInstituteProgramList>(context, android.R.layout.simple_list_item_multiple_choice) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    // Each row is inflated fresh and its check state is set on both the view and
                    // the ListView, so the list's multiple-choice state matches the selection map
                    // for whatever item sits at that position, including after a search moves
                    // items.
                    View view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    ActionBarHomeActivity.setTextSize(view, context);
                    try {
                        // setCheckMarkTintList is available from API 21, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((CheckedTextView) view).setCheckMarkTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
                        }
                        ((CheckedTextView) view).setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        ((CheckedTextView) view).setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                        ((CheckedTextView) view).setText(getItem(position).getTitle());

                        ((CheckedTextView) view).setChecked(isSelected(getItem(position).getInstituteProgramId()));
                        ((ListView) parent).setItemChecked(position, isSelected(getItem(position).getInstituteProgramId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return view;
                }

                // Needs a Program list in selected_items; if the key is absent the lookup throws
                // and getView's catch leaves the row with its text but no check state set.
                private boolean isSelected(String id) {
                    return selected_items.get(FILTER_PROGRAM).contains(id);
                }

                @NonNull
                @Override
                public Filter getFilter() {
                    // A new Filter is returned on each call. performFiltering keeps programs whose
                    // lower-cased, trimmed title contains the lower-cased, trimmed query, or all
                    // of programList for an empty query. A query of only spaces is not empty but
                    // trims to an empty string that every title contains, so it also keeps all.
                    // Example: "bio" keeps "Biology" and "Marine Biology".
                    return new Filter() {
                        @Override
                        protected FilterResults performFiltering(CharSequence constraint) {
                            String charString = constraint.toString();
                            List<GetInstituteProgramList> filteredList = new ArrayList<>();
                            if (charString.isEmpty()) {
                                filteredList.addAll(programList);
                            } else {


                                for (GetInstituteProgramList model : programList) {

                                    if (model.getTitle().toLowerCase().trim().contains(charString.toLowerCase().trim())) {
                                        filteredList.add(model);
                                    }
                                }
                            }

                            FilterResults filterResults = new FilterResults();
                            filterResults.values = filteredList;
                            return filterResults;
                        }


                        @Override
                        protected void publishResults(CharSequence constraint, FilterResults results) {

                            // Replaces the adapter's own items while programList stays whole,
                            // which is why filtering reads from programList and not from the
                            // adapter.
                            clear();
                            ArrayList<GetInstituteProgramList> list = (ArrayList<GetInstituteProgramList>) results.values;

                            addAll(list);
                            notifyDataSetChanged();

                        }
                    };
                }
            }

            ;

        }


    }

    /**
     * Builds the campus adapter and starts loading campuses when there is no adapter or it holds
     * no rows. getCount counts the current items, so an empty answer or a search that matched
     * nothing leads to a new adapter and request on the next view build. cpus is the full list the
     * search filter reads.
     */
    private void initCampusFilter() {
        if (mCampusSpinnerAdapter == null || mCampusSpinnerAdapter.getCount() <= 0) {
            final ArrayList<CampusList> cpus = new ArrayList<>();

            mCampusSpinnerAdapter = new ArrayAdapter<CampusList>(context, android.R.layout.simple_list_item_multiple_choice) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    ActionBarHomeActivity.setTextSize(view, context);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((CheckedTextView) view).setCheckMarkTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
                        }
                        ((CheckedTextView) view).setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        ((CheckedTextView) view).setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                        ((CheckedTextView) view).setText(getItem(position).getName());

                        ((CheckedTextView) view).setChecked(isSelected(getItem(position).getId()));
                        ((ListView) parent).setItemChecked(position, isSelected(getItem(position).getId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return view;
                }

                // Needs the Campus key, which is present whenever this adapter is built because
                // onCreateView calls initCampusFilter only for that key.
                private boolean isSelected(String id) {
                    return selected_items.get(FILTER_CAMPUS).contains(id);
                }

                @NonNull
                @Override
                public Filter getFilter() {
                    // Same matching as the program filter, over campus names from cpus.
                    return new Filter() {
                        @Override
                        protected FilterResults performFiltering(CharSequence constraint) {
                            String charString = constraint.toString();
                            List<CampusList> filteredList = new ArrayList<>();
                            if (charString.isEmpty()) {
                                filteredList.addAll(cpus);
                            } else {


                                for (CampusList model : cpus) {

                                    if (model.getName().toLowerCase().trim().contains(charString.toLowerCase().trim())) {
                                        filteredList.add(model);
                                    }
                                }
                            }

                            FilterResults filterResults = new FilterResults();
                            filterResults.values = filteredList;
                            return filterResults;
                        }


                        @Override
                        protected void publishResults(CharSequence constraint, FilterResults results) {

                            clear();
                            ArrayList<CampusList> list = (ArrayList<CampusList>) results.values;

                            addAll(list);
                            notifyDataSetChanged();

                        }
                    };
                }
            };

            // The campus request is started from a new single-thread executor rather than the
            // calling thread.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {


                    ApiMethods.getCampusListService(context, new ApiMethods.ArraylistListner<CampusList>() {
                        @Override
                        public void responseArraylist(ArrayList<CampusList> arrayList) {
                            try {
                                // Both the adapter and cpus are emptied before refilling, so a
                                // repeated answer does not duplicate rows.
                                mCampusSpinnerAdapter.clear();
                                cpus.clear();
                                if (arrayList != null && arrayList.size() > 0) {
                                    // Only the first campus is checked: one with a null or empty
                                    // id is dropped.
                                    if(arrayList.get(0).getId()==null || arrayList.get(0).getId().equals("")){
                                        arrayList.remove(0);
                                    }
                                    mCampusSpinnerAdapter.addAll(arrayList);
                                    cpus.addAll(arrayList);
                                }
                                mCampusSpinnerAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, false, instituteid);
                }
            });
        }


    }

    /**
     * Same lazy rule as the campus adapter, with countries keyed by country code. contries is the
     * full list that the search filter reads.
     */
    private void initCitizenShip() {
        if (mCountryAdapter == null || mCountryAdapter.getCount() <= 0) {
            final ArrayList<GetCountryList> contries = new ArrayList<>();
            mCountryAdapter = new ArrayAdapter<GetCountryList>(context, android.R.layout.simple_list_item_multiple_choice) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    ActionBarHomeActivity.setTextSize(view, context);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((CheckedTextView) view).setCheckMarkTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
                        }
                        ((CheckedTextView) view).setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        ((CheckedTextView) view).setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                        ((CheckedTextView) view).setText(getItem(position).getName());
                        ((CheckedTextView) view).setChecked(isSelected(getItem(position).getCode()));
                        ((ListView) parent).setItemChecked(position, isSelected(getItem(position).getCode()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return view;
                }

                // Needs the CitizenShip key, which onCreateView guarantees before calling
                // initCitizenShip.
                private boolean isSelected(String code) {
                    return selected_items.get(FILTER_CITIZENSHIP).contains(code);
                }

                @NonNull
                @Override
                public Filter getFilter() {
                    return new Filter() {
                        @Override
                        protected FilterResults performFiltering(CharSequence constraint) {
                            String charString = constraint.toString();
                            List<GetCountryList> filteredList = new ArrayList<>();
                            // Same matching as the other filters, over country names from
                            // contries.
                            if (charString.isEmpty()) {
                                filteredList.addAll(contries);
                            } else {


                                for (GetCountryList model : contries) {

                                    if (model.getName().toLowerCase().trim().contains(charString.toLowerCase().trim())) {
                                        filteredList.add(model);
                                    }


                                }
                            }

                            FilterResults filterResults = new FilterResults();
                            filterResults.values = filteredList;
                            return filterResults;
                        }


                        @Override
                        protected void publishResults(CharSequence constraint, FilterResults results) {

                            clear();
                            ArrayList<GetCountryList> list = (ArrayList<GetCountryList>) results.values;

                            addAll(list);
                            notifyDataSetChanged();

                        }
                    };
                }
            }

            ;

            // Until this answer arrives the adapter is empty, and an empty adapter makes the next
            // initCitizenShip build a new one.
            SignUpActivity.getCountryListService(context, new ApiMethods.ArraylistListner<GetCountryList>() {
                @Override
                public void responseArraylist(ArrayList<GetCountryList> arrayList) {
                    try {
                        mCountryAdapter.clear();
                        if (arrayList != null && arrayList.size() > 0) {
                            // Only the first country is checked: one with a null or empty code is
                            // dropped.
                            if(arrayList.get(0).getCode()==null || arrayList.get(0).getCode().equals("")){
                                    arrayList.remove(0);
                            }
                            mCountryAdapter.addAll(arrayList);
                            contries.addAll(arrayList);
                        }
                        mCountryAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Two fixed answers, Yes and No, so no request is made and the adapter is filled at once. The
     * local list named contries holds these answers and backs the search filter.
     */
    private void initRSVPFilter() {
        if (mrsvpAdapter == null || mrsvpAdapter.getCount() <= 0) {
            final ArrayList<String> contries = new ArrayList<>();
            contries.add("Yes");
            contries.add("No");
            mrsvpAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    ActionBarHomeActivity.setTextSize(view, context);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((CheckedTextView) view).setCheckMarkTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
                        }
                        ((CheckedTextView) view).setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        ((CheckedTextView) view).setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                        ((CheckedTextView) view).setText(getItem(position));
                        ((CheckedTextView) view).setChecked(isSelected(getItem(position)));
                        ((ListView) parent).setItemChecked(position, isSelected(getItem(position)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return view;
                }

                // Lower-cases the shown answer to match the stored form: the row "No" is checked
                // when the RSVP list holds "no".
                private boolean isSelected(String code) {
                    return selected_items.get(FILTER_WORKSHOP_RSVP).contains(code.toLowerCase());
                }

                @NonNull
                @Override
                public Filter getFilter() {
                    return new Filter() {
                        @Override
                        protected FilterResults performFiltering(CharSequence constraint) {
                            String charString = constraint.toString();
                            List<String> filteredList = new ArrayList<>();
                            if (charString.isEmpty()) {
                                filteredList.addAll(contries);
                            } else {


                                for (String model : contries) {

                                    if (model.toLowerCase().trim().contains(charString.toLowerCase().trim())) {
                                        filteredList.add(model);
                                    }
                                }
                            }

                            FilterResults filterResults = new FilterResults();
                            filterResults.values = filteredList;
                            return filterResults;
                        }


                        // results.values is typed Object, so the cast to a list is unchecked; it
                        // holds the list built in performFiltering.
                        @SuppressWarnings("unchecked")
                        @Override
                        protected void publishResults(CharSequence constraint, FilterResults results) {

                            clear();
                            ArrayList<String> list = (ArrayList<String>) results.values;

                            addAll(list);
                            notifyDataSetChanged();

                        }
                    };
                }
            }

            ;
            // Adapter and contries are separate lists, so filtering the adapter never loses an
            // answer.
            mrsvpAdapter.addAll(contries);
            mrsvpAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * With the listener dropped, Apply and Clear skip the callback until setmListener is called
     * again.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


}
