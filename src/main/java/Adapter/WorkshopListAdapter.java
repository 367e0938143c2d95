/*
 * Binds a list of workshop records to RecyclerView rows and picks one of two row layouts by the
 * enterprise flag given at construction. onCreateViewHolder inflates the layout, the inner
 * MyViewHolder finds its views and styles them from the AppDynamiceTheme built in the constructor,
 * and onBindViewHolder fills them from the record at that position. In enterprise mode a row also
 * gets a cover picture from the record's attached files and a combined start/end date text.
 * Otherwise the start date is reformatted and joined to the start time. Tapping a row hands its
 * record to WorkshopListActivity when that activity is the adapter's context.
 */
package Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnetix.icent.R;
import com.welnetix.icent.WorkshopListActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import models.GetWorkshopList;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.MediaUtils;

public class WorkshopListAdapter extends RecyclerView.Adapter<WorkshopListAdapter.MyViewHolder> {

    Context context;
    private ArrayList<GetWorkshopList> workshopLists;
    AppDynamiceTheme appDynamiceTheme;
    /**
     * Fixed for the adapter's lifetime: it selects the row layout, the enterprise binding branch
     * and the extra fee/RSVP styling in the holder.
     */
    private boolean enterprise;

    @NonNull
    @Override
    public WorkshopListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Whichever layout is inflated must provide the title, date and venue views, because the
        // holder styles them without null checks; fee and RSVP views are touched only in
        // enterprise mode.
        View itemView = enterprise ?
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workshop_item_listenterprise, viewGroup, false) :
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workshop_list_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkshopListAdapter.MyViewHolder holder, final int position) {
        final GetWorkshopList model =
                getItem(position);
        // getItem yields null for a position the list cannot supply, and the holder then keeps
        // whatever it showed before.
        if (model == null) return;
        holder.textTopic.setText(model.getSubject());
        holder.workshop_venu.setText(model.getVenue());

        String startDate = model.getStartDate();
        String startTime = model.getStartTime();
        String endDate = model.getEndDate();
        String endTime = model.getEndTime();
        if (enterprise) {
            holder.workshop_cover.setBackgroundResource(R.drawable.chat_bg);
            // cover: first attached file that is an image
            ArrayList<HashMap<String, String>> filePathList = model.getfilePath_List();
            String filePath = null;
            if (filePathList != null && !filePathList.isEmpty()) {
                // The loop stops at the first entry whose lower-cased MIME type contains "image".
                // An exception for any entry, from Uri.parse or MediaUtils, ends the whole search
                // before a match is found, so filePath stays null and the default artwork is used.
                try {
                    for (int i = 0; i < filePathList.size(); i++) {
                        String candidate = filePathList.get(i).get("filePath");
                        String mimetype = MediaUtils.getmimetype(Uri.parse(candidate), context);
                        if (mimetype == null) mimetype = "";
                        if (mimetype.toLowerCase().contains("image")) {
                            filePath = candidate;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (filePath == null)
                filePath = "";
            // With no image attachment the bundled artwork is set directly; otherwise Glide uses
            // the same artwork as placeholder and error image, so a failed load looks like no
            // cover.
            if (filePath.equals("")) {
                holder.workshop_cover.setImageResource(R.drawable.chat_bg);
            } else {
                Glide.with(context).setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.chat_bg).error(R.drawable.chat_bg)).load(filePath).into(holder.workshop_cover);
            }
            //date and time
            String dateTime = null;
            // Nulls become empty strings so that the equals checks below cannot throw and an
            // absent field counts as blank.
            if (endDate == null)
                endDate = "";
            if (endTime == null)
                endTime = "";
            if (startDate == null)
                startDate = "";
            if (startTime == null)
                startTime = "";
            // With equal dates, S plus times T1 and T2 give "S, T1 - T2"; a blank end time gives
            // "S, T1", or "S, " if both times are blank; a blank start time alone leaves no text.
            // Two different non-blank dates give "S, T1 - E, T2" when both times are set, and "S -
            // E" otherwise. If one of the dates is blank, only a start time yields "S, T1".
            if (startDate.equals(endDate)) {
                if (!startTime.equals("") && !endTime.equals("")) {
                    dateTime = startDate + ", " + startTime + " - " + endTime;
                } else if (endTime.equals("")) {
                    dateTime = startDate + ", " + startTime;
                }
            } else {
                if (!startDate.equals("") && !endDate.equals("")) {
                    if (!startTime.equals("") && !endTime.equals("")) {
                        dateTime = startDate + ", " + startTime + " - " + endDate + ", " + endTime;
                    } else {
                        dateTime = startDate + " - " + endDate;
                    }
                } else if (!startTime.equals("")) {
                    dateTime = startDate + ", " + startTime;
                }
            }
            // Every case above that left dateTime unset falls back to the start date alone, which
            // may be empty.
            holder.textDate.setText(dateTime == null ? startDate : dateTime);
            if (position == 0)
                holder.workshop_fee.setText("Free");
            else
                holder.workshop_fee.setText("$1");
        } else {
            // The start date is parsed as "MM/dd/yyyy HH:mm:ss a", and only its date part is
            // rewritten as "MMM-dd-yyyy" with an English month abbreviation; startTime is appended
            // separately below.
            String dateString;
            try {
                if (!startDate.contentEquals("")) {
                    DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.ENGLISH);
                    Date date = dateFormat.parse(startDate);
                    dateString = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH).format(date);
                } else
                    dateString = "";
            } catch (Exception e) {
                dateString = "";
            }
            String dateTime = dateString + ", " + startTime;
            if (dateString.equals(""))
                holder.textDate.setText(model.getStartDate() + ", " + model.getStartTime());
            else
                holder.textDate.setText(dateTime);
        }
    }

    @Override
    public int getItemCount() {
        return workshopLists.size();
    }

    /**
     * Any exception from the list lookup, such as an out-of-range index, is printed and turned
     * into null, so callers must handle a null record.
     */
    private GetWorkshopList getItem(int position) {
        try {
            return workshopLists.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inner (non-static) class, so each holder reads the adapter's theme and enterprise flag, both
     * of which are set in the constructor before any holder exists.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textTopic, textDate, workshop_venu, workshop_fee, workshop_rsvp;
        ImageView workshop_cover;
        LinearLayout linearListItem;


        public MyViewHolder(@NonNull View v) {
            super(v);
            textTopic = v.findViewById(R.id.workshop_title_tv);
            textDate = v.findViewById(R.id.workshop_date_tv);
            workshop_venu = v.findViewById(R.id.workshop_venue_tv);
            workshop_cover = v.findViewById(R.id.workshop_cover_iv);
            workshop_fee = v.findViewById(R.id.workshop_price_tv);
            workshop_rsvp = v.findViewById(R.id.workshop_rsvp_tv);
            textTopic.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            textTopic.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);

            textDate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            textDate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

            workshop_venu.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            workshop_venu.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

            linearListItem = v.findViewById(R.id.workshop_parent_lyt);
            // findViewById returns null when the layout has no divider, and the catch lets holder
            // creation go on. The divider is white when AppUtilsMethods.isDark reports the theme
            // background as dark, and black otherwise.
            try {
                v.findViewById(R.id.divider).setBackgroundColor(AppUtilsMethods.isDark(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR()) ? Color.WHITE : Color.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
            linearListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a holder that is being removed, getAdapterPosition can be NO_POSITION;
                    // getItem then returns null, and that null is still passed to
                    // workshopDetailScr.
                    if (context instanceof WorkshopListActivity) {
                        ((WorkshopListActivity) context).workshopDetailScr(getItem(getAdapterPosition()));
                    }
                }
            });
            if (enterprise) {
                workshop_fee.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                workshop_fee.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                workshop_rsvp.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                workshop_rsvp.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            }
        }
    }


    public WorkshopListAdapter(Context context, ArrayList<GetWorkshopList> workshopLists, boolean enterprise) {
        this.context = context;
        appDynamiceTheme = new AppDynamiceTheme(context);
        this.workshopLists = workshopLists;
        this.enterprise = enterprise;
    }
}
