/*
 * Shows a bottom sheet of four sort options, reorders a caller-supplied list of IcentSort items by
 * the chosen option, and hands the result to a listener. A caller builds the sheet with
 * newInstance, may pass the list with setSortingdata, and then shows it. Tapping a row stores its
 * key in selectedstr, redraws the arrow marker and runs sortArrayBasedonSortType, which sorts,
 * notifies the listener and dismisses. The showing flag is set in show and cleared in dismiss and
 * onDetach, so a second show call cannot open another sheet.
 */
package fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welnetix.icent.R;

import helper.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import models.IcentSort;

import utils.AppDynamiceTheme;

public class SortFragmentSheet extends BottomSheetDialogFragment {

    /**
     * Key of the last chosen option, one of the SORT_ constants. The adapter compares it with each
     * row's key to place the arrow, and sortdata replays it.
     */
    private String selectedstr;
    /**
     * Held by reference and sorted in place, so the caller's own list is reordered. When it is
     * null, a pick reports only the key.
     */
    private ArrayList<? extends IcentSort> sortingdata;
    private OnSortFragmentInteractionListener mListener;
    private SortAdapter adapter;

    public static final String TAG = "SortTag";


    public static final String SORT_ALPHA_ASC="AlphaAsc";
    public static final String SORT_ALPHA_DESC="AlphaDesc";
    public static final String SORT_TIME_ASC="TimeAsc";
    public static final String SORT_TIME_DESC="TimeDesc";

    /**
     * Built once and kept when the view is recreated. onCreateView removes it before adding it, so
     * the RecyclerView holds it only once.
     */
    private RecyclerTouchListener touchListener;
    public AppDynamiceTheme appDynamiceTheme;
    boolean showing;

    public SortFragmentSheet() {
        // Required empty public constructor
    }

    public void setSortingdata(ArrayList<? extends IcentSort> sortingdata) {
        this.sortingdata = sortingdata;
    }

    /**
     * Reapplies the last picked sort, for instance after new data is set, and does nothing while
     * no option has been picked. Like a tap, it also notifies the listener and calls dismiss.
     */
    public void sortdata() {
        if(selectedstr!= null && !selectedstr.equals("")){
            sortArrayBasedonSortType(selectedstr);
        }
    }

