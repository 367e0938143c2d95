/*
 * Binds appointment slot records to list rows, each showing a themed date range, a campus and
 * admin line, a venue and a book button. getView inflates and themes a row once and caches its
 * views in a ViewHolder tag. On every bind it fills the text from the slot, formats the start and
 * end times through getDate, and colours the button by booked state. A tap on the button passes
 * the slot at that position to the hosting AppointmentSlotViewActivity, so booking only happens
 * when the adapter was built with that activity as its context. The startDate, endDate and
 * outputDateStr fields are scratch values overwritten on each bind.
 */
package Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.AppointmentSlotViewActivity;
import com.welnetix.icent.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import models.GetAppointmentforSlots;

import utils.AppDynamiceTheme;

public class AppointmentSlotsAdapter extends ArrayAdapter<GetAppointmentforSlots> {

    Context context;
    /**
     * Holds the last result of getDate and is shared by every call, so read it only right after
     * the call that set it.
     */
    String outputDateStr;
    String startDate, endDate;
    AppDynamiceTheme appDynamiceTheme;


    /**
     * The theme object is needed here because getView reads fonts and colours from it whenever it
     * inflates a row.
     */
    public AppointmentSlotsAdapter(Context context, ArrayList<GetAppointmentforSlots> slotsListArrayList, AppDynamiceTheme appDynamiceTheme) {
        super(context, R.layout.appointment_childtext, slotsListArrayList);
        this.appDynamiceTheme = appDynamiceTheme;
        this.context = context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        // Theming and text sizing happen only on fresh inflation; a recycled row keeps the styling
        // it got when it was first made.
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.appointment_childtext, null);
            viewHolder = new ViewHolder();

            viewHolder.textDate = convertView.findViewById(R.id.my_view_textdate);
            viewHolder.textDate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.textDate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.textCampus = convertView.findViewById(R.id.text_campusus);
            viewHolder.textCampus.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.textCampus.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.textVenue = convertView.findViewById(R.id.txtVenue);
            viewHolder.textVenue.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.textVenue.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            TextView textEndDate = convertView.findViewById(R.id.my_view_end_date);
            viewHolder.textDate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.textDate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.bookBtn = convertView.findViewById(R.id.btnBook);
            viewHolder.bookBtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.bookBtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
            // The background is set from the resource before its colour because
            // setBackgroundResource swaps in a new drawable. getCurrent is cast to
            // GradientDrawable, so the resource must resolve to a drawable of that type.
            viewHolder.bookBtn.setBackgroundResource(R.drawable.edit_text_border);
            ((GradientDrawable) viewHolder.bookBtn.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());


            LinearLayout languageLayout = convertView.findViewById(R.id.my_view_linearannouncement);

            // Storing the holder as the tag lets later binds skip the findViewById lookups.
            convertView.setTag(viewHolder);


            ActionBarHomeActivity.setTextSize(convertView, getContext());
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Populate the data into the template view using the data object
        final GetAppointmentforSlots slot = (GetAppointmentforSlots) getItem(position);
        // Booked state is reapplied on every bind because a recycled row may carry the other
        // state's label and colour. Booked slots get the edit label and open ones the book label,
        // each with its own fixed colour.
        if (slot.getBooked()) {
            viewHolder.bookBtn.setText(getContext().getString(R.string.edit_apptbtn));
            viewHolder.bookBtn.setBackgroundResource(R.drawable.edit_text_border);
            ((GradientDrawable) viewHolder.bookBtn.getBackground().getCurrent()).setColor(Color.parseColor("#FF0017"));
        } else {
            viewHolder.bookBtn.setText(getContext().getString(R.string.book_apptbtn));
            viewHolder.bookBtn.setBackgroundResource(R.drawable.edit_text_border);
            ((GradientDrawable) viewHolder.bookBtn.getBackground().getCurrent()).setColor(Color.parseColor("#007F25"));
        }
        // Builds the campus line from the string_at and string_with resources placed around the
        // campus and admin names, joined by single spaces.
        viewHolder.textCampus.setText(context.getResources().getString(R.string.string_at) + " " + slot.getCampusName() + " " + context.getResources().getString(R.string.string_with) + " " + slot.getAdminName());
        viewHolder.textVenue.setText(slot.getVenue());

        // Both ends are reformatted by getDate, which returns an empty string when parsing throws.
        startDate = getDate(slot.getStartDateTime());
        endDate = getDate(slot.getEndDateTime());

        // Splitting on whitespace relies on the output pattern "MMM-dd-yyyy, hh:mm a". For
        // example, "Mar-05-2024, 02:30 PM" splits to [date, "02:30", "PM"], so parts[1] and
        // parts[2] give the end time. An empty or unparsable end date leaves fewer parts, and then
        // only the start date is shown.
        String parts[] = endDate == null ? new String[0] : endDate.split("\\s+");


        if (parts.length >= 3) {
            // Only the end's time and AM/PM marker are appended; the end's date part, parts[0], is
            // dropped.
            viewHolder.textDate.setText(startDate + " to " + parts[1] + " " + parts[2]);
        } else {
            viewHolder.textDate.setText(startDate);
        }

        // A new listener is set on each bind so that a recycled button acts on this row's
        // position; the item is looked up again at click time.
        viewHolder.bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With any other host context the tap does nothing.
                if (context instanceof AppointmentSlotViewActivity) {

                    ((AppointmentSlotViewActivity) context).bookAppointment(getItem(position));
                }
            }
        });


        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Cached row views, stored as the row's tag at inflation and fetched back when the row is
     * reused.
     */
    static class ViewHolder {
        TextView textDate;
        TextView textVenue;
        TextView textCampus;
        Button bookBtn;
    }


    /**
     * Parses text in the MM/dd/yyyy hh:mm:ss a form in the English locale and writes it out as
     * MMM-dd-yyyy, hh:mm a. The numeric month becomes its English three-letter abbreviation, and a
     * 2:30 PM time stays 02:30 PM. Any exception, including one from a null input or a failed
     * parse, sets and returns an empty string.
     */
    private String getDate(String unformatDate) {

        try {
            if (!unformatDate.contentEquals("")) {
                String locale = Locale.getDefault().getLanguage();
                TimeZone tz;
                SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMM-dd-yyyy, hh:mm a", Locale.ENGLISH);
                tz = TimeZone.getDefault();

                outputDateStr = outputFormat.format(inputFormat.parse(unformatDate));
            }
        } catch (Exception e) {
            outputDateStr = "";
        }
        return outputDateStr;
    }
}
