/*
 * Shows a RecyclerView of workshop users, each with a checkbox, keeps the checked users' IDs in
 * one shared set, and supports fast-scroll sections keyed by first-name initial. When the list
 * holds more than one entry, position 0 is drawn as a "select all" checkbox row instead of a user
 * row. A click on either kind of checkbox updates the ID set, then on the UI thread refreshes the
 * affected rows and runs the optional submit callback so the host can react. getSections must run
 * before getPositionForSection is called with a non-zero section, because only getSections fills
 * mSections.
 */
package Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnetix.icent.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Callable;

import models.WorkShopUserListItem;

import utils.AppDynamiceTheme;
import utils.StringMatcher;

public class WorkShopUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    public static final int ITEM_VIEW_TYPE_SELECT = 1;
    /**
     * Returned only for row 0, and only when the list holds more than one item.
     */
    public static final int ITEM_VIEW_TYPE_SELECT_ALL = 0;
    private ArrayList<WorkShopUserListItem> mObjects;
    private AppDynamiceTheme appDynamiceTheme;
    Context context;
    /**
     * Optional host callback, run after every selection change; when it is null, clicks only
     * update ids.
     */
    Callable submit_btn_call;
    public int pagenumber = 0;
    public boolean api_completed = false;
    /**
     * Selected user IDs; getIds hands out this same set, so changes the host makes are seen on the
     * next bind.
     */
    private HashSet<String> ids = new HashSet<>();
    /**
     * Section labels from the last getSections call, looked up by section index in
     * getPositionForSection.
     */
    private ArrayList<String> mSections = new ArrayList<>();

    public WorkShopUserListAdapter(ArrayList<WorkShopUserListItem> WorkShopUserListItemArrayList, Context context, AppDynamiceTheme appDynamiceTheme) {
        super();
        mObjects = WorkShopUserListItemArrayList;
        this.context = context;
        this.appDynamiceTheme = appDynamiceTheme;
        ids.add("");
    }

    public void setSubmit_btn(Callable submit_btn_call) {
        this.submit_btn_call = submit_btn_call;
    }

    public HashSet<String> getIds() {
        return ids;
    }

    /**
     * Collects the distinct upper-cased first letters of first names in list order; for example
     * "bob", "Ann", "ben" give ["B", "A"]. An empty first name throws on charAt(0), and that
     * exception is caught and printed, so the entry adds no section.
     */
    @Override
    public Object[] getSections() {
        ArrayList<String> list = new ArrayList<>();

        for (int i = 0; i < mObjects.size(); i++) {
            try {
                if (!list.contains(String.valueOf(mObjects.get(i).getFirstName().charAt(0)).toUpperCase().trim())) {
                    list.add(String.valueOf(mObjects.get(i).getFirstName().charAt(0)).toUpperCase().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        mSections = new ArrayList<>(list);

        String[] mStringsArray = list.toArray(new String[list.size()]);

        return (mStringsArray == null) ? new String[]{} : mStringsArray;
    }

    /**
     * Walks from the requested section down to 0 and returns the first list position whose
     * first-name initial matches that section's label. With sections ["A","B","C"] and no name
     * starting with "C", section 2 falls back to the first "B" name. Section 0 is matched against
     * the digits 0 to 9 instead of its label, and if nothing matches at all, 0 is returned.
     */
    @Override
    public int getPositionForSection(int section) {

        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < mObjects.size(); j++) {
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (mObjects.get(j).getFirstName().length() > 0)
                            if (StringMatcher.match(String.valueOf(mObjects.get(j).getFirstName().charAt(0)).toUpperCase().trim(), String.valueOf(k)))
                                return j;
                    }
                } else {
                    if (mObjects.get(j).getFirstName().length() > 0)
                        if (StringMatcher.match(String.valueOf(mObjects.get(j).getFirstName().charAt(0)).toUpperCase().trim(), String.valueOf(mSections.get(i))))
                            return j;
                }
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_SELECT_ALL) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adhoc_checkbox, parent, false);
            return new SelectAllViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workshopstudent, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With exactly one item there is no select-all row, and row 0 is an ordinary user row.
        if (mObjects != null && mObjects.size() > 1 && position == 0) {
            return ITEM_VIEW_TYPE_SELECT_ALL;
        }
        return ITEM_VIEW_TYPE_SELECT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {

            case ITEM_VIEW_TYPE_SELECT: {

                // The adapter position is used directly as the index into mObjects.
                WorkShopUserListItem event = getItem(position);

                MyViewHolder myviewHoler = (MyViewHolder) holder;

                ifDataisExists((event.getFirstName() + " " + event.getLastName()), myviewHoler.ws_student_name_tv);

                ifDataisExists((event.getStudentID()), myviewHoler.ws_studentid_tv);

                ifDataisExists((event.getEmail()), myviewHoler.ws_studentemail_tv);

                ifDataisExists((event.getPhone()), myviewHoler.ws_studentphnum_tv);
                Glide.with(context).load(event.getProfilePic())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_profile_pic_square_ph)
                                .error(R.drawable.ic_profile_pic_square_ph)
                                .transforms(new CenterCrop(), new RoundedCorners(8)))
                        .into(myviewHoler.ws_student_dp_iv);


                // The checked state is set from ids on every bind, because a recycled holder would
                // otherwise keep the previous row's tick.
                myviewHoler.ws_check_box.setChecked(ids.contains(event.getUserID()));

                if (event.isAttendanceMarked()) {
                    myviewHoler.attendance_marked_tv.setVisibility(View.VISIBLE);
                } else {
                    myviewHoler.attendance_marked_tv.setVisibility(View.GONE);
                }

                break;
            }
            case ITEM_VIEW_TYPE_SELECT_ALL: {
                SelectAllViewHolder selectAllViewHolder = (SelectAllViewHolder) holder;
                selectAllViewHolder.compatCheckBox.setText(context.getResources().getString(R.string.select_all));
                // Select-all shows as checked only when isselectedall finds every user's ID in
                // ids.
                selectAllViewHolder.compatCheckBox.setChecked(isselectedall());
                break;
            }
        }

    }

    /**
     * Hides the view when the trimmed text is empty, otherwise shows it with the untrimmed text;
     * VISIBLE must be set again because a recycled view may have been hidden for an earlier row.
     */
    private void ifDataisExists(String itemString, TextView textView) {
        if (itemString.trim().equals("")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(itemString);
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Nullable
    public WorkShopUserListItem getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Returns false at the first user whose trimmed ID is missing from ids, and true if none is
     * missing; a null list gives false and an empty list gives true.
     */
    private boolean isselectedall() {
        boolean flag = false;
        if (mObjects != null) {
            for (int i = 0; i < mObjects.size(); i++) {
                WorkShopUserListItem item = mObjects.get(i);
                if (!ids.contains(item.getUserID().trim())) {
                    return flag;
                }
            }
            flag = true;
        }
        return flag;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }

    /**
     * Styles each user row once, when it is created: theme text, a tinted checkbox and gradient
     * backgrounds. Its click listener keeps ids in step with the checkbox.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox ws_check_box;
        ImageView ws_student_dp_iv;
        TextView ws_student_name_tv, ws_studentid_tv, ws_studentemail_ph_tv, ws_studentemail_tv, ws_studentphnum_ph_tv, ws_studentphnum_tv, attendance_marked_tv;

        public MyViewHolder(View v) {
            super(v);

            ws_check_box = v.findViewById(R.id.ws_student_cb_id);
            ws_student_dp_iv = v.findViewById(R.id.ws_student_dp_id);

            ws_student_name_tv = v.findViewById(R.id.ws_student_name_tv);
            initTextView(ws_student_name_tv);

            ws_studentid_tv = v.findViewById(R.id.ws_studentid_tv);
            initTextView(ws_studentid_tv);

            ws_studentemail_ph_tv = v.findViewById(R.id.ws_studentemail_ph_tv);
            initTextView(ws_studentemail_ph_tv);

            ws_studentemail_tv = v.findViewById(R.id.ws_studentemail_tv);
            initTextView(ws_studentemail_tv);

            ws_studentphnum_ph_tv = v.findViewById(R.id.ws_studentphnum_ph_tv);
            initTextView(ws_studentphnum_ph_tv);

            ws_studentphnum_tv = v.findViewById(R.id.ws_studentphnum_tv);
            initTextView(ws_studentphnum_tv);

            attendance_marked_tv = v.findViewById(R.id.ws_student_attendance_marked_tv);

            attendance_marked_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

            // mutate() gives this view its own drawable, so changing its corner, color and stroke
            // leaves other views that use the same background resource unchanged.
            GradientDrawable drawable = (GradientDrawable) attendance_marked_tv.getBackground().mutate();
            drawable.setCornerRadius(5);
            drawable.setColor(context.getResources().getColor(R.color.event_color_03));
            drawable.setStroke(1, appDynamiceTheme.getDYNAMIC_SKIN_STROKE_COLOR());

            attendance_marked_tv.setTextColor(Color.BLACK);


            CompoundButtonCompat.setButtonTintList(ws_check_box, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));

            ws_check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String student_id = "";

                    try {
                        // getAdapterPosition can return NO_POSITION (-1) while the holder is being
                        // removed or rebound, and the lookup then throws; in that case the toggle
                        // is undone and ids is left untouched.
                        WorkShopUserListItem event = getItem(getAdapterPosition());
                        student_id = event.getUserID();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((AppCompatCheckBox) v).setChecked(!((AppCompatCheckBox) v).isChecked());
                        return;
                    }


                    if (((AppCompatCheckBox) v).isChecked()) {
                        ids.add(student_id);
                    } else {
                        ids.remove(student_id);
                    }

                    // More than one item means a select-all row exists, so it may need rebinding
                    // as well.
                    if (mObjects.size() > 1) {

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Once the set is at least as large as the list, row 0 is
                                    // rebound so that isselectedall recomputes the select-all
                                    // tick.
                                    if (ids.size() >= mObjects.size()) {
                                        notifyItemChanged(0);
                                    }
                                    if (submit_btn_call != null) {
                                        try {
                                            submit_btn_call.call();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    } else {

                        // With a single item there is no select-all row to refresh, so only the
                        // callback runs.
                        if (submit_btn_call != null) {
                            try {
                                submit_btn_call.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // The row background is a gradient that runs from the head/foot color into the
            // background theme color; mutate() keeps this change local to the row.
            GradientDrawable gradientDrawable = (GradientDrawable) v.findViewById(R.id.ws_student_item_parent).getBackground().mutate();
            gradientDrawable.setColors(new int[]{appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR(), appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR()});
            gradientDrawable.setCornerRadius(10);
            gradientDrawable.setStroke(1, appDynamiceTheme.getDYNAMIC_SKIN_STROKE_COLOR());

            GradientDrawable detailsGradientDrawable = (GradientDrawable) v.findViewById(R.id.ws_student_details_parent_lyt).getBackground().mutate();
            detailsGradientDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
            detailsGradientDrawable.setCornerRadius(10);
            detailsGradientDrawable.setStroke(1, appDynamiceTheme.getDYNAMIC_SKIN_STROKE_COLOR());

        }

        /**
         * Applies the theme's sixteen-size text, in pixels, and its menu color and font.
         */
        public void initTextView(TextView textView) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
            textView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            textView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        }

    }

    /**
     * The inflated layout root is itself the checkbox, so the row view is cast to it directly.
     */
    public class SelectAllViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox compatCheckBox;

        public SelectAllViewHolder(View v) {
            super(v);
            compatCheckBox = (AppCompatCheckBox) v;
            CompoundButtonCompat.setButtonTintList(compatCheckBox, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
            compatCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
            compatCheckBox.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            compatCheckBox.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            compatCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Applies the checkbox's new state to every user ID, adding all of them or
                    // removing all of them, before the rows are redrawn.
                    if (mObjects != null) {
                        for (int i = 0; i < mObjects.size(); i++) {
                            String student_id = mObjects.get(i).getUserID();


                            if (((AppCompatCheckBox) v).isChecked()) {
                                ids.add(student_id);
                            } else {
                                ids.remove(student_id);
                            }
                        }
                        // Re-adds the same seed entry that the constructor puts into the set.
                        ids.add("");
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rebinds every row so each user checkbox reflects the bulk
                                // change.
                                notifyDataSetChanged();
                                if (submit_btn_call != null) {
                                    try {
                                        submit_btn_call.call();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                    }
                }
            });
        }
    }

}
