/*
 * Builds one month's page of the date pager: it picks the month from the arguments, or the current
 * one, and moves to its first day. It then lists one blank cell for each weekday before that day,
 * followed by the day numbers. A seven-column GridView shows the list, so each blank moves day 1
 * one column to the right.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welnetix.icent.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One page of a month pager: the days of a month in a seven-column grid, the first row padded to
 * the weekday the month starts on. The month is the "month" and "year" arguments (month 1-12),
 * this month when none are given.
 */
public class IDateGridFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts at the current date and time; without month and year arguments this is the month
        // shown.
        Calendar calendar = Calendar.getInstance();
        Bundle args = getArguments();
        if (args != null && args.containsKey("month") && args.containsKey("year")) {
            // Calendar months count from 0, so argument month 3 becomes 2. Passing day 1 here also
            // keeps a date such as the 31st from rolling into the next month.
            calendar.set(args.getInt("year"), args.getInt("month") - 1, 1);
        }
        // Needed when there are no arguments, so that the current month is read from its first
        // day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        List<String> cells = new ArrayList<>();
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). A month that starts on a Wednesday (4)
        // gets three blank cells, so day 1 falls in the fourth column.
        for (int i = Calendar.SUNDAY; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
            cells.add("");
        }
        // getActualMaximum gives the real length of this month, for example 29 for a leap-year
        // February.
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            cells.add(String.valueOf(day));
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_calendarweek, cells));
        return grid;
    }
}
