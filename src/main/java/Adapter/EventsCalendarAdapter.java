/*
 * Shows calendar events as collapsible list rows and turns a tap on a row's date into a device
 * calendar entry. getView binds each event into a cached ViewHolder, builds a readable date range,
 * and attaches two listeners. The row listener expands one row at a time and reports the subject
 * to the hosting AnnouncementActivity. The date listener converts the event's date and time
 * strings into Calendar values and hands them to that activity when the calendar write permission
 * check returns true. The expand state lives in prevView and prePosition, which all rows share,
 * and the date listener reuses the adapter's string fields as scratch space.
 */
package Adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.AnnouncementActivity;
import com.welnetix.icent.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import models.GetEventCalender;

import utils.AccessPermissions;
import utils.AppDynamiceTheme;

public class EventsCalendarAdapter extends ArrayAdapter<GetEventCalender> {
    /**
     * Holder that the most recent row tap expanded or collapsed; the next tap on a different
     * position collapses it first.
     */
    ViewHolder prevView=null;
    /**
     * Position of the last row that was expanded; starts at 0 and changes only when a tap expands
     * a row, not when one collapses.
     */
    int prePosition = 0;
    /**
     * Scratch strings shared by all rows: getView overwrites the date and time fields on every
     * bind, and the date listener rewrites stTime and endTime before reading them.
     */
    String toDate,fromdate,stTime,endTime,eventSubject,eventDesc;
    /**
     * Parts of the MM/dd/yyyy dates and HH:mm:ss times, split inside the date listener.
     */
    String[] fromDateArray,toDateArray,fromTimeArray,toTimeArray;
    /**
     * Field initialisers run after the superclass constructor, so getContext already returns the
     * constructor's context here; the cast throws ClassCastException unless that context is an
     * AnnouncementActivity.
     */
    AnnouncementActivity mAnnounce = (AnnouncementActivity) getContext();
    AppDynamiceTheme appDynamiceTheme;
    Context context;

    // View lookup cache
    static class ViewHolder {
        /**
         * Child views looked up once per inflated row and kept in the row's tag, so a recycled row
         * skips the findViewById calls.
         */
        TextView textSubject,textDesc,textCategory,textDate;
        RelativeLayout linearAnnouncement;
        View myView;
        ImageView expandBtn;
    }

