/*
 * Backs a staff directory list: each GetInstituteStaff row gets theme fonts and colours, a
 * Glide-loaded photo and tap handlers, and the list can be text-filtered and fast-scrolled by
 * first letter. mOriginalValues holds the full list and drives both the search and the section
 * index, while mDisplayedValues is what getCount, getItem and getView read and is swapped for each
 * filter result. getSections must run before getPositionForSection, because it fills mSections
 * with the letters the position lookup compares against.
 */
package Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welnetix.icent.AnnouncementActivity;
import com.welnetix.icent.R;
import com.welnetix.icent.ZoomImageActivity;

import java.util.ArrayList;
import java.util.List;

import models.GetInstituteStaff;

import utils.AppDynamiceTheme;
import utils.StringMatcher;

public class StaffAdapter extends ArrayAdapter<GetInstituteStaff> implements Filterable, SectionIndexer {

    /**
     * Full, unfiltered list; it starts as the same list object the constructor receives, and
     * performFiltering reads from it rather than from the displayed list, so each new query
     * searches every staff member.
     */
    private ArrayList<GetInstituteStaff> mOriginalValues;
    /**
     * Rows currently shown; publishResults replaces it with each filter result, so positions in
     * getView and getItem refer to this list, not to mOriginalValues.
     */
    private ArrayList<GetInstituteStaff> mDisplayedValues;
    /**
     * Distinct first letters filled by getSections; empty until getSections has run.
     */
    private ArrayList<String> mSections = new ArrayList<>();
    /**
     * The cast runs when the adapter is built, after the super constructor has stored the context,
     * so the context passed in must be an AnnouncementActivity or construction fails with a
     * ClassCastException.
     */
    AnnouncementActivity mAnnounce = (AnnouncementActivity) getContext();
    Context context;
    AppDynamiceTheme appDynamiceTheme;

    public StaffAdapter(Context context, ArrayList<GetInstituteStaff> mDisplayedValues, TextView noresultstv) {
        super(context, R.layout.row_international_staff, mDisplayedValues);
        this.context = context;
        appDynamiceTheme = new AppDynamiceTheme(context);
        this.mDisplayedValues = mDisplayedValues;
        this.mOriginalValues = mDisplayedValues;
        this.noresultstv = noresultstv;
    }

    /**
     * Maps a section to the first row of mOriginalValues whose upper-cased first letter matches
     * that section's entry via StringMatcher.match. If no row matches, it steps back one section
     * and tries again down to section 0, which instead matches a leading digit 0 to 9; if nothing
     * matches it returns 0. Example: with mSections [A, C, D] and no name starting with D, index 2
     * falls back to the first C name. Every first name must be non-empty for charAt(0).
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int desiredIndex = sectionIndex; desiredIndex >= 0; desiredIndex--) {
            for (int i = 0; i < mOriginalValues.size(); i++) {
                // Section 0 collects names starting with a digit
                if (desiredIndex == 0) {
                    for (int j = 0; j <= 9; j++) {
                        if (StringMatcher.match(String.valueOf(mOriginalValues.get(i).getFirstName().charAt(0)).toUpperCase().trim(), String.valueOf(j))) {
                            return i;
                        }
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(mOriginalValues.get(i).getFirstName().charAt(0)).toUpperCase().trim(), String.valueOf(mSections.get(desiredIndex)))) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public GetInstituteStaff getItem(int position) {
        return mDisplayedValues.get(position);
    }

    @Override
    public long getItemId(int positon) {
        return positon;
    }

    @Override
    public int getCount() {
        return mDisplayedValues.size();
    }

    /**
     * Returns the row position itself as the section index, with no lookup into mSections.
     */
    @Override
    public int getSectionForPosition(int position) {
        return position;
    }

    /**
     * Collects the upper-cased, trimmed first character of each first name once, in order of first
     * appearance, so names Bob, alice, Ann give [B, A]. The result is also copied into mSections,
     * rebuilt on each call so the index follows the current data.
     */
    @Override
    public Object[] getSections() {
        List<String> sectionList = new ArrayList<>();
        for (int i = 0; i < mOriginalValues.size(); i++) {
            if (!sectionList.contains(String.valueOf(mOriginalValues.get(i).getFirstName().charAt(0)).toUpperCase().trim()))
                sectionList.add(String.valueOf(mOriginalValues.get(i).getFirstName().charAt(0)).toUpperCase().trim());
        }
        mSections = new ArrayList<>(sectionList);
        String[] sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        if (sections == null) {
            sections = new String[0];
        }
        return sections;
    }

    /**
     * Caches a row's child views in its tag so findViewById runs once per inflated row, not on
     * every bind.
     */
    static class ViewHolder {
        TextView tvName, tvorganization, tvEmail, tvPhone, tvPosition;
        ImageView imgStaff;
        View content;
    }

    String name, email, phoneNo;

