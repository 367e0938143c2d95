/*
 * Renders a month calendar grid with a weekday header, previous and next month arrows, and a
 * spinner of preset date ranges. Day taps and spinner choices fill one shared set of selected
 * dates, which the day adapter draws as a highlighted range. initControl inflates the layout,
 * reads the date-format attribute, binds views, wires listeners and then builds the first month,
 * in that order. updateCalendar rebuilds the 42 day cells from currentDate into the list the
 * adapter holds. Every change to the selection is followed by notifidata, which recomputes the
 * range ends before redrawing, and results reach callers through EventHandler.
 */
package view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.ImageViewCompat;

import com.welnetix.icent.R;

import helper.ICalendarHelper;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import models.ModelGAConstants;

import utils.AppDynamiceTheme;
import utils.DateUtils;

/**
 * Inflates its child views into itself, so every findViewById below searches this view's own
 * inflated layout.
 */
public class CustomCalendarView extends LinearLayout {
    // for logging
    private static final String LOGTAG = "Calendar View";

    // how many days to show, defaults to six weeks, 42 days
    private static final int DAYS_COUNT = 42;

    // default date format
    private static final String DATE_FORMAT = "MMM yyyy";

    // date format
    private String dateFormat;

    // current displayed month
    private Calendar currentDate = Calendar.getInstance();

    //event handling
    private EventHandler eventHandler = null;

    // internal components
    private GridView header;
    private ImageView btnPrev;
    private ImageView btnNext;
    private TextView txtDate;
    private GridView grid;
    /**
     * Colour for any cell that is neither a range end nor inside the range; 0 is fully transparent
     * until setCellBackground changes it and redraws.
     */
    private int cellBgColor = 0;

    /**
     * The same set object is handed to the adapter as eventDays, so adding or clearing here
     * changes what the next notifidata sees; only its minimum and maximum are drawn, so extra
     * dates in between change nothing.
     */
    public HashSet<Date> selecteddates = new HashSet<Date>();
    /**
     * This list object is given to the adapter once, so updateCalendar refills it in place rather
     * than assigning a new list.
     */
    ArrayList<Date> cells = new ArrayList<>();
    /**
     * Prefixed to the analytics label when a filter is chosen; if never set, string concatenation
     * puts the word null at the start.
     */
    String mParentMenuName;

    /**
     * Tap counter for day cells: 1 after the first tap, reset to 0 by the second tap and by
     * setCalendarFilter.
     */
    int clickCount = 0;

    /**
     * Indexed by Calendar.MONTH, which runs 0 for January to 11 for December, so the array needs
     * exactly twelve entries.
     */
    int[] monthSeason = new int[]{2, 2, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2};
    private Spinner calendarFilter;
    /**
     * Last filter applied or synced; the spinner listener returns early on a selection equal to
     * it, so the setSelection in setCalendarFilter does not rerun the preset logic.
     */
    CalendarFilters oldFilter;
    /**
     * Created by the first updateCalendar call; later calls only refresh it.
     */
    CalendarAdapter adapter;

    public void setParentMenuName(String parentMenuName) {
        mParentMenuName = parentMenuName;
    }

