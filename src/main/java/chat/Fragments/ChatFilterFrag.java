/*
 * Shows a two-pane filter picker. The left list holds the filter categories: campus always,
 * program for the STUDENT and FORUM tabs, and citizenship for STUDENT only. The right list shows
 * checkable items of the category picked on the left, narrowed by the search box. Checks are
 * gathered in a working map from category key to id list, mirrored by the isselected flag on each
 * model item. Apply copies that map into the applied map and hands it to the listener, while the
 * clear button empties both. initAdapter must run before onCreateView, since the view wires
 * adapters that it builds and fills from network calls.
 */
package chat.Fragments;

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
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;
import com.welnetix.icent.SignUpActivity;

import helper.Network.ApiMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.CampusList;
import models.GetCountryList;
import models.GetInstituteProgramList;
import models.ModelGAConstants;

import utils.AppDyanamicLabel;
import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;

public class ChatFilterFrag extends Fragment{



    /**
     * Adapters for the right-hand list. Each one's getView, getItem and getCount read its filter_
     * list field, so when its filter swaps that field the shown rows follow, not the list passed
     * to the constructor.
     */
    private ArrayAdapter mCampusSpinnerAdapter;
    private ArrayAdapter mProgramSpinnerAdapter;



    /**
     * Keys of both selection maps and names of the left-hand rows. The same strings choose which
     * adapter the search box filters and which category a click belongs to.
     */
    public static final String FILTER_CAMPUS = "Campus";
    public static final String FILTER_PROGRAM = "Program";
    public static final String FILTER_CITIZENSHIP = "CitizenShip";

    private ArrayAdapter mCountryAdapter;

    SharedPreferences mSharedPreferences;
    /**
     * Key of the category whose items the right-hand list shows now. It starts at campus and is
     * set back to campus in each onCreateView.
     */
    String subliststr="Campus";
    AppDynamiceTheme appDynamiceTheme;
    Context context;
    AppDyanamicLabel appDyanamicLabel;
    SearchView sv;
    /**
     * Tab kind. STUDENT shows all three categories, FORUM shows campus and program, and any other
     * value shows campus only. It also decides which adapters initAdapter builds.
     */
    String TAB="";
    /**
     * Passed to both the campus fetch and the program fetch.
     */
    public String instituteid;

    private OnFragmentInteractionListener mListener;

    public OnFragmentInteractionListener getmListener() {
        return mListener;
    }