    /**
     * Theme typefaces, colours and pixel sizes are applied only when a row is first inflated,
     * since they are the same for every row; text, visibility, photo and listeners are reset on
     * each bind because a recycled row may have shown another person.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_international_staff, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.my_view_textname);
            viewHolder.tvName.setSelected(true);
            viewHolder.tvName.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
            viewHolder.tvName.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
            viewHolder.tvorganization = convertView.findViewById(R.id.my_view_texorganization);
            viewHolder.tvorganization.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.tvorganization.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.tvorganization.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_FOURTEEN());
            viewHolder.tvEmail = convertView.findViewById(R.id.my_view_textemail);
            viewHolder.tvEmail.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.tvEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_FOURTEEN());
            viewHolder.tvPhone = convertView.findViewById(R.id.my_view_textphone);
            viewHolder.tvPhone.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_FOURTEEN());
            viewHolder.tvPosition = convertView.findViewById(R.id.my_view_texposition);
            viewHolder.tvPosition.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.tvPosition.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.tvPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_FOURTEEN());
            viewHolder.imgStaff = convertView.findViewById(R.id.my_view_imgstaff);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GetInstituteStaff p = getItem(position);
        viewHolder.tvName.setText(p.getFirstName() + " " + p.getLastName());
        // Email and organization lines are hidden when null or empty and made visible again
        // otherwise, since a recycled row may have hidden them.
        if (p.getEmail() != null && !p.getEmail().equals("")) {
            viewHolder.tvEmail.setVisibility(View.VISIBLE);
            viewHolder.tvEmail.setText(p.getEmail());
        } else {
            viewHolder.tvEmail.setVisibility(View.GONE);
        }
        if (p.getOrganization() != null && !p.getOrganization().equals("")) {
            viewHolder.tvorganization.setVisibility(View.VISIBLE);
            viewHolder.tvorganization.setText(p.getOrganization());
        } else {
            viewHolder.tvorganization.setVisibility(View.GONE);
        }
        // The extension follows a dash, so phone 555 0100 with extension 12 shows as 555 0100-12;
        // an empty extension shows the phone alone.
        if (p.getExtension().contentEquals("")) {
            viewHolder.tvPhone.setText(p.getPhone());
        } else {
            viewHolder.tvPhone.setText(p.getPhone() + "-" + p.getExtension());
        }
        viewHolder.tvPosition.setText(p.getPosition());
        // Shows a half-resolution thumbnail while the full photo loads, then crossfades to it.
        Glide.with(context)
                .load(p.getPhotoURL())
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f)
                .into(viewHolder.imgStaff);
        viewHolder.imgStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty photo URL leaves nothing to zoom, so the tap is ignored; otherwise the
                // URL goes to the zoom screen as img_path with an empty sender_name.
                if (!p.getPhotoURL().contentEquals("")) {
                    Intent notificationIntent = new Intent(context, ZoomImageActivity.class);
                    notificationIntent.addFlags(65536);
                    notificationIntent.putExtra("img_path", p.getPhotoURL());
                    notificationIntent.putExtra("sender_name", "");
                    context.startActivity(notificationIntent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        });
        // Looked up on every bind, and its listener replaced each time, so a recycled row reports
        // the person it now shows to the activity's viewStaff.
        viewHolder.content = convertView.findViewById(R.id.stafcontent);
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 name = p.getFirstName() + " " + p.getLastName();
                 email = p.getEmail();
                 phoneNo = p.getPhone();
                mAnnounce.viewStaff(name, email, phoneNo);
            }
        });

        return convertView;
    }

    TextView noresultstv;

    /**
     * Returns a new Filter on each call; performFiltering builds a result from mOriginalValues and
     * publishResults swaps it into mDisplayedValues.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // After swapping the list, the refresh runs on the activity's UI thread, showing
                // noresultstv only when the result is null or empty.
                mDisplayedValues = (ArrayList<GetInstituteStaff>) results.values;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        if (mDisplayedValues != null && mDisplayedValues.size() > 0)
                            noresultstv.setVisibility(View.GONE);
                        else
                            noresultstv.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<GetInstituteStaff> FilteredArrayNames = new ArrayList<>();


                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<>(mDisplayedValues);
                }


                // A blank or whitespace-only query returns the whole original list, which undoes
                // any earlier filter.
                if (TextUtils.isEmpty(constraint.toString().trim())) {
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    // Each person is kept if the lower-cased, trimmed query is a substring of
                    // either of two texts. The first joins first and last name with a space, then
                    // organization, position, email, phone and a dash plus extension. The second
                    // drops the name space and keeps only the digits of phone plus extension, so
                    // phone (555) 010 with extension 7 gives 5550107, which a query of 5550107
                    // matches despite the punctuation.
                    constraint = constraint.toString().toLowerCase();
                    int count = mOriginalValues.size();
                    for (int i = 0; i < count; i++) {
                        GetInstituteStaff dataNames = mOriginalValues.get(i);
                        String fullname = dataNames.getFirstName() + " " + dataNames.getLastName()+String.valueOf(dataNames.getOrganization()).trim()+dataNames.getPosition()+dataNames.getEmail()+dataNames.getPhone().trim();
                        fullname = dataNames.getExtension().contentEquals("") ? fullname : fullname + "-" + dataNames.getExtension().trim();
                        String tempfullPhone = dataNames.getPhone() + dataNames.getExtension().trim();
                        String fullPhone = tempfullPhone.replaceAll("[^0-9]", "");
                        String alphanumfullname = dataNames.getFirstName() + dataNames.getLastName()+String.valueOf(dataNames.getOrganization()).trim()+dataNames.getPosition()+dataNames.getEmail() + fullPhone;
                        if (fullname.toLowerCase().trim().contains(constraint.toString().toLowerCase().trim()))
                            FilteredArrayNames.add(dataNames);
                        else if (alphanumfullname.toLowerCase().trim().contains(constraint.toString().toLowerCase().trim()))
                            FilteredArrayNames.add(dataNames);
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }
                return results;
            }
        };
    }

}