    /**
     * Hands the row layout to ArrayAdapter and builds the theme helper whose colours and fonts
     * getView applies to each newly inflated row.
     */
    public EventsCalendarAdapter(Context context, ArrayList<GetEventCalender> resInfo) {
        super(context, R.layout.row_announcements,  resInfo);
        this.context=context;
        appDynamiceTheme = new AppDynamiceTheme(context);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final GetEventCalender eventCalendar = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag
        // Lookups and styling happen only for a fresh row; a recycled row already carries them
        // through its tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_announcements, null);
            viewHolder.textSubject = (TextView) convertView.findViewById(R.id.my_view_textsubject);
            viewHolder.textSubject.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.textSubject.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.myView = (View) convertView.findViewById((R.id.url_catg_view));
            viewHolder.textDesc = (TextView) convertView.findViewById(R.id.my_view_textchildannouncement);
            viewHolder.textDesc.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.textDesc.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.textDate = (TextView) convertView.findViewById(R.id.my_view_textdate);
            viewHolder.textDate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.textDate.setTextColor(Color.parseColor("#7070ff"));
            viewHolder.expandBtn = (ImageView)convertView.findViewById(R.id.expand_btn);
            viewHolder.expandBtn.setRotation(90);
            viewHolder.textCategory = (TextView) convertView.findViewById(R.id.my_view_textcategory);
            viewHolder.textCategory.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.textCategory.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.linearAnnouncement = (RelativeLayout) convertView.findViewById(R.id.my_view_linearannouncement);
            convertView.setTag(viewHolder);
            // Runs once per inflated row, so the text size is not applied again when the row is
            // recycled.
            ActionBarHomeActivity.setTextSize(convertView,getContext());

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Populate the data into the template view using the data object
        viewHolder.textDesc.setText(eventCalendar.getDescription());
        // A recycled row may still be expanded from an earlier item, so every bind starts
        // collapsed with the arrow at 90 degrees; expanding turns it to 270.
        viewHolder.textDesc.setVisibility(View.GONE);
        viewHolder.textCategory.setVisibility(View.GONE);
        viewHolder.myView.setVisibility(View.GONE);
        viewHolder.expandBtn.setRotation(90);
        viewHolder.textSubject.setText(eventCalendar.getSubject());
        viewHolder.textSubject.setSelected(true);
        viewHolder.textCategory.setText(eventCalendar.getCategory());
        fromdate = eventCalendar.getFromDate();
        toDate = eventCalendar.getToDate();
        stTime=eventCalendar.getFromTime();
        endTime=eventCalendar.getToTime();
        try {
            // Builds the date line from whichever parts are present. With from date F, start time
            // S, to date T and end time E, a timed event gives "F, S - T, E", and without T it
            // gives "F, S- E". An all-day event ignores times and gives "F - T" or just "F". When
            // F is null or empty, the line stays empty even if the other parts exist.
            String Date = "";
            if (!eventCalendar.isAllDay()) {
                if (fromdate != null && !fromdate.isEmpty()) {
                    Date+=fromdate;
                if (stTime != null && !stTime.isEmpty()) {
                        Date += ", " + stTime;
                    }
                    if (toDate != null && !toDate.isEmpty()) {
                        Date += " - " + toDate;
                        if (endTime!=null && !endTime.isEmpty()) {
                            Date += ", " + endTime;
                        }
                    } else if (endTime != null && !endTime.isEmpty()) {
                        Date += "- " + endTime;
                    }
                }
            } else {
                if (fromdate != null && !fromdate.isEmpty()) {
                    Date += fromdate;
                    if (toDate != null && !toDate.isEmpty()) {
                        Date += " - " + toDate;
                    }
                }
            }
            viewHolder.textDate.setText(Date);
        }catch(Exception e){
        }

        // Accordion behaviour: a tap on a different position first collapses the previously tapped
        // holder, then toggles this row, while a tap on the same position only toggles. Expanding
        // also shows the category and divider view and passes the subject to the activity through
        // viewAnnouncement; collapsing makes no call.
        viewHolder.linearAnnouncement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(prePosition!=position){
                    if(prevView !=null) {
                        prevView.textDesc.setVisibility(View.GONE);
                        prevView.textCategory.setVisibility(View.GONE);
                        prevView.myView.setVisibility(View.GONE);
                        prevView.expandBtn.setRotation(90);
                    }
                    // The description's visibility acts as the row's open flag, since all three
                    // detail views are shown and hidden together.
                    if (viewHolder.textDesc.getVisibility() == View.GONE) {
                        viewHolder.textDesc.setVisibility(View.VISIBLE);
                        eventSubject=eventCalendar.getSubject();
                        viewHolder.expandBtn.setRotation(270);
                        viewHolder.textCategory.setVisibility(View.VISIBLE);
                        viewHolder.myView.setVisibility(View.VISIBLE);
                        mAnnounce.viewAnnouncement(eventSubject);
                        prePosition = position;
                    } else {
                        viewHolder.textDesc.setVisibility(View.GONE);
                        viewHolder.textCategory.setVisibility(View.GONE);
                        viewHolder.myView.setVisibility(View.GONE);
                        viewHolder.expandBtn.setRotation(90);
                    }
                }else{
                    if (viewHolder.textDesc.getVisibility() == View.GONE) {
                        viewHolder.textDesc.setVisibility(View.VISIBLE);
                        viewHolder.expandBtn.setRotation(270);
                        eventSubject=eventCalendar.getSubject();
                        viewHolder.textCategory.setVisibility(View.VISIBLE);
                        viewHolder.myView.setVisibility(View.VISIBLE);
                        mAnnounce.viewAnnouncement(eventSubject);
                        prePosition = position;
                    } else {
                        viewHolder.textDesc.setVisibility(View.GONE);
                        viewHolder.textCategory.setVisibility(View.GONE);
                        viewHolder.myView.setVisibility(View.GONE);
                        viewHolder.expandBtn.setRotation(90);
                    }
                }
                // Recorded after every tap, whether it expanded or collapsed, so the next tap on
                // another row knows which holder to close.
                prevView = viewHolder;
            }
        });
        // Tapping the date adds the event to the device calendar. The from and to dates are read
        // as MMM-dd-yyyy and rewritten as MM/dd/yyyy, and the times are rewritten in 24-hour form.
        // The event's end is then checked against the current time before any Calendar is built.
        viewHolder.textDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventSubject=eventCalendar.getSubject();
                eventDesc=eventCalendar.getDescription();
                String fromDate=eventCalendar.getFromDate();
                String fromTime=eventCalendar.getFromTime();
                String todate=eventCalendar.getToDate();
                String totime=eventCalendar.getToTime();

                String date1, date2;
                // Each stays empty for a date that did not parse, since the catch only logs; if
                // fromDate fails, todate is never tried, so date2 stays empty as well.
                date1 = date2 = "";
                try {
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                    Date d1 = dateFormat1.parse(fromDate);
                    date1 = dateFormat2.format(d1);
                    Date d2 = dateFormat1.parse(todate);
                    date2 = dateFormat2.format(d2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The input is expected as hh:mm a: 02:30 PM is read as 14:30.
                    SimpleDateFormat dateFormatt1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    SimpleDateFormat dateFormatt2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

                    if (fromTime != null) {
                        try {
                            Date d1 = dateFormatt1.parse(fromTime);
                            // This writes the shared stTime and endTime fields that getView also
                            // fills from each row. A failed parse clears the field, so the
                            // defaults below apply.
                            stTime = dateFormatt2.format(d1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            stTime = null;
                        }
                    } else {
                        stTime = null;
                    }
                    if (totime != null) {
                        try {
                            Date d2 = dateFormatt1.parse(totime);
                            endTime = dateFormatt2.format(d2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            endTime = null;
                        }
                    } else {
                        endTime = null;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                Date todaydate = new Date();
                Date date = null;
                // Cut-off used to decide whether the event has passed: the to date with its end
                // time, else the from date with its start time. When that time is missing, 11:59
                // PM is used, so an event with only a to date counts until the last minute of that
                // day.
                SimpleDateFormat df = new SimpleDateFormat("MMM-dd-yyyy h:mm a", Locale.ENGLISH);
                try {
                    if (todate != null && !todate.equals("")) {
                        if (totime != null && !totime.equals("")) {
                            date = df.parse(todate + " " + totime);
                        } else {
                            date = df.parse(todate + " 11:59 PM");
                        }
                    } else if (fromDate != null && !fromDate.equals("")) {
                        if (fromTime != null && !fromTime.equals("")) {
                            date = df.parse(fromDate + " " + fromTime);
                        } else {
                            date = df.parse(fromDate + " 11:59 PM");
                        }
                    } else {
                        date = todaydate;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A past event (last end time, or start when there is no end) cannot be added to
                // the calendar, and the tap does nothing. With neither date present, date is now,
                // which has already passed by this check, so it returns. If the string fails to
                // parse, date stays null and the tap also does nothing.
                if (date == null || System.currentTimeMillis() > date.getTime()) {
                    return;
                }

                // fromDate1 = month, fromDate2 = day (MM/dd/yyyy)
                fromDateArray = date1.split("/");
                // Month, day and year come from date1 by position; Integer.parseInt throws
                // NumberFormatException if date1 is still empty.
                int fromDate1 = Integer.parseInt(fromDateArray[0]);
                int fromDate2 = Integer.parseInt(fromDateArray[1]);
                int fromYear=Integer.parseInt(fromDateArray[2]);

                int endDate1,endDate2,endYear;
                // A null or empty todate falls back to the from-date parts.
                if (todate==null || todate.isEmpty()) {
                    endDate1 = Integer.parseInt(fromDateArray[0]);
                    endDate2 = Integer.parseInt(fromDateArray[1]);
                    endYear=Integer.parseInt(fromDateArray[2]);
                } else {
                    toDateArray = date2.split("/");
                    endDate1 = Integer.parseInt(toDateArray[0]);
                    endDate2 = Integer.parseInt(toDateArray[1]);
                    endYear=Integer.parseInt(toDateArray[2]);
                }
                int stHour,stMin,stSec;
                // Defaults are used when the raw time is null: the start falls back to 09:00:00
                // and the end to 23:59:59. If a parse fails, the field is null as well.
                if (stTime==null) {
                    stHour = 9;
                    stMin = 0;
                    stSec = 0;
                } else {
                    fromTimeArray = stTime.split(":");
                    // stTime is HH:mm:ss here, so the parts are hour 0 to 23, minute and second;
                    // 02:30 PM becomes 14, 30 and 0.
                    stHour=Integer.parseInt(fromTimeArray[0]);
                    stMin=Integer.parseInt(fromTimeArray[1]);
                    stSec=Integer.parseInt(fromTimeArray[2]);
                }
                int endHour,endMin,endSec;
                if (endTime==null) {
                    endHour = 23;
                    endMin = 59;
                    endSec = 59;
                } else {
                    toTimeArray = endTime.split(":");
                    endHour=Integer.parseInt(toTimeArray[0]);
                    endMin=Integer.parseInt(toTimeArray[1]);
                    endSec=Integer.parseInt(toTimeArray[2]);
                }

                Calendar startTime = Calendar.getInstance();
                Calendar endDateTime = Calendar.getInstance();
                // Calendar months are zero-based, so month 03 becomes index 2. Fields not set
                // here, such as milliseconds, keep the value from getInstance.
                startTime.set(fromYear, (fromDate1 - 1), fromDate2, stHour, stMin,stSec);
                endDateTime.set(endYear, (endDate1 - 1), endDate2, endHour, endMin,endSec);

                // Span in days as a float, rounded up. A start on day 1 at 09:00:00 and an end on
                // day 3 at 23:59:59 give about 2.62, so days is 3. A span within one day, such as
                // 09:00 to 17:00, gives about 0.33 and so 1.
                float diff = (endDateTime.getTimeInMillis() - startTime.getTimeInMillis()) / (1000 * 60 * 60 * 24f);
                int days=(int) Math.round(Math.ceil(diff));
                // Treated as a single-day event when the raw from and to strings match. The
                // five-argument set leaves the seconds from the earlier set in place, so only the
                // hour and minute are restated. addEvent receives both ends as epoch milliseconds.
                if(fromDate.equals(todate)) {
                    startTime.set(fromYear, (fromDate1 - 1), fromDate2, stHour, stMin);
                    endDateTime.set(endYear, (endDate1 - 1), endDate2, endHour, endMin);
                    long startMillis = startTime.getTimeInMillis();
                    long endMillis = endDateTime.getTimeInMillis();
                    // Both calendar paths run only when the adapter's context is an
                    // AnnouncementActivity and the WRITE_CALENDAR check with request code 125
                    // returns true; otherwise the tap ends without a calendar call.
                    if (context instanceof AnnouncementActivity) {
                        if (AccessPermissions.askForPermission(Manifest.permission.WRITE_CALENDAR, 125, (AnnouncementActivity) context)) {
                            mAnnounce.addEvent(startMillis, endMillis, eventSubject,eventDesc);
                        }
                    }
                }else{
                    // A multi-day event is passed as its first day only, with the rounded-up day
                    // count alongside. Both Calendars use the from date, one with the start time
                    // and one with the end time.
                    Calendar cStDate = Calendar.getInstance();
                    Calendar cEndDate = Calendar.getInstance();
                    cStDate.set(fromYear, (fromDate1 -1), fromDate2, stHour, stMin,stSec);
                    cEndDate.set(fromYear, (fromDate1 -1), fromDate2, endHour, endMin,endSec);
                    if (context instanceof AnnouncementActivity) {
                        if(AccessPermissions.askForPermission(Manifest.permission.WRITE_CALENDAR,125,(AnnouncementActivity) context)){
                            mAnnounce.eventAdd(cStDate, cEndDate, days, eventSubject,eventDesc);
                        }
                    }

                }
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }
}