    public void setmListener(OnFragmentInteractionListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Screen label that prefixes every analytics event and the screen name sent in onResume.
     */
    String filter_screen="";


    /**
     * Returns the applied map itself, not a copy, so changes made by the caller reach this
     * fragment.
     */
    public HashMap<String, ArrayList<String>> getFinal_selected_items() {
        return final_selected_items;
    }

    public void setFinal_selected_items(HashMap<String, ArrayList<String>> final_selected_items) {
        this.final_selected_items = final_selected_items;
    }
    /**
     * Returns the applied campus ids, or null when the applied map is empty or has no campus key.
     * The program and citizenship getters below work the same way on their own keys.
     */
    public ArrayList<String> getSelectedCampus() {
        if(final_selected_items!=null&&final_selected_items.size()>0&&final_selected_items.containsKey(FILTER_CAMPUS)){
            return final_selected_items.get(FILTER_CAMPUS);
        }
        return null;
    }
    public ArrayList<String> getSelectedProgram() {
        if(final_selected_items!=null&&final_selected_items.size()>0&&final_selected_items.containsKey(FILTER_PROGRAM)){
            return final_selected_items.get(FILTER_PROGRAM);
        }
        return null;
    }
    public ArrayList<String> getSelectedCitizenShip() {
        if(final_selected_items!=null&&final_selected_items.size()>0&&final_selected_items.containsKey(FILTER_CITIZENSHIP)){
            return final_selected_items.get(FILTER_CITIZENSHIP);
        }
        return null;
    }

    /**
     * Each master list holds every fetched item. Each filter_ list is what its adapter shows:
     * either a filtered subset, or the very same object as the master list when the query is empty
     * or a fetch has just finished.
     */
    private ArrayList<CampusList> campusList=new ArrayList<>();
    private ArrayList<CampusList> filter_campusList=new ArrayList<>();


    private ArrayList<GetInstituteProgramList> programList=new ArrayList<>();
    ArrayList<GetInstituteProgramList> filter_programlist = new ArrayList<>();

    private ArrayList<GetCountryList> countryLists=new ArrayList<>();
    private ArrayList<GetCountryList> filter_countrylists = new ArrayList<>();

    /**
     * Working selection, edited by row clicks. final_selected_items is the applied selection and
     * changes only on Apply or clear.
     */
    private HashMap<String, ArrayList<String>> selected_items = new HashMap<>();
    private HashMap<String, ArrayList<String>> final_selected_items = new HashMap<>();

    /**
     * Stores the caller's theme, context, tab, screen label and institute id before attachment,
     * then runs initAdapter at once so the fetches start early. None of these go into an arguments
     * bundle, so a fragment made by the system gets only what onCreate's fallbacks provide.
     */
    public static ChatFilterFrag newInstance(AppDynamiceTheme appDynamiceTheme, final Context context, String TAB, String filter_screen, String instituteid) {
        final ChatFilterFrag fragment = new ChatFilterFrag();
        fragment.appDynamiceTheme=appDynamiceTheme;
        fragment.context=context;

        fragment.TAB=TAB;

        // The labels read below come from this preferences file.
        fragment.mSharedPreferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        fragment.appDyanamicLabel = new AppDyanamicLabel(fragment.mSharedPreferences);
        fragment.filter_screen=filter_screen;
        fragment.instituteid = instituteid;

        fragment.initAdapter();


        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallbacks for when newInstance was not used: theme and context come from the attached
        // context. initAdapter runs only if no campus adapter exists, so an instance built by
        // newInstance does not fetch twice. With TAB still empty, only the campus adapter is
        // built.
        if (appDynamiceTheme==null){
            appDynamiceTheme=new AppDynamiceTheme(getContext());
        }
        if (context==null){
            context=getContext();
        }

        if(mCampusSpinnerAdapter==null) {
            initAdapter();
        }




    }

    /**
     * Builds the two lists, the search box and the two buttons, and wires all their listeners
     * around the shared working selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_chat_filter, container, false);

        View mainlayout=view.findViewById(R.id.filter_frag_parent_lyt);
        // Fills the whole screen background with the theme's skin color.
        mainlayout.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());


        final ListView mainlistView=view.findViewById(R.id.chat_filters_main_filter_lv_id);

        // Start from the last applied selection. Each id list is copied, so edits through
        // addRemoveFilterItesm change only the working selection until Apply is pressed.
        selected_items.clear();
        for (String key : final_selected_items.keySet()) {
            ArrayList<String> ids = final_selected_items.get(key);
            selected_items.put(key, ids != null ? new ArrayList<>(ids) : new ArrayList<String>());
        }

        // Left-hand rows are rebuilt on each call in the order campus, program, citizenship. Code
        // below reads index 1 as program and index 2 as citizenship.
        final ArrayList<FilterStrings> filter_strings = new ArrayList<>();

        if(mSharedPreferences==null){
            mSharedPreferences = getContext().getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);

        }
        if(appDyanamicLabel==null){
            appDyanamicLabel = new AppDyanamicLabel(mSharedPreferences);
        }


        // A label stored in preferences wins, and an empty one falls back to the string resource.
        // The program label below follows the same rule.
        String campusDLabel = appDyanamicLabel.getDynamicLabelCampusequals();
        if (campusDLabel.length() < 1)
            campusDLabel = getResources().getString(R.string.campus);

        // The campus row starts highlighted because the right list starts on campus.
        filter_strings.add(new FilterStrings(FILTER_CAMPUS,  getsizeoffilters(FILTER_CAMPUS),  true, campusDLabel));


        if(TAB.equals("STUDENT")||TAB.equals("FORUM")){
            String progdlabel = appDyanamicLabel.getDynamicLabelProgramequals();
            if (progdlabel.length() < 1)
                progdlabel = getResources().getString(R.string.program);
            filter_strings.add(new FilterStrings(FILTER_PROGRAM, getsizeoffilters(FILTER_PROGRAM), false, progdlabel));
        }
        if(TAB.equals("STUDENT")) {
            filter_strings.add(new FilterStrings(FILTER_CITIZENSHIP, getsizeoffilters(FILTER_CITIZENSHIP), false, getResources().getString(R.string.citizenship)));
        }


        subliststr=FILTER_CAMPUS;

         // getView inflates a new row on every call and ignores convertView. The clicked row takes
         // the theme background, the others stay transparent. The count is written only when above
         // zero, so a zero count leaves the layout's own text in place.
         final  ArrayAdapter mainlistadapter = new ArrayAdapter<FilterStrings>(context, R.layout.row_textncounter, R.id.text_tv_id, filter_strings) {
            @NonNull
            @Override
            public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                final View view1=LayoutInflater.from(getContext()).inflate(R.layout.row_textncounter,null);
                ActionBarHomeActivity.setTextSize(view1,context);

                try{

                    if (filter_strings.get(position).clicked){
                        view1.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
                    }
                    else {
                        view1.setBackgroundColor(Color.TRANSPARENT);
                    }

                    ((TextView)view1.findViewById(R.id.text_tv_id)).setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                    ((TextView)view1.findViewById(R.id.text_tv_id)).setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                    ((TextView)view1.findViewById(R.id.text_tv_id)).setText(filter_strings.get(position).display_name);

                    // Counts come from getsizeoffilters, so they show working ids, not applied
                    // ones.
                    if(filter_strings.get(position).Counter>0){
                        TextView counter_tv=view1.findViewById(R.id.counter_tv_id);
                        counter_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        counter_tv.setText(""+filter_strings.get(position).Counter);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                return view1;
            }

            @Override
            public int getCount() {
                return filter_strings.size();
            }
        };


        mainlistView.setAdapter(mainlistadapter);

        if(selected_items==null){
            selected_items=new HashMap<>();
        }

        // Brings the isselected flags of already loaded campus and country items back in line with
        // the selection copied above. For example, a campus checked but not applied on the last
        // visit is unchecked again when no campus key was applied.
        campusList=resetpreviousfilters(campusList,FILTER_CAMPUS);
        countryLists=resetpreviousfilters(countryLists,FILTER_CITIZENSHIP);

        final ListView sublistView=view.findViewById(R.id.chat_filters_sub_filter_lv_id);
        sublistView.setTextFilterEnabled(true);
        // Multiple-choice mode lets the ListView keep the check state per row, and the click
        // listener reads that state.
        sublistView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The right list opens on campus, matching subliststr and the highlighted left row.
        sublistView.setAdapter(mCampusSpinnerAdapter);

        mCampusSpinnerAdapter.notifyDataSetChanged();

        final Button apply_btn=view.findViewById(R.id.chat_filter_dialog_apply_btn_id);
        sv=view.findViewById(R.id.chat_filter_search_sub_sv_id);
        // Reaches into the SearchView's inner text field, plate and icons by their appcompat ids
        // to color them to the theme.
        EditText searchEditText = (EditText)  sv. findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        searchEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
        searchEditText.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ViewCompat.setBackgroundTintList(searchEditText, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));

        View v1 = sv.findViewById(androidx.appcompat.R.id.search_plate);
        v1.getBackground().setColorFilter(getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.MULTIPLY);


        ImageView imgView = sv.findViewById(androidx.appcompat.R.id.search_mag_icon);
        imgView.setColorFilter(getResources().getColor(android.R.color.darker_gray));
        ImageView search_close_btn = sv.findViewById(androidx.appcompat.R.id.search_close_btn);
        search_close_btn.setColorFilter(getResources().getColor(android.R.color.darker_gray));
         // Keeps the search field expanded instead of collapsed to an icon.
         sv.setIconifiedByDefault(false);

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }


            @Override
            public boolean onQueryTextChange( String newText) {


                // Filters only the adapter of the current category. The Filter matches off the
                // main thread and then swaps that adapter's shown list.
                if(subliststr.equals(FILTER_CAMPUS)){
                    mCampusSpinnerAdapter.getFilter().filter(newText);
                }else  if(subliststr.equals(FILTER_PROGRAM)){
                    mProgramSpinnerAdapter.getFilter().filter(newText);
                }else  if(subliststr.equals(FILTER_CITIZENSHIP)){
                    mCountryAdapter.getFilter().filter(newText);
                }

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });


        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ICentApplication) ((Activity) context).getApplication()).trackEvent(filter_screen + " filter",
                        "" + filter_screen + " " + subliststr + "  search clicked", ICentApplication.TrackerName.APP_TRACKER);


            }
        });

        mainlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Switching to another category empties the query first. If the text was not
                // already empty, setQuery fires onQueryTextChange while subliststr still names the
                // old category, which puts that adapter back on its full list.
                if (!subliststr.equals(filter_strings.get(position).name))
                    sv.setQuery("", false);

                // Kept so that a refused switch to program can restore the category that was
                // showing.
                final String previous_sublist = subliststr;
                subliststr = filter_strings.get(position).name;
                if (subliststr.equals(FILTER_PROGRAM)) {
                    try {
                        // Program needs at least one checked campus in the working selection.
                        // Otherwise a toast is shown, and the early return leaves the highlight,
                        // counters and right list as they were.
                        if (selected_items.containsKey(FILTER_CAMPUS)) {
                            ArrayList<String> campuidlst = selected_items.get(FILTER_CAMPUS);
                            if (campuidlst != null && campuidlst.size() > 0) {

                                // Old programs are cleared and the program adapter is shown before
                                // the fetch. The list stays empty until the response arrives
                                // rather than showing programs of other campuses.
                                programList.clear();
                                filter_programlist.clear();
                                mProgramSpinnerAdapter.notifyDataSetChanged();
                                sublistView.setAdapter(mProgramSpinnerAdapter);

                                String progdlabel = appDyanamicLabel.getDynamicLabelProgramequals();
                                // Asks for the programs of all checked campus ids at once. The
                                // callback below fills the list and refreshes the program count.
                                ApiMethods.getProgramListService(context, campuidlst, new ApiMethods.ArraylistListner<GetInstituteProgramList>() {
                                    @Override
                                    public void responseArraylist(ArrayList<GetInstituteProgramList> response) {

                                        programList.clear();


                                        if (response != null && response.size() > 0) {



                                            // A first entry with no code is dropped as a non-item
                                            // row. Only the first entry is checked this way.
                                            if(response.get(0).getCode()==null||response.get(0).getCode().equals("")){
                                                response.remove(0);
                                            }


                                            try {
                                                // Marks programs whose ids are in the working
                                                // selection. If there is no program key at all,
                                                // every flag is cleared instead.
                                                response = resetpreviousfilters(response, FILTER_PROGRAM);
                                                programList.addAll(response);
                                                // Points the shown list at the master list itself,
                                                // so every program shows until the search filter
                                                // swaps the field.
                                                filter_programlist=programList;
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }



                                        }


                                        mProgramSpinnerAdapter.notifyDataSetChanged();
                                        // Index 1 is the program row, which exists whenever
                                        // program can be clicked.
                                        filter_strings.get(1).Counter=getsizeoffilters(FILTER_PROGRAM);
                                        mainlistadapter.notifyDataSetChanged();
                                    }
                                }, progdlabel, instituteid);
                            } else {

                                AppUtilsMethods.showtoast(context, "Select Campus");
                                subliststr = previous_sublist;
                                return;
                            }
                        } else {
                            AppUtilsMethods.showtoast(context, "Select Campus");
                            subliststr = previous_sublist;
                            return;
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (subliststr.equals(FILTER_CAMPUS)) {
                    sublistView.setAdapter(mCampusSpinnerAdapter);
                    mCampusSpinnerAdapter.notifyDataSetChanged();
                } else if (subliststr.equals(FILTER_CITIZENSHIP)) {

                    sublistView.setAdapter(mCountryAdapter);
                    mCountryAdapter.notifyDataSetChanged();

                }

                try {

                    // Refreshes all counters from the working selection. On tabs with fewer rows,
                    // get(1) or get(2) throws and the exception is caught, so counters before the
                    // missing index are still set. For example, a campus-only tab updates index 0
                    // and then stops.
                    filter_strings.get(0).Counter=getsizeoffilters(FILTER_CAMPUS);
                    filter_strings.get(1).Counter=getsizeoffilters(FILTER_PROGRAM);
                    filter_strings.get(2).Counter=getsizeoffilters(FILTER_CITIZENSHIP);

                }catch (Exception e){
                    e.printStackTrace();
                }


                // Exactly one row is highlighted: all rows are unmarked, then the clicked one is
                // marked.
                for (FilterStrings f_items : filter_strings) {
                    f_items.clicked=false;
                }


                filter_strings.get(position).clicked=true;
                mainlistadapter.notifyDataSetChanged();

                ((ICentApplication) ((Activity) context).getApplication()).trackEvent(filter_screen + " filter",
                        ""+filter_screen+" "+subliststr+"  clicked", ICentApplication.TrackerName.APP_TRACKER);


            }
        });

        apply_btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        apply_btn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // putAll copies the map entries, not the id lists. The applied map therefore
                // shares its lists with the working map until the next onCreateView copies them
                // apart.
                final_selected_items.clear();
                final_selected_items.putAll(selected_items);
                if (mListener != null) {
                    mListener.onFragmentInteraction(final_selected_items);
                }
                ((ICentApplication) ((Activity) context).getApplication()).trackEvent(filter_screen + " filter",
                        ""+filter_screen+" filter apply button clicked", ICentApplication.TrackerName.APP_TRACKER);

                // Leaves the filter screen once the selection has been handed over.
                getActivity().onBackPressed();

            }
        });
        // The button's first state reflects the selection copied from the applied map.
        enableDisableButton(apply_btn);


        Button cancel_btn=view.findViewById(R.id.chat_filter_dialog_cancel_btn_id);
        ((GradientDrawable) cancel_btn.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        cancel_btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        cancel_btn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Clears the isselected flags of each category that had checks, then empties both
                // maps and sends the empty applied map to the listener. Unlike Apply, it stays on
                // the screen.
                if (selected_items.size() > 0) {
                    if (selected_items.containsKey(FILTER_CAMPUS)) {
                        if (selected_items.get(FILTER_CAMPUS).size() > 0) {
                            // The flag reset runs on a worker thread and refreshes the campus
                            // adapter afterwards on the UI thread.
                            removeallfilters(campusList);
                            // The list is emptied in place.
                            selected_items.get(FILTER_CAMPUS).clear();
                        }

                    }
                    if (selected_items.containsKey(FILTER_PROGRAM)) {
                        if (selected_items.get(FILTER_PROGRAM).size() > 0) {
                            removeallfilters(programList);
                            selected_items.get(FILTER_PROGRAM).clear();

                        }

                    }
                    if (selected_items.containsKey(FILTER_CITIZENSHIP)) {
                        if (selected_items.get(FILTER_CITIZENSHIP).size() > 0) {
                            removeallfilters(countryLists);
                            selected_items.get(FILTER_CITIZENSHIP).clear();

                        }

                    }

                }

                selected_items.clear();
                final_selected_items.clear();
                if (mListener != null) {
                    mListener.onFragmentInteraction(final_selected_items);
                }
                // With both maps empty the count is zero, so Apply is disabled.
                enableDisableButton(apply_btn);

                ((ICentApplication) ((Activity) context).getApplication()).trackEvent(filter_screen + " filter",
                        ""+filter_screen+" filter clear button clicked", ICentApplication.TrackerName.APP_TRACKER);



            }
        });


        sublistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list's multiple-choice mode toggles the row before this listener runs, so
                // isChecked() gives the new state.
                CheckedTextView checkedTextView = (CheckedTextView) view;

                // The clicked item's type, not subliststr, decides which category key the change
                // goes under.
                if(sublistView.getItemAtPosition(position) instanceof CampusList){

                    CampusList campusList = (CampusList) sublistView.getItemAtPosition(position);
                    // The flag is what getView uses to redraw the check after scrolling or
                    // filtering, so it must follow the click.
                    campusList.isselected = checkedTextView.isChecked();
                    String campid = campusList.getId();

                    // Items with a null or empty id are shown but never recorded.
                    if (campid != null && !campid.equals("")) {
                        addRemoveFilterItesm(FILTER_CAMPUS, campid, checkedTextView.isChecked());
                    }


                    // Unchecking a campus drops every selected program of the last fetched list
                    // whose campus id matches. For example, with programs P1 and P2 under campus
                    // C1 selected, unchecking C1 removes both ids and the program counter falls by
                    // 2. Checking a campus leaves program ids alone.
                    if (selected_items != null && selected_items.containsKey(FILTER_PROGRAM)) {
                        ArrayList<String> programids = selected_items.get(FILTER_PROGRAM);
                        for (int j = 0; j < programList.size(); j++) {
                            String pcid = programList.get(j).getCampusID();
                            if (!checkedTextView.isChecked() && campid.equals(pcid)) {
                                String pgid=programList.get(j).getInstituteProgramId();
                                programids.remove(pgid);
                            }
                        }
                        selected_items.put(FILTER_PROGRAM, programids);

                        filter_strings.get(1).Counter=getsizeoffilters(FILTER_PROGRAM);
                        mainlistadapter.notifyDataSetChanged();

                    }

                }else if(sublistView.getItemAtPosition(position) instanceof GetInstituteProgramList){
                    GetInstituteProgramList  getInstituteProgramList= (GetInstituteProgramList ) sublistView.getItemAtPosition(position);
                    getInstituteProgramList.isselected = checkedTextView.isChecked();
                    String prgid = getInstituteProgramList.getInstituteProgramId();

                    if (prgid != null && !prgid.equals("")) {
                        addRemoveFilterItesm(FILTER_PROGRAM, prgid, checkedTextView.isChecked());
                    }

                }else if(sublistView.getItemAtPosition(position) instanceof GetCountryList){
                    GetCountryList  getCountryList= (GetCountryList ) sublistView.getItemAtPosition(position);
                    getCountryList.isselected = checkedTextView.isChecked();
                    // Citizenship is keyed by the country code, the same field
                    // resetpreviousfilters matches against.
                    String prgid = getCountryList.getCode();

                    if (prgid != null && !prgid.equals("")) {
                        addRemoveFilterItesm(FILTER_CITIZENSHIP, prgid, checkedTextView.isChecked());
                    }

                }

                // Re-evaluated after every check change, so Apply is enabled only while some id is
                // selected.
                enableDisableButton(apply_btn);
            }
        });

        ActionBarHomeActivity.setTextSize((ViewGroup) view, context);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Sends the screen view for analytics. A failure, such as a context that is not an
            // Activity, is printed rather than thrown.
            ModelGAConstants.trackScreen((Activity) context,""+filter_screen+" filter screen opened");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sums the ids under the three known keys of the working selection. For example, two campuses
     * and one program give 3, which enables the button and paints it with the enabled color, while
     * 0 disables it with the disabled color. Ids under any other key are not counted.
     */
    private void enableDisableButton(Button apply_btn) {
        int counter=0;
        if (selected_items != null && selected_items.size() > 0) {

            if (selected_items.containsKey(FILTER_CAMPUS)) {
                counter += selected_items.get(FILTER_CAMPUS).size();
            }
            if (selected_items.containsKey(FILTER_PROGRAM)) {
                counter += selected_items.get(FILTER_PROGRAM).size();
            }

            if (selected_items.containsKey(FILTER_CITIZENSHIP)) {
                counter += selected_items.get(FILTER_CITIZENSHIP).size();
            }
        }


        if (counter > 0) {
            ((GradientDrawable) apply_btn.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
            apply_btn.setEnabled(true);
        } else {
            ((GradientDrawable) apply_btn.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
            apply_btn.setEnabled(false);
        }
    }

    /**
     * Number of working ids for one key, or 0 when the key is absent. An empty list kept under the
     * key also gives 0.
     */
    private int getsizeoffilters(String s) {
        if (selected_items != null && selected_items.containsKey(s)){
            return selected_items.get(s).size();
        }
        return 0;
    }

    /**
     * Empties the search box without submitting it. sv is set in onCreateView, so it is present
     * here. If the text changes, the empty query puts the campus adapter, current after
     * onCreateView, back on its full list.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (sv!=null)
            sv.setQuery("",false);
    }

    /**
     * Clears isselected on every campus, program or country item of the list on a new thread. It
     * then posts to the UI thread a refresh of the adapter matching the first item's type, so an
     * empty list refreshes nothing. runOnUiThread needs context to be an Activity, and a failure
     * there is printed.
     */
    private void removeallfilters(final ArrayList items) {
        try {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < items.size(); i++) {
                        Object ag = items.get(i);
                        if (ag instanceof CampusList) {
                            ((CampusList) ag).isselected = false;
                        } else if (ag instanceof GetInstituteProgramList) {
                            ((GetInstituteProgramList) ag).isselected = false;
                        } else if (ag instanceof GetCountryList) {
                            ((GetCountryList) ag).isselected = false;
                        }
                    }

                    try {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (items.size() > 0) {
                                    Object ag = items.get(0);
                                    if (ag instanceof CampusList) {
                                        mCampusSpinnerAdapter.notifyDataSetChanged();
                                    } else if (ag instanceof GetInstituteProgramList) {
                                        mProgramSpinnerAdapter.notifyDataSetChanged();
                                    } else if (ag instanceof GetCountryList) {
                                        mCountryAdapter.notifyDataSetChanged();
                                    }
                                }


                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            th.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records one id under a key of the working selection after trimming spaces. A check adds the
     * id only if it is absent, so repeats make no duplicates, and an uncheck removes one copy. An
     * uncheck for a missing key still stores an empty list, so containsKey becomes true while the
     * count stays 0.
     */
    private void addRemoveFilterItesm(String key, String item, boolean checked) {

        item=item.trim();

        if (selected_items.containsKey(key)) {

            ArrayList<String> frameworks_list = selected_items.get(key);
            if (checked) {
                if (!frameworks_list.contains(item))
                    frameworks_list.add(item);

            } else {
                frameworks_list.remove(item);
            }

            selected_items.put(key, frameworks_list);

        } else {

            ArrayList<String> frameworks_list = new ArrayList<>();
            if (checked) {
                frameworks_list.add(item);

            } else {
                frameworks_list.remove(item);
            }
            selected_items.put(key, frameworks_list);

        }
    }

    /**
     * Builds the campus adapter always, the program adapter for STUDENT and FORUM, and the country
     * adapter for STUDENT. It then starts the campus fetch, plus the country fetch for STUDENT.
     * The adapters are made first because each fetch callback notifies its own adapter.
     */
    private void initAdapter() {

        mCampusSpinnerAdapter = new ArrayAdapter<CampusList>(context, android.R.layout.simple_list_item_multiple_choice, filter_campusList) {

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                // Each row is inflated fresh. Its check comes from the item's flag, and
                // setItemChecked keeps the ListView's own check state in step, so the next click
                // toggles from the right state.
                View view= LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice,null);
                ActionBarHomeActivity.setTextSize(view,context);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((CheckedTextView) view).setCheckMarkTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
                    }
                    ((CheckedTextView) view).setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                    ((CheckedTextView) view).setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

                    ((CheckedTextView) view).setText(filter_campusList.get(position).getName());
                    ((CheckedTextView) view).setChecked(filter_campusList.get(position).isselected);
                    ((ListView) parent).setItemChecked(position, filter_campusList.get(position).isselected);

                }catch (Exception e){
                    e.printStackTrace();
                }

                return view;
            }

            @Nullable
            @Override
            public CampusList getItem(int position) {
                return filter_campusList.get(position);
            }


            @Override
            public int getCount() {
                return filter_campusList.size();
            }

            @NonNull
            @Override
            public Filter getFilter() {
                return new Filter() {

                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        // Runs off the main thread. An empty query returns the master list object
                        // itself. Otherwise it keeps items whose lowercased, trimmed name contains
                        // the lowercased, trimmed query; for example, " nor" matches "North
                        // Campus".
                        String filterString = constraint.toString();


                        List<CampusList> filteredList=new ArrayList<>();
                        if (filterString.isEmpty()) {
                            filteredList = campusList;
                        } else {
                            for (CampusList str : campusList) {
                                if (str.getName().toLowerCase().trim().contains(filterString.toLowerCase().trim())) {
                                    filteredList.add(str);
                                }
                            }

                        }

                        FilterResults results = new FilterResults();
                        results.values = filteredList;
                        return results;

                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        // Swaps the shown list and redraws. getItem and getCount read this field,
                        // so positions refer to the filtered list.
                        filter_campusList=(ArrayList<CampusList>) results.values;
                        notifyDataSetChanged();

                    }
                };
            }


        };
        // Built only for tabs that have a program row. On other tabs this adapter stays null.
        if(TAB.equals("STUDENT")||TAB.equals("FORUM")) {
            mProgramSpinnerAdapter = new ArrayAdapter<GetInstituteProgramList>(context, android.R.layout.simple_list_item_multiple_choice, filter_programlist) {


                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                    View view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    ActionBarHomeActivity.setTextSize(view,context);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((CheckedTextView) view).setCheckMarkTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
                        }
                        ((CheckedTextView) view).setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        ((CheckedTextView) view).setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

                        ((CheckedTextView) view).setText(filter_programlist.get(position).getTitle());
                        ((CheckedTextView) view).setChecked(filter_programlist.get(position).isselected);
                        ((ListView) parent).setItemChecked(position, filter_programlist.get(position).isselected);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    return view;
                }

                @Nullable
                @Override
                public GetInstituteProgramList getItem(int position) {

                    return filter_programlist.get(position);
                }


                @Override
                public int getCount() {

                    return filter_programlist.size();
                }

                @NonNull
                @Override
                public Filter getFilter() {


                    return new Filter() {

                        @Override
                        protected FilterResults performFiltering(CharSequence constraint) {

                            String filterString = constraint.toString();


                            List<GetInstituteProgramList> filteredList=new ArrayList<>();
                            if (filterString.isEmpty()) {
                                // Same matching as the campus filter, but on the program title.
                                filteredList = programList;
                            } else {
                                for (GetInstituteProgramList str : programList) {
                                    if (str.getTitle().toLowerCase().trim().contains(filterString.toLowerCase().trim())) {
                                        filteredList.add(str);
                                    }
                                }

                            }

                            FilterResults results = new FilterResults();
                            results.values = filteredList;
                            return results;

                        }

                        @Override
                        protected void publishResults(CharSequence constraint, FilterResults results) {
                            // After this swap, positions in the program list refer to the filtered
                            // subset.
                            filter_programlist=(ArrayList<GetInstituteProgramList>) results.values;
                            notifyDataSetChanged();

                        }
                    };


                }


            };
        }

        // Built only for STUDENT, the one tab with a citizenship row.
        if(TAB.equals("STUDENT")) {
            mCountryAdapter = new ArrayAdapter<GetCountryList>(context, android.R.layout.simple_list_item_multiple_choice, filter_countrylists) {

                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                    View view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    ActionBarHomeActivity.setTextSize(view,context);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((CheckedTextView) view).setCheckMarkTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
                        }
                        ((CheckedTextView) view).setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        ((CheckedTextView) view).setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

                        ((CheckedTextView) view).setText(filter_countrylists.get(position).getName());
                        ((CheckedTextView) view).setChecked(filter_countrylists.get(position).isselected);
                        ((ListView) parent).setItemChecked(position, filter_countrylists.get(position).isselected);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    return view;
                }

                @Nullable
                @Override
                public GetCountryList getItem(int position) {

                    return filter_countrylists.get(position);
                }


                @Override
                public int getCount() {

                    return filter_countrylists.size();
                }

                @NonNull
                @Override
                public Filter getFilter() {


                    return new Filter() {

                        @Override
                        protected FilterResults performFiltering(CharSequence constraint) {

                            String filterString = constraint.toString();


                            List<GetCountryList> filteredList=new ArrayList<>();
                            if (filterString.isEmpty()) {
                                // Same matching as the campus filter, on the country name.
                                filteredList = countryLists;
                            } else {
                                for (GetCountryList str : countryLists) {
                                    if (str.getName().toLowerCase().trim().contains(filterString.toLowerCase().trim())) {
                                        filteredList.add(str);
                                    }
                                }

                            }

                            FilterResults results = new FilterResults();
                            results.values = filteredList;
                            return results;

                        }

                        @Override
                        protected void publishResults(CharSequence constraint, FilterResults results) {
                            filter_countrylists=(ArrayList<GetCountryList>) results.values;
                            notifyDataSetChanged();

                        }
                    };


                }


            };
        }



        // Replaces the master campus list with the response. It drops a first entry with no id,
        // restores isselected from the working selection and shows the full list. A null or empty
        // response leaves both lists empty.
        ApiMethods.getCampusListService(context, new ApiMethods.ArraylistListner<CampusList>() {
            @Override
            public void responseArraylist(ArrayList<CampusList> response) {

                try {
                    campusList.clear();
                    // filter_campusList may be the same object as campusList, and then this second
                    // clear has nothing left to remove.
                    filter_campusList.clear();
                    if (response != null && response.size() > 0) {


                        if(response.get(0).getId()==null||response.get(0).getId().equals("")){
                            response.remove(0);
                        }

                        try {
                            response = resetpreviousfilters(response, FILTER_CAMPUS);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        campusList.addAll(response);
                        // Shares the master list as the shown list, as the program callback does.
                        filter_campusList=campusList;
                    }


                    mCampusSpinnerAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },false, instituteid);

        if(TAB.equals("STUDENT")) {
            // Fetches the countries for the citizenship category. A first entry with no code is
            // dropped, and the rest are handled as campuses are, keyed by code.
            SignUpActivity.getCountryListService(context, new ApiMethods.ArraylistListner<GetCountryList>() {
                @Override
                public void responseArraylist(ArrayList<GetCountryList> response) {

                    try {
                        countryLists.clear();
                        filter_countrylists.clear();
                        if (response != null && response.size() > 0) {


                            if(response.get(0).getCode()==null||response.get(0).getCode().equals("")){
                                response.remove(0);
                            }

                            try {
                                response = resetpreviousfilters(response, FILTER_CITIZENSHIP);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            countryLists.addAll(response);
                            // Shares the master list as the shown list, so every country shows
                            // until the search filter swaps the field.
                            filter_countrylists=countryLists;
                        }


                        mCountryAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    /**
     * Sets each item's isselected to whether its id (campus id, program id or country code) is in
     * the working list for fltertype, and returns the same list. With no selection at all, or no
     * entry for fltertype, every flag is cleared instead, with the adapter refresh posted later.
     * An entry holding an empty list leaves the flags as they are. For example, working campus ids
     * [A, C] over campuses A, B, C mark A and C only.
     */
    private ArrayList  resetpreviousfilters(ArrayList items, String fltertype) {
        if(selected_items!=null&&selected_items.size()>0){

            if(!selected_items.containsKey(fltertype)){
                removeallfilters(items);
                return items;
            }
            ArrayList<String> campuidlst = selected_items.get(fltertype);
            if(campuidlst!=null&&campuidlst.size()>0){

                for (int i = 0; i <items.size() ; i++) {

                    Object ag=items.get(i);
                    if(ag instanceof CampusList){
                        boolean keypresent = campuidlst.contains(((CampusList)ag).getId());
                        ((CampusList)ag).isselected=keypresent;
                    }else if(ag instanceof GetInstituteProgramList){
                        boolean keypresent = campuidlst.contains(((GetInstituteProgramList)ag).getInstituteProgramId());
                        ((GetInstituteProgramList)ag).isselected=keypresent;
                    }else if(ag instanceof GetCountryList){
                        boolean keypresent = campuidlst.contains(((GetCountryList)ag).getCode());
                        ((GetCountryList)ag).isselected=keypresent;
                    }

                }
                selected_items.put(fltertype,campuidlst);
            }

            return items;

        }else{
            removeallfilters(items);
        }
       return  items;
    }




    /**
     * The host must implement the listener, or attaching throws. The attached context replaces any
     * listener set through setmListener. onDetach clears it, and the null checks then skip the
     * callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to receive the applied filter selection.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(HashMap<String, ArrayList<String>> final_selected_items);
    }



    /**
     * One left-hand row: name is the category key, Counter the count shown beside it, clicked the
     * highlight and display_name the visible label. toString returns the label.
     */
    public class FilterStrings {
        String name = "";
        int Counter = 0;
        boolean clicked=false;
String display_name="";

        public FilterStrings(String name, int Counter,boolean clicked,String display_name) {
            this.name = name;
            this.Counter = Counter;
            this.clicked=clicked;
            this.display_name=display_name;
        }

        @Override
        public String toString() {
            return  display_name;
        }


    }


}
