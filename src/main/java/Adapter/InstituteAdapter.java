/*
 * Lists institutes, each row showing a logo, name, state and country, and styles every row from an
 * AppDynamiceTheme. instituteLists holds the full data and filterList holds the rows currently
 * shown; both start as the same list. The Filter builds a matching list in performFiltering, and
 * publishResults swaps it into filterList before refreshing. Binding, getItemCount and getItem all
 * read filterList, so positions always refer to the filtered rows.
 */
package Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import chat.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnetix.icent.R;

import java.util.ArrayList;

import models.InstituteList;

import utils.AppDynamiceTheme;

public class InstituteAdapter extends RecyclerView.Adapter<InstituteAdapter.MyViewHolder> implements Filterable{
    AppDynamiceTheme appDynamiceTheme;
    private Context context;
    private ArrayList<InstituteList> instituteLists,filterList;
    /**
     * Shared by every logo load; it holds the tinted university icon as both placeholder and error
     * image.
     */
    RequestOptions requestOptions;

    public InstituteAdapter(Context context, ArrayList<InstituteList> instituteLists, AppDynamiceTheme appDynamiceTheme) {
        this.context = context;
        this.instituteLists = instituteLists;
        this.filterList = instituteLists;
        requestOptions = new RequestOptions();
        Drawable d = AppCompatResources.getDrawable(context,R.drawable.ic_university);
        // Tints the fallback icon with the theme's menu text color so it matches the row text.
        DrawableCompat.setTint(DrawableCompat.wrap(d), appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        requestOptions.placeholder(d).error(d);
        // Must be set before any holder is created, because the holder constructor reads this
        // field for sizes, fonts and colors.
        this.appDynamiceTheme = appDynamiceTheme;

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_institute,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Indexes the filtered list, not the full one.
        InstituteList list = filterList.get(position);

        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(list.getInstituteLogo())
                .thumbnail( 0.5f)
                .into(holder.institute_logo);

        holder.instituteName.setText(list.getInstituteName());
        holder.instituteCountry.setText(list.getCountryName());
        holder.instituteState.setText(list.getStateName());
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    /**
     * Uses the filtered list, so a position taken from a click after filtering maps to the row the
     * user saw.
     */
    public InstituteList getItem(int position){
        return filterList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charstring = constraint.toString();
                ArrayList<InstituteList> result;
                // An empty query restores the full list itself rather than a copy.
                if (charstring.isEmpty()){
                    result = instituteLists;
                }else{
                    ArrayList<InstituteList>filteredList = new ArrayList<>();
                    for (InstituteList row : instituteLists){
                        // The name is compared case-insensitively, but state and country use a
                        // case-sensitive contains on the raw query, e.g. "oh" does not match the
                        // state "Ohio".
                        if (row.getInstituteName().toLowerCase().contains(charstring.toLowerCase())
                                || row.getStateName().contains(constraint)
                                || row.getCountryName().contains(constraint)){
                            filteredList.add(row);
                        }
                    }
                    // The result stays local here. filterList changes only in publishResults,
                    // on the UI thread.
                    result=filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the values are used; the count set in performFiltering is not read here.
                filterList = (ArrayList<InstituteList>)results.values;
                notifyDataSetChanged();
            }
        };
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        CircleImageView institute_logo;
        TextView instituteName,instituteState,instituteCountry;

        MyViewHolder(View view){
            super(view);
            institute_logo =(CircleImageView) view.findViewById(R.id.institute_logo_iv);
            instituteName =(TextView) view.findViewById(R.id.institute_name_tv);
            instituteState =(TextView) view.findViewById(R.id.institute_statename_tv);
            instituteCountry =(TextView) view.findViewById(R.id.institute_countryname_tv);
            // Gives every logo a dark gray ring 2 units wide.
            institute_logo.setBorderColor(Color.DKGRAY);
            institute_logo.setBorderWidth(2);

            // Sizes are applied in raw pixels, so the theme value is taken to be already in
            // pixels.
            instituteName.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
            instituteState.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
            instituteCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

            // Only the name is bold; state and country use the same family in its normal style.
            instituteName.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
            instituteState.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            instituteCountry.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

            instituteName.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            instituteState.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            instituteCountry.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        }
    }
}
