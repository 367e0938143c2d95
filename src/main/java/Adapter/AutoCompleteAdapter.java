/*
 * Backs a country autocomplete dropdown by filtering country entries on a case-insensitive
 * substring match and showing the matches in reverse order. ArrayFilter runs performFiltering
 * against mOriginalValues, a copy taken at construction. publishResults swaps the shown list,
 * fullList, for the result and adds a "noresultsfound" placeholder row when nothing matches.
 * getView, getCount, getItem and isEnabled all read fullList, and the placeholder row is centred,
 * uses the larger text size and cannot be selected. When the typed text equals no country name,
 * the registered onCountryCleared listener is notified.
 */
package Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.R;

import java.util.ArrayList;
import java.util.Collections;

import models.GetCountryList;

public class AutoCompleteAdapter extends ArrayAdapter<GetCountryList> implements Filterable {
    Context context;
    private Typeface font;

    /**
     * Written on the filter thread and read in publishResults. It records whether any
     * matching country equals the typed text exactly, ignoring case.
     */
    boolean string_match = false;

    public onCountryCleared getOnCountryCleared() {
        return onCountryCleared;
    }

    public void setOnCountryCleared(onCountryCleared onCountryCleared) {
        this.onCountryCleared = onCountryCleared;
    }

    /**
     * This listener is optional; when it is null, the no-exact-match notice is skipped.
     */
    onCountryCleared onCountryCleared;

    /**
     * fullList is what the dropdown shows and is replaced on each filter pass; mOriginalValues
     * keeps every entry to search against.
     */
    private ArrayList<GetCountryList> fullList, mOriginalValues;

    private ArrayFilter mFilter;

    @SuppressWarnings("unchecked")
    public AutoCompleteAdapter(Context context, int layoutId, int viewId,
                               ArrayList<GetCountryList> fullList) {
        super(context, layoutId, viewId, fullList);
        this.context = context;
        this.fullList = fullList;

        // The copy keeps the source entries apart from fullList, which publishResults clears and
        // replaces.
        this.mOriginalValues = new ArrayList<>(this.fullList);

        // The font is loaded once here and applied to each row's text in ViewHolder;
        // createFromAsset throws if the asset file is absent.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_selectinstititedropdown, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            ActionBarHomeActivity.setTextSize(convertView, getContext());
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The placeholder added by publishResults is recognised by its code and drawn centred with
        // the larger text size.
        if (getItem(position).getCode().equals("noresultsfound")) {
            holder.tvName.setGravity(Gravity.CENTER);
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_twenty));

        } else {
            holder.tvName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_eighteen));


        }
        try {

            String name = getItem(position).getName();

            holder.tvName.setText(name);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The last row hides its divider but keeps its space, since INVISIBLE still takes up room
        // in the layout.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        View divider;

        public ViewHolder(View view) {

            tvName = (TextView) view.findViewById(R.id.my_view_category);
            divider = (View) view.findViewById(R.id.selectinstitute_dropdown_divider);
            tvName.setTextColor(Color.parseColor("#ff000000"));
            tvName.setTypeface(font);

        }
    }

    @Override
    public boolean isEnabled(int position) {


        // Disabling the placeholder stops "No Results Found" from being picked as a country.
        return !getItem(position).getCode().equals("noresultsfound");

    }

    @Override
    public int getCount() {
        return fullList.size();
    }

    @Override
    public GetCountryList getItem(int i) {

        return fullList.get(i);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // The filter is created lazily and then reused, so one filter and its lock serve every
        // query.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (lock) {
                    mOriginalValues = new ArrayList<>(fullList);
                }
            }

            // An empty query restores every original entry in its original order and counts as no
            // exact match.
            if (prefix == null || prefix.length() == 0) {
                string_match = false;
                synchronized (lock) {

                    ArrayList<GetCountryList> list = new ArrayList<>(mOriginalValues);

                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase();
                // For "india" over India and British Indian Ocean Territory, both entries match;
                // the exact hit on India sets the flag, and it stays set.
                string_match = false;

                ArrayList<GetCountryList> values = mOriginalValues;
                int count = values.size();

                ArrayList<GetCountryList> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {

                                    String country_name =values.get(i).getName();
                              if (country_name.toLowerCase().contains(prefixString)) {
                        newValues.add(values.get(i));

                        // Once any matching entry equals the typed text, string_match stays true
                        // for the rest of this pass.
                        if (string_match || country_name.toLowerCase().equals(prefixString)) {
                            string_match = true;
                        } else {
                            string_match = false;
                        }
                    }


                }

                // Only filtered results are reversed; the empty-query path keeps the original
                // order.
                Collections.reverse(newValues);
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values != null) {
                // Clearing first empties the previous result list, or the caller's list on the
                // first pass. mOriginalValues is a separate copy, so no source entries are lost.
                fullList.clear();
                fullList = (ArrayList<GetCountryList>) results.values;
            } else {
                fullList = new ArrayList<>();
            }
            // An empty result still shows one row, the placeholder, so getCount returns at least
            // one after any pass.
            if (results.count <= 0) {
                fullList.add(new GetCountryList("noresultsfound", "No Results Found"));


            }
            // The listener fires after every pass without an exact match, including passes with an
            // empty query.
            if (!string_match) {
                if (onCountryCleared != null) {
                    onCountryCleared.onCleared();
                }
            }


            notifyDataSetChanged();

        }

    }

    /**
     * Callback for a filter pass whose text equals no country name.
     */
    public interface onCountryCleared {

        void onCleared();

    }

}
