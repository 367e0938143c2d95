/*
 * Backs an institute autocomplete dropdown. ArrayFilter searches mOriginalValues on a
 * case-insensitive substring of the institute name, reverses the matches and publishes them as
 * fullList. When nothing matches, it adds a "noresultsfound" placeholder. Every row lookup goes
 * through fullList, and the placeholder row is centred, uses the larger text size and is disabled.
 * notifydata lets the host replace the data after construction, refreshing both the searched copy
 * and the shown list at once.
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

import models.InstituteList;

public class AutoCompleteInstituteAdapter extends ArrayAdapter<InstituteList> implements Filterable {
    Context context;
    private Typeface font;

    private ArrayList<InstituteList> fullList, mOriginalValues;

    private ArrayFilter mFilter;

    @SuppressWarnings("unchecked")
    public AutoCompleteInstituteAdapter(Context context, int layoutId, int viewId,
                                        ArrayList<InstituteList> fullList) {
        super(context, layoutId, viewId, fullList);
        this.fullList = fullList;


        // This copy is kept separate from fullList, so clearing the shown list in publishResults
        // leaves the search source intact.
        this.mOriginalValues = new ArrayList<>(this.fullList);

        font = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");

        this.context = context;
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
        // Any exception here is printed, and the row keeps whatever text a recycled view already
        // held.
        try {

            String name = getItem(position).getInstituteName();

            holder.tvName.setText(name);


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The placeholder is recognised by its ID; the surrounding try keeps a failed lookup
            // from breaking the row.
            if (getItem(position).getInstituteID().equals("noresultsfound")) {
                holder.tvName.setGravity(Gravity.CENTER);
                holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_twenty));

            } else {
                holder.tvName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_eighteen));


            }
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

        // Disabling the placeholder stops "No Results Found" from being chosen as an institute.
        return !getItem(position).getInstituteID().equals("noresultsfound");

    }

    @Override
    public int getCount() {
        // getCount reads fullList, which publishResults reassigns, and not the list handed to
        // ArrayAdapter.
        return fullList.size();
    }

    @Override
    public InstituteList getItem(int i) {

        return fullList.get(i);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {
        private Object lock;

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<>(fullList);
            }

            // An empty query restores every entry of mOriginalValues in its original order.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<InstituteList> list = new ArrayList<>(mOriginalValues);
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<InstituteList> values = mOriginalValues;
                int count = values.size();

                ArrayList<InstituteList> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    if (values.get(i).getInstituteName().toLowerCase().contains(prefixString)) {
                        newValues.add(values.get(i));
                    }
                }

                // Only filtered results are reversed; the empty-query path keeps the source order.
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
                // The list being cleared is the previous result, or the caller's list on the first
                // pass; the search source survives because mOriginalValues is a separate list.
                fullList.clear();
                fullList = (ArrayList<InstituteList>) results.values;
            } else {
                fullList = new ArrayList<>();
            }
            // An empty result still shows the single placeholder row, so getCount returns at least
            // one after any pass.
            if (results.count <= 0) {
                fullList.add(new InstituteList("noresultsfound", "No Results Found", false));
            }

            notifyDataSetChanged();

        }

    }


    /**
     * Replaces the data in place by copying the new items into both fullList and mOriginalValues,
     * so the dropdown shows them all unfiltered and the next query searches them. If either list
     * is null, the argument itself is adopted as that list.
     */
    public void notifydata(ArrayList<InstituteList> fullList) {

        if (this.fullList != null) {
            this.fullList.clear();
            this.fullList.addAll(fullList);
        } else {
            this.fullList = fullList;
        }
        if (this.mOriginalValues != null) {
            this.mOriginalValues.clear();
            this.mOriginalValues.addAll(fullList);
        } else {
            this.mOriginalValues = fullList;
        }
        notifyDataSetChanged();
    }
}