    /**
     * XML inflation constructor; runs the full setup.
     */
    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    public CustomCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context, attrs);
    }

    /**
     * Skips initControl, so child views, listeners and the adapter are not created; setters that
     * check for a null view return without effect.
     */
    public CustomCalendarView(Context context) {
        super(context);
    }

    /**
     * Colour and font source, created in initControl before assignUiElements and the adapter, both
     * of which read it.
     */
    private AppDynamiceTheme appDynamiceTheme;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Load control xml layout
     */
    private void initControl(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children directly to this view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_calendarview, this);
        // Must come before assignUiElements, which tints the spinner with theme colours.
        appDynamiceTheme = new AppDynamiceTheme(context);
        // Read before updateCalendar, which formats the title with dateFormat.
        loadDateFormat(attrs);
        assignUiElements();
        // Listeners attach to views found by assignUiElements, so this call must follow it.
        assignClickHandlers();
        // Builds the first month from currentDate, which starts at the current time.
        updateCalendar();
    }

    private void loadDateFormat(AttributeSet attrs)
    {
        // Index 0 of the styleable array is read as the format string.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomCalendarView);

        try
        {
            // try to load provided date format, and fallback to default otherwise
            dateFormat = ta.getString(0);
            // null when the attribute is absent, so the title falls back to the MMM yyyy pattern,
            // an abbreviated month and a four-digit year.
            if (dateFormat == null)
                dateFormat = DATE_FORMAT;
        }
        finally
        {
            // In finally, so the TypedArray is recycled even if reading the attribute throws.
            ta.recycle();
        }
    }

    /**
     * Exposes the filter spinner so a host can place or observe it.
     */
    public View getCalenderFilterView() {
        return calendarFilter;
    }

    /**
     * Assign UI elements
     */
    private void assignUiElements() {
        // layout is inflated, assign local variables to components
        header = (GridView) findViewById(R.id.calendar_week);
        btnPrev = (ImageView) findViewById(R.id.calendar_prev_button);
        btnNext = (ImageView) findViewById(R.id.calendar_next_button);
        txtDate = (TextView) findViewById(R.id.calendar_date_display);
        grid = (GridView) findViewById(R.id.calendar_grid);

        calendarFilter = (Spinner) findViewById(R.id.calendar_filter_sp);
        // mutate gives this view its own drawable state, so the radius, stroke and tint set below
        // do not alter other users of the same resource.
        LayerDrawable dropDrarray = (LayerDrawable) getResources().getDrawable(R.drawable.roundedcornerdropicon).mutate();
        GradientDrawable roundedGardient = (GradientDrawable) dropDrarray.findDrawableByLayerId(R.id.roundedgardient);
        roundedGardient.setCornerRadius(25);
        roundedGardient.setStroke(4, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        BitmapDrawable roundedBitMap = (BitmapDrawable) dropDrarray.findDrawableByLayerId(R.id.roundeddropdown);
        // setTint exists only from API 21; on older devices the bitmap keeps its own colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roundedBitMap.setTint(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        }
        calendarFilter.setBackground(dropDrarray);
        // Lists every CalendarFilters constant in declaration order, so a spinner position equals
        // that constant's ordinal, which the listener and setCalendarFilter rely on.
        calendarFilter.setAdapter(new ArrayAdapter<CalendarFilters>(getContext(), R.layout.item_calendarweek, CalendarFilters.values()) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Closed spinner face: themed colour and font, the localised label, and a right
                // padding that leaves room on the right of the text.
                View bView = super.getView(position, convertView, parent);
                TextView customText = (TextView) bView;
                customText.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
                customText.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                // ArrayAdapter would otherwise show the enum's toString; the label comes from the
                // constant's string resource.
                customText.setText(getCalendarFilterResourceStrings(CalendarFilters.values()[position].resourceID));
                customText.setPadding(customText.getPaddingLeft(), customText.getPaddingTop(),(int) getResources().getDimension(R.dimen.size_twentyfive), customText.getPaddingBottom());
                return bView;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Drop-down rows reuse the default view, so they take the label and font but keep
                // the layout's own text colour and padding.
                View bView = super.getView(position, convertView, parent);
                TextView customText = (TextView) bView;
                customText.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                customText.setText(getCalendarFilterResourceStrings(CalendarFilters.values()[position].resourceID));
                return bView;
            }
        });
        ArrayList<String> weekDays = getDaysOfWeek();
        header.setAdapter(new ArrayAdapter(getContext(), R.layout.item_calendarweek, weekDays));
    }

    /**
     * Builds seven upper-cased short weekday names in the default locale, starting from a known
     * Sunday so the header order matches the Sunday-first rows that updateCalendar lays out.
     */
    protected ArrayList<String> getDaysOfWeek() {
        ArrayList<String> daysOfWeek = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.getDefault());

        // 17th Feb 2013 is Sunday
        DateTime dt = new DateTime(2013, 2, 17, 0, 0, 0, 0);

        dt = dt.plusDays(0);
        for (int ii = 0; ii < 7; ii++) {
            // Each date4j DateTime is converted to java.util.Date because SimpleDateFormat formats
            // Date objects, not DateTime.
            daysOfWeek.add(sdf.format(ICalendarHelper.convertDateTimeToDate(dt)).toUpperCase());
            dt = dt.plusDays(1);
        }
        return daysOfWeek;
    }

    /**
     * Resyncs the spinner with the range now in selecteddates: resets the tap counter, recomputes
     * min and max through notifidata, then selects the matching preset or Custom. The adapter must
     * exist, so updateCalendar has to have run.
     */
    public void setCalendarFilter() {
        clickCount = 0;
        adapter.notifidata();
        // oldFilter is set before setSelection so the listener, seeing the same filter, returns
        // without clearing the dates.
        oldFilter = getSelectedCalendarFilter(adapter.minsd, adapter.maxsd);
        calendarFilter.setSelection(oldFilter.ordinal());
    }

    /**
     * This method set the same background to Calendar day itmes
     *
     * @param color
     */
    public void setGridDivider(int color, int vspace, int hspace) {
        // The grid background shows through the spacing between cells, so colour and spacing
        // together act as divider lines.
        if (grid == null)
            return;
        grid.setBackgroundColor(color);
        grid.setVerticalSpacing(vspace);
        grid.setHorizontalSpacing(hspace);
    }

    /**
     * Stores the colour for unselected cells and rebuilds so existing cells pick it up.
     */
    public void setCellBackground(int color) {
        if (grid == null) return;
        cellBgColor = color;
        updateCalendar();
    }

    public void setSelectedMonthTextColor(int color) {
        if (txtDate == null) return;
        txtDate.setTextColor(color);
    }

    public void setArrowTintColor(int color) {
        // If the previous arrow is missing, the method returns before tinting the next arrow too.
        if (btnPrev == null) return;
        ImageViewCompat.setImageTintList(btnPrev, ColorStateList.valueOf(color));
        if (btnNext == null) return;
        ImageViewCompat.setImageTintList(btnNext, ColorStateList.valueOf(color));
    }

    public void setWeekBackgroundColor(int color) {
        //grid header background color
        if (header == null) return;
        header.setBackgroundColor(color);
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar() {
        // A null set skips the replacement step, so this form keeps the current selection.
        updateCalendar(null);
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar(HashSet<Date> events) {
        ArrayList<Date> cells = new ArrayList<>();
        // Works on a copy so moving back to the week start does not change the displayed month.
        Calendar calendar = (Calendar) currentDate.clone();

        // determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting 1 gives the column of
        // the 1st in a Sunday-first row; a month starting on Wednesday (4) gives 3, and the grid
        // begins three days earlier on the preceding Sunday.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // move calendar backwards to the beginning of the week
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // fill cells
        while (cells.size() < DAYS_COUNT) {
            // 42 consecutive days always cover the month: the worst case, a 31-day month starting
            // in the last column, needs 6 + 31 = 37 cells.
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Refilled in place because the adapter was built around this.cells; a new list would not
        // reach it.
        this.cells.clear();
        this.cells.addAll(cells);

        // A non-null set replaces the whole selection; null leaves it untouched.
        if (events != null) {
            this.selecteddates.clear();
            this.selecteddates.addAll(events);
        }

        // update grid
        if (adapter == null) {
            // First call builds the adapter around the shared list and selection set.
            adapter = new CalendarAdapter(getContext(), this.cells, selecteddates);
            grid.setAdapter(adapter);
        } else {
            // Later calls recompute the range ends, then redraw.
            adapter.notifidata();
        }

        // update title
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        // Uses dateFormat, either from the XML attribute or the fallback, in the default locale.
        txtDate.setText(sdf.format(currentDate.getTime()));

        // look up the season of the displayed month
        int month = currentDate.get(Calendar.MONTH);
        // Maps the 0-based month through monthSeason, for example March (2) to 3 and June (5) to
        // 0.
        int season = monthSeason[month];
    }

    /**
     * Must run after assignUiElements, because every listener here attaches to a view it found.
     */
    private void assignClickHandlers() {
        // add one month and refresh UI
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year over, so December plus one becomes January of the
                // next year, and the day is clamped when the target month is shorter.
                currentDate.add(Calendar.MONTH, 1);
                updateCalendar();
            }
        });

        // subtract one month and refresh UI
        btnPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDate.add(Calendar.MONTH, -1);
                updateCalendar();
            }
        });

        // long-pressing a day
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> view, View cell, int position, long id) {

                // handle long-press
                if (eventHandler == null) {
                    // Without a handler, the long press is reported as not consumed.
                    return false;
                }
                // The grid's items are the Date cells from this.cells.
                eventHandler.onDayLongPress((Date) view.getItemAtPosition(position));
                return true;
            }
        });

        // first tap picks the start day, second tap picks the end day
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Kept by the listener between taps; set by the first tap.
            Date startdate;

            @Override
            public void onItemClick(AdapterView<?> view, View cell, int position, long id) {
                // Odd taps start a new selection, even taps add the second end.
                clickCount++;
                if (clickCount >= 2) {
                    clickCount = 0;
                    startdate = null;
                    Date mdate = (Date) view.getItemAtPosition(position);
                    // The second day joins the start in the set; because only min and max are
                    // drawn, tapping a day earlier than the start still draws a correct range.
                    selecteddates.add(mdate);
                    adapter.notifidata();
                    eventHandler.onPress(startdate, mdate);
                } else if (clickCount == 1) {
                    // First tap discards any previous range and marks one day, which the adapter
                    // draws as a single block rounded on all corners since min equals max.
                    startdate = (Date) view.getItemAtPosition(position);
                    selecteddates.clear();
                    selecteddates.add(startdate);
                    adapter.notifidata();
                }
            }
        });

        // Each preset replaces selecteddates with a start and an end date; the adapter uses only
        // their minimum and maximum.
        calendarFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String trackString = "";
                // Position equals ordinal because the spinner adapter was built from values().
                CalendarFilters calendarFilters = CalendarFilters.values()[position];
                // Skips a repeated choice, including the one that setCalendarFilter triggers.
                if (calendarFilters.equals(oldFilter)) return;
                oldFilter = calendarFilters;
                switch (calendarFilters) {
                    case CALENDAR_FILTERS_PAST_SIX_MONTH:
                        selecteddates.clear();
                        // Past ranges end on the day before today and start one or six months
                        // before that day.
                        Calendar cald = Calendar.getInstance();
                        cald.add(Calendar.DATE, -1);
                        selecteddates.add(cald.getTime());
                        cald.add(Calendar.MONTH, -6);
                        selecteddates.add(cald.getTime());
                        trackString = "Past six months";
                        break;
                    case CALENDAR_FILTERS_PAST_ONE_MONTH:
                        selecteddates.clear();
                        cald = Calendar.getInstance();
                        cald.add(Calendar.DATE, -1);
                        selecteddates.add(cald.getTime());
                        cald.add(Calendar.MONTH, -1);

                        selecteddates.add(cald.getTime());
                        trackString = "Past one month";
                        break;
                    case CALENDAR_FILTERS_TODAY:
                        selecteddates.clear();
                        // Both entries fall on today, so min and max are the same day and the cell
                        // is drawn as a single block.
                        selecteddates.add(new Date());
                        selecteddates.add(new Date());
                        trackString = "Today";
                        break;
                    case CALENDAR_FILTERS_TOMORROW:
                        selecteddates.clear();
                        cald = Calendar.getInstance();
                        cald.add(Calendar.DAY_OF_MONTH, +1);
                        selecteddates.add(cald.getTime());
                        selecteddates.add(cald.getTime());
                        trackString = "Tomorrow";
                        break;
                    case CALENDAR_FILTERS_WEEKEND:
                        selecteddates.clear();
                        cald = Calendar.getInstance();
                        // Saturday of the current week as Calendar defines it; with a Sunday-first
                        // week, adding a week and setting Sunday gives the day after this
                        // Saturday.
                        cald.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                        selecteddates.add(cald.getTime());

                        cald.add(Calendar.WEEK_OF_MONTH, +1);
                        cald.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        selecteddates.add(cald.getTime());
                        trackString = "Weekend";
                        break;
                    case CALENDAR_FILTERS_ONE_MONTH:
                        selecteddates.clear();
                        // Forward ranges start today and end one or six months ahead.
                        cald = Calendar.getInstance();
                        selecteddates.add(cald.getTime());
                        cald.add(Calendar.MONTH, +1);
                        selecteddates.add(cald.getTime());
                        trackString = "One month";
                        break;
                    case CALENDAR_FILTERS_SIX_MONTH:
                        selecteddates.clear();
                        cald = Calendar.getInstance();
                        selecteddates.add(cald.getTime());
                        cald.add(Calendar.MONTH, +6);
                        selecteddates.add(cald.getTime());
                        trackString = "Six months";
                        break;
                    case CALENDAR_FILTERS_CUSTOM:
                        // Custom clears the range and leaves the picking to day taps.
                        selecteddates.clear();
                        trackString = "Custom";
                        break;
                }

                // Every preset except Custom notifies the handler through onPress with both
                // arguments null; the preset's dates are only in selecteddates.
                if (calendarFilters != CalendarFilters.CALENDAR_FILTERS_CUSTOM) {
                    eventHandler.onPress(null, null);
                }
                // Recomputes min and max so the grid redraws the new range.
                adapter.notifidata();
                // replace binds to the literal before the concatenation, so a parent name Menu
                // with Today gives Menu date range filter dropdown Today clicked.
                trackString = mParentMenuName + " date range filter dropdown [drop down value] clicked".replace("[drop down value]", trackString);
                ModelGAConstants.trackEvent("Workshop", trackString);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Maps a day-truncated min and max pair back to the preset it matches, or Custom. One Calendar
     * walks through every reference day and each add starts from the previous position, so
     * reordering the adds shifts every later date.
     */
    private CalendarFilters getSelectedCalendarFilter(Date mindate, Date maxdate) {
        if (mindate == null || maxdate == null)
            return CalendarFilters.CALENDAR_FILTERS_CUSTOM;
        Calendar cald = Calendar.getInstance();
        // Each reference day goes through the same DateUtils pattern as the adapter's range ends,
        // so equals compares like with like.
        Date todaydate = DateUtils.getdateobject(cald.getTime(), "dd/MM/yyyy");

        cald.add(Calendar.DATE, -1);
        Date yestodaydate = DateUtils.getdateobject(cald.getTime(), "dd/MM/yyyy");
        // cald now holds yesterday; one month and then six months back from it give the past
        // presets' start days.
        cald.add(Calendar.MONTH, -1);
        Date oneMonthAgo = DateUtils.getdateobject(cald.getTime(), "dd/MM/yyyy");
        // Minus five from one month ago reaches six months before yesterday.
        cald.add(Calendar.MONTH, -5);
        Date sixMonthAgo = DateUtils.getdateobject(cald.getTime(), "dd/MM/yyyy");

        // Plus six months returns to yesterday; the two single days then reach tomorrow.
        cald.add(Calendar.MONTH, +6);
        cald.add(Calendar.DAY_OF_MONTH, +1);
        cald.add(Calendar.DAY_OF_MONTH, +1);
        Date tomorrowdate = DateUtils.getdateobject(cald.getTime(), "dd/MM/yyyy");
        // Back to today, then one month ahead, matching the One month end.
        cald.add(Calendar.DAY_OF_MONTH, -1);
        cald.add(Calendar.MONTH, +1);
        Date oneMonthAhead = DateUtils.getdateobject(cald.getTime(), "dd/MM/yyyy");

        // Plus five from one month ahead gives six months ahead.
        cald.add(Calendar.MONTH, +5);
        Date nextSixMonthAhead = DateUtils.getdateobject(cald.getTime(), "dd/MM/yyyy");
        // Minus six returns to today before the weekend is found the same way the listener finds
        // it.
        cald.add(Calendar.MONTH, -6);

        cald.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        Date satuday = DateUtils.getdateobject(cald.getTime(), "dd/MM/yyyy");
        cald.add(Calendar.WEEK_OF_MONTH, +1);
        cald.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Date sunday = DateUtils.getdateobject(cald.getTime(), "dd/MM/yyyy");


        // The first match wins; a pair with equal ends can only match Today or Tomorrow.
        if (mindate.equals(todaydate) && maxdate.equals(todaydate))
            return CalendarFilters.CALENDAR_FILTERS_TODAY;
        if (mindate.equals(sixMonthAgo) && maxdate.equals(yestodaydate))
            return CalendarFilters.CALENDAR_FILTERS_PAST_SIX_MONTH;
        if (mindate.equals(oneMonthAgo) && maxdate.equals(yestodaydate))
            return CalendarFilters.CALENDAR_FILTERS_PAST_ONE_MONTH;
        if (mindate.equals(tomorrowdate) && maxdate.equals(tomorrowdate))
            return CalendarFilters.CALENDAR_FILTERS_TOMORROW;
        if (mindate.equals(satuday) && maxdate.equals(sunday))
            return CalendarFilters.CALENDAR_FILTERS_WEEKEND;
        if (mindate.equals(todaydate) && maxdate.equals(oneMonthAhead))
            return CalendarFilters.CALENDAR_FILTERS_ONE_MONTH;
        if (mindate.equals(todaydate) && maxdate.equals(nextSixMonthAhead))
            return CalendarFilters.CALENDAR_FILTERS_SIX_MONTH;

        // Any other pair, including a tapped range that matches no preset, is Custom.
        return CalendarFilters.CALENDAR_FILTERS_CUSTOM;
    }


    /**
     * Assign event handler to be passed needed events
     */
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * This interface defines what events to be reported to
     * the outside world
     */
    public interface EventHandler {

        /**
         * Called on a long press with the cell's date; the press is consumed only when a handler
         * is set.
         */
        void onDayLongPress(Date date);

        /**
         * Called after a second day tap with a null start and the tapped day, and after any preset
         * other than Custom with both null.
         */
        void onPress(Date minD, Date maxD);

        void onCalendarFilterselected(Date minD, Date maxD);
    }

    /**
     * Adapter for calendar days
     */
    private class CalendarAdapter extends ArrayAdapter<Date> {
        /**
         * Today truncated by the same pattern, fixed when the adapter is built; used to outline
         * today's cell.
         */
        Date todayDate;
        private LayoutInflater inflater;
        /**
         * The same set object as selecteddates.
         */
        private HashSet<Date> eventDays;
        /**
         * Day-truncated range ends, both null when the selection is empty; read by
         * setCalendarFilter.
         */
        public Date maxsd;
        public Date minsd;
        /**
         * One outline drawable shared by every cell that shows today.
         */
        GradientDrawable outLineDra;


        /**
         * days is this.cells, so refills of that list show up after notifyDataSetChanged.
         */
        public CalendarAdapter(Context context, ArrayList<Date> days, HashSet<Date> eventDays) {
            super(context, R.layout.item_calendarday, days);
            this.eventDays = eventDays;
            inflater = LayoutInflater.from(context);
            outLineDra = new GradientDrawable();
            outLineDra.setColor(Color.TRANSPARENT);
            outLineDra.setCornerRadius(10);
            outLineDra.setStroke(4, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            todayDate = DateUtils.getdateobject(new Date(), "dd/MM/yyyy");
        }

        /**
         * Call after every change to eventDays: it derives the range ends first, then redraws, and
         * getView reads only these ends.
         */
        public void notifidata() {
            try {
                // Collections.min on an empty set throws NoSuchElementException, which the catch
                // turns into a cleared range.
                minsd = Collections.min(eventDays);
                maxsd = Collections.max(eventDays);
                // Truncated so they equal cells of the same day whatever the time of day.
                minsd = DateUtils.getdateobject(minsd, "dd/MM/yyyy");
                maxsd = DateUtils.getdateobject(maxsd, "dd/MM/yyyy");
            } catch (Exception e) {
                e.printStackTrace();
                minsd = null;
                maxsd = null;
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // day in question
            Date date = getItem(position);
            // Date.getMonth is 0-based, matching today.getMonth used below.
            int day = date.getDate();
            int month = date.getMonth();
            int year = date.getYear();

            // currently displayed month
            Date today = currentDate.getTime();

            // inflate item if it does not exist yet
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_calendarday, parent, false);

            TextView dayText = (TextView) convertView.findViewById(R.id.calendar_day_tv);

            // Truncated like todayDate and the range ends, so equals compares calendar days.
            Date thisdate = DateUtils.getdateobject(date, "dd/MM/yyyy");
            // Today takes priority over month colouring: bold themed text inside the outline.
            if (thisdate.equals(todayDate)) {
                dayText.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
                dayText.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
                dayText.setBackground(outLineDra);
            } else if (month == today.getMonth()) {
                dayText.setTextColor(Color.BLACK);
                dayText.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.NORMAL);
                dayText.setBackground(null);
            } else {
                // if this day is outside current month, grey it out
                dayText.setTextColor(getResources().getColor(R.color.caldroid_lighter_gray));
                dayText.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.NORMAL);
                dayText.setBackground(null);
            }

            // The range is drawn on the cell view, apart from the text's own background, so
            // today's outline can sit inside a highlighted range.
            if (minsd != null && minsd.equals(thisdate)) {
                // Only the alpha byte changes: it becomes (A & 0x77) | 0x40, so an opaque theme
                // colour (A = 0xFF) gives alpha 0x77 while red, green and blue stay unchanged.
                int color1 = (appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR() & 0x77ffffff) | 0x40000000;
                // A left-rounded start cap when the set holds more than one date and the ends are
                // different days; otherwise the lone day gets all corners rounded.
                if (selecteddates.size() > 1 && (maxsd == null || !maxsd.equals(minsd))) {
                    GradientDrawable background = (GradientDrawable) getResources().getDrawable(R.drawable.rounded_cornerleft).mutate();
                    background.setColor(color1);
                    convertView.setBackground(background);
                } else {
                    GradientDrawable background = (GradientDrawable) getResources().getDrawable(R.drawable.rounded_cornerleft).mutate();
                    // setCornerRadius replaces the left-only corners, rounding all four.
                    background.setCornerRadius(getResources().getDimension(R.dimen.size_ten));
                    background.setColor(color1);
                    convertView.setBackground(background);
                }
            } else if (maxsd != null && maxsd.equals(thisdate)) {
                int color1 = (appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR() & 0x77ffffff) | 0x40000000;
                // Right-rounded end cap.
                GradientDrawable background = (GradientDrawable) getResources().getDrawable(R.drawable.rounded_cornerright).mutate();
                background.setColor(color1);
                convertView.setBackground(background);
            } else if (minsd != null && maxsd != null && thisdate.after(minsd) && thisdate.before(maxsd)) {
                int color1 = (appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR() & 0x77ffffff) | 0x40000000;
                convertView.setBackgroundColor(color1);
            } else
                convertView.setBackgroundColor(cellBgColor);

            // Shows the day of the month.
            dayText.setText(String.valueOf(date.getDate()));
            return convertView;
        }
    }


    /**
     * Orders dates by calendar day only: zero-padded yyyy/MM/dd strings sort lexically in date
     * order, and times within one day compare equal.
     */
    public class MyDateComparator implements Comparator<Date> {
        /**
         * SimpleDateFormat is not thread-safe, and each comparator instance holds its own.
         */
        SimpleDateFormat DATE_FORMAT =
                new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

        @Override
        public int compare(Date str1, Date str2) {
            String first = DATE_FORMAT.format(str1);
            String second = DATE_FORMAT.format(str2);
            return first.compareTo(second);
        }
    }

    /**
     * Declaration order is the spinner order, so ordinal doubles as spinner position; adding or
     * reordering constants changes both.
     */
    enum CalendarFilters {
        CALENDAR_FILTERS_PAST_SIX_MONTH(R.string.past_six_months),
        CALENDAR_FILTERS_PAST_ONE_MONTH(R.string.past_one_month),
        CALENDAR_FILTERS_TODAY(R.string.today),
        CALENDAR_FILTERS_TOMORROW(R.string.tomorrow),
        CALENDAR_FILTERS_WEEKEND(R.string.weekend),
        CALENDAR_FILTERS_ONE_MONTH(R.string.one_month),
        CALENDAR_FILTERS_SIX_MONTH(R.string.six_month),
        CALENDAR_FILTERS_CUSTOM(R.string.custom);
        /**
         * String resource shown as the spinner label.
         */
        private int resourceID;

        CalendarFilters(int resourceID) {
            this.resourceID = resourceID;
        }
    }

    private String getCalendarFilterResourceStrings(int id) {
        // Resolved against the current context's resources, so labels follow the device language.
        String day = getContext().getResources().getString(id);
        return day;
    }
}
