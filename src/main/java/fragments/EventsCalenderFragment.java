/*
 * Shows a list of event-calendar entries that the caller hands in through init, or a no-data
 * message when there are none. onCreateView reads the stored list, attaches an
 * EventsCalendarAdapter to the ListView when it has entries, and then applies the theme text color
 * and text size to the layout.
 */
package fragments;

import Adapter.EventsCalendarAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.R;

import java.util.ArrayList;

import models.GetEventCalender;

import utils.AppDynamiceTheme;

public class EventsCalenderFragment extends Fragment {
    ArrayList<GetEventCalender> eventCalenders_list;
    AppDynamiceTheme appDynamiceTheme;

    public ArrayList<GetEventCalender> getEventCalenders_list() {
        return eventCalenders_list;
    }

    public void setEventCalenders_list(ArrayList<GetEventCalender> eventCalenders_list) {
        this.eventCalenders_list = eventCalenders_list;
    }

    /**
     * Factory that builds the fragment and stores the list in a field rather than in arguments, so
     * onCreateView sees whatever list was passed here.
     */
    public static EventsCalenderFragment init(ArrayList<GetEventCalender> _eventsCalenderList) {
        EventsCalenderFragment eventscalenderfrag = new EventsCalenderFragment();
        eventscalenderfrag.setEventCalenders_list(_eventsCalenderList);
        return eventscalenderfrag;

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _layout = inflater.inflate(R.layout.view_recyclerview, container, false);
        ListView _recyclerview = _layout.findViewById(R.id.view_recyclerview_id);
        TextView noDataTextView = _layout.findViewById(R.id.nodata_tv_id);
        // A null list and an empty list are treated alike: no adapter is set and only the no-data
        // text is shown.
        if (getEventCalenders_list() != null && getEventCalenders_list().size() > 0) {
            noDataTextView.setVisibility(View.GONE);
            _recyclerview.setAdapter(new EventsCalendarAdapter(getActivity(), getEventCalenders_list()));
        } else {
            noDataTextView.setVisibility(View.VISIBLE);
        }
        // Theming runs on both branches, so the no-data text is colored even while it is hidden.
        appDynamiceTheme = new AppDynamiceTheme(getActivity());
        noDataTextView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ActionBarHomeActivity.setTextSize((ViewGroup) _layout, getActivity());
        return _layout;
    }

}