    /**
     * The listener and theme go into fields, not into the arguments Bundle. An instance made with
     * the empty constructor has neither, and onCreate then builds a theme from the context.
     */
    public static SortFragmentSheet newInstance( OnSortFragmentInteractionListener listener, AppDynamiceTheme app) {
        SortFragmentSheet fragment = new SortFragmentSheet();
        fragment.selectedstr= "";
        fragment.mListener= listener;
        fragment.appDynamiceTheme= app;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Fallback for instances not built through newInstance. onCreateView and the view holders
        // call methods on this theme, so it must not be null.
        if (appDynamiceTheme == null) {
            appDynamiceTheme = new AppDynamiceTheme(getContext());
        }
    }

    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (showing) return; // this will prevent the BottomSheetFragment to be showed for twice
        showing = true;
        super.show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_sort_fragment_sheet, container, false);

        view.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        TextView header = (TextView) view.findViewById(R.id.sort_header);
        header.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        header.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        RecyclerView recyclerView = view.findViewById(R.id.sort_rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Row order here fixes positions: the click handler reads menu_data by the same index the
        // adapter shows, so position 2 is Date Ascending.
        List<SortModel> data = new ArrayList<>();
        final List<SortModel> menu_data=data;

        data.add(new SortModel("A - Z", SORT_ALPHA_ASC));
        data.add(new SortModel("Z - A", SORT_ALPHA_DESC));
        data.add(new SortModel("Date Ascending", SORT_TIME_ASC));
        data.add(new SortModel("Date Descending", SORT_TIME_DESC));


        if(touchListener==null){
            touchListener=  new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // The key is stored before notifyDataSetChanged so that the rebind draws the
                    // arrow on the tapped row. The sort that follows then dismisses the sheet.
                    SortModel sortModel= menu_data.get(position);
                    selectedstr=sortModel.key;
                    adapter.notifyDataSetChanged();
                    sortArrayBasedonSortType(sortModel.key);

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            });
        }

        // Removing first keeps a single registration when onCreateView runs again with the same
        // listener. A failure here is only logged.
        try {
            recyclerView.removeOnItemTouchListener(touchListener);
        }catch (Exception e){
            e.printStackTrace();
        }

        recyclerView.addOnItemTouchListener(touchListener);

         // Kept in a field because the click handler refreshes it after each pick.
         adapter = new SortAdapter(data, getContext());
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Sorts sortingdata by the given key, passes the list to the listener and dismisses. With no
     * list set, only the key is passed, and in that branch dismiss runs only when a listener
     * exists. A key that matches no case leaves the list as it is but still notifies and
     * dismisses.
     */
    private void sortArrayBasedonSortType(String selected_sort) {


        if(sortingdata==null){
            if (mListener != null) {
                mListener.onItemClicked(selected_sort);
                dismiss();
            }
            return;
        }

        switch (selected_sort){
            case SORT_ALPHA_ASC:
                Collections.sort(sortingdata, new Comparator<IcentSort>() {
                    @Override
                    public int compare(IcentSort lhs, IcentSort rhs) {
                            // Compares trimmed strings, ignoring case: " banana" and "Apple" are
                            // compared as "banana" and "Apple", so Apple sorts first.
                            return lhs.getAlphaSortString().trim().compareToIgnoreCase(rhs.getAlphaSortString().trim());
                    }
                });
                break;

            case SORT_ALPHA_DESC:
                Collections.sort(sortingdata, new Comparator<IcentSort>() {
                    @Override
                    public int compare(IcentSort lhs, IcentSort rhs) {
                            return lhs.getAlphaSortString().trim().compareToIgnoreCase(rhs.getAlphaSortString().trim());
                    }
                });
                // Descending is the ascending order reversed, so items that compare equal also end
                // up in reverse of their ascending order.
                Collections.reverse(sortingdata);
                break;


            case SORT_TIME_ASC:
                Collections.sort(sortingdata, new Comparator<IcentSort>() {
                    @Override
                    public int compare(IcentSort lhs, IcentSort rhs) {
                        // Ascending by the natural order of the getdate values. The descending
                        // case below reuses this comparison and then reverses the list.
                        return lhs.getdate().compareTo(rhs.getdate());
                    }
                });

                break;

            case SORT_TIME_DESC:
                Collections.sort(sortingdata, new Comparator<IcentSort>() {
                    @Override
                    public int compare(IcentSort lhs, IcentSort rhs) {
                            return lhs.getdate().compareTo(rhs.getdate());
                    }
                });

                Collections.reverse(sortingdata);
                break;

        }


        if (mListener != null) {
            mListener.onItemClicked(sortingdata);
        }
        dismiss();
    }


    /**
     * Clears showing so that the next show call is accepted again.
     */
    public void dismiss() {
        super.dismiss();
        showing = false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Also cleared on detach, so the flag resets when the fragment goes away.
        showing = false;
    }

    /**
     * Two overloads: the first receives the sorted list, and the second receives only the picked
     * key when no list was set.
     */
    public interface OnSortFragmentInteractionListener {

        void onItemClicked(ArrayList<? extends IcentSort> sortingdata);
        void onItemClicked(String selected_sort);
    }


    /**
     * Lists the four options from menu_data. selectedstr in the enclosing fragment decides which
     * row shows the arrow.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.MyViewHolder> {

        private List<SortModel> menu_data;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageButton selbtn;


            public MyViewHolder(View view) {

                super(view);
                title = (TextView) view.findViewById(R.id.item_sort_title_tv);
                selbtn = (ImageButton) view.findViewById(R.id.item_sort_title_ib);

                // Theme font and colour are applied once per holder, when it is created.
                title.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                title.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            }
        }


        public SortAdapter(List<SortModel> resource_data, Context context) {

            this.menu_data = resource_data;

        }

        @Override
        public int getItemCount() {
            return menu_data.size();
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder built for one row is never rebound
            // to another.
            return position;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sorting, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final SortModel item = menu_data.get(position);
            holder.title.setText(item.title);
            // selectedstr is "" from newInstance, so no row shows the arrow until one is picked. A
            // fragment not built through newInstance has a null selectedstr and shows no arrow.
            if(item.key.equals(selectedstr)){
                holder.selbtn.setImageResource(R.drawable.ic_arrowright);
            }else{
                holder.selbtn.setImageDrawable(null);
            }
        }


    }
    /**
     * title is the text shown in the row, and key is matched against the SORT_ constants and
     * selectedstr.
     */
    public class SortModel{
        public SortModel(String title, String key) {
            this.title=title;
            this.key=key;
        }
        String title, key;
    }

}
