/*
 * Builds one pager page per inner list: a list whose first element is a GetEventCalender becomes
 * an EventsCalenderFragment, and any other list, including an empty one whose get(0) throws and is
 * caught, becomes a blank Fragment. Page titles come from the matching entry of title, formatted
 * by IndexPageActivity.initMenuTextSize.
 */
package Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welnetix.icent.IndexPageActivity;

import fragments.EventsCalenderFragment;

import java.util.ArrayList;

import models.GetEventCalender;

public class StatePagerAdapter<Z> extends FragmentStatePagerAdapter {
    private ArrayList<ArrayList<Z>> arrayLists;
    private ArrayList<String> title;
   Context context;
    public StatePagerAdapter(FragmentManager supportFragmentManager, ArrayList<ArrayList<Z>> arrayLists, Context context,
                             ArrayList<String> title) {
        super(supportFragmentManager);
        this.arrayLists = arrayLists;
        this.context = context;
        this.title=title;
    }

    @Override
    public Fragment getItem(int i) {
        try {
            if(arrayLists.get(i).get(0) instanceof GetEventCalender)
                return EventsCalenderFragment.init((ArrayList<GetEventCalender>) arrayLists.get(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Fragment();
    }

    @Override
    public int getCount() {
        return arrayLists.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return IndexPageActivity.initMenuTextSize(title.get(position), context);
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds all pages
        // from arrayLists.
        return POSITION_NONE;
    }
}
